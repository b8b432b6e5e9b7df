/*
 * Stores and reads form questions in the form_questions table through the content resolver, at
 * ContentProviderDB.CONTENT_URI plus the table name, behind a lazily created single instance.
 * Writes turn each FormQuestion into one ContentValues row, either in bulk or as a single upsert
 * keyed on id. Reads go through the private cursor readers, which also pull linked item ids and
 * "DR" configs and data from other table adapters. The getQuestions and getQuestionsResponse
 * overloads then nest questions under their "SE" section parents. For a response, they also clone
 * those nested questions once per stored section instance, each clone carrying that instance's
 * answers.
 */
package com.brirelor.controls.db.crmclient.forms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crmclient.ContentProviderDB;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The instance caches no rows: every read reruns its query, and writes go straight to the content
 * resolver.
 */
public class FormQuestionTableAdapter {
    /**
     * Table name, appended as the last path segment of ContentProviderDB.CONTENT_URI to form the
     * URI that each method here queries or writes.
     */
    public static final String TABLE_NAME = "form_questions";

    /**
     * Column names shared by CREATE_TABLE, by the ContentValues that the write methods fill and by
     * the getColumnIndex lookups in the readers. Renaming one here changes all three uses
     * together, but not the columns of a database table that already exists.
     */
    public static String COL_REF_ID = "ref_id";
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
    public static String COL_COLOR_FILL = "color_fill";
    public static String COL_COLOR_BACKGROUND = "color_back";
    public static String COL_CATEGORY = "category";
    public static String COL_IS_DATE = "is_date";
    public static String COL_ORDER = "q_order";
    public static String COL_STEP_ID = "step_id";
    public static String COL_CIVILITY = "civility";
    public static String COL_LIMIT = "quest_limit";
    public static String COL_LIMIT_TYPE = "quest_limit_type";
    public static String COL_LIMIT_MESSAGE = "quest_limit_message";
    public static String COL_LIMIT_INF = "quest_limit_inf";
    public static String COL_LIMIT_SUP = "quest_limit_sup";
    public static String COL_NB1 = "nb1";
    public static String COL_NB2 = "nb2";
    public static String COL_FORM_TYPE = "form_type";
    public static String COL_EQUIP_QUEST_IS_CONSIGNATION = "equip_quest_is_consignation";
    public static String COL_IS_READ_ONLY = "is_read_only";


    /**
     * id is an integer primary key, so ids are unique and the upsert in addOrUpdate keys on it.
     * form_id, child_type, photo_size, ref_id, is_date and q_order default to 0; the other columns
     * have no default, so a column left out of an insert is stored as NULL. IF NOT EXISTS leaves
     * an existing table untouched, so columns listed here do not reach a table that already exists
     * without them.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            COL_ID + " integer primary key, " +
            COL_FORM_ID + " integer default 0, " +
            COL_TYPE + " text, " +
            COL_TITLE + " text, " +
            COL_PERE_ID + " text, " +
            COL_CHILD_TYPE + " integer default 0, " +
            COL_FILE + " text, " +
            COL_FILE2 + " text, " +
            COL_IS_OBLI + " text, " +
            COL_DISPLAY + " text, " +
            COL_NEXT + " text, " +
            COL_PHOTO_SIZE + " integer default 0, " +
            COL_REF_ID + " integer default 0, " +
            COL_COLOR_FILL + " text, " +
            COL_COLOR_BACKGROUND + " text, " +
            COL_CATEGORY + " text," +
            COL_IS_DATE + " integer default 0," +
            COL_ORDER + " integer default 0," +
            COL_STEP_ID + "  integer," +
            COL_CIVILITY + "  integer," +
            COL_LIMIT + "  text," +
            COL_LIMIT_TYPE + "  text," +
            COL_LIMIT_MESSAGE + "  text," +
            COL_NB1 + "  integer," +
            COL_NB2 + "  integer," +
            COL_EQUIP_QUEST_IS_CONSIGNATION + "  integer," +
            COL_IS_READ_ONLY + "  integer," +
            COL_LIMIT_INF + "  text," +
            COL_FORM_TYPE + "  text," +
            COL_LIMIT_SUP + "  text" + ")";

    /**
     * Application context taken in getInstance; every content resolver call here and the
     * linked-item, answer and option-item adapters go through it, while the "DR" adapters use
     * IApplication's instance instead.
     */
    private Context mContext;

    // Singleton
    private static FormQuestionTableAdapter mInstance = null;

    private FormQuestionTableAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first call's context matters: it is reduced to its application context and kept.
     * Later calls return the same instance without looking at their argument, and creation runs
     * without any locking.
     */
    public static FormQuestionTableAdapter getInstance(Context context) {
        if (mInstance == null)
            mInstance = new FormQuestionTableAdapter(context.getApplicationContext());
        return mInstance;
    }

    /**
     * Bulk-inserts one row per question and stamps formType on each row instead of reading it from
     * the question. Returns the count reported by bulkInsert; an empty list sends an empty array.
     */
    public int add(List<FormQuestion> questions, String formType) {
        Uri contentUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Filled in step with the list, so values[i] is the row for questions.get(i).
        ContentValues[] values = new ContentValues[questions.size()];
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion question = questions.get(i);
            ContentValues value = new ContentValues();
            value.put(COL_ID, question.getId());
            value.put(COL_FORM_ID, question.getFormId());
            value.put(COL_TYPE, question.getType());
            value.put(COL_TITLE, question.getTitle());
            value.put(COL_PERE_ID, question.getItemIdPere());
            value.put(COL_CHILD_TYPE, question.getChildType());
            value.put(COL_FILE, question.getFile());
            value.put(COL_FILE2, question.getFile2());
            value.put(COL_IS_OBLI, question.getIsRequired());
            value.put(COL_DISPLAY, question.getDisplayType());
            value.put(COL_NEXT, question.getNext());
            value.put(COL_PHOTO_SIZE, question.getPhotoSize());
            value.put(COL_CATEGORY, question.getCategoryId());
            value.put(COL_COLOR_FILL, question.getColorFill());
            value.put(COL_COLOR_BACKGROUND, question.getColorBG());
            value.put(COL_REF_ID, question.getRefId());
            // Booleans are stored as 1 or 0, matching the == 1 tests in the readers.
            value.put(COL_IS_DATE, question.isDate() ? 1 : 0);
            value.put(COL_ORDER, question.getOrder());
            value.put(COL_STEP_ID, question.getStepId());
            value.put(COL_CIVILITY, question.getCivility());
            value.put(COL_LIMIT, question.getQuestionLimit());
            value.put(COL_LIMIT_TYPE, question.getQuestionLimitType());
            value.put(COL_LIMIT_MESSAGE, question.getQuestionLimitMessage());

            value.put(COL_LIMIT_INF, question.getQuestionLimitINF());
            value.put(COL_LIMIT_SUP, question.getQuestionLimitSUP());

            value.put(COL_NB1, question.getQuestNb1());
            value.put(COL_NB2, question.getQuestNb2());
            // One call writes one form type for the whole list; getEquipQuestions later filters on
            // this column.
            value.put(COL_FORM_TYPE, formType);
            value.put(COL_EQUIP_QUEST_IS_CONSIGNATION, question.isEquipQuestIsConsignation() ? 1 : 0);
            value.put(COL_IS_READ_ONLY, question.isOuvrageFormQuestIsReadOnly() ? 1 : 0);
            values[i] = value;
        }
        return mContext.getContentResolver().bulkInsert(contentUri, values);
    }

    /**
     * Same row mapping as the overload above but without form_type. Rows inserted here keep NULL
     * in that column, so the form_type filter in getEquipQuestions does not match them, and the
     * plain reader returns a null form type for them.
     */
    public int add(List<FormQuestion> questions) {
        Uri contentUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] values = new ContentValues[questions.size()];
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion question = questions.get(i);
            ContentValues value = new ContentValues();
            value.put(COL_ID, question.getId());
            value.put(COL_FORM_ID, question.getFormId());
            value.put(COL_TYPE, question.getType());
            value.put(COL_TITLE, question.getTitle());
            value.put(COL_PERE_ID, question.getItemIdPere());
            value.put(COL_CHILD_TYPE, question.getChildType());
            value.put(COL_FILE, question.getFile());
            value.put(COL_FILE2, question.getFile2());
            value.put(COL_IS_OBLI, question.getIsRequired());
            value.put(COL_DISPLAY, question.getDisplayType());
            value.put(COL_NEXT, question.getNext());
            value.put(COL_REF_ID, question.getRefId());
            value.put(COL_PHOTO_SIZE, question.getPhotoSize());
            value.put(COL_CATEGORY, question.getCategoryId());
            value.put(COL_COLOR_FILL, question.getColorFill());
            value.put(COL_COLOR_BACKGROUND, question.getColorBG());
            value.put(COL_IS_DATE, question.isDate() ? 1 : 0);
            value.put(COL_ORDER, question.getOrder());
            value.put(COL_STEP_ID, question.getStepId());
            value.put(COL_CIVILITY, question.getCivility());
            value.put(COL_LIMIT, question.getQuestionLimit());
            value.put(COL_LIMIT_TYPE, question.getQuestionLimitType());
            value.put(COL_LIMIT_MESSAGE, question.getQuestionLimitMessage());

            value.put(COL_LIMIT_INF, question.getQuestionLimitINF());
            value.put(COL_LIMIT_SUP, question.getQuestionLimitSUP());

            value.put(COL_NB1, question.getQuestNb1());
            value.put(COL_NB2, question.getQuestNb2());
            value.put(COL_EQUIP_QUEST_IS_CONSIGNATION, question.isEquipQuestIsConsignation() ? 1 : 0);
            value.put(COL_IS_READ_ONLY, question.isOuvrageFormQuestIsReadOnly() ? 1 : 0);
            values[i] = value;
        }
        return mContext.getContentResolver().bulkInsert(contentUri, values);
    }

    /**
     * Looks up one question by id, bound as a selection argument. Returns null when no row
     * matches; otherwise it reads the first row, including any linked-item or "DR" lookups the
     * reader performs for it.
     */
    public FormQuestion getQuestion(String id) {
        Uri uriOrders = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uriOrders, null, COL_ID + "=?", new String[]{id}, null);
        FormQuestion question = null;
        if (c.moveToFirst())
            question = getFormFromCursor(c);
        c.close();
        return question;
    }

    /**
     * Writes one question, inserting it when no row has its id and updating that row otherwise.
     * The formId argument replaces question.getFormId(). q_order and form_type are not put, so an
     * update keeps their stored values and an insert gets 0 for q_order and NULL for form_type.
     */
    public void addOrUpdate(FormQuestion question, long formId) {
        Uri uriOrders = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues value = new ContentValues();
        value.put(COL_ID, question.getId());
        value.put(COL_FORM_ID, formId);
        value.put(COL_TYPE, question.getType());
        value.put(COL_TITLE, question.getTitle());
        value.put(COL_PERE_ID, question.getItemIdPere());
        value.put(COL_CHILD_TYPE, question.getChildType());
        value.put(COL_FILE, question.getFile());
        value.put(COL_FILE2, question.getFile2());
        value.put(COL_IS_OBLI, question.getIsRequired());
        value.put(COL_DISPLAY, question.getDisplayType());
        value.put(COL_NEXT, question.getNext());
        value.put(COL_REF_ID, question.getRefId());
        value.put(COL_PHOTO_SIZE, question.getPhotoSize());
        value.put(COL_CATEGORY, question.getCategoryId());
        value.put(COL_COLOR_FILL, question.getColorFill());
        value.put(COL_COLOR_BACKGROUND, question.getColorBG());
        value.put(COL_IS_DATE, question.isDate() ? 1 : 0);
        value.put(COL_STEP_ID, question.getStepId());
        value.put(COL_CIVILITY, question.getCivility());
        value.put(COL_LIMIT, question.getQuestionLimit());
        value.put(COL_LIMIT_TYPE, question.getQuestionLimitType());
        value.put(COL_LIMIT_MESSAGE, question.getQuestionLimitMessage());

        value.put(COL_LIMIT_INF, question.getQuestionLimitINF());
        value.put(COL_LIMIT_SUP, question.getQuestionLimitSUP());

        value.put(COL_NB1, question.getQuestNb1());
        value.put(COL_NB2, question.getQuestNb2());
        value.put(COL_EQUIP_QUEST_IS_CONSIGNATION, question.isEquipQuestIsConsignation() ? 1 : 0);
        value.put(COL_IS_READ_ONLY, question.isOuvrageFormQuestIsReadOnly() ? 1 : 0);
        String[] idArgs = new String[]{String.valueOf(question.getId())};
        // Existence check by id; the projection holds just the id column because only whether a
        // first row exists matters.
        Cursor c = mContext.getContentResolver().query(uriOrders, new String[]{COL_ID}, COL_ID + "=?", idArgs, null);
        // The check and the write are two separate resolver calls; the cursor stays open across
        // the write and is closed afterwards.
        if (c.moveToFirst())
            mContext.getContentResolver().update(uriOrders, value, COL_ID + "=?", idArgs);
        else
            mContext.getContentResolver().insert(uriOrders, value);

        c.close();
    }

    /**
     * Deletes every row of the table; returns true when at least one row went, so an already empty
     * table gives false.
     */
    public boolean clear() {
        Uri uriOrders = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int nb = mContext.getContentResolver().delete(uriOrders, null, null);
        return nb > 0;
    }

    /**
     * Deletes the questions of one form, with formId concatenated into the selection text. Returns
     * false when the form had no rows.
     */
    public boolean remove(long formId) {
        Uri uriOrders = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int nb = mContext.getContentResolver().delete(uriOrders, COL_FORM_ID + "=" + formId, null);
        return nb > 0;
    }

    /**
     * Returns rows whose form_type is "OT" and whose consignation flag is 1, optionally limited to
     * one form. No sort order is passed, so rows come back in the provider's order.
     */
    public ArrayList<FormQuestion> getEquipQuestions(int formId) {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Uri uriOrders = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The form type is a bound placeholder, filled with the literal "OT" in the query below,
        // while the flag test is written as a literal 1.
        String selection = COL_FORM_TYPE + "=? AND " + COL_EQUIP_QUEST_IS_CONSIGNATION + "=1";
        // -1 means no filter on the form
        if (formId != -1) {
            // formId is an int appended into the SQL text; only the form type travels as a bound
            // argument.
            selection += " AND " + COL_FORM_ID + "=" + formId;
        }
        Cursor c = mContext.getContentResolver().query(uriOrders, null, selection, new String[]{"OT"}, null);
        while (c.moveToNext()) {
            // The form-type reader sets "OT" on the question, which the filter guarantees is also
            // the stored value. It also passes "OT" to the linked-item lookup for child-type 1
            // questions.
            questions.add(getFormFromCursor(c, "OT"));
        }
        c.close();
        return questions;
    }

    /**
     * Same query as getEquipQuestions(-1), with no form filter.
     */
    public ArrayList<FormQuestion> getEquipQuestions() {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Uri uriOrders = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String selection = COL_FORM_TYPE + "=? AND " + COL_EQUIP_QUEST_IS_CONSIGNATION + "=1";
        Cursor c = mContext.getContentResolver().query(uriOrders, null, selection, new String[]{"OT"}, null);
        while (c.moveToNext()) {
            questions.add(getFormFromCursor(c, "OT"));
        }
        c.close();
        return questions;
    }

    /**
     * Reads every stored question, with no selection and no sort order; rows of child type 1 or
     * type "DR" still trigger the reader's extra lookups.
     */
    public ArrayList<FormQuestion> getAll()
    {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Uri uriOrders =  Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uriOrders, null, null, null, null);
        while (c.moveToNext()){
            questions.add(getFormFromCursor(c));
        }
        c.close();
        return questions;
    }
    /**
     * Reads one form's questions sorted by q_order, as flat rows without answers, option items or
     * section nesting.
     */
    public ArrayList<FormQuestion> getByFormId(long id) {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Uri uriOrders = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uriOrders, null, COL_FORM_ID + "=" + id, null, COL_ORDER);
        while (c.moveToNext()) {
            questions.add(getFormFromCursor(c));
        }
        c.close();
        return questions;
    }

    /**
     * Builds a form's question tree for one response. A responseId of 0 means no response: no
     * answers are attached and no section clones are built, but questions are still nested under
     * their sections. Unlike the overloads below, option items from FormQuestionItemTableAdapter
     * are not attached here.
     */
    public ArrayList<FormQuestion> getQuestions(long formId, long responseId) {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        // Section questions keyed by their id string, so children can be matched on their parent
        // id. The map is filled during the whole first pass, before any nesting, so a child that
        // sorts before its section in q_order still finds it.
        Map<String, FormQuestion> sectionQuestions = new TreeMap<>();
        Uri uriOrders = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Sorted by q_order, so both the top-level list and each section's linked list keep that
        // order.
        Cursor c = mContext.getContentResolver().query(uriOrders, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (c.moveToNext()) {
            FormQuestion question = getFormFromCursor(c);
            if (responseId != 0) {
                // Answers saved for this question in the given response, outside any section
                // instance.
                List<FormQuestionItem> answers = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), responseId);
                question.getAnswers().addAll(answers);
                // "DR" questions also get their stored DR answers for this response, merged into
                // their answer map.
                if (question.getType().equals("DR")){
                    question.getDrAnswers().putAll(DRAnswer2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getByResponseId(String.valueOf(responseId),
                            question.getId()));
                }
            }
            // Only type "SE" questions can act as parents; a parent id that points to another type
            // leaves the question at top level.
            if (question.getType().equals("SE"))
                sectionQuestions.put(question.getId(), question);
            // Added even when it will move under a section in the next pass.
            questions.add(question);
        }
        // Move questions belonging to a section under that section
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion question = questions.get(i);
            // A question moves when its parent id is set, is not "0" and names a section. Removing
            // it shifts the later elements down, so i-- rechecks slot i. Example: [S, A(pere S),
            // B(pere S), C] leaves [S, C], with A and B in S's linked list in that order.
            if (question.getItemIdPere() != null && !question.getItemIdPere().equals("0") && sectionQuestions.containsKey(question.getItemIdPere())) {
                questions.remove(question);
                sectionQuestions.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }
        // Section clones are built only for a real response.
        if (responseId != 0) {
            for (String sectionId: sectionQuestions.keySet()){
                FormQuestion question = sectionQuestions.get(sectionId);
                if (question.getLinkedQuestions().size() > 0){
                    // getSection gives the instance numbers stored for this section in the
                    // response; each instance gets its own copy of the section's linked questions.
                    List<Long> sections = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(question.getId(), responseId);
                    // Instance 0 is not skipped in this overload, unlike the ones below.
                    for (long section: sections){
                        for (FormQuestion linked: question.getLinkedQuestions()){
                            // The linked questions stay as templates; each clone carries its
                            // instance number and the answers saved for that instance. Example:
                            // linked [L1, L2] with instances [3, 7] gives children L1@3, L2@3,
                            // L1@7, L2@7.
                            FormQuestion q = linked.clone();
                            q.setSectionId(section);
                            ArrayList<FormQuestionItem> answers = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(q.getId(), responseId, question.getId(), section);
                            q.getAnswers().addAll(answers);
                            question.getChildQuestions().add(q);
                        }
                    }
                }
            }
        }
        // Closed only after all lookups; its rows were fully read in the first loop.
        c.close();
        return questions;
    }

    /**
     * Builds the same tree as the two-argument overload, plus option items for each question. Here
     * isOrder alone decides whether responseId is used: when it is false, no answers or section
     * clones are loaded, whatever responseId holds.
     */
    public ArrayList<FormQuestion> getQuestions(long formId, long responseId, boolean isOrder) {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Map<String, FormQuestion> sectionQuestions = new TreeMap<>();
        Uri uriOrders = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uriOrders, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (c.moveToNext()) {
            FormQuestion question = getFormFromCursor(c);
            // Option items are attached to every row, whether or not isOrder is set.
            List<FormQuestionItem> items = FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId());
            question.getQuestions().addAll(items);
            if (isOrder)
            {
                List<FormQuestionItem> answers = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), responseId);
                question.getAnswers().addAll(answers);
            }
            if (question.getType().equals("SE"))
                sectionQuestions.put(question.getId(), question);
            questions.add(question);
        }
        // Same nesting pass as in the two-argument getQuestions.
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion question = questions.get(i);
            if (question.getItemIdPere() != null && !question.getItemIdPere().equals("0") && sectionQuestions.containsKey(question.getItemIdPere())) {
                questions.remove(question);
                sectionQuestions.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }
        if (isOrder) {
            for (String sectionId: sectionQuestions.keySet()){
                FormQuestion question = sectionQuestions.get(sectionId);
                if (question.getLinkedQuestions().size() > 0){
                    List<Long> sections = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(question.getId(), responseId);
                    for (long section: sections){
                        // Instance 0 is skipped, so answers stored under section 0 produce no
                        // clones.
                        if (section == 0)
                            continue;
                        for (FormQuestion linked: question.getLinkedQuestions()){
                            FormQuestion clone = linked.clone();
                            clone.setSectionId(section);
                            ArrayList<FormQuestionItem> answers = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(clone.getId(), responseId, question.getId(), section);
                            clone.getAnswers().addAll(answers);
                            question.getChildQuestions().add(clone);
                        }
                    }
                }
            }
        }
        c.close();
        return questions;
    }

    /**
     * Same as the isOrder overload, except that isConsignation goes to the reader for every row,
     * and is thus on top-level and linked questions, and is set again on each clone.
     */
    public ArrayList<FormQuestion> getQuestions(long formId, long responseId, boolean isOrder, boolean isConsignation) {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Map<String, FormQuestion> sectionQuestions = new TreeMap<>();
        Uri uriOrders = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uriOrders, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (c.moveToNext()) {
            // The consignation flag comes from the argument; the stored column still feeds the
            // separate equipment consignation flag.
            FormQuestion question = getFormFromCursor(c , isConsignation);
            List<FormQuestionItem> items = FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId());
            question.getQuestions().addAll(items);
            if (isOrder)
            {
                List<FormQuestionItem> answers = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), responseId);
                question.getAnswers().addAll(answers);
            }
            if (question.getType().equals("SE"))
                sectionQuestions.put(question.getId(), question);
            questions.add(question);
        }
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion question = questions.get(i);
            if (question.getItemIdPere() != null && !question.getItemIdPere().equals("0") && sectionQuestions.containsKey(question.getItemIdPere())) {
                questions.remove(question);
                sectionQuestions.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }
        if (isOrder) {
            for (String sectionId: sectionQuestions.keySet()){
                FormQuestion question = sectionQuestions.get(sectionId);
                if (question.getLinkedQuestions().size() > 0){
                    List<Long> sections = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(question.getId(), responseId);
                    for (long section: sections){
                        if (section == 0)
                            continue;
                        for (FormQuestion linked: question.getLinkedQuestions()){
                            FormQuestion clone = linked.clone();
                            clone.setSectionId(section);
                            // Set on each clone as well, so nested copies carry the same flag as
                            // the top-level questions.
                            clone.setQuestionIsConsignation(isConsignation);
                            ArrayList<FormQuestionItem> answers = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(clone.getId(), responseId, question.getId(), section);
                            clone.getAnswers().addAll(answers);
                            question.getChildQuestions().add(clone);
                        }
                    }
                }
            }
        }
        c.close();
        return questions;
    }


    /**
     * Variant of the isConsignation overload with the flag fixed to true. Top-level answers still
     * come from getAnswers, but section clones read theirs through getAnswersResponse.
     */
    public ArrayList<FormQuestion> getQuestionsResponse(long formId, long responseId, boolean isOrder) {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Map<String, FormQuestion> sectionQuestions = new TreeMap<>();
        Uri uriOrders = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uriOrders, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (c.moveToNext()) {
            // The reader marks every question read here as a consignation question.
            FormQuestion question = getFormFromCursor(c , true);
            List<FormQuestionItem> items = FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId());
            question.getQuestions().addAll(items);
            if (isOrder)
            {
                List<FormQuestionItem> answers = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), responseId);
                question.getAnswers().addAll(answers);
            }
            if (question.getType().equals("SE"))
                sectionQuestions.put(question.getId(), question);
            questions.add(question);
        }
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion question = questions.get(i);
            if (question.getItemIdPere() != null && !question.getItemIdPere().equals("0") && sectionQuestions.containsKey(question.getItemIdPere())) {
                questions.remove(question);
                sectionQuestions.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }
        if (isOrder) {
            for (String sectionId: sectionQuestions.keySet()){
                FormQuestion question = sectionQuestions.get(sectionId);
                if (question.getLinkedQuestions().size() > 0){
                    List<Long> sections = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(question.getId(), responseId);
                    for (long section: sections){
                        if (section == 0)
                            continue;
                        for (FormQuestion linked: question.getLinkedQuestions()){
                            FormQuestion clone = linked.clone();
                            // The clones are marked the same way as the top-level questions.
                            clone.setQuestionIsConsignation(true);
                            clone.setSectionId(section);
                            // This answer lookup differs from the one used for top-level questions
                            // a few lines up.
                            ArrayList<FormQuestionItem> answers = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswersResponse(clone.getId(), responseId, question.getId(), section);
                            clone.getAnswers().addAll(answers);
                            question.getChildQuestions().add(clone);
                        }
                    }
                }
            }
        }
        c.close();
        return questions;
    }

    /**
     * Reads answers from the consignation response first and falls back to the base response. The
     * fallback is decided per question for top-level answers and per section for section clones.
     * The plain reader is used, so the consignation flag is not touched.
     */
    public ArrayList<FormQuestion> getQuestionsResponse(long formId, long responseId, long responseIdConsignation, boolean isOrder) {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Map<String, FormQuestion> sectionQuestions = new TreeMap<>();
        Uri uriOrders = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uriOrders, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (c.moveToNext()) {
            FormQuestion question = getFormFromCursor(c);
            List<FormQuestionItem> items = FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId());
            question.getQuestions().addAll(items);
            if (isOrder)
            {
                // Fall back to the base response when the consignation response has no answers
                List<FormQuestionItem> answersp = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), responseIdConsignation);
                // The fallback is all or nothing: a single consignation answer for a question
                // hides all its base answers. For example, 1 consignation answer and 3 base
                // answers yield just the 1.
                if (answersp.isEmpty()) {
                    answersp = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), responseId);
                }
                question.getAnswers().addAll(answersp);
            }
            if (question.getType().equals("SE"))
                sectionQuestions.put(question.getId(), question);
            questions.add(question);
        }
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion question = questions.get(i);
            if (question.getItemIdPere() != null && !question.getItemIdPere().equals("0") && sectionQuestions.containsKey(question.getItemIdPere())) {
                questions.remove(question);
                sectionQuestions.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }
        if (isOrder) {
            for (String sectionId: sectionQuestions.keySet()){
                FormQuestion question = sectionQuestions.get(sectionId);
                if (question.getLinkedQuestions().size() > 0){
                    // The source response is chosen once per section. If the consignation response
                    // has any instance of this section, all clones use that response; only an
                    // empty list switches to the base response.
                    List<Long> sectionsp = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(question.getId(), responseIdConsignation);
                    // Kept beside the instance list, so each clone's answers come from the same
                    // response as its instance number.
                    long sectionResponseId = responseIdConsignation;
                    if (sectionsp.isEmpty()) {
                        sectionsp = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(question.getId(), responseId);
                        sectionResponseId = responseId;
                    }
                    // Instance 0 is skipped here too.
                    for (long section: sectionsp){
                        if (section == 0)
                            continue;
                        for (FormQuestion linked: question.getLinkedQuestions()){
                            FormQuestion clone = linked.clone();
                            clone.setSectionId(section);
                            // Uses sectionResponseId, so after a fallback the clones read
                            // base-response answers.
                            ArrayList<FormQuestionItem> answersp = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(clone.getId(), sectionResponseId, question.getId(), section);
                            clone.getAnswers().addAll(answersp);
                            question.getChildQuestions().add(clone);
                        }
                    }
                }
            }
        }
        c.close();
        return questions;
    }

    /**
     * Same steps and result as getQuestionsResponse with a consignation id; callers reach this one
     * by passing three longs and a boolean.
     */
    public ArrayList<FormQuestion> getQuestions(long formId, long responseId, long responseIdConsignation, boolean isOrder) {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Map<String, FormQuestion> sectionQuestions = new TreeMap<>();
        Uri uriOrders = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uriOrders, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (c.moveToNext()) {
            FormQuestion question = getFormFromCursor(c);
            List<FormQuestionItem> items = FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId());
            question.getQuestions().addAll(items);
            if (isOrder)
            {
                // Same per-question fallback as in getQuestionsResponse: consignation answers win
                // when there is at least one.
                List<FormQuestionItem> answersp = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), responseIdConsignation);
                if (answersp.isEmpty()) {
                    answersp = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), responseId);
                }
                question.getAnswers().addAll(answersp);
            }
            if (question.getType().equals("SE"))
                sectionQuestions.put(question.getId(), question);
            questions.add(question);
        }
        // Same nesting pass as in the two-argument getQuestions.
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion question = questions.get(i);
            if (question.getItemIdPere() != null && !question.getItemIdPere().equals("0") && sectionQuestions.containsKey(question.getItemIdPere())) {
                questions.remove(question);
                sectionQuestions.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }
        if (isOrder) {
            for (String sectionId: sectionQuestions.keySet()){
                FormQuestion question = sectionQuestions.get(sectionId);
                if (question.getLinkedQuestions().size() > 0){
                    // Same per-section choice of response as in getQuestionsResponse, with
                    // sectionResponseId used for every clone of the section.
                    List<Long> sectionsp = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(question.getId(), responseIdConsignation);
                    long sectionResponseId = responseIdConsignation;
                    if (sectionsp.isEmpty()) {
                        sectionsp = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(question.getId(), responseId);
                        sectionResponseId = responseId;
                    }
                    for (long section: sectionsp){
                        if (section == 0)
                            continue;
                        for (FormQuestion linked: question.getLinkedQuestions()){
                            FormQuestion clone = linked.clone();
                            clone.setSectionId(section);
                            ArrayList<FormQuestionItem> answersp = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(clone.getId(), sectionResponseId, question.getId(), section);
                            clone.getAnswers().addAll(answersp);
                            question.getChildQuestions().add(clone);
                        }
                    }
                }
            }
        }
        c.close();
        return questions;
    }


    /**
     * Builds a question from the current cursor row without moving the cursor. The description is
     * read from the file column, so it always equals the file. The read-only flag is
     * read back as well. Child-type 1 questions get their linked item ids
     * joined with ";" (for example "12;15"), and "DR" questions load their configs and data by ref
     * id, which costs extra queries per row.
     */
    private FormQuestion getFormFromCursor(Cursor c) {
        // Columns are found by name, so the cursor must carry the full table; every caller here
        // queries with a null projection, which returns all columns.
        FormQuestion question = new FormQuestion();
        question.setId(c.getString(c.getColumnIndex(COL_ID)));
        question.setRefId(c.getLong(c.getColumnIndex(COL_REF_ID)));
        question.setFormId(c.getLong(c.getColumnIndex(COL_FORM_ID)));
        question.setType(c.getString(c.getColumnIndex(COL_TYPE)));
        question.setTitle(c.getString(c.getColumnIndex(COL_TITLE)));
        question.setItemIdPere(c.getString(c.getColumnIndex(COL_PERE_ID)));
        question.setChildType(c.getInt(c.getColumnIndex(COL_CHILD_TYPE)));
        question.setFile(c.getString(c.getColumnIndex(COL_FILE)));
        question.setFile2(c.getString(c.getColumnIndex(COL_FILE2)));
        question.setDescription(c.getString(c.getColumnIndex(COL_FILE)));
        question.setIsRequired(c.getString(c.getColumnIndex(COL_IS_OBLI)));
        question.setDisplayType(c.getString(c.getColumnIndex(COL_DISPLAY)));
        question.setNext(c.getString(c.getColumnIndex(COL_NEXT)));
        question.setPhotoSize(c.getInt(c.getColumnIndex(COL_PHOTO_SIZE)));
        question.setCategoryId(c.getString(c.getColumnIndex(COL_CATEGORY)));
        question.setColorFill(c.getString(c.getColumnIndex(COL_COLOR_FILL)));
        question.setColorBG(c.getString(c.getColumnIndex(COL_COLOR_BACKGROUND)));
        // Only the stored value 1 reads as true; any other number, including 0, reads as false.
        question.setIsDate(c.getInt(c.getColumnIndex(COL_IS_DATE)) == 1);
        question.setStepId(c.getLong(c.getColumnIndex(COL_STEP_ID)));
        question.setCivility(c.getInt(c.getColumnIndex(COL_CIVILITY)));
        question.setQuestionLimit(c.getString(c.getColumnIndex(COL_LIMIT)));
        question.setQuestionLimitType(c.getString(c.getColumnIndex(COL_LIMIT_TYPE)));
        question.setQuestionLimitMessage(c.getString(c.getColumnIndex(COL_LIMIT_MESSAGE)));

        question.setQuestionLimitINF(c.getString(c.getColumnIndex(COL_LIMIT_INF)));
        question.setQuestionLimitSUP(c.getString(c.getColumnIndex(COL_LIMIT_SUP)));

        question.setQuestNb1(c.getLong(c.getColumnIndex(COL_NB1)));
        question.setQuestNb2(c.getLong(c.getColumnIndex(COL_NB2)));
        question.setFormType(c.getString(c.getColumnIndex(COL_FORM_TYPE)));
        question.setEquipQuestIsConsignation(c.getInt(c.getColumnIndex(COL_EQUIP_QUEST_IS_CONSIGNATION)) == 1);
        question.setOuvrageFormQuestIsReadOnly(c.getInt(c.getColumnIndex(COL_IS_READ_ONLY)) == 1);
        // Child-type 1 questions look up their linked items with an empty form type, unlike the
        // form-type reader.
        if (question.getChildType() == 1) {
            ArrayList<String> ids = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(question.getId(), "");
            // With no linked items, the child item id is left as the new FormQuestion holds it.
            if (ids.size() > 0)
                question.setChildQuestionItemId(TextUtils.join(";", ids));
        }
        // equals is called on the stored type, so each row read here needs a non-null type column.
        if (question.getType().equals("DR")){
            // "DR" configs and data are matched on the ref id, so the ref id must be set before
            // this point.
            question.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
            question.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
        }
        return question;
    }

    /**
     * Same mapping as the reader above, plus a consignation flag supplied by the caller; the
     * isConsignation overload of getQuestions and the first getQuestionsResponse use it.
     */
    private FormQuestion getFormFromCursor(Cursor c, boolean isConsignation) {
        FormQuestion question = new FormQuestion();
        question.setId(c.getString(c.getColumnIndex(COL_ID)));
        question.setRefId(c.getLong(c.getColumnIndex(COL_REF_ID)));
        question.setFormId(c.getLong(c.getColumnIndex(COL_FORM_ID)));
        question.setType(c.getString(c.getColumnIndex(COL_TYPE)));
        question.setTitle(c.getString(c.getColumnIndex(COL_TITLE)));
        question.setItemIdPere(c.getString(c.getColumnIndex(COL_PERE_ID)));
        question.setChildType(c.getInt(c.getColumnIndex(COL_CHILD_TYPE)));
        question.setFile(c.getString(c.getColumnIndex(COL_FILE)));
        question.setFile2(c.getString(c.getColumnIndex(COL_FILE2)));
        question.setDescription(c.getString(c.getColumnIndex(COL_FILE)));
        question.setIsRequired(c.getString(c.getColumnIndex(COL_IS_OBLI)));
        question.setDisplayType(c.getString(c.getColumnIndex(COL_DISPLAY)));
        question.setNext(c.getString(c.getColumnIndex(COL_NEXT)));
        question.setPhotoSize(c.getInt(c.getColumnIndex(COL_PHOTO_SIZE)));
        question.setCategoryId(c.getString(c.getColumnIndex(COL_CATEGORY)));
        question.setColorFill(c.getString(c.getColumnIndex(COL_COLOR_FILL)));
        question.setColorBG(c.getString(c.getColumnIndex(COL_COLOR_BACKGROUND)));
        question.setIsDate(c.getInt(c.getColumnIndex(COL_IS_DATE)) == 1);
        question.setStepId(c.getLong(c.getColumnIndex(COL_STEP_ID)));
        question.setCivility(c.getInt(c.getColumnIndex(COL_CIVILITY)));
        question.setQuestionLimit(c.getString(c.getColumnIndex(COL_LIMIT)));
        question.setQuestionLimitType(c.getString(c.getColumnIndex(COL_LIMIT_TYPE)));
        question.setQuestionLimitMessage(c.getString(c.getColumnIndex(COL_LIMIT_MESSAGE)));

        question.setQuestionLimitINF(c.getString(c.getColumnIndex(COL_LIMIT_INF)));
        question.setQuestionLimitSUP(c.getString(c.getColumnIndex(COL_LIMIT_SUP)));

        question.setQuestNb1(c.getLong(c.getColumnIndex(COL_NB1)));
        question.setQuestNb2(c.getLong(c.getColumnIndex(COL_NB2)));
        question.setFormType(c.getString(c.getColumnIndex(COL_FORM_TYPE)));
        question.setEquipQuestIsConsignation(c.getInt(c.getColumnIndex(COL_EQUIP_QUEST_IS_CONSIGNATION)) == 1);
        question.setOuvrageFormQuestIsReadOnly(c.getInt(c.getColumnIndex(COL_IS_READ_ONLY)) == 1);
        // Set from the argument rather than from a column; the stored consignation column feeds
        // setEquipQuestIsConsignation instead.
        question.setQuestionIsConsignation(isConsignation);
        if (question.getChildType() == 1) {
            ArrayList<String> ids = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(question.getId(), "");
            if (ids.size() > 0)
                question.setChildQuestionItemId(TextUtils.join(";", ids));
        }
        if (question.getType().equals("DR")){
            question.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
            question.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
        }
        return question;
    }

    /**
     * This reader uses the given form type instead of the stored column and passes it to the
     * linked-item lookup. The "DR" lookups use the ref id read from the row.
     */
    private FormQuestion getFormFromCursor(Cursor c, String formType) {
        // The fields are set in a different order from the other readers, but the same columns are
        // read, apart from form_type.
        FormQuestion question = new FormQuestion();
        question.setId(c.getString(c.getColumnIndex(COL_ID)));
        question.setRefId(c.getLong(c.getColumnIndex(COL_REF_ID)));
        question.setType(c.getString(c.getColumnIndex(COL_TYPE)));
        question.setTitle(c.getString(c.getColumnIndex(COL_TITLE)));
        question.setItemIdPere(c.getString(c.getColumnIndex(COL_PERE_ID)));
        question.setChildType(c.getInt(c.getColumnIndex(COL_CHILD_TYPE)));
        question.setFile(c.getString(c.getColumnIndex(COL_FILE)));
        question.setFile2(c.getString(c.getColumnIndex(COL_FILE2)));
        question.setDescription(c.getString(c.getColumnIndex(COL_FILE)));
        question.setIsRequired(c.getString(c.getColumnIndex(COL_IS_OBLI)));
        question.setDisplayType(c.getString(c.getColumnIndex(COL_DISPLAY)));
        question.setNext(c.getString(c.getColumnIndex(COL_NEXT)));
        question.setPhotoSize(c.getInt(c.getColumnIndex(COL_PHOTO_SIZE)));
        question.setCategoryId(c.getString(c.getColumnIndex(COL_CATEGORY)));
        question.setColorFill(c.getString(c.getColumnIndex(COL_COLOR_FILL)));
        question.setColorBG(c.getString(c.getColumnIndex(COL_COLOR_BACKGROUND)));
        question.setIsDate(c.getInt(c.getColumnIndex(COL_IS_DATE)) == 1);
        question.setStepId(c.getLong(c.getColumnIndex(COL_STEP_ID)));
        question.setCivility(c.getInt(c.getColumnIndex(COL_CIVILITY)));
        question.setQuestionLimit(c.getString(c.getColumnIndex(COL_LIMIT)));
        question.setQuestionLimitType(c.getString(c.getColumnIndex(COL_LIMIT_TYPE)));
        question.setQuestionLimitMessage(c.getString(c.getColumnIndex(COL_LIMIT_MESSAGE)));

        question.setQuestionLimitINF(c.getString(c.getColumnIndex(COL_LIMIT_INF)));
        question.setQuestionLimitSUP(c.getString(c.getColumnIndex(COL_LIMIT_SUP)));

        question.setQuestNb1(c.getLong(c.getColumnIndex(COL_NB1)));
        question.setQuestNb2(c.getLong(c.getColumnIndex(COL_NB2)));
        // Form id is read later here than in the other readers, with the same result.
        question.setFormId(c.getLong(c.getColumnIndex(COL_FORM_ID)));
        question.setFormType(formType);
        question.setEquipQuestIsConsignation(c.getInt(c.getColumnIndex(COL_EQUIP_QUEST_IS_CONSIGNATION)) == 1);
        question.setOuvrageFormQuestIsReadOnly(c.getInt(c.getColumnIndex(COL_IS_READ_ONLY)) == 1);
        if (question.getChildType() == 1) {
            // The caller's form type reaches the linked-item lookup; from getEquipQuestions it is
            // "OT".
            ArrayList<String> ids = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(question.getId(), formType);
            if (ids.size() > 0)
                question.setChildQuestionItemId(TextUtils.join(";", ids));
        }
        if (question.getType().equals("DR")){
            question.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
            question.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
        }
        return question;
    }
}
