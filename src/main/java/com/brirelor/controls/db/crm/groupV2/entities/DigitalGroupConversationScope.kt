/*
 * Stores one entry of a conversation's scope, linking a ConverId and GroupeId to an AnnuaireId and
 * its name. Rows carry a locally generated key and no unique constraint, so the same link can be
 * inserted more than once.
 */
package com.brirelor.controls.db.crm.groupV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = DigitalGroupConversationScope.DIGITAL_GROUP_CONVERSATION_SCOPE_TABLE_NAME)
class DigitalGroupConversationScope {
    companion object {
        const val DIGITAL_GROUP_CONVERSATION_SCOPE_TABLE_NAME = "digital_group_conversation_scope"

        const val CONVER_ID_COL = "ConverId"
        const val GROUP_ID_COL = "GroupeId"
        const val ID_COL = "AnnuaireId"
        const val NAME_COL = "AnnuaireName"
    }

    /**
     * Left null on new objects, so SQLite assigns the next key on insert; it has no Gson name, so
     * JSON never sets it.
     */
    @PrimaryKey(autoGenerate = true)
    var gId : Int? = null

    @ColumnInfo(name = GROUP_ID_COL)
    @SerializedName(GROUP_ID_COL)
    var groupId : Int? = null

    @ColumnInfo(name = CONVER_ID_COL)
    @SerializedName(CONVER_ID_COL)
    var converId : Int? = null

    @ColumnInfo(name = ID_COL)
    @SerializedName(ID_COL)
    var id : Int? = null

    @ColumnInfo(name = NAME_COL)
    @SerializedName(NAME_COL)
    var name : String? = ""
}
