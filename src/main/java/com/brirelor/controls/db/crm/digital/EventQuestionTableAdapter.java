/*
 * Stores form questions in the "digitals_events_form_questions" table and reads them back, always
 * going through the app's content provider at CONTENT_URI plus the table name rather than opening
 * the database directly. Writes happen either as one bulk insert of a whole list or as a
 * per-question update-or-insert keyed on the id. Every read selects one form's rows sorted by
 * q_order and turns each row into a FormQuestion through getFormFromCursor, which also loads
 * linked item ids when the child type is 1. The three getQuestions variants then attach each
 * question's items and, on request, answers taken from one of three answer tables.
 */
package com.brirelor.controls.db.crm.digital;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.objects.FormQuestion;

import java.util.ArrayList;
import java.util.List;

public class EventQuestionTableAdapter {
    /**
     * One shared instance for the whole process, created on the first getInstance call and reused
     * afterwards.
     */
    private static EventQuestionTableAdapter mInstance = null;
    public static final String TABLE_NAME = "digitals_events_form_questions";
    /**
     * CREATE_TABLE is built from these values once, when the class is initialized, and the queries
     * below reuse the same names, so the schema text and the query text must stay in step.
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
    public static String COL_CATEGORY = "category";
    public static String COL_COLOR_FILL = "color_fill";
    public static String COL_COLOR_BACKGROUND = "color_back";
    public static String COL_ORDER = "q_order";
    public static String COL_NB1 = "nb1";
    public static String COL_NB2 = "nb2";
    private Context mContext;
 
    /**
     * Declaring id as integer primary key lets addOrUpdate find a question by id alone. Column
     * order here differs from the field order, which does no harm because rows are always read by
     * column name.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + COL_ID + " integer primary key, "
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
            + COL_NB1 + " integer default 0, "
            + COL_NB2 + " integer default 0, "
            + COL_COLOR_FILL + " text, "
            + COL_COLOR_BACKGROUND + " text, "
            + COL_CATEGORY + " text,"
            + COL_ORDER + "  integer)";

    /**
     * Private so that instances come only from getInstance.
     */
    private EventQuestionTableAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first caller's context is used, and it is reduced to the application context so the
     * shared instance never holds an Activity.
     */
    public static EventQuestionTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new EventQuestionTableAdapter(
                    context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Builds one ContentValues per question in list order and hands the whole array to bulkInsert.
     * The form id comes from each question here, whereas addOrUpdate takes it as a parameter. An
     * empty list produces a zero-length array. The return value is the row count the provider
     * reports.
     */
    public int add(List<FormQuestion> formQuestions) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] arrayValues = new ContentValues[formQuestions.size()];
        for (int i = 0; i < formQuestions.size(); i++) {
            FormQuestion question = formQuestions.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, question.getId());
            values.put(COL_FORM_ID, question.getFormId());
            values.put(COL_TYPE, question.getType());
            values.put(COL_TITLE, question.getTitle());
            values.put(COL_PERE_ID, question.getItemIdPere());
            values.put(COL_CHILD_TYPE, question.getChildType());
            values.put(COL_FILE, question.getFile());
            values.put(COL_FILE2, question.getFile2());
            values.put(COL_IS_OBLI, question.getIsRequired());
            values.put(COL_DISPLAY, question.getDisplayType());
            values.put(COL_NEXT, question.getNext());
            values.put(COL_PHOTO_SIZE, question.getPhotoSize());
            values.put(COL_CATEGORY, question.getCategoryId());
            values.put(COL_COLOR_FILL, question.getColorFill());
            values.put(COL_COLOR_BACKGROUND, question.getColorBG());
            values.put(COL_ORDER, question.getOrder());
            values.put(COL_NB1, question.getQuestNb1());
            values.put(COL_NB2, question.getQuestNb2());
            arrayValues[i] = values;
        }
        int r = mContext.getContentResolver().bulkInsert(uri, arrayValues);
        // The extra count only feeds the printed line below and does not change the returned
        // value.
        int eventcatsItemsSize = getCount();
        System.out.println("eventcatsItemsSize: " + eventcatsItemsSize);
        return r;
    }

    /**
     * The formId argument replaces whatever form id the question carries, so a question can be
     * filed under a different form. The values are built first so that the same set serves both
     * the update branch and the insert branch.
     */
    public void addOrUpdate(FormQuestion question, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_ID, question.getId());
        values.put(COL_FORM_ID, formId);
        values.put(COL_TYPE, question.getType());
        values.put(COL_TITLE, question.getTitle());
        values.put(COL_PERE_ID, question.getItemIdPere());
        values.put(COL_CHILD_TYPE, question.getChildType());
        values.put(COL_FILE, question.getFile());
        values.put(COL_FILE2, question.getFile2());
        values.put(COL_IS_OBLI, question.getIsRequired());
        values.put(COL_DISPLAY, question.getDisplayType());
        values.put(COL_NEXT, question.getNext());
        values.put(COL_PHOTO_SIZE, question.getPhotoSize());
        values.put(COL_CATEGORY, question.getCategoryId());
        values.put(COL_COLOR_FILL, question.getColorFill());
        values.put(COL_COLOR_BACKGROUND, question.getColorBG());
        values.put(COL_ORDER, question.getOrder());
        values.put(COL_NB1, question.getQuestNb1());
        values.put(COL_NB2, question.getQuestNb2());
        // The selection is built by joining the id into the text, for example id 42 gives "id=42",
        // and only the id column is fetched because the check is only for existence.
        Cursor cursor = mContext.getContentResolver().query(uri,
                new String[]{COL_ID}, COL_ID + "=" + question.getId(), null,
                null);
        // moveToFirst is false on an empty cursor, so an unknown id takes the insert branch. A
        // known id updates that row in place, which keeps the primary key from being inserted
        // twice.
        if (cursor.moveToFirst()) {
            mContext.getContentResolver().update(uri, values,
                    COL_ID + "=" + question.getId(), null);
        } else {
            mContext.getContentResolver().insert(uri, values);
        }
        // The cursor is closed only after the write, since it is no longer needed once the branch
        // is chosen.
        cursor.close();
    }

    /**
     * Deletes every row in the table. Returns true only when at least one row was removed, so an
     * already empty table gives false.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Deletes only the rows of the given form. Returns false when that form had no rows.
     */
    public boolean remove(long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formId,
                null) > 0;
    }

    /**
     * Returns plain questions for one form, ordered by q_order, with no items or answers attached.
     * An unknown form gives an empty list.
     */
    public ArrayList<FormQuestion> getByFormId(long formId) {
        ArrayList<FormQuestion> questions = new ArrayList<FormQuestion>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null,
                COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (cursor.moveToNext()) {
            questions.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return questions;
    }

    /**
     * For each question of the form, in q_order, the item table's rows for that question id are
     * appended to getQuestions(). When isFillAnswers is set, the answers matching both the
     * question id and the id argument are appended to getAnswers(). Each question costs one or two
     * extra queries.
     */
    public ArrayList<FormQuestion> getQuestions(long formId, long id,
                                                boolean isFillAnswers) {
        ArrayList<FormQuestion> questions = new ArrayList<FormQuestion>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null,
                COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            question.getQuestions().addAll(
                    EventQuestionItemTableAdapter.getInstance(this.mContext)
                            .getAnswers(question.getId()));
            if (isFillAnswers) {
                question.getAnswers().addAll(
                        EventQuestionAnswersTableAdapter.getInstance(
                                this.mContext).getAnswers(question.getId(), id));
            }
            questions.add(question);
        }
        cursor.close();
        return questions;
    }

    /**
     * Same steps as getQuestions, except that the answers come from
     * EventQuestionAnswers2TableAdapter.
     */
    public ArrayList<FormQuestion> getQuestions2(long formId, long id, boolean isFillAnswers) {
        ArrayList<FormQuestion> questions = new ArrayList<FormQuestion>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null,
                COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            question.getQuestions().addAll(
                    EventQuestionItemTableAdapter.getInstance(this.mContext)
                            .getAnswers(question.getId()));
            if (isFillAnswers) {
                question.getAnswers().addAll(
                        EventQuestionAnswers2TableAdapter.getInstance(this.mContext).getAnswers(question.getId(), id));
            }
            questions.add(question);
        }
        cursor.close();
        return questions;
    }

    /**
     * Same steps as getQuestions, except that the answers come from
     * EventTemplateQuestionAnswersTableAdapter.
     */
    public ArrayList<FormQuestion> getQuestions3(long formId, long id,
                                                boolean isFillAnswers) {
        ArrayList<FormQuestion> questions = new ArrayList<FormQuestion>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null,
                COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            question.getQuestions().addAll(
                    EventQuestionItemTableAdapter.getInstance(this.mContext)
                            .getAnswers(question.getId()));
            if (isFillAnswers) {
                question.getAnswers().addAll(
                        EventTemplateQuestionAnswersTableAdapter.getInstance(
                                this.mContext).getAnswers(question.getId(), id));
            }
            questions.add(question);
        }
        cursor.close();
        return questions;
    }

    /**
     * Counts all rows in the table; the empty selection and empty sort order put no filter and no
     * ordering on the query.
     */
    public int getCount() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, "", null,
                "");
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // PRIVATE METHODS
    private FormQuestion getFormFromCursor(Cursor cursor) {
        // Maps the cursor's current row by column name, so callers must query all columns, which
        // each caller here does with a null projection.
        FormQuestion formQuestion = new FormQuestion();
        formQuestion.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        formQuestion.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        formQuestion.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        formQuestion.setItemIdPere(cursor.getString(cursor
                .getColumnIndex(COL_PERE_ID)));
        formQuestion.setChildType(cursor.getInt(cursor
                .getColumnIndex(COL_CHILD_TYPE)));
        formQuestion.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        formQuestion.setFile2(cursor.getString(cursor.getColumnIndex(COL_FILE2)));
        // The description is filled from the file column, so it always equals the file value; the
        // table has no column of its own for a description.
        formQuestion.setDescription(cursor.getString(cursor
                .getColumnIndex(COL_FILE)));
        formQuestion.setIsRequired(cursor.getString(cursor
                .getColumnIndex(COL_IS_OBLI)));
        formQuestion.setDisplayType(cursor.getString(cursor
                .getColumnIndex(COL_DISPLAY)));
        formQuestion.setNext(cursor.getString(cursor.getColumnIndex(COL_NEXT)));
        formQuestion.setPhotoSize(cursor.getInt(cursor
                .getColumnIndex(COL_PHOTO_SIZE)));
        formQuestion.setCategoryId(cursor.getString(cursor
                .getColumnIndex(COL_CATEGORY)));
        formQuestion.setColorFill(cursor.getString(cursor
                .getColumnIndex(COL_COLOR_FILL)));
        formQuestion.setColorBG(cursor.getString(cursor
                .getColumnIndex(COL_COLOR_BACKGROUND)));
        // q_order is declared integer but read as a string, so the stored number arrives as text,
        // for example 3 becomes "3".
        formQuestion.setOrder(cursor.getString(cursor.getColumnIndex(COL_ORDER)));
        formQuestion
                .setQuestNb1(cursor.getLong(cursor.getColumnIndex(COL_NB1)));
        formQuestion
                .setQuestNb2(cursor.getLong(cursor.getColumnIndex(COL_NB2)));
        // Only questions with child type 1 look up linked items. The returned ids are joined with
        // ";", so ["12","15"] becomes "12;15". An empty result leaves the child item id unset.
        if (formQuestion.getChildType() == 1) {
            ArrayList<String> questionChilds = EventQuestionLinkedItemTableAdapter
                    .getInstance(this.mContext).getLinkedItem(
                            formQuestion.getId());
            if (questionChilds.size() > 0) {
                formQuestion.setChildQuestionItemId(TextUtils.join(";",
                        questionChilds));
            }
        }
        return formQuestion;
    }
}
