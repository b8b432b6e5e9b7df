/*
 * Maps a user's USERCODE and DESCRIPTION keys to nullable strings that default to empty.
 */
package com.brirelor.objects.emat

import com.google.gson.annotations.SerializedName

class UserId
{
    @SerializedName("USERCODE")
    var userCode: String? = ""
    @SerializedName("DESCRIPTION")
    var description: String? = ""
}
