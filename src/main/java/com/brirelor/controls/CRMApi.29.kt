package com.brirelor.controls

import android.content.Context
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.controls.ws.intel.AccessTask.AccessResult
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.AdsCategory
import com.brirelor.objects.crm.Booking
import com.brirelor.objects.crm.Event
import com.brirelor.objects.crm.intel.IntelQuestion
import com.brirelor.objects.crm.intel.IntelResponse
import com.brirelor.objects.crm.intel.IntelStep2Action
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TreeMap

/*
 * Calls the CRM and intel endpoints and turns their responses into typed objects.
 */
open class CRMApi(private val mContext: Context) : BaseApi(mContext) {
    /**
     * responseId is accepted but never sent, so responses are not filtered by it in this request.
     */
    fun dynamicformListResponseQuestionGroupQuestion(formId: Long, responseId: String, questionId: String, groupId: Long): ArrayList<FormQuestionItem> {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["crmcode"] = Configs.getCRMCode()
        vParams["formid"] = formId.toString()
        vParams["questionId"] = questionId
        // The server expects the key "groupeid", spelled as here; renaming it would break the
        // request.
        vParams["groupeid"] = groupId.toString()
        // The !! throws if getTreeMap returns null, so a failed call surfaces as an exception
        // rather than as an empty list.
        val vTreemapres: List<LinkedTreeMap<String, Any>> = getTreeMap(
            "DynamicformListResponseQuestionGroupQuestion",
            vParams
        )!!
        if (vTreemapres.isEmpty()) {
            return ArrayList<FormQuestionItem>()
        } else {
            val results: ArrayList<FormQuestionItem> = ArrayList<FormQuestionItem>()
            for (vParentTreemap in vTreemapres) {
                // Nodes the parser cannot turn into an item come back null and are dropped, so the
                // result can be shorter than the server list.
                val item: FormQuestionItem? = ParseObjectCrm.parseOvourageFormResponseListQuestionFromNode(vParentTreemap)
                if (item != null) {
                    // The server nodes do not carry the parent question or group, so each parsed
                    // item is stamped with the ids this call was made for.
                    item.setLinkedQuestionId(questionId)
                    item.sectionId = groupId
                    results.add(item)
                }
            }
            return results
        }
    }

    fun digitalGroupGetEventTemplateList(userId: String): ArrayList<Event>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        // This reads the CRM code from shared preferences, while some other calls in this class
        // use Configs.getCRMCode(), so the two sources must stay in agreement.
        vParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        vParams["annuaireid"] = userId
        return callApi<ArrayList<Event>>(
            "DigitalGroupGetEventTemplateList",
            vParams,
            object : TypeToken<ArrayList<Event>>() {}
        )
    }

    fun digitalGroupGetEventTemplateListMode2(userId: String): ArrayList<Event>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        vParams["annuaireid"] = userId
        return callApi<ArrayList<Event>>(
            "DigitalGroupGetEventTemplateListMode2",
            vParams,
            object : TypeToken<ArrayList<Event>>() {}
        )
    }

    fun digitalGroupGenerateUserExportSaison(userId: String, saison: String): ArrayList<Event>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        vParams["annuaireid"] = userId
        vParams["saison"] = saison
        return callApi<ArrayList<Event>>(
            "DigitalGroupGenerateUserExportSaison",
            vParams,
            object : TypeToken<ArrayList<Event>>() {}
        )
    }

    /**
     * This calls the "DigitalGroupEventSaveEnd" endpoint, not one named after this method, and
     * every node is added unfiltered, so the parser's result is added even when it is null.
     */
    fun digitalGroupGetEventTemplateListResponses(userId: String): ArrayList<FormQuestionItem> {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["crmcode"] = Configs.getCRMCode()
        vParams["annuaireid"] = userId
        val vTreemapres: List<LinkedTreeMap<String, Any>> =
            getTreeMap("DigitalGroupEventSaveEnd", vParams)!!
        if (vTreemapres.isEmpty()) {
            return ArrayList<FormQuestionItem>()
        } else {
            val results: ArrayList<FormQuestionItem> = ArrayList<FormQuestionItem>()
            for (vParentTreemap in vTreemapres) {
                results.add(ParseObjectCrm.parseEventResponseListQuestionFromNode(vParentTreemap))
            }
            return results
        }
    }

    fun digitalGroupGetEventTemplateListQuestionItem(userId: String): ArrayList<FormQuestionItem>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["crmcode"] = Configs.getCRMCode()
        // The user id is sent under "ResponseId", not "annuaireid", as this endpoint expects.
        vParams["ResponseId"] = userId
        return callApi<ArrayList<FormQuestionItem>>(
            "DigitalGroupGetEventTemplateListQuestionItem",
            vParams,
            object : TypeToken<ArrayList<FormQuestionItem>>() {}
        )
    }

    fun digitalGroupGetEventTemplateCreate(userId: String, eventId: Long, title: String?): Event? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["crmcode"] = Configs.getCRMCode()
        vParams["annuaireid"] = userId
        vParams["EventId"] = eventId.toString()
        // A null title is sent as an empty string, because the parameter map only holds non-null
        // values.
        vParams["templatetitle"] = title ?: ""
        // The !! throws when the call returns null; an empty list instead yields a null Event.
        val results: MutableList<Event> = callApi<MutableList<Event>?>(
            "DigitalGroupGetEventTemplateCreate",
            vParams,
            object : TypeToken<MutableList<Event>>() {}
        )!!
        if (results.size == 0) {
            return null
        } else {
            val vResult: Event = results[0]
            // userId must be numeric, or toLong throws NumberFormatException after the call has
            // already succeeded.
            vResult.creatorId = userId.toLong()
            return vResult
        }
    }

    /**
     * Only the first AccessResult is kept, and the access code is copied onto it so later intel
     * calls can reuse it.
     */
    fun intelExterneAccess(code: String): AccessResult? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        val results: MutableList<AccessResult> = callApi<MutableList<AccessResult>?>(
            "IntelExterneAccess",
            vParams,
            object : TypeToken<MutableList<AccessResult>>() {}
        )!!
        if (results.size == 0) {
            return null
        } else {
            val vResult: AccessResult = results[0]
            vResult.code = code
            return vResult
        }
    }

    fun intelExterneQuestionList(code: String): ArrayList<IntelQuestion>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        return callApi<ArrayList<IntelQuestion>>(
            "IntelExterneQuestionList",
            vParams,
            object : TypeToken<ArrayList<IntelQuestion>>() {}
        )
    }

    fun intelExterneQuestionResponseList(code: String): ArrayList<IntelResponse>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        return callApi<ArrayList<IntelResponse>>(
            "IntelExterneQuestionResponseList",
            vParams,
            object : TypeToken<ArrayList<IntelResponse>>() {}
        )
    }

    fun intelExterneQuestionResponseUpdate(
        code: String,
        questionId: Long,
        deviceId: String,
        responseId: Long,
        response: String
    ): ArrayList<IntelResponse>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        vParams["questionid"] = questionId.toString()
        vParams["deviceid"] = deviceId
        vParams["responseid"] = responseId.toString()
        vParams["laresponse"] = response
        return callApi<ArrayList<IntelResponse>>(
            "IntelExterneQuestionResponseUpdate",
            vParams,
            object : TypeToken<ArrayList<IntelResponse>>() {}
        )
    }

    fun intelExterneQuestionResponseDelete(
        code: String,
        questionId: Long,
        deviceId: String,
        responseId: Long
    ): ArrayList<IntelResponse>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        vParams["questionid"] = questionId.toString()
        vParams["deviceid"] = deviceId
        vParams["responseid"] = responseId.toString()
        return callApi<ArrayList<IntelResponse>>(
            "IntelExterneQuestionResponseDelete",
            vParams,
            object : TypeToken<ArrayList<IntelResponse>>() {}
        )
    }

    /**
     * This maps each question id to its version. A TreeMap keeps the entries sorted by id, and a
     * duplicate id keeps the last version seen.
     */
    fun intelExterneQuestionQuestionVerif(code: String): Map<Long, Long> {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        val vTreemapres: List<LinkedTreeMap<String, Any>> =
            getTreeMap("IntelExterneQuestionQuestionVerif", vParams)!!
        val results: MutableMap<Long, Long> = TreeMap<Long, Long>()
        for (i in vTreemapres.indices) {
            val node: LinkedTreeMap<String, Any> = vTreemapres[i]
            // A node that lacks a key defaults to 0, so several nodes without an id collapse into
            // the single entry 0.
            var questionId: Long = 0
            var questionVersion: Long = 0
            if (node.containsKey("IntelQuestionId")) {
                questionId = ParseObjectCrm.parseObjectCrm("IntelQuestionId", node).toLong()
            }
            if (node.containsKey("IntelQuestionVersion")) {
                questionVersion = ParseObjectCrm.parseObjectCrm("IntelQuestionVersion", node).toLong()
            }
            results[questionId] = questionVersion
        }
        return results
    }

    fun intelExterneQuestionQuestionStep2Verif(
        code: String,
        questionId: Long,
        version: Long
    ): ArrayList<IntelStep2Action>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        vParams["questionid"] = questionId.toString()
        vParams["version"] = version.toString()
        return callApi<ArrayList<IntelStep2Action>>(
            "IntelExterneQuestionQuestionStep2Verif",
            vParams,
            object : TypeToken<ArrayList<IntelStep2Action>>() {}
        )
    }

    /**
     * Unlike intelExterneAccess, this does not return null on an empty answer: vResponse[0] throws
     * IndexOutOfBoundsException, and a null answer throws at the !!.
     */
    fun intelExterneVerif(code: String): AccessResult {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        val vResponse: MutableList<AccessResult> = callApi<MutableList<AccessResult>?>(
            "IntelExterneVerif",
            vParams,
            object : TypeToken<MutableList<AccessResult>>() {}
        )!!
        return vResponse[0]
    }

    fun intelExterneQuestionResponseListQuestion(code: String, questionId: Long): ArrayList<IntelResponse>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        vParams["questionid"] = questionId.toString()
        return callApi<ArrayList<IntelResponse>>(
            "IntelExterneQuestionResponseListQuestion",
            vParams,
            object : TypeToken<ArrayList<IntelResponse>>() {}
        )
    }

    fun intelExterneQuestionResponseStep2List(code: String): ArrayList<IntelResponse>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        return callApi<ArrayList<IntelResponse>>(
            "IntelExterneQuestionResponseStep2List",
            vParams,
            object : TypeToken<ArrayList<IntelResponse>>() {}
        )
    }

    /**
     * This is fire-and-forget: the callJson result is discarded, so the caller cannot tell whether
     * the save succeeded.
     */
    fun intelExterneQuestionResponseStep2Save(code: String, questionId: Long, deviceId: String, responseId: Long, response: Int) {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        vParams["questionid"] = questionId.toString()
        vParams["deviceid"] = deviceId
        vParams["responseid"] = responseId.toString()
        // The answer is sent as its integer text, so 1 becomes "1".
        vParams["theresponse"] = response.toString()
        callJson("IntelExterneQuestionResponseStep2Save", vParams)
    }

    fun intelExterneQuestionResponseResultList(code: String): ArrayList<IntelResponse>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        return callApi<ArrayList<IntelResponse>>(
            "IntelExterneQuestionResponseResultList",
            vParams,
            object : TypeToken<ArrayList<IntelResponse>>() {}
        )
    }

    fun addBooking(
        userId: String,
        structureId: Long,
        beginDate: Long,
        endDate: Long
    ): ArrayList<Booking>? {
        // The pattern formats in the device's default time zone, with an offset suffix such as
        // "+02:00", so the server receives local wall time together with its offset rather than
        // UTC.
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        vParams["annuaireid"] = userId
        vParams["itemid"] = structureId.toString()
        // Both dates are epoch milliseconds; each is formatted on its own, so endDate is not
        // checked against beginDate here.
        var dateString: String = sdf.format(Date(beginDate))
        vParams["begindate"] = dateString
        dateString = sdf.format(Date(endDate))
        vParams["enddate"] = dateString
        return callApi<ArrayList<Booking>>("OuvrageGetBookingSave", vParams, object : TypeToken<ArrayList<Booking>>() {})
    }

    /**
     * This never returns null, but the !! throws if getTreeMap returns null.
     */
    fun mediaGetCategoryList(userId: String): ArrayList<AdsCategory> {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        vParams["annuaireid"] = userId
        val vTreemapres: List<LinkedTreeMap<String, Any>> =
            getTreeMap("MediaGetCategoryList", vParams)!!
        val results = ArrayList<AdsCategory>()
        for (vParentTreemap in vTreemapres) {
            val item = AdsCategory()
            var idObj = 0L
            if (vParentTreemap.containsKey("CategorieId")) {
                idObj = ParseObjectCrm.parseObjectCrm("CategorieId", vParentTreemap).toLong()
            }
            // A missing name falls back to the text "0", and a missing id or parent falls back to
            // 0L, so categories without a parent appear to have parent 0.
            var nameObj = "0"
            if (vParentTreemap.containsKey("CategorieName")) {
                nameObj = ParseObjectCrm.parseObjectCrm("CategorieName", vParentTreemap)
            }
            var pere = 0L
            if (vParentTreemap.containsKey("CategoriePereId")) {
                pere = ParseObjectCrm.parseObjectCrm("CategoriePereId", vParentTreemap).toLong()
            }
            item.id = idObj
            item.setName(nameObj)
            item.pereId = pere
            results.add(item)
        }
        return results
    }
}
