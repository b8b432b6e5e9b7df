/*
 * String that Gson fills from "#text" or "content", defaulting to empty.
 */
package com.brirelor.objects.emat.user

import com.google.gson.annotations.SerializedName

class Password (
    @SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = ""
)
