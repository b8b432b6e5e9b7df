/*
 * Room entity for manage_notify_user rows, filled by Gson from JSON keys matching its column
 * names.
 */
package com.brirelor.controls.db.crm.profileV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Entity(tableName = NotifyUser.NOTIFY_USER_TABLE_NAME)
class NotifyUser: Serializable {

    @PrimaryKey(autoGenerate = true) var id: Int = 0

    @SerializedName(NAME)
    @ColumnInfo(name = NAME)
    var name: String? = ""

    @SerializedName(NOTIFY_ID)
    @ColumnInfo(name = NOTIFY_ID)
    var notifyId: Int? = null

    /**
     * Non-null, so a JSON object without the checked key leaves the default false, and Room stores
     * the value as 0 or 1.
     */
    @SerializedName(CHECKED_COL)
    @ColumnInfo(name = CHECKED_COL)
    var checked: Boolean = false

    companion object {
        const val NOTIFY_USER_TABLE_NAME = "manage_notify_user"

        const val NAME = "AnnuaireName"
        const val NOTIFY_ID = "nofifyid"
        const val CHECKED_COL = "checked"
    }

}
