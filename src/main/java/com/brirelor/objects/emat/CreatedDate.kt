/*
 * Models a timestamp sent as separate parts, each wrapped in an object whose text sits under
 * "#text" or "content", the shapes produced by XML-to-JSON converters. getDate joins the year to
 * minute parts into one unpadded string and leaves out the rest.
 */
package com.brirelor.objects.emat

import com.google.gson.annotations.SerializedName

class CreatedDate
{
    // All eight part classes have the same shape. The alternate name lets Gson accept either key,
    // and if both appear, the later one in the JSON wins.
    class Year
    {
        @SerializedName(value = "#text", alternate = ["content"])
        var value: String? = ""
    }
    class Month
    {
        @SerializedName(value = "#text", alternate = ["content"])
        var value: String? = ""
    }
    class Day
    {
        @SerializedName(value = "#text", alternate = ["content"])
        var value: String? = ""
    }
    class Hour
    {
        @SerializedName(value = "#text", alternate = ["content"])
        var value: String? = ""
    }
    class Minute
    {
        @SerializedName(value = "#text", alternate = ["content"])
        var value: String? = ""
    }
    class Second
    {
        @SerializedName(value = "#text", alternate = ["content"])
        var value: String? = ""
    }
    class SubSecond
    {
        @SerializedName(value = "#text", alternate = ["content"])
        var value: String? = ""
    }
    class TimeZone
    {
        @SerializedName(value = "#text", alternate = ["content"])
        var value: String? = ""
    }

    // Keys are matched in upper case. A part missing from the JSON stays null here rather than
    // getting an empty wrapper.
    @SerializedName("YEAR")
    var year: Year? = null
    @SerializedName("MONTH")
    var month: Month? = null
    @SerializedName("DAY")
    var day: Day? = null
    @SerializedName("HOUR")
    var hour: Hour? = null
    @SerializedName("MINUTE")
    var minute: Minute? = null
    // second, subSecond and timeZone are parsed but getDate never reads them, so they don't show
    // in its result.
    @SerializedName("SECOND")
    var second: Second? = null
    @SerializedName("SUBSECOND")
    var subSecond: SubSecond? = null
    @SerializedName("TIMEZONE")
    var timeZone: TimeZone? = null

    // Builds "year-month-day hour:minute", e.g. "2020-3-7 9:05" from the raw part texts with no
    // padding; a missing part appends "null".
    fun getDate(): String
    {
        return StringBuilder()
            .append(this.year?.value)
            .append('-')
            .append(this.month?.value)
            .append('-')
            .append(this.day?.value)
            .append(' ')
            .append(this.hour?.value)
            .append(':')
            .append(this.minute?.value)
            .toString()
    }

}
