/*
 * Stores question items in the Room table profile_question_item, each parsed from JSON keys equal
 * to its column names. questId, qItemIdPere and responseGroupId are plain Int columns with no
 * declared foreign keys or indices, so Room enforces no link between rows. checked defaults to
 * false and sits in the same row as the server data.
 */
package com.brirelor.controls.db.crm.profileV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = ProfileQuestionItem.PROFILE_QUESTION_ITEM_TABLE_NAME)
class ProfileQuestionItem {
    /**
     * This local key is separate from qItemId, and several rows may carry the same qItemId because
     * no unique constraint is declared.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @SerializedName(QITEM_ID_COL)
    @ColumnInfo(name = QITEM_ID_COL)
    var qItemId: Int? = null

    @SerializedName(QUEST_ID_COL)
    @ColumnInfo(name = QUEST_ID_COL)
    var questId: Int? = null

    @SerializedName(QITEM_TEXT_COL)
    @ColumnInfo(name = QITEM_TEXT_COL)
    var qItemText: String? = ""

    @SerializedName(QITEM_VALUE_COL)
    @ColumnInfo(name = QITEM_VALUE_COL)
    var qValue: Int? = null

    @SerializedName(QITEM_ORDER_COL)
    @ColumnInfo(name = QITEM_ORDER_COL)
    var qOrder: Int? = null

    @SerializedName(QITEM_ID_PERE_COL)
    @ColumnInfo(name = QITEM_ID_PERE_COL)
    var qItemIdPere: Int? = null

    @SerializedName(QITEM_LABEL_COL)
    @ColumnInfo(name = QITEM_LABEL_COL)
    var qItemLabel: String? = ""

    @SerializedName(RESPONSE_GROUP_ID_COL)
    @ColumnInfo(name = RESPONSE_GROUP_ID_COL)
    var responseGroupId: Int? = null

    /**
     * The column name "checked" also appears in share_data, which is allowed because it belongs to
     * a different table.
     */
    @SerializedName(CHECKED_COL)
    @ColumnInfo(name = CHECKED_COL)
    var checked :Boolean? = false

    companion object {
        const val PROFILE_QUESTION_ITEM_TABLE_NAME: String = "profile_question_item"

        const val QUEST_ID_COL = "ProfileQuestId"
        const val QITEM_ID_COL = "ProfileQItemId"
        const val QITEM_TEXT_COL = "ProfileQItemText"
        const val QITEM_VALUE_COL = "ProfileQItemValue"
        const val QITEM_ORDER_COL = "ProfileQItemOrder"
        const val QITEM_ID_PERE_COL = "ProfileQItemIdPere"
        const val QITEM_LABEL_COL = "ProfileQItemLabel"
        const val RESPONSE_GROUP_ID_COL = "ResponseGroupeId"
        const val CHECKED_COL = "checked"
    }

}
