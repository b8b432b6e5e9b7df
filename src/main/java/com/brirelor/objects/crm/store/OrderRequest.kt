/*
 * Gson-mapped order request with creator, structure, service, store, supplier, quote and up to
 * three photo strings; because it is Serializable, it can also pass through Java serialization.
 */
package com.brirelor.objects.crm.store

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OrderRequest : Serializable {
    @SerializedName("RequestId")
    var id: Long = 0

    @SerializedName("RequestDate")
    var createdDate: Long = 0

    @SerializedName("GroupeId")
    var groupeid: Long = 0

    @SerializedName("creator")
    var creatorName: String? = ""

    @SerializedName("creatorid")
    var creatorId: Long = 0

    @SerializedName("UserStructItemName")
    var userStructName: String? = ""

    /**
     * No annotation, so Gson reads this field, userServiceId and isManager by their field names.
     */
    var userStructId: Long = 0

    @SerializedName("UserServiceName")
    var userServiceName: String? = ""

    var userServiceId: Long = 0

    @SerializedName("orderrdecription")
    var orderDescription: String = ""

    /**
     * These nullable strings have no null-guarding getter, so a null stays null; RequestProduct's
     * copy constructor then writes it out as the text null.
     */
    @SerializedName("RequestFournisseur")
    var fournisseur: String? = ""

    @SerializedName("RequestContent")
    var content: String? = ""

    @SerializedName("RequestDevis")
    var devis: String? = ""

    @SerializedName("RequestPhoto1")
    var photo1: String? = ""

    @SerializedName("RequestPhoto2")
    var photo2: String? = ""

    @SerializedName("RequestPhoto3")
    var photo3: String? = ""

    @SerializedName("StoreName")
    var storeName: String? = ""

    @SerializedName("StoreId")
    var storeId: Long = 0

    var isManager: Boolean = false
}
