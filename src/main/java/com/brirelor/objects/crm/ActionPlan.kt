/*
 * Holds one action-plan record that Gson fills from JSON through the serialized names. Keys
 * missing from the JSON keep the declared defaults: 0, false or an empty string. Each nullable
 * String getter turns a stored null, such as one Gson writes for a JSON null, into an empty
 * string, so readers never get null even though callers may still assign it.
 */
package com.brirelor.objects.crm

import com.google.gson.annotations.SerializedName

class ActionPlan {

    @SerializedName("ActionPlanId")
    var id: Long = 0

    @SerializedName("ActionPlanSolutionId")
    var solutionId: Long = 0

    @SerializedName("ActionPlanIsEscalade")
    var isEscalade: Boolean = false

    @SerializedName("ActionPlanDeadline")
    var deadline: Long = 0

    @SerializedName("AnnuaireId")
    var checkingItemCreatorId: Long = 0

    @SerializedName("ActionPlanDate")
    var date: Long = 0

    @SerializedName("StructItemId")
    var structId: Long = 0

    @SerializedName("OuvrageId")
    var ovourageId: Long = 0

    @SerializedName("CheckListItemId")
    var itemId: Long = 0

    @SerializedName("OuvrageCheckingItemComment")
    var checkingItemComment: String? = ""
        get() = field ?: ""

    @SerializedName("OuvrageCheckingItemPicture1")
    var checkingItemPicture1: String? = ""
        get() = field ?: ""

    @SerializedName("OuvrageCheckingItemPicture2")
    var checkingItemPicture2: String? = ""
        get() = field ?: ""

    @SerializedName("OuvrageCheckingItemStatut")
    var checkingItemStatus: Int = 0

    @SerializedName("OuvrageCheckingItemCreator")
    var checkingItemCreator: String? = ""
        get() = field ?: ""

    @SerializedName("CheckPointName")
    var checkpointName: String? = ""
        get() = field ?: ""

    @SerializedName("CheckPointCatName")
    var checkPointCatName: String? = ""
        get() = field ?: ""

    @SerializedName("CheckListItemText")
    var itemText: String? = ""
        get() = field ?: ""

    @SerializedName("PlaceType")
    var placeType: String? = ""
        get() = field ?: ""

    @SerializedName("ActionPlanPicture")
    var picture: String? = ""
        get() = field ?: ""

    @SerializedName("ActionComment")
    var comment: String? = ""
        get() = field ?: ""

    /**
     * teamId, isClose and dateUpdated have no serialized name. Under Gson's default naming they
     * match only JSON keys spelled exactly teamId, isClose and dateUpdated. When no such key is
     * present, they keep 0 and false until code sets them.
     */
    var teamId: Long = 0

    var isClose: Boolean = false
    var dateUpdated: Long = 0
}
