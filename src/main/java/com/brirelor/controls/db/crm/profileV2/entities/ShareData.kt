/*
 * Room table share_data holding entries parsed from JSON whose keys match the column names, plus a
 * local checked flag that defaults to false.
 */
package com.brirelor.controls.db.crm.profileV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = ShareData.SHARE_DATA_TABLE_NAME)
class ShareData {

    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @SerializedName(ACCESS_ID_COL)
    @ColumnInfo(name = ACCESS_ID_COL)
    var accessId: Int? = null

    @SerializedName(ANNUAIRE_NAME_COL)
    @ColumnInfo(name = ANNUAIRE_NAME_COL)
    var annuaireName: String? = ""

    @SerializedName(ROLE_TITLE_COL)
    @ColumnInfo(name = ROLE_TITLE_COL)
    var roleTitle: String? = ""

    /**
     * Defaults to -1, so a JSON object without RoleOrder still yields -1 rather than null, which
     * keeps it apart from a parsed 0.
     */
    @SerializedName(ROLE_ORDER_COL)
    @ColumnInfo(name = ROLE_ORDER_COL)
    var roleOrder: Int? = -1

    @SerializedName(CHECKED_COL)
    @ColumnInfo(name = CHECKED_COL)
    var checked :Boolean? = false

    companion object {
        const val SHARE_DATA_TABLE_NAME :String = "share_data"

        /**
         * This key is all lowercase, unlike the others, and Gson matches keys case-sensitively.
         */
        const val ACCESS_ID_COL = "accessid"
        const val ANNUAIRE_NAME_COL = "AnnuaireName"
        const val ROLE_TITLE_COL = "RoleTitle"
        const val ROLE_ORDER_COL = "RoleOrder"

        const val CHECKED_COL = "checked"
    }
}
