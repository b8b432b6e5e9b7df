package com.brirelor.controls.db.crmclient.forms;

/**
 * Links item ids to a form or question id; the question id column is named form_id in the table.
 */
public class QuestionLinkedProfileTableAdapter {
	public static final String TABLE_NAME = "question_linked_profile";

	public static String COL_QUESTION_ID = "form_id";
	public static String COL_ITEM_ID = "id";
	public static String COL_SECTION_TYPE = "section_type";

	/**
	 * The double space before text is harmless to SQLite.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" + COL_ITEM_ID + " integer, "
			+ COL_SECTION_TYPE + "  text," + COL_QUESTION_ID
			+ " integer default 0)";

}
