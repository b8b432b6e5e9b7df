/*
 * Maps one history entry for an equipment instance to a Room table and to JSON read by Gson, with
 * a column and a serialized key per field. Each column name comes from a constant in the companion
 * object, while the Gson keys are written out as literals beside them. The only logic is the
 * itemColor getter, which reshapes the stored colour text whenever it is read.
 */
package com.brirelor.controls.db.crm.consignation.entity

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = EquipmentInstanceHistoric.EQUIPMENT_HISTORIC_TABLE_NAME)
class EquipmentInstanceHistoric {
    /**
     * Room fills this in on insert because autoGenerate is set and the value starts at 0, so rows
     * loaded from JSON never need their own key.
     */
    @PrimaryKey(autoGenerate = true)
    var generateId: Int = 0

    @SerializedName("ResponseId")
    @ColumnInfo(name = RESPONSE_ID_COL)
    var responseId: Int = 0

    @SerializedName("InstanceId")
    @ColumnInfo(name = INSTANCE_ID_COL)
    var instanceId: Int = -1

    @SerializedName("OuvrageFormId")
    @ColumnInfo(name = FORM_ID_COL)
    var formId: Int = 0

    @SerializedName("OuvrageId")
    @ColumnInfo(name = OVOURAGE_ID)
    var ovourageId: Int = -1

    @SerializedName("lequip")
    @ColumnInfo(name = LEQUIP_COL)
    var lequip: String = ""

    @SerializedName("EquipId")
    @ColumnInfo(name = EQUIP_ID_COL)
    var equipId: Int = 0

    @SerializedName("responsetext")
    @ColumnInfo(name = RESPONSE_TEXT_COL)
    var responseText: String = ""

    @SerializedName("responseboolean")
    @ColumnInfo(name = RESPONSE_BOOLEAN_COL)
    var responseboolean: Boolean = false

    @SerializedName("responsetitle")
    @ColumnInfo(name = RESPONSE_TITLE)
    var responseTitle: String = ""

    @SerializedName("OuvrageFormQuestTitle")
    @ColumnInfo(name = QUEST_TITLE_COL)
    var questTitle: String? = ""

    @SerializedName("creator")
    @ColumnInfo(name = CREATOR_COL)
    var creator: String? = ""

    @SerializedName("datecreation")
    @ColumnInfo(name = DATE_CREATION_COL)
    var dateCreation: Long = 0

    @SerializedName("EquipName")
    @ColumnInfo(name = EQUIP_NAME_COL)
    var equipName: String? = ""

    @SerializedName("OuvrageFormQItemColor")
    @ColumnInfo(name = ITEM_COLOR_COL)
    var itemColor: String? = ""
        get() {
            if (field != null && field!!.length > 0)
                return if (field!!.contains("#")) field else "#$field"
            else return ""
        }

    companion object {
        const val LEQUIP_COL = "lequip"
        const val EQUIP_ID_COL = "EquipId"
        const val FORM_ID_COL = "OuvrageFormId"
        const val OVOURAGE_ID = "OuvrageId"
        const val RESPONSE_TEXT_COL = "responsetext"
        const val RESPONSE_BOOLEAN_COL = "responseboolean"
        const val RESPONSE_TITLE = "responsetitle"
        const val QUEST_TITLE_COL = "OuvrageFormQuestTitle"
        const val EQUIPMENT_HISTORIC_TABLE_NAME = "equipment_historic"
        const val RESPONSE_ID_COL = "ResponseId"
        const val EQUIP_NAME_COL = "EquipName"
        const val CREATOR_COL = "creator"
        const val DATE_CREATION_COL = "datecreation"
        const val INSTANCE_ID_COL = "InstanceId"
        const val ITEM_COLOR_COL = "OuvrageFormQItemColor"

    }
}
