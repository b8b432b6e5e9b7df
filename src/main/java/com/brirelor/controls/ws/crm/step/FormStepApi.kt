/*
 * Sends the answers of a dynamic form step to the remote CRM service, with one method per answer
 * type and each method mapped to one remote method name. Every method builds a new string map,
 * opens it with the app code from SessionManager and the CRM code from the preference helper, adds
 * the ids that place the answer within its response, step and question group, and passes the map
 * to a call helper. The step save returns an Int read from the first CRMResponse of the reply. The
 * two group-question saves return a Long parsed from the first entry of a tree-map reply, and the
 * other methods return nothing. No state is kept between calls: session and preference values are
 * read again each time.
 */
package com.brirelor.controls.ws.crm.step

import android.content.Context

import com.brirelor.api.response.CRMResponse
import com.brirelor.controls.CRMApi
import com.brirelor.controls.SessionManager
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.utils.SharedPreferenceHelper.getInstance
import com.google.gson.reflect.TypeToken

class FormStepApi(context: Context, domain: String) :
    CRMApi(context, domain) {
    /**
     * The step is recorded for a user who defaults to the CRM user id stored in preferences; that
     * default is read at call time, only when the caller omits it.
     */
    @Throws(Exception::class)
    fun dynamiqFormStepSave(stepId: String, responseId: String, userId: String = getInstance(mContext).crmUserId): Int {
        // Unlike the answer saves below, this map uses all-lowercase keys, including "annuaireid"
        // for the user.
        val param: MutableMap<String, String> = HashMap()
        val appCode = SessionManager(mContext).appCode
        param["appcode"] = appCode
        val crmCode = getInstance(mContext).crmCode
        param["crmcode"] = crmCode
        param["annuaireid"] = userId
        param["stepid"] = stepId
        param["responseid"] = responseId
        // The anonymous TypeToken carries the generic list type to Gson, which would otherwise
        // lose the element type to erasure, so the reply is read as a list of CRMResponse.
        val responses = callApi<ArrayList<CRMResponse>?>(
            "DynamiqFormStepSave",
            param,
            object : TypeToken<ArrayList<CRMResponse?>?>() {}
        )

        // A null or empty reply gives 0, so a reply of [r0, r1] yields r0.intValue and no reply
        // also yields 0; the caller cannot tell these two cases apart.
        return if (!responses.isNullOrEmpty()) {
            responses[0].intValue
        } else 0
    }

    /**
     * Saves free text; the key set here (ResponseId, QuestionId, MyResponse, questiongroupid,
     * ResponseStepId) is shared with the date, decimal and integer saves, which differ only in the
     * remote method name.
     */
    @Throws(Exception::class)
    fun dynamiqFormTextSave(
        responseId: Long,
        questionId: String,
        myResponse: String,
        sectionId: Long,
        responseStepId: String
    ) {
        val objects: MutableMap<String, String> = HashMap()
        val appCode = SessionManager(mContext).appCode
        objects["appcode"] = appCode
        val crmCode = getInstance(mContext).crmCode
        objects["crmcode"] = crmCode
        objects["ResponseId"] = responseId.toString()
        objects["QuestionId"] = questionId
        objects["MyResponse"] = myResponse
        // The section id is sent under "questiongroupid" as a decimal string, e.g. 12L becomes
        // "12".
        objects["questiongroupid"] = sectionId.toString()
        objects["ResponseStepId"] = responseStepId
        callJson("DynamiqFormTextSave", objects)
    }


    /**
     * The date arrives as a ready-made string and is sent unchanged, so the caller alone decides
     * its format.
     */
    @Throws(Exception::class)
    fun dynamiqFormDateSave(
        responseId: Long,
        questionId: String,
        myResponse: String,
        sectionId: Long,
        responseStepId: String
    ) {
        val objects: MutableMap<String, String> = HashMap()
        val appCode = SessionManager(mContext).appCode
        objects["appcode"] = appCode
        val crmCode = getInstance(mContext).crmCode
        objects["crmcode"] = crmCode
        objects["ResponseId"] = responseId.toString()
        objects["QuestionId"] = questionId
        objects["MyResponse"] = myResponse
        objects["questiongroupid"] = sectionId.toString()
        objects["ResponseStepId"] = responseStepId
        callJson("DynamiqFormDateSave", objects)
    }

    /**
     * The chosen item is identified by "ItemId" alone; no QuestionId key is sent, unlike most
     * other saves.
     */
    @Throws(Exception::class)
    fun dynamiqFormItemSave(
        responseId: Long,
        questionItemId: String,
        sectionId: Long,
        responseStepId: String
    ) {
        val objects: MutableMap<String, String> = HashMap()
        val appCode = SessionManager(mContext).appCode
        objects["appcode"] = appCode
        val crmCode = getInstance(mContext).crmCode
        objects["crmcode"] = crmCode
        objects["ResponseId"] = responseId.toString()
        objects["ItemId"] = questionItemId
        objects["questiongroupid"] = sectionId.toString()
        objects["ResponseStepId"] = responseStepId
        callJson("DynamiqFormItemSave", objects)
    }

    /**
     * Creates or records a question-group answer and returns the Long id the server reports, or 0
     * when the reply is empty.
     */
    @Throws(Exception::class)
    fun dynamiqFormGroupQuestionSave(
        responseId: Long,
        questionId: String,
        responseStepId: String
    ): Long {
        val objects: MutableMap<String, String> = HashMap()
        val appCode = SessionManager(mContext).appCode
        objects["appcode"] = appCode
        val crmCode = getInstance(mContext).crmCode
        objects["crmcode"] = crmCode
        objects["ResponseId"] = responseId.toString()
        objects["QuestionId"] = questionId
        objects["ResponseStepId"] = responseStepId
        // The reply is a list of maps; a null list fails at the !! below with a
        // NullPointerException.
        val jsonArray = getTreeMap("DynamiqFormGroupQuestionSave", objects)
        if (jsonArray!!.isEmpty()) return 0
        val obj = jsonArray[0]
        // Only the first entry is read, and the value found under
        // "DynamiqFormGroupQuestionSaveResult" is converted to Long.
        return ParseObjectCrm.parseObjectCrm("DynamiqFormGroupQuestionSaveResult", obj).toLong()
    }



    /**
     * The whole base64 payload travels as one map value under "filecode", with the name under
     * "theFile", so the memory used grows with the size of the file.
     */
    @Throws(Exception::class)
    fun dynamiqFormFileSavebase64(
        responseId: Long,
        questionId: String,
        fileName: String,
        imageBase64: String,
        sectionId: Long,
        responseStepId: String
    ) {
        val objects: MutableMap<String, String> = HashMap()
        val appCode = SessionManager(mContext).appCode
        objects["appcode"] = appCode
        val crmCode = getInstance(mContext).crmCode
        objects["crmcode"] = crmCode
        objects["ResponseId"] = responseId.toString()
        objects["QuestionId"] = questionId
        objects["theFile"] = fileName
        objects["filecode"] = imageBase64
        objects["questiongroupid"] = sectionId.toString()
        objects["ResponseStepId"] = responseStepId
        callJson("DynamiqFormFileSavebase64", objects)
    }

    /**
     * The parameter order starts with questionId, unlike most saves. The person id passed as
     * questionItemId is sent as "Annuaireid", and the question id goes under the lowercase key
     * "questionid".
     */
    @Throws(Exception::class)
    fun dynamiqFormAnnuaireSave(
        questionId: String,
        responseId: Long,
        questionItemId: String,
        sectionId: Long,
        responseStepId: String
    ) {
        val objects: MutableMap<String, String> = HashMap()
        val appCode = SessionManager(mContext).appCode
        objects["appcode"] = appCode
        val crmCode = getInstance(mContext).crmCode
        objects["crmcode"] = crmCode
        objects["ResponseId"] = responseId.toString()
        objects["Annuaireid"] = questionItemId
        objects["questiongroupid"] = sectionId.toString()
        objects["questionid"] = questionId
        objects["ResponseStepId"] = responseStepId
        callJson("DynamiqFormAnnuaireSave", objects)
    }


    /**
     * The decimal is sent as the caller's string, so the decimal separator and precision are
     * whatever the caller produced.
     */
    @Throws(Exception::class)
    fun dynamiqFormDecimalSave(
        responseId: Long,
        questionId: String,
        myResponse: String,
        sectionId: Long,
        responseStepId: String
    ) {
        val objects: MutableMap<String, String> = HashMap()
        val appCode = SessionManager(mContext).appCode
        objects["appcode"] = appCode
        val crmCode = getInstance(mContext).crmCode
        objects["crmcode"] = crmCode
        objects["ResponseId"] = responseId.toString()
        objects["QuestionId"] = questionId
        objects["MyResponse"] = myResponse
        objects["questiongroupid"] = sectionId.toString()
        objects["ResponseStepId"] = responseStepId
        callJson("DynamiqFormDecimalSave", objects)
    }

    /**
     * Coordinates are turned to text with Double.toString, e.g. 48.85 becomes "48.85", but 0.0001
     * becomes "1.0E-4", because very small magnitudes are written in exponent form.
     */
    @Throws(Exception::class)
    fun dynamiqFormCoordinateSave(
        responseId: Long,
        questionId: String,
        latitude: Double,
        longitude: Double,
        sectionId: Long,
        responseStepId: String
    ) {
        val objects: MutableMap<String, String> = HashMap()
        val appCode = SessionManager(mContext).appCode
        objects["appcode"] = appCode
        val crmCode = getInstance(mContext).crmCode
        objects["crmcode"] = crmCode
        objects["ResponseId"] = responseId.toString()
        objects["QuestionId"] = questionId
        objects["latitude"] = latitude.toString()
        objects["longitude"] = longitude.toString()
        objects["questiongroupid"] = sectionId.toString()
        objects["ResponseStepId"] = responseStepId
        callJson("DynamiqFormCoordinateSave", objects)
    }


    /**
     * The flag is sent under "response" as "true" or "false", not under MyResponse like the
     * text-based saves.
     */
    @Throws(Exception::class)
    fun dynamiqFormBooleanSave(
        responseId: Long,
        questionId: String,
        value: Boolean,
        sectionId: Long,
        responseStepId: String
    ) {
        val objects: MutableMap<String, String> = HashMap()
        val appCode = SessionManager(mContext).appCode
        objects["appcode"] = appCode
        val crmCode = getInstance(mContext).crmCode
        objects["crmcode"] = crmCode
        objects["ResponseId"] = responseId.toString()
        objects["QuestionId"] = questionId
        objects["response"] = value.toString()
        objects["questiongroupid"] = sectionId.toString()
        objects["ResponseStepId"] = responseStepId
        callJson("DynamiqFormBooleanSave", objects)
    }

    /**
     * Records a directory entry for a question group and returns the Long found under
     * "DynamiqFormGroupQuestionAnnuaireSaveResult" in the reply's first entry.
     */
    @Throws(Exception::class)
    fun dynamiqFormGroupQuestionAnnuaireSave(
        questionId: String,
        userId: String,
        responseId: Long,
        responseStepId: String
    ): Long {
        val objects: MutableMap<String, String> = HashMap()
        val appCode = SessionManager(mContext).appCode
        objects["appcode"] = appCode
        val crmCode = getInstance(mContext).crmCode
        objects["crmcode"] = crmCode
        objects["ResponseId"] = responseId.toString()
        objects["Annuaireid"] = userId
        objects["QuestionId"] = questionId
        objects["ResponseStepId"] = responseStepId
        val jsonArray =
            getTreeMap("DynamiqFormGroupQuestionAnnuaireSave", objects)
        // This method has no empty check, so an empty reply throws IndexOutOfBoundsException here
        // instead of returning 0 as dynamiqFormGroupQuestionSave does.
        val obj = jsonArray!![0]
        return ParseObjectCrm.parseObjectCrm("DynamiqFormGroupQuestionAnnuaireSaveResult", obj).toLong()
    }

    /**
     * The linked contact is sent under the lowercase key "contactid", next to the usual response,
     * question, group and step keys.
     */
    @Throws(Exception::class)
    fun dynamiqFormContactSave(
        responseId: Long,
        questionId: String,
        contactId: String,
        sectionId: Long,
        responseStepId: String
    ) {
        val objects: MutableMap<String, String> = HashMap()
        val appCode = SessionManager(mContext).appCode
        objects["appcode"] = appCode
        val crmCode = getInstance(mContext).crmCode
        objects["crmcode"] = crmCode
        objects["ResponseId"] = responseId.toString()
        objects["QuestionId"] = questionId
        objects["contactid"] = contactId
        objects["questiongroupid"] = sectionId.toString()
        objects["ResponseStepId"] = responseStepId
        callJson("DynamiqFormContactSave", objects)
    }

    /**
     * The equipment is identified by its instance id under "instanceid". The remaining keys match
     * those of the contact save.
     */
    @Throws(Exception::class)
    fun dynamiqFormEquipementSave(
        responseId: Long,
        questionId: String,
        instanceId: String,
        sectionId: Long,
        responseStepId: String
    ) {
        val objects: MutableMap<String, String> = HashMap()
        val appCode = SessionManager(mContext).appCode
        objects["appcode"] = appCode
        val crmCode = getInstance(mContext).crmCode
        objects["crmcode"] = crmCode
        objects["ResponseId"] = responseId.toString()
        objects["QuestionId"] = questionId
        objects["instanceid"] = instanceId
        objects["questiongroupid"] = sectionId.toString()
        objects["ResponseStepId"] = responseStepId
        callJson("DynamiqFormEquipementSave", objects)
    }

    /**
     * The integer is passed as a string and is not checked here, so any text the caller supplies
     * reaches the server as is.
     */
    @Throws(Exception::class)
    fun dynamiqFormIntegerSave(
        responseId: Long,
        questionId: String,
        myResponse: String,
        sectionId: Long,
        responseStepId: String
    ) {
        val objects: MutableMap<String, String> = HashMap()
        val appCode = SessionManager(mContext).appCode
        objects["appcode"] = appCode
        val crmCode = getInstance(mContext).crmCode
        objects["crmcode"] = crmCode
        objects["ResponseId"] = responseId.toString()
        objects["QuestionId"] = questionId
        objects["MyResponse"] = myResponse
        objects["questiongroupid"] = sectionId.toString()
        objects["ResponseStepId"] = responseStepId
        callJson("DynamiqFormIntegerSave", objects)
    }

    /**
     * The only save that sends a user id as well as the answer; the commenting user goes under
     * lowercase "annuaireid".
     */
    @Throws(Exception::class)
    fun dynamiqFormCommentSave(
        responseId: Long,
        questionId: String,
        userId: String,
        comment: String,
        sectionId: Long,
        responseStepId: String
    ) {
        val objects: MutableMap<String, String> = HashMap()
        val appCode = SessionManager(mContext).appCode
        objects["appcode"] = appCode
        val crmCode = getInstance(mContext).crmCode
        objects["crmcode"] = crmCode
        objects["ResponseId"] = responseId.toString()
        objects["QuestionId"] = questionId
        // ResponseQuestId is sent with no content on every call, whatever the arguments.
        objects["ResponseQuestId"] = ""

        objects["annuaireid"] = userId
        objects["comment"] = comment
        objects["questiongroupid"] = sectionId.toString()
        objects["ResponseStepId"] = responseStepId
        callJson("DynamiqFormCommentSave", objects)
    }
}
