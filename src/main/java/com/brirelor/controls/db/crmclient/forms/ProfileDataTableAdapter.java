/*
 * Holds the table and column names and the CREATE statement of a key/value profile store, one row
 * per user key.
 */
package com.brirelor.controls.db.crmclient.forms;

/**
 * Key/value profile store, one row per (user, key) pair.
 */
public class ProfileDataTableAdapter {

    public static String COL_USER_ID = "user_id", COL_KEY = "user_key", COL_VALUE = "user_value";
    public static final String TABLE_NAME = "profile_data";
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COL_USER_ID + " integer, "
            + COL_KEY + " text, "
            + COL_VALUE + " text"
            + ")";
}
