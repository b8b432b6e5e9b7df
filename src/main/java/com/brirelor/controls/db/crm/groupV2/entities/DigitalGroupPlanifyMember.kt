/*
 * Stores a member linked to a planify entry as a row of digital_group_planify_member, and Gson
 * fills the same fields from JSON keys with identical names.
 */
package com.brirelor.controls.db.crm.groupV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = DigitalGroupPlanifyMember.DIGITAL_GROUP_PLANIFY_MEMBER_TABLE_NAME)
class DigitalGroupPlanifyMember {
    companion object {
        const val DIGITAL_GROUP_PLANIFY_MEMBER_TABLE_NAME = "digital_group_planify_member"
        const val ID_COL = "AnnuaireId"
        const val PLANIFY_ID_COL = "PlanifId"
        const val NAME_COL = "name"
    }

    /**
     * This is a local row key only. A null value lets Room generate one on insert, so the same
     * member can be stored in several rows.
     */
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
     * Equality rests on id alone, so two objects with different gId, planifyId or name are equal
     * whenever their ids match.
     */
    override fun equals(other: Any?): Boolean {
        val member: DigitalGroupPlanifyMember = other as DigitalGroupPlanifyMember

        return this.id == member.id
    }
}
