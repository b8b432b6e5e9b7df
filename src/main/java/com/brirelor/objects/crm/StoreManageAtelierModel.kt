/*
 * Holds store data mapped by Gson, and Serializable lets instances pass through Java
 * serialization.
 */
package com.brirelor.objects.crm

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StoreManageAtelierModel : Serializable {

    @SerializedName("StoreId")
    var storeId: Long = 0

    @SerializedName("StoreName")
    var storeName: String = ""

    @SerializedName("StoreProfile")
    var storeProfile: String = ""

    @SerializedName("StorePhoto")
    var storePhoto: String = ""

    @SerializedName("storeIcon")
    var storeIcon: String = ""

    /**
     * With no annotation, Gson reads and writes this under the key storeDisplay and keeps ALFA
     * when that key is absent.
     */
    var storeDisplay: String = "ALFA"
}
