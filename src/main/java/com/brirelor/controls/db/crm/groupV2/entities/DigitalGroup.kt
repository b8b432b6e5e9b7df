/*
 * Represents one group both as a row in digital_group and as a Gson-parsed object, with each
 * column constant serving as the column name and the JSON key at once. Being Serializable, a whole
 * instance can be passed where a Serializable value is accepted. Only graphicSynchronizeDate lives
 * outside the table.
 */
package com.brirelor.controls.db.crm.groupV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Entity(tableName = DigitalGroup.DIGITAL_GROUP_TABLE_NAME)
class DigitalGroup: Serializable {
    companion object {
        const val DIGITAL_GROUP_TABLE_NAME = "digital_group"

        const val GROUPE_ID_COL = "GroupeId"
        const val RESPONSABLE_ID_COL = "responsableid"
        const val GROUPEFX1_ID_COL = "GroupeFx1Id"
        const val GROUPEFX2_ID_COL = "GroupeFx2Id"
        const val GROUPE_NAME_COL = "GroupeName"
        const val RESPONSABLE_COL = "responsable"
        const val PHOTO_GROUP_COL = "Photogroup"
        const val GROUPEFX1_IS_CHART_COL = "GroupeFx1IsChart"
        const val GROUPEFX2_IS_CHART_COL = "GroupeFx2IsChart"
        const val GROUPE_PROFILE_COL = "GroupeProfile"

    }
    /**
     * The group id from the data is the key and is not generated; an instance never given an id is
     * stored under key 0.
     */
    @PrimaryKey
    @ColumnInfo(name = GROUPE_ID_COL)
    @SerializedName(GROUPE_ID_COL)
    var id : Int = 0

    @ColumnInfo(name = RESPONSABLE_ID_COL)
    @SerializedName(RESPONSABLE_ID_COL)
    var responsableId : Int? = null

    @ColumnInfo(name = GROUPEFX1_ID_COL)
    @SerializedName(GROUPEFX1_ID_COL)
    var groupFx1Id : Int? = null

    @ColumnInfo(name = GROUPEFX2_ID_COL)
    @SerializedName(GROUPEFX2_ID_COL)
    var groupFx2Id : Int? = null

    @ColumnInfo(name = GROUPE_NAME_COL)
    @SerializedName(GROUPE_NAME_COL)
    var groupName : String? = ""

    @ColumnInfo(name = RESPONSABLE_COL)
    @SerializedName(RESPONSABLE_COL)
    var responsable : String? = ""

    @ColumnInfo(name = PHOTO_GROUP_COL)
    @SerializedName(PHOTO_GROUP_COL)
    var photoGroup : String? = ""

    /**
     * Room stores these Boolean flags as INTEGER columns holding 0 or 1.
     */
    @ColumnInfo(name = GROUPEFX1_IS_CHART_COL)
    @SerializedName(GROUPEFX1_IS_CHART_COL)
    var groupFx1IsChart : Boolean = false

    @ColumnInfo(name = GROUPEFX2_IS_CHART_COL)
    @SerializedName(GROUPEFX2_IS_CHART_COL)
    var groupFx2IsChart : Boolean = false

    @ColumnInfo(name = GROUPE_PROFILE_COL)
    @SerializedName(GROUPE_PROFILE_COL)
    var profile : String? = ""

    @Ignore
    var graphicSynchronizeDate : Long = 0
}
