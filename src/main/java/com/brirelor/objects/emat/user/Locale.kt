/*
 * Locale text, taken by Gson from the "#text" or "content" key.
 */
package com.brirelor.objects.emat.user

import com.google.gson.annotations.SerializedName

class Locale (
    @SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = ""
)
