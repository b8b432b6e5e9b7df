/*
 * Room entity for the contact_ext table that Gson can also fill from JSON, since each field's JSON
 * key equals its column name. ContactExtDAO sorts and counts on the ContactTypeId column declared
 * here.
 */
package com.brirelor.controls.db.crm.profileV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Entity(tableName = ContactExt.CONTACT_EXT_TABLE_NAME)
class ContactExt: Serializable {

    /**
     * Room assigns the key on insert when it is 0, so a replace-insert of a fresh object adds a
     * row rather than overwriting one.
     */
    @PrimaryKey(autoGenerate = true) var id: Int = 0

    @SerializedName(ANNUAIRE_ID_COL)
    @ColumnInfo(name = ANNUAIRE_ID_COL)
    var anuaireId: Int? = null

    /**
     * Gson accepts either ContactExtId or contactid as the JSON key for this field.
     */
    @SerializedName(value = CONTACT_EXT_ID_COL, alternate = ["contactid"])
    @ColumnInfo(name = CONTACT_EXT_ID_COL)
    var contactExtId: Int? = null

    @SerializedName(CONTACT_EXT_VERSION_COL)
    @ColumnInfo(name = CONTACT_EXT_VERSION_COL)
    var contactExtVersion: Int? = null

    @SerializedName(CONTACT_TYPE_ID_COL)
    @ColumnInfo(name = CONTACT_TYPE_ID_COL)
    var contactTypeId: Int? = null

    @SerializedName(CONTACT_TYPE_TITLE_COL)
    @ColumnInfo(name = CONTACT_TYPE_TITLE_COL)
    var contactTypeTitle: String? = ""

    @SerializedName(CONTACT_EXT_TITLE_COL)
    @ColumnInfo(name = CONTACT_EXT_TITLE_COL)
    var contactExtTitle: String? = ""

    /**
     * Gson likewise reads ContactExtCode or contactcode; when a JSON object carries both, the
     * value parsed last wins.
     */
    @SerializedName(
            value = CONTACT_EXT_CODE_COL,
            alternate = ["contactcode"]
    )
    @ColumnInfo(name = CONTACT_EXT_CODE_COL)
    var contactExtCode: String? = ""

    companion object {
        const val CONTACT_EXT_TABLE_NAME = "contact_ext"

        const val ANNUAIRE_ID_COL = "AnnuaireId"
        const val CONTACT_EXT_ID_COL = "ContactExtId"
        const val CONTACT_EXT_VERSION_COL = "ContactExtVersion"
        const val CONTACT_TYPE_ID_COL = "ContactTypeId"
        const val CONTACT_TYPE_TITLE_COL = "ContactTypeTitle"
        const val CONTACT_EXT_TITLE_COL = "ContactExtTitle"
        const val CONTACT_EXT_CODE_COL = "ContactExtCode"
    }

}
