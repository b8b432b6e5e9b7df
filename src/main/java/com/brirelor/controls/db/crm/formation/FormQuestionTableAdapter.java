/*
 * Stores form questions in the form_questions table and reads them back through the content
 * provider, using ContentProviderDB.CONTENT_URI with the table name appended. One shared instance
 * keeps the application context. add and addOrUpdate copy each FormQuestion field into its column.
 * getFormFromCursor rebuilds a question from a row and also loads its linked items, DR config and
 * data, and item rows from other adapters. The three getQuestions variants read one form by
 * q_order and add answers, each from its own answer table. They then nest dependent questions:
 * loadData runs first and moves children under choice questions, then questions whose parent is a
 * section move into it, and answered sections get one cloned set of linked questions per instance.
 */
package com.brirelor.controls.db.crm.formation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.application.IApplication;
import com.brirelor.objects.FormQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FormQuestionTableAdapter {

    private Context mContext;
    /**
     * Created on the first getInstance call and reused after that; later calls ignore the context
     * they pass in.
     */
    private static FormQuestionTableAdapter mInstance;

    public static FormQuestionTableAdapter getInstance(Context mContext) {
        if (mInstance == null) {
            // Keeps the application context rather than the caller's, so the shared instance does
            // not hold on to the Context that first asked for it.
            mInstance = new FormQuestionTableAdapter(mContext.getApplicationContext());
        }

        return mInstance;
    }

    private FormQuestionTableAdapter(Context dbContext) {

        mContext = dbContext;
    }

    /**
     * Column names shared by the schema, the writers and getFormFromCursor. COL_ID is the integer
     * primary key, so each question id maps to at most one row; addOrUpdate relies on this when it
     * decides between update and insert.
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
    public static String COL_COLOR_TEXT = "color_text";
    public static String COL_ORDER = "q_order";
    public static String COL_QFORMAT = "q_format";
    public static String COL_QTYPE = "q_type";
    public static String COL_EVENT_LINKED_QID = "event_linked_qid";
    public static String COL_STEP_ID = "step_id";
    public static String COL_IS_DATE = "is_date";
    public static String COL_CIVILITY = "civility";
    public static String COL_LIMIT = "quest_limit";
    public static String COL_LIMIT_TYPE = "quest_limit_type";
    public static String COL_LIMIT_MESSAGE = "quest_limit_message";
    public static String COL_LIMIT_INF = "quest_limit_inf";
    public static String COL_LIMIT_SUP = "quest_limit_sup";
    public static String COL_NB1 = "nb1";
    public static String COL_NB2 = "nb2";
    public static String COL_REF_ID = "ref_id";
    public static String COL_REF_TITLE = "ref_title";

    public static final String TABLE_NAME = "form_questions";
    /**
     * IF NOT EXISTS makes this statement do nothing on a database that already has the table, so
     * it never adds or changes columns there. form_id, child_type, photo_size and is_date default
     * to 0 when an insert leaves them out.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_ID + " integer primary key, " + COL_FORM_ID + " integer default 0, "
            + COL_TYPE + " text, " + COL_TITLE + " text, "+ COL_PERE_ID + " text, " + COL_CHILD_TYPE
            + " integer default 0, " + COL_FILE + " text, " + COL_FILE2 + " text, " + COL_IS_OBLI + " text, "
            + COL_DISPLAY + " text, " + COL_NEXT + " text, "
            + COL_PHOTO_SIZE + " integer default 0, " + COL_IS_DATE + " integer default 0, "
            + COL_COLOR_FILL + " text, " + COL_COLOR_BACKGROUND + " text, " + COL_COLOR_TEXT + " text, "+ COL_CATEGORY + " text,"
            + COL_ORDER + "  integer," + COL_QFORMAT + "  text," + COL_QTYPE + "  text,"
            + COL_EVENT_LINKED_QID + "  integer"
            + ","
            + COL_STEP_ID + "  integer,"
            +COL_CIVILITY + "  integer,"
            +COL_LIMIT + "  text,"
            +COL_LIMIT_TYPE + "  text,"
            +COL_LIMIT_MESSAGE + "  text,"
            +COL_LIMIT_INF + "  text,"
            + COL_LIMIT_SUP + "  text, "
            + COL_REF_ID + "  integer,"
            + COL_NB1 + "  integer,"
            + COL_NB2 + "  integer,"
            + COL_REF_TITLE + "  text)";

    /**
     * Builds one ContentValues per question in list order and sends them all in a single
     * bulkInsert call. The form id comes from each question itself, not from a parameter. Unlike
     * addOrUpdate, it does not check for ids already in the table. An empty list sends an empty
     * array.
     */
    public int add(List<FormQuestion> questions) {
        Uri aUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues[] values = new ContentValues[questions.size()];

        for (int i = 0; i < questions.size(); i++) {
            FormQuestion lFormQuestion = questions.get(i);
            ContentValues lValues = new ContentValues();
            lValues.put(COL_ID, lFormQuestion.getId());
            lValues.put(COL_FORM_ID, lFormQuestion.getFormId());
            lValues.put(COL_TYPE, lFormQuestion.getType());
            lValues.put(COL_TITLE, lFormQuestion.getTitle());
            lValues.put(COL_PERE_ID, lFormQuestion.getItemIdPere());
            lValues.put(COL_CHILD_TYPE, lFormQuestion.getChildType());
            lValues.put(COL_FILE, lFormQuestion.getFile());
            lValues.put(COL_FILE2, lFormQuestion.getFile2());
            lValues.put(COL_IS_OBLI, lFormQuestion.getIsRequired());
            lValues.put(COL_DISPLAY, lFormQuestion.getDisplayType());
            lValues.put(COL_NEXT, lFormQuestion.getNext());
            lValues.put(COL_PHOTO_SIZE, lFormQuestion.getPhotoSize());
            lValues.put(COL_CATEGORY, lFormQuestion.getCategoryId());
            lValues.put(COL_COLOR_FILL, lFormQuestion.getColorFill());
            lValues.put(COL_COLOR_BACKGROUND, lFormQuestion.getColorBG());
            lValues.put(COL_COLOR_TEXT, lFormQuestion.getColorText());
            lValues.put(COL_ORDER, lFormQuestion.getOrder());
            lValues.put(COL_QFORMAT, lFormQuestion.getQuestionFormat());
            lValues.put(COL_QTYPE, lFormQuestion.getQuestionType());
            lValues.put(COL_EVENT_LINKED_QID, lFormQuestion.getEventLinkedQuestionId());
            lValues.put(COL_STEP_ID, lFormQuestion.getStepId());
            // The boolean is stored as 1 or 0; getFormFromCursor turns it back into true only when
            // the value equals 1.
            lValues.put(COL_IS_DATE, lFormQuestion.isDate() ? 1 : 0);
            lValues.put(COL_CIVILITY, lFormQuestion.getCivility());
            lValues.put(COL_LIMIT, lFormQuestion.getQuestionLimit());
            lValues.put(COL_LIMIT_TYPE, lFormQuestion.getQuestionLimitType());
            lValues.put(COL_LIMIT_MESSAGE, lFormQuestion.getQuestionLimitMessage());
            lValues.put(COL_LIMIT_INF, lFormQuestion.getQuestionLimitINF());
            lValues.put(COL_LIMIT_SUP, lFormQuestion.getQuestionLimitSUP());
            lValues.put(COL_REF_ID, lFormQuestion.getRefId());
            lValues.put(COL_REF_TITLE, lFormQuestion.getRefTitle());
            lValues.put(COL_NB1, lFormQuestion.getQuestNb1());
            lValues.put(COL_NB2, lFormQuestion.getQuestNb2());
            values[i] = lValues;
        }
        // Returns the row count that the provider reports for the bulk insert.
        return mContext.getContentResolver().bulkInsert(aUri, values);
    }

    /**
     * Writes the same columns as add, but form_id comes from pFormId, which overrides any form id
     * held by the question. It first looks the id up, then updates the row it finds or inserts a
     * new one.
     */
    public void addOrUpdate(FormQuestion pFormQuestion, long pFormId) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_ID, pFormQuestion.getId());
        values.put(COL_FORM_ID, pFormId);
        values.put(COL_TYPE, pFormQuestion.getType());
        values.put(COL_TITLE, pFormQuestion.getTitle());
        values.put(COL_PERE_ID, pFormQuestion.getItemIdPere());
        values.put(COL_CHILD_TYPE, pFormQuestion.getChildType());
        values.put(COL_FILE, pFormQuestion.getFile());
        values.put(COL_FILE2, pFormQuestion.getFile2());
        values.put(COL_IS_OBLI, pFormQuestion.getIsRequired());
        values.put(COL_DISPLAY, pFormQuestion.getDisplayType());
        values.put(COL_NEXT, pFormQuestion.getNext());
        values.put(COL_PHOTO_SIZE, pFormQuestion.getPhotoSize());
        values.put(COL_CATEGORY, pFormQuestion.getCategoryId());
        values.put(COL_COLOR_FILL, pFormQuestion.getColorFill());
        values.put(COL_COLOR_BACKGROUND, pFormQuestion.getColorBG());
        values.put(COL_COLOR_TEXT, pFormQuestion.getColorText());
        values.put(COL_IS_DATE, pFormQuestion.isDate() ? 1 : 0);
        values.put(COL_ORDER, pFormQuestion.getOrder());
        values.put(COL_QFORMAT, pFormQuestion.getQuestionFormat());
        values.put(COL_QTYPE, pFormQuestion.getQuestionType());
        values.put(COL_STEP_ID, pFormQuestion.getStepId());
        values.put(COL_EVENT_LINKED_QID, pFormQuestion.getEventLinkedQuestionId());
        values.put(COL_CIVILITY, pFormQuestion.getCivility());
        values.put(COL_LIMIT, pFormQuestion.getQuestionLimit());
        values.put(COL_LIMIT_TYPE, pFormQuestion.getQuestionLimitType());
        values.put(COL_LIMIT_MESSAGE, pFormQuestion.getQuestionLimitMessage());
        values.put(COL_LIMIT_INF, pFormQuestion.getQuestionLimitINF());
        values.put(COL_LIMIT_SUP, pFormQuestion.getQuestionLimitSUP());
        values.put(COL_REF_ID, pFormQuestion.getRefId());
        values.put(COL_REF_TITLE, pFormQuestion.getRefTitle());
        values.put(COL_NB1, pFormQuestion.getQuestNb1());
        values.put(COL_NB2, pFormQuestion.getQuestNb2());

        // The id is bound as text to the "?" placeholder, and the same arguments are reused for
        // the update.
        String[] selectionArgs = new String[]{String.valueOf(pFormQuestion.getId())};
        // Only the id column is fetched, because the query only checks whether a row exists.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID}, COL_ID + "=?", selectionArgs, null);
        // moveToFirst is true only when at least one row has this id; an update then rewrites
        // every column in values.
        if (cursor.moveToFirst()) {
            mContext.getContentResolver().update(uri, values, COL_ID + "=?", selectionArgs);
        } else {
            mContext.getContentResolver().insert(uri, values);
        }
        // The cursor is closed only after the write, whichever branch ran.
        cursor.close();
    }

    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // A null selection deletes every row in the table, for all forms. The method returns false
        // when the table was already empty.
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Returns only the top-level questions of form pFormId, ordered by q_order. Dependent
     * questions are nested inside their choice or section question, never listed twice. With
     * getAnswers false no answers, DR answers or section instances are loaded, but the nesting
     * still happens.
     */
    public ArrayList<FormQuestion> getQuestions(long pFormId, long pResponseId, boolean getAnswers) {
        ArrayList<FormQuestion> questions = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // The form id is put straight into the selection text. q_order is an integer column, so
        // the sort is numeric.
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + pFormId, null, COL_ORDER);
        // A TreeMap keyed by the string id, so sections are later visited in string order of their
        // ids: "10" comes before "9".
        Map<String, FormQuestion> sectionsMap = new TreeMap<>();
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            if (getAnswers) {
                question.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(), pResponseId, question.getSectionId()));
                // DR questions also get their DR answers for this response, found by the
                // question's ref id.
                if (question.getType().equals("DR")) {
                    question.getDrAnswers().putAll(DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(pResponseId, question.getRefId()));
                }
            }
            // The same section object stays in the list and in the map, so questions added to it
            // later show up through both.
            if (question.getType().equals("SE")) {
                sectionsMap.put(question.getId(), question);
            }
            questions.add(question);
        }
        // loadData runs before section nesting. A question that depends on a choice question is
        // therefore already inside that choice question and is not matched to a section here,
        // while the choice question itself can still move into a section and take its children
        // with it.
        loadData(questions);
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion question = questions.get(i);
            // A null or "0" parent marks a top-level question. A question whose parent id is not a
            // section, for example a missing id, stays in the top-level list.
            if (question.getItemIdPere() != null && !question.getItemIdPere().equals("0") && sectionsMap.containsKey(question.getItemIdPere())) {
                questions.remove(question);
                sectionsMap.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                // Removing shifts the next element into index i, so i is stepped back to check it.
                // For [S, A, B] with A under S: at i=1 A is removed, B moves to index 1, i becomes
                // 0, then the loop's i++ brings it back to 1 for B.
                i--;
            }
        }
        if (getAnswers) {
            // For each section that has linked questions, getSection gives the section instance
            // ids recorded for this response. Every instance gets a copy of every linked question
            // with its own answers. For example, 2 linked questions and 3 instances give 6 child
            // questions, grouped by instance.
            for (String sectionId : sectionsMap.keySet()) {
                FormQuestion section = sectionsMap.get(sectionId);
                if (section.getLinkedQuestions().size() > 0) {
                    List<Long> answersSections = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(section.getId(), pResponseId);
                    for (long secId : answersSections) {
                        for (FormQuestion quest : section.getLinkedQuestions()) {
                            // The copy is given the instance's section id, so setSectionId is not
                            // applied to the linked question that serves as the template for every
                            // instance.
                            FormQuestion q = quest.clone();
                            q.setSectionId(secId);
                            q.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(q.getId(), pResponseId, section.getId(), secId));
                            section.getChildQuestions().add(q);
                        }
                    }
                }
            }
        }

        // The cursor stays open until the end; all rows were already read in the first loop.
        cursor.close();
        return questions;
    }

    /**
     * Same flow as getQuestions, but answers and section instances come from
     * FormQuestionAnswers2TableAdapter, and the first answer lookup passes only the question id
     * and the response id, with no section id.
     */
    public ArrayList<FormQuestion> getQuestions2(long pFormId, long pResponseId, boolean getAnswers) {
        ArrayList<FormQuestion> questions = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + pFormId, null, COL_ORDER);
        Map<String, FormQuestion> sectionsMap = new TreeMap<>();
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            if (getAnswers) {
                question.getAnswers().addAll(FormQuestionAnswers2TableAdapter.getInstance(mContext).getAnswers(question.getId(), pResponseId));
                if (question.getType().equals("DR")) {
                    question.getDrAnswers().putAll(DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(pResponseId, question.getRefId()));
                }
            }
            if (question.getType().equals("SE")) {
                sectionsMap.put(question.getId(), question);
            }
            questions.add(question);
        }
        loadData(questions);
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion question = questions.get(i);
            if (question.getItemIdPere() != null && !question.getItemIdPere().equals("0") && sectionsMap.containsKey(question.getItemIdPere())) {
                questions.remove(question);
                sectionsMap.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }
        if (getAnswers) {
            for (String sectionId : sectionsMap.keySet()) {
                FormQuestion section = sectionsMap.get(sectionId);
                if (section.getLinkedQuestions().size() > 0) {
                    List<Long> answersSections = FormQuestionAnswers2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(section.getId(), pResponseId);
                    for (long secId : answersSections) {
                        for (FormQuestion quest : section.getLinkedQuestions()) {
                            FormQuestion q = quest.clone();
                            q.setSectionId(secId);
                            q.getAnswers().addAll(FormQuestionAnswers2TableAdapter.getInstance(mContext).getAnswers(q.getId(), pResponseId, section.getId(), secId));
                            section.getChildQuestions().add(q);
                        }
                    }
                }
            }
        }

        cursor.close();
        return questions;
    }

    /**
     * Takes the response id as a String and always loads answers, since there is no getAnswers
     * flag, from FormQuestionAnswers3TableAdapter. DR answers come from DRAnswer3TableAdapter by
     * response id and question id, not by ref id. Section instances are always expanded.
     */
    public ArrayList<FormQuestion> getQuestions3(long pFormId, String pResponseId) {
        ArrayList<FormQuestion> questions = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + pFormId, null, COL_ORDER);
        Map<String, FormQuestion> sectionsMap = new TreeMap<>();
        while (cursor.moveToNext()) {
            FormQuestion question = getFormFromCursor(cursor);
            question.getAnswers().addAll(FormQuestionAnswers3TableAdapter.getInstance(mContext).getAnswers(question.getId(), pResponseId));
            if (question.getType().equals("DR")) {
                question.getDrAnswers().putAll(DRAnswer3TableAdapter.getInstance(IApplication.Companion.getMInstance()).getByResponseId(pResponseId, question.getId()));
            }
            if (question.getType().equals("SE")) {
                sectionsMap.put(question.getId(), question);
            }
            questions.add(question);
        }
        loadData(questions);
        for (int i = 0; i < questions.size(); i++) {
            FormQuestion question = questions.get(i);
            if (question.getItemIdPere() != null && !question.getItemIdPere().equals("0") && sectionsMap.containsKey(question.getItemIdPere())) {
                questions.remove(question);
                sectionsMap.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }

        for (String sectionId : sectionsMap.keySet()) {
            FormQuestion section = sectionsMap.get(sectionId);
            if (section.getLinkedQuestions().size() > 0) {
                List<Long> answersSections = FormQuestionAnswers3TableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(section.getId(), pResponseId);
                for (long secId : answersSections) {
                    for (FormQuestion quest : section.getLinkedQuestions()) {
                        FormQuestion q = quest.clone();
                        q.setSectionId(secId);
                        q.getAnswers().addAll(FormQuestionAnswers3TableAdapter.getInstance(mContext).getAnswers(q.getId(), pResponseId, section.getId(), secId));
                        section.getChildQuestions().add(q);
                    }
                }
            }
        }

        cursor.close();
        return questions;
    }

    // Moves questions that depend on a choice question (child type 5: shown when selected,
    // 6: shown when unselected) out of the list and into that choice question, following
    // chains of descendants until nothing more moves.
    private void loadData(ArrayList<FormQuestion> questions) {
        // Choice questions by id: types MU, OU, UM and UN are the only parents the first pass
        // accepts.
        Map<String, FormQuestion> singlesMap = new HashMap<>();
        // Maps the id of each moved question to the choice question that now holds it. A
        // grandchild therefore lands in that same top choice question's list, not inside its
        // direct parent.
        Map<String, FormQuestion> selectedParentsMap = new HashMap<>();
        Map<String, FormQuestion> unselectedParentsMap = new HashMap<>();

        for (FormQuestion question : questions) {
            if (question.getType().equals("MU") || question.getType().equals("OU") || question.getType().equals("UM") || question.getType().equals("UN")) {
                singlesMap.put(question.getId(), question);
            }
        }
        int selectedMoved = 0;
        int unselectedMoved = 0;
        // With no choice questions in the form, nothing moves and both maps stay empty.
        if (singlesMap.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                FormQuestion question = questions.get(i);
                if (!TextUtils.isEmpty(question.getItemIdPere()) && singlesMap.containsKey(question.getItemIdPere())) {
                    // Only child types 5 and 6 move; a child of a choice question with any other
                    // child type stays in the top-level list.
                    if (question.getChildType() == 5) {
                        singlesMap.get(question.getItemIdPere()).getChildSelectedQuestions().add(question);
                        questions.remove(question);
                        // Registers the moved question as a parent, so its own descendants are
                        // found in the passes below.
                        selectedParentsMap.put(question.getId(), singlesMap.get(question.getItemIdPere()));
                        selectedMoved++;
                        // Steps back because remove shifted the next question into index i.
                        i--;
                    } else if (question.getChildType() == 6) {
                        singlesMap.get(question.getItemIdPere()).getChildUnselectedQuestions().add(question);
                        questions.remove(question);
                        unselectedParentsMap.put(question.getId(), singlesMap.get(question.getItemIdPere()));
                        unselectedMoved++;
                        i--;
                    }
                }
            }
            // Repeats passes while the last pass moved anything. Each move takes a question out of
            // the list, so there are at most as many moves as questions and the loop ends.
            // Example: choice C, A (type 5 under C), B under A, D under B, listed as D, B. The
            // first pass moves A. The next pass skips D, whose parent B is not registered yet, and
            // moves B. The pass after that moves D, and a final pass moves nothing.
            while (selectedMoved > 0 || unselectedMoved > 0) {
                selectedMoved = 0;
                unselectedMoved = 0;
                for (int i = 0; i < questions.size(); i++) {
                    FormQuestion question = questions.get(i);
                    // Descendants are not checked for child type 5 or 6; each one goes into the
                    // same list, selected or unselected, as the question it hangs from.
                    if (!TextUtils.isEmpty(question.getItemIdPere())) {

                        // If a parent id appears in both maps, the selected branch is taken.
                        if (selectedParentsMap.containsKey(question.getItemIdPere())) {
                            selectedParentsMap.get(question.getItemIdPere()).getChildSelectedQuestions().add(question);
                            questions.remove(question);
                            // Registered during the same pass, so a descendant later in the list
                            // can move in this pass too.
                            selectedParentsMap.put(question.getId(), selectedParentsMap.get(question.getItemIdPere()));
                            selectedMoved++;
                            i--;
                        } else if (unselectedParentsMap.containsKey(question.getItemIdPere())) {
                            unselectedParentsMap.get(question.getItemIdPere()).getChildUnselectedQuestions().add(question);
                            questions.remove(question);
                            unselectedParentsMap.put(question.getId(), unselectedParentsMap.get(question.getItemIdPere()));
                            unselectedMoved++;
                            i--;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads each column by name through getColumnIndex, so the cursor must include every column
     * read here; the getQuestions queries pass a null projection, which returns all of them. Each
     * row also triggers lookups in other tables, so one form costs several queries per question.
     */
    private FormQuestion getFormFromCursor(Cursor cursor) {
        FormQuestion question = new FormQuestion();
        question.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        question.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        question.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        question.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));
        question.setChildType(cursor.getInt(cursor.getColumnIndex(COL_CHILD_TYPE)));
        question.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        question.setFile2(cursor.getString(cursor.getColumnIndex(COL_FILE2)));
        // Description is filled from the file column, the same value that was set as file above.
        question.setDescription(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        question.setIsRequired(cursor.getString(cursor.getColumnIndex(COL_IS_OBLI)));
        question.setDisplayType(cursor.getString(cursor.getColumnIndex(COL_DISPLAY)));
        question.setNext(cursor.getString(cursor.getColumnIndex(COL_NEXT)));
        question.setPhotoSize(cursor.getInt(cursor.getColumnIndex(COL_PHOTO_SIZE)));
        question.setCategoryId(cursor.getString(cursor.getColumnIndex(COL_CATEGORY)));
        question.setColorFill(cursor.getString(cursor.getColumnIndex(COL_COLOR_FILL)));
        question.setColorBG(cursor.getString(cursor.getColumnIndex(COL_COLOR_BACKGROUND)));
        question.setColorText(cursor.getString(cursor.getColumnIndex(COL_COLOR_TEXT)));
        // Read as a string even though q_order is an integer column.
        question.setOrder(cursor.getString(cursor.getColumnIndex(COL_ORDER)));
        question.setQuestionType(cursor.getString(cursor.getColumnIndex(COL_QTYPE)));
        question.setQuestionFormat(cursor.getString(cursor.getColumnIndex(COL_QFORMAT)));
        // A missing event-linked id reads as 0 through getLong; ref_id, step_id, nb1 and nb2 work
        // the same way.
        question.setEventLinkedQuestionId(cursor.getLong(cursor.getColumnIndex(COL_EVENT_LINKED_QID)));
        question.setIsDate(cursor.getInt(cursor.getColumnIndex(COL_IS_DATE)) == 1);
        question.setStepId(cursor.getLong(cursor.getColumnIndex(COL_STEP_ID)));
        question.setCivility(cursor.getInt(cursor.getColumnIndex(COL_CIVILITY)));
        question.setQuestionLimit(cursor.getString(cursor.getColumnIndex(COL_LIMIT)));
        question.setQuestionLimitType(cursor.getString(cursor.getColumnIndex(COL_LIMIT_TYPE)));
        question.setQuestionLimitMessage(cursor.getString(cursor.getColumnIndex(COL_LIMIT_MESSAGE)));
        question.setQuestionLimitINF(cursor.getString(cursor.getColumnIndex(COL_LIMIT_INF)));
        question.setQuestionLimitSUP(cursor.getString(cursor.getColumnIndex(COL_LIMIT_SUP)));
        question.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
        question.setRefTitle(cursor.getString(cursor.getColumnIndex(COL_REF_TITLE)));
        question.setQuestNb1(cursor.getLong(cursor.getColumnIndex(COL_NB1)));
        question.setQuestNb2(cursor.getLong(cursor.getColumnIndex(COL_NB2)));

        // For child type 1 the linked item ids are joined with ";", so ["4","7"] becomes "4;7".
        // When there are none, the field is left unset.
        if (question.getChildType() == 1) {
            ArrayList<String> linkedItems = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(question.getId());
            if (linkedItems.size() > 0) {
                question.setChildQuestionItemId(TextUtils.join(";", linkedItems));
            }
        }
        // DR questions get their config and data rows by ref id, loaded here whatever getAnswers
        // says.
        if (question.getType().equals("DR")) {
            question.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
            question.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
        }
        // Item rows for this question id are added to getQuestions for every question type.
        question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
        return question;
    }
}
