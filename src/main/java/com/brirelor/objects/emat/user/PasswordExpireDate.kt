/*
 * Gson model for a date and time split into eight keyed parts, from YEAR through TIMEZONE. Each
 * part is parsed into its own nested holder, whose text comes from "#text" or "content". The parts
 * stay as strings, so building a real date from them is left to callers. A key that is absent from
 * the input leaves its field null.
 */
package com.brirelor.objects.emat.user

import com.google.gson.annotations.SerializedName

class PasswordExpireDate (
    @SerializedName(value = "DAY") var day: Day? = null,
    @SerializedName(value = "HOUR") var hour: Hour? = null,
    @SerializedName(value = "MINUTE") var minute: Minute? = null,
    @SerializedName(value = "MONTH") var month: Month? = null,
    @SerializedName(value = "SECOND") var second: Second? = null,
    @SerializedName(value = "SUBSECOND") var subSecond: SubSecond? = null,
    @SerializedName(value = "TIMEZONE") var timeZone: TimeZone? = null,
    @SerializedName(value = "YEAR") var year: Year? = null
) {
    /**
     * The holders share one shape and differ only in type, which ties each of them to one field
     * above.
     */
    inner class Year   (@SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = "")
    inner class Month  (@SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = "")
    inner class Day    (@SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = "")
    inner class Hour   (@SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = "")
    inner class Minute (@SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = "")
    inner class Second (@SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = "")
    inner class SubSecond (@SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = "")
    inner class TimeZone (@SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = "")
}
