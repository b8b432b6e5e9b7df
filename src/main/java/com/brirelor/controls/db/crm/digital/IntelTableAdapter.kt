/*
 * Keeps intel records in the intels table behind the app's content provider. Intel objects are
 * written as ContentValues and rebuilt from cursor rows in getItemCursor. Rows are added in bulk
 * or one at a time, read or counted by group, and removed either by id within a group or all at
 * once. The table has no primary key, so the same id can be stored more than once, which is why
 * the group query collapses rows on group and id. A single adapter is cached in the companion
 * object and holds the application context.
 */
package com.brirelor.controls.db.crm.digital

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.brirelor.objects.crm.intel.Intel

class IntelTableAdapter private constructor(private val context: Context) {

	private val contentUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)

	/**
	 * Builds one row per list entry with the same eight columns as the single-item add, and
	 * returns the count that bulkInsert reports.
	 */
	fun add(items: ArrayList<Intel>): Int {

		val values = Array(items.size) {
			val item = items[it]

			ContentValues().apply {
				put(COL_ID, item.id)
				put(COL_TITLE, item.title)
				put(COL_STATUS, item.status)
				put(COL_TYPE, item.type)
				put(COL_PASSWORD, item.password)
				put(COL_STEP2_TYPE, item.step2Type)
				put(COL_CREATED_DATE, item.createdDate)
				put(COL_GROUP_ID, item.groupId)
			}
		}

		return context.contentResolver.bulkInsert(contentUri, values)
	}

	fun add(item: Intel) {
		val values = ContentValues().apply {
			put(COL_ID, item.id)
			put(COL_TITLE, item.title)
			put(COL_STATUS, item.status)
			put(COL_TYPE, item.type)
			put(COL_PASSWORD, item.password)
			put(COL_STEP2_TYPE, item.step2Type)
			put(COL_CREATED_DATE, item.createdDate)
			put(COL_GROUP_ID, item.groupId)
		}

		// Unlike the bulk add, this returns nothing to the caller.
		context.contentResolver.insert(
			contentUri,
			values
		)
	}

	fun clear(): Boolean {
		return context.contentResolver.delete(contentUri, null, null) > 0
	}

	fun delete(id: Long, groupId: Long): Boolean {
		// Both conditions must match, so delete(5, 2) builds "id=5 AND group_id=2" and leaves rows
		// with id 5 in other groups untouched.
		val where = StringBuilder()
			.append(COL_ID).append("=").append(id)
			.append(" ")
			.append("AND")
			.append(" ")
			.append(COL_GROUP_ID)
			.append("=").append(groupId)

		return context.contentResolver.delete(contentUri, where.toString(), null) > 0
	}

	fun getByGroupId(groupId: Long, status: Int): ArrayList<Intel> {
		val items = ArrayList<Intel>()

		// The GROUP BY clause is appended to the selection to drop duplicate rows
		val selection = StringBuilder()
			.append(COL_GROUP_ID).append("=")
			.append(groupId)
			.append(" ")
			.append("AND")
			.append(" ")
			.append(COL_STATUS).append("=")
			.append(status)
			.append(" ")
			.append("GROUP BY ")
			.append(COL_GROUP_ID).append(",")
			.append(COL_ID)

		// For groupId 3 and status 1, the selection reads "group_id=3 AND status=1 GROUP BY
		// group_id,id", and the result is sorted by title.
		val cursor = context.contentResolver.query(
			contentUri,
			null,
			selection.toString(),
			null,
			COL_TITLE
		)

		cursor!!.run {
			while (moveToNext())
				items.add(getItemCursor(this))

			close()
		}

		return items
	}

	/**
	 * Counts every row in the group with no status filter and no collapsing of repeated ids, so
	 * the result can exceed the size of the list that getByGroupId returns.
	 */
	fun getCount(groupId: Long): Int {
		val projection = arrayOf("count(*) as RECORD_COUNT")

		val selection = StringBuilder()
			.append(COL_GROUP_ID).append("=")
			.append(groupId)

		val cursor = context.contentResolver.query(
			contentUri,
			projection,
			selection.toString(),
			null,
			null
		)

		var count = 0

		cursor!!.run {
			if (moveToFirst())
				count = getInt(getColumnIndex("RECORD_COUNT"))

			close()
		}

		return count
	}

	/**
	 * Columns are found by name, so the cursor must include all eight of them; with a narrower
	 * projection, getColumnIndex would return -1 for the missing ones.
	 */
	private fun getItemCursor(cursor: Cursor): Intel {
		return Intel().apply {
			id = cursor.getLong(cursor.getColumnIndex(COL_ID))
			title = cursor.getString(cursor.getColumnIndex(COL_TITLE))
			status = cursor.getInt(cursor.getColumnIndex(COL_STATUS))
			type = cursor.getString(cursor.getColumnIndex(COL_TYPE))
			password = cursor.getString(cursor.getColumnIndex(COL_PASSWORD))
			step2Type = cursor.getString(cursor.getColumnIndex(COL_STEP2_TYPE))
			createdDate = cursor.getLong(cursor.getColumnIndex(COL_CREATED_DATE))
			groupId = cursor.getLong(cursor.getColumnIndex(COL_GROUP_ID))
		}
	}

	companion object {

		const val TABLE_NAME = "intels"
		const val COL_ID = "id"
		const val COL_TITLE = "title"
		const val COL_STATUS = "status"
		const val COL_TYPE = "intel_type"
		const val COL_GROUP_ID = "group_id"
		const val COL_PASSWORD = "intel_pw"
		const val COL_STEP2_TYPE = "step2_type"
		const val COL_CREATED_DATE = "created_date"

		const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME " +
			"($COL_ID integer, " +
			"$COL_TITLE text, " +
			"$COL_STATUS integer, " +
			"$COL_TYPE text, " +
			"$COL_PASSWORD text, " +
			"$COL_STEP2_TYPE text, " +
			"$COL_CREATED_DATE integer, " +
			"$COL_GROUP_ID integer)"

		private var instance: IntelTableAdapter? = null

		@JvmStatic
		fun getInstance(context: Context): IntelTableAdapter {
			return instance ?: IntelTableAdapter(context.applicationContext).also {
				instance = it
			}
		}
	}
}
