/*
 * Stores one planning entry per group and season, parsed from JSON under the same column names,
 * and declares each row as a child of a season row. A season therefore has to be stored before a
 * plan pointing at its SaisonId, and deleting that season is declared to delete its plans as well.
 */
package com.brirelor.controls.db.crm.groupV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.ForeignKey
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The SaisonId parent column must be a primary key or unique in the season table; a null seasonId
 * is not checked, while seasonId 7 with no season 7 breaks the constraint.
 */
@Entity(
        tableName = DigitalGroupPlanify.DIGITAL_GROUP_PLANIFY_TABLE_NAME,
        foreignKeys = [ForeignKey(
                entity = DigitalGroupSeason::class,
                parentColumns = arrayOf("SaisonId"),
                childColumns = arrayOf(DigitalGroupPlanify.SEASON_ID_COL),
                onDelete = ForeignKey.CASCADE
        )]
)
class DigitalGroupPlanify : Serializable {

    companion object {
        const val DIGITAL_GROUP_PLANIFY_TABLE_NAME = "digital_group_planify"

        const val ID_COL = "PlanifId"
        const val GROUP_ID_COL = "GroupeId"
        const val SEASON_ID_COL = "SaisonId"
        const val TITLE_COL = "PlanifTitle"
        const val BEGIN_DATE_COL = "PlanifDateBegin"
        const val END_DATE_COL = "PlanifDateEnd"
    }

    // A null id lets SQLite generate the key on insert; an id that comes from JSON is stored as
    // given.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID_COL)
    @SerializedName(ID_COL)
    var id: Int? = null

    @ColumnInfo(name = GROUP_ID_COL)
    @SerializedName(GROUP_ID_COL)
    var groupId: Int? = null

    @ColumnInfo(name = SEASON_ID_COL)
    @SerializedName(SEASON_ID_COL)
    var seasonId: Int? = null

    @ColumnInfo(name = TITLE_COL)
    @SerializedName(TITLE_COL)
    var title: String? = ""

    // The begin and end dates are plain strings, so nothing here checks their format or their
    // order.
    @ColumnInfo(name = BEGIN_DATE_COL)
    @SerializedName(BEGIN_DATE_COL)
    var beginDate: String? = ""

    @ColumnInfo(name = END_DATE_COL)
    @SerializedName(END_DATE_COL)
    var endDate: String? = ""
}
