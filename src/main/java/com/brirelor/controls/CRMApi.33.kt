package com.brirelor.controls

import com.brirelor.objects.crm.Doc
import com.brirelor.objects.crm.Fournisseur
import com.brirelor.objects.crm.OvourageStructure
import com.brirelor.objects.crm.OvourageStructureSub
import com.brirelor.objects.crm.store.OrderHistory
import com.brirelor.objects.crm.store.OrderRequest
import com.brirelor.objects.crm.store.RequestProduct
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreMessage
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.objects.crm.store.StoreOrderLine
import com.brirelor.objects.crm.store.StoreProduct
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken

/**
 * Each method sends the same three fields: "appcode", "crmcode" and the user id. Only the endpoint
 * name and the Gson element type differ between them. A change to how one common field is built
 * must be copied into every method, or the requests will disagree.
 */
open class CRMApi : BaseApi() {

    @Throws(Exception::class)
    fun formationGetDocumentationList(userId: String): ArrayList<Doc>? {
        val params = hashMapOf<String, String>()
        // A new SessionManager is built on each call and the app code is read at that moment. A
        // change to the stored app code takes effect on the next request without rebuilding this
        // object.
        params["appcode"] = SessionManager(mContext).getAppCode()
        // The CRM code is read from shared preferences on every call rather than held in a field.
        // Requests sent after the code is switched use the new value.
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        // Only this call spells the key "annuaireid" in lower case; every other call here sends
        // "annuaireId". Map keys are compared exactly, so unifying the spelling changes the field
        // name the server receives for this endpoint.
        params["annuaireid"] = userId
        // The anonymous TypeToken subclass keeps the generic element type, here Doc, at runtime so
        // Gson can build an ArrayList<Doc>. A plain ArrayList class token would lose that type.
        // The element type must match the JSON this endpoint returns.
        return callApi(apiName = "FormationGetDocumentationList",
            params = params, type = object : TypeToken<ArrayList<Doc>>() {})
    }

    @Throws(Exception::class)
    fun storeGetListStoreV2(userId: String): ArrayList<Store>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreGetListStoreV2",
            params = params, type = object : TypeToken<ArrayList<Store>>() {})
    }

    @Throws(Exception::class)
    fun storeGetListManageStore(userId: String): ArrayList<Store>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreGetListManageStore",
            params = params, type = object : TypeToken<ArrayList<Store>>() {})
    }

    @Throws(Exception::class)
    fun storeGetListDoc(userId: String): ArrayList<Doc>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreGetListDoc",
            params = params, type = object : TypeToken<ArrayList<Doc>>() {})
    }

    @Throws(Exception::class)
    fun storeGetListFamily(userId: String): ArrayList<OvourageStructure>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreGetListFamily",
            params = params, type = object : TypeToken<ArrayList<OvourageStructure>>() {})
    }

    @Throws(Exception::class)
    fun storeGetListSubFamily(userId: String): ArrayList<OvourageStructureSub>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreGetListSubFamily",
            params = params, type = object : TypeToken<ArrayList<OvourageStructureSub>>() {})
    }

    @Throws(Exception::class)
    fun storeGetListFournisseur(userId: String): ArrayList<Fournisseur>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreGetListFournisseur",
            params = params, type = object : TypeToken<ArrayList<Fournisseur>>() {})
    }

    @Throws(Exception::class)
    fun storeGetListManageProduct(userId: String): ArrayList<StoreProduct>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreGetListManageProduct",
            params = params, type = object : TypeToken<ArrayList<StoreProduct>>() {})
    }

    @Throws(Exception::class)
    fun storeGetListProduct(userId: String): ArrayList<StoreProduct>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreGetListProduct",
            params = params, type = object : TypeToken<ArrayList<StoreProduct>>() {})
    }

    @Throws(Exception::class)
    fun storeOrderListV2(userId: String): ArrayList<StoreOrder>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreOrderListV2",
            params = params, type = object : TypeToken<ArrayList<StoreOrder>>() {})
    }

    @Throws(Exception::class)
    fun storeOrderMessageListV2(userId: String): ArrayList<StoreMessage>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreOrderMessageListV2",
            params = params, type = object : TypeToken<ArrayList<StoreMessage>>() {})
    }

    @Throws(Exception::class)
    fun storeOrderHistoricListV2(userId: String): ArrayList<OrderHistory>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreOrderHistoricListV2",
            params = params, type = object : TypeToken<ArrayList<OrderHistory>>() {})
    }

    @Throws(Exception::class)
    fun storeManageOrderHistoricList(userId: String): ArrayList<OrderHistory>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreManageOrderHistoricList",
            params = params, type = object : TypeToken<ArrayList<OrderHistory>>() {})
    }

    @Throws(Exception::class)
    fun manageStoreOrderMessageList(userId: String): ArrayList<StoreMessage>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "ManageStoreOrderMessageList",
            params = params, type = object : TypeToken<ArrayList<StoreMessage>>() {})
    }

    @Throws(Exception::class)
    fun storeOrderLineListV2(userId: String): ArrayList<StoreOrderLine>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreOrderLineListV2",
            params = params, type = object : TypeToken<ArrayList<StoreOrderLine>>() {})
    }

    @Throws(Exception::class)
    fun storeManageOrderLineList(userId: String): ArrayList<StoreOrderLine>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreManageOrderLineList",
            params = params, type = object : TypeToken<ArrayList<StoreOrderLine>>() {})
    }

    @Throws(Exception::class)
    fun storeManageOrderListV2(userId: String): ArrayList<StoreOrder>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreManageOrderListV2",
            params = params, type = object : TypeToken<ArrayList<StoreOrder>>() {})
    }

    @Throws(Exception::class)
    fun storeRequestList(userId: String): ArrayList<OrderRequest>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        // The server name carries a V2 suffix that the Kotlin method name lacks. Renaming either
        // side does not rename the other, so search by the string when tracing this endpoint.
        return callApi(apiName = "StoreRequestListV2",
            params = params, type = object : TypeToken<ArrayList<OrderRequest>>() {})
    }

    @Throws(Exception::class)
    fun storeManageRequestList(userId: String): ArrayList<OrderRequest>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        // As with storeRequestList, the endpoint string ends in V2 while the method name does not.
        return callApi(apiName = "StoreManageRequestListV2",
            params = params, type = object : TypeToken<ArrayList<OrderRequest>>() {})
    }

    @Throws(Exception::class)
    fun storeManageRequestArticleList(userId: String): ArrayList<RequestProduct>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreManageRequestArticleList",
            params = params, type = object : TypeToken<ArrayList<RequestProduct>>() {})
    }
}
