package com.brirelor.controls

import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.controls.ws.crm.StoreUpdateInventoryTask
import com.brirelor.objects.crm.store.StoreMessage
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.objects.crm.store.StoreProduct
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken

/**
 * Each call sends the app code from SessionManager and the CRM code from shared preferences along
 * with the user id under "annuaireId", so both must be set before any of these methods runs.
 */
open class CRMApi : BaseApi() {
    @Throws(Exception::class)
    fun storeUpdateInventory(userId: String, storeId: Long, productId: Long, stockId: Long, quantity: Double): StoreUpdateInventoryTask.UpdateResponse {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["storeid"] = storeId.toString()
        params["produitid"] = productId.toString()
        params["stockid"] = stockId.toString()
        params["quantity"] = quantity.toString()

        // A null list throws at !!, and an empty list throws at the [0] index; only the first
        // element is used.
        val returnedValue : MutableList<StoreUpdateInventoryTask.UpdateResponse> = callApi<MutableList<StoreUpdateInventoryTask.UpdateResponse>>("StoreUpdateInventory", params, object : TypeToken<MutableList<StoreUpdateInventoryTask.UpdateResponse>>() {})!!

        return returnedValue[0]
    }

    @Throws(Exception::class)
    fun storeOrderCreateV2(userId: String, storeId: Long, groupeid : Long): Long {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["storeid"] = storeId.toString()
        params["groupeid"] = groupeid.toString()

        val returnedValue = getTreeMap("StoreOrderCreateV2", params)

        // Takes the "OrderId" field of the first returned map and parses it as a Long; a null or
        // empty result throws.
        val objRet =  ParseObjectCrm.parseObjectCrm("OrderId", returnedValue!![0]).toLong()

        return objRet
    }

    @Throws(Exception::class)
    fun storeOrderValidate(userId: String, orderId: Long, base64:String): Long {
        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["orderid"] = orderId.toString()
        // The signature travels inline as a base64 string in the request parameters.
        params["signbase64"] = base64

        val returnedValue = getTreeMap("StoreOrderValidate", params)

        val objRet =  ParseObjectCrm.parseObjectCrm("OrderId", returnedValue!![0]).toLong()

        return objRet
    }

    @Throws(Exception::class)
    fun storeOrderMessagePost(userId: String, orderId: Long, content : String, fileName : String, base64 : String): StoreMessage {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        // The "content" key carries the order id, not the message text; the text goes under
        // "lemessage", so the two keys are not interchangeable.
        params["content"] = orderId.toString()
        params["orderid"] = orderId.toString()
        params["lemessage"] = content
        params["thefile"] = fileName
        params["filebase64"] = base64

        val returnedValue : MutableList<StoreMessage> = callApi<MutableList<StoreMessage>>("StoreOrderMessagePost", params, object : TypeToken<MutableList<StoreMessage>>() {})!!
        return returnedValue[0]
    }

    @Throws(Exception::class)
    fun manageStoreOrderMessagePost(userId: String, orderId: Long, content : String, fileName : String, base64 : String): StoreMessage {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        // Sends the order id under "content" as well as "orderid", matching storeOrderMessagePost;
        // the message text travels under "lemessage".
        params["content"] = orderId.toString()
        params["orderid"] = orderId.toString()
        params["lemessage"] = content
        params["thefile"] = fileName
        params["filebase64"] = base64

        val returnedValue : MutableList<StoreMessage> = callApi<MutableList<StoreMessage>>("ManageStoreOrderMessagePost", params, object : TypeToken<MutableList<StoreMessage>>() {})!!

        return returnedValue[0]
    }

    @Throws(Exception::class)
    fun storeRequestSendV2(userId: String, storeId: Long, groupeId : Long, fournisseur : String, description : String, fileName : String, base64 : String): Long {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["storeid"] = storeId.toString()
        params["groupeid"] = groupeId.toString()
        // The supplier name is sent under the key "suplier", spelled exactly as shown.
        params["suplier"] = fournisseur
        params["desc"] = description
        // The quote file name and its base64 content are sent under "devis" and "devisbase64".
        params["devis"] = fileName
        params["devisbase64"] = base64

        val returnedValue = getTreeMap("StoreRequestSendV2", params)

        // The new request id comes back under the lowercase key "requestid"; later calls such as
        // storeRequestAddPicture and storeRequestEnd take it as input.
        val objRet  = ParseObjectCrm.parseObjectCrm("requestid", returnedValue!![0]).toLong()

        return objRet
    }

    @Throws(Exception::class)
    fun storeRequestAddPicture(userId: String, requestId: Long, position: Int, fileName : String, base64 : String) {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["requestid"] = requestId.toString()
        params["position"] = position.toString()
        params["photo"] = fileName
        params["photobase64"] = base64

        // Any response is ignored; failures only surface as exceptions from callJson.
        callJson("StoreRequestAddPicture", params)
    }

    @Throws(Exception::class)
    fun storeRequestEnd(userId: String, requestId: Long) {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["requestid"] = requestId.toString()

        callJson("StoreRequestEnd", params)
    }

    @Throws(Exception::class)
    fun storeOrderMessageRead(userId: String, orderId: Long) {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["orderid"] = orderId.toString()

        callJson("StoreOrderMessageRead", params)
    }

    @Throws(Exception::class)
    fun manageStoreOrderMessageRead(userId: String, orderId: Long) {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        // The order id is sent twice, under "content" and "orderid", the same pair the message
        // post calls use.
        params["content"] = orderId.toString()
        params["orderid"] = orderId.toString()

        callJson("ManageStoreOrderMessageRead", params)
    }

    @Throws(Exception::class)
    fun storeOrderEvalSend(userId: String, orderId: Long, rate :Int, comment : String): Boolean {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["orderid"] = orderId.toString()
        params["nbstar"] = rate.toString()
        params["thecomment"] = comment

        val returnedValue = getTreeMap("StoreOrderEvalSend", params)!!

        // An empty result means no evaluation was recorded and yields false instead of an index
        // failure; a null result still throws at the !! above.
        if (returnedValue.isEmpty())
            return false

        val objRet  = ParseObjectCrm.parseObjectCrm("nb", returnedValue[0]).toInt()

        // The count under "nb" is read as an Int; any value above zero counts as success.
        return objRet > 0
    }

    @Throws(Exception::class)
    fun storeManageOrderLineGive(userId: String, lineId : Long, stockId : Long, quantity: Long): List<StoreProduct> {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["lineid"] = lineId.toString()
        params["stockid"] = stockId.toString()
        params["quantitygiven"] = quantity.toString()

        // The whole list is returned as is, so an empty list comes back empty instead of throwing.
        val returnedValue : MutableList<StoreProduct> = callApi<MutableList<StoreProduct>>("StoreManageOrderLineGive", params, object : TypeToken<MutableList<StoreProduct>>() {})!!

        return returnedValue
    }

    @Throws(Exception::class)
    fun storeManageOrderGive(userId: String, orderId: Long): StoreOrder {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["orderid"] = orderId.toString()

        // Only the first order of the response is returned; an empty list throws.
        val returnedValue : MutableList<StoreOrder> = callApi<MutableList<StoreOrder>>("StoreManageOrderGive", params, object : TypeToken<MutableList<StoreOrder>>() {})!!

        return returnedValue[0]
    }

    @Throws(Exception::class)
    fun storeOrderAddProduct(userId: String, orderId: Long, productId: Long,
                             unitPrice: Double, tax: Double, quantity: Double): Long {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["orderid"] = orderId.toString()
        params["productid"] = productId.toString()
        params["unitprice"] = unitPrice.toString()
        params["tax"] = tax.toString()
        params["quantity"] = quantity.toString()

        val returnedValue = getTreeMap("StoreOrderAddProduct", params)

        // The parsed id goes through toInt() before widening to Long, so it must fit in an Int
        // even though the return type is Long.
        val objRet  = ParseObjectCrm.parseObjectCrm("OrderLineId", returnedValue!![0]).toInt().toLong()

        return objRet
    }

    @Throws(Exception::class)
    fun storeOrderEnd(userId: String, orderId: Long): Long {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["orderid"] = orderId.toString()

        val returnedValue = getTreeMap("StoreOrderEnd", params)

        // Like storeOrderAddProduct, the id is narrowed through toInt() before widening, so it
        // must fit in an Int.
        val objRet  = ParseObjectCrm.parseObjectCrm("OrderId", returnedValue!![0]).toInt().toLong()

        return objRet
    }

    /**
     * userServiceId and structId are accepted but never put into params; only storeId and
     * requestId reach the server.
     */
    @Throws(Exception::class)
    fun storeManageOrderCreateByRequestV2(userId: String, storeId: Long, requestId: Long,
                                          userServiceId: Long, structId: Long): Long {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["storeid"] = storeId.toString()
        // This key is spelled "requestId" with a capital I, unlike the "requestid" used by the
        // request calls, and the endpoint name ends in a lowercase "v2"; both are sent exactly as
        // written.
        params["requestId"] = requestId.toString()

        val returnedValue = getTreeMap("StoreManageOrderCreateByRequestv2", params)

        val objRet  = ParseObjectCrm.parseObjectCrm("OrderId", returnedValue!![0]).toLong()

        return objRet
    }
}
