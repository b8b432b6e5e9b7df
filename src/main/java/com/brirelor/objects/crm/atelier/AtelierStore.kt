/*
 * Serializable Gson model of a store: an Int id plus name, profile, photo, icon and display
 * strings that start empty and are nullable, so a JSON null replaces the empty default.
 */
package com.brirelor.objects.crm.atelier

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AtelierStore : Serializable {
    @SerializedName("StoreId")
    var storeId = 0

    @SerializedName("StoreName")
    var storeName: String? = ""

    @SerializedName("StoreProfile")
    var storeProfile: String? = ""

    @SerializedName("StorePhoto")
    var storePhoto: String? = ""

    @SerializedName("StoreIcon")
    var storeIcon: String? = ""

    @SerializedName("StoreDisplay")
    var storeDisplay: String? = ""

    /**
     * Four string constants exposed to callers; nothing in this class reads them.
     */
    companion object {
        const val UAQ = "UAQ"
        const val UQC = "UQC"
        const val SRE = "SRE"
        const val ADM = "ADM"
    }
}
