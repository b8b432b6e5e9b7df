package com.brirelor.controls

import com.brirelor.api.response.CRMResponse
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.Form
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken
import java.util.ArrayList
import java.util.HashMap

// This file shows part of the CRMApi class: the methods that save form, response and
// questionnaire data to the CRM service by building request parameters and calling the API.
// Members used here, declared in other parts of the class:
// protected fun callJson(apiName: String, params: Map<String, String>): String
// fun <T> callApi(apiName: String, params: Map<String, String>, type: TypeToken<*>): T
// protected fun getTreeMap(apiName: String, params: Map<String, String>): List<LinkedTreeMap<String, Any>>?
open class CRMApi : BaseApi {

    /**
     * Sends only the closing call for a client form response, identified by responseId.
     */
    fun clientFormSaveEnd(responseId: String) {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        // Every request starts with appcode and crmcode. A fresh SessionManager is built per call
        // to read the app code from mContext.
        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["responseid"] = responseId
        // The server's answer is not read, so this call gives the caller no sign of success or
        // failure.
        callJson("CRMClientFormSaveEnd", lParams)
    }

    /**
     * Saves a request for the given form and user. It returns the server's first int value, or 0
     * when the list is null or empty.
     */
    fun reathSaveRequest(data: Form, userId: String): Int {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["annuaireid"] = userId
        lParams["formid"] = data.id.toString()
        lParams["memberid"] = data.userId.toString()
        lParams["groupeid"] = data.projectId.toString()
        val listCRM = callApi<ArrayList<CRMResponse>?>(
            "DGReathSaveRequest", lParams,
            object : TypeToken<ArrayList<CRMResponse>?>() {}
        )
        // A null or empty list maps to 0, and only the first element's intValue is used. This
        // means 0 cannot be told apart from a server that really returned 0.
        if (listCRM != null && listCRM.isNotEmpty()) {
            return listCRM[0].intValue
        }

        return 0
    }


    fun reathSaveRequestEnd(responseId: String) {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        // The key here is spelled "reponseid", unlike "responseid" in clientFormSaveEnd. The
        // request carries the key exactly as written.
        lParams["reponseid"] = responseId
        callJson("DGReathSaveRequestEnd", lParams)
    }

    /**
     * Creates a response for form data.id in section data.sectionId and returns the new response
     * id parsed from the first result row.
     */
    fun ovourageSaveForm2(data: Form, userId: String?): Long {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        // A null userId is sent as an empty string, so the key is always present in the request.
        lParams["Annuaireid"] = userId?:""
        lParams["FormId"] = data.id.toString()
        lParams["sectionid"] = data.sectionId.toString()
        val listString = getTreeMap("OuvrageFormForm2Save", lParams)
        // Two failure paths: a null result from getTreeMap makes the !! throw, and an empty list
        // makes [0] throw. The same happens if the "responseid" value is not numeric when
        // converted with toLong. Callers get an exception, never a fallback id.
        return ParseObjectCrm.parseObjectCrm("responseid", listString!![0]).toLong()
    }

    fun ouvrageFormSaveEnd(responseId: Long = 0, userId: String) {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        // userId is accepted but never added to the params. Only the response id is sent, under
        // the key "lareponse". With the default argument, "0" is sent.
        lParams["lareponse"] = responseId.toString()
        callJson("OuvrageFormSaveEnd", lParams)
    }

    /**
     * Creates a child response linked to data.responseId through ResponsePereId, and returns its
     * id.
     */
    fun ovourageSaveFormTrait(
        data: Form,
        userId: String
    ): Long {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["Annuaireid"] = userId
        // projectId and responseId are assigned without toString(), so the map only accepts them
        // if Form declares them as String. FormId here is fillFormId, not id as in
        // ovourageSaveForm2.
        lParams["OuvrageId"] = data.projectId
        lParams["FormId"] = data.fillFormId.toString()
        lParams["ResponsePereId"] = data.responseId
        val listString = getTreeMap("OuvrageFormTraitSave", lParams)
        // Same contract as ovourageSaveForm2: it throws on a null or empty result or a non-numeric
        // value. The key read here is "ResponseId", while ovourageSaveForm2 reads "responseid", so
        // the two are not interchangeable.
        return ParseObjectCrm.parseObjectCrm("ResponseId", listString!![0]).toLong()
    }

    fun ouvrageFormTraitSaveEnd(responseId: Long = 0, userId: String) {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["Annuaireid"] = userId
        // Unlike ouvrageFormSaveEnd, this call also sends the user id under "Annuaireid", and it
        // targets the separate "OuvrageFormSaveEnd2" endpoint.
        lParams["lareponse"] = responseId.toString()
        callJson("OuvrageFormSaveEnd2", lParams)
    }

    /**
     * Saves a comment for one question of a response. It returns true only when the server replies
     * "1".
     */
    fun ouvrageFormCommentSave(
        responseId: Long,
        questionId: String, userId: String, comment: String, sectionId: Long
    ): Boolean {
         val lParams = HashMap<String, String>()

         val sessionManager = SessionManager(mContext)

         lParams["appcode"] = sessionManager.getAppCode()
         lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
         lParams["ResponseId"] = responseId.toString()
         lParams["QuestionId"] = questionId
         // ResponseQuestId is always sent empty. The key stays in the request even though no value
         // is passed in.
         lParams["ResponseQuestId"] = ""
         lParams["annuaireid"] = userId
         lParams["comment"] = comment
         lParams["questiongroupid"] = sectionId.toString()
         val listString = getTreeMap("OuvrageFormCommentSave", lParams)
         // A null result throws through the !!. An empty list yields false, and only the exact
         // string "1" counts as success. For example, "true" or " 1" both return false.
         return if (listString!!.isEmpty()) false else "1" == ParseObjectCrm.parseObjectCrm(
             "OuvrageFormCommentSaveResult",
             listString[0]
         )
     }

    fun ouvrageFormEquipementSave(
        responseId: Long,
        questionId: String,
        instanceId: String,
        sectionId: Long
    ) {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["ResponseId"] = responseId.toString()
        lParams["QuestionId"] = questionId
        lParams["instanceid"] = instanceId
        lParams["questiongroupid"] = sectionId.toString()
        // The result is discarded, so this method cannot report failure. Only an exception raised
        // inside getTreeMap reaches the caller.
        getTreeMap("OuvrageFormEquipementSave", lParams)
    }

    /**
     * Links contactId to a question. Success follows the same "1" rule as the comment save.
     */
    fun ouvrageFormContactSave(
        responseId: Long, questionId: String, contactId: String, sectionId: Long
    ): Boolean {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["ResponseId"] = responseId.toString()
        lParams["QuestionId"] = questionId
        lParams["contactid"] = contactId
        lParams["questiongroupid"] = sectionId.toString()
        val listString = getTreeMap("OuvrageFormContactSave", lParams)
        return if (listString!!.isEmpty()) false else "1" == ParseObjectCrm.parseObjectCrm(
            "OuvrageFormContactSaveResult",
            listString[0]
        )
    }




    fun ouvrageFormTextSave(
        responseId: Long,
        questionId: String, myResponse: String, sectionId: Long
    ): Boolean {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["ResponseId"] = responseId.toString()
        lParams["QuestionId"] = questionId
        lParams["MyResponse"] = myResponse
        lParams["questiongroupid"] = sectionId.toString()
        val listString = getTreeMap("OuvrageFormTextSave", lParams)
        return if (listString!!.isEmpty()) false else "1" == ParseObjectCrm.parseObjectCrm(
            "OuvrageFormTextSaveResult",
            listString[0]
        )
    }

    fun ouvrageFormIntegerSave(
        responseId: Long,
        questionId: String, myResponse: String, sectionId: Long
    ): Boolean {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["ResponseId"] = responseId.toString()
        lParams["QuestionId"] = questionId
        lParams["MyResponse"] = myResponse
        lParams["questiongroupid"] = sectionId.toString()
        val listString = getTreeMap("OuvrageFormIntegerSave", lParams)
        return if (listString!!.isEmpty()) false else "1" == ParseObjectCrm.parseObjectCrm(
            "OuvrageFormIntegerSaveResult",
            listString[0]
        )
    }

    fun ouvrageFormDecimalSave(
        responseId: Long,
        questionId: String, myResponse: String, sectionId: Long
    ) {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["ResponseId"] = responseId.toString()
        lParams["QuestionId"] = questionId
        lParams["MyResponse"] = myResponse
        lParams["questiongroupid"] = sectionId.toString()
        // Unlike the text, integer and date saves, the result is ignored and nothing is returned.
        getTreeMap("OuvrageFormDecimalSave", lParams)
    }


    fun ouvrageFormLocationSave(
        responseId: Long, questionId: String,
        latitude: Double, longitude: Double, sectionId: Long
    ): Boolean {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["ResponseId"] = responseId.toString()
        lParams["QuestionId"] = questionId
        // Double.toString uses a '.' decimal separator regardless of locale. For example, 48.85 is
        // sent as "48.85", and very small values can come out in exponent form such as "1.0E-5".
        lParams["latitude"] = latitude.toString()
        lParams["longitude"] = longitude.toString()
        lParams["questiongroupid"] = sectionId.toString()
        val listString = getTreeMap("OuvrageFormCoordinateSave", lParams)
        return if (listString!!.isEmpty()) false else "1" == ParseObjectCrm.parseObjectCrm(
            "OuvrageFormCoordinateSaveResult",
            listString[0]
        )
    }


    fun ouvrageFormDateSave(
        responseId: Long,
        questionId: String, myResponse: String, sectionId: Long
    ): Boolean {

        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["ResponseId"] = responseId.toString()
        lParams["QuestionId"] = questionId
        lParams["MyResponse"] = myResponse
        lParams["questiongroupid"] = sectionId.toString()
        val listString = getTreeMap("OuvrageFormDateSave", lParams)
        return if (listString!!.isEmpty()) false else "1" == ParseObjectCrm.parseObjectCrm(
            "OuvrageFormDateSaveResult",
            listString[0]
        )
    }

    /**
     * Creates a question group under a response and returns its id, or 0 when the server returns
     * no rows.
     */
    fun ouvrageFormGroupQuestionSave(
        responseId: Long, questionId: String
    ): Long {

        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["ResponseId"] = responseId.toString()
        lParams["QuestionId"] = questionId
        val listString = getTreeMap("OuvrageFormGroupQuestionSave", lParams)
        // An empty result returns 0 rather than throwing, but a null result still throws through
        // the !!. A non-numeric value also throws in toLong.
        return if (listString!!.isEmpty()) 0 else ParseObjectCrm.parseObjectCrm(
            "OuvrageFormGroupQuestionSaveResult",
            listString[0]
        ).toLong()

    }
}
