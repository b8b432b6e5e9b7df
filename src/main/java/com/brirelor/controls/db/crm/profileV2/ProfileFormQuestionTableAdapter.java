/*
 * Stores and reads form questions in the prf_form_questions table through the app's content
 * provider, at ContentProviderDB.CONTENT_URI with the table name appended. The add overloads and
 * addOrUpdate turn FormQuestion objects into ContentValues. The readers filter rows by a section
 * tag ("typeFields", "fields" or "fieldGroups"), rebuild each row with getFormFromCursor and
 * attach items, answers and linked item ids from the sibling adapters. Questions of type "SE" act
 * as group containers: other questions are gathered under them as linked questions, then cloned
 * into child questions. One lazily created instance holds the application context.
 */
package com.brirelor.controls.db.crm.profileV2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.application.IApplication;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ProfileFormQuestionTableAdapter {

    /**
     * Appended to the provider URI in every method, so each call addresses this table only.
     */
    public static final String TABLE_NAME = "prf_form_questions";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ProfileFormQuestionTableAdapter mInstance = null;

    /**
     * These names are used by CREATE_TABLE, by every writer and by getFormFromCursor, so renaming
     * one means changing all three places.
     */
    public static String COL_ID = "id";
    public static String COL_FORM_ID = "form_id";
    public static String COL_TYPE = "type_id";
    public static String COL_TITLE = "title";
    public static String COL_PERE_ID = "pere_id";
    public static String COL_CHILD_TYPE = "child_type";
    public static String COL_FILE = "file";
    public static String COL_FILE2 = "file2";
    public static String COL_IS_OBLI = "is_obli";
    public static String COL_DISPLAY = "display";
    public static String COL_NEXT = "next";
    public static String COL_PHOTO_SIZE = "photo_size";
    public static String COL_IS_TITLE = "is_title";
    public static String COL_IS_DATE = "is_date";
    public static String COL_VERSION = "version";
    public static String COL_COLOR_FILL = "color_fill";
    public static String COL_COLOR_BACKGROUND = "color_back";
    public static String COL_CATEGORY = "category";
    /**
     * All three readers sort by this column.
     */
    public static String COL_ORDER = "q_order";
    public static String COL_QTYPE = "q_type";
    public static String COL_QFORMAT = "q_format";
    public static String COL_EVENT_LINKED_QID = "event_linked_qid";
    public static String COL_STEP_ID = "step_id";
    /**
     * The readers filter on section; only the three-argument add writes it.
     */
    public static String COL_SECTION = "section";
    /**
     * Only the three-argument add writes contact_code; getFields and getFieldGroups compare it
     * with their profileUri argument.
     */
    public static String COL_CONTACT_CODE = "contact_code";

    /**
     * id has no primary key or unique constraint, so the bulk add methods can store several rows
     * with the same id. Only addOrUpdate looks for an existing id first. version defaults to 1
     * unless add(questions, version) sets it.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " integer, "
            + COL_FORM_ID + " integer default 0, "
            + COL_TYPE + " text, "
            + COL_TITLE + " text, "
            + COL_PERE_ID + " text, "
            + COL_CHILD_TYPE + " integer default 0, "
            + COL_FILE + " text, "
            + COL_FILE2 + " text, "
            + COL_IS_OBLI + " text, "
            + COL_DISPLAY + " text, "
            + COL_NEXT + " text, "
            + COL_PHOTO_SIZE + " integer default 0, "
            + COL_IS_TITLE + " integer default 0, "
            + COL_IS_DATE + " integer default 0, "
            + COL_VERSION + " integer default 1, "
            + COL_COLOR_FILL + " text, "
            + COL_COLOR_BACKGROUND + " text, "
            + COL_CATEGORY + " text,"
            + COL_ORDER + "  integer,"
            + COL_QFORMAT + "  text,"
            + COL_SECTION + "  text,"
            + COL_CONTACT_CODE + "  text,"
            + COL_QTYPE + "  text,"
            + COL_EVENT_LINKED_QID + "  integer,"
            + COL_STEP_ID + "  integer)";

    /**
     * Always the application context, taken from getInstance.
     */
    private Context mContext = null;

    /**
     * The application context is kept so the long-lived instance holds no activity. After the
     * first call, the context argument is ignored.
     */
    public static ProfileFormQuestionTableAdapter getInstance(Context context){
        if(mInstance == null)
            mInstance = new ProfileFormQuestionTableAdapter(context.getApplicationContext());
        return mInstance;
    }

    private ProfileFormQuestionTableAdapter(Context context){
        mContext = context;
    }

    /**
     * Bulk-inserts one row per question and returns the count reported by the provider. Section
     * and contact_code stay null, so none of the readers return these rows, because each one
     * matches a section value.
     */
    public int add(List<FormQuestion> questions){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // Sized to the list, so an empty list sends an empty array to bulkInsert.
        ContentValues[] values = new ContentValues[questions.size()];

        for(int i = 0; i < questions.size(); i++){
            FormQuestion question = questions.get(i);
            ContentValues value = new ContentValues();
            value.put(COL_ID, question.getId());
            value.put(COL_FORM_ID, question.getFormId());
            value.put(COL_TYPE, question.getType());
            value.put(COL_TITLE, question.getTitle());
            value.put(COL_IS_TITLE, question.isTitle() ? 1 : 0);
            value.put(COL_PERE_ID, question.getItemIdPere());
            value.put(COL_CHILD_TYPE, question.getChildType());
            value.put(COL_FILE, question.getFile());
            value.put(COL_FILE2, question.getFile2());
            value.put(COL_IS_OBLI, question.getIsRequired());
            value.put(COL_DISPLAY, question.getDisplayType());
            value.put(COL_NEXT, question.getNext());
            value.put(COL_PHOTO_SIZE, question.getPhotoSize());
            value.put(COL_CATEGORY , question.getCategoryId());
            value.put(COL_COLOR_FILL, question.getColorFill());
            value.put(COL_COLOR_BACKGROUND, question.getColorBG());
            value.put(COL_ORDER, question.getOrder());
            value.put(COL_QFORMAT, question.getQuestionFormat());
            value.put(COL_QTYPE, question.getQuestionType());
            value.put(COL_EVENT_LINKED_QID, question.getEventLinkedQuestionId());
            value.put(COL_STEP_ID, question.getStepId());
            value.put(COL_IS_DATE, question.isDate() ? 1 : 0);
            values[i] = value;
        }

        return mContext.getContentResolver().bulkInsert(uri, values);
    }

    /**
     * Same as the plain add, but every row is stamped with the given section and contactCode.
     * Readers match section against "typeFields", "fields" or "fieldGroups". getFields and
     * getFieldGroups match contact_code against their profileUri argument, so that is the value to
     * pass here as contactCode.
     */
    public int add(List<FormQuestion> questions, String section, String contactCode){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] values = new ContentValues[questions.size()];

        for(int i = 0; i < questions.size(); i++){
            FormQuestion question = questions.get(i);
            ContentValues value = new ContentValues();
            value.put(COL_ID, question.getId());
            value.put(COL_FORM_ID, question.getFormId());
            value.put(COL_TYPE, question.getType());
            value.put(COL_TITLE, question.getTitle());
            value.put(COL_IS_TITLE, question.isTitle() ? 1 : 0);
            value.put(COL_PERE_ID, question.getItemIdPere());
            value.put(COL_CHILD_TYPE, question.getChildType());
            value.put(COL_FILE, question.getFile());
            value.put(COL_FILE2, question.getFile2());
            value.put(COL_IS_OBLI, question.getIsRequired());
            value.put(COL_DISPLAY, question.getDisplayType());
            value.put(COL_NEXT, question.getNext());
            value.put(COL_PHOTO_SIZE, question.getPhotoSize());
            value.put(COL_CATEGORY , question.getCategoryId());
            value.put(COL_COLOR_FILL, question.getColorFill());
            value.put(COL_COLOR_BACKGROUND, question.getColorBG());
            value.put(COL_ORDER, question.getOrder());
            value.put(COL_QFORMAT, question.getQuestionFormat());
            value.put(COL_QTYPE, question.getQuestionType());
            value.put(COL_EVENT_LINKED_QID, question.getEventLinkedQuestionId());
            value.put(COL_STEP_ID, question.getStepId());
            value.put(COL_IS_DATE, question.isDate() ? 1 : 0);
            value.put(COL_SECTION, section);
            value.put(COL_CONTACT_CODE, contactCode);
            values[i] = value;
        }

        return mContext.getContentResolver().bulkInsert(uri, values);
    }

    /**
     * Same as the plain add, but every row gets the given version instead of the table default of
     * 1. Section and contact_code stay null.
     */
    public int add(List<FormQuestion> questions, int version){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] values = new ContentValues[questions.size()];

        for(int i = 0; i < questions.size(); i++){
            FormQuestion question = questions.get(i);
            ContentValues value = new ContentValues();
            value.put(COL_ID, question.getId());
            value.put(COL_FORM_ID, question.getFormId());
            value.put(COL_TYPE, question.getType());
            value.put(COL_TITLE, question.getTitle());
            value.put(COL_IS_TITLE, question.isTitle() ? 1 : 0);
            value.put(COL_PERE_ID, question.getItemIdPere());
            value.put(COL_CHILD_TYPE, question.getChildType());
            value.put(COL_FILE, question.getFile());
            value.put(COL_FILE2, question.getFile2());
            value.put(COL_IS_OBLI, question.getIsRequired());
            value.put(COL_DISPLAY, question.getDisplayType());
            value.put(COL_NEXT, question.getNext());
            value.put(COL_PHOTO_SIZE, question.getPhotoSize());
            value.put(COL_CATEGORY , question.getCategoryId());
            value.put(COL_COLOR_FILL, question.getColorFill());
            value.put(COL_COLOR_BACKGROUND, question.getColorBG());
            value.put(COL_ORDER, question.getOrder());
            value.put(COL_QFORMAT, question.getQuestionFormat());
            value.put(COL_QTYPE, question.getQuestionType());
            value.put(COL_EVENT_LINKED_QID, question.getEventLinkedQuestionId());
            value.put(COL_STEP_ID, question.getStepId());
            value.put(COL_IS_DATE, question.isDate() ? 1 : 0);
            value.put(COL_VERSION, version);
            values[i] = value;
        }

        return mContext.getContentResolver().bulkInsert(uri, values);
    }

    /**
     * Writes one question and takes formId from the argument, not from question.getFormId().
     * Section, contact_code and version are not written. An update keeps their old values; an
     * insert leaves section and contact_code null and version at 1.
     */
    public void addOrUpdate(FormQuestion question, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues value = new ContentValues();
        value.put(COL_ID, question.getId());
        value.put(COL_FORM_ID, formId);
        value.put(COL_TYPE, question.getType());
        value.put(COL_TITLE, question.getTitle());
        value.put(COL_IS_TITLE, question.isTitle() ? 1 : 0);
        value.put(COL_PERE_ID, question.getItemIdPere());
        value.put(COL_CHILD_TYPE, question.getChildType());
        value.put(COL_FILE, question.getFile());
        value.put(COL_FILE2, question.getFile2());
        value.put(COL_IS_OBLI, question.getIsRequired());
        value.put(COL_DISPLAY, question.getDisplayType());
        value.put(COL_NEXT, question.getNext());
        value.put(COL_PHOTO_SIZE, question.getPhotoSize());
        value.put(COL_CATEGORY , question.getCategoryId());
        value.put(COL_COLOR_FILL, question.getColorFill());
        value.put(COL_COLOR_BACKGROUND, question.getColorBG());
        value.put(COL_IS_DATE, question.isDate() ? 1 : 0);
        value.put(COL_ORDER, question.getOrder());
        value.put(COL_QFORMAT, question.getQuestionFormat());
        value.put(COL_QTYPE, question.getQuestionType());
        value.put(COL_STEP_ID, question.getStepId());
        value.put(COL_EVENT_LINKED_QID, question.getEventLinkedQuestionId());

        // The id is the only key for both the lookup and the update. If duplicates exist, the
        // update changes every row with this id.
        String[] idArgs = new String[] {String.valueOf(question.getId())};
        Cursor c = mContext.getContentResolver().query(uri, new String[] {COL_ID}, COL_ID + "=?", idArgs, null);
        // Any matching row means update; an empty cursor means insert.
        if(c.moveToFirst()){
            mContext.getContentResolver().update(uri, value, COL_ID + "=?", idArgs);
        } else {
            mContext.getContentResolver().insert(uri, value);
        }
        c.close();
    }

    /**
     * Deletes every row, whatever its section. Returns true only if at least one row was removed,
     * so an empty table gives false.
     */
    public boolean clear(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int res = mContext.getContentResolver().delete(uri, null, null);
        return res > 0;
    }

    /**
     * Removes only rows tagged "fields"; rows tagged "fieldGroups" or "typeFields" stay.
     */
    public boolean clearFields(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int res = mContext.getContentResolver().delete(uri, COL_SECTION + "=?", new String[] {"fields"});
        return res > 0;
    }

    /**
     * Removes only rows tagged "fieldGroups", which getFieldGroups reads as the members of SE
     * questions.
     */
    public boolean clearFieldGroups(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        int res = mContext.getContentResolver().delete(uri, COL_SECTION + "=?", new String[] {"fieldGroups"});
        return res > 0;
    }

    /**
     * Returns the "typeFields" questions for one form, ordered by q_order. Questions whose parent
     * is an SE question in the same result are moved under that parent. The contactCode argument
     * plays no part in the query.
     */
    public ArrayList<FormQuestion> getTypeFields(String contactCode, long typeId) {
        ArrayList<FormQuestion> questions =  new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // typeId is concatenated into the selection as a number; only the section value is bound
        // as an argument.
        Cursor c = mContext.getContentResolver().query(uri, null, COL_SECTION + "=? AND " + COL_FORM_ID + "=" + typeId, new String[] {"typeFields"}, COL_ORDER);
        // Keyed by question id string, so the later loop visits SE questions in string order of
        // their ids, e.g. "10" before "9".
        Map<String, FormQuestion> associatedQuestions = new TreeMap<>();

        while (c.moveToNext()) {
            FormQuestion formQuestion = getFormFromCursor(c);
            // Items come from the item table keyed by this question's id.
            formQuestion.getQuestions().addAll(ProfileFormQuestionItemTableAdapter.getInstance(mContext).getTypeFieldItems(formQuestion.getId()));
            if (formQuestion.getType().equals("SE"))
                associatedQuestions.put(formQuestion.getId(), formQuestion);
            questions.add(formQuestion);
        }

        // All SE questions are known once the first loop ends, so a child is matched whether it
        // came before or after its parent. Children whose parent is missing, or whose pere_id is
        // null or "0", stay at top level.
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion question = questions.get(i);
            if (question.getItemIdPere() != null && !question.getItemIdPere().equals("0") && associatedQuestions.containsKey(question.getItemIdPere())) {
                // Removing shifts the next question into slot i, and i-- makes the loop check that
                // slot again. For [A(SE), B(parent A), C], B is removed at i=1, C moves to index
                // 1, and it is checked next.
                questions.remove(question);
                associatedQuestions.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }

        // Each SE question gets one child per linked question, built with clone(). The child list
        // is not cleared first, so it adds to whatever the question already holds.
        for (String key : associatedQuestions.keySet()) {
            FormQuestion question = associatedQuestions.get(key);
            if (question.getLinkedQuestions().size() > 0) {
                for (FormQuestion linkedQuestion :question.getLinkedQuestions()) {
                    FormQuestion quest = linkedQuestion.clone();
                    question.getChildQuestions().add(quest);
                }
            }
        }

        // The cursor stays open through the whole linking step and is closed just before
        // returning.
        c.close();
        return questions;
    }

    /**
     * Returns the "fields" questions whose contact_code equals profileUri, ordered by q_order.
     * contactCode is used only for the answer and section lookups. Every returned question, and
     * every child clone, is marked as a contact extension.
     */
    public ArrayList<FormQuestion> getFields(String contactCode, String profileUri) {
        ArrayList<FormQuestion> questions =  new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor c = mContext.getContentResolver().query(uri, null, COL_SECTION + "=? AND " + COL_CONTACT_CODE + "=?", new String[] {"fields", profileUri}, COL_ORDER);
        Map<String, FormQuestion> associatedQuestions = new TreeMap<>();
        while (c.moveToNext()) {
            FormQuestion formQuestion = getFormFromCursor(c);
            formQuestion.setContactExt(true);
            formQuestion.getQuestions().addAll(ProfileFormQuestionItemTableAdapter.getInstance(mContext).getTypeFieldItems(formQuestion.getId()));

            // Answers are looked up by question id, contactCode and profileUri together.
            ArrayList<FormQuestionItem> answers = ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).getAnswersFields(formQuestion.getId(), contactCode, profileUri);
            formQuestion.getAnswers().addAll(answers);

            // An SE question loads its group members from "fieldGroups" through getFieldGroups.
            // That opens a second cursor while this one is still being read.
            if (formQuestion.getType().equals("SE")) {
                ArrayList<FormQuestion> linkedQuestions = getFieldGroups(contactCode, profileUri, formQuestion.getId());
                formQuestion.getLinkedQuestions().addAll(linkedQuestions);
                associatedQuestions.put(formQuestion.getId(), formQuestion);
            }

            questions.add(formQuestion);
        }

        // For each SE question with members, the child list is rebuilt from scratch. For each
        // answer section id of that question and contact, every member is cloned, tagged with the
        // section and given that section's answers. A clone is kept only if it has at least one
        // answer. Example: sections 5 and 7 with members X (answered in both) and Y (answered only
        // in 7) give children X@5, X@7 and Y@7.
        for (String key : associatedQuestions.keySet()) {
            FormQuestion question = associatedQuestions.get(key);
            question.getChildQuestions().clear();
            if (question.getLinkedQuestions().size() > 0) {
                // Section ids come through the adapter obtained with the application's global
                // instance instead of mContext.
                ArrayList<Long> sections = ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(question.getId(), contactCode);
                for (long sectionId : sections){
                    // Reset for each section, so a member can appear once per section but never
                    // twice in the same section.
                    Set<String> ids = new HashSet<>();
                    for (FormQuestion linkedQuestion : question.getLinkedQuestions()) {
                        FormQuestion quest = linkedQuestion.clone();
                        quest.setContactExt(true);
                        quest.setSectionId(sectionId);
                        List<FormQuestionItem> answers = ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).getAnswersFields(quest.getId(), contactCode, question.getId(), sectionId, profileUri);

                        // Skips clones that have no answers in this section, and any repeat of an
                        // id already added for this section.
                        if (!answers.isEmpty() && !ids.contains(quest.getId())) {
                            ids.add(quest.getId());
                            // Clearing first leaves the clone with only this section's answers,
                            // not any present on the group member.
                            quest.getAnswers().clear();
                            quest.getAnswers().addAll(answers);
                            question.getChildQuestions().add(quest);
                        }
                    }
                }
            }
        }

        c.close();
        return questions;
    }

    /**
     * Loads the "fieldGroups" rows for profileUri whose pere_id equals childId, the id of the
     * owning SE question, ordered by q_order. Items are scoped by profileUri. Answers are fetched
     * by question id and contactCode only, with no section filter.
     */
    private ArrayList<FormQuestion> getFieldGroups(String contactCode, String profileUri, String childId) {
        ArrayList<FormQuestion> questions =  new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor c = mContext.getContentResolver().query(uri, null, COL_SECTION + "=? AND " + COL_CONTACT_CODE + "=? AND " + COL_PERE_ID + "=?", new String[] {"fieldGroups", profileUri, childId}, COL_ORDER);
        Map<String, FormQuestion> associatedQuestions = new TreeMap<>();
        while (c.moveToNext()) {
            FormQuestion formQuestion = getFormFromCursor(c);
            formQuestion.getQuestions().addAll(ProfileFormQuestionItemTableAdapter.getInstance(mContext).getFieldItems(formQuestion.getId(), profileUri));
            formQuestion.getAnswers().addAll(ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(formQuestion.getId(), contactCode));

            questions.add(formQuestion);
        }

        c.close();
        return questions;
    }

    /**
     * Maps the current row to a new FormQuestion. Columns are found by name, so the cursor must
     * include every column read here; the callers query with a null projection to return all
     * columns. The is_title and is_date flags are true only when stored as exactly 1.
     */
    private FormQuestion getFormFromCursor(Cursor c) {
        FormQuestion formQuestion = new FormQuestion();
        formQuestion.setId(c.getString(c.getColumnIndex(COL_ID)));
        formQuestion.setFormId(c.getLong(c.getColumnIndex(COL_FORM_ID)));
        formQuestion.setType(c.getString(c.getColumnIndex(COL_TYPE)));
        formQuestion.setTitle(c.getString(c.getColumnIndex(COL_TITLE)));
        // This boolean overload of setTitle stores the is_title flag; the text title was set on
        // the line above.
        formQuestion.setTitle(c.getInt(c.getColumnIndex(COL_IS_TITLE)) == 1);
        formQuestion.setItemIdPere(c.getString(c.getColumnIndex(COL_PERE_ID)));
        formQuestion.setChildType(c.getInt(c.getColumnIndex(COL_CHILD_TYPE)));
        formQuestion.setFile(c.getString(c.getColumnIndex(COL_FILE)));
        formQuestion.setFile2(c.getString(c.getColumnIndex(COL_FILE2)));
        // The description takes the value of the file column, the same one passed to setFile
        // above.
        formQuestion.setDescription(c.getString(c.getColumnIndex(COL_FILE)));
        formQuestion.setIsRequired(c.getString(c.getColumnIndex(COL_IS_OBLI)));
        formQuestion.setDisplayType(c.getString(c.getColumnIndex(COL_DISPLAY)));
        formQuestion.setNext(c.getString(c.getColumnIndex(COL_NEXT)));
        formQuestion.setPhotoSize(c.getInt(c.getColumnIndex(COL_PHOTO_SIZE)));
        formQuestion.setCategoryId(c.getString(c.getColumnIndex(COL_CATEGORY)));
        formQuestion.setColorFill(c.getString(c.getColumnIndex(COL_COLOR_FILL)));
        formQuestion.setColorBG(c.getString(c.getColumnIndex(COL_COLOR_BACKGROUND)));
        // q_order is declared integer but is read back as a string.
        formQuestion.setOrder(c.getString(c.getColumnIndex(COL_ORDER)));
        formQuestion.setQuestionType(c.getString(c.getColumnIndex(COL_QTYPE)));
        formQuestion.setQuestionFormat(c.getString(c.getColumnIndex(COL_QFORMAT)));
        formQuestion.setEventLinkedQuestionId(c.getLong(c.getColumnIndex(COL_EVENT_LINKED_QID)));
        formQuestion.setIsDate(c.getInt(c.getColumnIndex(COL_IS_DATE)) == 1);
        formQuestion.setStepId(c.getLong(c.getColumnIndex(COL_STEP_ID)));

        // For child type 1, the linked item ids are joined with ";", e.g. ["12", "15"] becomes
        // "12;15". When there are no linked ids, the child item id is left unset.
        if (formQuestion.getChildType() == 1) {
            ArrayList<String> ids = ProfileFormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(formQuestion.getId());
            if (ids.size() > 0) {
                formQuestion.setChildQuestionItemId(TextUtils.join(";", ids));
            }
        }

        return formQuestion;
    }
}
