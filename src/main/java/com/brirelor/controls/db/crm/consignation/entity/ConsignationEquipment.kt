/*
 * Room entity and Gson model for one equipment row in consignation_equipment, mapping each field
 * both to a JSON key through SerializedName and to a column through the companion constants. Ids
 * default to -1 and names to an empty string, so fields missing from the JSON keep those values.
 */
package com.brirelor.controls.db.crm.consignation.entity

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = ConsignationEquipment.CONSIGNATION_EQUIPMENT_TABLE_NAME)
class ConsignationEquipment {

    /**
     * With autoGenerate, leaving id at 0 makes Room assign a fresh key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = EQUIP_ID_COL)
    @SerializedName("EquipId")
    var equipId: Int = -1

    @ColumnInfo(name = EQUIP_NAME_COL)
    @SerializedName("EquipName")
    var equipName: String = ""

    @ColumnInfo(name = CAT_SOUS_EQUIP_ID_COL)
    @SerializedName("CatSousEquipId")
    var catSousEquipId: Int = -1

    /**
     * Has no default, so reading it before Gson or Room has set it throws
     * UninitializedPropertyAccessException.
     */
    @ColumnInfo(name = CAT_SOUS_EQUIP_NAME_COL)
    @SerializedName("CatSousEquipName")
    lateinit var catSousEquipName: String

    @ColumnInfo(name = CAT_EQUIP_ID_COL)
    @SerializedName("CatEquipId")
    var catEquipId: Int = -1

    @ColumnInfo(name = CAT_EQUIP_NAME_COL)
    @SerializedName("CatEquipName")
    var catEquipName: String = ""

    /**
     * Stays false unless the JSON or the stored row sets it.
     */
    @ColumnInfo(name = EQUIP_IS_SCAN)
    @SerializedName("EquipIsScan")
    var equipIsScan: Boolean = false

    companion object {
        // Table name
        const val CONSIGNATION_EQUIPMENT_TABLE_NAME = "consignation_equipment"

        //Columns Name
        const val EQUIP_ID_COL = "equip_id"
        const val EQUIP_NAME_COL = "equip_name"
        const val CAT_SOUS_EQUIP_ID_COL = "cat_sous_equip_id"
        const val CAT_SOUS_EQUIP_NAME_COL = "cat_sous_equip_name"
        const val CAT_EQUIP_ID_COL = "cat_equip_id"
        const val CAT_EQUIP_NAME_COL = "cat_equip_name"
        const val EQUIP_IS_SCAN = "equip_is_scan"
    }
}
