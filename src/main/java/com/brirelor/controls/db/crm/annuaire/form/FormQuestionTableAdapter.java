/*
 * Maps form questions between FormQuestion objects and the "form_questions" table, reaching the
 * table only through the app's content provider URI. Writers turn each FormQuestion into
 * ContentValues, either in bulk or one row at a time, where an existence check chooses between
 * update and insert. Readers query by form, by id or by equipment flag, and turn each row into a
 * FormQuestion through one of three cursor mappers. Those mappers also pull linked item ids and DR
 * configuration from other table adapters. The getQuestions and getQuestionsResponse families then
 * attach choice items and stored answers, move questions whose parent is a section ("SE") under
 * that section, and expand each recorded section number into cloned child questions. All work goes
 * through one shared instance that holds the application context.
 */
package com.brirelor.controls.db.crm.annuaire.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.annuaire.ContentProviderDB;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Single access point for the question table; the constructor is private, so callers obtain it
 * through getInstance.
 */
public class FormQuestionTableAdapter {

    /**
     * Also used as the path segment appended to the provider's content URI in every method, so the
     * provider must route that segment to this table.
     */
    public static final String TABLE_NAME = "form_questions";
    /**
     * CREATE_TABLE is built from these column names once, when the class loads. Assigning one of
     * them a new value later changes the selections the methods below build, but not the table
     * statement already built.
     */
    public static String COL_ID = "id";
    public static String COL_REF_ID = "ref_id";
    public static String COL_FORM_ID = "form_id";
    public static String COL_TYPE = "type_id";
    public static String COL_TITLE = "title";
    public static String COL_PERE_ID = "pere_id";
    public static String COL_CHILD_TYPE = "child_type";
    /**
     * Only the two-argument add fills this column, and clear(String) deletes by it.
     */
    public static String COL_SECTION_TYPE = "section_type";
    public static String COL_DISPLAY = "display";
    public static String COL_NEXT = "next";
    public static String COL_FILE = "file";
    public static String COL_FILE2 = "file2";
    /**
     * Stored as text, so the required flag keeps whatever string getIsRequired returns and is read
     * back unchanged.
     */
    public static String COL_IS_OBLI = "is_obli";
    public static String COL_PHOTO_SIZE = "photo_size";
    public static String COL_CATEGORY = "category";
    public static String COL_COLOR_FILL = "color_fill";
    public static String COL_COLOR_BACKGROUND = "color_back";
    public static String COL_IS_DATE = "is_date";
    /**
     * Sort column for every per-form read. Rows written through addOrUpdate never set it, so they
     * keep their stored value, or 0 on a new row.
     */
    public static String COL_ORDER = "q_order";
    public static String COL_STEP_ID = "step_id";
    public static String COL_CIVILITY = "civility";
    public static String COL_LIMIT = "quest_limit";
    public static String COL_LIMIT_TYPE = "quest_limit_type";
    public static String COL_LIMIT_MESSAGE = "quest_limit_message";
    public static String COL_LIMIT_SUP = "quest_limit_sup";
    public static String COL_LIMIT_INF = "quest_limit_inf";
    public static String COL_NB1 = "nb1";
    public static String COL_NB2 = "nb2";
    /**
     * Filled only by the two-argument add, with the same value as section_type; the equipment
     * reads filter on it with 'OT'.
     */
    public static String COL_FORM_TYPE = "form_type";
    /**
     * Boolean flags stored as integers: writers put 1 for true and 0 for false, and readers treat
     * only 1 as true.
     */
    public static String COL_EQUIP_QUEST_IS_CONSIGNATION = "equip_quest_is_consignation";
    public static String COL_IS_READ_ONLY = "is_read_only";

    /**
     * Creates the table only if it is absent, so adding a column here does not change a table that
     * already exists. id is an integer primary key, and addOrUpdate checks for the id first so
     * that it updates a stored row instead of inserting a second row with the same key.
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
            + COL_REF_ID + " integer default 0, "
            + COL_COLOR_FILL + " text, "
            + COL_COLOR_BACKGROUND + " text, "
            + COL_CATEGORY + " text,"
            + COL_IS_DATE + " integer default 0,"
            + COL_ORDER + " integer default 0,"
            + COL_STEP_ID + "  integer,"
            + COL_CIVILITY + "  integer,"
            + COL_LIMIT + "  text,"
            + COL_LIMIT_TYPE + "  text,"
            + COL_LIMIT_MESSAGE + "  text,"
            + COL_NB1 + "  integer,"
            + COL_NB2 + "  integer,"
            + COL_EQUIP_QUEST_IS_CONSIGNATION + "  integer,"
            + COL_IS_READ_ONLY + "  integer,"
            + COL_LIMIT_INF + "  text,"
            + COL_FORM_TYPE + "  text,"
            + COL_SECTION_TYPE + "  text,"
            + COL_LIMIT_SUP + "  text)";

    /**
     * Application context taken in getInstance; used for every ContentResolver call and passed on
     * to the other table adapters.
     */
    private Context mContext;
    /**
     * Lazily created shared instance. The first caller's context decides which application context
     * it holds, and context arguments on later calls are ignored.
     */
    private static FormQuestionTableAdapter mInstance;

    private FormQuestionTableAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards. The
     * context must be non-null on the first call, because getApplicationContext is called on it.
     */
    public static FormQuestionTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            // Holding the application context keeps the shared instance from retaining the
            // caller's Activity or any other short-lived context.
            mInstance = new FormQuestionTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Writes every question as one row through a single bulkInsert and returns the count the
     * provider reports. Unlike the one-argument add, it stamps typeForm into both form_type and
     * section_type. That is what lets clear(String) and the 'OT' equipment reads find these rows
     * later. An empty list sends an empty array.
     */
    public int add(List<FormQuestion> question,String typeForm) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
        // Sized to the list, so index i holds the row built for question i.
        ContentValues[] cv = new ContentValues[question.size()];
        for (int i = 0; i < question.size(); i++) {
            FormQuestion q = question.get(i);
            ContentValues values = new ContentValues();
            // The question's own id becomes the primary key, so ids must be unique across the
            // whole table, not only within one form.
            values.put(COL_ID, q.getId());
            values.put(COL_FORM_ID, q.getFormId());
            values.put(COL_TYPE, q.getType());
            values.put(COL_TITLE, q.getTitle());
            values.put(COL_PERE_ID, q.getItemIdPere());
            values.put(COL_CHILD_TYPE, q.getChildType());
            values.put(COL_FILE, q.getFile());
            values.put(COL_FILE2, q.getFile2());
            values.put(COL_IS_OBLI, q.getIsRequired());
            values.put(COL_DISPLAY, q.getDisplayType());
            values.put(COL_NEXT, q.getNext());
            values.put(COL_PHOTO_SIZE, q.getPhotoSize());
            values.put(COL_CATEGORY, q.getCategoryId());
            values.put(COL_COLOR_FILL, q.getColorFill());
            values.put(COL_COLOR_BACKGROUND, q.getColorBG());
            values.put(COL_REF_ID, q.getRefId());
            // Stored as 1 or 0 to match the integer column.
            values.put(COL_IS_DATE, q.isDate() ? 1 : 0);
            values.put(COL_ORDER, q.getOrder());
            values.put(COL_STEP_ID, q.getStepId());
            values.put(COL_CIVILITY, q.getCivility());
            values.put(COL_LIMIT, q.getQuestionLimit());
            values.put(COL_LIMIT_TYPE, q.getQuestionLimitType());
            values.put(COL_LIMIT_MESSAGE, q.getQuestionLimitMessage());
            values.put(COL_LIMIT_INF, q.getQuestionLimitINF());
            values.put(COL_LIMIT_SUP, q.getQuestionLimitSUP());
            values.put(COL_NB1, q.getQuestNb1());
            values.put(COL_NB2, q.getQuestNb2());
            // Example: add(list, "OT") makes these rows visible to getEquipQuestions when their
            // consignation flag is also 1.
            values.put(COL_FORM_TYPE,  typeForm);
            values.put(COL_EQUIP_QUEST_IS_CONSIGNATION, q.isEquipQuestIsConsignation() ? 1 : 0);
            values.put(COL_IS_READ_ONLY, q.isOuvrageFormQuestIsReadOnly() ? 1 : 0);
            // The same typeForm lands here, so clear("OT") would remove the rows written by
            // add(list, "OT").
            values.put(COL_SECTION_TYPE, typeForm);
            cv[i] = values;
        }
        // The provider's inserted count is returned unchanged.
        return mContext.getContentResolver().bulkInsert(uri, cv);
    }

    /**
     * Same mapping as the two-argument add, but it leaves form_type and section_type unset. These
     * rows therefore hold null there, and neither the 'OT' equipment reads nor clear(String) with
     * a non-null type match them.
     */
    public int add(List<FormQuestion> question) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
        ContentValues[] cv = new ContentValues[question.size()];
        for (int i = 0; i < question.size(); i++) {
            FormQuestion q = question.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, q.getId());
            values.put(COL_FORM_ID, q.getFormId());
            values.put(COL_TYPE, q.getType());
            values.put(COL_TITLE, q.getTitle());
            values.put(COL_PERE_ID, q.getItemIdPere());
            values.put(COL_CHILD_TYPE, q.getChildType());
            values.put(COL_FILE, q.getFile());
            values.put(COL_FILE2, q.getFile2());
            values.put(COL_IS_OBLI, q.getIsRequired());
            values.put(COL_DISPLAY, q.getDisplayType());
            values.put(COL_NEXT, q.getNext());
            values.put(COL_REF_ID, q.getRefId());
            values.put(COL_PHOTO_SIZE, q.getPhotoSize());
            values.put(COL_CATEGORY, q.getCategoryId());
            values.put(COL_COLOR_FILL, q.getColorFill());
            values.put(COL_COLOR_BACKGROUND, q.getColorBG());
            values.put(COL_IS_DATE, q.isDate() ? 1 : 0);
            values.put(COL_ORDER, q.getOrder());
            values.put(COL_STEP_ID, q.getStepId());
            values.put(COL_CIVILITY, q.getCivility());
            values.put(COL_LIMIT, q.getQuestionLimit());
            values.put(COL_LIMIT_TYPE, q.getQuestionLimitType());
            values.put(COL_LIMIT_MESSAGE, q.getQuestionLimitMessage());
            values.put(COL_LIMIT_INF, q.getQuestionLimitINF());
            values.put(COL_LIMIT_SUP, q.getQuestionLimitSUP());
            values.put(COL_NB1, q.getQuestNb1());
            values.put(COL_NB2, q.getQuestNb2());
            values.put(COL_EQUIP_QUEST_IS_CONSIGNATION, q.isEquipQuestIsConsignation() ? 1 : 0);
            values.put(COL_IS_READ_ONLY, q.isOuvrageFormQuestIsReadOnly() ? 1 : 0);
            cv[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, cv);
    }

    /**
     * Looks up one row by primary key, with the id bound as a selection argument, and maps it with
     * the one-argument mapper. form_type therefore comes from the stored column, and no answers or
     * choice items are attached.
     */
    public FormQuestion getQuestion(String id) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
        // All columns are needed to build the question
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID + "=?", new String[]{id}, null);
        FormQuestion result = null;
        // moveToFirst is false on an empty result, so an unknown id returns null.
        if (cursor.moveToFirst()) {
            result = getFormFromCursor(cursor);
        }
        // Closed only after mapping, because getFormFromCursor reads the current row.
        cursor.close();
        return result;
    }

    /**
     * Saves one question under formId, replacing the form id the question carries. A probe query
     * for the id decides between update and insert. q_order, form_type and section_type are not
     * written, so an update keeps their stored values, while a new row gets order 0 and null
     * types.
     */
    public void addOrUpdate(FormQuestion question, long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_ID, question.getId());
        // The argument wins over question.getFormId(), so a question can be stored under a form
        // other than the one it records.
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
        values.put(COL_REF_ID, question.getRefId());
        values.put(COL_PHOTO_SIZE, question.getPhotoSize());
        values.put(COL_CATEGORY, question.getCategoryId());
        values.put(COL_COLOR_FILL, question.getColorFill());
        values.put(COL_COLOR_BACKGROUND, question.getColorBG());
        values.put(COL_IS_DATE, question.isDate() ? 1 : 0);
        values.put(COL_STEP_ID, question.getStepId());
        values.put(COL_CIVILITY, question.getCivility());
        values.put(COL_LIMIT, question.getQuestionLimit());
        values.put(COL_LIMIT_TYPE, question.getQuestionLimitType());
        values.put(COL_LIMIT_MESSAGE, question.getQuestionLimitMessage());
        values.put(COL_LIMIT_INF, question.getQuestionLimitINF());
        values.put(COL_LIMIT_SUP, question.getQuestionLimitSUP());
        values.put(COL_NB1, question.getQuestNb1());
        values.put(COL_NB2, question.getQuestNb2());
        values.put(COL_EQUIP_QUEST_IS_CONSIGNATION, question.isEquipQuestIsConsignation() ? 1 : 0);
        values.put(COL_IS_READ_ONLY, question.isOuvrageFormQuestIsReadOnly() ? 1 : 0);
        // The probe only needs to know whether the row exists, so it projects the id column alone.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID}, COL_ID + "=" + question.getId(), null, null);
        if (cursor.moveToFirst()) {
            // The update uses the same id selection, so at most the one row with that key changes.
            mContext.getContentResolver().update(uri, values, COL_ID + "=" + question.getId(), null);
        } else {
            // No row carries this id yet, so a new row is inserted with every column set above.
            mContext.getContentResolver().insert(uri, values);
        }
        cursor.close();
    }

    /**
     * Passes no selection, asking the provider to delete every row of the table. Returns true only
     * if at least one row went away, so an already empty table gives false.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
        int actual = mContext.getContentResolver().delete(uri, null, null);
        return actual > 0;
    }

    /**
     * Deletes the rows whose section_type equals typeForm. Any exception from the provider is
     * printed and swallowed, so callers get neither a failure signal nor a deleted count.
     */
    public void clear(String typeForm) {
        try {
            Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
            mContext.getContentResolver().delete(uri, COL_SECTION_TYPE+"=?", new String[]{typeForm});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes all questions of one form and returns whether any existed; a form without questions
     * returns false.
     */
    public boolean remove(long formId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
        int actual = mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formId, null);
        return actual > 0;
    }

    /**
     * Returns questions whose form_type is 'OT' and whose consignation flag is 1, optionally
     * limited to one form. For example, getEquipQuestions(12) adds form_id=12 to the selection.
     * Rows come in provider order, since no sort is given.
     */
    public ArrayList<FormQuestion> getEquipQuestions(int idEquip) {
        ArrayList<FormQuestion> result = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
        Cursor cursor;
        // -1 is the only value that drops the form filter. Any other number, including 0, is
        // matched as a form id, and getEquipQuestions(-1) returns the same rows as the no-argument
        // overload.
        if (idEquip != -1)
            cursor = mContext.getContentResolver().query(uri, null, COL_FORM_TYPE+"=?" + " AND " + COL_EQUIP_QUEST_IS_CONSIGNATION + "=1 AND " + COL_FORM_ID + "=" + idEquip, new String[]{"OT"}, null);
        else
            cursor = mContext.getContentResolver().query(uri, null, COL_FORM_TYPE+"=?" + " AND " + COL_EQUIP_QUEST_IS_CONSIGNATION + "=1", new String[]{"OT"}, null);
        // An empty cursor leaves the loop at once, so no match yields an empty list, never null.
        while (cursor.moveToNext()) {
            // The "OT" mapper takes form type from its argument instead of the column and passes
            // "OT" to the linked item lookup. Here both agree, because the query already filtered
            // on form_type 'OT'.
            FormQuestion question = getFormFromCursor(cursor, "OT");
            result.add(question);
        }
        cursor.close();
        return result;
    }

    /**
     * Same rows as getEquipQuestions(-1): every consignation question of type 'OT' across all
     * forms, unsorted.
     */
    public ArrayList<FormQuestion> getEquipQuestions() {
        ArrayList<FormQuestion> result = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_TYPE+"=?" + " AND " + COL_EQUIP_QUEST_IS_CONSIGNATION + "=1", new String[]{"OT"}, null);
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor, "OT");
            result.add(question);
        }
        cursor.close();
        return result;
    }

    /**
     * Every row, in no requested order, mapped with the one-argument mapper. No answers, choice
     * items or section nesting are applied, so section children stay in the flat list.
     */
    public ArrayList<FormQuestion> getAll() {
        ArrayList<FormQuestion> result = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            result.add(question);
        }
        cursor.close();
        return result;
    }


    /**
     * Flat list of one form's questions, without answers, items or section nesting. Questions that
     * share a q_order value come in whatever order the provider returns.
     */
    public ArrayList<FormQuestion> getByFormId(long formId) {
        ArrayList<FormQuestion> result = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
        // Passing COL_ORDER alone as the sort order sorts ascending by q_order.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            result.add(question);
        }
        cursor.close();
        return result;
    }

    /**
     * Builds the question tree of one form for one response in three passes. Pass 1 maps the rows
     * in q_order and, when responseId is not 0, loads their answers, plus DR answers for type
     * 'DR'. Pass 2 moves each question whose parent is a section into that section's linked list.
     * Pass 3 clones the linked questions once per section number and loads their answers. With
     * responseId 0 only the structure is built. Unlike the overloads below, choice items are not
     * loaded and section number 0 is not skipped.
     */
    public ArrayList<FormQuestion> getQuestions(long formId, long responseId) {
        ArrayList<FormQuestion> result = new ArrayList<>();
        // Sections are keyed by their id in a TreeMap, so pass 3 visits them in string order of
        // the id: "10" comes before "9". A parent id is recognised only if that section row was
        // read in pass 1, that is, only if the section belongs to the same form.
        Map<String, FormQuestion> sections = new TreeMap<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            // responseId 0 stands for no response, so the answer lookups are skipped and pass 3 is
            // skipped as well.
            if (responseId != 0) {
                question.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(question.getId(), responseId));
                // The type must be non-null here, because equals is called on it; a null type
                // column throws NullPointerException.
                if (question.getType().equals("DR")) {
                    // DR answers are looked up by the response id, as a string, and the question
                    // id, then merged into the question's DR answer map.
                    question.getDrAnswers().putAll(DRAnswer2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getByResponseId(String.valueOf(responseId), question.getId()));
                }
            }
            // A section stays in result as well as in the map, so the returned list keeps the
            // section itself at its q_order position.
            if (question.getType().equals("SE")) {
                sections.put(question.getId(), question);
            }
            result.add(question);
        }

        // Link sections with child questions
        for (int i = 0; i < result.size(); i++) {
            FormQuestion question = result.get(i);
            // A parent id of null or "0" marks a top-level question, which stays where it is.
            if (question.getItemIdPere() == null || question.getItemIdPere().equals("0"))
                continue;
            // Only a parent that is a section read in pass 1 causes a move; a child of an ordinary
            // question stays in the flat list. A section whose own parent is a section is moved
            // too, but it remains in the map and still receives its own copies in pass 3.
            if (sections.containsKey(question.getItemIdPere())) {
                // Walking result in order keeps each section's linked list in q_order.
                result.remove(question);
                sections.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                // After a removal the next element slides into index i, so i is stepped back to
                // visit it. Example: result [A, B, C] with B under a section: at i=1, B is
                // removed, the list becomes [A, C], i drops to 0, and the loop's i++ then checks C
                // at index 1.
                i--;
            }
        }

        if (responseId != 0) {
            for (String sectionId : sections.keySet()) {
                FormQuestion section = sections.get(sectionId);
                // A section with no linked questions gets no copies and no getSection lookup.
                if (section.getLinkedQuestions().size() > 0) {
                    // Each section number returned for this section and response produces one full
                    // set of copies of the linked questions.
                    List<Long> sectionNumbers = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(section.getId(), responseId);
                    for (long sectionNumber : sectionNumbers) {
                        for (FormQuestion subQuestion : section.getLinkedQuestions()) {
                            // The linked templates are cloned, so each copy can carry its own
                            // section id and answers. Example: linked [Q1, Q2] with numbers [1, 2]
                            // gives child questions Q1#1, Q2#1, Q1#2, Q2#2, in that order.
                            FormQuestion question = subQuestion.clone();
                            question.setSectionId(sectionNumber);
                            // Answers for a copy are looked up by question, response, section id
                            // and section number.
                            question.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext)
                                    .getAnswers(question.getId(), responseId, section.getId(), sectionNumber));
                            section.getChildQuestions().add(question);
                        }
                    }
                }
            }
        }

        cursor.close();
        return result;
    }

    /**
     * Runs the same three passes as the two-argument form, with these differences. Choice items
     * for every question come from FormQuestionItemTableAdapter. Answer loading follows
     * loadAnsnwers instead of responseId being non-zero. No DR answers are merged, and section
     * number 0 is skipped. With loadAnsnwers false, sections keep their linked templates but get
     * no copies.
     */
    public ArrayList<FormQuestion> getQuestions(long formId, long responseId, boolean loadAnsnwers) {
        ArrayList<FormQuestion> result = new ArrayList<>();
        Map<String, FormQuestion> sections = new TreeMap<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            // Choice items are loaded for every row whatever loadAnsnwers says, at one lookup per
            // question.
            question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
            if (loadAnsnwers) {
                question.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(question.getId(), responseId));
            }
            if (question.getType().equals("SE")) {
                sections.put(question.getId(), question);
            }
            result.add(question);
        }

        // Link sections with child questions
        for (int i = 0; i < result.size(); i++) {
            FormQuestion question = result.get(i);
            if (question.getItemIdPere() == null || question.getItemIdPere().equals("0"))
                continue;
            if (sections.containsKey(question.getItemIdPere())) {
                result.remove(question);
                sections.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }

        if (loadAnsnwers) {
            for (String sectionId : sections.keySet()) {
                FormQuestion section = sections.get(sectionId);
                if (section.getLinkedQuestions().size() > 0) {
                    List<Long> sectionNumbers = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(section.getId(), responseId);
                    for (long sectionNumber : sectionNumbers) {
                        // Section number 0 produces no copies; for example, numbers [0, 1, 2] give
                        // copies for 1 and 2 only.
                        if (sectionNumber == 0) continue;
                        for (FormQuestion subQuestion : section.getLinkedQuestions()) {
                            FormQuestion question = subQuestion.clone();
                            question.setSectionId(sectionNumber);
                            // Answers for this one copy, keyed by question, response, section id
                            // and section number.
                            ArrayList<FormQuestionItem> azeert = FormQuestionAnswersTableAdapter.getInstance(mContext)
                                    .getAnswers(question.getId(), responseId, section.getId(), sectionNumber);
                            question.getAnswers().addAll(azeert);
                            section.getChildQuestions().add(question);
                        }
                    }
                }
            }
        }

        cursor.close();
        return result;
    }

    /**
     * Same as the three-argument overload, except that questionIsConsignation is stamped on every
     * mapped question and set again on each section copy.
     */
    public ArrayList<FormQuestion> getQuestions(long formId, long responseId, boolean loadAnsnwers, boolean questionIsConsignation) {
        ArrayList<FormQuestion> result = new ArrayList<>();
        Map<String, FormQuestion> sections = new TreeMap<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (cursor.moveToNext()) {
            // This mapper variant writes the flag argument onto the question.
            FormQuestion question = getFormFromCursor(cursor, questionIsConsignation);
            question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
            if (loadAnsnwers) {
                question.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(question.getId(), responseId));
            }
            if (question.getType().equals("SE")) {
                sections.put(question.getId(), question);
            }
            result.add(question);
        }

        // Link sections with child questions
        for (int i = 0; i < result.size(); i++) {
            FormQuestion question = result.get(i);
            if (question.getItemIdPere() == null || question.getItemIdPere().equals("0"))
                continue;
            if (sections.containsKey(question.getItemIdPere())) {
                result.remove(question);
                sections.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }

        if (loadAnsnwers) {
            for (String sectionId : sections.keySet()) {
                FormQuestion section = sections.get(sectionId);
                if (section.getLinkedQuestions().size() > 0) {
                    List<Long> sectionNumbers = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(section.getId(), responseId);
                    for (long sectionNumber : sectionNumbers) {
                        if (sectionNumber == 0) continue;
                        for (FormQuestion subQuestion : section.getLinkedQuestions()) {
                            FormQuestion question = subQuestion.clone();
                            question.setSectionId(sectionNumber);
                            question.setQuestionIsConsignation(questionIsConsignation);
                            ArrayList<FormQuestionItem> azeert = FormQuestionAnswersTableAdapter.getInstance(mContext)
                                    .getAnswers(question.getId(), responseId, section.getId(), sectionNumber);
                            question.getAnswers().addAll(azeert);
                            section.getChildQuestions().add(question);
                        }
                    }
                }
            }
        }

        cursor.close();
        return result;
    }

    /**
     * Same passes as getQuestions(formId, responseId, loadAnsnwers), except that every question is
     * marked consignation and section copies read their answers through getAnswersResponse instead
     * of getAnswers. Top-level answers still come from getAnswers.
     */
    public ArrayList<FormQuestion> getQuestionsResponse(long formId, long responseId, boolean loadAnsnwers) {
        ArrayList<FormQuestion> result = new ArrayList<>();
        Map<String, FormQuestion> sections = new TreeMap<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (cursor.moveToNext()) {
            // true: every mapped row is marked consignation.
            FormQuestion question = getFormFromCursor(cursor, true);
            question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
            if (loadAnsnwers) {
                question.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(question.getId(), responseId));
            }
            if (question.getType().equals("SE")) {
                sections.put(question.getId(), question);
            }
            result.add(question);
        }

        // Link sections with child questions
        for (int i = 0; i < result.size(); i++) {
            FormQuestion question = result.get(i);
            if (question.getItemIdPere() == null || question.getItemIdPere().equals("0"))
                continue;
            if (sections.containsKey(question.getItemIdPere())) {
                result.remove(question);
                sections.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }

        if (loadAnsnwers) {
            for (String sectionId : sections.keySet()) {
                FormQuestion section = sections.get(sectionId);
                if (section.getLinkedQuestions().size() > 0) {
                    List<Long> sectionNumbers = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(section.getId(), responseId);
                    for (long sectionNumber : sectionNumbers) {
                        if (sectionNumber == 0) continue;
                        for (FormQuestion subQuestion : section.getLinkedQuestions()) {
                            FormQuestion question = subQuestion.clone();
                            // The flag is also set explicitly on each copy, matching the mapped
                            // rows.
                            question.setQuestionIsConsignation(true);
                            question.setSectionId(sectionNumber);
                            ArrayList<FormQuestionItem> azeert = FormQuestionAnswersTableAdapter.getInstance(mContext)
                                    .getAnswersResponse(question.getId(), responseId, section.getId(), sectionNumber);
                            question.getAnswers().addAll(azeert);
                            section.getChildQuestions().add(question);
                        }
                    }
                }
            }
        }

        cursor.close();
        return result;
    }

    /**
     * Loads answers from defaultResponse first and falls back to responseId. Top-level questions
     * fall back one at a time. Sections fall back as a whole: if defaultResponse has no section
     * numbers for a section, both the numbers and every copy's answers come from responseId. No
     * consignation flag is set, and the body matches getQuestions with the same four arguments.
     */
    public ArrayList<FormQuestion> getQuestionsResponse(long formId, long responseId, long defaultResponse, boolean loadAnsnwers) {
        ArrayList<FormQuestion> result = new ArrayList<>();
        Map<String, FormQuestion> sections = new TreeMap<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
            if (loadAnsnwers) {
                List<FormQuestionItem> answers = FormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(question.getId(), defaultResponse);
                // Per-question fallback. Example: defaultResponse 5 holds answers for Q1 but not
                // for Q2 and responseId is 7, so Q1 gets the answers of response 5 and Q2 those of
                // response 7.
                if (answers.isEmpty()) {
                    answers = FormQuestionAnswersTableAdapter.getInstance(mContext)
                            .getAnswers(question.getId(), responseId);
                }
                question.getAnswers().addAll(answers);
            }
            if (question.getType().equals("SE")) {
                sections.put(question.getId(), question);
            }
            result.add(question);
        }

        // Link sections with child questions
        for (int i = 0; i < result.size(); i++) {
            FormQuestion question = result.get(i);
            if (question.getItemIdPere() == null || question.getItemIdPere().equals("0"))
                continue;
            if (sections.containsKey(question.getItemIdPere())) {
                result.remove(question);
                sections.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }

        if (loadAnsnwers) {
            for (String sectionId : sections.keySet()) {
                FormQuestion section = sections.get(sectionId);
                if (section.getLinkedQuestions().size() > 0) {
                    // Records which response supplied the section numbers, so that every copy
                    // loads its answers from that same response.
                    long tmpResponseId = defaultResponse;
                    List<Long> sectionNumbers = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(section.getId(), defaultResponse);
                    // The fallback is decided by section numbers alone. If defaultResponse lists
                    // any number for this section, every copy reads defaultResponse, even a copy
                    // that has no answers there. Example: defaultResponse 5 lists nothing for S
                    // and responseId 7 lists [1, 2], giving two sets of copies with all answers
                    // taken from 7.
                    if (sectionNumbers.isEmpty()) {
                        sectionNumbers = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                .getSection(section.getId(), responseId);
                        tmpResponseId = responseId;
                    }
                    for (long sectionNumber : sectionNumbers) {
                        // As in the other overloads, number 0 yields no copies.
                        if (sectionNumber == 0) continue;
                        for (FormQuestion subQuestion : section.getLinkedQuestions()) {
                            FormQuestion question = subQuestion.clone();
                            question.setSectionId(sectionNumber);

                            ArrayList<FormQuestionItem> azeert = FormQuestionAnswersTableAdapter.getInstance(mContext)
                                    .getAnswers(question.getId(), tmpResponseId, section.getId(), sectionNumber);
                            question.getAnswers().addAll(azeert);
                            section.getChildQuestions().add(question);
                        }
                    }
                }
            }
        }

        cursor.close();
        return result;
    }

    /**
     * Behaves like getQuestionsResponse with the same four arguments. It tries defaultResponse
     * first, with per-question and per-section fallback to responseId. Choice items are always
     * loaded and no consignation flag is set.
     */
    public ArrayList<FormQuestion> getQuestions(long formId, long responseId, long defaultResponse, boolean loadAnsnwers) {
        ArrayList<FormQuestion> result = new ArrayList<>();
        Map<String, FormQuestion> sections = new TreeMap<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, FormQuestionTableAdapter.TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
            if (loadAnsnwers) {
                // A question with nothing under defaultResponse costs two answer lookups: the
                // empty first result triggers the second.
                List<FormQuestionItem> answers = FormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(question.getId(), defaultResponse);
                if (answers.isEmpty()) {
                    answers = FormQuestionAnswersTableAdapter.getInstance(mContext)
                            .getAnswers(question.getId(), responseId);
                }
                question.getAnswers().addAll(answers);
            }
            if (question.getType().equals("SE")) {
                sections.put(question.getId(), question);
            }
            result.add(question);
        }

        // Link sections with child questions
        for (int i = 0; i < result.size(); i++) {
            FormQuestion question = result.get(i);
            if (question.getItemIdPere() == null || question.getItemIdPere().equals("0"))
                continue;
            if (sections.containsKey(question.getItemIdPere())) {
                result.remove(question);
                sections.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }

        if (loadAnsnwers) {
            for (String sectionId : sections.keySet()) {
                FormQuestion section = sections.get(sectionId);
                if (section.getLinkedQuestions().size() > 0) {
                    // Starts as defaultResponse and switches to responseId only when the first
                    // getSection call comes back empty.
                    long tmpResponseId = defaultResponse;
                    List<Long> sectionNumbers = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(section.getId(), defaultResponse);
                    if (sectionNumbers.isEmpty()) {
                        sectionNumbers = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                                .getSection(section.getId(), responseId);
                        tmpResponseId = responseId;
                    }
                    for (long sectionNumber : sectionNumbers) {
                        if (sectionNumber == 0) continue;
                        for (FormQuestion subQuestion : section.getLinkedQuestions()) {
                            FormQuestion question = subQuestion.clone();
                            question.setSectionId(sectionNumber);

                            ArrayList<FormQuestionItem> azeert = FormQuestionAnswersTableAdapter.getInstance(mContext)
                                    .getAnswers(question.getId(), tmpResponseId, section.getId(), sectionNumber);
                            question.getAnswers().addAll(azeert);
                            section.getChildQuestions().add(question);
                        }
                    }
                }
            }
        }

        cursor.close();
        return result;
    }

    /**
     * Maps the current cursor row to a new FormQuestion and sets the consignation flag from the
     * argument. The cursor must sit on a row and include every column, so its callers query with a
     * null projection; getColumnIndex returns -1 for a missing column, and the get call would then
     * fail. It also runs extra lookups: linked item ids when child_type is 1, and DR config and
     * data when the type is 'DR'.
     */
    private FormQuestion getFormFromCursor(Cursor cursor, boolean questionIsConsignation) {
        FormQuestion question = new FormQuestion();
        question.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        question.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
        question.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
        question.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        question.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        question.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));
        question.setChildType(cursor.getInt(cursor.getColumnIndex(COL_CHILD_TYPE)));
        question.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        question.setFile2(cursor.getString(cursor.getColumnIndex(COL_FILE2)));
        question.setDescription(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        question.setIsRequired(cursor.getString(cursor.getColumnIndex(COL_IS_OBLI)));
        question.setDisplayType(cursor.getString(cursor.getColumnIndex(COL_DISPLAY)));
        question.setNext(cursor.getString(cursor.getColumnIndex(COL_NEXT)));
        question.setPhotoSize(cursor.getInt(cursor.getColumnIndex(COL_PHOTO_SIZE)));
        question.setCategoryId(cursor.getString(cursor.getColumnIndex(COL_CATEGORY)));
        question.setColorFill(cursor.getString(cursor.getColumnIndex(COL_COLOR_FILL)));
        question.setColorBG(cursor.getString(cursor.getColumnIndex(COL_COLOR_BACKGROUND)));
        // Only 1 counts as true; 0 or any other number reads as false.
        question.setIsDate(cursor.getInt(cursor.getColumnIndex(COL_IS_DATE)) == 1);
        question.setStepId(cursor.getLong(cursor.getColumnIndex(COL_STEP_ID)));
        question.setCivility(cursor.getInt(cursor.getColumnIndex(COL_CIVILITY)));
        question.setQuestionLimit(cursor.getString(cursor.getColumnIndex(COL_LIMIT)));
        question.setQuestionLimitType(cursor.getString(cursor.getColumnIndex(COL_LIMIT_TYPE)));
        question.setQuestionLimitMessage(cursor.getString(cursor.getColumnIndex(COL_LIMIT_MESSAGE)));
        question.setQuestionLimitINF(cursor.getString(cursor.getColumnIndex(COL_LIMIT_INF)));
        question.setQuestionLimitSUP(cursor.getString(cursor.getColumnIndex(COL_LIMIT_SUP)));
        question.setQuestNb1(cursor.getLong(cursor.getColumnIndex(COL_NB1)));
        question.setQuestNb2(cursor.getLong(cursor.getColumnIndex(COL_NB2)));
        // Read from the column, so rows written by the one-argument add or by addOrUpdate come
        // back with a null form type.
        question.setFormType(cursor.getString(cursor.getColumnIndex(COL_FORM_TYPE)));
        question.setEquipQuestIsConsignation(cursor.getInt(cursor.getColumnIndex(COL_EQUIP_QUEST_IS_CONSIGNATION)) == 1);
        question.setOuvrageFormQuestIsReadOnly(cursor.getInt(cursor.getColumnIndex(COL_IS_READ_ONLY)) == 1);
        // This is the only field not taken from the row.
        question.setQuestionIsConsignation(questionIsConsignation);

        // child_type 1 triggers the linked item lookup, here with an empty string as the second
        // argument, whereas the "OT" mapper passes its section type.
        if (question.getChildType() == 1) {
            ArrayList<String> linkedItems = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(question.getId(), "");
            if (linkedItems.size() > 0) {
                // Example: linked items ["12", "15"] become "12;15". When none are found,
                // childQuestionItemId keeps whatever a new FormQuestion holds.
                String linked = TextUtils.join(";", linkedItems);
                question.setChildQuestionItemId(linked);
            }
        }

        // The type must be non-null, since equals is called on it. DR questions get their configs
        // and data by ref id, appended to the new object's lists, at the cost of two extra lookups
        // per mapped row.
        if (question.getType().equals("DR")) {
            question.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
            question.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
        }

        return question;
    }

    /**
     * Same mapping as the flag variant, but it does not touch the consignation flag, which keeps
     * the default of a new FormQuestion. Used by getQuestion, getAll, getByFormId and the
     * getQuestions overloads that take no flag.
     */
    private FormQuestion getFormFromCursor(Cursor cursor) {
        FormQuestion question = new FormQuestion();
        question.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        question.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
        question.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
        question.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        question.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        question.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));
        question.setChildType(cursor.getInt(cursor.getColumnIndex(COL_CHILD_TYPE)));
        question.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        question.setFile2(cursor.getString(cursor.getColumnIndex(COL_FILE2)));
        question.setDescription(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        question.setIsRequired(cursor.getString(cursor.getColumnIndex(COL_IS_OBLI)));
        question.setDisplayType(cursor.getString(cursor.getColumnIndex(COL_DISPLAY)));
        question.setNext(cursor.getString(cursor.getColumnIndex(COL_NEXT)));
        question.setPhotoSize(cursor.getInt(cursor.getColumnIndex(COL_PHOTO_SIZE)));
        question.setCategoryId(cursor.getString(cursor.getColumnIndex(COL_CATEGORY)));
        question.setColorFill(cursor.getString(cursor.getColumnIndex(COL_COLOR_FILL)));
        question.setColorBG(cursor.getString(cursor.getColumnIndex(COL_COLOR_BACKGROUND)));
        question.setIsDate(cursor.getInt(cursor.getColumnIndex(COL_IS_DATE)) == 1);
        question.setStepId(cursor.getLong(cursor.getColumnIndex(COL_STEP_ID)));
        question.setCivility(cursor.getInt(cursor.getColumnIndex(COL_CIVILITY)));
        question.setQuestionLimit(cursor.getString(cursor.getColumnIndex(COL_LIMIT)));
        question.setQuestionLimitType(cursor.getString(cursor.getColumnIndex(COL_LIMIT_TYPE)));
        question.setQuestionLimitMessage(cursor.getString(cursor.getColumnIndex(COL_LIMIT_MESSAGE)));
        question.setQuestionLimitINF(cursor.getString(cursor.getColumnIndex(COL_LIMIT_INF)));
        question.setQuestionLimitSUP(cursor.getString(cursor.getColumnIndex(COL_LIMIT_SUP)));
        question.setQuestNb1(cursor.getLong(cursor.getColumnIndex(COL_NB1)));
        question.setQuestNb2(cursor.getLong(cursor.getColumnIndex(COL_NB2)));
        question.setFormType(cursor.getString(cursor.getColumnIndex(COL_FORM_TYPE)));
        question.setEquipQuestIsConsignation(cursor.getInt(cursor.getColumnIndex(COL_EQUIP_QUEST_IS_CONSIGNATION)) == 1);
        question.setOuvrageFormQuestIsReadOnly(cursor.getInt(cursor.getColumnIndex(COL_IS_READ_ONLY)) == 1);

        if (question.getChildType() == 1) {
            ArrayList<String> linkedItems = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(question.getId(), "");
            if (linkedItems.size() > 0) {
                String linked = TextUtils.join(";", linkedItems);
                question.setChildQuestionItemId(linked);
            }
        }

        if (question.getType().equals("DR")) {
            question.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
            question.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
        }

        return question;
    }

    /**
     * Variant used only by the equipment reads. It takes the form type from sectionType instead of
     * the column, scopes the linked item lookup by it, and leaves the consignation flag untouched.
     */
    private FormQuestion getFormFromCursor(Cursor cursor, String sectionType) {
        FormQuestion question = new FormQuestion();
        question.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        question.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
        question.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        question.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        question.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));
        question.setChildType(cursor.getInt(cursor.getColumnIndex(COL_CHILD_TYPE)));
        question.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        question.setFile2(cursor.getString(cursor.getColumnIndex(COL_FILE2)));
        question.setDescription(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        question.setIsRequired(cursor.getString(cursor.getColumnIndex(COL_IS_OBLI)));
        question.setDisplayType(cursor.getString(cursor.getColumnIndex(COL_DISPLAY)));
        question.setNext(cursor.getString(cursor.getColumnIndex(COL_NEXT)));
        question.setPhotoSize(cursor.getInt(cursor.getColumnIndex(COL_PHOTO_SIZE)));
        question.setCategoryId(cursor.getString(cursor.getColumnIndex(COL_CATEGORY)));
        question.setColorFill(cursor.getString(cursor.getColumnIndex(COL_COLOR_FILL)));
        question.setColorBG(cursor.getString(cursor.getColumnIndex(COL_COLOR_BACKGROUND)));
        question.setIsDate(cursor.getInt(cursor.getColumnIndex(COL_IS_DATE)) == 1);
        question.setStepId(cursor.getLong(cursor.getColumnIndex(COL_STEP_ID)));
        question.setCivility(cursor.getInt(cursor.getColumnIndex(COL_CIVILITY)));
        question.setQuestionLimit(cursor.getString(cursor.getColumnIndex(COL_LIMIT)));
        question.setQuestionLimitType(cursor.getString(cursor.getColumnIndex(COL_LIMIT_TYPE)));
        question.setQuestionLimitMessage(cursor.getString(cursor.getColumnIndex(COL_LIMIT_MESSAGE)));
        question.setQuestionLimitINF(cursor.getString(cursor.getColumnIndex(COL_LIMIT_INF)));
        question.setQuestionLimitSUP(cursor.getString(cursor.getColumnIndex(COL_LIMIT_SUP)));
        question.setQuestNb1(cursor.getLong(cursor.getColumnIndex(COL_NB1)));
        question.setQuestNb2(cursor.getLong(cursor.getColumnIndex(COL_NB2)));
        question.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
        // The sectionType argument replaces the stored form_type value.
        question.setFormType(sectionType);
        question.setEquipQuestIsConsignation(cursor.getInt(cursor.getColumnIndex(COL_EQUIP_QUEST_IS_CONSIGNATION)) == 1);
        question.setOuvrageFormQuestIsReadOnly(cursor.getInt(cursor.getColumnIndex(COL_IS_READ_ONLY)) == 1);

        if (question.getChildType() == 1) {
            // Linked items are looked up within sectionType, unlike the other two mappers, which
            // pass an empty string.
            ArrayList<String> linkedItems = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(question.getId(), sectionType);
            if (linkedItems.size() > 0) {
                String linked = TextUtils.join(";", linkedItems);
                question.setChildQuestionItemId(linked);
            }
        }

        if (question.getType().equals("DR")) {
            question.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
            question.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
        }

        return question;
    }
}
