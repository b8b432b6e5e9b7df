/*
 * Holds one checklist entry read from JSON. The status comes from the lower-case "statut" key, and
 * checkPointName is read from the CheckPointCatName key. Null strings read back as empty.
 */
package com.brirelor.objects.crm

import com.google.gson.annotations.SerializedName

class CheckList {

    @SerializedName("CheckListId")
    var id: Long = 0

    @SerializedName("CheckPointId")
    var checkPointId: Long = 0

    @SerializedName("statut")
    var status: Int = 0

    @SerializedName("OuvrageId")
    var ovourageId: Long = 0

    @SerializedName("StructItemId")
    var structId: Long = 0

    @SerializedName("CheckPointCatName")
    var checkPointName: String? = ""
        get() = field ?: ""

    @SerializedName("OuvrageCheckingId")
    var checkingId: Long = 0

    /**
     * startDate, endDate and team have no serialized name, so under Gson's default naming they
     * match only keys with the same spelling.
     */
    var startDate: Long = 0
    var endDate: Long = 0
    var team: String? = ""
        get() = field ?: ""

    @SerializedName("OuvrageCheckingCreator")
    var checkingCreator: String? = ""
        get() = field ?: ""
}
