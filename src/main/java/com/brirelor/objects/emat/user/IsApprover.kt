/*
 * Holds raw text from "#text" or "content"; Gson does not convert it.
 */
package com.brirelor.objects.emat.user

import com.google.gson.annotations.SerializedName

class IsApprover (
    @SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = ""
)
