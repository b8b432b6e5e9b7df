/*
 * Room entity and Gson model for one row of consignation_instance, tying an instance to its
 * structure level, equipment, category, sub-category, ouvrage and question item ids, along with
 * names, code, localisation and the lequip string. Integer fields default to -1 and strings to an
 * empty string when the source omits them, except equipName, which must be set before it is read.
 * Column names come from the companion constants, and some of them reuse the JSON key spelling
 * instead of the snake_case used for the others.
 */
package com.brirelor.controls.db.crm.consignation.entity

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = ConsignationsInstance.CONSIGNATION_INSTANCE_TABLE_NAME)
class ConsignationsInstance {

    /**
     * Room assigns the key on insert while id is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    /**
     * Remains -1 when the JSON has no InstanceId key.
     */
    @ColumnInfo(name = INSTANCE_ID_COL)
    @SerializedName("InstanceId")
    var instanceId: Int = -1


    /**
     * ID niveau
     */
    @ColumnInfo(name = STRUCT_ITEM_ID_COL)
    @SerializedName("StructItemId")
    var structItemid: Int = -1

    @ColumnInfo(name = EQUIP_ID_COL)
    @SerializedName("EquipId")
    var equipId: Int = -1

    @ColumnInfo(name = CAT_SOUS_EQUIP_ID_COL)
    @SerializedName("CatSousEquipId")
    var catSousEquipId: Int = -1

    @ColumnInfo(name = CAT_EQUIP_ID_COL)
    @SerializedName("CatEquipId")
    var catEquipId: Int = -1

    @ColumnInfo(name = CAT_SOUS_EQUIP_NAME_COL)
    @SerializedName("CatSousEquipName")
    var catSousEquipName: String = ""

    @ColumnInfo(name = CAT_EQUIP_NAME_COL)
    @SerializedName("CatEquipName")
    var catEquipName: String = ""

    @ColumnInfo(name = INSTANCE_CODE_COL)
    @SerializedName("InstanceCode")
    var instanceCode: String = ""

    /**
     * Its JSON key is lowercase, unlike the capitalized keys of the other fields.
     */
    @ColumnInfo(name = LOCALISATION_COL)
    @SerializedName("localisation")
    var localisation: String = ""


    /**
     * Lateinit with no default, so an unset value throws on access instead of yielding an empty
     * string.
     */
    @ColumnInfo(name = EQUIP_NAME_COL)
    @SerializedName("EquipName")
    lateinit var equipName: String


    /**
     * ID Ouvrage
     */
    @ColumnInfo(name = OVOURAGE_ID)
    @SerializedName("OuvrageId")
    var ovourageId: Int = -1

    /**
     * Id Item Question
     */
    @ColumnInfo(name = EQUIP_QITEM_ID_COL)
    @SerializedName("EquipQItemId")
    var equipQItemId: Int = -1

    /**
     * string de sous structiteme id
     */

    @ColumnInfo(name = LEQUIP_COL)
    @SerializedName("lequip")
    var lequip: String = ""

    /**
     * Column names used by the ColumnInfo annotations above.
     */
    companion object {
        // Table name
        const val CONSIGNATION_INSTANCE_TABLE_NAME = "consignation_instance"

        //Columns Name

        const val INSTANCE_ID_COL = "instance_id"
        const val STRUCT_ITEM_ID_COL = "struct_item_id"
        const val EQUIP_ID_COL = "equip_id"
        /**
         * This column has a trailing underscore, so queries on this table must use equip_name_ and
         * not the equip_name column of consignation_equipment.
         */
        const val EQUIP_NAME_COL = "equip_name_"
        const val CAT_SOUS_EQUIP_ID_COL = "cat_sous_equip_id"
        const val CAT_SOUS_EQUIP_NAME_COL = "cat_sous_equip_name"
        const val CAT_EQUIP_ID_COL = "cat_equip_id"
        const val CAT_EQUIP_NAME_COL = "cat_equip_name"
        const val INSTANCE_CODE_COL = "instance_code"
        /**
         * Same spelling as the JSON key of the localisation field.
         */
        const val LOCALISATION_COL = "localisation"
        /**
         * OuvrageId
         */
        const val OVOURAGE_ID = "OuvrageId"

        /**
         * EquipQItemId
         */

        const val EQUIP_QITEM_ID_COL = "EquipQItemId"

        /**
         * Column for the lequip string, keeping the JSON key as its name.
         */
        const val LEQUIP_COL = "lequip"
    }
}
