/*
 * Holds the table name, column names and CREATE statement of the ovourage_struct table, one row
 * per structure node of an ouvrage, linked to its parent node by parent_id. It has no methods, so
 * callers use these constants to build their own queries. The ordre column is an integer and
 * lordre is text, so the two orderings compare differently when sorted.
 */
package com.brirelor.controls.db.crmclient.forms;

/**
 * The ovourage_struct table of the client database: one row per structure node of an ouvrage.
 */
public class OvourageStructTableAdapter {
	
	public static final String TABLE_NAME = "ovourage_struct";
	public static String COL_NAME = "name";
	public static String COL_STRUCT_ITEM_ID = "item_id";
	public static String COL_OVOURAGE_ID = "ovourage_id";
	public static String COL_CLIENT_ID = "client_id";
	public static String COL_LEVEL = "struct_level";
	public static String COL_ORDER = "ordre";
	public static String COL_PICTURE = "picture";
	public static String COL_LORDRE = "lordre";
	public static String COL_PARENT_ID = "parent_id";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_NAME + " text, " + COL_STRUCT_ITEM_ID + " integer," 
	+ COL_OVOURAGE_ID + " integer, " 
	+ COL_CLIENT_ID + " integer, " 
	+ COL_LEVEL + " integer, " 
	+ COL_ORDER + " integer, "
	+COL_PICTURE + " text, "
	+COL_LORDRE + " text, "
	+COL_PARENT_ID + " integer)";
	
}
