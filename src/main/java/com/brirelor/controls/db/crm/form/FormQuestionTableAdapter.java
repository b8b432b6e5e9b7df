/*
 * Stores FormQuestion objects in the form_questions table and rebuilds them, optionally with their
 * items, answers and linked item ids. Writes go through bulk add or through a per-question
 * addOrUpdate that checks whether the id already exists. Reads are ordered by q_order.
 * getFormFromCursor is the single place where rows become objects. For child type 1 it consults
 * FormQuestionLinkedItemTableAdapter. getQuestions also pulls items from
 * FormQuestionItemTableAdapter and, on request, answers from FormQuestionAnswersTableAdapter, so
 * each linked table must already be filled for a full question to be built.
 */
package com.brirelor.controls.db.crm.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.objects.FormQuestion;

import java.util.ArrayList;
import java.util.List;

public class FormQuestionTableAdapter {

    public static final String TABLE_NAME = "form_questions";

    public static String COL_ID = "id";
    public static String COL_FORM_ID = "form_id";
    public static String COL_ORDER = "q_order";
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
    public static String COL_IS_ADMIN = "is_admin";
    public static String COL_IS_UPDATE = "is_update";
    public static String COL_IS_MULTIPLE = "is_multiple";
    public static String COL_IS_DELETE = "is_delete";
    public static String COL_READ_ONLY = "read_only";

    /**
     * Several columns default to 0 so rows written without them still read back as 0 or false;
     * q_order is an integer column, so sorting by it is numeric.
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
            + COL_IS_ADMIN + " integer default 0, "
            + COL_IS_UPDATE + " integer default 0, "
            + COL_IS_DELETE + " integer default 0, "
            + COL_IS_MULTIPLE + " integer default 0, "
            + COL_READ_ONLY + " integer default 0, "
            + COL_COLOR_FILL + " text, "
            + COL_COLOR_BACKGROUND + " text, "
            + COL_CATEGORY + " text,"
            + COL_ORDER + " integer)";

    private static FormQuestionTableAdapter mInstance = null;

    private Context mContext;

    private FormQuestionTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Created once with the application context; the context passed on later calls is not used.
     */
    public static FormQuestionTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FormQuestionTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Uses the form id carried by each question. The five flags are stored as 1 for true and 0 for
     * false. All values go in one bulkInsert whose provider-reported count is returned.
     */
    public int add(List<FormQuestion> items) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] cvs = new ContentValues[items.size()];
        for (int i = 0; i < items.size(); i++) {
            FormQuestion item = items.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, item.getId());
            values.put(COL_FORM_ID, item.getFormId());
            values.put(COL_TYPE, item.getType());
            values.put(COL_TITLE, item.getTitle());
            values.put(COL_PERE_ID, item.getItemIdPere());
            values.put(COL_CHILD_TYPE, item.getChildType());
            values.put(COL_FILE, item.getFile());
            values.put(COL_FILE2, item.getFile2());
            values.put(COL_IS_OBLI, item.getIsRequired());
            values.put(COL_DISPLAY, item.getDisplayType());
            values.put(COL_NEXT, item.getNext());
            values.put(COL_PHOTO_SIZE, item.getPhotoSize());
            values.put(COL_CATEGORY, item.getCategoryId());
            values.put(COL_COLOR_FILL, item.getColorFill());
            values.put(COL_COLOR_BACKGROUND, item.getColorBG());
            values.put(COL_ORDER, item.getOrder());
            values.put(COL_IS_ADMIN, item.isOuvrageFormQuestIsAdmin() ? 1 : 0);
            values.put(COL_IS_UPDATE, item.isOuvrageFormQuestIsUpdate() ? 1 : 0);
            values.put(COL_IS_DELETE, item.isOuvrageFormQuestIsDelete() ? 1 : 0);
            values.put(COL_IS_MULTIPLE, item.isOuvrageFormQuestIsMultiple() ? 1 : 0);
            values.put(COL_READ_ONLY, item.isOuvrageFormQuestIsReadOnly() ? 1 : 0);
            cvs[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, cvs);
    }

    /**
     * Unlike add, the formId argument overrides whatever form id the question carries.
     */
    public void addOrUpdate(FormQuestion item, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_ID, item.getId());
        values.put(COL_FORM_ID, formId);
        values.put(COL_TYPE, item.getType());
        values.put(COL_TITLE, item.getTitle());
        values.put(COL_PERE_ID, item.getItemIdPere());
        values.put(COL_CHILD_TYPE, item.getChildType());
        values.put(COL_FILE, item.getFile());
        values.put(COL_FILE2, item.getFile2());
        values.put(COL_IS_OBLI, item.getIsRequired());
        values.put(COL_DISPLAY, item.getDisplayType());
        values.put(COL_NEXT, item.getNext());
        values.put(COL_PHOTO_SIZE, item.getPhotoSize());
        values.put(COL_CATEGORY, item.getCategoryId());
        values.put(COL_COLOR_FILL, item.getColorFill());
        values.put(COL_COLOR_BACKGROUND, item.getColorBG());
        values.put(COL_ORDER, item.getOrder());
        values.put(COL_IS_ADMIN, item.isOuvrageFormQuestIsAdmin() ? 1 : 0);
        values.put(COL_IS_UPDATE, item.isOuvrageFormQuestIsUpdate() ? 1 : 0);
        values.put(COL_IS_DELETE, item.isOuvrageFormQuestIsDelete() ? 1 : 0);
        values.put(COL_IS_MULTIPLE, item.isOuvrageFormQuestIsMultiple() ? 1 : 0);
        values.put(COL_READ_ONLY, item.isOuvrageFormQuestIsReadOnly() ? 1 : 0);

        // The id is bound as text so the same argument works for both the lookup and the update.
        String[] idArgs = new String[]{String.valueOf(item.getId())};
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID},
                COL_ID + "=?", idArgs, null);
        // Update when a row with this id already exists and insert otherwise, so calling this
        // twice for the same question leaves one row. The check and the write are separate
        // resolver calls.
        if (cursor.moveToFirst()) {
            mContext.getContentResolver().update(uri, values, COL_ID + "=?", idArgs);
        } else {
            mContext.getContentResolver().insert(uri, values);
        }
        cursor.close();
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int nb = mContext.getContentResolver().delete(uri, null, null);
        return nb > 0;
    }

    public boolean remove(long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The long form id is concatenated into the selection, for example 12 gives "form_id=12".
        int nb = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formId, null);
        return nb > 0;
    }

    public ArrayList<FormQuestion> getAll() {
        ArrayList<FormQuestion> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Sorted by q_order with no filter, so questions from different forms are interleaved by
        // their order value.
        Cursor c = mContext.getContentResolver().query(uri, null, null, null, COL_ORDER);
        while (c.moveToNext()) {
            FormQuestion item = getFormFromCursor(c);
            list.add(item);
        }
        c.close();
        return list;
    }

    public ArrayList<FormQuestion> getByFormId(long formId) {
        ArrayList<FormQuestion> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null,
                COL_FORM_ID + "=" + formId,
                null, COL_ORDER);
        while (c.moveToNext()) {
            FormQuestion item = getFormFromCursor(c);
            list.add(item);
        }
        c.close();
        return list;
    }

    /**
     * For each question of formId, in q_order order, it appends that question's items looked up by
     * question id. When addAnswers is true it also appends the answers stored for that question
     * under answerFormId. It adds to the lists already held by the object, which start out as
     * whatever a new FormQuestion holds.
     */
    public ArrayList<FormQuestion> getQuestions(long formId, long answerFormId, boolean addAnswers) {
        ArrayList<FormQuestion> list = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor c = mContext.getContentResolver().query(uri, null,
                COL_FORM_ID + "=" + formId,
                null, COL_ORDER);
        while (c.moveToNext()) {
            FormQuestion item = getFormFromCursor(c);
            item.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(item.getId()));
            if (addAnswers) {
                item.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(item.getId(), answerFormId));
            }
            list.add(item);
        }
        c.close();
        return list;
    }

    /**
     * Rebuilds a question column by column; the form id is not copied back. A flag is true only
     * when its stored value is exactly 1.
     */
    private FormQuestion getFormFromCursor(Cursor c) {
        FormQuestion item = new FormQuestion();
        item.setId(c.getString(c.getColumnIndex(COL_ID)));
        item.setType(c.getString(c.getColumnIndex(COL_TYPE)));
        item.setTitle(c.getString(c.getColumnIndex(COL_TITLE)));
        item.setItemIdPere(c.getString(c.getColumnIndex(COL_PERE_ID)));
        item.setChildType(c.getInt(c.getColumnIndex(COL_CHILD_TYPE)));
        item.setFile(c.getString(c.getColumnIndex(COL_FILE)));
        item.setFile2(c.getString(c.getColumnIndex(COL_FILE2)));
        // The description is filled from the file column, so it carries the same value as file.
        item.setDescription(c.getString(c.getColumnIndex(COL_FILE)));
        item.setIsRequired(c.getString(c.getColumnIndex(COL_IS_OBLI)));
        item.setDisplayType(c.getString(c.getColumnIndex(COL_DISPLAY)));
        item.setNext(c.getString(c.getColumnIndex(COL_NEXT)));
        item.setPhotoSize(c.getInt(c.getColumnIndex(COL_PHOTO_SIZE)));
        item.setCategoryId(c.getString(c.getColumnIndex(COL_CATEGORY)));
        item.setColorFill(c.getString(c.getColumnIndex(COL_COLOR_FILL)));
        item.setColorBG(c.getString(c.getColumnIndex(COL_COLOR_BACKGROUND)));
        item.setOrder(c.getString(c.getColumnIndex(COL_ORDER)));
        item.setOuvrageFormQuestIsAdmin(c.getInt(c.getColumnIndex(COL_IS_ADMIN)) == 1);
        item.setOuvrageFormQuestIsDelete(c.getInt(c.getColumnIndex(COL_IS_DELETE)) == 1);
        item.setOuvrageFormQuestIsMultiple(c.getInt(c.getColumnIndex(COL_IS_MULTIPLE)) == 1);
        item.setOuvrageFormQuestIsUpdate(c.getInt(c.getColumnIndex(COL_IS_UPDATE)) == 1);
        item.setOuvrageFormQuestIsReadOnly(c.getInt(c.getColumnIndex(COL_READ_ONLY)) == 1);
        // Only questions with child type 1 get linked ids, joined with ";". For example, links
        // ["12", "15"] give "12;15". With no links the field is left unset rather than set to an
        // empty string.
        if (item.getChildType() == 1) {
            ArrayList<String> linkedItems = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(item.getId());
            if (linkedItems.size() > 0) item.setChildQuestionItemId(TextUtils.join(";", linkedItems));
        }
        return item;
    }
}
