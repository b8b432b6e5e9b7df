/*
 * Describes a named place whose begin and end times are stored as separate hour and minute
 * integers; for example, hour 8 and minute 30 become beginHour 8 and beginMinute 30. The class
 * implements Serializable so it can go through Java serialization. A null type or name reads back
 * as empty.
 */
package com.brirelor.objects.crm

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChecklistPlage : Serializable {

    @SerializedName("PlaceType")
    var type: String? = ""
        get() = field?: ""

    @SerializedName("PlaceName")
    var name: String? = ""
        get() = field?: ""

    @SerializedName("PlaceBeginHour")
    var beginHour: Int = 0

    @SerializedName("PlaceBeginMinute")
    var beginMinute: Int = 0

    @SerializedName("PlaceEndHour")
    var endHour: Int = 0

    @SerializedName("PlaceEndMinute")
    var endMinute: Int = 0

    @SerializedName("OuvrageId")
    var ovourageId: Long = 0
}
