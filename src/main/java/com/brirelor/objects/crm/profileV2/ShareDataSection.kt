/*
 * Wraps one AppSection name read by Gson, empty by default.
 */
package com.brirelor.objects.crm.profileV2

import com.google.gson.annotations.SerializedName

class ShareDataSection {

    @SerializedName("AppSection")
    val section : String = ""
}
