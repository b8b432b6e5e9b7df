/*
 * Room row of the emat_comment table holding a comment's author, date and text, plus record id,
 * line number, entity key code and entity code columns. Unlike the other entities, getData uses
 * fixed untranslated keys and reads non-null fields, so it needs neither the translation helper
 * nor !!.
 */
package com.brirelor.controls.db.emat.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = Message.COMMENT_TABLE_NAME)
class Message: BaseEntity() {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    /**
     * Nullable so Room can store a missing value; a newly built object starts at 0.
     */
    @ColumnInfo(name = RECORD_ID_COL)
    var recordId: Int? = 0

    @ColumnInfo(name = LINE_NUM_COL)
    var lineNum: Int? = 0

    /**
     * The column name differs from the property: created_by maps to name, just as created_date
     * maps to date below.
     */
    @ColumnInfo(name = CREATED_BY_COL)
    var name: String = ""

    @ColumnInfo(name = CREATED_DATE_COL)
    var date: String = ""

    @ColumnInfo(name = COMMENT_TEXT_COL)
    var comment: String = ""

    @ColumnInfo(name = ENTITY_KEY_CODE_COL)
    var entityKeyCode: String = ""

    @ColumnInfo(name = ENTITY_COL)
    var entity: String? = ""

    companion object {
        const val COMMENT_TABLE_NAME = "emat_comment"

        const val ENTITY_KEY_CODE_COL = "entity_key_code"
        const val RECORD_ID_COL = "record_id"
        const val LINE_NUM_COL = "line_num"
        const val CREATED_BY_COL = "created_by"
        const val CREATED_DATE_COL = "created_date"
        const val COMMENT_TEXT_COL = "comment_text"
        const val ENTITY_COL = "entity_code"
    }

    override fun getLengthFields(): Int {
        return this::class.java.declaredFields.size
    }

    override fun getData(): Map<String, String> {
        val data = mutableMapOf<String, String>()

        // Search positions are 0 for name, 1 for date and 2 for comment; the keys are literal, so
        // no translation lookup happens here.
        data["name"] = name
        data["date"] = date
        data["comment"] = comment

        return data
    }
}
