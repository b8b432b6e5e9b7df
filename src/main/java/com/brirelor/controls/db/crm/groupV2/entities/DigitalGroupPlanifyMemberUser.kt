/*
 * Has the same shape as the member entity but is kept in its own table,
 * digital_group_planify_member_user, and Gson fills it from JSON keys that match the column names.
 */
package com.brirelor.controls.db.crm.groupV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = DigitalGroupPlanifyMemberUser.DIGITAL_GROUP_PLANIFY_MEMBER_USER_TABLE_NAME)
class DigitalGroupPlanifyMemberUser {
    companion object {
        const val DIGITAL_GROUP_PLANIFY_MEMBER_USER_TABLE_NAME = "digital_group_planify_member_user"
        const val ID_COL = "AnnuaireId"
        const val PLANIFY_ID_COL = "PlanifId"
        const val NAME_COL = "name"
    }

    @PrimaryKey(autoGenerate = true)
    var gId: Int? = null

    @ColumnInfo(name = ID_COL)
    @SerializedName("AnnuaireId")
    var id: Int? = null

    @ColumnInfo(name = PLANIFY_ID_COL)
    @SerializedName("PlanifId")
    var planifyId: Int? = null

    @ColumnInfo(name = NAME_COL)
    @SerializedName("name")
    var name: String? = ""


    /**
     * Only id is compared, so entries with the same id count as equal even across different
     * planifyId values. Both gId and name are ignored.
     */
    override fun equals(other: Any?): Boolean {
        val member: DigitalGroupPlanifyMemberUser = other as DigitalGroupPlanifyMemberUser

        return this.id == member.id
    }
}
