/*
 * Stores form questions in the form_questions_san table through the app's content provider, and
 * rebuilds them into nested question trees for display. The two add methods and addOrUpdate turn
 * FormQuestion objects into ContentValues rows. The getQuestions methods read rows ordered by
 * q_order, build each one with getFormFromCursor, and optionally attach answers from a companion
 * answers adapter. Nesting then runs in two stages: loadData hangs follow-up questions under MU,
 * OU, UM and UN questions, and questions whose parent is an SE question move into that question's
 * linked list, where they are cloned once per answered section.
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
 * Holds no row data itself, only the context used to reach the ContentResolver, so one shared
 * instance can serve every caller.
 */
public class FormQuestionTableSanAdapter {

	/**
	 * Each table access appends this name as a path segment to ContentProviderDB.CONTENT_URI
	 * instead of querying SQLite directly.
	 */
	public static final String TABLE_NAME = "form_questions_san";


	/**
	 * These column names are public static but not final. CREATE_TABLE copies them once when the
	 * class initialises, while queries read them on every call, so reassigning one later would
	 * make queries disagree with the created schema.
	 */
	public static String COL_ID = "id";
	public static String COL_TITLE = "title";
	public static String COL_FORM_ID = "form_id";
	public static String COL_TYPE = "type_id";
	/**
	 * Holds the parent question id as text. loadData treats an empty value as no parent, and the
	 * SE pass treats null or "0" as no parent.
	 */
	public static String COL_PERE_ID = "pere_id";
	/**
	 * Read by the tree building: 1 makes getFormFromCursor load linked item ids, 5 files the
	 * question under its parent's selected-child list, and 6 files it under the unselected-child
	 * list.
	 */
	public static String COL_CHILD_TYPE = "child_type";
	public static String COL_FILE = "file";
	public static String COL_FILE2 = "file2";
	public static String COL_IS_OBLI = "is_obli";
	public static String COL_DISPLAY = "display";
	public static String COL_NEXT = "next";
	public static String COL_PHOTO_SIZE = "photo_size";
	public static String COL_CATEGORY = "category";
	public static String COL_ORDER = "q_order";
	public static String COL_COLOR_FILL = "color_fill";
	public static String COL_COLOR_BACKGROUND = "color_back";
	public static String COL_COLOR_TEXT = "color_text";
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
	public static String COL_REF_ID = "ref_id";
	public static String COL_NB1 = "nb1";
	public static String COL_NB2 = "nb2";
	/**
	 * Only add(list, secType) and addNewFormQuestion write this column. clearSection, the
	 * sectioned getQuestions and getQuestionsTimeSheet (value "TS") filter on it.
	 */
	public static String COL_SECTION_TYPE = "section_type";
	public static String COL_UNITY = "unity";
	public static String COL_REF_TITLE = "ref_title";

	/**
	 * IF NOT EXISTS makes this safe to run against an existing database, but it will not add new
	 * columns to a table that already exists. id is AUTOINCREMENT, yet add and addOrUpdate supply
	 * ids taken from the question objects, so SQLite generates one only when none is given, as in
	 * addNewFormQuestion.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_ID + " integer primary key AUTOINCREMENT, "
			+ COL_FORM_ID + " integer default 0, " + COL_TYPE + " text, " + COL_TITLE + " text, " + COL_PERE_ID + " text, "
			+ COL_CHILD_TYPE + " integer default 0, " +
			COL_FILE + " text, " + COL_FILE2 + " text, " + COL_IS_OBLI + " text, " + COL_DISPLAY + " text, " + COL_NEXT + " text, "
			+ COL_PHOTO_SIZE + " integer default 0, " + COL_IS_DATE + " integer default 0, " + COL_COLOR_FILL + " text, "
			+ COL_COLOR_BACKGROUND + " text, " + COL_COLOR_TEXT + " text, " + COL_CATEGORY + " text," + COL_ORDER + "  integer," + COL_QFORMAT + "  text," + COL_QTYPE + "  text,"  + COL_EVENT_LINKED_QID + " integer," + COL_STEP_ID + " integer,"+COL_CIVILITY+" integer,"+ COL_LIMIT + " text," + COL_LIMIT_TYPE + " text," +  COL_LIMIT_MESSAGE+" text,"
			+ COL_LIMIT_INF + " text," + COL_LIMIT_SUP + " text, " + COL_REF_ID + " integer," + COL_NB1 + " integer," + COL_NB2 + " integer," + COL_SECTION_TYPE + "  text," + COL_UNITY + "  text," + COL_REF_TITLE + "  text)";

	/**
	 * Set once by the private constructor to the application context. It is used only to get the
	 * ContentResolver.
	 */
	private Context mContext;
	/**
	 * Created lazily by getInstance and never reset.
	 */
	private static FormQuestionTableSanAdapter mInstance = null;

	private FormQuestionTableSanAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Only the first call's context is used; later calls ignore their argument. Taking
	 * getApplicationContext keeps the long-lived singleton from holding on to an Activity.
	 */
	public static FormQuestionTableSanAdapter getInstance(Context context) {
		if (mInstance == null)
			mInstance = new FormQuestionTableSanAdapter(context.getApplicationContext());
		return mInstance;
	}

	/**
	 * Writes every question as one row stamped with secType, in a single bulkInsert, and returns
	 * the row count the resolver reports.
	 */
	public int add(List<FormQuestion> list, String secType) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// One ContentValues per question, kept in list order; an empty list yields an empty array
		// and nothing is inserted.
		ContentValues[] arr = new ContentValues[list.size()];
		for (int i = 0; i < list.size(); i++) {
			FormQuestion formQuestion = list.get(i);
			ContentValues values = new ContentValues();
			// The question's own id is inserted, so rows keep the ids they arrived with rather
			// than fresh AUTOINCREMENT values.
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
			// The boolean is stored as 1 or 0 in an integer column; getFormFromCursor reads it
			// back as true only when it equals 1.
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
			// The same section value goes on every row of this batch.
			values.put(COL_SECTION_TYPE, secType);
			values.put(COL_UNITY, formQuestion.getUnity());
			arr[i] = values;
		}
		// bulkInsert returns the number of rows the provider reports as created.
		return mContext.getContentResolver().bulkInsert(uri, arr);
	}

	/**
	 * Same mapping as the sectioned overload, but section_type is never put, so these rows hold
	 * NULL there. SQL "section_type=?" never matches NULL, so clearSection, the sectioned
	 * getQuestions and getQuestionsTimeSheet skip them; the formId-only getQuestions methods still
	 * find them.
	 */
	public int add(List<FormQuestion> list) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues[] arr = new ContentValues[list.size()];
		for (int i = 0; i < list.size(); i++) {
			FormQuestion formQuestion = list.get(i);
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
			arr[i] = values;
		}
		return mContext.getContentResolver().bulkInsert(uri, arr);
	}

	/**
	 * Inserts an otherwise empty row tagged "TT" so the database assigns the id, then returns that
	 * id.
	 */
	public long addNewFormQuestion() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_SECTION_TYPE, "TT");
		uri = mContext.getContentResolver().insert(uri, values);
		// The new id is read from the last path segment of the Uri returned by insert and parsed
		// as an integer.
		return Integer.parseInt(uri.getLastPathSegment());
	}

	/**
	 * Upsert keyed on the question id. The row is stored under the formId argument rather than the
	 * question's own form id, and section_type is left untouched on update.
	 */
	public void addOrUpdate(FormQuestion formQuestion, long formId) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		ContentValues values = new ContentValues();
		values.put(COL_ID, formQuestion.getId());
		// The formId parameter replaces formQuestion.getFormId(), which lets a caller move a
		// question to another form.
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
		// An existence check that fetches only the id column; its result decides between update
		// and insert.
		Cursor c = mContext.getContentResolver().query(uri, new String[] { COL_ID }, COL_ID + "=" + formQuestion.getId(), null, null);
		// moveToFirst is true when at least one row has this id, so the question is updated in
		// place; otherwise it is inserted with the id supplied above.
		if (c.moveToFirst())
			mContext.getContentResolver().update(uri, values, COL_ID + "=" + formQuestion.getId(), null);
		else
			mContext.getContentResolver().insert(uri, values);
		c.close();
	}

	/**
	 * Deletes every row in the table and reports whether at least one was removed.
	 */
	public boolean clear() {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, null, null) > 0;
	}

	/**
	 * Deletes only rows tagged with the given section. The value is passed as a bound selection
	 * argument, and the method returns false when nothing matched.
	 */
	public boolean clearSection(String sec) {
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		return mContext.getContentResolver().delete(uri, COL_SECTION_TYPE + "=?", new String[] { sec }) > 0;
	}

	/**
	 * Returns the top-level questions of one form and section. Children chosen by loadData are
	 * nested under their choice parents, SE-linked questions are moved under their SE question,
	 * and with withAnswers the answers for response respId are attached.
	 */
	public ArrayList<FormQuestion> getQuestions(String sec, long formId, long respId, boolean withAnswers) {
		ArrayList<FormQuestion> formQuestions = new ArrayList<FormQuestion>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// formId is a long and is concatenated into the selection, while sec is bound as an
		// argument. Ordering by q_order fixes the order in which siblings are later appended to
		// parent lists.
		Cursor c = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId + " AND " + COL_SECTION_TYPE + "=?", new String[] { sec }, COL_ORDER);
		// The TreeMap is keyed by id strings, so the later SE loop visits sections in string
		// order: "10" comes before "9".
		Map<String, FormQuestion> map = new TreeMap<String, FormQuestion>();
		while (c.moveToNext()) {
			FormQuestion formQuestion = getFormFromCursor(c);
			if (withAnswers) {
				// Top-level answers are looked up with the question's own section id as read from
				// the row.
				formQuestion.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(formQuestion.getId(), respId, formQuestion.getSectionId()));
				// DR questions also get their answers keyed by respId and the question's ref id.
				if (formQuestion.getType().equals("DR"))
					formQuestion.getDrAnswers().putAll(DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(respId, formQuestion.getRefId()));
			}
			// SE questions are indexed here but also stay in the list, so they remain top-level
			// while their linked questions are removed below.
			if (formQuestion.getType().equals("SE"))
				map.put(formQuestion.getId(), formQuestion);
			formQuestions.add(formQuestion);
		}
		// loadData runs before the SE pass, so questions it nests under a choice question have
		// already left the list and cannot end up in an SE question's linked list.
		loadData(formQuestions);
		for (int i = 0; i < formQuestions.size(); i++) {
			FormQuestion formQuestion = formQuestions.get(i);
			// Moves a question under its SE parent only when the pere id is set, is not "0" and
			// names an SE question from this same query.
			if (formQuestion.getItemIdPere() != null && !formQuestion.getItemIdPere().equals("0") && map.containsKey(formQuestion.getItemIdPere())) {
				formQuestions.remove(formQuestion);
				map.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
				// Stepping i back makes up for the removal. With [A, B, C] and B moved at i=1, the
				// list becomes [A, C] and i returns to 0, so the loop's increment lands on C
				// instead of skipping it.
				--i;
			}
		}
		// For each SE question with linked questions, every linked question is cloned once for
		// each section id recorded in the answers for this response. Each clone carries that
		// section id and the answers for it.
		if (withAnswers) {
			for (String key : map.keySet()) {
				FormQuestion fq = map.get(key);
				if (fq.getLinkedQuestions().size() > 0) {
					List<Long> sectionList = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(fq.getId(), respId);
					// Children are appended section by section. Three sections and two linked
					// questions give six child questions: both questions for the first section,
					// then for the second, then for the third.
					for (long sid : sectionList) {
						for (FormQuestion q : fq.getLinkedQuestions()) {
							FormQuestion formQuestion = q.clone();
							formQuestion.setSectionId(sid);
							formQuestion.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(formQuestion.getId(), respId, fq.getId(), sid));
							fq.getChildQuestions().add(formQuestion);
						}
					}
				}
			}
		}
		// The cursor is closed only after the nesting finishes. By then every row has already been
		// copied into FormQuestion objects by the read loop.
		c.close();
		return formQuestions;
	}

	/**
	 * Same process as the sectioned overload but across all sections of the form, so rows with a
	 * NULL section_type are included too.
	 */
	public ArrayList<FormQuestion> getQuestions(long formId, long respId, boolean withAnswers) {
		ArrayList<FormQuestion> formQuestions = new ArrayList<FormQuestion>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
		Map<String, FormQuestion> map = new TreeMap<String, FormQuestion>();
		while (c.moveToNext()) {
			FormQuestion formQuestion = getFormFromCursor(c);
			if (withAnswers) {
				formQuestion.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(formQuestion.getId(), respId, formQuestion.getSectionId()));
				if (formQuestion.getType().equals("DR"))
					formQuestion.getDrAnswers().putAll(DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(respId, formQuestion.getRefId()));
			}
			if (formQuestion.getType().equals("SE"))
				map.put(formQuestion.getId(), formQuestion);
			formQuestions.add(formQuestion);
		}
		loadData(formQuestions);
		for (int i = 0; i < formQuestions.size(); i++) {
			FormQuestion formQuestion = formQuestions.get(i);
			if (formQuestion.getItemIdPere() != null && !formQuestion.getItemIdPere().equals("0") && map.containsKey(formQuestion.getItemIdPere())) {
				formQuestions.remove(formQuestion);
				map.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
				--i;
			}
		}
		if (withAnswers) {
			for (String key : map.keySet()) {
				FormQuestion fq = map.get(key);
				if (fq.getLinkedQuestions().size() > 0) {
					List<Long> sectionList = FormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(fq.getId(), respId);
					for (long sid : sectionList) {
						for (FormQuestion q : fq.getLinkedQuestions()) {
							FormQuestion formQuestion = q.clone();
							formQuestion.setSectionId(sid);
							formQuestion.getAnswers().addAll(FormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(formQuestion.getId(), respId, fq.getId(), sid));
							fq.getChildQuestions().add(formQuestion);
						}
					}
				}
			}
		}
		c.close();
		return formQuestions;
	}

	/**
	 * Same shape as getQuestions(formId, ...), but answers come from
	 * FormQuestionAnswers2TableAdapter, and the top-level lookup passes no section id.
	 */
	public ArrayList<FormQuestion> getQuestions2(long formId, long respId, boolean withAnswers) {
		ArrayList<FormQuestion> formQuestions = new ArrayList<FormQuestion>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
		Map<String, FormQuestion> map = new TreeMap<String, FormQuestion>();
		while (c.moveToNext()) {
			FormQuestion formQuestion = getFormFromCursor(c);
			if (withAnswers) {
				formQuestion.getAnswers().addAll(FormQuestionAnswers2TableAdapter.getInstance(mContext).getAnswers(formQuestion.getId(), respId));
				if (formQuestion.getType().equals("DR"))
					formQuestion.getDrAnswers().putAll(DRAnswerTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(respId, formQuestion.getRefId()));
			}
			if (formQuestion.getType().equals("SE"))
				map.put(formQuestion.getId(), formQuestion);
			formQuestions.add(formQuestion);
		}
		loadData(formQuestions);
		for (int i = 0; i < formQuestions.size(); i++) {
			FormQuestion formQuestion = formQuestions.get(i);
			if (formQuestion.getItemIdPere() != null && !formQuestion.getItemIdPere().equals("0") && map.containsKey(formQuestion.getItemIdPere())) {
				formQuestions.remove(formQuestion);
				map.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
				--i;
			}
		}
		if (withAnswers) {
			for (String key : map.keySet()) {
				FormQuestion fq = map.get(key);
				if (fq.getLinkedQuestions().size() > 0) {
					List<Long> sectionList = FormQuestionAnswers2TableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(fq.getId(), respId);
					for (long sid : sectionList) {
						for (FormQuestion q : fq.getLinkedQuestions()) {
							FormQuestion formQuestion = q.clone();
							formQuestion.setSectionId(sid);
							formQuestion.getAnswers().addAll(FormQuestionAnswers2TableAdapter.getInstance(mContext).getAnswers(formQuestion.getId(), respId, fq.getId(), sid));
							fq.getChildQuestions().add(formQuestion);
						}
					}
				}
			}
		}
		c.close();
		return formQuestions;
	}

	/**
	 * Visit-based variant: answers keyed by visitId are always loaded from the third answers
	 * adapter, so there is no withAnswers flag.
	 */
	public ArrayList<FormQuestion> getQuestions3(long formId, String visitId) {
		ArrayList<FormQuestion> formQuestions = new ArrayList<FormQuestion>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		Cursor c = mContext.getContentResolver().query(uri, null, COL_FORM_ID + "=" + formId, null, COL_ORDER);
		Map<String, FormQuestion> map = new TreeMap<String, FormQuestion>();
		while (c.moveToNext()) {
			FormQuestion formQuestion = getFormFromCursor(c);
			formQuestion.getAnswers().addAll(FormQuestionAnswers3TableAdapter.getInstance(mContext).getAnswers(formQuestion.getId(), visitId));
			// DR answers here are looked up by visit id and question id instead of response id and
			// ref id.
			if (formQuestion.getType().equals("DR"))
				formQuestion.getDrAnswers().putAll(DRAnswer3TableAdapter.getInstance(IApplication.Companion.getMInstance()).getByResponseId(visitId, formQuestion.getId()));
			if (formQuestion.getType().equals("SE"))
				map.put(formQuestion.getId(), formQuestion);
			formQuestions.add(formQuestion);
		}
		loadData(formQuestions);
		for (int i = 0; i < formQuestions.size(); i++) {
			FormQuestion formQuestion = formQuestions.get(i);
			if (formQuestion.getItemIdPere() != null && !formQuestion.getItemIdPere().equals("0") && map.containsKey(formQuestion.getItemIdPere())) {
				formQuestions.remove(formQuestion);
				map.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
				--i;
			}
		}
		// Unlike the other variants, the SE cloning pass always runs because answers are always
		// wanted here.
		for (String key : map.keySet()) {
			FormQuestion fq = map.get(key);
			if (fq.getLinkedQuestions().size() > 0) {
				List<Long> sectionList = FormQuestionAnswers3TableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(fq.getId(), visitId);
				for (long sid : sectionList) {
					for (FormQuestion q : fq.getLinkedQuestions()) {
						FormQuestion formQuestion = q.clone();
						formQuestion.setSectionId(sid);
						formQuestion.getAnswers().addAll(FormQuestionAnswers3TableAdapter.getInstance(mContext).getAnswers(formQuestion.getId(), visitId, fq.getId(), sid));
						fq.getChildQuestions().add(formQuestion);
					}
				}
			}
		}
		c.close();
		return formQuestions;
	}


	/**
	 * Rearranges the list in place. Every question that descends from an MU, OU, UM or UN question
	 * is removed from the list and appended to that root question's selected-child or
	 * unselected-child list. Deeper descendants are flattened onto the same root instead of
	 * forming their own levels.
	 */
	private void loadData(ArrayList<FormQuestion> questions) {
		int j = 0;
		int k = 0;
		Map<String, FormQuestion> pereMap = new HashMap<String, FormQuestion>();
		// Only these four types can be roots. If none is present, j and k stay 0 and the while
		// loop below never runs.
		for (FormQuestion formQuestion : questions)
			if (formQuestion.getType().equals("MU") || formQuestion.getType().equals("OU") || formQuestion.getType().equals("UM") || formQuestion.getType().equals("UN"))
				pereMap.put(formQuestion.getId(), formQuestion);
		Map<String, FormQuestion> childMap1 = new HashMap<String, FormQuestion>();
		Map<String, FormQuestion> childMap2 = new HashMap<String, FormQuestion>();
		// First pass: direct children of a root. childType 5 goes to the selected list and 6 to
		// the unselected list; a child of any other type is left in the main list.
		if (pereMap.size() > 0) {
			j = 0;
			k = 0;
			for (int i = 0; i < questions.size(); i++) {
				FormQuestion childQuestion = questions.get(i);
				if (!TextUtils.isEmpty(childQuestion.getItemIdPere()) && pereMap.containsKey(childQuestion.getItemIdPere())) {
					if (childQuestion.getChildType() == 5) {
						pereMap.get(childQuestion.getItemIdPere()).getChildSelectedQuestions().add(childQuestion);
						questions.remove(childQuestion);
						// Records child id to root, so that a question whose parent is this child
						// can later be filed under the same root.
						childMap1.put(childQuestion.getId(), pereMap.get(childQuestion.getItemIdPere()));
						j++;
						// Together with the removal, stepping i back makes the next iteration
						// check the element that just shifted into slot i.
						i--;
					}
					else if (childQuestion.getChildType() == 6) {
						pereMap.get(childQuestion.getItemIdPere()).getChildUnselectedQuestions().add(childQuestion);
						questions.remove(childQuestion);
						childMap2.put(childQuestion.getId(), pereMap.get(childQuestion.getItemIdPere()));
						k++;
						i--;
					}
				}
			}
		}
		// Each round files questions whose parent was filed in an earlier round. Rounds repeat
		// while any question moved, and they must stop because every move shrinks the list.
		// Example: MU q1, q2 (parent q1, type 5), q3 (parent q2). Round 1 files q2, round 2 files
		// q3 under q1's selected list, and round 3 moves nothing, so the loop ends.
		while (j > 0 || k > 0) {
			j = 0;
			k = 0;
			for (int i = 0; i < questions.size(); i++) {
				FormQuestion childQuestion = questions.get(i);
				if (!TextUtils.isEmpty(childQuestion.getItemIdPere())) {
					// In later rounds the child's own childType is ignored: a question inherits
					// its parent's list, and the selected chain is checked before the unselected
					// chain.
					if (childMap1.containsKey(childQuestion.getItemIdPere())) {
						childMap1.get(childQuestion.getItemIdPere()).getChildSelectedQuestions().add(childQuestion);
						questions.remove(childQuestion);
						// The new entry points at the same root, not at the parent, which is why
						// grandchildren land on the root's list.
						childMap1.put(childQuestion.getId(), childMap1.get(childQuestion.getItemIdPere()));
						j++;
						i--;
					}
					else if (childMap2.containsKey(childQuestion.getItemIdPere())) {
						childMap2.get(childQuestion.getItemIdPere()).getChildUnselectedQuestions().add(childQuestion);
						questions.remove(childQuestion);
						childMap2.put(childQuestion.getId(), childMap2.get(childQuestion.getItemIdPere()));
						k++;
						i--;
					}
				}
			}
		}
	}

	/**
	 * Loads every question tagged "TS", whatever form it belongs to. A respId of 0 means no
	 * answers are attached.
	 */
	public ArrayList<FormQuestion> getQuestionsTimeSheet(long formId, long respId) {
		ArrayList<FormQuestion> formQuestions = new ArrayList<FormQuestion>();
		Uri uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME);
		// The selection filters only on section_type, so formId does not narrow the result.
		Cursor c = mContext.getContentResolver().query(uri, null, COL_SECTION_TYPE + "=?", new String[] { "TS" }, COL_ORDER);
		Map<String, FormQuestion> map = new TreeMap<String, FormQuestion>();
		while (c.moveToNext()) {
			FormQuestion formQuestion = getFormFromCursor(c);
			if (respId != 0) {
				formQuestion.getAnswers().addAll(TSFormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(formQuestion.getId(), respId));
				// The sign of respId chooses the DR lookup: a negative respId goes through
				// getByRefId with the ref id, and a positive one through getByResponseId with
				// respId as a string and the question id.
				if (formQuestion.getType().equals("DR"))
					if (respId < 0)
						formQuestion.getDrAnswers().putAll(TSDRAnswerTableAdapter.Companion.getInstance(IApplication.Companion.getMInstance()).getByRefId(respId, formQuestion.getRefId()));
					else
						formQuestion.getDrAnswers().putAll(TSDRAnswerTableAdapter.Companion.getInstance(IApplication.Companion.getMInstance()).getByResponseId(String.valueOf(respId), formQuestion.getId()));
			}
			if (formQuestion.getType().equals("SE"))
				map.put(formQuestion.getId(), formQuestion);
			formQuestions.add(formQuestion);
		}
		// loadData is not called here, so children of choice questions stay flat in the returned
		// list; only SE nesting is applied.
		for (int i = 0; i < formQuestions.size(); i++) {
			FormQuestion formQuestion = formQuestions.get(i);
			if (formQuestion.getItemIdPere() != null && !formQuestion.getItemIdPere().equals("0") && map.containsKey(formQuestion.getItemIdPere())) {
				formQuestions.remove(formQuestion);
				map.get(formQuestion.getItemIdPere()).getLinkedQuestions().add(formQuestion);
				--i;
			}
		}
		// Section cloning uses the timesheet answers adapter and, like the answer loading above,
		// is skipped when respId is 0.
		if (respId != 0) {
			for (String key : map.keySet()) {
				FormQuestion fq = map.get(key);
				if (fq.getLinkedQuestions().size() > 0) {
					List<Long> sectionList = TSFormQuestionAnswersTableAdapter.getInstance(IApplication.Companion.getMInstance()).getSection(fq.getId(), respId);
					for (long sid : sectionList) {
						for (FormQuestion q : fq.getLinkedQuestions()) {
							FormQuestion formQuestion = q.clone();
							formQuestion.setSectionId(sid);
							formQuestion.getAnswers().addAll(TSFormQuestionAnswersTableAdapter.getInstance(mContext).getAnswers(formQuestion.getId(), respId, fq.getId(), sid));
							fq.getChildQuestions().add(formQuestion);
						}
					}
				}
			}
		}
		c.close();
		return formQuestions;
	}

	/**
	 * Builds one FormQuestion from the cursor's current row, reading each column by name, then
	 * loads related data with extra adapter queries. Each row therefore costs at least one more
	 * query, and more for childType 1 and DR questions.
	 */
	private FormQuestion getFormFromCursor(Cursor c) {
		FormQuestion formQuestion = new FormQuestion();
		formQuestion.setId(c.getString(c.getColumnIndex(COL_ID)));
		formQuestion.setType(c.getString(c.getColumnIndex(COL_TYPE)));
		formQuestion.setTitle(c.getString(c.getColumnIndex(COL_TITLE)));
		formQuestion.setItemIdPere(c.getString(c.getColumnIndex(COL_PERE_ID)));
		formQuestion.setChildType(c.getInt(c.getColumnIndex(COL_CHILD_TYPE)));
		formQuestion.setFile(c.getString(c.getColumnIndex(COL_FILE)));
		formQuestion.setFile2(c.getString(c.getColumnIndex(COL_FILE2)));
		formQuestion.setDescription(c.getString(c.getColumnIndex(COL_FILE)));
		formQuestion.setIsRequired(c.getString(c.getColumnIndex(COL_IS_OBLI)));
		formQuestion.setDisplayType(c.getString(c.getColumnIndex(COL_DISPLAY)));
		formQuestion.setNext(c.getString(c.getColumnIndex(COL_NEXT)));
		formQuestion.setPhotoSize(c.getInt(c.getColumnIndex(COL_PHOTO_SIZE)));
		formQuestion.setCategoryId(c.getString(c.getColumnIndex(COL_CATEGORY)));
		formQuestion.setColorFill(c.getString(c.getColumnIndex(COL_COLOR_FILL)));
		formQuestion.setColorBG(c.getString(c.getColumnIndex(COL_COLOR_BACKGROUND)));
		formQuestion.setColorText(c.getString(c.getColumnIndex(COL_COLOR_TEXT)));
		formQuestion.setOrder(c.getString(c.getColumnIndex(COL_ORDER)));
		formQuestion.setQuestionType(c.getString(c.getColumnIndex(COL_QTYPE)));
		formQuestion.setQuestionFormat(c.getString(c.getColumnIndex(COL_QFORMAT)));
		formQuestion.setEventLinkedQuestionId(c.getLong(c.getColumnIndex(COL_EVENT_LINKED_QID)));
		formQuestion.setIsDate(c.getInt(c.getColumnIndex(COL_IS_DATE)) == 1);
		formQuestion.setStepId(c.getLong(c.getColumnIndex(COL_STEP_ID)));
		formQuestion.setCivility(c.getInt(c.getColumnIndex(COL_CIVILITY)));
		formQuestion.setQuestionLimit(c.getString(c.getColumnIndex(COL_LIMIT)));
		formQuestion.setQuestionLimitType(c.getString(c.getColumnIndex(COL_LIMIT_TYPE)));
		formQuestion.setQuestionLimitMessage(c.getString(c.getColumnIndex(COL_LIMIT_MESSAGE)));
		formQuestion.setQuestionLimitINF(c.getString(c.getColumnIndex(COL_LIMIT_INF)));
		formQuestion.setQuestionLimitSUP(c.getString(c.getColumnIndex(COL_LIMIT_SUP)));
		formQuestion.setRefId(c.getLong(c.getColumnIndex(COL_REF_ID)));
		formQuestion.setRefTitle(c.getString(c.getColumnIndex(COL_REF_TITLE)));
		formQuestion.setQuestNb1(c.getLong(c.getColumnIndex(COL_NB1)));
		formQuestion.setQuestNb2(c.getLong(c.getColumnIndex(COL_NB2)));
		formQuestion.setUnity(c.getString(c.getColumnIndex(COL_UNITY)));
		// Only childType 1 questions get their linked item ids, stored as a single string.
		if (formQuestion.getChildType() == 1) {
			ArrayList<String> linkedIds = FormQuestionLinkedItemTableAdapter.getInstance(mContext).getLinkedItem(formQuestion.getId());
			// The ids are joined with ";", so ["12", "15"] becomes "12;15". When the list is empty
			// the field is left unset.
			if (linkedIds.size() > 0)
				formQuestion.setChildQuestionItemId(TextUtils.join(";", linkedIds));
		}
		// DR questions also get their configuration and data rows, both looked up by ref id.
		if (formQuestion.getType().equals("DR")) {
			formQuestion.getDRConfigs().addAll(DRConfigTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(formQuestion.getRefId()));
			formQuestion.getDRData().addAll(DRDataTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByRefId(formQuestion.getRefId()));
		}
		// Every question, whatever its type, gets its item list from FormQuestionItemTableAdapter.
		formQuestion.getQuestions().addAll(FormQuestionItemTableAdapter.getInstance(mContext).getAnswers(formQuestion.getId()));
		return formQuestion;
	}

}
