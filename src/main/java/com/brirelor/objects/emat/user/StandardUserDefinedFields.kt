/*
 * Five non-null checkbox flags that Gson maps from the keys UDFCHKBOX01 to UDFCHKBOX05 onto check1
 * to check5, each false by default.
 */
package com.brirelor.objects.emat.user

import com.google.gson.annotations.SerializedName

class StandardUserDefinedFields (
    @SerializedName(value = "UDFCHKBOX01") var check1: Boolean = false,
    @SerializedName(value = "UDFCHKBOX02") var check2: Boolean = false,
    @SerializedName(value = "UDFCHKBOX03") var check3: Boolean = false,
    @SerializedName(value = "UDFCHKBOX04") var check4: Boolean = false,
    @SerializedName(value = "UDFCHKBOX05") var check5: Boolean = false
)
