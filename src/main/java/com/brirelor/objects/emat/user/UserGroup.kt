package com.brirelor.objects.emat.user

import com.google.gson.annotations.SerializedName

/**
 * User group code as raw text from "#text" or "content". It is empty when absent.
 */
class UserGroup (
    @SerializedName(value = "#text", alternate = arrayOf("content")) var value: String? = ""
)
