package com.brirelor.controls

import android.util.Pair
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.CAB
import com.brirelor.objects.crm.FormStep
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date

open class CRMApi : BaseApi {

    //CRMMyProfileDynamicQuestionGroupSave
    fun profileQuestionGroupSave(userId: Long, questionId: String): Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId.toString()
        params["QuestionId"] = questionId
        val results =
            getTreeMap("CRMMyProfileDynamicQuestionGroupSave", params)
        // An empty response maps to 0. Otherwise the result field of the first row is parsed, and
        // toLong() throws if it is not numeric.
        return if (results!!.isEmpty()) 0 else ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionGroupSaveResult",
            results[0]
        ).toLong()
    }

    //CRMMyProfileDynamicQuestionSaveEnd
    fun profileQuestionsSaveEnd(userId: String): Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        val results = getTreeMap("CRMMyProfileDynamicQuestionSaveEnd", params)
        // Unlike the group save, this reads the annuaireid field of the first row back as the
        // result, not a "...Result" field.
        return if (results!!.isEmpty()) 0 else ParseObjectCrm.parseObjectCrm("annuaireid", results[0]).toLong()
    }


    /// CAB
    fun getCAB(userId: String): ArrayList<CAB>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        // callApi deserializes the response straight into the given list type; the nullable return
        // carries whatever callApi yields on failure.
        return callApi("CABList", params, object : TypeToken<ArrayList<CAB>>() {})
    }

    fun getCABFormList(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("CABFormList", params, object : TypeToken<ArrayList<Form>>() {})
    }

    fun getCABFormQuestion(userId: String): ArrayList<FormQuestion>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("CABFormGetQuestion", params, object : TypeToken<ArrayList<FormQuestion>>() {})
    }

    fun getCABFormQuestionItem(userId: String): ArrayList<FormQuestionItem>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("CABFormGetQuestionItem", params, object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }

    fun getCABFormQuestionLinkedItem(userId: String): ArrayList<Pair<String, String>> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        val results = getTreeMap("CABFormGetQuestionLinkedItem", params)
        // The !! means a null response throws, while an empty one yields an empty list.
        if (results!!.isEmpty()) return ArrayList()
        val items = ArrayList<Pair<String, String>>()
        for (i in results.indices) {
            val map = results[i]
            // The assignment assumes getTreeMap returns Gson LinkedTreeMap rows, which gives an
            // ordered key/value view for containsKey.
            val gsonTreeMap: LinkedTreeMap<String, Any> = map
            // "0" is the default for either id when its key is absent, so every response entry
            // still yields exactly one pair, in server order.
            var formQuestionId = "0"
            var formItemQuestionId = "0"
            if (gsonTreeMap.containsKey("OuvrageFormQuestId")) {
                formQuestionId = ParseObjectCrm.parseObjectCrm("OuvrageFormQuestId", map)
            }
            if (gsonTreeMap.containsKey("OuvrageFormQItemId")) {
                formItemQuestionId = ParseObjectCrm.parseObjectCrm("OuvrageFormQItemId", map)
            }
            items.add(Pair(formQuestionId, formItemQuestionId))
        }
        return items
    }

    fun getCABFormResponse(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("CABGetFormListResponses", params, object : TypeToken<ArrayList<Form>>() {})
    }

    fun getCABFormResponseListQuestion(formId: Long,  responseId: String): ArrayList<FormQuestionItem> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        // Methods that read or write responses and CABs take the CRM code from Configs, while the
        // list calls take it from SharedPreferenceHelper; the two sources are not interchangeable
        // unless they hold the same value.
        params["crmcode"] = Configs.getCRMCode()
        params["formid"] = formId.toString()
        params["responseid"] = responseId
        val results = getTreeMap("CABGetFormListResponseQuestion", params)
        if (results!!.isEmpty()) return ArrayList()
        val formQuestions = ArrayList<FormQuestionItem>()
        for (i in results) {
            val item = ParseObjectCrm.parseOvourageFormResponseListQuestionFromNode(i)
            // Nodes the parser cannot turn into an item (null) are dropped rather than failing the
            // whole list.
            if (item != null)
                formQuestions.add(item)
        }
        return formQuestions
    }

    fun getCABResponseQuestionItems(responseId: String): ArrayList<FormQuestionItem>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ResponseId"] = responseId
        return callApi(
            "CABGetFormListResponseQuestionItem",
            params,
            object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }
    fun getCABResponseQuestionGroups( responseId: String,  questionId: String): ArrayList<Long> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["responseid"] = responseId
        params["questionid"] = questionId
        val results = getTreeMap("CABGetFormListResponseQuestionGroup", params)
        if (results!!.isEmpty()) return ArrayList()
        val items = ArrayList<Long>()
        for (i in results.indices) {
            // Entries with no ResponseGroupeId key are skipped, so the list can be shorter than
            // the response; when the key is present, the parsed value must be numeric or toLong()
            // throws.
            val gsonTreeMap: LinkedTreeMap<String, Any> = results[i]
            if (gsonTreeMap.containsKey("ResponseGroupeId")) {
                items.add(ParseObjectCrm.parseObjectCrm("ResponseGroupeId", gsonTreeMap).toLong())

            }
        }
        return items
    }

    fun getCABFormResponseListQuestionGroup(
        formId: Long,
         responseId:String,
         questionId:String,
        groupId: Long
    ): ArrayList<FormQuestionItem> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        // The leading "" + has no effect, since formId.toString() is already a String.
        params["formid"] = "" + formId.toString()
        // This request sends formid, questionId and groupeid, but not responseId; the parameter
        // names here also differ in case from those of the sibling calls.
        params["questionId"] = questionId
        params["groupeid"] = groupId.toString()
        val results =
            getTreeMap("CABGetFormListResponseQuestionGroupQuestion", params)
        if (results!!.isEmpty()) return ArrayList()
        val formQuestions = ArrayList<FormQuestionItem>()
        for (i in results) {
            val item = ParseObjectCrm.parseOvourageFormResponseListQuestionFromNode(i)
            if (item != null) {
                // Each item is tagged with the question and group it was fetched under, so callers
                // can tell which grouped question the item belongs to.
                item.linkedQuestionId = questionId
                item.sectionId = groupId
                formQuestions.add(item)
            }
        }
        return formQuestions
    }

    fun getCABFormStep(userId: String): ArrayList<FormStep>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("CABFormGetStepList", params, object : TypeToken<ArrayList<FormStep>>() {})
    }

    fun submitCAB(userId: String, cab: CAB): Boolean {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // The date is formatted in the device's default time zone, but the offset is always
        // appended as the fixed text "+01:00". For example, 1 Jan 2024 at 09:30 local time is sent
        // as "2024-01-01T09:30:00+01:00" whatever zone the device is really in.
        val dateplanisp = formatter.format(Date(cab.getCABDatePlanification2())) + "+01:00"
        val datePresentation = formatter.format(Date(cab.getCABDatePresentation())) + "+01:00"
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        params["cabid"] = cab.getCABId().toString()
        params["dateplanification"] = dateplanisp
        params["datepresentation"] = datePresentation
        params["thecomment"] = cab.getCABComment()
        val results = getTreeMap("CABSubmit", params)
        // Throws when the response list is empty, because there is no isEmpty guard here as there
        // is in the read calls; the result is true only when the field parses to the exact
        // lowercase string "true".
        return "true" == ParseObjectCrm.parseObjectCrm("CABSubmitResult", results!![0])
    }

    fun updateCAB(
        userId: String, cabId: Long,
        datePlanification: Long, comment: String, status: Int
    ): Boolean {
        // This uses the same fixed "+01:00" suffix and default-zone formatting as submitCAB, so
        // the server receives a local wall time labeled with that offset.
        val dateplanisp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .format(Date(datePlanification)) + "+01:00"
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        params["cabid"] = cabId.toString()
        params["dateplanification"] = dateplanisp
        params["statut"] = status.toString()
        params["thecomment"] = comment
        val results = getTreeMap("CABUpdate", params)
        // Any response other than the exact string "true", including a missing field as far as
        // parseObjectCrm allows, is treated as failure.
        return "true" == ParseObjectCrm.parseObjectCrm("CABUpdateResult", results!![0])
    }

    fun closeCAB(
        userId: String, cabId: Long, releaseDate: Long,
        comment: String, status: Int
    ): Boolean {
        val realisationDate =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .format(Date(releaseDate)) + "+01:00"
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        params["cabid"] = cabId.toString()
        params["daterealisation"] = realisationDate
        // The status goes out as closestatut here, but as statut in updateCAB.
        params["closestatut"] = status.toString()
        params["thecomment"] = comment
        val results = getTreeMap("CABClose", params)
        // As with submit and update, the call throws on an empty response instead of returning
        // false.
        return "true" == ParseObjectCrm.parseObjectCrm("CABCloseResult", results!![0])
    }
}
