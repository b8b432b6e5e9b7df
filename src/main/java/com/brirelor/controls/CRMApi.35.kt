package com.brirelor.controls

import android.content.Context
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.crm.intel.Intel
import com.brirelor.objects.crm.intel.IntelQuestion
import com.brirelor.objects.crm.intel.IntelResponse
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken

/**
 * Each call builds a fresh parameter map that always carries the app code and CRM code before the
 * call-specific keys, and runs synchronously, so it must be called off the main thread if BaseApi
 * does network I/O in place.
 */
open class CRMApi(context: Context) : BaseApi(context) {

    // ============ Store ============
    fun storeManageOrderAddLine(
        userId: String,
        orderId: Long,
        content: String,
        quantity: Double,
        unitPrice: Double,
        tax: Double
    ): Long {
        val params = HashMap<String, String>()
        // mContext is asserted non-null here; a CRMApi built without a context fails on the first
        // call.
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        // Numbers go out in Kotlin's default text form, so 12.5 is sent as "12.5" and 3.0 as
        // "3.0"; the appended empty string changes nothing.
        params["orderid"] = orderId.toString() + ""
        params["thecontent"] = content
        params["unitprice"] = unitPrice.toString() + ""
        params["tax"] = tax.toString() + ""
        params["quantity"] = quantity.toString() + ""
        // Keys differ from storeRequestAddLine ("thecontent", "unitprice", "tax" versus "article",
        // "price", "tva"); each endpoint expects its own names, so they cannot be shared.
        val result = getTreeMap("StoreManageOrderAddLine", params)
        // Only the first row of the response is read; a missing "OrderLineId" field or a null or
        // empty result throws instead of returning a sentinel.
        return ParseObjectCrm.parseObjectCrm("OrderLineId", result!![0]).toLong()
    }

    fun storeRequestAddLine(
        userId: String,
        requestId: Long,
        content: String,
        quantity: Double,
        unitPrice: Double,
        tax: Double
    ): Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        // The store calls send the user under "annuaireId" while the intel calls use "annuaireid";
        // the case differs per endpoint and must be kept.
        params["annuaireId"] = userId
        params["requestid"] = requestId.toString() + ""
        params["article"] = content
        params["price"] = unitPrice.toString() + ""
        params["tva"] = tax.toString() + ""
        params["quantity"] = quantity.toString() + ""
        val result = getTreeMap("StoreRequestAddLine", params)
        // -1 when the response has no "nb" field
        return if (!result!![0].containsKey("nb")) -1 else ParseObjectCrm.parseObjectCrm("nb", result[0]).toLong()
    }

    fun storeManageOrderEnd(userId: String, orderId: Long) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["orderid"] = orderId.toString() + ""
        callJson("StoreManageOrderEnd", params)
    }

    // ============ DigitalGroupIntel ============
    fun digitalGroupIntelList(userId: String): ArrayList<Intel>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        // Returns null when callApi cannot produce a list, so callers must handle null as well as
        // an empty list.
        return callApi("DigitalGroupIntelList", params, object : TypeToken<ArrayList<Intel>>() {})
    }

    fun digitalGroupIntelQuestionList(userId: String): ArrayList<IntelQuestion>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("DigitalGroupIntelQuestionList", params, object : TypeToken<ArrayList<IntelQuestion>>() {})
    }

    fun digitalGroupIntelCloseStep1(userId: String, intelId: Long): Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["intelid"] = intelId.toString() + ""
        val result = getTreeMap("DigitalGroupIntelCloseStep1", params)
        // The server's result field is named after the method, e.g.
        // "DigitalGroupIntelCloseStep1Result"; renaming the endpoint string means renaming this
        // key too.
        return ParseObjectCrm.parseObjectCrm("DigitalGroupIntelCloseStep1Result", result!![0]).toLong()
    }

    fun digitalGroupIntelQuestionDelete(userId: String, questionId: Long) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["questionid"] = questionId.toString() + ""
        callJson("DigitalGroupIntelQuestionDelete", params)
    }

    fun digitalGroupIntelSave(
        userId: String,
        groupId: Long,
        intelId: Long,
        theme: String,
        scope: String
    ): Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        // The group is sent as "groupeid", not "groupid".
        params["groupeid"] = groupId.toString() + ""
        params["intelid"] = intelId.toString() + ""
        params["theme"] = theme
        params["scope"] = scope
        val result = getTreeMap("DigitalGroupIntelSave", params)
        return ParseObjectCrm.parseObjectCrm("DigitalGroupIntelSaveResult", result!![0]).toLong()
    }

    fun digitalGroupIntelQuestionSave(userId: String, intelId: Long, questionId: Long,questionTitle: String,isUnique: Boolean) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["questionid"] = questionId.toString() + ""
        params["intelid"] = intelId.toString() + ""
        params["thequestion"] = questionTitle
        // Booleans are sent as the literal strings "true" or "false".
        params["isunique"] = isUnique.toString() + ""

        callJson("DigitalGroupIntelQuestionSave", params)
    }

    fun digitalGroupIntelPublish(userId: String, intelId: Long) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["intelid"] = intelId.toString() + ""
        callJson("DigitalGroupIntelPublish", params)
    }

    fun digitalGroupIntelQuestionStep2ListIntel(userId: String, intelId: Long): ArrayList<IntelResponse>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["intelid"] = intelId.toString() + ""
        return callApi("DigitalGroupIntelQuestionStep2ListIntel", params, object : TypeToken<ArrayList<IntelResponse>>() {})
    }

    fun digitalGroupIntelQuestionStep2Update(userId: String, responseId: Long, text: String) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        // The response id is sent under "questionid"; the step-2 update, delete, split and merge
        // calls all address a response through this key.
        params["questionid"] = responseId.toString() + ""
        params["questiontexte"] = text
        callJson("DigitalGroupIntelQuestionStep2Update", params)
    }

    fun digitalGroupIntelQuestionStep2Delete(userId: String, responseId: Long) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["questionid"] = responseId.toString() + ""
        callJson("DigitalGroupIntelQuestionStep2Delete", params)
    }

    fun digitalGroupIntelQuestionStep2Split(userId: String, responseId: Long) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["questionid"] = responseId.toString() + ""
        callJson("DigitalGroupIntelQuestionStep2Split", params)
    }

    fun digitalGroupIntelQuestionStep2Merge(userId: String, responseId1: Long, responseId2: Long): IntelResponse {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["questionid"] = responseId1.toString() + ""
        // The second response is named by "mergequestionid" and is merged into the one given as
        // "questionid", so argument order matters.
        params["mergequestionid"] = responseId2.toString() + ""
        // The merged response comes back as a one-element list; only the first entry is returned,
        // and a null or empty list throws.
        val result: List<IntelResponse>? = callApi("DigitalGroupIntelQuestionStep2Merge", params, object : TypeToken<ArrayList<IntelResponse>>() {})
        return result!![0]
    }

    fun digitalGroupIntelLaunchStep2(userId: String, intelId: Long, type: String) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["intelid"] = intelId.toString() + ""
        // The response type is passed through unchanged as a string; no check is made on its value
        // here.
        params["typeresponse"] = type
        callJson("DigitalGroupIntelLaunchStep2", params)
    }

    // Part résultats
    fun digitalGroupIntelCloseStep2(userId: String, intelId: Long): ArrayList<IntelResponse>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["intelid"] = intelId.toString() + ""
        return callApi("DigitalGroupIntelCloseStep2", params, object : TypeToken<ArrayList<IntelResponse>>() {})
    }

    fun digitalGroupIntelQuestionResultList(userId: String): ArrayList<IntelResponse>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("DigitalGroupIntelQuestionResultList", params, object : TypeToken<ArrayList<IntelResponse>>() {})
    }
}
