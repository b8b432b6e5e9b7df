package com.brirelor.controls

import android.util.Pair
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.AdsFAQ
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.DRAnswer
import com.brirelor.objects.crm.FormStep
import com.brirelor.utils.Base64
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken

open class CRMApi : BaseApi() {

    @Throws(Exception::class)
    fun crmGetOuvragePlanifyByStructure(userId: String, ovourageId: Long, structureId: Long): ArrayList<Form>? {
        val params = HashMap<String, String>()
        // Each request builds its own parameter map; appcode and crmcode are sent with every call
        // in this class.
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["ouvrageid"] = ovourageId.toString()
        params["itemid"] = structureId.toString()

        // Returns null or a parsed list as callApi gives it; exceptions propagate to the caller.
        return callApi("CRMGetOuvragePlanifyByStructure", params, object : TypeToken<ArrayList<Form>>() {})
    }

    @Throws(Exception::class)
    fun planifyFormQuestion(userId: String, ovourageId: Long, structureId: Long): ArrayList<FormQuestion>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["ouvrageid"] = ovourageId.toString()
        params["itemid"] = structureId.toString()

        return callApi("PlanifyFormQuestion", params, object : TypeToken<ArrayList<FormQuestion>>() {})
    }

    @Throws(Exception::class)
    fun planifyFormQuestionItem(userId: String, ovourageId: Long, structureId: Long): ArrayList<FormQuestionItem>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["ouvrageid"] = ovourageId.toString()
        params["itemid"] = structureId.toString()

        return callApi("PlanifyFormQuestionItem", params, object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }

    @Throws(Exception::class)
    fun planifyFormQuestionLinkedItem(userId: String, ovourageId: Long, structureId: Long): ArrayList<Pair<String, String>> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["ouvrageid"] = ovourageId.toString()
        params["itemid"] = structureId.toString()

        // The response is asserted non-null; a null tree map throws here instead of returning an
        // empty list.
        val linkedTreeMap = getTreeMap("PlanifyFormQuestionLinkedItem", params)!!
        if (linkedTreeMap.isEmpty()) return ArrayList()

        val arrayList = ArrayList<Pair<String, String>>()
        val length = linkedTreeMap.size

        // Each element of the response array yields exactly one pair, so the result has the same
        // length and order as the server's list.
        for (newIndex in 0 until length) {
            val treeMap = linkedTreeMap[newIndex]

            // A missing id field is stored as "0" rather than skipped, so a pair like ("12", "0")
            // still reaches the caller.
            val questionIdFieldName = "OuvrageFormQuestId"
            val questionId = if (treeMap.containsKey(questionIdFieldName))
                ParseObjectCrm.parseObjectCrm(questionIdFieldName, treeMap)
            else "0"

            val itemIdFieldName = "OuvrageFormQItemId"
            val itemId = if (treeMap.containsKey(itemIdFieldName))
                ParseObjectCrm.parseObjectCrm(itemIdFieldName, treeMap)
            else "0"

            // The pair holds the question id first and the item id second, both as strings.
            val pair = Pair(questionId, itemId)
            arrayList.add(pair)
        }

        return arrayList
    }

    @Throws(Exception::class)
    fun planifyFormStep(userId: String): ArrayList<FormStep>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId

        return callApi("PlanifyFormStep", params, object : TypeToken<ArrayList<FormStep>>() {})
    }

    @Throws(Exception::class)
    fun reportError(errorDetail: String, data: String?) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        // The message is Base64-encoded from the platform default charset bytes, so any characters
        // survive the form parameter.
        params["errormessage"] = Base64.encodeBytes(errorDetail.toByteArray())
        // A null call payload is sent as an empty string, keeping the parameter present.
        params["thecall"] = if (data == null) "" else Base64.encodeBytes(data.toByteArray())
        // The raw JSON reply is not read, so a failed report surfaces only as an exception.
        callJson("CRMErrorService", params)
    }

    @Throws(Exception::class)
    fun getProfileFormResponse(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId

        return callApi("DigitalGroupGetFormListResponses", params, object : TypeToken<ArrayList<Form>>() {})
    }

    @Throws(Exception::class)
    fun dynamicformListResponseQuestionDataRepository(userId: String, responseId: String): ArrayList<DRAnswer>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["responseid"] = responseId

        return callApi("DynamicformListResponseQuestionDataRepository", params, object : TypeToken<ArrayList<DRAnswer>>() {})
    }

    @Throws(Exception::class)
    fun digitalGroupGetFormListResponseQuestion(formId: Long, responseId: String): ArrayList<FormQuestion>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        // From here on the CRM code comes from Configs, while the methods above read it from
        // SharedPreferenceHelper; the two sources must agree.
        params["crmcode"] = Configs.getCRMCode()
        params["formid"] = formId.toString()
        params["responseid"] = responseId

        return callApi("DigitalGroupGetFormListResponseQuestion", params, object : TypeToken<ArrayList<FormQuestion>>() {})
    }

    @Throws(Exception::class)
    fun getProfileFormResponseListQuestion(formId: Long, responseId: String, userGroupIds: Map<Long, String>): ArrayList<FormQuestionItem> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        params["formid"] = formId.toString()
        params["responseid"] = responseId

        val linkedTreeMap = getTreeMap("DigitalGroupGetFormListResponseQuestion", params)!!
        if (linkedTreeMap.isEmpty()) return ArrayList()

        val arrayList = ArrayList<FormQuestionItem>()

        linkedTreeMap.forEach {
            // Nodes the parser returns null for are dropped, so the result can be shorter than the
            // response.
            val formQuestionItem = ParseObjectCrm.parseOvourageFormResponseListQuestionFromNode(it)
            if (formQuestionItem != null) {
                // Items of a known user group get linked to that group's question instead of a section
                if (formQuestionItem.sectionId > 0L) {
                    if (userGroupIds.containsKey(formQuestionItem.sectionId)) {
                        formQuestionItem.linkedQuestionId = userGroupIds[formQuestionItem.sectionId]
                        formQuestionItem.sectionId = 0L
                    }
                }
                arrayList.add(formQuestionItem)
            }
        }

        return arrayList
    }

    @Throws(Exception::class)
    fun getProfileResponseQuestionItems(responseId: String, questionId: String): ArrayList<FormQuestionItem> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        params["responseid"] = responseId
        params["questionid"] = questionId

        // A null response throws here; an empty list returns a fresh empty list.
        val arrayList = callApi<ArrayList<FormQuestionItem>>(
            "DigitalGroupGetFormListResponseQuestionItem",
            params,
            object : TypeToken<ArrayList<FormQuestionItem>>() {}
        )!!

        if (arrayList.size == 0) return ArrayList()

        // Every item is stamped with the requested questionId, overwriting whatever the server
        // sent.
        arrayList.forEach { it.questionId = questionId }

        return arrayList
    }

    @Throws(Exception::class)
    fun getProfileResponseQuestionGroups(responseId: String, questionId: String): ArrayList<Long> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        params["responseid"] = responseId
        params["questionid"] = questionId

        val linkedTreeMap = getTreeMap("DigitalGroupGetFormListResponseQuestionGroup", params)!!
        if (linkedTreeMap.isEmpty()) return ArrayList()

        val arrayList = ArrayList<Long>()
        val length = linkedTreeMap.size

        for (newIndex in 0 until length) {
            val treeMap = linkedTreeMap[newIndex]
            val fieldName = "ResponseGroupeId"
            // Rows without ResponseGroupeId are skipped; a non-numeric value makes toLong throw
            // NumberFormatException and aborts the whole call.
            if (treeMap.containsKey(fieldName)) arrayList.add(ParseObjectCrm.parseObjectCrm(fieldName, treeMap).toLong())
        }

        return arrayList
    }

    @Throws(Exception::class)
    fun getProfileFormResponseListQuestionGroup(formId: Long, responseId: String, questionId: String, groupId: Long): ArrayList<FormQuestionItem> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        params["formid"] = formId.toString() + ""
        // This key is camel-cased, unlike every other parameter name in this class.
        params["questionId"] = questionId
        params["groupeid"] = groupId.toString()

        val linkedTreeMap = getTreeMap("DigitalGroupGetFormListResponseQuestionGroupQuestion", params)!!
        if (linkedTreeMap.isEmpty()) return ArrayList()

        val arrayList = ArrayList<FormQuestionItem>()

        linkedTreeMap.forEach {
            val formQuestionItem = ParseObjectCrm.parseOvourageFormResponseListQuestionFromNode(it)
            if (formQuestionItem != null) {
                // Every parsed item is tied to the asked question and given the group id as its
                // section, marking it as part of that group.
                formQuestionItem.linkedQuestionId = questionId
                formQuestionItem.sectionId = groupId
                arrayList.add(formQuestionItem)
            }
        }

        return arrayList
    }

    // Turns a parsed JSON node into a map of string values, null values becoming ""
    private fun getMap(map: LinkedTreeMap<String, Any>): Map<String, String> {
        val result = HashMap<String, String>()

        map.entries.forEach {
            result[it.key] = it.value?.toString() ?: ""
        }

        return result
    }

    @Throws(Exception::class)
    fun crmMyProfileGetConfig(): Map<String, String> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()

        val linkedTreeMap = getTreeMap("CRMMyProfileGetConfig", params)!!
        // An empty response gives an empty map rather than an error.
        if (linkedTreeMap.isEmpty()) return LinkedHashMap()

        // Only the first row is read; any further rows are ignored.
        return getMap(linkedTreeMap[0])
    }

    @Throws(Exception::class)
    fun crmMyProfileGetDatas(userId: String): Map<String, String> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        val linkedTreeMap = getTreeMap("CRMMyProfileGetDatas", params)!!
        if (linkedTreeMap.isEmpty()) return LinkedHashMap()

        // Only the first row is read, so the profile is assumed to come back as a single record.
        return getMap(linkedTreeMap[0])
    }

    @Throws(Exception::class)
    fun crmMyProfileGetFAQs(): ArrayList<AdsFAQ>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        return callApi("CRMGetFAQ", params, object : TypeToken<ArrayList<AdsFAQ>>() {})
    }
}
