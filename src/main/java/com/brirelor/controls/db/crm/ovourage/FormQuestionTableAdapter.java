/*
 * Stores form question rows through the ContentProviderDB table URI and rebuilds them as
 * FormQuestion objects, flat or as trees. Writes go through add, which bulk-inserts a list, or
 * addOrUpdate, which first checks whether the id exists. Each read turns cursor rows into
 * questions with one of the three getFormFromCursor overloads, which also attach linked item ids
 * and, for DR questions, DR configs and data. The tree readers then load each question's items and
 * answers and move every question whose parent id names an SE question of the same result under
 * that parent. When answers are wanted, they clone those children once per stored section. One
 * instance, created lazily from the application context, serves all callers.
 */
package com.brirelor.controls.db.crm.ovourage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.formation.DRConfigTableAdapter;
import com.brirelor.controls.db.crm.formation.DRDataTableAdapter;
import com.brirelor.controls.db.crm.profile.DRAnswer2TableAdapter;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds no state besides the context, so each method goes straight to the provider and returns
 * newly built objects; nothing read is cached between calls.
 */
public class FormQuestionTableAdapter {

    /**
     * Appended to ContentProviderDB.CONTENT_URI by every method here to form the single URI used
     * for all queries, inserts, updates and deletes.
     */
    public static final String TABLE_NAME = "form_questions";
    /**
     * The column constants feed CREATE_TABLE, the ContentValues keys in add and addOrUpdate, and
     * the getColumnIndex lookups in getFormFromCursor, so changing one renames the column in all
     * three places at once.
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
    public static String COL_REF_ID = "ref_id";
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
     * Column order in this statement differs from the constant order above, which does no harm
     * because every read finds its column by name. COL_ID is the integer primary key, so one row
     * per question id. Columns from step_id onward have no default and stay null when a write
     * leaves them out; form_type is set only by add(List, String).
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
            + COL_LIMIT_SUP + "  text)";

    /**
     * Shared instance handed out by getInstance; null until the first call.
     */
    private static FormQuestionTableAdapter mInstance;

    /**
     * Application context used for every getContentResolver call and for the getInstance calls on
     * the other adapters made while building questions.
     */
    private Context mContext;

    /**
     * Private so that instances come only from getInstance.
     */
    private FormQuestionTableAdapter(Context context) {
        mContext = context;
    }

    /**
     * The first call creates the instance and later calls return it, ignoring their context
     * argument. Keeping getApplicationContext rather than the passed context stops this long-lived
     * singleton from holding a shorter-lived context such as an activity.
     */
    public static FormQuestionTableAdapter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FormQuestionTableAdapter(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Bulk-inserts one row per question, tags every row with the given type in form_type, and
     * returns the count reported by bulkInsert. Slot i of the array holds forms.get(i), so rows
     * are handed over in list order.
     */
    public int add(List<FormQuestion> forms, String type) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] mContentValues = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            FormQuestion form = forms.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, form.getId());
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
            values.put(COL_REF_ID, form.getRefId());
            // Booleans are stored as 1 or 0; getFormFromCursor turns them back with == 1, so any
            // other stored value reads as false.
            values.put(COL_IS_DATE, form.isDate() ? 1 : 0);
            values.put(COL_ORDER, form.getOrder());
            values.put(COL_STEP_ID, form.getStepId());
            values.put(COL_CIVILITY, form.getCivility());
            values.put(COL_LIMIT, form.getQuestionLimit());
            values.put(COL_LIMIT_TYPE, form.getQuestionLimitType());
            values.put(COL_LIMIT_MESSAGE, form.getQuestionLimitMessage());
            values.put(COL_LIMIT_INF, form.getQuestionLimitINF());
            values.put(COL_LIMIT_SUP, form.getQuestionLimitSUP());
            values.put(COL_NB1, form.getQuestNb1());
            values.put(COL_NB2, form.getQuestNb2());
            // Only this write path sets form_type, and only rows written here with type OT match
            // the form_type filter used by getEquipQuestions and getEquipmentQuestions.
            values.put(COL_FORM_TYPE, type);
            values.put(COL_EQUIP_QUEST_IS_CONSIGNATION, form.isEquipQuestIsConsignation() ? 1 : 0);
            values.put(COL_IS_READ_ONLY, form.isOuvrageFormQuestIsReadOnly() ? 1 : 0);
            mContentValues[i] = values;
        }

        return mContext.getContentResolver().bulkInsert(uri, mContentValues);
    }

    /**
     * Same row mapping as the overload above but with no form_type value, which the table
     * definition leaves null, so these rows never match the OT readers.
     */
    public int add(List<FormQuestion> forms) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] mContentValues = new ContentValues[forms.size()];
        for (int i = 0; i < forms.size(); i++) {
            FormQuestion form = forms.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID, form.getId());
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
            values.put(COL_REF_ID, form.getRefId());
            values.put(COL_PHOTO_SIZE, form.getPhotoSize());
            values.put(COL_CATEGORY, form.getCategoryId());
            values.put(COL_COLOR_FILL, form.getColorFill());
            values.put(COL_COLOR_BACKGROUND, form.getColorBG());
            values.put(COL_IS_DATE, form.isDate() ? 1 : 0);
            values.put(COL_ORDER, form.getOrder());
            values.put(COL_STEP_ID, form.getStepId());
            values.put(COL_CIVILITY, form.getCivility());
            values.put(COL_LIMIT, form.getQuestionLimit());
            values.put(COL_LIMIT_TYPE, form.getQuestionLimitType());
            values.put(COL_LIMIT_MESSAGE, form.getQuestionLimitMessage());
            values.put(COL_LIMIT_INF, form.getQuestionLimitINF());
            values.put(COL_LIMIT_SUP, form.getQuestionLimitSUP());
            values.put(COL_NB1, form.getQuestNb1());
            values.put(COL_NB2, form.getQuestNb2());
            values.put(COL_EQUIP_QUEST_IS_CONSIGNATION, form.isEquipQuestIsConsignation() ? 1 : 0);
            values.put(COL_IS_READ_ONLY, form.isOuvrageFormQuestIsReadOnly() ? 1 : 0);
            mContentValues[i] = values;
        }

        return mContext.getContentResolver().bulkInsert(uri, mContentValues);
    }

    /**
     * Reads one question by id, bound as a selection argument; returns null when no row matches
     * and uses only the first row otherwise. Built with the plain getFormFromCursor, so items,
     * answers, children and the consignation flag are not filled.
     */
    public FormQuestion getQuestion(String id) {
        FormQuestion mForm = null;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        // All columns are needed to build the question
        Cursor cursor = mContext.getContentResolver().query(uri,
                null,
                COL_ID + "=?", new String[]{id}, null);
        if (cursor.moveToFirst()) {
            mForm = getFormFromCursor(cursor);
        }

        cursor.close();
        return mForm;
    }

    /**
     * Writes one question under the given formID, which takes the place of form.getFormId() in the
     * stored row. form_type is not written, so an update keeps the stored value and an insert
     * leaves it unset.
     */
    public void addOrUpdate(FormQuestion form, long formID) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_ID, form.getId());
        values.put(COL_FORM_ID, formID);
        values.put(COL_TYPE, form.getType());
        values.put(COL_TITLE, form.getTitle());
        values.put(COL_PERE_ID, form.getItemIdPere());
        values.put(COL_CHILD_TYPE, form.getChildType());
        values.put(COL_FILE, form.getFile());
        values.put(COL_FILE2, form.getFile2());
        values.put(COL_IS_OBLI, form.getIsRequired());
        values.put(COL_DISPLAY, form.getDisplayType());
        values.put(COL_NEXT, form.getNext());
        values.put(COL_REF_ID, form.getRefId());
        values.put(COL_PHOTO_SIZE, form.getPhotoSize());
        values.put(COL_CATEGORY, form.getCategoryId());
        values.put(COL_COLOR_FILL, form.getColorFill());
        values.put(COL_COLOR_BACKGROUND, form.getColorBG());
        values.put(COL_IS_DATE, form.isDate() ? 1 : 0);
        values.put(COL_ORDER, form.getOrder());
        values.put(COL_STEP_ID, form.getStepId());
        values.put(COL_CIVILITY, form.getCivility());
        values.put(COL_LIMIT, form.getQuestionLimit());
        values.put(COL_LIMIT_TYPE, form.getQuestionLimitType());
        values.put(COL_LIMIT_MESSAGE, form.getQuestionLimitMessage());
        values.put(COL_LIMIT_INF, form.getQuestionLimitINF());
        values.put(COL_LIMIT_SUP, form.getQuestionLimitSUP());
        values.put(COL_NB1, form.getQuestNb1());
        values.put(COL_NB2, form.getQuestNb2());
        values.put(COL_EQUIP_QUEST_IS_CONSIGNATION, form.isEquipQuestIsConsignation() ? 1 : 0);
        values.put(COL_IS_READ_ONLY, form.isOuvrageFormQuestIsReadOnly() ? 1 : 0);

        // A projection of COL_ID alone is enough to learn whether a row with this id exists; the
        // same id selection is then reused for the update.
        Cursor cursor = mContext.getContentResolver().query(uri,
                new String[]{COL_ID},
                COL_ID + "=" + form.getId(), null, null);
        // An existing row is rewritten with every column in values, including the new form_id;
        // otherwise a new row is inserted.
        if (cursor.moveToFirst()) {
            mContext.getContentResolver().update(uri, values, COL_ID + "=" + form.getId(), null);
        } else {
            mContext.getContentResolver().insert(uri, values);
        }

        cursor.close();
    }

    /**
     * Deletes every question row; returns true only when at least one row was removed, so false on
     * an already empty table.
     */
    public boolean clear() {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, null, null) > 0;
    }

    /**
     * Deletes all questions of one form; false means no row had that form_id.
     */
    public boolean remove(long formID) {
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri, COL_FORM_ID + "=" + formID, null) > 0;
    }

    /**
     * Returns questions whose form_type is OT and whose consignation column is 1. An ID of -1
     * drops the form filter and gives the same rows as the no-argument overload. Rows come in
     * provider order, built by getFormFromCursor(cursor, "OT"), with no items, answers or parent
     * grouping.
     */
    public ArrayList<FormQuestion> getEquipQuestions(int ID) {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        String where = COL_FORM_TYPE + "=? AND " + COL_EQUIP_QUEST_IS_CONSIGNATION + "=1";
        // Example: ID 7 gives the selection form_type=? AND equip_quest_is_consignation=1 AND
        // form_id=7, with ? bound to OT.
        if (ID != -1) {
            where += " AND " + COL_FORM_ID + "=" + ID;
        }
        Cursor cursor = mContext.getContentResolver().query(uri,
                null,
                where,
                new String[]{"OT"}, null);
        while (cursor.moveToNext()) {
            FormQuestion form = getFormFromCursor(cursor, "OT");
            questions.add(form);
        }

        cursor.close();
        return questions;
    }

    /**
     * Every OT question flagged for consignation across all forms; the same query as
     * getEquipQuestions(-1).
     */
    public ArrayList<FormQuestion> getEquipQuestions() {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);

        String where = COL_FORM_TYPE + "=? AND " + COL_EQUIP_QUEST_IS_CONSIGNATION + "=1";

        Cursor cursor = mContext.getContentResolver().query(uri,
                null,
                where,
                new String[]{"OT"}, null);
        while (cursor.moveToNext()) {
            FormQuestion form = getFormFromCursor(cursor, "OT");
            questions.add(form);
        }

        cursor.close();
        return questions;
    }

    /**
     * Every row of the table in the order the provider returns them, each built by the plain
     * getFormFromCursor with no items, answers or grouping.
     */
    public ArrayList<FormQuestion> getAll() {
        ArrayList<FormQuestion> forms = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,
                null,
                null, null, null);
        while (cursor.moveToNext()) {
            forms.add(getFormFromCursor(cursor));
        }

        cursor.close();
        return forms;
    }

    /**
     * Questions of one form sorted by q_order and left flat: parents and children come back side
     * by side, with no items or answers loaded.
     */
    public ArrayList<FormQuestion> getByFormId(long formID) {
        ArrayList<FormQuestion> forms = new ArrayList<>();

        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null,
                COL_FORM_ID + "=" + formID, null, COL_ORDER);
        while (cursor.moveToNext()) {
            forms.add(getFormFromCursor(cursor));
        }

        cursor.close();
        return forms;
    }

    /**
     * Builds the question tree of one form, reading answers through
     * DocFormQuestionAnswersTableAdapter. A first pass loads rows in q_order with their items and,
     * when answers is true, their top-level answers for respId. A second pass moves children under
     * their SE parents. A third, also only when answers is true, expands each parent's children
     * once per stored section. The returned list holds top-level questions only.
     */
    public ArrayList<FormQuestion> getDocQuestions(long formID, long respId, boolean answers) {
        ArrayList<FormQuestion> allQuest = new ArrayList<>();
        // Keyed by SE question id so a child can find its parent through pere_id. A TreeMap orders
        // keys as strings, so the section pass visits id "10" before id "9".
        Map<String, FormQuestion> itemsPere = new TreeMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,
                null, COL_FORM_ID + "=" + String.valueOf(formID), null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion form = getFormFromCursor(cursor);
            // Items are attached to each question whether or not answers are requested.
            List<FormQuestionItem> items = FormQuestionItemTableAdapter.getInstance(mContext)
                    .getAnswers(form.getId());
            form.getQuestions().addAll(items);
            if (answers) {
                form.getAnswers().addAll(DocFormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(form.getId(), respId));
            }
            // Only SE questions can act as parents; a question whose pere_id names a question of
            // another type stays in the top-level list.
            if (form.getType().equals("SE")) {
                itemsPere.put(form.getId(), form);
            }
            allQuest.add(form);
        }

        // Index-based loop because the list shrinks while it is walked. Example: [S(SE, id 5),
        // A(pere 5), B(pere 5), C(pere 0)]: at i = 1, A moves under S, the list becomes [S, B, C]
        // and i drops to 0, so the loop's i++ lands on B at index 1 instead of skipping it.
        for (int i = 0; i < allQuest.size(); i++) {
            FormQuestion formQuestion = allQuest.get(i);
            // A null or "0" pere_id marks a top-level question, which stays in place.
            if (formQuestion.getItemIdPere() == null) continue;
            if (!formQuestion.getItemIdPere().equals("0")) {
                // The parent must be in this same result; the map is complete here because this
                // pass starts only after the cursor loop, so a child listed before its parent in
                // q_order is still matched.
                if (itemsPere.containsKey(formQuestion.getItemIdPere())) {
                    //This is a child
                    allQuest.remove(formQuestion);
                    //Add it to its parent
                    itemsPere.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
                    i--;
                }
            }
        }//End for
        // Without answers the SE parents keep only their linked questions as templates and
        // childQuestions stays empty.
        if (answers) {
            //Affect the section
            for (String key : itemsPere.keySet()) {
                FormQuestion mForm = itemsPere.get(key);
                if (mForm.getLinkedQuestions().size() <= 0) {
                    continue;
                }
                //The parent has childs & has answers
                DocFormQuestionAnswersTableAdapter dao = DocFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance());
                // Section ids that respId stored for this parent; no id is filtered out here, so a
                // section id of 0 also produces clones.
                List<Long> sectionsId = dao.getSection(mForm.getId(), respId);
                //Ok loop on each sectionID
                for (Long sectionID : sectionsId) {
                    for (FormQuestion child : mForm.getLinkedQuestions()) {
                        // The linked questions stay as templates and each section gets its own
                        // clone, so section ids and answers never mix between sections. Example:
                        // two section ids and three linked children give six clones in
                        // childQuestions, grouped by section and, within a section, in linked
                        // order.
                        FormQuestion childInstance = child.clone();
                        childInstance.setSectionId(sectionID);
                        // A clone's answers are looked up by child id, response, parent id and
                        // section id together.
                        childInstance.getAnswers().addAll(DocFormQuestionAnswersTableAdapter.getInstance(mContext)
                                .getAnswers(childInstance.getId(), respId, mForm.getId(), sectionID));
                        mForm.getChildQuestions().add(childInstance);
                    }
                }
            }//End for (Forms with questions)
        }

        // The cursor stays open until all passes finish, though only the first pass reads it.
        cursor.close();
        return allQuest;
    }

    /**
     * Same tree-building steps as getDocQuestions, with top-level answers, section ids and
     * per-section child answers all read from PlanifyFormQuestionAnswersTableAdapter.
     */
    public ArrayList<FormQuestion> getPlanifyQuestions(long formID, long respId, boolean answers) {
        ArrayList<FormQuestion> allQuest = new ArrayList<>();
        Map<String, FormQuestion> itemsPere = new TreeMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,
                null, COL_FORM_ID + "=" + String.valueOf(formID), null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion form = getFormFromCursor(cursor);
            List<FormQuestionItem> items = FormQuestionItemTableAdapter.getInstance(mContext)
                    .getAnswers(form.getId());
            form.getQuestions().addAll(items);
            if (answers) {
                form.getAnswers().addAll(PlanifyFormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(form.getId(), respId));
            }
            if (form.getType().equals("SE")) {
                itemsPere.put(form.getId(), form);
            }
            allQuest.add(form);
        }

        for (int i = 0; i < allQuest.size(); i++) {
            FormQuestion formQuestion = allQuest.get(i);
            if (formQuestion.getItemIdPere() == null) continue;
            if (!formQuestion.getItemIdPere().equals("0")) {
                if (itemsPere.containsKey(formQuestion.getItemIdPere())) {
                    //This is a child
                    allQuest.remove(formQuestion);
                    //Add it to its parent
                    itemsPere.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
                    i--;
                }
            }
        }//End for
        if (answers) {
            //Affect the section
            for (String key : itemsPere.keySet()) {
                FormQuestion mForm = itemsPere.get(key);
                if (mForm.getLinkedQuestions().size() <= 0) {
                    continue;
                }
                //The parent has childs & has answers
                PlanifyFormQuestionAnswersTableAdapter dao = PlanifyFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance());
                // As in getDocQuestions, section id 0 is not skipped, so it yields clones like any
                // other id.
                List<Long> sectionsId = dao.getSection(mForm.getId(), respId);
                //Ok loop on each sectionID
                for (Long sectionID : sectionsId) {
                    for (FormQuestion child : mForm.getLinkedQuestions()) {
                        FormQuestion childInstance = child.clone();
                        childInstance.setSectionId(sectionID);
                        // Each clone reads the planning answers stored for its own section under
                        // this parent and response.
                        childInstance.getAnswers().addAll(PlanifyFormQuestionAnswersTableAdapter.getInstance(mContext)
                                .getAnswers(childInstance.getId(), respId, mForm.getId(), sectionID));
                        mForm.getChildQuestions().add(childInstance);
                    }
                }
            }//End for (Forms with questions)
        }

        cursor.close();
        return allQuest;
    }


    /**
     * Get equipment questions
     *
     * @param formID Form ID
     * @return List<FormQuestion>
     */
    public ArrayList<FormQuestion> getEquipmentQuestions(long formID) {
        // Restricted to rows of this form whose form_type is OT, each read with the OT type. Items
        // are loaded and children are grouped under SE parents, but no answers are read and no
        // section clones are made, so children exist only in each parent's linked questions.
        ArrayList<FormQuestion> allQuest = new ArrayList<>();
        Map<String, FormQuestion> itemsPere = new TreeMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,
                null, COL_FORM_ID + "=" + String.valueOf(formID) + " AND " + COL_FORM_TYPE + "=?", new String[]{"OT"}, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion form = getFormFromCursor(cursor, "OT");
            // Passes OT so the items come from the OT set, where the other tree readers use the
            // one-argument lookup.
            List<FormQuestionItem> items = FormQuestionItemTableAdapter.getInstance(mContext)
                    .getAnswers(form.getId(), "OT");
            form.getQuestions().addAll(items);
            if (form.getType().equals("SE")) {
                itemsPere.put(form.getId(), form);
            }
            allQuest.add(form);
        }

        // Same in-place regrouping as the other readers, with i stepped back after each removal so
        // no element is skipped.
        for (int i = 0; i < allQuest.size(); i++) {
            FormQuestion formQuestion = allQuest.get(i);
            if (formQuestion.getItemIdPere() == null) continue;
            if (!formQuestion.getItemIdPere().equals("0")) {
                if (itemsPere.containsKey(formQuestion.getItemIdPere())) {
                    //This is a child
                    allQuest.remove(formQuestion);
                    //Add it to its parent
                    itemsPere.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
                    i--;
                }
            }
        }//End for

        cursor.close();
        return allQuest;
    }

    /**
     * Tree reader over FormQuestionAnswersTableAdapter in which a respId of 0 means no response:
     * then no answers, DR answers or section clones are loaded. Unlike the other tree readers it
     * never loads items from FormQuestionItemTableAdapter.
     */
    public ArrayList<FormQuestion> getQuestions(long formID, long respId) {
        ArrayList<FormQuestion> allQuest = new ArrayList<>();
        Map<String, FormQuestion> itemsPere = new TreeMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,
                null, COL_FORM_ID + "=" + String.valueOf(formID), null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion form = getFormFromCursor(cursor);
            if (respId != 0) {
                ArrayList<FormQuestionItem> answers = FormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(form.getId(), respId);
                form.getAnswers().addAll(answers);
                // DR questions also merge this response's DR answers into the map from
                // getDrAnswers; putAll replaces entries whose keys already exist.
                if (form.getType().equals("DR")) {
                    DRAnswer2TableAdapter dao = DRAnswer2TableAdapter.getInstance(IApplication.Companion.getMInstance());
                    form.getDrAnswers()
                            .putAll(dao.getByResponseId(String.valueOf(respId), form.getId()));
                }
            }
            if (form.getType().equals("SE")) {
                itemsPere.put(form.getId(), form);
            }
            allQuest.add(form);
        }

        for (int i = 0; i < allQuest.size(); i++) {
            FormQuestion formQuestion = allQuest.get(i);
            if (formQuestion.getItemIdPere() == null) continue;
            if (!formQuestion.getItemIdPere().equals("0")) {
                if (itemsPere.containsKey(formQuestion.getItemIdPere())) {
                    //This is a child
                    allQuest.remove(formQuestion);
                    //Add it to its parent
                    itemsPere.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
                    i--;
                }
            }
        }//End for
        // The same respId test as the first pass decides whether sections are expanded, so a call
        // with 0 returns parents with empty childQuestions.
        if (respId != 0) {
            //Affect the section
            for (String key : itemsPere.keySet()) {
                FormQuestion mForm = itemsPere.get(key);
                if (mForm.getLinkedQuestions().size() <= 0) {
                    continue;
                }
                //The parent has childs & has answers
                FormQuestionAnswersTableAdapter dao = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance());
                List<Long> sectionsId = dao.getSection(mForm.getId(), respId);
                //Ok loop on each sectionID
                for (long sectionID : sectionsId) {
                    for (FormQuestion child : mForm.getLinkedQuestions()) {
                        FormQuestion childInstance = child.clone();
                        childInstance.setSectionId(sectionID);
                        ArrayList<FormQuestionItem> dfas = FormQuestionAnswersTableAdapter.getInstance(mContext)
                                .getAnswers(childInstance.getId(), respId, mForm.getId(), sectionID);
                        childInstance.getAnswers().addAll(dfas);
                        mForm.getChildQuestions().add(childInstance);
                    }
                }
            }//End for (Forms with questions)
        }

        cursor.close();
        return allQuest;
    }


    /**
     * Get the questions of a form with their items and, if requested,
     * the answers of the given response
     *
     * @param formID  form id
     * @param respId  response id
     * @param answers whether to load the answers
     * @return ArrayList<FormQuestion>
     */
    public ArrayList<FormQuestion> getQuestions(long formID, long respId, boolean answers) {
        // Base tree reader over FormQuestionAnswersTableAdapter: answers load only when answers is
        // true, and respId serves both the top-level answers and the section answers.
        ArrayList<FormQuestion> allQuest = new ArrayList<>();
        Map<String, FormQuestion> itemsPere = new TreeMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,
                null, COL_FORM_ID + "=" + String.valueOf(formID), null, COL_ORDER);

        while (cursor.moveToNext()) {
            FormQuestion form = getFormFromCursor(cursor);
            // The one-argument item lookup, as in every tree reader except getEquipmentQuestions.
            List<FormQuestionItem> items = FormQuestionItemTableAdapter.getInstance(mContext)
                    .getAnswers(form.getId());
            form.getQuestions().addAll(items);
            if (answers) {
                ArrayList<FormQuestionItem> answersList = FormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(form.getId(), respId);
                form.getAnswers().addAll(answersList);
            }
            if (form.getType().equals("SE")) {
                itemsPere.put(form.getId(), form);
            }
            allQuest.add(form);
        }

        for (int i = 0; i < allQuest.size(); i++) {
            FormQuestion formQuestion = allQuest.get(i);
            if (formQuestion.getItemIdPere() == null) continue;
            if (!formQuestion.getItemIdPere().equals("0")) {
                if (itemsPere.containsKey(formQuestion.getItemIdPere())) {
                    //This is a child
                    allQuest.remove(formQuestion);
                    //Add it to its parent
                    itemsPere.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
                    i--;
                }
            }
        }//End for

        if (answers) {
            //Affect the section
            for (String key : itemsPere.keySet()) {
                FormQuestion mForm = itemsPere.get(key);
                if (mForm.getLinkedQuestions().size() <= 0) {
                    continue;
                }
                //The parent has childs & has answers
                FormQuestionAnswersTableAdapter dao = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance());
                List<Long> sectionsID = dao.getSection(mForm.getId(), respId);
                //Ok loop on each sectionID
                for (long sectionID : sectionsID) {
                    // Section id 0 yields no clones, so only positive and other nonzero section
                    // ids appear in childQuestions.
                    if (sectionID == 0) {
                        continue;
                    }
                    for (FormQuestion childQuestion : mForm.getLinkedQuestions()) {
                        FormQuestion childInstance = childQuestion.clone();

                        childInstance.setSectionId(sectionID);

                        // Each clone's answers come from the same respId that supplied the section
                        // ids.
                        ArrayList<FormQuestionItem> dfas = FormQuestionAnswersTableAdapter.getInstance(mContext)
                                .getAnswers(childInstance.getId(), respId, mForm.getId(), sectionID);
                        childInstance.getAnswers().addAll(dfas);

                        mForm.getChildQuestions().add(childInstance);
                    }
                }
            }//End for (Forms with questions)
        }

        cursor.close();
        return allQuest;
    }

    /**
     * Same as getQuestions(formID, respId, answers), with the given
     * consignation flag set on every question
     *
     * @param formID         form id
     * @param respId         response id
     * @param answers        whether to load the answers
     * @param isConsignation consignation flag to set
     * @return ArrayList<FormQuestion>
     */
    public ArrayList<FormQuestion> getQuestions(long formID, long respId, boolean answers, boolean isConsignation) {
        // Same steps as getQuestions(formID, respId, answers), with the given consignation flag
        // set on top-level questions through getFormFromCursor(cursor, isConsignation) and on each
        // section clone.
        ArrayList<FormQuestion> allQuest = new ArrayList<>();
        Map<String, FormQuestion> itemsPere = new TreeMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,
                null, COL_FORM_ID + "=" + String.valueOf(formID), null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion form = getFormFromCursor(cursor, isConsignation);
            List<FormQuestionItem> items = FormQuestionItemTableAdapter.getInstance(mContext)
                    .getAnswers(form.getId());
            form.getQuestions().addAll(items);
            if (answers) {
                ArrayList<FormQuestionItem> answersList = FormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(form.getId(), respId);
                form.getAnswers().addAll(answersList);
            }
            if (form.getType().equals("SE")) {
                itemsPere.put(form.getId(), form);
            }
            allQuest.add(form);
        }

        for (int i = 0; i < allQuest.size(); i++) {
            FormQuestion formQuestion = allQuest.get(i);
            if (formQuestion.getItemIdPere() == null) continue;
            if (!formQuestion.getItemIdPere().equals("0")) {
                if (itemsPere.containsKey(formQuestion.getItemIdPere())) {
                    //This is a child
                    allQuest.remove(formQuestion);
                    //Add it to its parent
                    itemsPere.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
                    i--;
                }
            }
        }//End for

        if (answers) {
            //Affect the section
            for (String key : itemsPere.keySet()) {
                FormQuestion mForm = itemsPere.get(key);
                if (mForm.getLinkedQuestions().size() <= 0) {
                    continue;
                }
                //The parent has childs & has answers
                FormQuestionAnswersTableAdapter dao = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance());
                List<Long> sectionsID = dao.getSection(mForm.getId(), respId);
                //Ok loop on each sectionID
                for (long sectionID : sectionsID) {
                    if (sectionID == 0) {
                        continue;
                    }
                    for (FormQuestion childQuestion : mForm.getLinkedQuestions()) {
                        FormQuestion childInstance = childQuestion.clone();

                        childInstance.setSectionId(sectionID);
                        // Set on each clone after cloning, so every clone carries the flag passed
                        // here whatever its template holds.
                        childInstance.setQuestionIsConsignation(isConsignation);
                        ArrayList<FormQuestionItem> dfas = FormQuestionAnswersTableAdapter.getInstance(mContext)
                                .getAnswers(childInstance.getId(), respId, mForm.getId(), sectionID);
                        childInstance.getAnswers().addAll(dfas);

                        mForm.getChildQuestions().add(childInstance);
                    }
                }
            }//End for (Forms with questions)
        }

        cursor.close();
        return allQuest;
    }

    /**
     * Get the questions flagged as consignation, section answers
     * being read with getAnswersResponse
     *
     * @param formID  form id
     * @param respId  response id
     * @param answers whether to load the answers
     * @return ArrayList<FormQuestion>
     */
    public ArrayList<FormQuestion> getQuestionsResponse(long formID, long respId, boolean answers) {
        // Like getQuestions(formID, respId, answers) with every question, template and clone,
        // flagged as consignation, except that section child answers are read through
        // getAnswersResponse.
        ArrayList<FormQuestion> allQuest = new ArrayList<>();
        Map<String, FormQuestion> itemsPere = new TreeMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,
                null, COL_FORM_ID + "=" + String.valueOf(formID), null, COL_ORDER);
        while (cursor.moveToNext()) {
            // Passing true marks every top-level question and every linked template as
            // consignation.
            FormQuestion form = getFormFromCursor(cursor, true);
            List<FormQuestionItem> items = FormQuestionItemTableAdapter.getInstance(mContext)
                    .getAnswers(form.getId());
            form.getQuestions().addAll(items);
            if (answers) {
                ArrayList<FormQuestionItem> answersList = FormQuestionAnswersTableAdapter.getInstance(mContext)
                        .getAnswers(form.getId(), respId);
                form.getAnswers().addAll(answersList);
            }
            if (form.getType().equals("SE")) {
                itemsPere.put(form.getId(), form);
            }
            allQuest.add(form);
        }

        for (int i = 0; i < allQuest.size(); i++) {
            FormQuestion formQuestion = allQuest.get(i);
            if (formQuestion.getItemIdPere() == null) continue;
            if (!formQuestion.getItemIdPere().equals("0")) {
                if (itemsPere.containsKey(formQuestion.getItemIdPere())) {
                    //This is a child
                    allQuest.remove(formQuestion);
                    //Add it to its parent
                    itemsPere.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
                    i--;
                }
            }
        }//End for

        if (answers) {
            //Affect the section
            for (String key : itemsPere.keySet()) {
                FormQuestion mForm = itemsPere.get(key);
                if (mForm.getLinkedQuestions().size() <= 0) {
                    continue;
                }
                //The parent has childs & has answers
                FormQuestionAnswersTableAdapter dao = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance());
                List<Long> sectionsID = dao.getSection(mForm.getId(), respId);
                //Ok loop on each sectionID
                for (long sectionID : sectionsID) {
                    if (sectionID == 0) {
                        continue;
                    }
                    for (FormQuestion childQuestion : mForm.getLinkedQuestions()) {
                        FormQuestion childInstance = childQuestion.clone();
                        childInstance.setQuestionIsConsignation(true);
                        childInstance.setSectionId(sectionID);
                        // getAnswersResponse receives the same four keys that getAnswers gets in
                        // the other readers.
                        ArrayList<FormQuestionItem> dfas =
                                FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswersResponse(childInstance.getId(), respId, mForm.getId(), sectionID);
                        childInstance.getAnswers().addAll(dfas);
                        mForm.getChildQuestions().add(childInstance);
                    }
                }
            }//End for (Forms with questions)
        }

        cursor.close();
        return allQuest;
    }

    /**
     * Get questions & answers, read from the second response
     * and, when it has none, from the first one
     *
     * @return ArrayList<FormQuestion>
     */
    public ArrayList<FormQuestion> getQuestionsResponse(long formID, long respId, long secondRespId, boolean answers) {
        // The body matches getQuestions(long, long, long, boolean) step for step: per-question
        // answers and per-parent section ids come from secondRespId when it has any, and from
        // respId otherwise.
        ArrayList<FormQuestion> allQuest = new ArrayList<>();
        Map<String, FormQuestion> itemsPere = new TreeMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,
                null, COL_FORM_ID + "=" + String.valueOf(formID), null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion form = getFormFromCursor(cursor);
            List<FormQuestionItem> items = FormQuestionItemTableAdapter.getInstance(mContext)
                    .getAnswers(form.getId());
            form.getQuestions().addAll(items);
            if (answers) {
                List<FormQuestionItem> answersList =
                        FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(form.getId(), secondRespId);

                // The fallback is decided per question. Example: question 1 with two answers under
                // secondRespId keeps those, while question 2 with none under it gets its answers
                // from respId.
                if (answersList.isEmpty()) {
                    answersList =
                            FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(form.getId(), respId);
                }
                form.getAnswers().addAll(answersList);
            }
            if (form.getType().equals("SE")) {
                itemsPere.put(form.getId(), form);
            }
            allQuest.add(form);
        }

        for (int i = 0; i < allQuest.size(); i++) {
            FormQuestion formQuestion = allQuest.get(i);
            if (formQuestion.getItemIdPere() == null) continue;
            if (!formQuestion.getItemIdPere().equals("0")) {
                if (itemsPere.containsKey(formQuestion.getItemIdPere())) {
                    //This is a child
                    allQuest.remove(formQuestion);
                    //Add it to its parent
                    itemsPere.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
                    i--;
                }
            }
        }//End for

        if (answers) {
            //Affect the section
            for (String key : itemsPere.keySet()) {
                FormQuestion mForm = itemsPere.get(key);
                if (mForm.getLinkedQuestions().size() <= 0) {
                    continue;
                }
                //The parent has childs & has answers
                FormQuestionAnswersTableAdapter dao = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance());
                List<Long> sectionsID = dao.getSection(mForm.getId(), secondRespId);
                // answerId starts as respId and switches to secondRespId only when that response
                // stored sections for this parent, so every clone of one parent reads answers from
                // the response that supplied its section ids.
                long answerId = respId;
                if (sectionsID.isEmpty()) {
                    sectionsID = dao.getSection(mForm.getId(), respId);
                } else {
                    answerId = secondRespId;
                }
                //Ok loop on each sectionID
                for (long sectionID : sectionsID) {
                    // Section id 0 yields no clones, whichever response the ids came from.
                    if (sectionID == 0) {
                        continue;
                    }
                    for (FormQuestion childQuestion : mForm.getLinkedQuestions()) {
                        FormQuestion childInstance = childQuestion.clone();
                        childInstance.setSectionId(sectionID);
                        ArrayList<FormQuestionItem> dfas = FormQuestionAnswersTableAdapter.getInstance(mContext)
                                .getAnswers(childInstance.getId(), answerId, mForm.getId(), sectionID);
                        childInstance.getAnswers().addAll(dfas);
                        mForm.getChildQuestions().add(childInstance);
                    }
                }
            }//End for (Forms with questions)
        }

        cursor.close();
        return allQuest;
    }

    /**
     * Get questions & answers, read from the second response
     * and, when it has none, from the first one
     *
     * @param formID       form id
     * @param respId       first response id
     * @param secondRespId second response id
     * @param answers      whether to load the answers
     * @return ArrayList<FormQuestion>
     */
    public ArrayList<FormQuestion> getQuestions(long formID, long respId, long secondRespId, boolean answers) {
        // Two-response tree reader: secondRespId is tried first for each question's answers and
        // for each SE parent's sections, and respId is used wherever the second has none.
        ArrayList<FormQuestion> allQuest = new ArrayList<>();
        Map<String, FormQuestion> itemsPere = new TreeMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri,
                null, COL_FORM_ID + "=" + String.valueOf(formID), null, COL_ORDER);
        while (cursor.moveToNext()) {
            FormQuestion form = getFormFromCursor(cursor);
            List<FormQuestionItem> items = FormQuestionItemTableAdapter.getInstance(mContext)
                    .getAnswers(form.getId());
            form.getQuestions().addAll(items);
            if (answers) {
                // An empty answer list from secondRespId, not a missing question, is what triggers
                // the fallback to respId.
                List<FormQuestionItem> answersList =
                        FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(form.getId(), secondRespId);
                if (answersList.isEmpty()) {
                    answersList =
                            FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(form.getId(), respId);
                }
                form.getAnswers().addAll(answersList);
            }
            if (form.getType().equals("SE")) {
                itemsPere.put(form.getId(), form);
            }
            allQuest.add(form);
        }

        for (int i = 0; i < allQuest.size(); i++) {
            FormQuestion formQuestion = allQuest.get(i);
            if (formQuestion.getItemIdPere() == null) continue;
            if (!formQuestion.getItemIdPere().equals("0")) {
                if (itemsPere.containsKey(formQuestion.getItemIdPere())) {
                    //This is a child
                    allQuest.remove(formQuestion);
                    //Add it to its parent
                    itemsPere.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
                    i--;
                }
            }
        }//End for

        if (answers) {
            //Affect the section
            for (String key : itemsPere.keySet()) {
                FormQuestion mForm = itemsPere.get(key);
                if (mForm.getLinkedQuestions().size() <= 0) {
                    continue;
                }
                //The parent has childs & has answers
                FormQuestionAnswersTableAdapter dao = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance());
                // Example: if secondRespId stored sections [3, 4] for a parent, answersId becomes
                // secondRespId and both sections' clones read it; if it stored none, respId
                // supplies both the sections and the answers.
                List<Long> sectionsID = dao.getSection(mForm.getId(), secondRespId);
                long answersId = respId;
                if (sectionsID.isEmpty()) {
                    sectionsID = dao.getSection(mForm.getId(), respId);
                } else {
                    answersId = secondRespId;
                }
                //Ok loop on each sectionID
                for (long sectionID : sectionsID) {
                    if (sectionID == 0) {
                        continue;
                    }
                    for (FormQuestion childQuestion : mForm.getLinkedQuestions()) {
                        FormQuestion childInstance = childQuestion.clone();
                        childInstance.setSectionId(sectionID);
                        ArrayList<FormQuestionItem> dfas = FormQuestionAnswersTableAdapter.getInstance(mContext)
                                .getAnswers(childInstance.getId(), answersId, mForm.getId(), sectionID);
                        childInstance.getAnswers().addAll(dfas);
                        mForm.getChildQuestions().add(childInstance);
                    }
                }
            }//End for (Forms with questions)
        }

        cursor.close();
        return allQuest;
    }

    // Get FormQuestion from the cursor
    private FormQuestion getFormFromCursor(Cursor cursor, boolean isConsignation) {
        // Maps the current cursor row to a FormQuestion and sets the given consignation flag on
        // it; used by the two readers that control that flag.
        FormQuestion mForm = new FormQuestion();

        mForm.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        mForm.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
        mForm.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
        mForm.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        mForm.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        mForm.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));
        mForm.setChildType(cursor.getInt(cursor.getColumnIndex(COL_CHILD_TYPE)));
        mForm.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        mForm.setFile2(cursor.getString(cursor.getColumnIndex(COL_FILE2)));
        // The description is read from the file column, the same value just set as the file.
        mForm.setDescription(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        mForm.setIsRequired(cursor.getString(cursor.getColumnIndex(COL_IS_OBLI)));
        mForm.setDisplayType(cursor.getString(cursor.getColumnIndex(COL_DISPLAY)));
        mForm.setNext(cursor.getString(cursor.getColumnIndex(COL_NEXT)));
        mForm.setPhotoSize(cursor.getInt(cursor.getColumnIndex(COL_PHOTO_SIZE)));
        mForm.setCategoryId(cursor.getString(cursor.getColumnIndex(COL_CATEGORY)));
        mForm.setColorFill(cursor.getString(cursor.getColumnIndex(COL_COLOR_FILL)));
        mForm.setColorBG(cursor.getString(cursor.getColumnIndex(COL_COLOR_BACKGROUND)));
        mForm.setIsDate(cursor.getInt(cursor.getColumnIndex(COL_IS_DATE)) == 1);
        mForm.setStepId(cursor.getLong(cursor.getColumnIndex(COL_STEP_ID)));
        mForm.setCivility(cursor.getInt(cursor.getColumnIndex(COL_CIVILITY)));
        mForm.setQuestionLimit(cursor.getString(cursor.getColumnIndex(COL_LIMIT)));
        mForm.setQuestionLimitType(cursor.getString(cursor.getColumnIndex(COL_LIMIT_TYPE)));
        mForm.setQuestionLimitMessage(cursor.getString(cursor.getColumnIndex(COL_LIMIT_MESSAGE)));
        mForm.setQuestionLimitINF(cursor.getString(cursor.getColumnIndex(COL_LIMIT_INF)));
        mForm.setQuestionLimitSUP(cursor.getString(cursor.getColumnIndex(COL_LIMIT_SUP)));
        mForm.setQuestNb1(cursor.getLong(cursor.getColumnIndex(COL_NB1)));
        mForm.setQuestNb2(cursor.getLong(cursor.getColumnIndex(COL_NB2)));
        mForm.setFormType(cursor.getString(cursor.getColumnIndex(COL_FORM_TYPE)));
        mForm.setEquipQuestIsConsignation(cursor.getInt(cursor.getColumnIndex(COL_EQUIP_QUEST_IS_CONSIGNATION)) == 1);
        mForm.setOuvrageFormQuestIsReadOnly(cursor.getInt(cursor.getColumnIndex(COL_IS_READ_ONLY)) == 1);
        // Only this overload sets the consignation flag; the other two leave it as FormQuestion
        // has it.
        mForm.setQuestionIsConsignation(isConsignation);

        // For child type 1, the question's linked item ids are joined with semicolons, e.g. ["12",
        // "15"] becomes "12;15"; with no linked items the child item id is left unset.
        if (mForm.getChildType() == 1) {
            FormQuestionLinkedItemTableAdapter linkedItemsAdapter =
                    FormQuestionLinkedItemTableAdapter.getInstance(mContext);
            // Passes an empty type, where the String overload passes its own type.
            ArrayList<String> linkedItems = linkedItemsAdapter.getLinkedItem(mForm.getId(), "");
            if (linkedItems.size() > 0) {
                mForm.setChildQuestionItemId(TextUtils.join(";", linkedItems));
            }
        }

        // DR questions also get their DR configs and DR data, both looked up by ref_id through
        // adapters obtained from the application instance.
        if (mForm.getType().equals("DR")) {
            mForm.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(mForm.getRefId()));
            mForm.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(mForm.getRefId()));
        }

        return mForm;
    }

    // Get FormQuestion from the cursor
    private FormQuestion getFormFromCursor(Cursor cursor) {
        // Same mapping as the flagged overload without setting the consignation flag; used by the
        // readers that neither force that flag nor fix a type.
        FormQuestion mForm = new FormQuestion();

        mForm.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        mForm.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
        mForm.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
        mForm.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        mForm.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        mForm.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));
        mForm.setChildType(cursor.getInt(cursor.getColumnIndex(COL_CHILD_TYPE)));
        mForm.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        mForm.setFile2(cursor.getString(cursor.getColumnIndex(COL_FILE2)));
        // As in the other overloads, the description repeats the file column value.
        mForm.setDescription(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        mForm.setIsRequired(cursor.getString(cursor.getColumnIndex(COL_IS_OBLI)));
        mForm.setDisplayType(cursor.getString(cursor.getColumnIndex(COL_DISPLAY)));
        mForm.setNext(cursor.getString(cursor.getColumnIndex(COL_NEXT)));
        mForm.setPhotoSize(cursor.getInt(cursor.getColumnIndex(COL_PHOTO_SIZE)));
        mForm.setCategoryId(cursor.getString(cursor.getColumnIndex(COL_CATEGORY)));
        mForm.setColorFill(cursor.getString(cursor.getColumnIndex(COL_COLOR_FILL)));
        mForm.setColorBG(cursor.getString(cursor.getColumnIndex(COL_COLOR_BACKGROUND)));
        mForm.setIsDate(cursor.getInt(cursor.getColumnIndex(COL_IS_DATE)) == 1);
        mForm.setStepId(cursor.getLong(cursor.getColumnIndex(COL_STEP_ID)));
        mForm.setCivility(cursor.getInt(cursor.getColumnIndex(COL_CIVILITY)));
        mForm.setQuestionLimit(cursor.getString(cursor.getColumnIndex(COL_LIMIT)));
        mForm.setQuestionLimitType(cursor.getString(cursor.getColumnIndex(COL_LIMIT_TYPE)));
        mForm.setQuestionLimitMessage(cursor.getString(cursor.getColumnIndex(COL_LIMIT_MESSAGE)));
        mForm.setQuestionLimitINF(cursor.getString(cursor.getColumnIndex(COL_LIMIT_INF)));
        mForm.setQuestionLimitSUP(cursor.getString(cursor.getColumnIndex(COL_LIMIT_SUP)));
        mForm.setQuestNb1(cursor.getLong(cursor.getColumnIndex(COL_NB1)));
        mForm.setQuestNb2(cursor.getLong(cursor.getColumnIndex(COL_NB2)));
        mForm.setFormType(cursor.getString(cursor.getColumnIndex(COL_FORM_TYPE)));
        mForm.setEquipQuestIsConsignation(cursor.getInt(cursor.getColumnIndex(COL_EQUIP_QUEST_IS_CONSIGNATION)) == 1);
        mForm.setOuvrageFormQuestIsReadOnly(cursor.getInt(cursor.getColumnIndex(COL_IS_READ_ONLY)) == 1);

        // Same linked-item join as above, e.g. two linked ids "3" and "8" give "3;8".
        if (mForm.getChildType() == 1) {
            FormQuestionLinkedItemTableAdapter linkedItemsAdapter =
                    FormQuestionLinkedItemTableAdapter.getInstance(mContext);
            ArrayList<String> linkedItems = linkedItemsAdapter.getLinkedItem(mForm.getId(), "");
            if (linkedItems.size() > 0) {
                mForm.setChildQuestionItemId(TextUtils.join(";", linkedItems));
            }
        }

        if (mForm.getType().equals("DR")) {
            mForm.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(mForm.getRefId()));
            mForm.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(mForm.getRefId()));
        }

        return mForm;
    }

    // Get FormQuestion from the cursor
    private FormQuestion getFormFromCursor(Cursor cursor, String type) {
        // Variant for OT readers: takes the form type from the argument rather than the form_type
        // column and passes it to the linked item lookup; the consignation flag is not set.
        FormQuestion mForm = new FormQuestion();

        mForm.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        mForm.setRefId(cursor.getLong(cursor.getColumnIndex(COL_REF_ID)));
        mForm.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
        mForm.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        mForm.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));
        mForm.setChildType(cursor.getInt(cursor.getColumnIndex(COL_CHILD_TYPE)));
        mForm.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        mForm.setFile2(cursor.getString(cursor.getColumnIndex(COL_FILE2)));
        mForm.setDescription(cursor.getString(cursor.getColumnIndex(COL_FILE)));
        mForm.setIsRequired(cursor.getString(cursor.getColumnIndex(COL_IS_OBLI)));
        mForm.setDisplayType(cursor.getString(cursor.getColumnIndex(COL_DISPLAY)));
        mForm.setNext(cursor.getString(cursor.getColumnIndex(COL_NEXT)));
        mForm.setPhotoSize(cursor.getInt(cursor.getColumnIndex(COL_PHOTO_SIZE)));
        mForm.setCategoryId(cursor.getString(cursor.getColumnIndex(COL_CATEGORY)));
        mForm.setColorFill(cursor.getString(cursor.getColumnIndex(COL_COLOR_FILL)));
        mForm.setColorBG(cursor.getString(cursor.getColumnIndex(COL_COLOR_BACKGROUND)));
        mForm.setIsDate(cursor.getInt(cursor.getColumnIndex(COL_IS_DATE)) == 1);
        mForm.setStepId(cursor.getLong(cursor.getColumnIndex(COL_STEP_ID)));
        mForm.setCivility(cursor.getInt(cursor.getColumnIndex(COL_CIVILITY)));
        mForm.setQuestionLimit(cursor.getString(cursor.getColumnIndex(COL_LIMIT)));
        mForm.setQuestionLimitType(cursor.getString(cursor.getColumnIndex(COL_LIMIT_TYPE)));
        mForm.setQuestionLimitMessage(cursor.getString(cursor.getColumnIndex(COL_LIMIT_MESSAGE)));
        mForm.setQuestionLimitINF(cursor.getString(cursor.getColumnIndex(COL_LIMIT_INF)));
        mForm.setQuestionLimitSUP(cursor.getString(cursor.getColumnIndex(COL_LIMIT_SUP)));
        mForm.setQuestNb1(cursor.getLong(cursor.getColumnIndex(COL_NB1)));
        mForm.setQuestNb2(cursor.getLong(cursor.getColumnIndex(COL_NB2)));
        // The form id is read later here than in the other overloads; the order of the setter
        // calls does not matter since each reads its own column.
        mForm.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
        // The stored form_type column is not read; every caller here passes OT, which is also the
        // value its selection filtered on.
        mForm.setFormType(type);
        mForm.setEquipQuestIsConsignation(cursor.getInt(cursor.getColumnIndex(COL_EQUIP_QUEST_IS_CONSIGNATION)) == 1);
        mForm.setOuvrageFormQuestIsReadOnly(cursor.getInt(cursor.getColumnIndex(COL_IS_READ_ONLY)) == 1);

        if (mForm.getChildType() == 1) {
            FormQuestionLinkedItemTableAdapter linkedItemsAdapter =
                    FormQuestionLinkedItemTableAdapter.getInstance(mContext);
            // Linked items are fetched for the given type rather than the empty type used by the
            // other two overloads.
            ArrayList<String> linkedItems = linkedItemsAdapter.getLinkedItem(mForm.getId(), type);
            if (linkedItems.size() > 0) {
                mForm.setChildQuestionItemId(TextUtils.join(";", linkedItems));
            }
        }

        // Same DR lookup by ref_id as in the other overloads.
        if (mForm.getType().equals("DR")) {
            mForm.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(mForm.getRefId()));
            mForm.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(mForm.getRefId()));
        }


        return mForm;
    }
}
