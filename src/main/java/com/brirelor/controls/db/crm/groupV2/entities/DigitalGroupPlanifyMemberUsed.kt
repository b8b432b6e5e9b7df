/*
 * Records that a member was used in a planify entry of a given season, along with that entry's
 * title, as a row of digital_group_planify_member_used filled by Gson from matching JSON keys.
 * There is no equals override, so instances compare by identity.
 */
package com.brirelor.controls.db.crm.groupV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = DigitalGroupPlanifyMemberUsed.DIGITAL_GROUP_PLANIFY_MEMBER_USED_TABLE_NAME)
class DigitalGroupPlanifyMemberUsed {
    companion object {
        const val DIGITAL_GROUP_PLANIFY_MEMBER_USED_TABLE_NAME = "digital_group_planify_member_used"
        const val ID_COL = "AnnuaireId"
        const val PLANIFY_ID_COL = "PlanifId"
        const val SEASON_ID_COL = "SaisonId"
        const val PLANIFY_TITLE_COL = "PlanifTitle"
    }

    @PrimaryKey(autoGenerate = true)
    var gId: Int? = null

    @ColumnInfo(name = ID_COL)
    @SerializedName("AnnuaireId")
    var id: Int? = null

    @ColumnInfo(name = PLANIFY_ID_COL)
    @SerializedName("PlanifId")
    var planifyId: Int? = null

    @ColumnInfo(name = SEASON_ID_COL)
    @SerializedName("SaisonId")
    var seasonId: Int? = null

    /**
     * It defaults to an empty string, which Gson keeps when the key is absent from the JSON but
     * replaces with null when the key is present with a null value.
     */
    @ColumnInfo(name = PLANIFY_TITLE_COL)
    @SerializedName("PlanifTitle")
    var planifyTitle: String? = ""
}
