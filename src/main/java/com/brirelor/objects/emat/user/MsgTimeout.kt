/*
 * Gson model with five keyed parts, CURRENCY, DRCR, NUMOFDEC, SIGN and VALUE, and each of them is
 * parsed into the nested Value holder. A key that is absent from the input leaves its field at the
 * null default.
 */
package com.brirelor.objects.emat.user

import com.google.gson.annotations.SerializedName

class MsgTimeout (
    @SerializedName(value = "CURRENCY") var currency: Value? = null,
    @SerializedName(value = "DRCR") var drcr: Value? = null,
    @SerializedName(value = "NUMOFDEC") var numOfDec: Value? = null,
    @SerializedName(value = "SIGN") var sign: Value? = null,
    @SerializedName(value = "VALUE") var value: Value? = null
) {
    /**
     * Value keeps its text unparsed, so any numeric reading is left to callers.
     */
    inner class Value (
        @SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = ""
    )
    inner class DRCR (
        @SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = ""
    )
    inner class Currency (
        @SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = ""
    )
    inner class Sign (
        @SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = ""
    )
    inner class NumOfDec (
        @SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = ""
    )
}
