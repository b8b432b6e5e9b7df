/*
 * Reads the integer result of several kinds of save response into one field.
 */
package com.brirelor.objects.crm

import com.google.gson.annotations.SerializedName

class ContactSaveResponse {
    /**
     * Gson accepts the primary name or any alternate, so one class parses each of these result
     * keys. If none is present, intResult stays -1, and a JSON null makes it null.
     */
    @SerializedName(value = "ContactExtGroupeSaveResult", alternate = ["ContactExtTextSaveResult", "ContactExtDateSaveResult", "ContactExtItemSaveResult",
            "ContactExtFileSavebase64Result", "ContactExtIntegerSaveResult", "ContactExtCoordinateSaveResult",
            "ContactExtBooleanSaveResult"])
    var intResult: Int? = -1
}
