/*
 * Holds one checkpoint tied to a structure item and an OuvrageId, with its status read from the
 * lower-case "statut" key. A null name reads back as an empty string.
 */
package com.brirelor.objects.crm

import com.google.gson.annotations.SerializedName

class CheckPoint {

    @SerializedName("CheckPointId")
    var id: Long = 0

    @SerializedName("CheckPointName")
    var name: String? = ""
        get() = field ?: ""

    @SerializedName("OuvrageId")
    var ovourageId: Long = 0

    @SerializedName("StructItemId")
    var structId: Long = 0

    @SerializedName("statut")
    var status: Int = 0
}
