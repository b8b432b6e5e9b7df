/*
 * Carries the status of one structure item under an OuvrageId, read from the lower-case "statut"
 * key.
 */
package com.brirelor.objects.crm

import com.google.gson.annotations.SerializedName

class ChecklistStatus {
    @SerializedName("OuvrageId")
    var ovourageId: Long = 0

    @SerializedName("StructItemId")
    var structId: Long = 0

    @SerializedName("statut")
    var status: Int = 0
}
