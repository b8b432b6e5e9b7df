package com.brirelor.controls

import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.controls.db.crm.profileV2.entities.ContactExt
import com.brirelor.objects.crm.ContactSaveResponse
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken

// Value the server returns in the result field when a save succeeded
private const val SUCCESS_NUMBER = "1"

/**
 * Groups the calls that save or close out contact extension fields and the calls that save answers
 * to dynamic profile questions. Every request carries the app code from the session and the CRM
 * code from shared preferences as the first two parameters.
 */
open class CRMApi : BaseApi() {

    //<editor-fold desc="Autres">
    fun contactExtIntegerSave(
        fieldId: Int,
        myResponse: String,
        fieldGroupId: Int,
        contactExt: ContactExt
    ): ArrayList<ContactSaveResponse>? {
        // Every value is sent as text. A contact is identified by both its extension code and its
        // extension id, so both must be set on contactExt before calling.
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("contactcode", contactExt.contactExtCode.toString())
            put("contactid", contactExt.contactExtId.toString())
            put("fieldid", fieldId.toString())
            put("MyResponse", myResponse)
            put("fieldgroupid", fieldGroupId.toString())
        }
        // The result is nullable, so callers must handle null as well as an empty list. The
        // TypeToken keeps the generic element type so the list can be deserialized.
        return callApi<ArrayList<ContactSaveResponse>>(
            "ContactExtIntegerSave", map, object : TypeToken<ArrayList<ContactSaveResponse>>() {}
        )
    }

    fun contactExtCoordinateSave(
        fieldId: Int,
        lat: Double,
        lng: Double,
        fieldGroupId: Int,
        contactExt: ContactExt
    ): ArrayList<ContactSaveResponse>? {
        // Coordinates go out through Double.toString. For example, 48.8566 becomes "48.8566", but
        // a very small value like 0.0001 becomes "1.0E-4" in scientific notation.
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("contactcode", contactExt.contactExtCode.toString())
            put("contactid", contactExt.contactExtId.toString())
            put("fieldid", fieldId.toString())
            put("latitude", lat.toString())
            put("longitude", lng.toString())
            put("fieldgroupid", fieldGroupId.toString())
        }
        return callApi<ArrayList<ContactSaveResponse>>(
            "ContactExtCoordinateSave", map, object : TypeToken<ArrayList<ContactSaveResponse>>() {}
        )
    }

    fun contactExtBooleanSave(
        fieldId: Int,
        myResponse: Boolean,
        fieldGroupId: Int,
        contactExt: ContactExt
    ): ArrayList<ContactSaveResponse>? {
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("contactcode", contactExt.contactExtCode.toString())
            put("contactid", contactExt.contactExtId.toString())
            put("fieldid", fieldId.toString())
            // A Boolean becomes "true" or "false". The key here is "response", not "MyResponse" as
            // in the integer save.
            put("response", myResponse.toString())
            put("fieldgroupid", fieldGroupId.toString())
        }
        return callApi<ArrayList<ContactSaveResponse>>(
            "ContactExtBooleanSave", map, object : TypeToken<ArrayList<ContactSaveResponse>>() {}
        )
    }

    /**
     * Unlike the save calls, this returns a list of ContactExt records rather than save responses.
     */
    fun contactExtEnd(
        userId: String,
        contactTypeId: Int,
        contactExt: ContactExt
    ): ArrayList<ContactExt>? {
        // contactTypeId is sent under the key "letype", and userId is sent unchanged as
        // "annuaireid".
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("annuaireid", userId)
            put("letype", contactTypeId.toString())
            put("contactcode", contactExt.contactExtCode.toString())
            put("contactid", contactExt.contactExtId.toString())
        }
        return callApi<ArrayList<ContactExt>>(
            "ContactExtEnd", map, object : TypeToken<ArrayList<ContactExt>>() {}
        )
    }

    //</editor-fold>

    //<editor-fold desc="Profile Dynamique">

    fun profileQuestionTextSave(
        userId: Long, questionId: String, myResponse: String, sectionId: Long
    ): Boolean {
        val apiName = "CRMMyProfileDynamicQuestionTextSave"
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("annuaireid", userId.toString())
            put("QuestionId", questionId)
            put("MyResponse", myResponse)
            put("questiongroupid", sectionId.toString())
        }
        // The !! throws a NullPointerException if getTreeMap returns null, so a null result fails
        // loudly and never returns false. An empty result returns false. Only the first element is
        // inspected, and any further elements are ignored.
        val serialize = getTreeMap(apiName, map)!!
        // Success means the parsed field equals "1" exactly. Any other value, including null,
        // counts as a failure.
        return if (serialize.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionTextSaveResponse", serialize[0]
        )
        else false
    }

    fun profileQuestionIntegerSave(
        userId: Long, questionId: String, myResponse: String, sectionId: Long
    ): Boolean {
        val apiName = "CRMMyProfileDynamicQuestionIntegerSave"
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("annuaireid", userId.toString())
            put("QuestionId", questionId)
            put("MyResponse", myResponse)
            put("questiongroupid", sectionId.toString())
        }
        val serialize = getTreeMap(apiName, map)!!
        return if (serialize.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionIntegerSaveResult", serialize[0]
        )
        else false
    }

    /**
     * The ResponseId field identifies the stored response row. percent, min and max are formatted
     * with Double.toString, so 50.0 is sent as "50.0", not "50".
     */
    fun dynamicFormDataRepositoryQuestionSave(
        userId: String,
        responseId: Long,
        questionId: String,
        sectionId: Long,
        configName: String,
        configDisplayName: String?,
        myResponse: String,
        defaultValue: String,
        percent: Double,
        isTrigger: Boolean,
        min: Double,
        max: Double
    ): Boolean {
        val apiName = "DynamicFormDataRepositoryQuestionSave2"
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("annuaireid", userId)
            put(
                "ResponseId", responseId.toString()
            )
            put("QuestionId", questionId)
            put("questionresponse", myResponse)
            put("questiongroupid", sectionId.toString())
            put("questioncode", configName)
            // A null display name is sent as an empty string, so the key is always present in the
            // request.
            put("questiontitle", configDisplayName ?: "")
            put("questiondefault", defaultValue)
            // The trigger flag is sent as "true" or "false".
            put("QuestionPercent", percent.toString())
            put("QuestionIsTrigger", isTrigger.toString())
            put("QuestionLimitInf", min.toString())
            put("QuestionLimitSup", max.toString())
        }
        val serialize = getTreeMap(apiName, map)!!
        return if (serialize.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "DynamicFormDataRepositoryQuestionSaveResult", serialize[0]
        )
        else false
    }

    fun profileQuestionLocationSave(
        userId: Long, questionId: String, latitude: Double, longitude: Double, sectionId: Long
    ): Boolean {
        // This location save reads the result field named by the same prefix with "Result"
        // appended, as the other question saves do.
        val apiName = "CRMMyProfileDynamicQuestionFileCoordinateSave"
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("annuaireid", userId.toString())
            put("QuestionId", questionId)
            put("latitude", latitude.toString())
            put("longitude", longitude.toString())
            put("questiongroupid", sectionId.toString())
        }
        val serialize = getTreeMap(apiName, map)!!
        return if (serialize.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionFileCoordinateSaveResult", serialize[0]
        )
        else false
    }

    fun profileQuestionDecimalSave(
        userId: Long, questionId: String, myResponse: String, sectionId: Long
    ): Boolean {
        val apiName = "CRMMyProfileDynamicQuestionDecimalSave"
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("annuaireid", userId.toString())
            put("QuestionId", questionId)
            put("MyResponse", myResponse)
            put("questiongroupid", sectionId.toString())
        }
        val serialize = getTreeMap(apiName, map)!!
        return if (serialize.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionDecimalSaveResult", serialize[0]
        )
        else false
    }

    fun profileQuestionDateSave(
        userId: Long, questionId: String, myResponse: String, sectionId: Long
    ): Boolean {
        val apiName = "CRMMyProfileDynamicQuestionDateSave"
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("annuaireid", userId.toString())
            put("QuestionId", questionId)
            put("MyResponse", myResponse)
            put("questiongroupid", sectionId.toString())
        }
        val serialize = getTreeMap(apiName, map)!!
        return if (serialize.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionDateSaveResult", serialize[0]
        )
        else false
    }

    /**
     * imageBase64 is sent as the "filecode" value and fileName as "theFile". The whole encoded
     * file goes inside the parameter map, so large images produce large requests.
     */
    fun profileQuestionFileSavebase64(
        userId: Long, questionId: String, fileName: String, imageBase64: String, sectionId: Long
    ): Boolean {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        // The key is spelled "Annuaireid", with a capital A. It is sent exactly as written here.
        map["Annuaireid"] = userId.toString()
        map["QuestionId"] = questionId
        map["theFile"] = fileName
        map["filecode"] = imageBase64
        map["questiongroupid"] = sectionId.toString()

        val apiName = "CRMMyProfileDynamicQuestionFileSavebase64"
        val serialize = getTreeMap(apiName, map)!!
        return if (serialize.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionFileSavebase64Result", serialize[0]
        )
        else false
    }

    /**
     * Saves a chosen item by its id only; no question id is sent with it.
     */
    fun profileQuestionItemSave(userId: Long, questionItemId: String, sectionId: Long): Boolean {
        val apiName = "CRMMyProfileDynamicQuestionItemSave"
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            // This key uses the same capitalised "Annuaireid" spelling as the file save.
            put("Annuaireid", userId.toString())
            put("ItemId", questionItemId)
            put("questiongroupid", sectionId.toString())
        }
        val serialize = getTreeMap(apiName, map)!!
        return if (serialize.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionItemSaveResult", serialize[0]
        )
        else false
    }

    fun profileQuestionBooleanSave(
        userId: Long, questionId: String, value: Boolean, sectionId: Long
    ): Boolean {
        val apiName = "CRMMyProfileDynamicQuestionBooleanSave"
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("annuaireid", userId.toString())
            put("QuestionId", questionId)
            put("response", value.toString())
            put("questiongroupid", sectionId.toString())
        }
        // The same rule applies as in the other question saves: a null result throws, and only the
        // first element decides success.
        val treeMap = getTreeMap(apiName, map)!!
        return if (treeMap.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionBooleanSaveResult", treeMap[0]
        )
        else false
    }
    //</editor-fold>

}
