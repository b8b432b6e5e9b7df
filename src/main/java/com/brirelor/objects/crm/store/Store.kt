/*
 * Holds one store's details as decoded by Gson, with each annotated field read from and written
 * under the JSON key named in its SerializedName. Fields missing from the JSON keep their initial
 * values. Implementing Serializable lets the whole object travel through Java serialization.
 */
package com.brirelor.objects.crm.store

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Store() : Serializable
{
    // Has no SerializedName, so Gson uses the field name itself as the JSON key; the same holds
    // for userServiceId and userStructId.
    var isManager: Boolean = false

    @SerializedName("StoreId")
    var id: Long = 0

    // The String? fields start as an empty string, but a JSON null is stored as null, so readers
    // must handle both.
    @SerializedName("StoreName")
    var name: String? = ""

    @SerializedName("StoreAdress")
    var address: String? = ""

    @SerializedName("ServiceId")
    var serviceId: Long = 0

    @SerializedName("ServiceName")
    var serviceName: String? = ""

    @SerializedName("StoreTel")
    var tel: String? = ""

    @SerializedName("AccessProfile")
    var accessProfile: String? = ""

    @SerializedName("StructItemId")
    var structureId: Long = 0

    @SerializedName("StructItemName")
    var structureName: String? = ""

    @SerializedName("StoreHoraire")
    var horaire: String? = ""

    @SerializedName("GroupeId")
    var groupeId: Long = 0

    @SerializedName("GroupeBudget")
    var groupeBudget: Long = 0

    @SerializedName("BudgetAmount")
    var budgetAmount: Long = 0

    @SerializedName("DeviseId")
    var deviseId: Long = 0

    @SerializedName("DeviseSigle")
    var deviseSigle: String? = ""

    @SerializedName("StorePhoto")
    var photo: String? = ""

    @SerializedName("StoreIcon")
    var icon: String? = ""

    @SerializedName("UserServiceName")
    var userServiceName: String? = ""

    @SerializedName("UserStructItemName")
    var userStructName: String? = ""

    var userServiceId: Long = 0

    var userStructId: Long = 0

    @SerializedName("StoreDisplay")
    var storeDisplay: String? = ""

    @SerializedName("GroupeName")
    var groupName: String? = ""
}
