/*
 * Stores form question rows in the "form_questions" table through the app's content provider, and
 * reads them back as nested FormQuestion trees. Writes either bulk insert one row per question or
 * upsert a single question by id. Every loader follows the same path. It queries rows ordered by
 * q_order and builds each one with getFormFromCursor, which also pulls linked items, DR settings
 * and item lists from other adapters. When requested it attaches answers, then loadData folds the
 * children of selection-type questions under their root. Questions whose parent is an "SE"
 * question move into that parent's linked list, and with answers loaded each linked question is
 * cloned once per answered section.
 */
package com.brirelor.controls.db.crm.profile;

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

/**
 * Singleton adapter over the form_questions table; every read and write goes through the
 * ContentResolver with a URI built from ContentProviderDB.CONTENT_URI plus TABLE_NAME, so the
 * provider decides how the URI maps to the database.
 */
public class FormQuestionTableAdapter {

    /**
     * Created on the first getInstance call and reused for every later call in the process.
     */
    private static FormQuestionTableAdapter mInstance;

    /**
     * Private so that getInstance is the only way to build the adapter.
     */
    private FormQuestionTableAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument. Wrapping it in getApplicationContext keeps the long-lived singleton from
     * holding a shorter-lived context such as an Activity.
     */
    public static FormQuestionTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FormQuestionTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Builds one ContentValues per question, in list order, and hands them all to a single
     * bulkInsert. Each row gets the same sectionType, which clear(String) and the section-type
     * loader later filter on. An empty list yields a zero-length array, and the method returns
     * whatever row count bulkInsert reports.
     */
    public int add(List<FormQuestion>  formQuestions, String sectionType) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        // Array is sized to the list, so slot i always matches question i.
        ContentValues createValues[] = new ContentValues[formQuestions.size()];

        for (int i = 0; i < formQuestions.size(); i++) {
            FormQuestion formQuestion = formQuestions.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, formQuestion.getId());
            values.put(COL_FORM_ID, formQuestion.getFormId());
            values.put(COL_TYPE, formQuestion.getType());
            values.put(COL_TITLE, formQuestion.getTitle());
            values.put(COL_PERE_ID, formQuestion.getItemIdPere());
            values.put(COL_CHILD_TYPE, formQuestion.getChildType());
            values.put(COL_FILE, formQuestion.getFile());
            values.put(COL_FILE2, formQuestion.getFile2());
            // The required flag is stored as text, exactly as the getter returns it, and
            // getFormFromCursor reads it back as a string.
            values.put(COL_IS_OBLI, formQuestion.getIsRequired());
            values.put(COL_DISPLAY, formQuestion.getDisplayType());
            values.put(COL_NEXT, formQuestion.getNext());
            values.put(COL_PHOTO_SIZE, formQuestion.getPhotoSize());
            values.put(COL_CATEGORY, formQuestion.getCategoryId());
            values.put(COL_COLOR_FILL, formQuestion.getColorFill());
            values.put(COL_COLOR_BACKGROUND, formQuestion.getColorBG());
            values.put(COL_COLOR_TEXT, formQuestion.getColorText());
            values.put(COL_ORDER, formQuestion.getOrder());
            values.put(COL_QFORMAT, formQuestion.getQuestionFormat());
            values.put(COL_QTYPE, formQuestion.getQuestionType());
            values.put(COL_EVENT_LINKED_QID, formQuestion.getEventLinkedQuestionId());
            values.put(COL_STEP_ID, formQuestion.getStepId());
            // The boolean date flag is stored as integer 1 or 0, and getFormFromCursor rebuilds it
            // by testing for == 1.
            values.put(COL_IS_DATE, formQuestion.isDate() ? 1 : 0);
            values.put(COL_CIVILITY, formQuestion.getCivility());
            values.put(COL_LIMIT, formQuestion.getQuestionLimit());
            values.put(COL_LIMIT_TYPE, formQuestion.getQuestionLimitType());
            values.put(COL_LIMIT_MESSAGE, formQuestion.getQuestionLimitMessage());
            values.put(COL_LIMIT_INF, formQuestion.getQuestionLimitINF());
            values.put(COL_LIMIT_SUP, formQuestion.getQuestionLimitSUP());
            values.put(COL_REF_ID, formQuestion.getRefId());
            values.put(COL_REF_TITLE, formQuestion.getRefTitle());
            values.put(COL_NB1, formQuestion.getQuestNb1());
            values.put(COL_NB2, formQuestion.getQuestNb2());
            // This is the only column not read from the question itself; every row in this batch
            // shares the caller's section type.
            values.put(COL_SECTION_TYPE, sectionType);
            values.put(COL_UNITY, formQuestion.getUnity());
            createValues[i] = values;
        }
        // The provider performs the insert, and its returned count becomes the method result.
        return mContext.getContentResolver().bulkInsert(uri, createValues);
    }

    /**
     * Same mapping as the other add, except no section type is written. These rows hold null in
     * section_type, since the schema gives it no default, so a "section_type=?" filter never
     * matches them.
     */
    public int add(List<FormQuestion>  formQuestions) {

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues createValues[] = new ContentValues[formQuestions.size()];

        for (int i = 0; i < formQuestions.size(); i++) {
            FormQuestion formQuestion = formQuestions.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, formQuestion.getId());
            values.put(COL_FORM_ID, formQuestion.getFormId());
            values.put(COL_TYPE, formQuestion.getType());
            values.put(COL_TITLE, formQuestion.getTitle());
            values.put(COL_PERE_ID, formQuestion.getItemIdPere());
            values.put(COL_CHILD_TYPE, formQuestion.getChildType());
            values.put(COL_FILE, formQuestion.getFile());
            values.put(COL_FILE2, formQuestion.getFile2());
            values.put(COL_IS_OBLI, formQuestion.getIsRequired());
            values.put(COL_DISPLAY, formQuestion.getDisplayType());
            values.put(COL_NEXT, formQuestion.getNext());
            values.put(COL_PHOTO_SIZE, formQuestion.getPhotoSize());
            values.put(COL_CATEGORY, formQuestion.getCategoryId());
            values.put(COL_COLOR_FILL, formQuestion.getColorFill());
            values.put(COL_COLOR_BACKGROUND, formQuestion.getColorBG());
            values.put(COL_COLOR_TEXT, formQuestion.getColorText());
            values.put(COL_ORDER, formQuestion.getOrder());
            values.put(COL_QFORMAT, formQuestion.getQuestionFormat());
            values.put(COL_QTYPE, formQuestion.getQuestionType());
            values.put(COL_EVENT_LINKED_QID, formQuestion.getEventLinkedQuestionId());
            values.put(COL_STEP_ID, formQuestion.getStepId());
            values.put(COL_IS_DATE, formQuestion.isDate() ? 1 : 0);
            values.put(COL_CIVILITY, formQuestion.getCivility());
            values.put(COL_LIMIT, formQuestion.getQuestionLimit());
            values.put(COL_LIMIT_TYPE, formQuestion.getQuestionLimitType());
            values.put(COL_LIMIT_MESSAGE, formQuestion.getQuestionLimitMessage());
            values.put(COL_LIMIT_INF, formQuestion.getQuestionLimitINF());
            values.put(COL_LIMIT_SUP, formQuestion.getQuestionLimitSUP());
            values.put(COL_REF_ID, formQuestion.getRefId());
            values.put(COL_REF_TITLE, formQuestion.getRefTitle());
            values.put(COL_NB1, formQuestion.getQuestNb1());
            values.put(COL_NB2, formQuestion.getQuestNb2());
            values.put(COL_UNITY, formQuestion.getUnity());
            createValues[i] = values;
        }
        return mContext.getContentResolver().bulkInsert(uri, createValues);
    }

    /**
     * Inserts a row with only the section type "TT" set and lets the autoincrement primary key
     * assign the id. That id is returned by parsing the last path segment of the URI the provider
     * hands back, so the provider must answer with a URI that ends in the new row id.
     */
    public long addNewFormQuestion() {
        Uri formQuestionUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues values = new ContentValues();
        values.put(COL_SECTION_TYPE, "TT");
        Uri insertedFormQuestionUri = mContext.getContentResolver().insert(formQuestionUri, values);
        // Integer.parseInt reads the segment as an int, which is then widened to the long return
        // type; a segment that is not a number throws NumberFormatException.
        return Integer.parseInt(insertedFormQuestionUri.getLastPathSegment());

    }

    /**
     * Upserts one question keyed by its id. It fills the full set of columns, checks for an
     * existing row with that id, then updates that row or inserts a new one. Section type is not
     * written, so an update keeps the row's existing section_type and an insert leaves it null.
     */
    public void addOrUpdate(FormQuestion formQuestion, long formId) {
        Uri formQuestionUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        ContentValues values = new ContentValues();
        values.put(COL_ID, formQuestion.getId());
        // The form id comes from the parameter instead of formQuestion.getFormId(), so the caller
        // decides which form the row belongs to.
        values.put(COL_FORM_ID, formId);
        values.put(COL_TYPE, formQuestion.getType());
        values.put(COL_TITLE, formQuestion.getTitle());
        values.put(COL_PERE_ID, formQuestion.getItemIdPere());
        values.put(COL_CHILD_TYPE, formQuestion.getChildType());
        values.put(COL_FILE, formQuestion.getFile());
        values.put(COL_FILE2, formQuestion.getFile2());
        values.put(COL_IS_OBLI, formQuestion.getIsRequired());
        values.put(COL_DISPLAY, formQuestion.getDisplayType());
        values.put(COL_NEXT, formQuestion.getNext());
        values.put(COL_PHOTO_SIZE, formQuestion.getPhotoSize());
        values.put(COL_CATEGORY, formQuestion.getCategoryId());
        values.put(COL_COLOR_FILL, formQuestion.getColorFill());
        values.put(COL_COLOR_BACKGROUND, formQuestion.getColorBG());
        values.put(COL_COLOR_TEXT, formQuestion.getColorText());
        values.put(COL_IS_DATE, formQuestion.isDate() ? 1 : 0);
        values.put(COL_ORDER, formQuestion.getOrder());
        values.put(COL_QFORMAT, formQuestion.getQuestionFormat());
        values.put(COL_QTYPE, formQuestion.getQuestionType());
        values.put(COL_STEP_ID, formQuestion.getStepId());
        values.put(COL_EVENT_LINKED_QID, formQuestion.getEventLinkedQuestionId());
        values.put(COL_CIVILITY, formQuestion.getCivility());
        values.put(COL_LIMIT, formQuestion.getQuestionLimit());
        values.put(COL_LIMIT_TYPE, formQuestion.getQuestionLimitType());
        values.put(COL_LIMIT_MESSAGE, formQuestion.getQuestionLimitMessage());
        values.put(COL_LIMIT_INF, formQuestion.getQuestionLimitINF());
        values.put(COL_LIMIT_SUP, formQuestion.getQuestionLimitSUP());
        values.put(COL_REF_ID, formQuestion.getRefId());
        values.put(COL_REF_TITLE, formQuestion.getRefTitle());
        values.put(COL_NB1, formQuestion.getQuestNb1());
        values.put(COL_NB2, formQuestion.getQuestNb2());
        values.put(COL_UNITY, formQuestion.getUnity());


        // Only the id column is projected because the query exists just to test whether the row is
        // already present.
        Cursor cursor = mContext.getContentResolver().query(formQuestionUri,
                new String[]{COL_ID},
                COL_ID + "=" + formQuestion.getId(),
                null,
                null);
        // moveToFirst returns true only when at least one row matched the id, which selects the
        // update branch.
        if (cursor.moveToFirst()) {
            mContext.getContentResolver().update(formQuestionUri,
                    values,
                    COL_ID + "=" + formQuestion.getId(),
                    null);
        } else {
            mContext.getContentResolver().insert(formQuestionUri, values);
        }
        // The existence cursor is closed after either branch, once the write is done.
        cursor.close();
    }

    /**
     * Deletes every row whose section type equals the argument, bound as a selection argument.
     * Returns true only if the provider reports at least one deleted row.
     */
    public boolean clear(String sectionType) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_SECTION_TYPE + "=?", new String[]{sectionType}) > 0;
    }

    /**
     * A null selection deletes every row in the table regardless of section type or form; it
     * returns true when anything was removed.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Runs the same delete as clear(String), removing the rows of one section type.
     */
    public boolean clearSection(String sectionType) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_SECTION_TYPE + "=?", new String[]{sectionType}) > 0;
    }

    /**
     * Returns the questions of one form step in q_order order, each built by getFormFromCursor. No
     * answers are attached and neither loadData nor SE grouping runs, so the list stays flat. A
     * null cursor yields an empty list.
     */
    public ArrayList<FormQuestion> getQuestions(long formId, long stepId) {
        ArrayList<FormQuestion> formQuestions = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // A null projection returns every column, which getFormFromCursor needs because it looks
        // each one up by name.
        Cursor sectionQuestionsCursor = mContext.getContentResolver().query(uri,
                null,
                COL_FORM_ID + "=" + formId + " AND " + COL_STEP_ID + "=" + stepId,
                null,
                COL_ORDER);
        if (sectionQuestionsCursor != null) {
            while (sectionQuestionsCursor.moveToNext()) {
                FormQuestion formQuestion = getFormFromCursor(sectionQuestionsCursor);
                formQuestions.add(formQuestion);
            }
            sectionQuestionsCursor.close();
        }
        return formQuestions;
    }

    /**
     * get questions for specific section and record
     *
     * @param sectionType type of section
     * @param formId      form id
     * @param recordId    record id
     * @return List<FormQuestion>
     */
    public ArrayList<FormQuestion> getQuestions(String sectionType, long formId, long recordId, boolean loadAnswers) {
        // Top-level result. Questions moved under a selection question by loadData or under an SE
        // question are removed from it, so only roots remain in q_order order.
        ArrayList<FormQuestion> formQuestions = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // Form id is inlined into the selection while the section type is bound through the
        // argument array.
        Cursor sectionQuestionsCursor = mContext.getContentResolver().query(uri,
                null,
                COL_FORM_ID + "=" + formId + " AND " + COL_SECTION_TYPE + "=?",
                new String[]{sectionType},
                COL_ORDER);

        // A TreeMap keyed by SE question id makes the later section loop visit parents in string
        // order of their ids, so "10" comes before "9".
        Map<String, FormQuestion> sousFormQuestions = new TreeMap<>();

        // get all questions with full details
        while (sectionQuestionsCursor.moveToNext()) {
            FormQuestion formQuestion = getFormFromCursor(sectionQuestionsCursor);
            // Answers are looked up by question id, record and the question's own section id
            // before any nesting happens.
            if (loadAnswers) {
                formQuestion.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(
                                formQuestion.getId(),
                                recordId,
                                formQuestion.getSectionId()
                        ));
                // "DR" questions also receive their DR answers for this record, keyed by the
                // question's ref id.
                if (formQuestion.getType().equals("DR")) {
                    formQuestion.getDrAnswers().putAll(DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance())
                            .getByRefId(recordId, formQuestion.getRefId()));
                }
            }
            // Every SE question is registered during this first pass, so the nesting loop below
            // finds a parent even when its row comes after the child in q_order.
            if (formQuestion.getType().equals("SE")) {
                sousFormQuestions.put(formQuestion.getId(), formQuestion);
            }
            formQuestions.add(formQuestion);
        }

        // loadData runs before SE grouping. Any question it attaches to a selection question has
        // already left the list and is never grouped under an SE parent.
        loadData(formQuestions);

        // Moves each question whose parent id names a registered SE question into that parent's
        // linked list. A null parent id or "0" counts as having no parent.
        for (int i = 0; i < formQuestions.size(); i++) {
            FormQuestion formQuestion = formQuestions.get(i);
            if (formQuestion.getItemIdPere() != null && !formQuestion.getItemIdPere().equals("0") && sousFormQuestions.containsKey(formQuestion.getItemIdPere())) {
                formQuestions.remove(formQuestion);
                sousFormQuestions.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
                // The remove shifts the next element into index i, so stepping back keeps it from
                // being skipped. For [A,B,C] with B removed at i=1, C moves to index 1, and i--
                // followed by i++ visits index 1 again.
                i--;
            }
        }

        // For each SE parent that has linked questions, this fetches the section ids holding
        // answers for that parent and record. It then adds one clone of every linked question per
        // section, in section order then linked order. For example, 2 sections and 3 linked
        // questions give 6 child questions.
        if (loadAnswers) {
            for (String itemId : sousFormQuestions.keySet()) {
                FormQuestion parentFormQuestion = sousFormQuestions.get(itemId);
                if (parentFormQuestion.getLinkedQuestions().size() > 0) {
                    List<Long> sections = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                            .getSection(parentFormQuestion.getId(),
                                    recordId);
                    for (long idSection : sections) {
                        for (FormQuestion formQuestion : parentFormQuestion.getLinkedQuestions()) {
                            // Cloning gives each section its own copy carrying that section id and
                            // its answers, while the linked originals stay unchanged and act as
                            // templates.
                            FormQuestion nFormQuestion = formQuestion.clone();
                            nFormQuestion.setSectionId(idSection);
                            nFormQuestion.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext)
                                    .getAnswers(
                                            nFormQuestion.getId(),
                                            recordId,
                                            parentFormQuestion.getId(),
                                            idSection
                                    ));
                            parentFormQuestion.getChildQuestions().add(nFormQuestion);
                        }
                    }
                }
            }
        }

        // The cursor is closed only after all nesting and answer loading have finished.
        sectionQuestionsCursor.close();
        return formQuestions;
    }

    /**
     * Same flow as the section-type loader but over every row of the form whatever its section
     * type. It passes an extra "" to the answer and section lookups.
     */
    public ArrayList<FormQuestion> getQuestions(long formId, long recordId, boolean loadAnswers) {
        ArrayList<FormQuestion> formQuestions = new ArrayList<FormQuestion>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor sectionQuestionsCursor = mContext.getContentResolver().query(uri,
                null,
                COL_FORM_ID + "=" + formId,
                null,
                COL_ORDER);

        Map<String, FormQuestion> sousFormQuestions = new TreeMap<>();

        // get all questions with full details
        while (sectionQuestionsCursor.moveToNext()) {
            FormQuestion formQuestion = getFormFromCursor(sectionQuestionsCursor);
            if (loadAnswers) {
                // The trailing "" is the extra argument of this answer lookup overload, used here
                // instead of a step child id.
                formQuestion.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(
                                formQuestion.getId(),
                                recordId,
                                formQuestion.getSectionId(),
                                ""
                        ));
                if (formQuestion.getType().equals("DR")) {
                    formQuestion.getDrAnswers().putAll(DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance())
                            .getByRefId(recordId, formQuestion.getRefId()));
                }
            }
            if (formQuestion.getType().equals("SE")) {
                sousFormQuestions.put(formQuestion.getId(), formQuestion);
            }
            formQuestions.add(formQuestion);
        }

        // Runs before SE grouping, for the same reason as in the section-type loader.
        loadData(formQuestions);

        for (int i = 0; i < formQuestions.size(); i++) {
            FormQuestion formQuestion = formQuestions.get(i);
            // A null or "0" parent id means no SE parent; matching children leave the list and
            // join the parent's linked questions.
            if (formQuestion.getItemIdPere() != null && !formQuestion.getItemIdPere().equals("0") && sousFormQuestions.containsKey(formQuestion.getItemIdPere())) {
                formQuestions.remove(formQuestion);
                sousFormQuestions.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
                // Step back after remove so the element shifted into index i is still examined.
                i--;
            }
        }

        if (loadAnswers) {
            for (String itemId : sousFormQuestions.keySet()) {
                FormQuestion parentFormQuestion = sousFormQuestions.get(itemId);
                if (parentFormQuestion.getLinkedQuestions().size() > 0) {
                    // Section ids are looked up with "" as the third argument, the same as the
                    // answer calls in this method.
                    List<Long> sections = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                            .getSection(parentFormQuestion.getId(),
                                    recordId,
                                    "");
                    for (long idSection : sections) {
                        for (FormQuestion formQuestion : parentFormQuestion.getLinkedQuestions()) {
                            FormQuestion nFormQuestion = formQuestion.clone();
                            nFormQuestion.setSectionId(idSection);
                            nFormQuestion.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext)
                                    .getAnswers(
                                            nFormQuestion.getId(),
                                            recordId,
                                            parentFormQuestion.getId(),
                                            idSection,
                                            ""
                                    ));
                            parentFormQuestion.getChildQuestions().add(nFormQuestion);
                        }
                    }
                }
            }
        }

        sectionQuestionsCursor.close();
        return formQuestions;
    }

    /**
     * Works in place on the caller's list and returns nothing. It attaches answers using each
     * question's step child id, runs loadData, then moves SE children out of the list. The
     * caller's list therefore shrinks, and the removed questions are found only inside their
     * parents afterward.
     */
    public void getAnswerForQuestionsStep(List<FormQuestion> formQuestions, long recordId, boolean loadAnswers) {
        Map<String, FormQuestion> sousFormQuestions = new TreeMap<String, FormQuestion>();

        // get all questions with full details
        for (int qst = 0; qst < formQuestions.size(); qst++) {
            FormQuestion formQuestion = formQuestions.get(qst);
            if (loadAnswers) {
                // Each question's step child id narrows its answer lookup to that step instance.
                formQuestion.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(
                                formQuestion.getId(),
                                recordId,
                                formQuestion.getSectionId(),
                                formQuestion.getStepChildId()
                        ));
                if (formQuestion.getType().equals("DR")) {
                    // DR answers are also looked up by ref id together with the step child id.
                    formQuestion.getDrAnswers().putAll(DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance())
                            .getByRefId(recordId, formQuestion.getRefId(), formQuestion.getStepChildId()));
                }
            }
            if (formQuestion.getType().equals("SE")) {
                sousFormQuestions.put(formQuestion.getId(), formQuestion);
            }
        }

        // loadData removes attached children from the caller's list as well.
        loadData(formQuestions);

        for (int i = 0; i < formQuestions.size(); i++) {
            FormQuestion formQuestion = formQuestions.get(i);
            if (formQuestion.getItemIdPere() != null && !formQuestion.getItemIdPere().equals("0") && sousFormQuestions.containsKey(formQuestion.getItemIdPere())) {
                formQuestions.remove(formQuestion);
                sousFormQuestions.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
                // Compensates for the index shift after remove.
                i--;
            }
        }

        if (loadAnswers) {
            for (String itemId : sousFormQuestions.keySet()) {
                FormQuestion parentFormQuestion = sousFormQuestions.get(itemId);
                if (parentFormQuestion.getLinkedQuestions().size() > 0) {
                    // Sections and cloned answers use the parent SE question's step child id, so
                    // every clone belongs to the parent's step.
                    List<Long> sections = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                            .getSection(parentFormQuestion.getId(),
                                    recordId,
                                    parentFormQuestion.getStepChildId());
                    for (long idSection : sections) {
                        for (FormQuestion formQuestion : parentFormQuestion.getLinkedQuestions()) {
                            FormQuestion nFormQuestion = formQuestion.clone();
                            nFormQuestion.setSectionId(idSection);
                            nFormQuestion.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext)
                                    .getAnswers(
                                            nFormQuestion.getId(),
                                            recordId,
                                            parentFormQuestion.getId(),
                                            idSection,
                                            parentFormQuestion.getStepChildId()
                                    ));
                            parentFormQuestion.getChildQuestions().add(nFormQuestion);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads every row of the form, then hands the list to getAnswerForQuestions. That call
     * attaches answers, folds selection children and groups SE children in place before the list
     * is returned.
     */
    public ArrayList<FormQuestion> getQuestions2(long formId, long recordId, boolean loadAnswers) {
        ArrayList<FormQuestion> formQuestions = new ArrayList<FormQuestion>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor sectionQuestionsCursor = mContext.getContentResolver().query(uri,
                null,
                COL_FORM_ID + "=" + formId,
                null,
                COL_ORDER);

        // get all questions with full details
        while (sectionQuestionsCursor.moveToNext()) {
            FormQuestion formQuestion = getFormFromCursor(sectionQuestionsCursor);
            formQuestions.add(formQuestion);
        }
        // The list is mutated here: nested questions are removed from it and kept only under their
        // parents.
        getAnswerForQuestions(formQuestions, recordId, loadAnswers);

        sectionQuestionsCursor.close();
        return formQuestions;
    }

    /**
     * Same in-place flow as getAnswerForQuestionsStep, but answers and sections come from
     * FormQuestionAnswers2TableAdapter. Answers are looked up by question id and record only,
     * without section or step.
     */
    public void getAnswerForQuestions(List<FormQuestion> formQuestions, long recordId, boolean loadAnswers) {
        Map<String, FormQuestion> sousFormQuestions = new TreeMap<>();

        // get all questions with full details
        for (int qst = 0; qst < formQuestions.size(); qst++) {
            FormQuestion formQuestion = formQuestions.get(qst);
            if (loadAnswers) {
                formQuestion.getAnswers().addAll(FormQuestionAnswers2TableAdapter.getInstance(mContext)
                        .getAnswers(
                                formQuestion.getId(),
                                recordId
                        ));
                // DR answers still come from DRAnswerTableAdapter by record and ref id.
                if (formQuestion.getType().equals("DR")) {
                    formQuestion.getDrAnswers().putAll(DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance())
                            .getByRefId(recordId, formQuestion.getRefId()));
                }
            }
            if (formQuestion.getType().equals("SE")) {
                sousFormQuestions.put(formQuestion.getId(), formQuestion);
            }
        }

        // Must run before the SE loop for the same ordering reason as in the other loaders.
        loadData(formQuestions);

        for (int i = 0; i < formQuestions.size(); i++) {
            FormQuestion formQuestion1 = formQuestions.get(i);
            if (formQuestion1.getItemIdPere() != null && !formQuestion1.getItemIdPere().equals("0") && sousFormQuestions.containsKey(
                    formQuestion1.getItemIdPere())) {
                formQuestions.remove(formQuestion1);
                sousFormQuestions.get(formQuestion1.getItemIdPere()).getLinkedQuestions().add(formQuestion1);
                // Step back so the element shifted into index i is not skipped.
                i--;
            }
        }

        if (loadAnswers) {
            for (String itemId : sousFormQuestions.keySet()) {
                FormQuestion parentFormQuestion = sousFormQuestions.get(itemId);
                if (parentFormQuestion.getLinkedQuestions().size() > 0) {
                    // Sections for each SE parent come from the same answers adapter used above.
                    List<Long> sections = FormQuestionAnswers2TableAdapter.getInstance(IApplication.Companion.getMInstance())
                            .getSection(parentFormQuestion.getId(),
                                    recordId);
                    for (long idSection : sections) {
                        for (FormQuestion formQuestion1 : parentFormQuestion.getLinkedQuestions()) {
                            FormQuestion nFormQuestion = formQuestion1.clone();
                            nFormQuestion.setSectionId(idSection);
                            nFormQuestion.getAnswers().addAll(FormQuestionAnswers2TableAdapter.getInstance(mContext)
                                    .getAnswers(
                                            nFormQuestion.getId(),
                                            recordId,
                                            parentFormQuestion.getId(),
                                            idSection
                                    ));
                            parentFormQuestion.getChildQuestions().add(nFormQuestion);
                        }
                    }
                }
            }
        }
    }

    /**
     * get questions for specific form
     *
     * @param formId   form id
     * @param recordId record id
     * @return List<FormQuestion>
     */
    public ArrayList<FormQuestion> getQuestions3(long formId, String recordId) {
        // Answers are always loaded, since there is no flag, and the record id is a string.
        // Answers and sections come from FormQuestionAnswers3TableAdapter. DR answers are looked
        // up by response id and question id instead of by ref id.
        ArrayList<FormQuestion> formQuestions = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor sectionQuestionsCursor = mContext.getContentResolver().query(uri,
                null,
                COL_FORM_ID + "=" + formId,
                null,
                COL_ORDER);

        Map<String, FormQuestion> sousFormQuestions = new TreeMap<>();

        // get all questions with full details
        while (sectionQuestionsCursor.moveToNext()) {
            FormQuestion formQuestion = getFormFromCursor(sectionQuestionsCursor);
            formQuestion.getAnswers().addAll(FormQuestionAnswers3TableAdapter.getInstance(mContext)
                    .getAnswers(
                            formQuestion.getId(),
                            recordId
                    ));
            if (formQuestion.getType().equals("DR")) {
                // DRAnswer3TableAdapter is queried with the record string and the question id.
                formQuestion.getDrAnswers().putAll(DRAnswer3TableAdapter.getInstance(IApplication.Companion.getMInstance())
                        .getByResponseId(recordId, formQuestion.getId()));
            }
            if (formQuestion.getType().equals("SE")) {
                sousFormQuestions.put(formQuestion.getId(), formQuestion);
            }
            formQuestions.add(formQuestion);
        }

        // Folds selection children before SE grouping, as the other loaders do.
        loadData(formQuestions);

        for (int i = 0; i < formQuestions.size(); i++) {
            FormQuestion formQuestion = formQuestions.get(i);
            if (formQuestion.getItemIdPere() != null && !formQuestion.getItemIdPere().equals("0") && sousFormQuestions.containsKey(formQuestion.getItemIdPere())) {
                formQuestions.remove(formQuestion);
                sousFormQuestions.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
                // Step back after remove so the shifted element is still visited.
                i--;
            }
        }

        // With no loadAnswers flag, SE parents are always expanded into per-section clones.
        for (String itemId : sousFormQuestions.keySet()) {
            FormQuestion parentFormQuestion = sousFormQuestions.get(itemId);
            if (parentFormQuestion.getLinkedQuestions().size() > 0) {
                List<Long> sections = FormQuestionAnswers3TableAdapter.getInstance(IApplication.Companion.getMInstance())
                        .getSection(parentFormQuestion.getId(),
                                recordId);
                for (long idSection : sections) {
                    for (FormQuestion formQuestion : parentFormQuestion.getLinkedQuestions()) {
                        FormQuestion nFormQuestion = formQuestion.clone();
                        nFormQuestion.setSectionId(idSection);
                        nFormQuestion.getAnswers().addAll(FormQuestionAnswers3TableAdapter.getInstance(mContext)
                                .getAnswers(
                                        nFormQuestion.getId(),
                                        recordId,
                                        parentFormQuestion.getId(),
                                        idSection
                                ));
                        parentFormQuestion.getChildQuestions().add(nFormQuestion);
                    }
                }
            }
        }

        sectionQuestionsCursor.close();
        return formQuestions;
    }

    private void loadData(List<FormQuestion> questions) {
        // Questions of types "MU", "OU", "UM" or "UN" are collected here by id; only they can take
        // children in the first pass.
        Map<String, FormQuestion> selectionQuestions = new HashMap<>();
        // These counters drive the while loop below. They stay 0 when nothing is attached in the
        // first pass, and then the loop never runs.
        int childSelectedCount = 0;
        int childUnselectedCount = 0;
        for (FormQuestion question : questions) {
            if (question.getType().equals("MU") || question.getType().equals("OU") || question.getType().equals("UM")
                    || question.getType().equals("UN")) {
                selectionQuestions.put(question.getId(), question);
            }
        }
        // Each map links a moved question's id to the root selection question, not to the question
        // itself, so deeper descendants attach to the same root.
        Map<String, FormQuestion> selectedChildQuestions = new HashMap<>();
        Map<String, FormQuestion> unselectedChildQuestions = new HashMap<>();
        // Skips the pass entirely when the list has no selection-type question.
        if (selectionQuestions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                FormQuestion question = questions.get(i);
                // TextUtils.isEmpty treats both null and "" as no parent.
                if (!TextUtils.isEmpty(question.getItemIdPere())) {
                    if (selectionQuestions.containsKey(question.getItemIdPere())) {
                        // Only child types 5 and 6 are moved. Other child types under a selection
                        // parent stay in the flat list.
                        if (question.getChildType() == 5) {
                            FormQuestion parentQuestion = selectionQuestions.get(question.getItemIdPere());
                            parentQuestion.getChildSelectedQuestions().add(question);
                            // Removing the child from the caller's list is what makes the loaders
                            // return only roots.
                            questions.remove(question);
                            selectedChildQuestions.put(question.getId(), selectionQuestions.get(question.getItemIdPere()));
                            childSelectedCount++;
                            // Step back because remove shifted the next question into index i.
                            i--;
                        } else if (question.getChildType() == 6) {
                            FormQuestion parentQuestion = selectionQuestions.get(question.getItemIdPere());
                            parentQuestion.getChildUnselectedQuestions().add(question);
                            questions.remove(question);
                            unselectedChildQuestions.put(question.getId(), selectionQuestions.get(question.getItemIdPere()));
                            childUnselectedCount++;
                            i--;
                        }
                    }
                }
            }
        }
        // attach deeper descendants to the same selection question until nothing moves
        while (childSelectedCount > 0 || childUnselectedCount > 0) {
            // Counters reset every pass, so the loop ends after the first pass that moves nothing.
            // It always ends because each move removes one element from the list. For example,
            // with Q1 of type "MU", Q2 under Q1 with child type 5 and Q3 under Q2: the first pass
            // moves Q2, the next moves Q3 into Q1's selected list, and the third moves nothing.
            childSelectedCount = 0;
            childUnselectedCount = 0;
            for (int i = 0; i < questions.size(); i++) {
                FormQuestion question = questions.get(i);
                if (!TextUtils.isEmpty(question.getItemIdPere())) {
                    // In these passes child type is not checked; a descendant joins whichever list
                    // its ancestor joined. The selected map is checked first.
                    if (selectedChildQuestions.containsKey(question.getItemIdPere())) {
                        FormQuestion parentQuestion = selectedChildQuestions.get(question.getItemIdPere());
                        parentQuestion.getChildSelectedQuestions().add(question);
                        questions.remove(question);
                        // Registering the descendant right away lets its own children be moved in
                        // this same pass if they come later in the list, or in the next pass
                        // otherwise.
                        selectedChildQuestions.put(question.getId(), selectedChildQuestions.get(question.getItemIdPere()));
                        childSelectedCount++;
                        // Compensates for the index shift after remove.
                        i--;
                    } else if (unselectedChildQuestions.containsKey(question.getItemIdPere())) {
                        FormQuestion parentQuestion = unselectedChildQuestions.get(question.getItemIdPere());
                        parentQuestion.getChildUnselectedQuestions().add(question);
                        questions.remove(question);
                        // Maps the descendant to the same root question as its parent.
                        unselectedChildQuestions.put(question.getId(), unselectedChildQuestions.get(question.getItemIdPere()));
                        childUnselectedCount++;
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Loads every row with section type "TS" in q_order order. A recordId of 0 skips all answer
     * loading, so only question definitions are returned. This loader does not call loadData, so
     * children of selection questions stay in the list unless their parent is an SE question.
     */
    public ArrayList<FormQuestion> getQuestionsTimeSheet(long formId, long recordId) {
        ArrayList<FormQuestion> formQuestions = new ArrayList<FormQuestion>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor sectionQuestionsCursor = mContext.getContentResolver().query(uri,
                null,
                COL_SECTION_TYPE + "=?",
                new String[]{"TS"},
                COL_ORDER);

        Map<String, FormQuestion> sousFormQuestions = new TreeMap<String, FormQuestion>();

        // get all questions with full details
        while (sectionQuestionsCursor.moveToNext()) {
            FormQuestion formQuestion = getFormFromCursor(sectionQuestionsCursor);
            // Zero means there is no record, so no answers and no SE section clones are built.
            if (recordId != 0) {
                formQuestion.getAnswers().addAll(TSFormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(
                                formQuestion.getId(),
                                recordId
                        ));

                if (formQuestion.getType().equals("DR")) {
                    // The sign of recordId picks the DR lookup: negative ids go by ref id,
                    // positive ids by response id string and question id.
                    if (recordId < 0) {
                        formQuestion.getDrAnswers().putAll(TSDRAnswerTableAdapter
                                .Companion.getInstance(IApplication.Companion.getMInstance())
                                .getByRefId(recordId, formQuestion.getRefId()));
                    } else {
                        formQuestion.getDrAnswers().putAll(TSDRAnswerTableAdapter
                                .Companion.getInstance(IApplication.Companion.getMInstance())
                                .getByResponseId(String.valueOf(recordId), formQuestion.getId()));
                    }
                }
            }
            if (formQuestion.getType().equals("SE")) {
                sousFormQuestions.put(formQuestion.getId(), formQuestion);
            }
            formQuestions.add(formQuestion);
        }

        // SE grouping runs directly on the flat list, with the same null or "0" parent rule as the
        // other loaders.
        for (int i = 0; i < formQuestions.size(); i++) {
            FormQuestion formQuestion = formQuestions.get(i);
            if (formQuestion.getItemIdPere() != null && !formQuestion.getItemIdPere().equals("0") && sousFormQuestions.containsKey(formQuestion.getItemIdPere())) {
                formQuestions.remove(formQuestion);
                sousFormQuestions.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
                // Step back so the element that moved into index i is checked.
                i--;
            }
        }

        // Section expansion only happens for a nonzero record, matching the answer loading above.
        if (recordId != 0) {
            for (String itemId : sousFormQuestions.keySet()) {
                FormQuestion parentFormQuestion = sousFormQuestions.get(itemId);
                if (parentFormQuestion.getLinkedQuestions().size() > 0) {
                    // Sections and answers for clones come from TSFormQuestionAnswersTableAdapter.
                    List<Long> sections = TSFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance())
                            .getSection(parentFormQuestion.getId(),
                                    recordId);
                    for (long idSection : sections) {
                        for (FormQuestion formQuestion : parentFormQuestion.getLinkedQuestions()) {
                            FormQuestion nFormQuestion = formQuestion.clone();
                            nFormQuestion.setSectionId(idSection);
                            nFormQuestion.getAnswers().addAll(TSFormQuestionAnswersTableAdapter.getInstance(mContext)
                                    .getAnswers(
                                            nFormQuestion.getId(),
                                            recordId,
                                            parentFormQuestion.getId(),
                                            idSection
                                    ));
                            parentFormQuestion.getChildQuestions().add(nFormQuestion);
                        }
                    }
                }
            }
        }

        sectionQuestionsCursor.close();
        return formQuestions;
    }

    /**
     * Builds a FormQuestion from the cursor's current row, reading each column by name. The cursor
     * must therefore include every column, which is why callers pass a null projection. It then
     * queries other adapters for linked items, DR configuration and data, and the item list, so
     * each row read issues several more queries.
     */
    private FormQuestion getFormFromCursor(Cursor cursor) {
        FormQuestion formQuestion = new FormQuestion();
        // The id column is integer in the schema, but it is read as a string, and all parent and
        // SE lookups in this class compare these string ids.
        formQuestion.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        formQuestion.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        formQuestion.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        formQuestion.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));
        formQuestion.setChildType(cursor.getInt(cursor.getColumnIndex(COL_CHILD_TYPE)));
        formQuestion.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        formQuestion.setFile2(cursor.getString(cursor.getColumnIndex(COL_FILE2)));
        // The description is filled from the same file column that setFile uses.
        formQuestion.setDescription(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        formQuestion.setIsRequired(cursor.getString(cursor.getColumnIndex(COL_IS_OBLI)));
        formQuestion.setDisplayType(cursor.getString(cursor.getColumnIndex(COL_DISPLAY)));
        formQuestion.setNext(cursor.getString(cursor.getColumnIndex(COL_NEXT)));
        formQuestion.setPhotoSize(cursor.getInt(cursor.getColumnIndex(COL_PHOTO_SIZE)));
        formQuestion.setCategoryId(cursor.getString(cursor.getColumnIndex(COL_CATEGORY)));
        formQuestion.setColorFill(cursor.getString(cursor.getColumnIndex(COL_COLOR_FILL)));
        formQuestion.setColorBG(cursor.getString(cursor.getColumnIndex(COL_COLOR_BACKGROUND)));
        formQuestion.setColorText(cursor.getString(cursor.getColumnIndex(COL_COLOR_TEXT)));
        formQuestion.setOrder(cursor.getString(cursor.getColumnIndex(COL_ORDER)));
        formQuestion.setQuestionType(cursor.getString(cursor.getColumnIndex(COL_QTYPE)));
        formQuestion.setQuestionFormat(cursor.getString(cursor.getColumnIndex(COL_QFORMAT)));
        formQuestion.setEventLinkedQuestionId(cursor.getLong(cursor.getColumnIndex(COL_EVENT_LINKED_QID)));
        // Rebuilds the boolean date flag from the integer 1 or 0 written by add and addOrUpdate.
        formQuestion.setIsDate(cursor.getInt(cursor.getColumnIndex(COL_IS_DATE)) == 1);
        formQuestion.setStepId(cursor.getLong(cursor.getColumnIndex(COL_STEP_ID)));
        formQuestion.setCivility(cursor.getInt(cursor.getColumnIndex(COL_CIVILITY)));
        formQuestion.setQuestionLimit(cursor.getString(cursor.getColumnIndex(COL_LIMIT)));
        formQuestion.setQuestionLimitType(cursor.getString(cursor.getColumnIndex(COL_LIMIT_TYPE)));
        formQuestion.setQuestionLimitMessage(cursor.getString(cursor.getColumnIndex(COL_LIMIT_MESSAGE)));
        formQuestion.setQuestionLimitINF(cursor.getString(cursor.getColumnIndex(COL_LIMIT_INF)));
        formQuestion.setQuestionLimitSUP(cursor.getString(cursor.getColumnIndex(COL_LIMIT_SUP)));
        formQuestion.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
        formQuestion.setRefTitle(cursor.getString(cursor.getColumnIndex(COL_REF_TITLE)));
        formQuestion.setQuestNb1(cursor.getLong(cursor.getColumnIndex(COL_NB1)));
        formQuestion.setQuestNb2(cursor.getLong(cursor.getColumnIndex(COL_NB2)));
        formQuestion.setUnity(cursor.getString(cursor.getColumnIndex(COL_UNITY)));

        // For child type 1, linked item ids are joined with ";", so ["12","15"] becomes "12;15".
        // With no linked items the field is left unset.
        if (formQuestion.getChildType() == 1) {
            ArrayList<String> linkedItems = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(formQuestion.getId());

            if (linkedItems.size() > 0) {
                formQuestion.setChildQuestionItemId(TextUtils.join(";", linkedItems));
            }
        }

        // Only "DR" questions load configuration and data rows, both keyed by the question's ref
        // id.
        if (formQuestion.getType().equals("DR")) {
            formQuestion.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance())
                    .getByRefId(formQuestion.getRefId()));
            formQuestion.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance())
                    .getByRefId(formQuestion.getRefId()));
        }

        // Every question gets its item list from FormQuestionItemTableAdapter, keyed by question
        // id.
        formQuestion.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext)
                .getAnswers(formQuestion.getId()));

        return formQuestion;
    }

    /**
     * Column names used both in the schema below and in every selection and ContentValues key in
     * this class.
     */
    public static String COL_ID = "id";
    public static String COL_FORM_ID = "form_id";
    public static String COL_TYPE = "type_id";
    public static String COL_TITLE = "title";
    public static String COL_PERE_ID = "pere_id";
    public static String COL_CHILD_TYPE = "child_type";
    public static String COL_FILE = "file";
    public static String COL_FILE2 = "file2";
    /**
     * Holds the required flag as text.
     */
    public static String COL_IS_OBLI = "is_obli";
    public static String COL_DISPLAY = "display";
    public static String COL_NEXT = "next";
    public static String COL_PHOTO_SIZE = "photo_size";
    public static String COL_IS_DATE = "is_date";
    public static String COL_COLOR_FILL = "color_fill";
    public static String COL_COLOR_BACKGROUND = "color_back";
    public static String COL_COLOR_TEXT = "color_text";
    public static String COL_CATEGORY = "category";
    /**
     * Every loader sorts by this column, which sets the order of questions in the returned lists.
     */
    public static String COL_ORDER = "q_order";
    public static String COL_QFORMAT = "q_format";
    public static String COL_QTYPE = "q_type";
    public static String COL_EVENT_LINKED_QID = "event_linked_qid";
    public static String COL_STEP_ID = "step_id";
    public static String COL_CIVILITY = "civility";
    public static String COL_LIMIT = "quest_limit";
    public static String COL_LIMIT_TYPE = "quest_limit_type";
    public static String COL_LIMIT_MESSAGE = "quest_limit_message";
    public static String COL_LIMIT_INF = "quest_limit_inf";
    public static String COL_LIMIT_SUP = "quest_limit_sup";
    public static String COL_REF_ID = "ref_id";
    public static String COL_REF_TITLE = "ref_title";
    public static String COL_NB1 = "nb1";
    public static String COL_NB2 = "nb2";
    /**
     * Filters clear(String), clearSection and the section-type and "TS" loaders; it is written
     * only by add(List, String) and addNewFormQuestion.
     */
    public static String COL_SECTION_TYPE = "section_type";
    public static String COL_UNITY = "unity";

    /**
     * Application context supplied by getInstance and used for every ContentResolver call and
     * adapter lookup.
     */
    private Context mContext;

    /**
     * Table name, also appended to the provider URI for every operation.
     */
    public final static String TABLE_NAME = "form_questions";
    /**
     * The id is an autoincrement integer primary key, so a row inserted without an id, as in
     * addNewFormQuestion, gets a new one. section_type has no default, so rows written without it
     * hold null.
     */
    public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME
    +" (" + COL_ID + " integer primary key AUTOINCREMENT, "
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
    + COL_IS_DATE + " integer default 0, "
    + COL_COLOR_FILL + " text, "
    + COL_COLOR_BACKGROUND + " text, "
    + COL_COLOR_TEXT + " text, "
    + COL_CATEGORY + " text,"
    + COL_ORDER + "  integer,"
    + COL_QFORMAT + "  text,"
    + COL_QTYPE + "  text,"
    + COL_EVENT_LINKED_QID + " integer,"
    + COL_STEP_ID + " integer,"
    + COL_CIVILITY + " integer,"
    + COL_LIMIT + " text,"
    + COL_LIMIT_TYPE + " text,"
    + COL_LIMIT_MESSAGE + " text,"
    + COL_LIMIT_INF + " text,"
    + COL_LIMIT_SUP + " text, "
    + COL_REF_ID + " integer,"
    + COL_NB1 + " integer,"
    + COL_NB2 + " integer,"
    + COL_SECTION_TYPE + "  text,"
    + COL_UNITY + "  text,"
            + COL_REF_TITLE + "  text)";
}
