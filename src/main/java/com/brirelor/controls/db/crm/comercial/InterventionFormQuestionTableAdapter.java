/*
 * Stores the questions of intervention forms and assembles a form for display by joining its
 * questions with their items, linked items and saved answers. add writes a whole list in one
 * bulkInsert under one form id. getQuestions reads a form's questions sorted by q_order. For each
 * row, getFormFromCursor fills a FormQuestion and, when the child type is 1, pulls the linked item
 * ids from the linked-item adapter. getQuestions then attaches the question's items from the item
 * adapter and, when asked, its answers for a saved id from the answers adapter. Each of these
 * adapters is a lazily created single instance holding the application context.
 */
package com.brirelor.controls.db.crm.comercial;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.objects.FormQuestion;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of the intervention forms.
 */
public class InterventionFormQuestionTableAdapter {

    public static final String TABLE_NAME = "intervention_form_questions";

    /**
     * Each column maps one to one onto a FormQuestion field in add and in getFormFromCursor, so a
     * new column has to be added in CREATE_TABLE, add and getFormFromCursor together.
     */
    public static String COL_ID                 = "id";
    public static String COL_TYPE               = "type_id";
    public static String COL_TITLE              = "title";
    public static String COL_PERE_ID            = "pere_id";
    public static String COL_CHILD_TYPE         = "child_type";
    public static String COL_FILE               = "file";
    public static String COL_FILE2              = "file2";
    /**
     * Stored as text, so the required flag keeps whatever string getIsRequired returns.
     */
    public static String COL_IS_OBLI            = "is_obli";
    public static String COL_DISPLAY            = "display";
    public static String COL_STEP_ID            = "step_id";
    public static String COL_NEXT               = "next";
    public static String COL_PHOTO_SIZE         = "photo_size";
    /**
     * Holds 1 or 0: add writes 1 for true, and getFormFromCursor treats only a stored 1 as true.
     */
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
     * The limit columns hold the value, type, message and lower and upper bounds as text, and nb1
     * and nb2 as integers; this adapter only stores and restores them and applies none of them.
     */
    public static String COL_LIMIT              = "quest_limit";
    public static String COL_LIMIT_TYPE         = "quest_limit_type";
    public static String COL_LIMIT_MESSAGE      = "quest_limit_message";
    public static String COL_NB1                = "nb1";
    public static String COL_NB2                = "nb2";
    public static String COL_LIMIT_INF          = "quest_limit_inf";
    public static String COL_LIMIT_SUP          = "quest_limit_sup";

    /**
     * id is an integer primary key, so a question id can appear once across all forms, not once
     * per form; form_id, child_type, photo_size and is_date default to 0.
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

    private static InterventionFormQuestionTableAdapter mInstance;
    private final Context mContext;

    private InterventionFormQuestionTableAdapter(Context context) {
        mContext = context;
    }

    public static InterventionFormQuestionTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new InterventionFormQuestionTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }


    /**
     * Writes all questions in one bulkInsert, each tagged with formId, and returns the count the
     * provider reports; an empty list writes nothing.
     */
    public int add(List<FormQuestion> questions, long formId) {
        ContentValues[] rows = new ContentValues[questions.size()];
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion form = questions.get(i);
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
            values.put(COL_ORDER, form.getOrder());
            values.put(COL_QFORMAT, form.getQuestionFormat());
            values.put(COL_QTYPE, form.getQuestionType());
            values.put(COL_EVENT_LINKED_QID, form.getEventLinkedQuestionId());
            values.put(COL_STEP_ID, form.getStepId());
            // The boolean is turned into 1 or 0 here, which matches the == 1 test in
            // getFormFromCursor.
            values.put(COL_IS_DATE, form.isDate()?1:0);
            values.put(COL_CIVILITY, form.getCivility());
            values.put(COL_LIMIT, form.getQuestionLimit());
            values.put(COL_LIMIT_TYPE, form.getQuestionLimitType());
            values.put(COL_LIMIT_MESSAGE, form.getQuestionLimitMessage());
            values.put(COL_LIMIT_INF, form.getQuestionLimitINF());
            values.put(COL_LIMIT_SUP, form.getQuestionLimitSUP());
            values.put(COL_NB1, form.getQuestNb1());
            values.put(COL_NB2, form.getQuestNb2());
            rows[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(getUri(), rows);
    }

    /**
     * Deletes the questions of every form; returns true only when rows were removed.
     */
    public boolean clear() {
        return mContext.getContentResolver().delete(getUri(), null, null) > 0;
    }

    /**
     * The questions of the form in their order, each with its items and, when asked, the answers
     * saved under savedId.
     */
    public ArrayList<FormQuestion> getQuestions(long formId, long savedId, boolean withAnswers) {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        // q_order is an integer column, so sorting on it compares numbers: orders 2 and 10 come
        // out as 2 then 10, not in text order.
        Cursor cursor = mContext.getContentResolver().query(getUri(), null, COL_FORM_ID + "=?", new String[]{String.valueOf(formId)}, COL_ORDER);
        // A missing cursor gives an empty list, never null.
        if (cursor == null) return questions;
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            // Items are loaded for every question, whatever withAnswers says, which costs one
            // extra provider query per question.
            question.getQuestions().addAll(InterventionFormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
            // When withAnswers is false, savedId is not used and the answers list is left as
            // FormQuestion built it.
            if (withAnswers) {
                // Answers are filtered by this question's id and savedId, so answers stored under
                // another saved form are not mixed in.
                question.getAnswers().addAll(InterventionFormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), savedId));
            }
            questions.add(question);
        }
        cursor.close();
        return questions;
    }

    private Uri getUri() {
        return Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
    }

    /**
     * Rebuilds one FormQuestion from the current row. The integer id column is read with
     * getString, so an id of 42 comes back as "42", which is the form the item and answer lookups
     * take.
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
        f.setDescription(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        f.setIsRequired(cursor.getString(cursor.getColumnIndex(COL_IS_OBLI)));
        f.setDisplayType(cursor.getString(cursor.getColumnIndex(COL_DISPLAY)));
        f.setNext(cursor.getString(cursor.getColumnIndex(COL_NEXT)));
        f.setPhotoSize(cursor.getInt(cursor.getColumnIndex(COL_PHOTO_SIZE)));
        f.setCategoryId(cursor.getString(cursor.getColumnIndex(COL_CATEGORY)));
        f.setColorFill(cursor.getString(cursor.getColumnIndex(COL_COLOR_FILL)));
        f.setColorBG(cursor.getString(cursor.getColumnIndex(COL_COLOR_BACKGROUND)));
        f.setOrder(cursor.getString( cursor.getColumnIndex(COL_ORDER)));
        f.setQuestionType(cursor.getString( cursor.getColumnIndex(COL_QTYPE)));
        f.setQuestionFormat(cursor.getString( cursor.getColumnIndex(COL_QFORMAT)));
        f.setEventLinkedQuestionId(cursor.getLong( cursor.getColumnIndex(COL_EVENT_LINKED_QID)));
        // Only a stored 1 sets the date flag; any other value leaves it false.
        f.setIsDate(cursor.getInt(cursor.getColumnIndex(COL_IS_DATE)) == 1);
        f.setStepId(cursor.getLong( cursor.getColumnIndex(COL_STEP_ID)));
        f.setCivility(cursor.getInt( cursor.getColumnIndex(COL_CIVILITY)));

        // The limit values are read back as the text they were stored as, with no parsing.
        f.setQuestionLimit(cursor.getString(cursor.getColumnIndex(COL_LIMIT)));
        f.setQuestionLimitType(cursor.getString(cursor.getColumnIndex(COL_LIMIT_TYPE)));
        f.setQuestionLimitMessage(cursor.getString(cursor.getColumnIndex(COL_LIMIT_MESSAGE)));
        f.setQuestionLimitINF(cursor.getString(cursor.getColumnIndex(COL_LIMIT_INF)));
        f.setQuestionLimitSUP(cursor.getString(cursor.getColumnIndex(COL_LIMIT_SUP)));
        f.setQuestNb1(cursor.getLong(cursor.getColumnIndex(COL_NB1)));
        f.setQuestNb2(cursor.getLong(cursor.getColumnIndex(COL_NB2)));

        //Check for dynamic question items
        if(f.getChildType() == 1){
            // Only questions with child type 1 reach this lookup, which is keyed by the question's
            // own id.
            ArrayList<String> items = InterventionFormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(f.getId());
            // Joins the ids with ";", so ["7", "9"] gives "7;9"; when no linked rows exist, the
            // child item id is left unset.
            if(items.size()>0) f.setChildQuestionItemId(TextUtils.join(";", items));
        }

        return f;
    }
}
