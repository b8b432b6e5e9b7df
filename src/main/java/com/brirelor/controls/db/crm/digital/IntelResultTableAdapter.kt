/*
 * Stores and reads per-question response rows in the intel_results table through the app's content
 * provider, at a URI made from ContentProviderDB.CONTENT_URI plus the table name. Writes turn
 * IntelResponse fields into ContentValues. Reads turn each cursor row back into an IntelResponse
 * via getItemCursor. A single adapter is cached in the companion object and holds the application
 * context.
 */
package com.brirelor.controls.db.crm.digital

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.brirelor.objects.crm.intel.IntelResponse

class IntelResultTableAdapter private constructor(private val context: Context) {

	private val contentUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, TABLE_NAME)

	/**
	 * Builds one row per item by index and returns the count that bulkInsert reports; an empty
	 * list produces an empty array.
	 */
	fun add(items: ArrayList<IntelResponse>): Int {
		val values = Array(items.size) {
			val item = items[it]
			ContentValues().apply {
				put(COL_ID, item.responseId)
				put(COL_TITLE, item.response)
				put(COL_QUESTION_ID, item.questionId)
				put(COL_VALUE, item.avg)
			}
		}

		return context.contentResolver.bulkInsert(contentUri, values)
	}

	fun clear(): Boolean {
		// A null selection matches every row, so this empties the table; true means at least one
		// row was removed.
		return context.contentResolver.delete(contentUri, null, null) > 0
	}

	fun deleteByIntelId(intelId: Long): Boolean {

		// Removes the results of every question that belongs to the given intel
		val selection = StringBuilder()
			.append(COL_QUESTION_ID)
			.append(" IN (")
			.append(" SELECT ").append("id")
			.append(" FROM ").append("intel_questions")
			.append(" WHERE ")
			.append("intel_id")
			.append("=").append(intelId)
			.append(")")

		// For intelId 7 the selection is "intel_id IN ( SELECT id FROM intel_questions WHERE
		// intel_id=7)", where the outer intel_id is the column named by COL_QUESTION_ID.
		return context.contentResolver.delete(contentUri, selection.toString(), null) > 0
	}

	fun delete(id: Long): Boolean {

		val selection = StringBuilder()
			.append(COL_ID).append("=")
			.append(id)

		return context.contentResolver.delete(contentUri, selection.toString(), null) > 0
	}

	fun getByQuestionId(questionId: Long): ArrayList<IntelResponse> {
		val results = ArrayList<IntelResponse>()

		val selection = StringBuilder()
			.append(COL_QUESTION_ID).append("=")
			.append(questionId)

		// A null projection fetches every column, which getItemCursor needs because it looks each
		// one up by name; rows come back ordered by title.
		val cursor = context.contentResolver.query(
			contentUri,
			null,
			selection.toString(),
			null,
			COL_TITLE
		)

		cursor!!.run {
			while (moveToNext())
				results.add(getItemCursor(this))

			close()
		}

		return results
	}

	fun getCount(groupId: Long): Int {
		val projection = arrayOf("count(*) as RECORD_COUNT")

		val selection = StringBuilder()
			.append(COL_QUESTION_ID).append("=")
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
				// The count(*) value is read through its RECORD_COUNT alias; if no row comes back,
				// count stays 0.
				count = getInt(getColumnIndex("RECORD_COUNT"))

			close()
		}

		return count
	}

	private fun getItemCursor(cursor: Cursor): IntelResponse {
		return IntelResponse().apply {
			responseId = cursor.getLong(cursor.getColumnIndex(COL_ID))
			response = cursor.getString(cursor.getColumnIndex(COL_TITLE))
			questionId = cursor.getLong(cursor.getColumnIndex(COL_QUESTION_ID))
			avg = cursor.getFloat(cursor.getColumnIndex(COL_VALUE))
		}
	}

	companion object {

		const val TABLE_NAME = "intel_results"
		const val COL_QUESTION_ID = "intel_id"
		const val COL_ID = "id"
		const val COL_TITLE = "title"
		const val COL_VALUE = "itl_result"

		/**
		 * Here id is the primary key, so each response id can occur only once in the table.
		 */
		const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE_NAME " +
			"($COL_ID integer primary key, " +
			"$COL_TITLE text, " +
			"$COL_QUESTION_ID integer," +
			"$COL_VALUE real)"

		private var instance: IntelResultTableAdapter? = null

		@JvmStatic
		fun getInstance(context: Context): IntelResultTableAdapter {
			return instance ?: IntelResultTableAdapter(context.applicationContext).also {
				instance = it
			}
		}
	}
}
