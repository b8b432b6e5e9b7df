/*
 * Stores form questions in the "form_questions" table through the app's content provider, at the
 * table URI appended to ContentProviderDB.CONTENT_URI, and rebuilds them as FormQuestion objects.
 * The write methods turn each FormQuestion into ContentValues, either all at once with a bulk
 * insert or one at a time by id, choosing between update and insert. The read methods query one
 * form's rows by q_order, map each row, attach its items and, on request, its answers, then move
 * questions whose parent is a section ("SE") question under that parent. When answers are
 * requested, each section parent also gets cloned copies of its questions, one set per section
 * recorded for the record. One shared instance holds the application context used for every
 * resolver call.
 */
package com.brirelor.controls.db.crm.cab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.application.IApplication;
import com.brirelor.objects.FormQuestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FormQuestionTableAdapter {

    private Context mContext;
    /**
     * The shared instance, created on the first getInstance call and returned unchanged
     * afterwards, whatever context later callers pass.
     */
    private static FormQuestionTableAdapter mInstance;

    private FormQuestionTableAdapter(Context context) { mContext = context; }

    public static FormQuestionTableAdapter getInstance(Context context){
        // Keeping the application context rather than the caller's stops this long-lived static
        // instance from holding a shorter-lived context such as an Activity.
        if(mInstance==null) mInstance = new FormQuestionTableAdapter(context.getApplicationContext());
        return mInstance;
    }

    // Nom de la table
    public static final String TABLE_NAME       = "form_questions";

    /**
     * These column names are concatenated into CREATE_TABLE when the class initialises, and the
     * same names are used as ContentValues keys and cursor lookups below, so both sides must
     * agree.
     */
    public static String COL_ID                 = "id";
    public static String COL_TYPE               = "type_id";
    public static String COL_TITLE              = "title";
    public static String COL_PERE_ID            = "pere_id";
    public static String COL_CHILD_TYPE         = "child_type";
    public static String COL_FILE               = "file";
    public static String COL_FILE2              = "file2";
    public static String COL_IS_OBLI            = "is_obli";
    public static String COL_DISPLAY            = "display";
    public static String COL_STEP_ID            = "step_id";
    public static String COL_NEXT               = "next";
    public static String COL_PHOTO_SIZE         = "photo_size";
    public static String COL_IS_DATE            = "is_date";
    public static String COL_COLOR_FILL         = "color_fill";
    public static String COL_COLOR_BACKGROUND   = "color_back";
    public static String COL_CATEGORY           = "category";
    public static String COL_FORM_ID            = "form_id";
    public static String COL_ORDER              = "q_order";
    public static String COL_QFORMAT            = "q_format";
    public static String COL_QTYPE              = "q_type";
    public static String COL_CIVILITY           = "civility";
    public static String COL_EVENT_LINKED_QID   = "event_linked_qid";

    /**
     * Question limit settings: a limit value, its type, a message, lower and upper bounds, and two
     * numeric fields, stored as text except the two nb columns.
     */
    public static String COL_LIMIT              = "quest_limit";
    public static String COL_LIMIT_TYPE         = "quest_limit_type";
    public static String COL_LIMIT_MESSAGE      = "quest_limit_message";
    public static String COL_NB1                = "nb1";
    public static String COL_NB2                = "nb2";
    public static String COL_LIMIT_INF          = "quest_limit_inf";
    public static String COL_LIMIT_SUP          = "quest_limit_sup";

    /**
     * SQL to create table questions
     */
    public static final String CREATE_TABLE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("
            +COL_ID+" integer primary key, "
            +COL_FORM_ID+" integer default 0, "
            +COL_TYPE+" text, "
            +COL_TITLE+" text, "
            +COL_PERE_ID+" text, "
            +COL_CHILD_TYPE+" integer default 0, "
            +COL_FILE+" text, "
            +COL_FILE2+" text, "
            +COL_IS_OBLI+" text, "
            +COL_DISPLAY+" text, "
            +COL_NEXT+" text, "
            +COL_PHOTO_SIZE+" integer default 0, "
            +COL_IS_DATE+" integer default 0, "
            +COL_COLOR_FILL+" text, "
            +COL_COLOR_BACKGROUND+" text, "
            +COL_CATEGORY+" text,"
            +COL_ORDER+"  integer,"
            +COL_QFORMAT+"  text,"
            +COL_QTYPE+"  text,"
            +COL_EVENT_LINKED_QID+"  integer,"
            +COL_STEP_ID+"  integer,"
            +COL_CIVILITY+"  integer,"

            +COL_LIMIT+"  text,"
            +COL_LIMIT_TYPE+"  text,"
            +COL_LIMIT_MESSAGE+"  text,"
            +COL_NB1+"  integer,"
            +COL_NB2+"  integer,"
            +COL_LIMIT_INF+"  text,"
            +COL_LIMIT_SUP+"  text)";

    /**
     * Builds one ContentValues per question, at the same index as in the list, and sends them in a
     * single bulkInsert. The form id comes from each question's own getFormId(). An empty list
     * sends a zero-length array. The returned count is whatever the provider's bulkInsert reports.
     */
    public int add(List<FormQuestion> listForm) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] listValues = new ContentValues[listForm.size()];

        for(int i = 0; i< listForm.size(); i++){
            FormQuestion form = listForm.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID , form.getId());
            values.put(COL_FORM_ID, form.getFormId());
            values.put(COL_TYPE, form.getType());
            values.put(COL_TITLE, form.getTitle());
            values.put(COL_PERE_ID, form.getItemIdPere());
            values.put(COL_CHILD_TYPE, form.getChildType());
            values.put(COL_FILE, form.getFile());
            values.put(COL_FILE2, form.getFile2());
            values.put(COL_IS_OBLI, form.getIsRequired());
            values.put(COL_DISPLAY, form.getDisplayType());
            values.put(COL_NEXT, form.getNext());
            values.put(COL_PHOTO_SIZE, form.getPhotoSize());
            values.put(COL_CATEGORY, form.getCategoryId());
            values.put(COL_COLOR_FILL, form.getColorFill());
            values.put(COL_COLOR_BACKGROUND, form.getColorBG());
            values.put(COL_ORDER, form.getOrder());
            values.put(COL_QFORMAT, form.getQuestionFormat());
            values.put(COL_QTYPE, form.getQuestionType());
            values.put(COL_EVENT_LINKED_QID, form.getEventLinkedQuestionId());
            values.put(COL_STEP_ID, form.getStepId());
            // The boolean is stored as 1 or 0; getFormFromCursor reads it back as true only when
            // the column equals 1.
            values.put(COL_IS_DATE, form.isDate()?1:0);
            values.put(COL_CIVILITY, form.getCivility());

            values.put(COL_LIMIT, form.getQuestionLimit());
            values.put(COL_LIMIT_TYPE, form.getQuestionLimitType());
            values.put(COL_LIMIT_MESSAGE, form.getQuestionLimitMessage());
            values.put(COL_LIMIT_INF, form.getQuestionLimitINF());
            values.put(COL_LIMIT_SUP, form.getQuestionLimitSUP());
            values.put(COL_NB1, form.getQuestNb1());
            values.put(COL_NB2, form.getQuestNb2());

            listValues[i] = values;
        }

        return mContext.getContentResolver().bulkInsert(uri, listValues);
    }

    /**
     * Writes one question under the given formId, which overrides the question's own form id. It
     * queries for an existing row with the same id, updates that row if one is found and inserts
     * otherwise. It costs two provider calls per question.
     */
    public void addOrUpdate(FormQuestion form, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues values = new ContentValues();
        values.put(COL_ID , form.getId());
        values.put(COL_FORM_ID, formId);
        values.put(COL_TYPE, form.getType());
        values.put(COL_TITLE, form.getTitle());
        values.put(COL_PERE_ID, form.getItemIdPere());
        values.put(COL_CHILD_TYPE, form.getChildType());
        values.put(COL_FILE, form.getFile());
        values.put(COL_FILE2, form.getFile2());
        values.put(COL_IS_OBLI, form.getIsRequired());
        values.put(COL_DISPLAY, form.getDisplayType());
        values.put(COL_NEXT, form.getNext());
        values.put(COL_PHOTO_SIZE, form.getPhotoSize());
        values.put(COL_CATEGORY, form.getCategoryId());
        values.put(COL_COLOR_FILL, form.getColorFill());
        values.put(COL_COLOR_BACKGROUND, form.getColorBG());
        values.put(COL_IS_DATE, form.isDate()?1:0);
        values.put(COL_ORDER, form.getOrder());
        values.put(COL_QFORMAT, form.getQuestionFormat());
        values.put(COL_QTYPE, form.getQuestionType());
        values.put(COL_STEP_ID, form.getStepId());
        values.put(COL_EVENT_LINKED_QID, form.getEventLinkedQuestionId());
        values.put(COL_CIVILITY, form.getCivility());

        values.put(COL_LIMIT, form.getQuestionLimit());
        values.put(COL_LIMIT_TYPE, form.getQuestionLimitType());
        values.put(COL_LIMIT_MESSAGE, form.getQuestionLimitMessage());
        values.put(COL_LIMIT_INF, form.getQuestionLimitINF());
        values.put(COL_LIMIT_SUP, form.getQuestionLimitSUP());
        values.put(COL_NB1, form.getQuestNb1());
        values.put(COL_NB2, form.getQuestNb2());

        // The id is passed as a bound argument to the "id=?" selection, and the same argument
        // array is reused for the update.
        String[] selectionArgs = new String[]{String.valueOf(form.getId())};
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{FormQuestionTableAdapter.COL_ID}, FormQuestionTableAdapter.COL_ID+"=?",selectionArgs,null);
        // moveToFirst is true only when at least one row with this id exists, which chooses update
        // over insert.
        if(cursor.moveToFirst()){
            mContext.getContentResolver().update(uri, values, FormQuestionTableAdapter.COL_ID+"=?",selectionArgs);
        }else {
            mContext.getContentResolver().insert(uri, values);
        }
        cursor.close();
    }


    /**
     * A null selection deletes every row of the table. The result is true only if at least one row
     * was removed, so clearing an empty table returns false.
     */
    public boolean clear(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null,null)>0;
    }

    /**
     * Returns the top-level questions of one form, with section children nested under their "SE"
     * parents. When withQuestionAnswers is set, answers are loaded for the given form and record,
     * and each section parent also receives per-section clones of its children.
     */
    public ArrayList<FormQuestion> getQuestions(long formId, long recordId, boolean withQuestionAnswers){
        ArrayList<FormQuestion> questions = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // formId is a long, so concatenating it gives a plain numeric condition. Rows come back
        // ascending by q_order, and that order is kept in both the top-level list and each
        // parent's children.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        // Section parents keyed by their string id. A TreeMap iterates keys as strings, so "10" is
        // visited before "9" in the section pass.
        Map<String, FormQuestion> pereQuestions = new TreeMap<>();
        while (cursor.moveToNext()){
            // Each row is mapped, then one item query runs for it, plus one answer query when
            // answers are requested. Every "SE" question is registered as a possible parent before
            // any nesting happens.
            FormQuestion question = getFormFromCursor(cursor);    //Get question from cursor
            //Load question items
            question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));

            // Si demandé on récupère les réponses liées
            if(withQuestionAnswers) question.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), formId, recordId, question.getSectionId()));

            // Si question type section on l'ajoute aux pere
            if(question.getType().equals("SE")) pereQuestions.put(question.getId(), question);

            //Add to formQuestions
            questions.add(question);
        }

        //Add question to pere
        for(int i = 0; i< questions.size(); ++i){
            FormQuestion question = questions.get(i);
            // A question is nested only when its parent id is non-null, not "0", and names an "SE"
            // question of this same form. Otherwise it stays at the top level.
            if(question.getItemIdPere()!=null && !question.getItemIdPere().equals("0") && pereQuestions.containsKey(question.getItemIdPere())){
                //Remove from questions
                questions.remove(question);
                //Add to childs
                pereQuestions.get(question.getItemIdPere()).getChildQuestions().add(question);
                // Removing shifts later elements left by one, so the index is stepped back. For
                // example, in [A,B,C] removing B at i=1 puts C at index 1; i becomes 0, then the
                // loop's ++i returns to 1 and checks C instead of skipping it.
                --i;
            }
        }

        // Dans le cas des sections on doit dupliquer les questions autant de fois qu'il y a de sections
        if(withQuestionAnswers) {
            // The map still holds every section parent, including one that was itself nested under
            // another section, so nested sections also get their clones.
            for (String pereKey : pereQuestions.keySet()) {
                FormQuestion pere = pereQuestions.get(pereKey);
                if (pere.getChildQuestions().size() > 0) {
                    // Snapshot of the original children taken before any clones are appended. Each
                    // section pass therefore clones only the originals, not clones added by
                    // earlier passes.
                    List<FormQuestion> children = new ArrayList<>(pere.getChildQuestions());
                    // For each section id recorded for this parent, form and record, every
                    // original child is cloned. With 2 children and 3 section ids, 6 clones are
                    // appended and the originals stay, so the parent ends with 8 children.
                    for (long sectionId : FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(pere.getId(), formId, recordId)) {
                        for (FormQuestion child : children) {
                            FormQuestion childSection = child.clone();
                            // The clone is tagged with its section id, and its answers are then
                            // fetched for that parent and section, so each copy carries only that
                            // section's answers.
                            childSection.setSectionId(sectionId);
                            childSection.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(childSection.getId(), formId, recordId, pere.getId(), sectionId));
                            pere.getChildQuestions().add(childSection);
                        }
                    }
                }
            }
        }

        // The cursor was fully consumed by the first loop. It is closed only after the nesting and
        // section passes.
        cursor.close();
        return questions;
    }

    /**
     * Get question list for form
     */
    public ArrayList<FormQuestion> getQuestions2(long formId, String recordKey, boolean withQuestionAnswers){
        // Same steps as getQuestions, except that answers come from
        // FormQuestionAnswers2TableAdapter keyed by a string record key instead of a form id and
        // record id.
        ArrayList<FormQuestion> questions = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        Map<String, FormQuestion> pereQuestions = new TreeMap<>();
        while (cursor.moveToNext()){
            FormQuestion question = getFormFromCursor(cursor);    //Get question from cursor
            //Load question items
            question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));

            // Si demandé on récupère les réponses liées
            if(withQuestionAnswers) question.getAnswers().addAll(FormQuestionAnswers2TableAdapter.getInstance(mContext).getAnswers(question.getId(), recordKey));

            // Si question type section on l'ajoute aux pere
            if(question.getType().equals("SE")) pereQuestions.put(question.getId(), question);

            //Add to formQuestions
            questions.add(question);
        }

        //Add question to pere
        for(int i = 0; i< questions.size(); ++i){
            FormQuestion question = questions.get(i);
            if(question.getItemIdPere()!=null && !question.getItemIdPere().equals("0") && pereQuestions.containsKey(question.getItemIdPere())){
                //Remove from questions
                questions.remove(question);
                //Add to childs
                pereQuestions.get(question.getItemIdPere()).getChildQuestions().add(question);
                // Steps back after a removal so that the element shifted into index i is not
                // skipped. The trace is the same as in getQuestions.
                --i;
            }
        }

        // Dans le cas des sections on doit dupliquer les questions autant de fois qu'il y a de sections
        if(withQuestionAnswers) {
            for (String pereKey : pereQuestions.keySet()) {
                FormQuestion pere = pereQuestions.get(pereKey);
                // The decision here comes from the parent's linked questions, not its child list.
                // Clones of those linked questions are appended to the child list, so the list
                // being iterated is not the one that grows.
                if (pere.getLinkedQuestions().size() > 0) {
                    // For each section id stored for this parent under the record key, one clone
                    // is made per linked question.
                    for (long sectionId : FormQuestionAnswers2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(pere.getId(), recordKey)) {
                        for (FormQuestion child : pere.getLinkedQuestions()) {
                            FormQuestion childSection = child.clone();
                            childSection.setSectionId(sectionId);
                            // Each clone gets the answers for its own id, the record key, the
                            // parent id and this section id.
                            childSection.getAnswers().addAll(FormQuestionAnswers2TableAdapter.getInstance(mContext).getAnswers(childSection.getId(), recordKey, pere.getId(), sectionId));
                            pere.getChildQuestions().add(childSection);
                        }
                    }
                }
            }
        }

        cursor.close();
        return questions;
    }

    /**
     * Maps the current cursor row into a new FormQuestion by looking up each column by name. Both
     * callers query with a null projection, so every column is present. For questions with child
     * type 1 it runs one extra query for linked items.
     */
    private FormQuestion getFormFromCursor(Cursor cursor) {
        FormQuestion f = new FormQuestion();
        f.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        f.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        f.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        f.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));
        f.setChildType(cursor.getInt(cursor.getColumnIndex(COL_CHILD_TYPE)));
        f.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        f.setFile2(cursor.getString(cursor.getColumnIndex(COL_FILE2)));
        // The description is filled from the file column as well; CREATE_TABLE has no separate
        // description column.
        f.setDescription(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        f.setIsRequired(cursor.getString(cursor.getColumnIndex(COL_IS_OBLI)));
        f.setDisplayType(cursor.getString(cursor.getColumnIndex(COL_DISPLAY)));
        f.setNext(cursor.getString(cursor.getColumnIndex(COL_NEXT)));
        f.setPhotoSize(cursor.getInt(cursor.getColumnIndex(COL_PHOTO_SIZE)));
        f.setCategoryId(cursor.getString(cursor.getColumnIndex(COL_CATEGORY)));
        f.setColorFill(cursor.getString(cursor.getColumnIndex(COL_COLOR_FILL)));
        f.setColorBG(cursor.getString(cursor.getColumnIndex(COL_COLOR_BACKGROUND)));
        // The order is read back as a string even though q_order is declared as an integer column.
        f.setOrder(cursor.getString( cursor.getColumnIndex(COL_ORDER)));
        f.setQuestionType(cursor.getString( cursor.getColumnIndex(COL_QTYPE)));
        f.setQuestionFormat(cursor.getString( cursor.getColumnIndex(COL_QFORMAT)));
        f.setEventLinkedQuestionId(cursor.getLong( cursor.getColumnIndex(COL_EVENT_LINKED_QID)));
        // Only a stored 1 gives true; 0 or any other value gives false.
        f.setIsDate(cursor.getInt(cursor.getColumnIndex(COL_IS_DATE)) == 1);
        f.setStepId(cursor.getLong( cursor.getColumnIndex(COL_STEP_ID)));
        f.setCivility(cursor.getInt( cursor.getColumnIndex(COL_CIVILITY)));

        f.setQuestionLimit(cursor.getString(cursor.getColumnIndex(COL_LIMIT)));
        f.setQuestionLimitType(cursor.getString(cursor.getColumnIndex(COL_LIMIT_TYPE)));
        f.setQuestionLimitMessage(cursor.getString(cursor.getColumnIndex(COL_LIMIT_MESSAGE)));
        f.setQuestionLimitINF(cursor.getString(cursor.getColumnIndex(COL_LIMIT_INF)));
        f.setQuestionLimitSUP(cursor.getString(cursor.getColumnIndex(COL_LIMIT_SUP)));
        f.setQuestNb1(cursor.getLong(cursor.getColumnIndex(COL_NB1)));
        f.setQuestNb2(cursor.getLong(cursor.getColumnIndex(COL_NB2)));

        //Check for dynamic question items
        if(f.getChildType() == 1){
            ArrayList<String> items = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(f.getId());
            if(items.size()>0) f.setChildQuestionItemId(TextUtils.join(";", items));
        }

        return f;
    }
}
