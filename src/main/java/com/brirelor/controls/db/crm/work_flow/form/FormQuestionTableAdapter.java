/*
 * Persists form questions in the "form_questions" table behind the app's content provider and
 * rebuilds FormQuestion objects from its rows. Write methods turn each question into ContentValues
 * and bulk-insert, insert or update them by id, and delete methods remove rows by form id, by
 * section_type or all at once. Read methods query rows and pass each cursor row to one of three
 * getFormFromCursor mappers, which also load linked item ids and, for type "DR", configs and data
 * from other table adapters. The getQuestions and getQuestionsResponse overloads then attach
 * answers, move each question whose parent id names a loaded "SE" question under it, and clone
 * those moved questions once per section id found for a response. One shared instance, holding the
 * application context, serves every caller.
 */
package com.brirelor.controls.db.crm.work_flow.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.work_flow.ContentProviderDB;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds no state but the context, so every method works on the provider directly and results are
 * never cached between calls.
 */
public class FormQuestionTableAdapter {

    /**
     * Appended to ContentProviderDB.CONTENT_URI to build the URI that every method here queries,
     * inserts into, updates or deletes from, so the provider must route this path to this table.
     */
    public static final String TABLE_NAME = "form_questions";

    /**
     * The column names are non-final statics read each time a query or ContentValues is built;
     * CREATE_TABLE copies them once when the class loads, so reassigning one later would change
     * later queries but not the table definition string.
     */
    public static String COL_ID = "id";
    /**
     * Stored as an integer and read back with getLong; in the mappers it is also the key for DR
     * config and DR data lookups.
     */
    public static String COL_REF_ID = "ref_id";
    /**
     * Filter key for getByFormId, remove, the getQuestions family and the eid form of
     * getEquipQuestions.
     */
    public static String COL_FORM_ID = "form_id";
    /**
     * Compared against "DR" and "SE" in the read paths, so rows handed to those paths need a
     * non-null value here, because equals is called on the value read back.
     */
    public static String COL_TYPE = "type_id";
    public static String COL_TITLE = "title";
    /**
     * Text parent id; in the getQuestions family a null or "0" value keeps a question at top
     * level, and any other value that matches a loaded "SE" question's id moves it under that
     * question.
     */
    public static String COL_PERE_ID = "pere_id";
    /**
     * The mappers treat the value 1 as the cue to look up linked item ids; any other value skips
     * that lookup.
     */
    public static String COL_CHILD_TYPE = "child_type";
    public static String COL_FILE = "file";
    public static String COL_FILE2 = "file2";
    /**
     * Stored and read back as a string, not as a 0/1 flag like the other boolean-like columns.
     */
    public static String COL_IS_OBLI = "is_obli";
    public static String COL_DISPLAY = "display";
    public static String COL_NEXT = "next";
    public static String COL_PHOTO_SIZE = "photo_size";
    public static String COL_CATEGORY = "category";
    public static String COL_COLOR_FILL = "color_fill";
    public static String COL_COLOR_BACKGROUND = "color_back";
    /**
     * Stored as 1 or 0 from a boolean; the mappers treat only 1 as true.
     */
    public static String COL_IS_DATE = "is_date";
    /**
     * Sort key for getByFormId and the getQuestions family; addOrUpdate never writes it.
     */
    public static String COL_ORDER = "q_order";
    public static String COL_STEP_ID = "step_id";
    public static String COL_CIVILITY = "civility";
    public static String COL_LIMIT = "quest_limit";
    public static String COL_LIMIT_TYPE = "quest_limit_type";
    public static String COL_LIMIT_MESSAGE = "quest_limit_message";
    public static String COL_NB1 = "nb1";
    public static String COL_NB2 = "nb2";
    public static String COL_LIMIT_INF = "quest_limit_inf";
    public static String COL_LIMIT_SUP = "quest_limit_sup";
    /**
     * Written only by the two-argument add; getEquipQuestions selects rows whose value is "OT".
     */
    public static String COL_FORM_TYPE = "form_type";
    /**
     * Stored as 1 or 0; getEquipQuestions returns only rows where it equals 1.
     */
    public static String COL_EQUIP_QUEST_IS_CONSIGNATION = "equip_quest_is_consignation";
    /**
     * Stored as 1 or 0; read back as true only for 1.
     */
    public static String COL_IS_READ_ONLY = "is_read_only";
    /**
     * Filled with the same formType value as form_type in the two-argument add, and matched by
     * clear(sectionName).
     */
    public static String COL_SECTION_TYPE = "section_type";


    /**
     * Lists each of the 31 COL_ constants once. Some integer columns default to 0 and the rest
     * default to NULL, so a row inserted without form_type or section_type holds NULL there.
     * Because of IF NOT EXISTS, running it against an existing table leaves that table's columns
     * as they were.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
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
                    COL_SECTION_TYPE + "  text," +
                    COL_LIMIT_SUP + "  text)";

    /**
     * Set once from getApplicationContext() in getInstance, so the shared instance holds the
     * application context rather than the caller's context.
     */
    private Context mContext;

    /**
     * Private so that instances come only through getInstance.
     */
    private FormQuestionTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * Lazily created shared instance; lives as long as the class stays loaded.
     */
    private static FormQuestionTableAdapter mInstance;

    /**
     * The first call builds the instance from context.getApplicationContext(); later calls ignore
     * their argument and return that same instance. A null context on the first call would throw
     * when getApplicationContext is called on it.
     */
    public static FormQuestionTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FormQuestionTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Builds one ContentValues per question, at the same index as in the list, and sends them all
     * in one bulkInsert call; the result is the count bulkInsert reports. formType is not taken
     * from the questions: the argument is written to both form_type and section_type, which makes
     * these rows reachable by getEquipQuestions when it is "OT" and removable by clear(formType).
     */
    public int add(List<FormQuestion> fQLIst,String formType) {
        Uri uriAllRows = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Sized to the list, so every slot is filled by the loop before bulkInsert; a null list
        // throws here.
        ContentValues[] contentValues = new ContentValues[fQLIst.size()];
        for (int i = 0; i < fQLIst.size(); i++) {
            FormQuestion formQuestion = fQLIst.get(i);
            ContentValues newQuest = new ContentValues();
            newQuest.put(COL_ID, formQuestion.getId());
            newQuest.put(COL_FORM_ID, formQuestion.getFormId());
            newQuest.put(COL_TYPE, formQuestion.getType());
            newQuest.put(COL_TITLE, formQuestion.getTitle());
            newQuest.put(COL_PERE_ID, formQuestion.getItemIdPere());
            newQuest.put(COL_CHILD_TYPE, formQuestion.getChildType());
            newQuest.put(COL_FILE, formQuestion.getFile());
            newQuest.put(COL_FILE2, formQuestion.getFile2());
            newQuest.put(COL_IS_OBLI, formQuestion.getIsRequired());
            newQuest.put(COL_DISPLAY, formQuestion.getDisplayType());
            newQuest.put(COL_NEXT, formQuestion.getNext());
            newQuest.put(COL_PHOTO_SIZE, formQuestion.getPhotoSize());
            newQuest.put(COL_CATEGORY, formQuestion.getCategoryId());
            newQuest.put(COL_COLOR_FILL, formQuestion.getColorFill());
            newQuest.put(COL_COLOR_BACKGROUND, formQuestion.getColorBG());
            newQuest.put(COL_REF_ID, formQuestion.getRefId());
            // Booleans become 1 or 0 because the mappers read them back with == 1.
            newQuest.put(COL_IS_DATE, formQuestion.isDate() ? 1 : 0);
            newQuest.put(COL_ORDER, formQuestion.getOrder());
            newQuest.put(COL_STEP_ID, formQuestion.getStepId());
            newQuest.put(COL_CIVILITY, formQuestion.getCivility());
            newQuest.put(COL_LIMIT, formQuestion.getQuestionLimit());
            newQuest.put(COL_LIMIT_TYPE, formQuestion.getQuestionLimitType());
            newQuest.put(COL_LIMIT_MESSAGE, formQuestion.getQuestionLimitMessage());
            newQuest.put(COL_LIMIT_INF, formQuestion.getQuestionLimitINF());
            newQuest.put(COL_LIMIT_SUP, formQuestion.getQuestionLimitSUP());
            newQuest.put(COL_NB1, formQuestion.getQuestNb1());
            newQuest.put(COL_NB2, formQuestion.getQuestNb2());
            // The same argument also goes into section_type a few lines down; that pairing is what
            // clear(sectionName) relies on.
            newQuest.put(COL_FORM_TYPE, formType);
            newQuest.put(COL_EQUIP_QUEST_IS_CONSIGNATION, formQuestion.isEquipQuestIsConsignation() ? 1 : 0);
            newQuest.put(COL_IS_READ_ONLY, formQuestion.isOuvrageFormQuestIsReadOnly() ? 1 : 0);
            newQuest.put(COL_SECTION_TYPE, formType);
            contentValues[i] = newQuest;
        }
        return mContext.getContentResolver().bulkInsert(uriAllRows, contentValues);

    }
    /**
     * Same row mapping as the other add, except that form_type and section_type are not written,
     * so newly inserted rows keep NULL there and are found neither by getEquipQuestions nor by
     * clear(sectionName).
     */
    public int add(List<FormQuestion> fQLIst) {
        Uri uriAllRows = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] contentValues = new ContentValues[fQLIst.size()];
        for (int i = 0; i < fQLIst.size(); i++) {
            FormQuestion formQuestion = fQLIst.get(i);
            ContentValues newQuest = new ContentValues();
            newQuest.put(COL_ID, formQuestion.getId());
            newQuest.put(COL_FORM_ID, formQuestion.getFormId());
            newQuest.put(COL_TYPE, formQuestion.getType());
            newQuest.put(COL_TITLE, formQuestion.getTitle());
            newQuest.put(COL_PERE_ID, formQuestion.getItemIdPere());
            newQuest.put(COL_CHILD_TYPE, formQuestion.getChildType());
            newQuest.put(COL_FILE, formQuestion.getFile());
            newQuest.put(COL_FILE2, formQuestion.getFile2());
            newQuest.put(COL_IS_OBLI, formQuestion.getIsRequired());
            newQuest.put(COL_DISPLAY, formQuestion.getDisplayType());
            newQuest.put(COL_NEXT, formQuestion.getNext());
            newQuest.put(COL_REF_ID, formQuestion.getRefId());
            newQuest.put(COL_PHOTO_SIZE, formQuestion.getPhotoSize());
            newQuest.put(COL_CATEGORY, formQuestion.getCategoryId());
            newQuest.put(COL_COLOR_FILL, formQuestion.getColorFill());
            newQuest.put(COL_COLOR_BACKGROUND, formQuestion.getColorBG());
            newQuest.put(COL_IS_DATE, formQuestion.isDate() ? 1 : 0);
            newQuest.put(COL_ORDER, formQuestion.getOrder());
            newQuest.put(COL_STEP_ID, formQuestion.getStepId());
            newQuest.put(COL_CIVILITY, formQuestion.getCivility());
            newQuest.put(COL_LIMIT, formQuestion.getQuestionLimit());
            newQuest.put(COL_LIMIT_TYPE, formQuestion.getQuestionLimitType());
            newQuest.put(COL_LIMIT_MESSAGE, formQuestion.getQuestionLimitMessage());
            newQuest.put(COL_LIMIT_INF, formQuestion.getQuestionLimitINF());
            newQuest.put(COL_LIMIT_SUP, formQuestion.getQuestionLimitSUP());
            newQuest.put(COL_NB1, formQuestion.getQuestNb1());
            newQuest.put(COL_NB2, formQuestion.getQuestNb2());
            newQuest.put(COL_EQUIP_QUEST_IS_CONSIGNATION, formQuestion.isEquipQuestIsConsignation() ? 1 : 0);
            newQuest.put(COL_IS_READ_ONLY, formQuestion.isOuvrageFormQuestIsReadOnly() ? 1 : 0);
            contentValues[i] = newQuest;
        }
        // Returns the count bulkInsert reports; an empty list sends an empty array.
        return mContext.getContentResolver().bulkInsert(uriAllRows, contentValues);

    }

    /**
     * Looks up a single row by id with the id passed as a selection argument and maps it with the
     * one-argument mapper; returns null when no row matches and maps only the first row if more
     * than one does.
     */
    public FormQuestion getQuestion(String id) {
        Uri uriClient = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
                TABLE_NAME);
        // all columns are needed to build the question
        Cursor clientCursor = mContext.getContentResolver().query(uriClient,

                null, COL_ID + "=?", new String[]{id}, null);
        FormQuestion question = null;
        // moveToFirst is false for an empty result, which leaves question null.
        if (clientCursor.moveToFirst()) {
            question = getFormFromCursor(clientCursor);
        }
        // Closed only after mapping, because the mapper reads every column from the current row.
        clientCursor.close();
        return question;
    }

    /**
     * Writes one question under the given formId, which replaces the question's own form id, by
     * checking for an existing row with the same id and then calling update or insert. q_order,
     * form_type and section_type are not in these values, so an update keeps the row's existing
     * values for them, while an insert gets q_order 0 and NULL for the two type columns.
     */
    public void addOrUpdate(FormQuestion formQuestion, long formId) {
        Uri uriAllRows = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues newQuest = new ContentValues();
        newQuest.put(COL_ID, formQuestion.getId());
        newQuest.put(COL_FORM_ID, formId);
        newQuest.put(COL_TYPE, formQuestion.getType());
        newQuest.put(COL_TITLE, formQuestion.getTitle());
        newQuest.put(COL_PERE_ID, formQuestion.getItemIdPere());
        newQuest.put(COL_CHILD_TYPE, formQuestion.getChildType());
        newQuest.put(COL_FILE, formQuestion.getFile());
        newQuest.put(COL_FILE2, formQuestion.getFile2());
        newQuest.put(COL_IS_OBLI, formQuestion.getIsRequired());
        newQuest.put(COL_DISPLAY, formQuestion.getDisplayType());
        newQuest.put(COL_NEXT, formQuestion.getNext());
        newQuest.put(COL_REF_ID, formQuestion.getRefId());

        newQuest.put(COL_PHOTO_SIZE, formQuestion.getPhotoSize());
        newQuest.put(COL_CATEGORY, formQuestion.getCategoryId());
        newQuest.put(COL_COLOR_FILL, formQuestion.getColorFill());
        newQuest.put(COL_COLOR_BACKGROUND, formQuestion.getColorBG());
        newQuest.put(COL_IS_DATE, formQuestion.isDate() ? 1 : 0);
        newQuest.put(COL_STEP_ID, formQuestion.getStepId());
        newQuest.put(COL_CIVILITY, formQuestion.getCivility());
        newQuest.put(COL_LIMIT, formQuestion.getQuestionLimit());
        newQuest.put(COL_LIMIT_TYPE, formQuestion.getQuestionLimitType());
        newQuest.put(COL_LIMIT_MESSAGE, formQuestion.getQuestionLimitMessage());
        newQuest.put(COL_LIMIT_INF, formQuestion.getQuestionLimitINF());
        newQuest.put(COL_LIMIT_SUP, formQuestion.getQuestionLimitSUP());
        newQuest.put(COL_NB1, formQuestion.getQuestNb1());
        newQuest.put(COL_NB2, formQuestion.getQuestNb2());
        newQuest.put(COL_EQUIP_QUEST_IS_CONSIGNATION, formQuestion.isEquipQuestIsConsignation() ? 1 : 0);
        newQuest.put(COL_IS_READ_ONLY, formQuestion.isOuvrageFormQuestIsReadOnly() ? 1 : 0);

        // The same id argument array serves both the existence query and the update's where
        // clause.
        String[] idArgs = new String[]{String.valueOf(formQuestion.getId())};
        // Projects only the id column, since the query only decides between update and insert.
        Cursor existingDevis = mContext.getContentResolver().query(
                uriAllRows, new String[]{COL_ID},
                COL_ID + "=?", idArgs, null);
        // A matching row means update by id; otherwise the values, id included, are inserted as a
        // new row.
        if (existingDevis.moveToFirst()) {
            mContext.getContentResolver().update(uriAllRows, newQuest,
                    COL_ID + "=?", idArgs);
        } else {
            mContext.getContentResolver().insert(uriAllRows, newQuest);
        }
        existingDevis.close();
    }

    /**
     * Deletes every row of the table; returns true only when at least one row was removed, so an
     * empty table gives false.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(
                ContentProviderDB.CONTENT_URI, TABLE_NAME);
        int deleted = mContext.getContentResolver().delete(uri, null, null);
        return deleted > 0;
    }

    /**
     * Deletes rows whose section_type equals sectionName, which are the rows the two-argument add
     * stored with that formType. Exceptions from the provider are printed and swallowed, and no
     * deleted count is returned.
     */
    public void clear(String sectionName) {
        try {
            Uri uri = Uri.withAppendedPath(
                    ContentProviderDB.CONTENT_URI, TABLE_NAME);
            mContext.getContentResolver().delete(uri, COL_SECTION_TYPE + "=?", new String[]{sectionName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every question of one form; formId is concatenated into the where clause as a
     * number, e.g. 42 gives "form_id=42". Returns true when at least one row was removed.
     */
    public boolean remove(long formId) {
        Uri uriClient = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,
                TABLE_NAME);
        int deleted = mContext.getContentResolver().delete(uriClient,
                COL_FORM_ID + "=" + formId, null);
        return deleted > 0;
    }


    /**
     * Returns rows whose form_type is "OT" and whose equip_quest_is_consignation is 1, mapped with
     * "OT" as their form type. An eid of -1 drops the form filter; any other value adds a form_id
     * match, e.g. eid 12 gives "form_type=? AND equip_quest_is_consignation=1 AND form_id=12" with
     * "OT" bound to the placeholder.
     */
    public ArrayList<FormQuestion> getEquipQuestions(int eid) {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Uri uriAllRows = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String where = eid != -1 ? COL_FORM_TYPE + "=? AND " + COL_EQUIP_QUEST_IS_CONSIGNATION + "=1 AND " + COL_FORM_ID + "=" + eid : COL_FORM_TYPE + "=? AND " + COL_EQUIP_QUEST_IS_CONSIGNATION + "=1";
        // No sort order is passed, so rows come back in whatever order the provider returns them.
        Cursor cursor = mContext.getContentResolver().query(uriAllRows, null, where, new String[]{"OT"}, null);
        while (cursor.moveToNext()) {
        // The String mapper also uses "OT" when looking up linked item ids for child-type-1
        // questions.
        questions.add(getFormFromCursor(cursor, "OT"));
        }
        cursor.close();
        return questions;
    }

    /**
     * Same query and mapping as getEquipQuestions(-1), with no form filter.
     */
    public ArrayList<FormQuestion> getEquipQuestions() {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Uri uriAllRows = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String where = COL_FORM_TYPE + "=? AND " + COL_EQUIP_QUEST_IS_CONSIGNATION + "=1";
        Cursor cursor = mContext.getContentResolver().query(uriAllRows, null, where, new String[]{"OT"}, null);
        while (cursor.moveToNext()) {
            questions.add(getFormFromCursor(cursor, "OT"));
        }
        cursor.close();
        return questions;
    }

    /**
     * Every row in the table, mapped with the one-argument mapper and returned in provider order,
     * with no answers or option items loaded.
     */
    public ArrayList<FormQuestion> getAll() {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Uri uriAllRows = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uriAllRows, null, null, null, null);
        while (cursor.moveToNext()) {
            questions.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return questions;
    }


    /**
     * Questions of one form sorted by q_order ascending, mapped without answers, option items or
     * section nesting; an unknown form id gives an empty list.
     */
    public ArrayList<FormQuestion> getByFormId(long formID) {
        ArrayList<FormQuestion> formQuestions = new ArrayList<>();
        Uri uriAllRows = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Rows with equal q_order, including the default 0 written by addOrUpdate, come back in an
        // order the sort does not fix.
        Cursor cursor = mContext.getContentResolver().query(uriAllRows, null, COL_FORM_ID + "=" + formID, null, COL_ORDER);
        while (cursor.moveToNext()) {
            formQuestions.add(getFormFromCursor(cursor));
        }
        cursor.close();
        return formQuestions;
    }


    /**
     * Loads a form's questions in q_order and, when responseId is not 0, attaches their answers
     * for that response, plus DR answers for "DR" questions. Questions whose parent is a loaded
     * "SE" question then leave the returned list and become that parent's linked questions, and
     * each parent gets one clone of every linked question per section id of the response. Unlike
     * the other overloads, it loads no option items from FormQuestionItemTableAdapter.
     */
    public ArrayList<FormQuestion> getQuestions(long formID, long responseId) {
        ArrayList<FormQuestion> formQuestions = new ArrayList<>();
        // Keyed by question id as a String; the TreeMap orders keys as text, so "10" comes before
        // "9" when the parents are expanded below.
        Map<String, FormQuestion> responses = new TreeMap<>();
        Uri uriAllRows = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uriAllRows, null, COL_FORM_ID + "=" + formID, null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            // A responseId of 0 skips every answer lookup here and the section expansion below,
            // leaving plain questions.
            if (responseId != 0) {
                question.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), responseId));
                if (question.getType().equals("DR"))
                    question.getDrAnswers().putAll(DRAnswer2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getByResponseId(String.valueOf(responseId),question.getId()));
            }
            // "SE" questions are recorded as possible parents but also stay in the list, so they
            // remain at top level unless they have a loaded "SE" parent themselves.
            if (question.getType().equals("SE")) {
                responses.put(question.getId(), question);
            }
            formQuestions.add(question);
        }

        // move questions belonging to a section into that section
        for (int i = 0; i < formQuestions.size(); i++) {
            FormQuestion question = formQuestions.get(i);
            // Parents are resolved only among "SE" questions of this same form; a parent id that
            // names no loaded "SE" question keeps the question at top level.
            if (question.getItemIdPere() != null
                    && !question.getItemIdPere().equals("0")
                    && responses.containsKey(question.getItemIdPere())) {
                // After the removal the next element shifts into index i, and i-- makes the loop
                // check it: for [A, B, C] with B moved at i = 1, C moves to index 1 and is checked
                // next.
                formQuestions.remove(question);
                responses.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }
        // Linked questions keep their unsectioned answers; the clones made here carry the answers
        // stored for one section id. For an "SE" question with linked q7 and q8 and section ids
        // [101, 102], the children become q7@101, q8@101, q7@102, q8@102 in that order.
        if (responseId != 0) {
            for (String key : responses.keySet()) {
                FormQuestion question = responses.get(key);
                if (question.getLinkedQuestions().size() > 0) {
                    List<Long> sectionIds = FormQuestionAnswersTableAdapter.getInstance(
                            IApplication.Companion.getMInstance()).getSection(question.getId(), responseId);
                    // This overload also clones for a section id of 0, which the other overloads
                    // skip.
                    for (long sectionId : sectionIds) {
                        for (FormQuestion linkedQuestion : question.getLinkedQuestions()) {
                            FormQuestion newQ = linkedQuestion.clone();
                            newQ.setSectionId(sectionId);
                            newQ.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(newQ.getId(), responseId, question.getId(), sectionId));
                            question.getChildQuestions().add(newQ);
                        }
                    }
                }
            }
        }
        // Closed only after every row has been mapped and every lookup in other adapters is done.
        cursor.close();
        return formQuestions;
    }

    /**
     * Like the two-argument getQuestions, but loads each question's option items from
     * FormQuestionItemTableAdapter and, when withAnswers is true, its answers for responseId.
     * Section ids of 0 are skipped, and no DR answers are attached. With withAnswers false,
     * responseId is not used and "SE" questions get linked questions but no section clones.
     */
    public ArrayList<FormQuestion> getQuestions(long formID, long responseId, boolean withAnswers) {
        ArrayList<FormQuestion> formQuestions = new ArrayList<>();
        Map<String, FormQuestion> responses = new TreeMap<>();
        Uri uriAllRows = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uriAllRows, null, COL_FORM_ID + "=" + formID, null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            // Option items are loaded for every question whatever withAnswers is.
            question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
            if (withAnswers) {
                question.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), responseId));
            }
            if (question.getType().equals("SE")) {
                responses.put(question.getId(), question);
            }
            formQuestions.add(question);
        }
        // Same nesting pass as the two-argument overload: a moved question leaves the returned
        // list, and i-- keeps the next element from being skipped.
        for (int i = 0; i < formQuestions.size(); i++) {
            FormQuestion question = formQuestions.get(i);
            if (question.getItemIdPere() != null
                    && !question.getItemIdPere().equals("0")
                    && responses.containsKey(question.getItemIdPere())) {
                formQuestions.remove(question);
                responses.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }
        // Section clones need answers, so they are built only when withAnswers is true.
        if (withAnswers) {
            for (String key : responses.keySet()) {
                FormQuestion question = responses.get(key);
                if (question.getLinkedQuestions().size() > 0) {
                    List<Long> sectionIds = FormQuestionAnswersTableAdapter.getInstance(
                            IApplication.Companion.getMInstance()).getSection(question.getId(), responseId);
                    for (long sectionId : sectionIds) {
                        // A section id of 0 produces no clones.
                        if (sectionId != 0) {
                            for (FormQuestion linkedQuestion : question.getLinkedQuestions()) {
                                FormQuestion newQ = linkedQuestion.clone();
                                newQ.setSectionId(sectionId);
                                List<FormQuestionItem> answers = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(newQ.getId(), responseId, question.getId(), sectionId);
                                newQ.getAnswers().addAll(answers);
                                question.getChildQuestions().add(newQ);
                            }
                        }
                    }

                }
            }
        }

        cursor.close();
        return formQuestions;
    }


    /**
     * Same steps as the three-argument getQuestions, but isConsignation is passed to the mapper,
     * so every loaded question carries that flag, and it is also set on each section clone.
     */
    public ArrayList<FormQuestion> getQuestions(long formID, long responseId, boolean withAnswers, boolean isConsignation) {
        ArrayList<FormQuestion> formQuestions = new ArrayList<>();
        Map<String, FormQuestion> responses = new TreeMap<>();
        Uri uriAllRows = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uriAllRows, null, COL_FORM_ID + "=" + formID, null, COL_ORDER);
        while (cursor.moveToNext()) {
            // The boolean mapper reads form_type from the row and sets questionIsConsignation from
            // the argument.
            FormQuestion question = getFormFromCursor(cursor, isConsignation);
            question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
            if (withAnswers) {
                question.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), responseId));
            }
            if (question.getType().equals("SE")) {
                responses.put(question.getId(), question);
            }
            formQuestions.add(question);
        }

        for (int i = 0; i < formQuestions.size(); i++) {
            FormQuestion question = formQuestions.get(i);
            if (question.getItemIdPere() != null
                    && !question.getItemIdPere().equals("0")
                    && responses.containsKey(question.getItemIdPere())) {
                formQuestions.remove(question);
                responses.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }

        if (withAnswers) {

            for (String key : responses.keySet()) {
                FormQuestion question = responses.get(key);
                if (question.getLinkedQuestions().size() > 0) {
                    List<Long> sectionIds = FormQuestionAnswersTableAdapter.getInstance(
                            IApplication.Companion.getMInstance()).getSection(question.getId(), responseId);
                    for (long sectionId : sectionIds) {
                        if (sectionId != 0) {
                            for (FormQuestion linkedQuestion : question.getLinkedQuestions()) {
                                FormQuestion newQ = linkedQuestion.clone();
                                newQ.setSectionId(sectionId);
                                // Set on the clone as well as on the question it is cloned from,
                                // so both carry the caller's value.
                                newQ.setQuestionIsConsignation(isConsignation);
                                List<FormQuestionItem> answers = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(newQ.getId(), responseId, question.getId(), sectionId);
                                newQ.getAnswers().addAll(answers);
                                question.getChildQuestions().add(newQ);
                            }
                        }
                    }

                }
            }
        }

        cursor.close();
        return formQuestions;
    }

    /**
     * Like the four-argument getQuestions called with isConsignation true, except that section
     * clones get their answers through getAnswersResponse rather than getAnswers. Top-level
     * answers still come from getAnswers for responseId.
     */
    public ArrayList<FormQuestion> getQuestionsResponse(long formID, long responseId, boolean withAnswers) {
        ArrayList<FormQuestion> formQuestions = new ArrayList<>();
        Map<String, FormQuestion> responses = new TreeMap<>();
        Uri uriAllRows = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uriAllRows, null, COL_FORM_ID + "=" + formID, null, COL_ORDER);
        while (cursor.moveToNext()) {
            // Every question loaded here is flagged as consignation.
            FormQuestion question = getFormFromCursor(cursor, true);
            question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
            if (withAnswers) {
                question.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), responseId));
            }
            if (question.getType().equals("SE")) {
                responses.put(question.getId(), question);
            }
            formQuestions.add(question);
        }

        for (int i = 0; i < formQuestions.size(); i++) {
            FormQuestion question = formQuestions.get(i);
            if (question.getItemIdPere() != null
                    && !question.getItemIdPere().equals("0")
                    && responses.containsKey(question.getItemIdPere())) {
                formQuestions.remove(question);
                responses.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }

        if (withAnswers) {

            for (String key : responses.keySet()) {
                FormQuestion question = responses.get(key);
                if (question.getLinkedQuestions().size() > 0) {
                    List<Long> sectionIds = FormQuestionAnswersTableAdapter.getInstance(
                            IApplication.Companion.getMInstance()).getSection(question.getId(), responseId);
                    for (long sectionId : sectionIds) {
                        if (sectionId != 0) {
                            for (FormQuestion linkedQuestion : question.getLinkedQuestions()) {
                                FormQuestion newQ = linkedQuestion.clone();
                                // Flags the clone as well as the question it comes from, matching
                                // the flag set by the mapper.
                                newQ.setQuestionIsConsignation(true);
                                newQ.setSectionId(sectionId);
                                // The only place in this file that reads section answers through
                                // getAnswersResponse; the other overloads use getAnswers with the
                                // same four arguments.
                                List<FormQuestionItem> answers = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswersResponse(newQ.getId(), responseId, question.getId(), sectionId);
                                newQ.getAnswers().addAll(answers);
                                question.getChildQuestions().add(newQ);
                            }
                        }
                    }

                }
            }
        }

        cursor.close();
        return formQuestions;
    }

    /**
     * Loads a form for responseId and falls back to cloneResponseId wherever responseId has no
     * data: per question for top-level answers, and per "SE" question for section ids. Questions
     * are mapped with the one-argument mapper, so questionIsConsignation is not set.
     */
    public ArrayList<FormQuestion> getQuestionsResponse(long formID, long cloneResponseId, long responseId, boolean withAnswers) {
        ArrayList<FormQuestion> formQuestions = new ArrayList<>();
        Map<String, FormQuestion> responses = new TreeMap<>();
        Uri uriAllRows = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uriAllRows, null, COL_FORM_ID + "=" + formID, null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            question.getQuestions()
                    .addAll(FormQuestionItemTableAdapter
                            .getInstance(mContext).getAnswers(question.getId()));
            if (withAnswers) {
                // fall back to the cloned response when this response has no answers yet
                List<FormQuestionItem> lit = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), responseId);
                // The fallback is per question: with withAnswers true, a question answered under
                // responseId keeps those answers even when others in the same form come from
                // cloneResponseId.
                if (lit.isEmpty())
                    lit = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), cloneResponseId);
                question.getAnswers().addAll(lit);
            }
            if (question.getType().equals("SE")) {
                responses.put(question.getId(), question);
            }
            formQuestions.add(question);
        }

        // Same nesting pass as the other overloads; the i-- step keeps the next element from being
        // skipped after a removal.
        for (int i = 0; i < formQuestions.size(); i++) {
            FormQuestion question = formQuestions.get(i);
            if (question.getItemIdPere() != null
                    && !question.getItemIdPere().equals("0")
                    && responses.containsKey(question.getItemIdPere())) {
                formQuestions.remove(question);
                responses.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }

        if (withAnswers) {
            for (String key : responses.keySet()) {
                FormQuestion question = responses.get(key);
                List<Long> sectionIds;
                if (question.getLinkedQuestions().size() > 0) {
                    // Tracks which response supplied the section ids, so each section's answers
                    // are read from that same response.
                    long sectionResponseId = responseId;
                    sectionIds = FormQuestionAnswersTableAdapter.getInstance(
                            IApplication.Companion.getMInstance()).getSection(question.getId(), responseId);
                    // Only an empty section list from responseId switches to cloneResponseId; for
                    // example, if responseId has no sections for "SE" question 5 but
                    // cloneResponseId has [7, 9], the clones for 7 and 9 get answers read under
                    // cloneResponseId.
                    if (sectionIds.isEmpty()) {
                        sectionResponseId = cloneResponseId;
                        sectionIds = FormQuestionAnswersTableAdapter.getInstance(
                                IApplication.Companion.getMInstance()).getSection(question.getId(), cloneResponseId);
                    }

                    for (long sectionId : sectionIds) {
                        // A section id of 0 produces no clones.
                        if (sectionId != 0) {
                            for (FormQuestion linkedQuestion : question.getLinkedQuestions()) {
                                FormQuestion newQ = linkedQuestion.clone();
                                newQ.setSectionId(sectionId);
                                // Reads with sectionResponseId rather than responseId, which keeps
                                // section ids and their answers from one response.
                                List<FormQuestionItem> answers = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(newQ.getId(), sectionResponseId, question.getId(), sectionId);
                                newQ.getAnswers().addAll(answers);
                                question.getChildQuestions().add(newQ);
                            }
                        }

                    }

                }
            }
        }

        cursor.close();
        return formQuestions;
    }


    /**
     * Same steps and fallbacks as the four-argument getQuestionsResponse: per-question answers
     * fall back to cloneResponseId when responseId has none, and an "SE" question with no section
     * ids under responseId takes both its section ids and their answers from cloneResponseId.
     */
    public ArrayList<FormQuestion> getQuestions(long formID, long cloneResponseId, long responseId, boolean withAnswers) {
        ArrayList<FormQuestion> formQuestions = new ArrayList<>();
        Map<String, FormQuestion> responses = new TreeMap<>();
        Uri uriAllRows = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uriAllRows, null, COL_FORM_ID + "=" + formID, null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
            if (withAnswers) {
                // Answers for responseId are tried first; the clone's answers are used only when
                // that list is empty.
                List<FormQuestionItem> lit = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), responseId);
                if (lit.isEmpty())
                    lit = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), cloneResponseId);

                question.getAnswers().addAll(lit);
            }
            if (question.getType().equals("SE")) {
                responses.put(question.getId(), question);
            }
            formQuestions.add(question);
        }

        // Same nesting pass as the other overloads, with i-- to recheck the index after a removal.
        for (int i = 0; i < formQuestions.size(); i++) {
            FormQuestion question = formQuestions.get(i);
            if (question.getItemIdPere() != null
                    && !question.getItemIdPere().equals("0")
                    && responses.containsKey(question.getItemIdPere())) {
                formQuestions.remove(question);
                responses.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }
        if (withAnswers) {
            for (String key : responses.keySet()) {
                FormQuestion question = responses.get(key);
                List<Long> sectionIds;
                if (question.getLinkedQuestions().size() > 0) {
                    long sectionResponseId = responseId;
                    sectionIds = FormQuestionAnswersTableAdapter.getInstance(
                            IApplication.Companion.getMInstance()).getSection(question.getId(), responseId);

                    // An empty list switches both the section ids and the response id used for
                    // their answers to cloneResponseId.
                    if (sectionIds.isEmpty()) {
                        sectionResponseId = cloneResponseId;
                        sectionIds = FormQuestionAnswersTableAdapter.getInstance(
                                IApplication.Companion.getMInstance()).getSection(question.getId(), cloneResponseId);
                    }
                    for (long sectionId : sectionIds) {
                        if (sectionId != 0) {
                            for (FormQuestion linkedQuestion : question.getLinkedQuestions()) {
                                FormQuestion newQ = linkedQuestion.clone();
                                newQ.setSectionId(sectionId);
                                // Uses the response that supplied the section ids, which is
                                // cloneResponseId after the fallback above.
                                List<FormQuestionItem> answers = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(newQ.getId(), sectionResponseId, question.getId(), sectionId);
                                newQ.getAnswers().addAll(answers);
                                question.getChildQuestions().add(newQ);
                            }
                        }

                    }

                }
            }
        }

        cursor.close();
        return formQuestions;
    }

    /**
     * Builds a question from the cursor row, flagging it with the given consignation state.
     */
    private FormQuestion getFormFromCursor(Cursor cursor, boolean isConsgination) {
        // Each value is read by column name through getColumnIndex; the queries that reach this
        // mapper pass a null projection, so every column is present.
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
        // The table has no description column, so the description is read from the same file
        // column as setFile.
        question.setDescription(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        question.setIsRequired(cursor.getString(cursor.getColumnIndex(COL_IS_OBLI)));
        question.setDisplayType(cursor.getString(cursor.getColumnIndex(COL_DISPLAY)));
        question.setNext(cursor.getString(cursor.getColumnIndex(COL_NEXT)));
        question.setPhotoSize(cursor.getInt(cursor.getColumnIndex(COL_PHOTO_SIZE)));
        question.setCategoryId(cursor.getString(cursor.getColumnIndex(COL_CATEGORY)));
        question.setColorFill(cursor.getString(cursor.getColumnIndex(COL_COLOR_FILL)));
        question.setColorBG(cursor.getString(cursor.getColumnIndex(COL_COLOR_BACKGROUND)));
        // Only 1 counts as true; 0, the column default, gives false.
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
        // Form type comes from the row here, so rows inserted by the one-argument add or by
        // addOrUpdate can give NULL.
        question.setFormType(cursor.getString(cursor.getColumnIndex(COL_FORM_TYPE)));
        question.setEquipQuestIsConsignation(cursor.getInt(cursor.getColumnIndex(COL_EQUIP_QUEST_IS_CONSIGNATION)) == 1);
        question.setOuvrageFormQuestIsReadOnly(cursor.getInt(cursor.getColumnIndex(COL_IS_READ_ONLY)) == 1);
        // The only field this overload sets that the one-argument mapper leaves untouched.
        question.setQuestionIsConsignation(isConsgination);
        // For child type 1, linked item ids are looked up with an empty form type and joined with
        // ";", e.g. ["3", "8"] becomes "3;8"; an empty result leaves childQuestionItemId as
        // FormQuestion holds it.
        if (question.getChildType() == 1) {
            ArrayList<String> idItems = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(question.getId(), "");
            if (idItems.size() > 0) {
                String data = TextUtils.join(";",
                        idItems);
                question.setChildQuestionItemId(data);
            }
        }
        // "DR" questions get their configs and data from two more adapters, both keyed by the
        // refId read from this row; getType must be non-null here because equals is called on it.
        if (question.getType().equals("DR")) {
            question.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
            question.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
        }
        return question;
    }

    /**
     * Builds a question from the cursor row, taking the form type from the row.
     */
    private FormQuestion getFormFromCursor(Cursor cursor) {
        // Same column reads and lookups as the boolean mapper, except questionIsConsignation is
        // not set, so it stays at whatever value a new FormQuestion holds.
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
        // Same file column as setFile, since no description column exists.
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
        // Taken from the row, as in the boolean mapper.
        question.setFormType(cursor.getString(cursor.getColumnIndex(COL_FORM_TYPE)));
        question.setEquipQuestIsConsignation(cursor.getInt(cursor.getColumnIndex(COL_EQUIP_QUEST_IS_CONSIGNATION)) == 1);
        question.setOuvrageFormQuestIsReadOnly(cursor.getInt(cursor.getColumnIndex(COL_IS_READ_ONLY)) == 1);
        // Child type 1 triggers the linked item lookup with an empty form type; the ids are joined
        // with ";".
        if (question.getChildType() == 1) {
            ArrayList<String> idItems = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(question.getId(), "");
            if (idItems.size() > 0) {
                String data = TextUtils.join(";",
                        idItems);
                question.setChildQuestionItemId(data);
            }
        }
        // Requires a non-null type, because equals is called on it.
        if (question.getType().equals("DR")) {
            question.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
            question.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
        }
        return question;
    }

    /**
     * Builds a question from the cursor row, using the given form type for it and its linked items.
     */
    private FormQuestion getFormFromCursor(Cursor cursor, String formtype) {
        // Differs from the other two mappers in taking the form type from its argument instead of
        // the form_type column, and in passing that argument to the linked item lookup.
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
        // The form id is read after the other columns here, but reads by column name do not depend
        // on order.
        question.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
        // Overrides the stored form_type with the caller's value; getEquipQuestions only reaches
        // rows whose stored value already equals the "OT" it passes.
        question.setFormType(formtype);
        question.setEquipQuestIsConsignation(cursor.getInt(cursor.getColumnIndex(COL_EQUIP_QUEST_IS_CONSIGNATION)) == 1);
        question.setOuvrageFormQuestIsReadOnly(cursor.getInt(cursor.getColumnIndex(COL_IS_READ_ONLY)) == 1);
        // Linked item ids here are filtered by the given form type rather than by an empty string,
        // so the same question can give a different childQuestionItemId than through the other
        // mappers.
        if (question.getChildType() == 1) {
            ArrayList<String> idItems = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(question.getId(), formtype);
            if (idItems.size() > 0) {
                String data = TextUtils.join(";",
                        idItems);
                question.setChildQuestionItemId(data);
            }
        }
        // For "DR" questions, configs and data are loaded by the refId read from the row above.
        if (question.getType().equals("DR")) {
            question.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
            question.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
        }
        return question;
    }
}
