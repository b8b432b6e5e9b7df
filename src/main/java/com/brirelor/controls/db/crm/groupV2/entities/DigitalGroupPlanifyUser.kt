/*
 * Describes one planify entry of a group, with its title, season and begin and end dates. It is a
 * Room row in digital_group_planify_user and a Gson target with matching key names, and it is
 * Serializable so it can be passed through Java serialization. Unlike the member tables it has no
 * local key; the PlanifId sent by the server is the primary key.
 */
package com.brirelor.controls.db.crm.groupV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Entity(tableName = DigitalGroupPlanifyUser.DIGITAL_GROUP_PLANIFY_USER_TABLE_NAME)
class DigitalGroupPlanifyUser: Serializable {
    companion object {
        const val DIGITAL_GROUP_PLANIFY_USER_TABLE_NAME = "digital_group_planify_user"
        const val GROUP_ID_COL = "GroupeId"
        const val ID_COL = "PlanifId"
        const val TITLE_COL = "PlanifTitle"
        const val SEASON_TITLE_COL = "SaisonTitle"
        const val SEASON_ID_COL = "SaisonId"
        const val BEGIN_DATE_COL = "PlanifDateBegin"
        const val END_DATE_COL = "PlanifDateEnd"
    }

    @ColumnInfo(name = GROUP_ID_COL)
    @SerializedName("GroupeId")
    var groupId: Int? = null

    @ColumnInfo(name = ID_COL)
    @PrimaryKey
    @SerializedName("PlanifId")
    var id: Int? = null

    @ColumnInfo(name = SEASON_ID_COL)
    @SerializedName("SaisonId")
    var seasonId: Int? = null

    /**
     * The season title is stored as its own column next to seasonId, not read from the season
     * table.
     */
    @ColumnInfo(name = SEASON_TITLE_COL)
    @SerializedName("SaisonTitle")
    var seasonTitle: String? = ""

    @ColumnInfo(name = TITLE_COL)
    @SerializedName("PlanifTitle")
    var title: String? = ""

    @ColumnInfo(name = BEGIN_DATE_COL)
    @SerializedName("PlanifDateBegin")
    var beginDate: String? = ""

    @ColumnInfo(name = END_DATE_COL)
    @SerializedName("PlanifDateEnd")
    var endDate: String? = ""
}
