/*
 * Holds one group as Gson parses it from JSON, with SerializedName mapping the server's field
 * names onto the properties. Being Serializable, it can be put into an Intent or Bundle.
 */
package com.brirelor.objects

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FormationGroup : Serializable {
    @SerializedName("GroupeId")
    var id: Long = 0
    @SerializedName("GroupeName")
    var name = ""
    @SerializedName("GroupeStatut")
    var status = 0
    @SerializedName("GroupeBeginDate")
    var beginDate: Long = 0
    @SerializedName("GroupeFacturationDate")
    var facturationDate: Long = 0
    @SerializedName("GroupeEndDate")
    var endDate: Long = 0
    @SerializedName("GroupeIsContact")
    var isContact = false
    @SerializedName("GroupeIsDoc")
    var isDoc = false
    @SerializedName("GroupeIsForm")
    var isForm = false
    @SerializedName("GroupeIsEvent")
    var isEvent = false
    @SerializedName("GroupeIsIntel")
    var isIntel = false
    @SerializedName("GroupeIsMessage")
    var isMessage = false
    @SerializedName("GroupeIsSignal")
    var isSignal = false
    @SerializedName("GroupePhoto")
    var photo: String? = null
    /**
     * This field has no SerializedName, so Gson would fill it only from a "notificationCount" key,
     * and otherwise it keeps 0.
     */
    var notificationCount: Int = 0

    @SerializedName("FormationTitle")
    var formationTitle = ""
    @SerializedName("GroupeProfile")
    var groupProfile = ""
}
