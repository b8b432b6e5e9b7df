/*
 * Represents one store order decoded by Gson, with dates kept as Long values and amounts as
 * Double. Several string getters turn a stored null into an empty string. setData copies the
 * JSON-backed and user fields from another instance into this one, so an existing object can be
 * refreshed in place.
 */
package com.brirelor.objects.crm.store

import com.google.gson.annotations.SerializedName

class StoreOrder()
{
    /**
     * isManager, the userService and userStruct fields and numberMessageNotRead carry no
     * SerializedName, so Gson reads and writes them under their own field names.
     */
    var isManager: Boolean = false

    @SerializedName("OrderId")
    var id: Long = 0

    @SerializedName("StoreId")
    var storeId: Long = 0

    @SerializedName("OrderDateCreation")
    var createdDate: Long = 0

    @SerializedName("OrderStatut")
    var status: Int = 0

    /**
     * Two creator values exist: creator under the key creator, and creatorName under OrderCreator;
     * setData copies both.
     */
    @SerializedName("creator")
    var creator: String? = ""

    @SerializedName("creatorid")
    var creatorId: Long = 0

    @SerializedName("OrderCreator")
    var creatorName: String? = ""
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("OrderTotalHT")
    var totalHT: Double = 0.0

    @SerializedName("OrderTotalTTC")
    var totalTTC: Double = 0.0

    @SerializedName("OrderType")
    var type: String? = ""
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("OrderModificator")
    var modificator: String? = ""
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("OrderDateModification")
    var modifiedDate: Long = 0

    var userServiceId: Long = 0

    var userServiceName: String? = ""
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    var userStructId: Long = 0

    var userStructName: String? = ""
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("OrderValidator")
    var validator: String? = ""
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("OrderDateValidation")
    var validateDate: Long = 0

    @SerializedName("OrderEval")
    var eval: Int = 0

    @SerializedName("OrderEvalComment")
    var evalComment: String? = ""
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("OrderDateLivraison")
    var livraisonDate: Long = 0

    /**
     * Gson accepts either key when reading, the alternate as well as the value, but always writes
     * under the value key.
     */
    @SerializedName(value = "orderrdecription", alternate = ["orderrdescription"])
    var orderDescription: String = ""

    @SerializedName("GroupeId")
    var groupeId: Long = 0

    @SerializedName("GroupeName")
    var groupName: String? = ""
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    /**
     * Not copied by setData, so it keeps its own count when another order's data is copied in;
     * isManager behaves the same way.
     */
    var numberMessageNotRead : Int = 0

    /**
     * Copies each field from order except isManager and numberMessageNotRead. The reads go through
     * the getters, so a null string in order arrives here as an empty string for every field with
     * a null-masking getter. creator has no such getter and is copied as is.
     */
    fun setData(order: StoreOrder)
    {
        id = order.id
        storeId = order.storeId
        storeName = order.storeName
        creatorId = order.creatorId
        creatorName = order.creatorName
        creator = order.creator
        createdDate = order.createdDate
        status = order.status
        totalHT = order.totalHT
        totalTTC = order.totalTTC
        type = order.type
        modificator = order.modificator
        modifiedDate = order.modifiedDate
        userServiceId = order.userServiceId
        userServiceName = order.userServiceName
        userStructId = order.userStructId
        userStructName = order.userStructName
        validator = order.validator
        validateDate = order.validateDate
        eval = order.eval
        evalComment = order.evalComment
        livraisonDate = order.livraisonDate
        orderDescription = order.orderDescription
        groupeId = order.groupeId
        groupName = order.groupName
    }


    @SerializedName("StoreName")
    var storeName: String? = ""
        get() {
            if (field == null) {
                return ""
            }
            return field
        }
}
