/*
 * Room table submit_offline, where each row keeps a body string with its ids, section and time.
 * Unlike the other entities it has no @SerializedName, so Gson would use the Kotlin field names.
 */
package com.brirelor.controls.db.crm.profileV2.entities

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = SubmitOffline.SUBMIT_OFFLINE_TABLE_NAME)
class SubmitOffline {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = ID )
    var ids: String? = ""

    @ColumnInfo(name = BODY_COL )
    var body: String? = ""

    @ColumnInfo(name = TIME_COL )
    var time: Long? = 0

    @ColumnInfo(name = SECTION_COL )
    var section: String? = ""

    companion object{
        const val SUBMIT_OFFLINE_TABLE_NAME: String = "submit_offline"
        const val ID : String = "ids"
        const val BODY_COL : String = "body"
        const val PROFILE_V2_TYPE : String = "profile_v2_type"
        const val TIME_COL : String = "time"
        const val SECTION_COL : String = "section"

    }

}
