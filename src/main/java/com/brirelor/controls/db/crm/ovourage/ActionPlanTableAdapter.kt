/*
 * Stores and reads action plan records in the checklist_action_plan table through the app's
 * content provider. Each write flattens an ActionPlan into a ContentValues with one entry per
 * column. Each read turns cursor rows back into ActionPlan objects through the shared
 * getItemCursor mapper, so the companion's column constants are the contract for both directions.
 * Callers get the one shared adapter from getInstance, and every method builds the same table URI
 * from ContentProviderDB.CONTENT_URI and TABLE_NAME. Booleans are stored as integer flags: they
 * are written as 1 or 0 and read back as true only when the value is exactly 1.
 */
package com.brirelor.controls.db.crm.ovourage

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

import com.brirelor.objects.crm.ActionPlan

/**
 * The constructor is private, so instances come only from getInstance. That method passes the
 * application context, so the static instance never holds an Activity.
 */
class ActionPlanTableAdapter private constructor(private val context: Context) {

    /**
     * Inserts one row per item in a single bulkInsert call and returns the row count the resolver
     * reports. The loop fills every array slot, so requireNoNulls always passes and only yields
     * the non-null array type. An empty list sends an empty array and inserts nothing. For
     * example, three plans become ContentValues at indexes 0, 1 and 2, sent in one provider call.
     */
    fun add(items: List<ActionPlan>): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)

        val valuess = arrayOfNulls<ContentValues>(items.count())

        for (i in items.indices) {
            val item = items[i]
            val values = ContentValues()
            values.put(COL_OVOURAGE_ID, item.ovourageId)
            values.put(COL_STRUCTURE_ID, item.structId)
            values.put(COL_ID, item.id)
            values.put(COL_ITEM_ID, item.itemId)
            values.put(COL_ITEM_COMMENT, item.checkingItemComment)
            values.put(COL_ITEM_STATUS, item.checkingItemStatus)
            values.put(COL_ITEM_PIC1, item.checkingItemPicture1)
            values.put(COL_ITEM_PIC2, item.checkingItemPicture2)
            values.put(COL_ITEM_CREATOR_ID, item.checkingItemCreatorId)
            values.put(COL_ITEM_CREATOR, item.checkingItemCreator)
            values.put(COL_CHECKPOINT_NAME, item.checkpointName)
            values.put(COL_CHECKPOINT_CAT_NAME, item.checkPointCatName)
            values.put(COL_ITEM_TEXT, item.itemText)
            values.put(COL_DATE, item.date)
            values.put(COL_PLACE_TYPE, item.placeType)
            values.put(COL_PICTURE, item.picture)
            values.put(COL_SOLUTION_ID, item.solutionId)
            values.put(COL_DEADLINE, item.deadline)
            values.put(COL_COMMENT, item.comment)
            // Booleans go in as 1 or 0 because the column is integer, and getItemCursor treats any
            // value other than 1 as false.
            values.put(COL_IS_ESCALADE, if (item.isEscalade) 1 else 0)
            values.put(COL_IS_CLOSE, if (item.isClose) 1 else 0)
            values.put(COL_DATE_UPDATED, item.dateUpdated)
            values.put(COL_TEAM_ID, item.teamId)
            valuess[i] = values
        }

        return context.contentResolver.bulkInsert(uri, valuess.requireNoNulls())
    }

    /**
     * Rewrites every column of the rows whose id equals item.id and returns how many rows the
     * resolver reports changed. It never inserts, so an id with no row yields 0. The schema
     * declares no key on id, so if the same id was added twice, both rows are overwritten.
     */
    fun update(item: ActionPlan): Int {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        val values = ContentValues()
        values.put(COL_OVOURAGE_ID, item.ovourageId)
        values.put(COL_STRUCTURE_ID, item.structId)
        values.put(COL_ID, item.id)
        values.put(COL_ITEM_ID, item.itemId)
        values.put(COL_ITEM_COMMENT, item.checkingItemComment)
        values.put(COL_ITEM_STATUS, item.checkingItemStatus)
        values.put(COL_ITEM_PIC1, item.checkingItemPicture1)
        values.put(COL_ITEM_PIC2, item.checkingItemPicture2)
        values.put(COL_ITEM_CREATOR_ID, item.checkingItemCreatorId)
        values.put(COL_ITEM_CREATOR, item.checkingItemCreator)
        values.put(COL_CHECKPOINT_NAME, item.checkpointName)
        values.put(COL_CHECKPOINT_CAT_NAME, item.checkPointCatName)
        values.put(COL_ITEM_TEXT, item.itemText)
        values.put(COL_DATE, item.date)
        values.put(COL_PLACE_TYPE, item.placeType)
        values.put(COL_PICTURE, item.picture)
        values.put(COL_SOLUTION_ID, item.solutionId)
        values.put(COL_DEADLINE, item.deadline)
        values.put(COL_COMMENT, item.comment)
        values.put(COL_IS_ESCALADE, if (item.isEscalade) 1 else 0)
        values.put(COL_IS_CLOSE, if (item.isClose) 1 else 0)
        values.put(COL_DATE_UPDATED, item.dateUpdated)
        values.put(COL_TEAM_ID, item.teamId)
        // The id is written into the selection text as a number, so no selection arguments are
        // passed.
        return context.contentResolver.update(uri, values, "$COL_ID=${item.id}", null)
    }

    /**
     * A null selection matches every row, so this empties the table. It returns true only when at
     * least one row was removed, so clearing an already empty table returns false.
     */
    fun clear(): Boolean {
        return context.contentResolver.delete(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME), null, null) > 0
    }

    /**
     * Removes every plan of the given ovourage, whatever its structure or close state; false means
     * no row matched.
     */
    fun remove(ovourageId: Long): Boolean {
        val selection = "$COL_OVOURAGE_ID=$ovourageId"

        return context.contentResolver.delete(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME), selection, null) > 0
    }

    /**
     * Returns the plans whose date_updated is above 0. Rows holding 0 or NULL there are left out,
     * because NULL never satisfies an SQL comparison. No sort order is given, so rows come in
     * whatever order the provider returns.
     */
    fun getUpdatedActionPlan(): ArrayList<ActionPlan> {
        val result = arrayListOf<ActionPlan>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)

        val cursor = context.contentResolver.query(uri, null, "$COL_DATE_UPDATED>0", null, null)
        while (cursor!!.moveToNext()) {
            result.add(getItemCursor(cursor))
        }
        cursor.close()
        return result
    }

    /**
     * Returns only open plans of one ovourage and structure. Rows with is_close 1 are filtered out
     * by the query, so a plan saved as closed through update disappears from later calls.
     */
    fun get(ovourageId: Long, structureId: Long): ArrayList<ActionPlan> {
        val result = arrayListOf<ActionPlan>()
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)

        val cursor = context.contentResolver.query(uri, null, "$COL_OVOURAGE_ID=$ovourageId AND $COL_STRUCTURE_ID=$structureId AND $COL_IS_CLOSE=0", null, null)
        while (cursor!!.moveToNext()) {
            result.add(getItemCursor(cursor))
        }
        cursor.close()
        return result
    }

    /**
     * Finds the plan linked to a checklist item through item_id and returns the first matching
     * row, or null when none matches. If several rows share the item id, which one comes first is
     * not fixed, since no sort order is given.
     */
    fun getByItemId(itemId: Long): ActionPlan? {
        val uri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)
        var ret: ActionPlan? = null
        val cursor = context.contentResolver.query(uri, null, "$COL_ITEM_ID=$itemId", null, null)
        if (cursor!!.moveToFirst()) {
            ret = getItemCursor(cursor)
        }
        cursor.close()
        return ret
    }

    /**
     * Maps the current cursor row to a new ActionPlan, looking each column up by name. The caller
     * must have positioned the cursor on a row and remains responsible for moving and closing it.
     */
    private fun getItemCursor(cursor: Cursor): ActionPlan {
        val ret = ActionPlan()
        ret.ovourageId = cursor.getLong(cursor.getColumnIndex(COL_OVOURAGE_ID))
        ret.structId = cursor.getLong(cursor.getColumnIndex(COL_STRUCTURE_ID))
        ret.id = cursor.getLong(cursor.getColumnIndex(COL_ID))
        ret.itemId = cursor.getLong(cursor.getColumnIndex(COL_ITEM_ID))
        ret.checkingItemComment = cursor.getString(cursor.getColumnIndex(COL_ITEM_COMMENT))
        ret.checkingItemStatus = cursor.getInt(cursor.getColumnIndex(COL_ITEM_STATUS))
        ret.checkingItemPicture1 = cursor.getString(cursor.getColumnIndex(COL_ITEM_PIC1))
        ret.checkingItemPicture2 = cursor.getString(cursor.getColumnIndex(COL_ITEM_PIC2))
        ret.checkingItemCreator = cursor.getString(cursor.getColumnIndex(COL_ITEM_CREATOR))
        ret.checkingItemCreatorId = cursor.getLong(cursor.getColumnIndex(COL_ITEM_CREATOR_ID))
        ret.checkpointName = cursor.getString(cursor.getColumnIndex(COL_CHECKPOINT_NAME))
        ret.checkPointCatName = cursor.getString(cursor.getColumnIndex(COL_CHECKPOINT_CAT_NAME))
        ret.itemText = cursor.getString(cursor.getColumnIndex(COL_ITEM_TEXT))
        ret.date = cursor.getLong(cursor.getColumnIndex(COL_DATE))
        ret.placeType = cursor.getString(cursor.getColumnIndex(COL_PLACE_TYPE))
        ret.picture = cursor.getString(cursor.getColumnIndex(COL_PICTURE))
        ret.isEscalade = cursor.getInt(cursor.getColumnIndex(COL_IS_ESCALADE)) == 1
        ret.solutionId = cursor.getLong(cursor.getColumnIndex(COL_SOLUTION_ID))
        ret.isClose = cursor.getInt(cursor.getColumnIndex(COL_IS_CLOSE)) == 1
        ret.dateUpdated = cursor.getLong(cursor.getColumnIndex(COL_DATE_UPDATED))
        ret.comment = cursor.getString(cursor.getColumnIndex(COL_COMMENT))
        ret.deadline = cursor.getLong(cursor.getColumnIndex(COL_DEADLINE))
        ret.teamId = cursor.getLong(cursor.getColumnIndex(COL_TEAM_ID))

        return ret
    }

    companion object {
        /**
         * The writes, the reads and CREATE_TABLE all use these names. Renaming a constant changes
         * the column name in all three at once, but tables already created on a device keep the
         * old name.
         */
        const val TABLE_NAME = "checklist_action_plan"

        const val COL_OVOURAGE_ID = "ovourage_id"
        const val COL_STRUCTURE_ID = "struct_id"
        const val COL_ID = "id"
        const val COL_ITEM_ID = "item_id"
        const val COL_ITEM_COMMENT = "item_comment"
        const val COL_ITEM_STATUS = "item_status"
        const val COL_ITEM_PIC1 = "item_pic1"
        const val COL_ITEM_PIC2 = "item_pic2"
        const val COL_ITEM_CREATOR_ID = "item_creator_id"
        const val COL_ITEM_CREATOR = "item_creator"
        const val COL_CHECKPOINT_NAME = "checkpoint_name"
        const val COL_CHECKPOINT_CAT_NAME = "checkpoint_cat_name"
        const val COL_ITEM_TEXT = "item_text"
        const val COL_DATE = "plan_date"
        const val COL_PLACE_TYPE = "place_type"
        const val COL_PICTURE = "picture"
        const val COL_IS_ESCALADE = "is_escalade"
        const val COL_SOLUTION_ID = "solution_id"
        const val COL_IS_CLOSE = "is_close"
        const val COL_DATE_UPDATED = "date_updated"
        const val COL_COMMENT = "comment"
        const val COL_DEADLINE = "dealine"
        /**
         * The team id is kept in the column named user_id, and raw SQL against this table must use
         * that name.
         */
        const val COL_TEAM_ID = "user_id"

        /**
         * Declares no primary key or unique constraint, so nothing in the table rejects a repeated
         * id. Because of IF NOT EXISTS, running it where the table already exists leaves the old
         * columns unchanged.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COL_OVOURAGE_ID + " integer, " +
                    COL_STRUCTURE_ID + " integer, " +
                    COL_ID + " integer, " +
                    COL_ITEM_ID + " integer, " +
                    COL_ITEM_COMMENT + " text, " +
                    COL_ITEM_STATUS + " integer, " +
                    COL_ITEM_PIC1 + " text, " +
                    COL_ITEM_PIC2 + " text, " +
                    COL_ITEM_CREATOR_ID + " text, " +
                    COL_ITEM_CREATOR + " text, " +
                    COL_CHECKPOINT_NAME + " text, " +
                    COL_CHECKPOINT_CAT_NAME + " text, " +
                    COL_ITEM_TEXT + " text, " +
                    COL_DATE + " integer, " +
                    COL_PLACE_TYPE + " text, " +
                    COL_IS_ESCALADE + " integer, " +
                    COL_SOLUTION_ID + " integer, " +
                    COL_DEADLINE + " integer, " +
                    COL_COMMENT + " text, " +
                    COL_IS_CLOSE + " integer, " +
                    COL_DATE_UPDATED + " integer, " +
                    COL_TEAM_ID + " integer, " +
                    COL_PICTURE + " text)"


        private var instance: ActionPlanTableAdapter? = null

        /**
         * Creates the adapter on the first call and returns the same one afterwards. The context
         * of later calls is ignored, and only the application context of the first call is kept.
         */
        @JvmStatic
        fun getInstance(context: Context): ActionPlanTableAdapter {

            if (instance == null) {
                instance = ActionPlanTableAdapter(context.applicationContext)
            }

            return instance!!
        }
    }
}
