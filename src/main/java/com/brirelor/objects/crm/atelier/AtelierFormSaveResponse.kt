/*
 * Gson target whose "responseid" key fills responseId, which stays 0 when the key is absent.
 */
package com.brirelor.objects.crm.atelier

import com.google.gson.annotations.SerializedName

class AtelierFormSaveResponse {
    @SerializedName("responseid")
    var responseId = 0
}
