/*
 * Stores profile form questions in one table through the app's content provider, turning
 * FormQuestion objects into rows and rows back into nested question lists. The add overloads
 * bulk-insert lists and differ only in which of section, contact code or version they also set.
 * addOrUpdate writes one question by id, and the clear methods delete every row or one section.
 * Each reader queries rows in q_order and builds questions with getFormFromCursor. It attaches
 * items and answers from sibling adapters, then nests questions under rows of type "SE", cloning
 * them per answer section where the reader does that. One shared instance holds only the
 * application context.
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
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ProfileFormQuestionTableAdapter
{

	//Table name
	public static final String TABLE_NAME = "prf_form_questions";
	//Columns
	public static String COL_ID = "id";
	/**
	 * Type code; the readers treat rows whose value is "SE" as parents that collect linked and
	 * child questions.
	 */
	public static String COL_TYPE = "type_id";
	public static String COL_FORM_ID = "form_id";
	public static String COL_TITLE = "title";
	public static String COL_IS_TITLE = "is_title";
	/**
	 * Text id of a parent "SE" row. In the pere_id pass of getQuestions, getQuestionsV2 and
	 * getTypeFields, null or "0" keeps a row at top level, and getFieldGroups matches this column
	 * against a parent id.
	 */
	public static String COL_PERE_ID = "pere_id";
	/**
	 * When this is 1, getFormFromCursor also loads the question's linked item ids.
	 */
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
	public static String COL_QFORMAT = "q_format";
	public static String COL_QTYPE = "q_type";
	public static String COL_EVENT_LINKED_QID = "event_linked_qid";
	public static String COL_STEP_ID = "step_id";
	public static String COL_IS_DATE = "is_date";
	/**
	 * Filter for clearFields, clearFieldGroups, getTypeFields, getFields and getFieldGroups, which
	 * match the values "fields", "fieldGroups" and "typeFields". Only the section overload of add
	 * writes it.
	 */
	public static String COL_SECTION = "section";
	public static String COL_CONTACT_CODE = "contact_code";
	/**
	 * Schema default is 1; only the version overload of add sets it, and getQuestionsV2 reads just
	 * the rows where it equals 2.
	 */
	public static String COL_VERSION = "version";


	//Create Table
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME +
			" ("
			+ COL_ID + " integer, "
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
			+ COL_IS_TITLE + " integer default 0, "
			+ COL_IS_DATE + " integer default 0, "
			+ COL_VERSION + " integer default 1, "
			+ COL_COLOR_FILL + " text, "
			+ COL_COLOR_BACKGROUND + " text, "
			+ COL_CATEGORY + " text,"
			+ COL_ORDER + "  integer,"
			+ COL_QFORMAT + "  text,"
			+ COL_SECTION + "  text,"
			+ COL_CONTACT_CODE + "  text,"
			+ COL_QTYPE + "  text,"
			+ COL_EVENT_LINKED_QID + "  integer,"
			+ COL_STEP_ID + "  integer"
			+ ")";

	/**
	 * Shared instance created lazily by getInstance and kept for the life of the process.
	 */
	private static ProfileFormQuestionTableAdapter mInstance;
	private Context mContext;

	private ProfileFormQuestionTableAdapter(Context ctx)
	{
		mContext = ctx;
	}

	public static ProfileFormQuestionTableAdapter getInstance(Context ctx)
	{
		if (mInstance == null)
		{
			// The application context is stored rather than the caller's, so the static instance
			// does not keep a short-lived context such as an activity alive.
			mInstance = new ProfileFormQuestionTableAdapter(ctx.getApplicationContext());
		}
		return mInstance;
	}

	/**
	 * Builds one ContentValues per question in list order and inserts them in a single bulkInsert,
	 * returning the count the provider reports. Section, contact code and version are not set, so
	 * new rows get a null section and contact code and version 1, which the section-filtered
	 * readers and getQuestionsV2 do not select.
	 */
	public int add(List<FormQuestion> list)
	{
		Uri uri= Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);

		ContentValues[] v=new ContentValues[list.size()];
		for (int i=0;i<list.size();i++)
		{
			FormQuestion formQuestion=list.get(i);
			ContentValues values=new ContentValues();
			values.put(COL_ID, formQuestion.getId());
			values.put(COL_FORM_ID,formQuestion.getFormId());
			values.put(COL_TYPE, formQuestion.getType());
			values.put(COL_TITLE, formQuestion.getTitle());
			// Booleans are stored as 1 or 0, and getFormFromCursor reads them back by comparing
			// with 1.
			values.put(COL_IS_TITLE, formQuestion.isTitle() ? 1 : 0);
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
			values.put(COL_ORDER,formQuestion.getOrder());
			values.put(COL_QFORMAT, formQuestion.getQuestionFormat());
			values.put(COL_QTYPE, formQuestion.getQuestionType());
			values.put(COL_EVENT_LINKED_QID, formQuestion.getEventLinkedQuestionId());
			values.put(COL_STEP_ID, formQuestion.getStepId());
			values.put(COL_IS_DATE, formQuestion.isDate() ? 1 : 0);
			v[i]=values;
		}

		return mContext.getContentResolver().bulkInsert(uri,v);

	}

	/**
	 * Same mapping as the plain add, with the given section and contact code stamped on every row,
	 * for example section "fields" plus a contact code to make rows visible to getFields. The
	 * version column keeps its default of 1.
	 */
	public int add(List<FormQuestion> list, String section, String contactCode)
	{
		Uri uri= Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);

		ContentValues[] v=new ContentValues[list.size()];
		for (int i=0;i<list.size();i++)
		{
			FormQuestion formQuestion=list.get(i);
			ContentValues values=new ContentValues();
			values.put(COL_ID, formQuestion.getId());
			values.put(COL_FORM_ID,formQuestion.getFormId());
			values.put(COL_TYPE, formQuestion.getType());
			values.put(COL_TITLE, formQuestion.getTitle());
			values.put(COL_IS_TITLE, formQuestion.isTitle() ? 1 : 0);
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
			values.put(COL_ORDER,formQuestion.getOrder());
			values.put(COL_QFORMAT, formQuestion.getQuestionFormat());
			values.put(COL_QTYPE, formQuestion.getQuestionType());
			values.put(COL_EVENT_LINKED_QID, formQuestion.getEventLinkedQuestionId());
			values.put(COL_STEP_ID, formQuestion.getStepId());
			values.put(COL_IS_DATE, formQuestion.isDate() ? 1 : 0);
			values.put(COL_SECTION, section);
			values.put(COL_CONTACT_CODE, contactCode);
			v[i]=values;
		}

		return mContext.getContentResolver().bulkInsert(uri,v);

	}

	/**
	 * Same mapping as the plain add, with the given version on every row; passing 2 makes the rows
	 * readable by getQuestionsV2.
	 */
	public int add(List<FormQuestion> list, int version)
	{
		Uri uri= Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);

		ContentValues[] v=new ContentValues[list.size()];
		for (int i=0;i<list.size();i++)
		{
			FormQuestion formQuestion=list.get(i);
			ContentValues values=new ContentValues();
			values.put(COL_ID, formQuestion.getId());
			values.put(COL_FORM_ID,formQuestion.getFormId());
			values.put(COL_TYPE, formQuestion.getType());
			values.put(COL_TITLE, formQuestion.getTitle());
			values.put(COL_IS_TITLE, formQuestion.isTitle() ? 1 : 0);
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
			values.put(COL_ORDER,formQuestion.getOrder());
			values.put(COL_QFORMAT, formQuestion.getQuestionFormat());
			values.put(COL_QTYPE, formQuestion.getQuestionType());
			values.put(COL_EVENT_LINKED_QID, formQuestion.getEventLinkedQuestionId());
			values.put(COL_STEP_ID, formQuestion.getStepId());
			values.put(COL_IS_DATE, formQuestion.isDate() ? 1 : 0);
			values.put(COL_VERSION, version);
			v[i]=values;
		}

		return mContext.getContentResolver().bulkInsert(uri,v);

	}

	/**
	 * Looks the question up by id only. If any row has that id, every such row is updated;
	 * otherwise one row is inserted. The formId argument replaces the question's own form id.
	 * Version, section and contact code are not in the values, so an update keeps the stored ones
	 * and an insert gets the schema defaults.
	 */
	public void addOrUpdate(FormQuestion formQuestion, long formId) {

		Uri uri= Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);

		ContentValues values=new ContentValues();
		values.put(COL_ID, formQuestion.getId());
		values.put(COL_FORM_ID,formId);
		values.put(COL_TYPE, formQuestion.getType());
		values.put(COL_TITLE, formQuestion.getTitle());
		values.put(COL_IS_TITLE, formQuestion.isTitle() ? 1 : 0);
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
		values.put(COL_IS_DATE,formQuestion.isDate() ? 1 : 0);
		values.put(COL_ORDER,formQuestion.getOrder());
		values.put(COL_QFORMAT, formQuestion.getQuestionFormat());
		values.put(COL_QTYPE, formQuestion.getQuestionType());
		values.put(COL_STEP_ID, formQuestion.getStepId());
		values.put(COL_EVENT_LINKED_QID, formQuestion.getEventLinkedQuestionId());

		// Only the id column is requested because the cursor serves just to test whether a
		// matching row exists.
		Cursor cursor = mContext.getContentResolver().query(uri, new String[]{ COL_ID}, COL_ID + "=?", new String[]{ String.valueOf(formQuestion.getId())}, null);

		if(cursor.moveToFirst())
			mContext.getContentResolver().update(uri, values,COL_ID +"=?", new String[]{ String.valueOf(formQuestion.getId())});
		else
			mContext.getContentResolver().insert(uri, values);
		cursor.close();
	}

	/**
	 * Deletes every row and returns true only if at least one was removed, so an already empty
	 * table gives false.
	 */
	public boolean clear()
	{
		Uri uri= Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		return( mContext.getContentResolver().delete(uri,null,null)>0);
	}

	/**
	 * Deletes only rows whose section is "fields"; the result follows the same rule as clear.
	 */
	public boolean clearFields()
	{
		Uri uri= Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		return( mContext.getContentResolver().delete(uri, COL_SECTION + "=?", new String[]{"fields"})>0);
	}

	/**
	 * Deletes only rows whose section is "fieldGroups"; the result follows the same rule as clear.
	 */
	public boolean clearFieldGroups()
	{
		Uri uri= Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);
		return( mContext.getContentResolver().delete(uri, COL_SECTION + "=?", new String[]{"fieldGroups"})>0);
	}


	/**
	 * Returns the top-level questions for one profile, with each "SE" question holding its linked
	 * questions and a cloned copy of them per answer section. Items come from the item adapter,
	 * and answers for prfId come from the answers adapter.
	 */
	public ArrayList<FormQuestion> getQuestions(String prfId){

		ArrayList<FormQuestion> array = new ArrayList<FormQuestion>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);

		// No selection, so rows of every version and section are read, in ascending q_order.
		Cursor cursor= mContext.getContentResolver().query(
				uri,
				null,
				null,
				null,
				COL_ORDER
		);

		// Holds the "SE" rows by id. It is fully built before the linking pass, so a child row
		// sorted before its parent still finds it.
		Map<String,FormQuestion> questionMap = new TreeMap<>();

		while(cursor.moveToNext()){
			FormQuestion formQuestion = getFormFromCursor(cursor);

			formQuestion.getQuestions().addAll(ProfileFormQuestionItemTableAdapter.getInstance(mContext).getAnswers(formQuestion.getId()));
			formQuestion.getAnswers().addAll(ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(formQuestion.getId(), prfId));


			if(formQuestion.getType().equals("SE")){
				questionMap.put(formQuestion.getId(),formQuestion);
			}

			array.add(formQuestion);
		}

		for(int i=0; i<array.size(); i++){
			FormQuestion formQuestion = array.get(i);

			// A row moves under a parent only when its pere_id is set, is not "0" and names a
			// loaded "SE" row; rows whose parent is not of type "SE" or is absent stay at top
			// level.
			if(formQuestion.getItemIdPere()!=null && !formQuestion.getItemIdPere().equals("0") && questionMap.containsKey(formQuestion.getItemIdPere())){


				array.remove(formQuestion);
				questionMap.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);

				// Removing shifts later elements left, so the index steps back to check the
				// element now at i. With [A(SE id 5), B(pere 5), C], i=1 removes B, i returns to
				// 0, and the loop then checks C at index 1.
				i--;
			}
		}

		// For each parent with linked questions, child copies are made per section id returned for
		// that parent and profile. The copies are ordered section by section, so 2 sections and 3
		// linked questions give 6 children in the order s1:q1,q2,q3 then s2:q1,q2,q3.
		for(String key :questionMap.keySet()){
			FormQuestion seQuestion = questionMap.get(key);
			if(seQuestion.getLinkedQuestions().size()>0){
				// The section list is looked up with the application instance from IApplication
				// rather than mContext.
				List<Long> sections = ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(seQuestion.getId(), prfId);
				for(Long section: sections){
					for(FormQuestion question: seQuestion.getLinkedQuestions()){
						FormQuestion question1 = question.clone();
						question1.setSectionId(section);
						// The clone starts with the unsectioned answers loaded in the first pass,
						// so they are cleared and replaced by the answers stored for this parent
						// and section.
						question1.getAnswers().clear();
						question1.getAnswers().addAll(ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question1.getId(), prfId, seQuestion.getId(),section));
						seQuestion.getChildQuestions().add(question1);
					}
				}


			}
		}

		cursor.close();

		return array;
	}

	/**
	 * Same building steps as getQuestions, limited to rows whose version is 2.
	 */
	public ArrayList<FormQuestion> getQuestionsV2(String prfId){

		ArrayList<FormQuestion> array = new ArrayList<FormQuestion>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);

		Cursor cursor= mContext.getContentResolver().query(
				uri,
				null,
				COL_VERSION +"=2",
				null,
				COL_ORDER
		);

		Map<String,FormQuestion> questionMap = new TreeMap<>();

		while(cursor.moveToNext()){
			FormQuestion formQuestion = getFormFromCursor(cursor);

			formQuestion.getQuestions().addAll(ProfileFormQuestionItemTableAdapter.getInstance(mContext).getAnswers(formQuestion.getId()));
			formQuestion.getAnswers().addAll(ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(formQuestion.getId(), prfId));


			if(formQuestion.getType().equals("SE")){
				questionMap.put(formQuestion.getId(),formQuestion);
			}

			array.add(formQuestion);
		}

		for(int i=0; i<array.size(); i++){
			FormQuestion formQuestion = array.get(i);

			if(formQuestion.getItemIdPere()!=null && !formQuestion.getItemIdPere().equals("0") && questionMap.containsKey(formQuestion.getItemIdPere())){


				array.remove(formQuestion);
				questionMap.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);

				i--;
			}
		}

		for(String key :questionMap.keySet()){
			FormQuestion seQuestion = questionMap.get(key);
			if(seQuestion.getLinkedQuestions().size()>0){
				List<Long> sections = ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(seQuestion.getId(), prfId);
				for(Long section: sections){
					for(FormQuestion question: seQuestion.getLinkedQuestions()){
						FormQuestion question1=question.clone();
						question1.setSectionId(section);
						question1.getAnswers().clear();
						question1.getAnswers().addAll(ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(question1.getId(),prfId,seQuestion.getId(),section));
						seQuestion.getChildQuestions().add(question1);
					}
				}


			}
		}

		cursor.close();

		return array;
	}

	/**
	 * Returns the "typeFields" rows of one form id, nested under "SE" parents as in getQuestions,
	 * but with type-field items and no answers.
	 */
	public ArrayList<FormQuestion> getTypeFields(String typeId, long seq){

		ArrayList<FormQuestion> array = new ArrayList<FormQuestion>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);

		// The section is bound as an argument, while seq is written into the selection as a
		// number.
		Cursor cursor= mContext.getContentResolver().query(
				uri,
				null,
				COL_SECTION + "=? AND "+ COL_FORM_ID + "="+seq,
				new String[]{"typeFields"},
				COL_ORDER
		);

		Map<String,FormQuestion> questionMap = new TreeMap<>();

		while(cursor.moveToNext()){
			FormQuestion formQuestion = getFormFromCursor(cursor);

			formQuestion.getQuestions().addAll(ProfileFormQuestionItemTableAdapter.getInstance(mContext).getTypeFieldItems(formQuestion.getId()));
			if(formQuestion.getType().equals("SE")){
				questionMap.put(formQuestion.getId(),formQuestion);
			}

			array.add(formQuestion);
		}

		for(int i=0; i<array.size(); i++){
			FormQuestion formQuestion = array.get(i);

			if(formQuestion.getItemIdPere()!=null && !formQuestion.getItemIdPere().equals("0")  && questionMap.containsKey(formQuestion.getItemIdPere())){


				array.remove(formQuestion);
				questionMap.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);

				i--;
			}
		}

		for(String key :questionMap.keySet()){
			FormQuestion seQuestion = questionMap.get(key);
			if(seQuestion.getLinkedQuestions().size()>0){

				// Each linked question is cloned once with no section id, so the children match
				// the linked list one to one.
				for(FormQuestion question: seQuestion.getLinkedQuestions()){
					FormQuestion question1 = question.clone();
					seQuestion.getChildQuestions().add(question1);
				}
			}
		}

		cursor.close();

		return array;
	}

	/**
	 * Returns the "fields" rows for one contact code, each marked as contact-extended, with field
	 * items and field answers for the profile. An "SE" row gets its linked questions from
	 * getFieldGroups rather than from the pere_id pass used by the other readers, so no rows are
	 * removed from the returned list here.
	 */
	public ArrayList<FormQuestion> getFields(String prfId, String contactCode){

		ArrayList<FormQuestion> array = new ArrayList<FormQuestion>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);

		Cursor cursor= mContext.getContentResolver().query(
				uri,
				null,
				COL_SECTION + "=? AND " + COL_CONTACT_CODE + "=?",
				new String[]{"fields", contactCode},
				COL_ORDER
		);

		Map<String,FormQuestion> questionMap = new TreeMap<>();

		while(cursor.moveToNext()){
			FormQuestion formQuestion = getFormFromCursor(cursor);
			formQuestion.setContactExt(true);
			formQuestion.getQuestions().addAll(ProfileFormQuestionItemTableAdapter.getInstance(mContext).getFieldItems(formQuestion.getId(), contactCode));
			formQuestion.getAnswers().addAll(ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).getAnswersFields(formQuestion.getId(), prfId, contactCode));


			if(formQuestion.getType().equals("SE")){
				/*Load Groups*/
				ArrayList<FormQuestion> fieldGroups = getFieldGroups(prfId, contactCode, formQuestion.getId());
				// Groups are read per parent with their own query, so each "SE" row in the loop
				// issues one more query.
				formQuestion.getLinkedQuestions().addAll(fieldGroups);

				/*End Groups*/

				questionMap.put(formQuestion.getId(),formQuestion);
			}

			array.add(formQuestion);
		}

		// Builds per-section children as getQuestions does, with copies also marked
		// contact-extended.
		for(String key :questionMap.keySet()){
			FormQuestion seQuestion = questionMap.get(key);
			if(seQuestion.getLinkedQuestions().size()>0){
				List<Long> sections = ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(seQuestion.getId(), prfId);
				for(Long section: sections){
					for(FormQuestion question: seQuestion.getLinkedQuestions()){
						FormQuestion question1 = question.clone();
						question1.setContactExt(true);
						question1.setSectionId(section);
						List answers = ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).getAnswersFields(question1.getId(), prfId, seQuestion.getId(), section, contactCode);
						// A copy is added only when its section has answers, so questions without
						// a stored answer for a section do not appear under that section.
						if (!answers.isEmpty()) {
							question1.getAnswers().clear();
							question1.getAnswers().addAll(answers);
							seQuestion.getChildQuestions().add(question1);
						}
					}
				}


			}
		}

		cursor.close();

		return array;
	}

	/**
	 * Reads the "fieldGroups" rows for a contact code whose pere_id equals the given parent id, in
	 * q_order, with field items attached. These rows are not nested further.
	 */
	private ArrayList<FormQuestion> getFieldGroups(String prfId, String contactCode, String pereId){
		ArrayList<FormQuestion> array = new ArrayList<>();

		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI,TABLE_NAME);

		Cursor cursor= mContext.getContentResolver().query(
				uri,
				null,
				COL_SECTION + "=? AND " + COL_CONTACT_CODE + "=? AND " + COL_PERE_ID + "=?",
				new String[]{"fieldGroups", contactCode, pereId},
				COL_ORDER
		);

		Map<String,FormQuestion> questionMap = new TreeMap<>();

		while(cursor.moveToNext()){
			FormQuestion formQuestion = getFormFromCursor(cursor);

			formQuestion.getQuestions().addAll(ProfileFormQuestionItemTableAdapter.getInstance(mContext).getFieldItems(formQuestion.getId(),contactCode));
			// Answers are fetched by question id and profile only, without the contact code used
			// for the items.
			formQuestion.getAnswers().addAll(ProfileFormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(formQuestion.getId(), prfId));

			array.add(formQuestion);
		}

		cursor.close();

		return array;
	}


	/**
	 * Maps one cursor row onto a new FormQuestion. Callers query with a null projection, so every
	 * column looked up here is present in the cursor.
	 */
	private FormQuestion getFormFromCursor(Cursor cursor){
		FormQuestion formQuestion= new FormQuestion();
		// The id column is declared integer but read as text, and ids are compared as strings, for
		// example against pere_id and as map keys.
		formQuestion.setId( cursor.getString(cursor.getColumnIndex(COL_ID)));
		formQuestion.setFormId(cursor.getLong(cursor.getColumnIndex(COL_FORM_ID)));
		formQuestion.setType(cursor.getString(cursor.getColumnIndex(COL_TYPE)));
		formQuestion.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
		formQuestion.setTitle(cursor.getInt(cursor.getColumnIndex(COL_IS_TITLE))==1?true:false);
		formQuestion.setItemIdPere(cursor.getString(cursor.getColumnIndex(COL_PERE_ID)));
		formQuestion.setChildType(cursor.getInt(cursor.getColumnIndex(COL_CHILD_TYPE)));
		formQuestion.setFile(cursor.getString(cursor.getColumnIndex(COL_FILE)));
		formQuestion.setFile2(cursor.getString(cursor.getColumnIndex(COL_FILE2)));
		formQuestion.setDescription( cursor.getString(cursor.getColumnIndex(COL_FILE)));
		formQuestion.setIsRequired( cursor.getString(cursor.getColumnIndex(COL_IS_OBLI)));
		formQuestion.setDisplayType( cursor.getString(cursor.getColumnIndex(COL_DISPLAY)));
		formQuestion.setNext( cursor.getString(cursor.getColumnIndex(COL_NEXT)));
		formQuestion.setPhotoSize( cursor.getInt(cursor.getColumnIndex(COL_PHOTO_SIZE)));
		formQuestion.setCategoryId(cursor.getString(cursor.getColumnIndex(COL_CATEGORY)));
		formQuestion.setColorFill(cursor.getString(cursor.getColumnIndex(COL_COLOR_FILL)));
		formQuestion.setColorBG(cursor.getString(cursor.getColumnIndex(COL_COLOR_BACKGROUND)));
		formQuestion.setOrder(cursor.getString(cursor.getColumnIndex(COL_ORDER)));
		formQuestion.setQuestionType(cursor.getString(cursor.getColumnIndex(COL_QTYPE)));
		formQuestion.setQuestionFormat(cursor.getString(cursor.getColumnIndex(COL_QFORMAT)));
		formQuestion.setEventLinkedQuestionId(cursor.getLong(cursor.getColumnIndex(COL_EVENT_LINKED_QID)));
		formQuestion.setIsDate(cursor.getInt(cursor.getColumnIndex(COL_IS_DATE))==1 ? true : false);
		formQuestion.setStepId(cursor.getLong(cursor.getColumnIndex(COL_STEP_ID)));

		// For child type 1 the linked item ids are joined with ";", so ["4","9"] becomes "4;9". An
		// empty list leaves the child item id unset.
		if(formQuestion.getChildType()==1){
			ArrayList<String> linkedItems = ProfileFormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(formQuestion.getId());
			if(linkedItems.size()>0)
			{
				formQuestion.setChildQuestionItemId(TextUtils.join(";",linkedItems));
			}
		}

		return formQuestion;
	}
}
