/*
 * Nullable boolean, read by Gson from either "#text" or "content".
 */
package com.brirelor.objects.emat.user

import com.google.gson.annotations.SerializedName

class IsConnector (
    @SerializedName(value = "#text", alternate = arrayOf("content")) var value: Boolean? = false
)
