/*
 * Records one AnnuaireId's link to an EventId together with its EventIsPresent value, keyed by a
 * locally generated id.
 */
package com.brirelor.controls.db.crm.groupV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = DigitalGroupEventMember.DIGITAL_GROUP_EVENT_MEMBER_TABLE_NAME)
class DigitalGroupEventMember {
    companion object {
        const val DIGITAL_GROUP_EVENT_MEMBER_TABLE_NAME = "digital_group_event_member"

        const val ID_COL = "AnnuaireId"
        const val EVENT_ID_COL = "EventId"
        const val EVENT_IS_PRESENT_COL = "EventIsPresent"
    }

    /**
     * With autoGenerate, Room treats the default 0 as unset and lets SQLite assign the key, so new
     * objects need no id; a row read back carries its assigned value.
     */
    @PrimaryKey(autoGenerate = true)
    var gId : Int = 0

    @ColumnInfo(name = ID_COL)
    @SerializedName(ID_COL)
    var id : Int? = null

    @ColumnInfo(name = EVENT_ID_COL)
    @SerializedName(EVENT_ID_COL)
    var eventId : Int? = null

    @ColumnInfo(name = EVENT_IS_PRESENT_COL)
    @SerializedName(EVENT_IS_PRESENT_COL)
    var eventIsPresent : Int? = null
}
