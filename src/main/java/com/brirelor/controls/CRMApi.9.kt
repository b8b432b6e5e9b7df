package com.brirelor.controls

import android.util.Pair
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.AuditProject
import com.brirelor.utils.Configs
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken

// Calls the CRM endpoints for intervention and campaign forms, building each request map and reading the results.
open class CRMApi(): BaseApi() {

    fun getInterventionFormListToFill(userId: String): ArrayList<Form>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        var response: ArrayList<Form>? = callApi("InterventionGetFormListToFill", params, object : TypeToken<ArrayList<Form>>() {} )
        return response
    }

    fun getInterventionMyFormListToFill(userId: String): ArrayList<Form>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        var response: ArrayList<Form>? = callApi("InterventionGetMyFormListToFill", params, object : TypeToken<ArrayList<Form>>() {} )
        return response
    }

    fun interventionSaveForm(userId: String, formId: Long, structItemId: Long, scan: String?, themeId: Long): Long {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        // The save endpoints use capitalised keys such as "Annuaireid" and "FormId", while the
        // list endpoints use "annuaireid"; keep the casing each endpoint already uses.
        params["Annuaireid"] = userId
        params["FormId"] = formId.toString()
        params["StructItemId"] = structItemId.toString()
        params["ThemeId"] = themeId.toString()
        // A null scan is sent as an empty string, so the scan key is always present in the
        // request.
        params["scan"] = scan ?: ""

        // The !! throws if getTreeMap returns null; only an empty list reaches the -1 path. The
        // first node's "result" must parse as a number, or toLong throws NumberFormatException.
        val responses: List<LinkedTreeMap<String, Any>> = getTreeMap("InterventionFormSave", params)!!
        // -1 means the server returned no rows, so callers can tell this from a saved id.
        return if (responses.isEmpty()) {
            -1L
        } else {
            ParseObjectCrm.parseObjectCrm("result", responses[0]).toLong()
        }
    }
    /**
     * Same contract as interventionSaveForm: -1 when no rows come back, otherwise the first node's
     * "result" as a Long.
     */
    fun interventionSaveForm2(userId: String, formId: Long, responsePereId: String): Long {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["Annuaireid"] = userId
        params["FormId"] = formId.toString()
        params["ResponsePereId"] = responsePereId

        // As above, a null tree map throws here instead of returning -1.
        val responses: List<LinkedTreeMap<String, Any>> = getTreeMap("InterventionForm2Save", params)!!
        return if (responses.isEmpty()) {
            -1L
        } else {
            ParseObjectCrm.parseObjectCrm("result", responses[0]).toLong()
        }
    }

    fun interventionFormEnd(formId: Long, responseId: Long): Boolean {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["FormId"] = formId.toString()
        params["ResponseId"] = responseId.toString()

        // The parsed response is discarded and true is returned whenever the call itself returns,
        // so the result says nothing about what the server did.
        callApi<ArrayList<Int>>("InterventionFormEnd", params, object : TypeToken<ArrayList<Int>>() {} )
        return true
    }

    fun interventionFormEnd2(formId: Long, responseId: Long): Boolean {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["FormId"] = formId.toString()
        params["ResponseId"] = responseId.toString()

        // Same as interventionFormEnd: true whenever callApi returns, whatever the server sent
        // back.
        callApi<String>("InterventionFormEnd2", params, object : TypeToken<String>() {} )
        return true
    }

    fun getInterventionGetFormListToRequest(userId: String): ArrayList<Form>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        var response: ArrayList<Form>? = callApi("InterventionGetFormListToRequest", params, object : TypeToken<ArrayList<Form>>() {} )
        return response
    }

    fun getInterventionGetFormListToRequestValidate(userId: String): ArrayList<Form>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        var response: ArrayList<Form>? = callApi("InterventionGetFormListToRequestValidate", params, object : TypeToken<ArrayList<Form>>() {} )
        return response
    }

    fun getInterventionGetFormListToFillValidate(userId: String): ArrayList<Form>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        var response: ArrayList<Form>? = callApi("InterventionGetFormListToFillValidate", params, object : TypeToken<ArrayList<Form>>() {} )
        return response
    }

    fun getInterventionResponseData(form: Form, formId: Long, responseId: String): Form {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["FormId"] = formId.toString()
        params["ResponseId"] = responseId

        // A null list throws on the !! below, and an empty one throws IndexOutOfBoundsException.
        // Only the first form is returned, and the form argument is not used.
        val list: List<Form>? = callApi("InterventionFormResponseMainData", params, object : TypeToken<List<Form>>() {})

        return list!![0]
    }

    fun interventionValidateForm(formId: Long, responseId: String, userId: String, comment: String, isValidate: Boolean): Boolean {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["FormId"] = formId.toString()
        params["ResponseId"] = responseId
        params["AnnuaireId"] = userId
        params["comment"] = comment
        // Validate is sent as the literal text "true" or "false".
        params["Validate"] = if (isValidate) "true" else "false"

        val mapResponses = getTreeMap("InterventionFormResponseValidate", params)!!

        // An empty reply becomes "", so the method returns false unless the first node's "nb" is
        // exactly "1".
        val nb: String = if (mapResponses.size == 0)
            ""
        else
            ParseObjectCrm.parseObjectCrm("nb", mapResponses[0])

        // Any other count, such as "0" or "2", counts as a failed validation.
        return "1" == nb
    }

    fun getCampaingProjectList(userId: String): ArrayList<AuditProject>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("CampaingGetProjetList", params, object : TypeToken<ArrayList<AuditProject>>() {})
    }

    fun getCampaingFormList(userId: String): ArrayList<Form>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("CampaingFormList", params, object : TypeToken<ArrayList<Form>>() {} )
    }

    fun getCampaingFormListValidate(userId: String): ArrayList<Form>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("CampaingFormListValidate", params, object : TypeToken<ArrayList<Form>>() {} )
    }

    fun getCampaingFormQuestion(userId: String): ArrayList<FormQuestion>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("CampaingFormQuestion", params, object : TypeToken<ArrayList<FormQuestion>>() {} )
    }

    fun getCampaingFormQuestionItem(userId: String): ArrayList<FormQuestionItem>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("CampaingFormQuestionItem", params, object : TypeToken<ArrayList<FormQuestionItem>>() {} )
    }

    fun getCompaingFormQuestionLinkedItem(userId: String): ArrayList<Pair<String, String>> {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        // The !! throws if getTreeMap returns null; an empty list returns an empty result instead.
        val mapResponses = getTreeMap("CampaingFormQuestionLinkedItem", params)!!

        if (mapResponses.isEmpty())
            return arrayListOf()

        val pairlist = ArrayList<Pair<String, String>>()

        // Missing ids default to "0"
        mapResponses.forEach {
            // A node without CertiFormQuestId yields "0" rather than failing, so the pair list
            // keeps one entry per returned node.
            val CertiFormQuestId = if (it.containsKey("CertiFormQuestId"))
                                        ParseObjectCrm.parseObjectCrm("CertiFormQuestId", it)
                                    else
                                        "0"

            // CertiFormQItemId follows the same rule; a pair can hold "0" on either side.
            val CertiFormQItemId = if (it.containsKey("CertiFormQItemId"))
                                        ParseObjectCrm.parseObjectCrm("CertiFormQItemId", it)
                                    else
                                        "0"

            pairlist.add(Pair(CertiFormQuestId, CertiFormQItemId))
        }

        return pairlist
    }


    fun getCompaingFormResponseListQuestion(formId: Long, responseId: String): ArrayList<FormQuestionItem> {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["FormId"] = formId.toString()
        params["ResponseId"] = responseId

        val mapResponses = getTreeMap("CampaingResponseListQuestion", params)!!

        if (mapResponses.isEmpty())
            return arrayListOf()

        val formQuestionList = ArrayList<FormQuestionItem>()

        mapResponses.forEach {
            // Nodes the parser returns as null are dropped, so the result can hold fewer items
            // than the server sent.
            val formQuestionItem = ParseObjectCrm.parseCompaingFormResponseListQuestionFromNode(it)
            if (formQuestionItem != null)
                formQuestionList.add(formQuestionItem)
        }
        return formQuestionList
    }

    fun getCampaingResponseListQuestionItem(responseId: String): ArrayList<FormQuestionItem>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ResponseId"] = responseId

        return callApi("CampaingResponseListQuestionItem", params, object : TypeToken<ArrayList<FormQuestionItem>>() {} )
    }

    fun getCampaingResponseListQuestionItemAnalyse(responseId: String): ArrayList<FormQuestionItem>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ResponseId"] = responseId

        return callApi("CampaingResponseListQuestionItemAnalyse", params, object : TypeToken<ArrayList<FormQuestionItem>>() {} )
    }

    fun campaingFormSave(userId: String, formId: Long, structItemId: Long, projectId: String, responseId:String?): Long {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["Annuaireid"] = userId
        params["FormId"] = formId.toString()
        params["StructItemId"] = structItemId.toString()
        params["ProjetId"] = projectId
        // A null responseId is sent as "0" in lareponse, so the server always receives the field.
        params["lareponse"] = if (responseId == null) "0" else responseId

        val responses: List<LinkedTreeMap<String, Any>> = getTreeMap("CampaingFormSave", params)!!
        // -1 when no rows come back; otherwise the first node's "result" must parse as a Long.
        return if (responses.isEmpty()) {
            -1L
        } else {
            ParseObjectCrm.parseObjectCrm("result", responses[0]).toLong()
        }
    }

    fun campaingFormTextSave(responseId: Long, questionId: String, myResponse: String): Boolean {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ResponseId"] = responseId.toString()
        params["QuestionId"] = questionId
        params["MyResponse"] = myResponse

        // The !! throws if getTreeMap returns null, as in the other save calls.
        val mapResponses = getTreeMap("CampaingFormTextSave", params)!!

        // True only when the first node's CampaingFormTextSaveResult is exactly "1"; an empty
        // reply gives false.
        val result: String = if (mapResponses.size == 0)
            ""
        else
            ParseObjectCrm.parseObjectCrm("CampaingFormTextSaveResult", mapResponses[0])

        return "1" == result
    }

}
