/*
 * Maps FormQuestion objects to and from the form_questions table, always through the
 * ContentResolver, using a URI made by appending the table name to ContentProviderDB.CONTENT_URI.
 * Writes come from add, which bulk-inserts, and from addOrUpdate, which queries and then updates
 * or inserts; deletes come from the clear and remove methods. Every read turns rows into
 * FormQuestion objects with one of the three getFormFromCursor overloads, which also pull linked
 * item ids and DR configuration from other table adapters. The getQuestions and
 * getQuestionsResponse loaders add item options and answers, nest questions under their "SE"
 * parent and, when answers are loaded, clone the nested questions once per saved section. Callers
 * get the single instance from getInstance, which builds it from the application context.
 */
package com.brirelor.controls.db.crm.atelier.form;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.atelier.ContentProviderDB;
import com.brirelor.objects.FormQuestion;
import com.brirelor.objects.FormQuestionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class FormQuestionTableAdapter {
    /**
     * Set once by the constructor with the application context passed in by getInstance, so
     * keeping it in a static singleton does not hold on to an Activity.
     */
    private Context mContext;
    /**
     * Created lazily by the first getInstance call; every later call returns this object whatever
     * context it is given.
     */
    private static FormQuestionTableAdapter mInstance = null;
    /**
     * Every method appends this name to ContentProviderDB.CONTENT_URI to build the URI it passes
     * to the ContentResolver.
     */
    public static final String TABLE_NAME = "form_questions";
    /**
     * These column names are shared by CREATE_TABLE, by the ContentValues built in add and
     * addOrUpdate, by the selections and by the getColumnIndex lookups in getFormFromCursor, so
     * each one must match the created table.
     */
    public static String COL_ID = "id";
    public static String COL_TYPE = "type_id";
    public static String COL_TITLE = "title";
    public static String COL_FORM_ID = "form_id";
    public static String COL_PERE_ID = "pere_id";
    public static String COL_CHILD_TYPE = "child_type";
    public static String COL_FILE = "file";
    public static String COL_FILE2 = "file2";
    public static String COL_IS_OBLI = "is_obli";
    public static String COL_DISPLAY = "display";
    public static String COL_NEXT = "next";
    public static String COL_REF_ID = "ref_id";
    public static String COL_PHOTO_SIZE = "photo_size";
    public static String COL_CATEGORY = "category";
    public static String COL_COLOR_FILL = "color_fill";
    public static String COL_COLOR_BACKGROUND = "color_back";
    public static String COL_IS_DATE = "is_date";
    /**
     * Sort column for getByFormId and all getQuestions and getQuestionsResponse queries, so rows
     * come back in ascending q_order.
     */
    public static String COL_ORDER = "q_order";
    public static String COL_STEP_ID = "step_id";
    public static String COL_CIVILITY = "civility";
    /**
     * Filled only by add(List, String) from its section type argument; the equipment queries match
     * it against "OT".
     */
    public static String COL_FORM_TYPE = "form_type";
    public static String COL_LIMIT = "quest_limit";
    public static String COL_LIMIT_TYPE = "quest_limit_type";
    public static String COL_LIMIT_MESSAGE = "quest_limit_message";
    public static String COL_NB1 = "nb1";
    /**
     * Stored as 1 or 0; both getEquipQuestions overloads select only rows where it is 1.
     */
    public static String COL_EQUIP_QUEST_IS_CONSIGNATION = "equip_quest_is_consignation";
    public static String COL_NB2 = "nb2";
    public static String COL_IS_READ_ONLY = "is_read_only";
    public static String COL_LIMIT_INF = "quest_limit_inf";
    /**
     * Also filled from add's section type argument; clear(String) deletes by this column, not by
     * form_type.
     */
    public static String COL_SECTION_TYPE = "section_type";
    public static String COL_LIMIT_SUP = "quest_limit_sup";

    /**
     * With IF NOT EXISTS a second run does nothing, so an existing table keeps whatever columns it
     * already had even if this statement changes. id is INTEGER PRIMARY KEY, which SQLite makes an
     * alias of the rowid, so it holds one row per question id. Boolean flags are stored as
     * integers 0 or 1.
     */
    public final static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" ("+
            COL_ID +" integer primary key, "+
            COL_FORM_ID +" integer default 0, "+
            COL_TYPE+" text, "+
            COL_TITLE+" text, "+
            COL_PERE_ID+" text, "+
            COL_CHILD_TYPE+" integer default 0, "+
            COL_FILE+" text, "+
            COL_FILE2+" text, "+
            COL_IS_OBLI+" text, "+
            COL_DISPLAY+" text, "+
            COL_NEXT+" text, "+
            COL_PHOTO_SIZE+" integer default 0, "+
            COL_REF_ID+" integer default 0, "+
            COL_COLOR_FILL+" text, "+
            COL_COLOR_BACKGROUND+" text, "+
            COL_CATEGORY+" text,"+
            COL_IS_DATE+" integer default 0,"+
            COL_ORDER+" integer default 0,"+
            COL_STEP_ID+"  integer,"+
            COL_CIVILITY+"  integer,"+
            COL_LIMIT+"  text,"+
            COL_LIMIT_TYPE+"  text,"+
            COL_LIMIT_MESSAGE+"  text,"+
            COL_NB1+"  integer,"+
            COL_NB2+"  integer,"+
            COL_EQUIP_QUEST_IS_CONSIGNATION+"  integer,"+
            COL_IS_READ_ONLY+"  integer,"+
            COL_LIMIT_INF+"  text,"+
            COL_FORM_TYPE+"  text,"+
            COL_SECTION_TYPE+"  text,"+
            COL_LIMIT_SUP+"  text)";

    /**
     * Private, so instances come only from getInstance.
     */
    private FormQuestionTableAdapter(Context context){
        this.mContext = context;
    }

    /**
     * getApplicationContext keeps the stored context alive for the whole process; the argument
     * matters only on the very first call.
     */
    public static FormQuestionTableAdapter getInstance(Context context){
        if(mInstance==null) mInstance = new FormQuestionTableAdapter(context.getApplicationContext());
        return mInstance;
    }

    /**
     * Builds one ContentValues per question and passes the whole array to a single bulkInsert; it
     * returns the row count the provider reports. The section type argument goes into both
     * form_type and section_type, and that is what lets clear(String) and the "OT" equipment
     * queries find these rows later. An empty list gives a zero-length array, so bulkInsert
     * receives no rows.
     */
    public int add(List<FormQuestion> questions,String questionSectionType){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] valuesArray = new ContentValues[questions.size()];
        // Slot i holds questions.get(i), so rows reach the provider in list order.
        for (int i = 0; i < valuesArray.length; i++) {
            FormQuestion question = questions.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID,question.getId());
            values.put(COL_FORM_ID,question.getFormId());
            values.put(COL_TYPE,question.getType());
            values.put(COL_TITLE,question.getTitle());
            values.put(COL_PERE_ID,question.getItemIdPere());
            values.put(COL_CHILD_TYPE,question.getChildType());
            values.put(COL_FILE,question.getFile());
            values.put(COL_FILE2,question.getFile2());
            values.put(COL_IS_OBLI,question.getIsRequired());
            values.put(COL_DISPLAY,question.getDisplayType());
            values.put(COL_NEXT,question.getNext());
            values.put(COL_PHOTO_SIZE,question.getPhotoSize());
            values.put(COL_CATEGORY,question.getCategoryId());
            values.put(COL_COLOR_FILL,question.getColorFill());
            values.put(COL_COLOR_BACKGROUND,question.getColorBG());
            values.put(COL_REF_ID,question.getRefId());
            // Booleans are stored as 1 or 0 so that the ==1 tests in getFormFromCursor read them
            // back, and so the equipment flag can be matched with =1 in SQL.
            values.put(COL_IS_DATE,question.isDate()?1:0);
            values.put(COL_ORDER,question.getOrder());
            values.put(COL_STEP_ID,question.getStepId());
            values.put(COL_CIVILITY,question.getCivility());
            values.put(COL_LIMIT,question.getQuestionLimit());
            values.put(COL_LIMIT_TYPE,question.getQuestionLimitType());
            values.put(COL_LIMIT_MESSAGE,question.getQuestionLimitMessage());
            values.put(COL_LIMIT_INF,question.getQuestionLimitINF());
            values.put(COL_LIMIT_SUP,question.getQuestionLimitSUP());
            values.put(COL_NB1,question.getQuestNb1());
            values.put(COL_NB2,question.getQuestNb2());
            values.put(COL_FORM_TYPE,questionSectionType);
            values.put(COL_EQUIP_QUEST_IS_CONSIGNATION,question.isEquipQuestIsConsignation()?1:0);
            values.put(COL_IS_READ_ONLY,question.isOuvrageFormQuestIsReadOnly()?1:0);
            values.put(COL_SECTION_TYPE,questionSectionType);
            valuesArray[i] = values;
        }
        return mContext.getContentResolver().bulkInsert( uri, valuesArray );
    }
    /**
     * Same mapping as the overload above, except that form_type and section_type are not put, so
     * these rows hold NULL there. A SQL NULL never equals a bound value, so neither clear(String)
     * nor getEquipQuestions ever matches rows written this way.
     */
    public int add(List<FormQuestion> questions){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues[] valuesArray = new ContentValues[questions.size()];
        for (int i = 0; i < valuesArray.length; i++) {
            FormQuestion question = questions.get(i);
            ContentValues values = new ContentValues();
            values.put(COL_ID,question.getId());
            values.put(COL_FORM_ID,question.getFormId());
            values.put(COL_TYPE,question.getType());
            values.put(COL_TITLE,question.getTitle());
            values.put(COL_PERE_ID,question.getItemIdPere());
            values.put(COL_CHILD_TYPE,question.getChildType());
            values.put(COL_FILE,question.getFile());
            values.put(COL_FILE2,question.getFile2());
            values.put(COL_IS_OBLI,question.getIsRequired());
            values.put(COL_DISPLAY,question.getDisplayType());
            values.put(COL_NEXT,question.getNext());
            values.put(COL_REF_ID,question.getRefId());
            values.put(COL_PHOTO_SIZE,question.getPhotoSize());
            values.put(COL_CATEGORY,question.getCategoryId());
            values.put(COL_COLOR_FILL,question.getColorFill());
            values.put(COL_COLOR_BACKGROUND,question.getColorBG());
            values.put(COL_IS_DATE,question.isDate()?1:0);
            values.put(COL_ORDER,question.getOrder());
            values.put(COL_STEP_ID,question.getStepId());
            values.put(COL_CIVILITY,question.getCivility());
            values.put(COL_LIMIT,question.getQuestionLimit());
            values.put(COL_LIMIT_TYPE,question.getQuestionLimitType());
            values.put(COL_LIMIT_MESSAGE,question.getQuestionLimitMessage());
            values.put(COL_LIMIT_INF,question.getQuestionLimitINF());
            values.put(COL_LIMIT_SUP,question.getQuestionLimitSUP());
            values.put(COL_NB1,question.getQuestNb1());
            values.put(COL_NB2,question.getQuestNb2());
            values.put(COL_EQUIP_QUEST_IS_CONSIGNATION,question.isEquipQuestIsConsignation()?1:0);
            values.put(COL_IS_READ_ONLY,question.isOuvrageFormQuestIsReadOnly()?1:0);
            valuesArray[i] = values;
        }
        return mContext.getContentResolver().bulkInsert( uri, valuesArray );
    }

    /**
     * Looks up one row by id, passed as a bound selection argument, and maps it with
     * getFormFromCursor(Cursor). The result has linked items and DR data but no item options or
     * answers, and it is null when no row matches.
     */
    public FormQuestion getQuestion(String questionId){
        FormQuestion question = null;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_ID+"=?", new String[]{questionId}, null);
        // Only the first row is read; with id as the primary key there is at most one.
        if(cursor.moveToFirst()) question = getFormFromCursor(cursor);
        cursor.close();
        return question;
    }
    /**
     * Upsert for a single question, with form_id taken from the formId argument instead of the
     * question. Unlike add, the values leave out q_order, form_type and section_type. An update
     * therefore keeps the stored values of those columns, and an insert gets q_order 0 and NULL
     * types.
     */
    public void addOrUpdate(FormQuestion question,long formId){
        boolean exist = false;
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        ContentValues values = new ContentValues();
        values.put(COL_ID,question.getId());
        values.put(COL_FORM_ID,formId);
        values.put(COL_TYPE,question.getType());
        values.put(COL_TITLE,question.getTitle());
        values.put(COL_PERE_ID,question.getItemIdPere());
        values.put(COL_CHILD_TYPE,question.getChildType());
        values.put(COL_FILE,question.getFile());
        values.put(COL_FILE2,question.getFile2());
        values.put(COL_IS_OBLI,question.getIsRequired());
        values.put(COL_DISPLAY,question.getDisplayType());
        values.put(COL_NEXT,question.getNext());
        values.put(COL_REF_ID,question.getRefId());
        values.put(COL_PHOTO_SIZE,question.getPhotoSize());
        values.put(COL_CATEGORY,question.getCategoryId());
        values.put(COL_COLOR_FILL,question.getColorFill());
        values.put(COL_COLOR_BACKGROUND,question.getColorBG());
        values.put(COL_IS_DATE,question.isDate()?1:0);
        values.put(COL_STEP_ID,question.getStepId());
        values.put(COL_CIVILITY,question.getCivility());
        values.put(COL_LIMIT,question.getQuestionLimit());
        values.put(COL_LIMIT_TYPE,question.getQuestionLimitType());
        values.put(COL_LIMIT_MESSAGE,question.getQuestionLimitMessage());
        values.put(COL_LIMIT_INF,question.getQuestionLimitINF());
        values.put(COL_LIMIT_SUP,question.getQuestionLimitSUP());
        values.put(COL_NB1,question.getQuestNb1());
        values.put(COL_NB2,question.getQuestNb2());
        values.put(COL_EQUIP_QUEST_IS_CONSIGNATION,question.isEquipQuestIsConsignation()?1:0);
        values.put(COL_IS_READ_ONLY,question.isOuvrageFormQuestIsReadOnly()?1:0);
        // The check projects only the id column, because only the moveToFirst result is used.
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{COL_ID}, COL_ID + "=?", new String[]{String.valueOf(question.getId())}, null);
        if(cursor.moveToFirst()) {
            exist = true;
            // The same id string is the check's selection and the update's selection, so the
            // update touches the row the check found.
            mContext.getContentResolver().update(uri,values,COL_ID+"=?",new String[]{String.valueOf(question.getId())});
        }
        // Runs only when the check found no row, so this method never inserts an id that was
        // already present.
        if(!exist) mContext.getContentResolver().insert(uri,values);
        cursor.close();
    }
    /**
     * Deletes every row in the table; returns true when the provider reports at least one deleted
     * row.
     */
    public boolean clear(){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri,null,null)>0;
    }

    /**
     * Deletes the rows whose section_type equals formType. Any exception is printed and swallowed,
     * so the caller cannot tell whether anything was removed.
     */
    public void clear(String formType){
        try{
            Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
            mContext.getContentResolver().delete(uri,COL_SECTION_TYPE+"=?",new String[]{formType});
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Deletes all questions of one form. The long id is joined into the selection text, not bound,
     * and the method returns true when at least one row was deleted.
     */
    public boolean remove(long formId){
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        return mContext.getContentResolver().delete(uri,COL_FORM_ID+"="+formId,null)>0;
    }
    /**
     * Returns equipment questions: those with form_type "OT" and the consignation flag set to 1,
     * limited to formId unless formId is -1. No sort order is passed, so rows come in the
     * provider's default order. Each row goes through the String overload of getFormFromCursor, so
     * every result carries form type "OT".
     */
    public ArrayList<FormQuestion> getEquipQuestions(int formId){
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String where = "";
        // Only the form type is bound; formId is joined into the text, so both branches have
        // exactly one '?' for the one-element argument array.
        if (formId!=-1) where = COL_FORM_TYPE+"=? AND "+COL_EQUIP_QUEST_IS_CONSIGNATION+"=1 AND "+COL_FORM_ID+"="+formId;
        else where = COL_FORM_TYPE+"=? AND "+COL_EQUIP_QUEST_IS_CONSIGNATION+"=1";
        Cursor cursor = mContext.getContentResolver().query(uri,null,where,new String[]{"OT"},null);
        while (cursor.moveToNext()) questions.add(getFormFromCursor(cursor,"OT"));
        cursor.close();
        return questions;
    }
    /**
     * Same as getEquipQuestions(-1): every consignation question of form type "OT", across all
     * forms.
     */
    public ArrayList<FormQuestion> getEquipQuestions(){
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        String where = COL_FORM_TYPE+"=? AND "+COL_EQUIP_QUEST_IS_CONSIGNATION+"=1";
        Cursor cursor = mContext.getContentResolver().query(uri,null,where,new String[]{"OT"},null);
        while (cursor.moveToNext()) questions.add(getFormFromCursor(cursor,"OT"));
        cursor.close();
        return questions;
    }
    /**
     * Every row, with no filter and no sort. Each row goes through getFormFromCursor(Cursor),
     * which may run its own linked-item and DR lookups.
     */
    public ArrayList<FormQuestion> getAll() {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        while (cursor.moveToNext()) questions.add(getFormFromCursor(cursor));
        cursor.close();
        return questions;
    }

    /**
     * One form's questions in q_order, with their linked items and DR data but without item
     * options or answers.
     */
    public ArrayList<FormQuestion> getByFormId(long formId) {
        ArrayList<FormQuestion> questions = new ArrayList<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID+"="+formId, null, COL_ORDER);
        while (cursor.moveToNext()) questions.add(getFormFromCursor(cursor));
        cursor.close();
        return questions;
    }

    /**
     * Loads one form's questions in q_order. With responseId 0 no answers are loaded and nothing
     * is cloned. With any other value each question gets its answers for that response, and "DR"
     * questions also get their DR answers. Unlike the overloads below, item options from
     * FormQuestionItemTableAdapter are not loaded. Questions whose parent is an "SE" question are
     * then moved under that parent.
     */
    public ArrayList<FormQuestion> getQuestions(long formId,long responseId){
        ArrayList<FormQuestion> questions = new ArrayList<>();
        // A TreeMap keyed by the id string, so the section loop later visits section questions in
        // string order of their ids; for example "10" comes before "9".
        TreeMap<String, FormQuestion> sectionQuestions = new TreeMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID+"="+formId, null, COL_ORDER);
        while (cursor.moveToNext()){
            FormQuestion question = getFormFromCursor(cursor);
            if(responseId!=0) {
                question.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(),responseId));
                // DR answers are looked up by the response id as a string and by the question id,
                // and are merged into the question's DR answer collection.
                if(question.getType().equals("DR")) question.getDrAnswers().putAll(DRAnswer2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getByResponseId(String.valueOf(responseId),question.getId()));
            }
            // Every section question is indexed while all rows are read, before any grouping. A
            // child can therefore find its parent even when it comes earlier in q_order.
            if (question.getType().equals("SE")) sectionQuestions.put(question.getId(), question);
            questions.add(question);
        }
        //Move linked questions to appropriate parent
        for (int i = 0; i<questions.size(); i++){
            FormQuestion question = questions.get(i);
            // A parent id of null or "0" marks a top-level question. A parent id that names
            // anything other than an "SE" question of this form also leaves the question at top
            // level.
            if(question.getItemIdPere()!=null&&!question.getItemIdPere().equals("0")&&sectionQuestions.containsKey(question.getItemIdPere())){
                // Removing an element shifts the later ones left, so i-- makes the loop check the
                // same index again. Example: with [S(id "5", SE), A(parent "5"), B], A is removed
                // at i=1, i drops to 0, the loop increments it to 1, and B is checked instead of
                // skipped.
                questions.remove(question);
                // Children are appended in the order the list is walked, which is q_order, so each
                // section keeps its children sorted.
                sectionQuestions.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }

        //set linked question sections
        if(responseId!=0) {
            // Runs only when answers were loaded. Otherwise the moved questions stay in
            // getLinkedQuestions and no child questions are made.
            for (String keys : sectionQuestions.keySet()) {
                FormQuestion sectionQuestion = sectionQuestions.get(keys);
                if(sectionQuestion.getLinkedQuestions().size() > 0) {
                    // getSection returns the section ids stored for this section question in the
                    // response; each id becomes one repeat of the linked questions.
                    List<Long> sections = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(sectionQuestion.getId(), responseId);
                    // As in the other overloads, section id 0 is skipped, so it never produces
                    // clones.
                    for (long section : sections) {
                        if(section == 0) continue;
                        for (FormQuestion questionLinked : sectionQuestion.getLinkedQuestions()) {
                            // clone() gives each section its own object, so setSectionId and the
                            // added answers apply to one section while the original stays in
                            // getLinkedQuestions. Example: 2 linked questions and sections [0, 3,
                            // 7] give 4 child questions, both for section 3 and then both for
                            // section 7.
                            questionLinked = questionLinked.clone();
                            questionLinked.setSectionId(section);
                            // Answers are looked up by question, response, parent section question
                            // and section id, so each clone holds the answers of its own section.
                            questionLinked.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(questionLinked.getId(),responseId,sectionQuestion.getId(),section));
                            sectionQuestion.getChildQuestions().add(questionLinked);
                        }
                    }
                }
            }
        }
        // The cursor stays open through the grouping and cloning steps, although they no longer
        // read from it.
        cursor.close();
        return questions;
    }
    /**
     * Like getQuestions(long, long), but every question also gets its item options from
     * FormQuestionItemTableAdapter. Answers are loaded when loadAnswer is true instead of when
     * responseId is not 0, and DR answers are not loaded here.
     */
    public ArrayList<FormQuestion> getQuestions(long formId,long responseId,boolean loadAnswer){
        ArrayList<FormQuestion> questions = new ArrayList<>();
        TreeMap<String, FormQuestion> sectionQuestions = new TreeMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID+"="+formId, null, COL_ORDER);
        while (cursor.moveToNext()){
            FormQuestion question = getFormFromCursor(cursor);
            // Item options go into getQuestions() and response answers into getAnswers(); these
            // are separate lists on the question.
            question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
            if(loadAnswer) question.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(),responseId));
            if (question.getType().equals("SE")) sectionQuestions.put(question.getId(), question);
            questions.add(question);
        }
        //Move linked questions to appropriate parent
        for (int i = 0; i<questions.size(); i++){
            FormQuestion question = questions.get(i);
            if(question.getItemIdPere()!=null&&!question.getItemIdPere().equals("0")&&sectionQuestions.containsKey(question.getItemIdPere())){
                questions.remove(question);
                sectionQuestions.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }

        //set linked question sections
        if(loadAnswer) {
            // With loadAnswer false the linked questions are still grouped under their section,
            // but no clones are made into getChildQuestions.
            for (String keys : sectionQuestions.keySet()) {
                FormQuestion sectionQuestion = sectionQuestions.get(keys);
                if(sectionQuestion.getLinkedQuestions().size() > 0) {
                    List<Long> sections = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(sectionQuestion.getId(), responseId);
                    for (long section : sections) {
                        if(section == 0) continue;
                        for (FormQuestion questionLinked : sectionQuestion.getLinkedQuestions()) {
                            questionLinked = questionLinked.clone();
                            questionLinked.setSectionId(section);
                            // This is the four-key answer lookup, so each clone reads only its own
                            // section's answers.
                            ArrayList<FormQuestionItem> answerItems = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(questionLinked.getId(),responseId,sectionQuestion.getId(),section);
                            questionLinked.getAnswers().addAll(answerItems);
                            sectionQuestion.getChildQuestions().add(questionLinked);
                        }
                    }
                }
            }
        }

        cursor.close();
        return questions;
    }
    /**
     * Same steps as the loadAnswer overload, plus a consignation flag that is set on every row
     * question through getFormFromCursor(Cursor, boolean) and again on each clone.
     */
    public ArrayList<FormQuestion> getQuestions(long formId,long responseId,boolean loadAnswer,boolean questionIsConsignation){
        ArrayList<FormQuestion> questions = new ArrayList<>();
        TreeMap<String, FormQuestion> sectionQuestions = new TreeMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID+"="+formId, null, COL_ORDER);
        while (cursor.moveToNext()){
            FormQuestion question = getFormFromCursor(cursor,questionIsConsignation);
            question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
            // Top-level answers use the two-key lookup; only the clones use the four-key one.
            if(loadAnswer) question.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(),responseId));
            if (question.getType().equals("SE")) sectionQuestions.put(question.getId(), question);
            questions.add(question);
        }
        //Move linked questions to appropriate parent
        for (int i = 0; i<questions.size(); i++){
            FormQuestion question = questions.get(i);
            if(question.getItemIdPere()!=null&&!question.getItemIdPere().equals("0")&&sectionQuestions.containsKey(question.getItemIdPere())){
                questions.remove(question);
                sectionQuestions.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }

        //set linked question sections
        if(loadAnswer) {
            for (String keys : sectionQuestions.keySet()) {
                FormQuestion sectionQuestion = sectionQuestions.get(keys);
                if(sectionQuestion.getLinkedQuestions().size() > 0) {
                    List<Long> sections = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(sectionQuestion.getId(), responseId);
                    for (long section : sections) {
                        if(section == 0) continue;
                        for (FormQuestion questionLinked : sectionQuestion.getLinkedQuestions()) {
                            questionLinked = questionLinked.clone();
                            questionLinked.setSectionId(section);
                            // Set explicitly on every clone, so clones carry the same value as the
                            // row questions.
                            questionLinked.setQuestionIsConsignation(questionIsConsignation);
                            ArrayList<FormQuestionItem> answerItems = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(questionLinked.getId(),responseId,sectionQuestion.getId(),section);
                            questionLinked.getAnswers().addAll(answerItems);
                            sectionQuestion.getChildQuestions().add(questionLinked);
                        }
                    }
                }
            }
        }

        cursor.close();
        return questions;
    }
    /**
     * Variant that marks every question and every clone as consignation true. Section answers come
     * from getAnswersResponse instead of getAnswers, while top-level answers still use getAnswers.
     */
    public ArrayList<FormQuestion> getQuestionsResponse(long formId,long responseId,boolean loadAnswer){
        ArrayList<FormQuestion> questions = new ArrayList<>();
        TreeMap<String, FormQuestion> sectionQuestions = new TreeMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID+"="+formId, null, COL_ORDER);
        while (cursor.moveToNext()){
            // Passing true here marks every row question as consignation before grouping.
            FormQuestion question = getFormFromCursor(cursor,true);
            question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
            if(loadAnswer) question.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(),responseId));
            if (question.getType().equals("SE")) sectionQuestions.put(question.getId(), question);
            questions.add(question);
        }
        //Move linked questions to appropriate parent
        for (int i = 0; i<questions.size(); i++){
            FormQuestion question = questions.get(i);
            if(question.getItemIdPere()!=null&&!question.getItemIdPere().equals("0")&&sectionQuestions.containsKey(question.getItemIdPere())){
                questions.remove(question);
                sectionQuestions.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }

        //set linked question sections
        if(loadAnswer) {
            for (String keys : sectionQuestions.keySet()) {
                FormQuestion sectionQuestion = sectionQuestions.get(keys);
                if(sectionQuestion.getLinkedQuestions().size() > 0) {
                    List<Long> sections = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(sectionQuestion.getId(), responseId);
                    for (long section : sections) {
                        if(section == 0) continue;
                        for (FormQuestion questionLinked : sectionQuestion.getLinkedQuestions()) {
                            questionLinked = questionLinked.clone();
                            questionLinked.setQuestionIsConsignation(true);
                            questionLinked.setSectionId(section);
                            // getAnswersResponse takes the same four keys as getAnswers in the
                            // other loaders.
                            ArrayList<FormQuestionItem> answerItems = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswersResponse(questionLinked.getId(),responseId,sectionQuestion.getId(),section);
                            questionLinked.getAnswers().addAll(answerItems);
                            sectionQuestion.getChildQuestions().add(questionLinked);
                        }
                    }
                }
            }
        }

        cursor.close();
        return questions;
    }
    /**
     * Loads answers from currentResponseId first and falls back to responseId. Top-level answers
     * fall back per question, and sections fall back per section question, so one result can mix
     * both responses. The steps and parameters are the same as in getQuestions(long, long, long,
     * boolean).
     */
    public ArrayList<FormQuestion> getQuestionsResponse(long formId,long responseId,long currentResponseId,boolean loadAnswer){
        ArrayList<FormQuestion> questions = new ArrayList<>();
        TreeMap<String, FormQuestion> sectionQuestions = new TreeMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID+"="+formId, null, COL_ORDER);
        while (cursor.moveToNext()){
            FormQuestion question = getFormFromCursor(cursor);
            question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
            if(loadAnswer){
                List<FormQuestionItem> items = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(),currentResponseId);
                // Falls back only when the current response has no answers at all for this
                // question. Example: question "12" has nothing under current response 40 but two
                // items under 31, so the two items from 31 are used.
                if(items.isEmpty()) items = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(),responseId);
                question.getAnswers().addAll(items);
            }
            if (question.getType().equals("SE")) sectionQuestions.put(question.getId(), question);
            questions.add(question);
        }
        //Move linked questions to appropriate parent
        for (int i = 0; i<questions.size(); i++){
            FormQuestion question = questions.get(i);
            if(question.getItemIdPere()!=null&&!question.getItemIdPere().equals("0")&&sectionQuestions.containsKey(question.getItemIdPere())){
                questions.remove(question);
                sectionQuestions.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }

        //set linked question sections
        if(loadAnswer) {
            for (String key : sectionQuestions.keySet()) {
                FormQuestion sectionQuestion = sectionQuestions.get(key);
                if(sectionQuestion.getLinkedQuestions().size() > 0) {
                    // Section ids are first looked up in the current response.
                    List<Long> sections = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(sectionQuestion.getId(), currentResponseId);
                    // Records which response supplied the section ids, so each clone's answers are
                    // read from that same response.
                    long responseID = currentResponseId;
                    if(sections.isEmpty()){
                        // Fallback used when the current response has no saved section for this
                        // section question; the section ids and the clone answers then both come
                        // from responseId.
                        sections = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(sectionQuestion.getId(), responseId);
                        responseID = responseId;
                    }
                    for (long section : sections) {
                        if(section == 0) continue;
                        for (FormQuestion questionLinked : sectionQuestion.getLinkedQuestions()) {
                            questionLinked = questionLinked.clone();
                            questionLinked.setSectionId(section);
                            ArrayList<FormQuestionItem> answerItems = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(questionLinked.getId(),responseID,sectionQuestion.getId(),section);
                            questionLinked.getAnswers().addAll(answerItems);
                            sectionQuestion.getChildQuestions().add(questionLinked);
                        }
                    }
                }
            }
        }

        cursor.close();
        return questions;
    }
    /**
     * Same steps and parameters as getQuestionsResponse(long, long, long, boolean): answers and
     * sections come from the current response first, with responseId as the fallback.
     */
    public ArrayList<FormQuestion> getQuestions(long formId,long responseId,long currentResponseId,boolean loadAnswer){
        ArrayList<FormQuestion> questions = new ArrayList<>();
        TreeMap<String, FormQuestion> sectionQuestions = new TreeMap<>();
        Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
        Cursor cursor = mContext.getContentResolver().query(uri, null, COL_FORM_ID+"="+formId, null, COL_ORDER);
        while (cursor.moveToNext()){
            FormQuestion question = getFormFromCursor(cursor);
            question.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(question.getId()));
            if(loadAnswer){
                List<FormQuestionItem> items = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(),currentResponseId);
                if(items.isEmpty()) items = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question.getId(),responseId);
                question.getAnswers().addAll(items);
            }
            if (question.getType().equals("SE")) sectionQuestions.put(question.getId(), question);
            questions.add(question);
        }
        //Move linked questions to appropriate parent
        for (int i = 0; i<questions.size(); i++){
            FormQuestion question = questions.get(i);
            if(question.getItemIdPere()!=null&&!question.getItemIdPere().equals("0")&&sectionQuestions.containsKey(question.getItemIdPere())){
                questions.remove(question);
                sectionQuestions.get(question.getItemIdPere()).getLinkedQuestions().add(question);
                i--;
            }
        }

        //set linked question sections
        if(loadAnswer) {
            for (String key : sectionQuestions.keySet()) {
                FormQuestion sectionQuestion = sectionQuestions.get(key);
                if(sectionQuestion.getLinkedQuestions().size() > 0) {
                    List<Long> sections = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(sectionQuestion.getId(), currentResponseId);
                    long responseID = currentResponseId;
                    if(sections.isEmpty()){
                        sections = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(sectionQuestion.getId(), responseId);
                        responseID = responseId;
                    }
                    for (long section : sections) {
                        if(section == 0) continue;
                        for (FormQuestion questionLinked : sectionQuestion.getLinkedQuestions()) {
                            questionLinked = questionLinked.clone();
                            questionLinked.setSectionId(section);
                            ArrayList<FormQuestionItem> answerItems = FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(questionLinked.getId(),responseID,sectionQuestion.getId(),section);
                            questionLinked.getAnswers().addAll(answerItems);
                            sectionQuestion.getChildQuestions().add(questionLinked);
                        }
                    }
                }
            }
        }

        cursor.close();
        return questions;
    }

    /**
     * Maps the row the cursor is already on to a FormQuestion and sets the consignation flag from
     * the argument; the cursor is not moved. Apart from that flag it does the same work as
     * getFormFromCursor(Cursor), including the follow-up lookups in other adapters for each row.
     */
    private FormQuestion getFormFromCursor(Cursor cursor,boolean questionIsConsignation){
        FormQuestion question = new FormQuestion();
        // The integer id column is read as a string, and string ids are what the TreeMap keys and
        // the parent-id checks in the loaders compare.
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
        // Flags stored as 0 or 1 are read back with ==1, so any other stored value, including 0
        // for a NULL cell, reads as false.
        question.setIsDate(cursor.getInt(cursor.getColumnIndex(COL_IS_DATE))==1);
        question.setStepId(cursor.getLong(cursor.getColumnIndex(COL_STEP_ID)));
        question.setCivility(cursor.getInt(cursor.getColumnIndex(COL_CIVILITY)));
        question.setQuestionLimit(cursor.getString(cursor.getColumnIndex(COL_LIMIT)));
        question.setQuestionLimitType(cursor.getString(cursor.getColumnIndex(COL_LIMIT_TYPE)));
        question.setQuestionLimitMessage(cursor.getString(cursor.getColumnIndex(COL_LIMIT_MESSAGE)));
        question.setQuestionLimitINF(cursor.getString(cursor.getColumnIndex(COL_LIMIT_INF)));
        question.setQuestionLimitSUP(cursor.getString(cursor.getColumnIndex(COL_LIMIT_SUP)));
        question.setQuestNb1(cursor.getLong(cursor.getColumnIndex(COL_NB1)));
        question.setQuestNb2(cursor.getLong(cursor.getColumnIndex(COL_NB2)));
        // Reads form_type as stored; rows written by add(List) or addOrUpdate give null here.
        question.setFormType(cursor.getString(cursor.getColumnIndex(COL_FORM_TYPE)));
        question.setEquipQuestIsConsignation(cursor.getInt(cursor.getColumnIndex(COL_EQUIP_QUEST_IS_CONSIGNATION))==1);
        question.setOuvrageFormQuestIsReadOnly(cursor.getInt(cursor.getColumnIndex(COL_IS_READ_ONLY)) == 1);
        question.setQuestionIsConsignation(questionIsConsignation);
        // childType 1 is the only case that fetches linked item ids. They are joined with ';', so
        // ["12", "15"] becomes "12;15". When none are found, the child item id keeps
        // FormQuestion's default.
        if(question.getChildType()==1) {
            ArrayList<String> linkedItem = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(question.getId(), "");
            if (linkedItem.size() > 0)
                question.setChildQuestionItemId(TextUtils.join(";", linkedItem));
        }
        // For "DR" questions the configuration and data rows are looked up by refId, not by
        // question id, using adapters obtained from the application instance instead of mContext.
        if (question.getType().equals("DR")) {
            question.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
            question.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
        }
        return question;
    }
    /**
     * Same mapping as the boolean overload but leaves the consignation flag at FormQuestion's
     * default. getQuestion, getAll, getByFormId and the non-consignation loaders use this
     * overload.
     */
    private FormQuestion getFormFromCursor(Cursor cursor){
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
        question.setIsDate(cursor.getInt(cursor.getColumnIndex(COL_IS_DATE))==1);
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
        question.setEquipQuestIsConsignation(cursor.getInt(cursor.getColumnIndex(COL_EQUIP_QUEST_IS_CONSIGNATION))==1);
        question.setOuvrageFormQuestIsReadOnly(cursor.getInt(cursor.getColumnIndex(COL_IS_READ_ONLY)) == 1);
        if(question.getChildType()==1) {
            ArrayList<String> linkedItem = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(question.getId(), "");
            if (linkedItem.size() > 0)
                question.setChildQuestionItemId(TextUtils.join(";", linkedItem));
        }
        if (question.getType().equals("DR")) {
            question.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
            question.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
        }
        return question;
    }
    /**
     * Used for the equipment queries. The form type comes from the argument rather than the
     * column, and the linked-item lookup is scoped to that type instead of "".
     */
    private FormQuestion getFormFromCursor(Cursor cursor,String questionSectionType){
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
        question.setIsDate(cursor.getInt(cursor.getColumnIndex(COL_IS_DATE))==1);
        question.setStepId(cursor.getLong(cursor.getColumnIndex(COL_STEP_ID)));
        question.setCivility(cursor.getInt(cursor.getColumnIndex(COL_CIVILITY)));
        question.setQuestionLimit(cursor.getString(cursor.getColumnIndex(COL_LIMIT)));
        question.setQuestionLimitType(cursor.getString(cursor.getColumnIndex(COL_LIMIT_TYPE)));
        question.setQuestionLimitMessage(cursor.getString(cursor.getColumnIndex(COL_LIMIT_MESSAGE)));
        question.setQuestionLimitINF(cursor.getString(cursor.getColumnIndex(COL_LIMIT_INF)));
        question.setQuestionLimitSUP(cursor.getString(cursor.getColumnIndex(COL_LIMIT_SUP)));
        question.setQuestNb1(cursor.getLong(cursor.getColumnIndex(COL_NB1)));
        question.setQuestNb2(cursor.getLong(cursor.getColumnIndex(COL_NB2)));
        // form_id is still read from the row here, even though the form type comes from the
        // argument.
        question.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
        question.setFormType(questionSectionType);
        question.setEquipQuestIsConsignation(cursor.getInt(cursor.getColumnIndex(COL_EQUIP_QUEST_IS_CONSIGNATION))==1);
        question.setOuvrageFormQuestIsReadOnly(cursor.getInt(cursor.getColumnIndex(COL_IS_READ_ONLY)) == 1);
        if(question.getChildType()==1) {
            // The caller's section type, "OT" for both equipment queries, is passed to the
            // linked-item lookup in place of the empty string used by the other two overloads.
            ArrayList<String> linkedItem = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(question.getId(), questionSectionType);
            if (linkedItem.size() > 0)
                question.setChildQuestionItemId(TextUtils.join(";", linkedItem));
        }
        if (question.getType().equals("DR")) {
            question.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
            question.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(question.getRefId()));
        }
        return question;
    }
}
