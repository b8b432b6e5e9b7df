package com.brirelor.controls

import android.content.Context
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.FormEvent
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.HashMap

// CRM digital-group, event and profile calls that build a parameter map and send it to the server.
// Members used here but declared elsewhere in the class:
//   protected fun callJson(apiName: String, params: Map<String, String>): String
//   fun <T> callApi(apiName: String, params: Map<String, String>, type: TypeToken<*>): T
//   protected fun getTreeMap(apiName: String, params: Map<String, String>): List<LinkedTreeMap<String, Any>>?
open class CRMApi(context: Context) : BaseApi(context) {
    /**
     * Each list lookup sends the same app code, CRM code and user id. Only the endpoint name and
     * the element type given to the TypeToken differ.
     */
    fun digitalGroupGetEventListQuestion(userId: String): ArrayList<FormQuestion>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        // The anonymous TypeToken subclass keeps the generic element type at runtime so the list
        // can be deserialized.
        return callApi("DigitalGroupGetEventListQuestion", params, object : TypeToken<ArrayList<FormQuestion>>() {})
    }

    fun getDigitalEventItem(userId: String): ArrayList<FormQuestionItem>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("DigitalGroupGetEventCategoryQuestionItem", params, object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }

    fun digitalGroupGetEventListQuestionItem(userId: String): ArrayList<FormQuestionItem>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("DigitalGroupGetEventListQuestionItem", params, object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }

    fun getFormEvent(userId: String): ArrayList<FormEvent>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("ProfileGetFormEvent", params, object : TypeToken<ArrayList<FormEvent>>() {})
    }

    fun digitalGroupEventTextSave(eventId: Long, questionId: String, myResponse: String): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["EventId"] = eventId.toString()
        params["QuestionId"] = questionId
        params["MyResponse"] = myResponse
        // The !! throws when getTreeMap returns null. An empty list yields false, and success
        // requires the result field to be exactly "1".
        val res = getTreeMap("DigitalGroupEventTextSave", params)!!
        // Only the first row of the response is inspected. Any other value, including "true",
        // counts as failure.
        return if (res.size != 0) {
            "1" == ParseObjectCrm.parseObjectCrm("DigitalGroupEventTextSaveResult", res[0])
        } else false
    }

    fun digitalGroupEventIntegerSave(eventId: Long, questionId: String, myResponse: String): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["EventId"] = eventId.toString()
        params["QuestionId"] = questionId
        params["MyResponse"] = myResponse
        val res = getTreeMap("DigitalGroupEventIntegerSave", params)!!
        return if (res.size != 0) {
            "1" == ParseObjectCrm.parseObjectCrm("DigitalGroupEventIntegerSaveResult", res[0])
        } else false
    }

    fun digitalGroupEventCoordinateSave(eventId: Long, questionId: String, latitude: Double, longitude: Double): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["EventId"] = eventId.toString()
        params["QuestionId"] = questionId
        params["latitude"] = latitude.toString()
        params["longitude"] = longitude.toString()
        // Coordinates go out as Double.toString text, which may switch to exponent form for very
        // small values, for example 1.0E-5.
        val res = getTreeMap("DigitalGroupEventCoordinateSave", params)!!
        return if (res.size != 0) {
            "1" == ParseObjectCrm.parseObjectCrm("DigitalGroupEventCoordinateSaveResult", res[0])
        } else false
    }

    fun digitalGroupEventDecimalSave(eventId: Long, questionId: String, myResponse: String): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["EventId"] = eventId.toString()
        params["QuestionId"] = questionId
        params["MyResponse"] = myResponse
        val res = getTreeMap("DigitalGroupEventDecimalSave", params)!!
        return if (res.size != 0) {
            "1" == ParseObjectCrm.parseObjectCrm("DigitalGroupEventDecimalSaveResult", res[0])
        } else false
    }

    fun digitalGroupEventDateSave(eventId: Long, questionId: String, myResponse: String): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["EventId"] = eventId.toString()
        params["QuestionId"] = questionId
        params["MyResponse"] = myResponse
        val res = getTreeMap("DigitalGroupEventDateSave", params)!!
        return if (res.size != 0) {
            "1" == ParseObjectCrm.parseObjectCrm("DigitalGroupEventDateSaveResult", res[0])
        } else false
    }

    /**
     * The base64 content travels as the "filecode" parameter and the file name as "theFile", so
     * the whole encoded file sits inside the request map.
     */
    fun digitalGroupEventFileSavebase64(eventId: Long, questionId: String, fileName: String, imageBase64: String): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["EventId"] = eventId.toString()
        params["QuestionId"] = questionId
        params["theFile"] = fileName
        params["filecode"] = imageBase64
        val res = getTreeMap("DigitalGroupEventFileSavebase64", params)!!
        return if (res.size != 0) {
            "1" == ParseObjectCrm.parseObjectCrm("DigitalGroupEventFileSavebase64Result", res[0])
        } else false
    }

    fun digitalGroupEventItemSave(eventId: Long, questionItemId: String): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["EventId"] = eventId.toString()
        // Items are saved by item id under "ItemId", with no question id. The selected item
        // identifies the answer on its own.
        params["ItemId"] = questionItemId
        val res = getTreeMap("DigitalGroupEventItemSave", params)!!
        return if (res.size != 0) {
            "1" == ParseObjectCrm.parseObjectCrm("DigitalGroupEventItemSaveResult", res[0])
        } else false
    }

    /**
     * Each typed save method posts one answer for an event and question, and returns true only
     * when the server's result field equals "1".
     */
    fun digitalGroupEventBooleanSave(evenetId: Long, questionId: String, value: Boolean): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["EventId"] = evenetId.toString()
        params["QuestionId"] = questionId
        // A Boolean's toString sends the literal text "true" or "false".
        params["response"] = value.toString()
        val res = getTreeMap("DigitalGroupEventBooleanSave", params)!!
        return if (res.size != 0) {
            "1" == ParseObjectCrm.parseObjectCrm("DigitalGroupEventBooleanSaveResult", res[0])
        } else false
    }

    /**
     * Unlike the other requests, this one sends the keys as "Annuaireid" and lowercase "eventid".
     */
    fun digitalGroupEventSaveEnd(eventId: Long, userId: String) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["Annuaireid"] = userId
        params["eventid"] = eventId.toString()
        // The response is ignored, so a failed end-of-save call cannot be seen by the caller.
        callJson("DigitalGroupEventSaveEnd", params)
    }

    fun profileSaveForm(data: Form, userId: String): Long {
        // SimpleDateFormat is not thread-safe, so a fresh instance is built on each call instead
        // of being shared between callers.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["FormId"] = data.id.toString()
        params["Annuaireid"] = userId
        params["themeid"] = data.themeId.toString()
        params["groupeid"] = data.projectId.toString()
        // The pattern writes local wall-clock time without a zone, then appends a fixed "+01:00"
        // offset. The offset is not derived from the device zone or daylight saving. Example: a
        // responseDate that formats as 2020-03-05T14:30:00 is sent as "2020-03-05T14:30:00+01:00".
        params["seizuredate"] = sdf.format(java.lang.Long.valueOf(data.responseDate)) + "+01:00"


        val res = getTreeMap("ProfileFormSave", params)
        // The !! throws when getTreeMap returns null. An empty list throws at index 0, and
        // parseLong throws on a non-numeric result.
        return java.lang.Long.parseLong(ParseObjectCrm.parseObjectCrm("ProfileFormSaveResult", res!![0]))
    }

    fun profileSaveForm3(data: Form, userId: String, useForm2: Boolean): Long {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["Annuaireid"] = userId
        // useForm2 chooses which form id is sent: fillFormId when true, the form's own id when
        // false.
        params["FormId"] = if (useForm2) data.fillFormId.toString() else data.id.toString()
        // For this endpoint the theme id goes out under "itemid", whereas profileSaveForm sends it
        // as "themeid".
        params["itemid"] = data.themeId.toString()
        params["groupeid"] = data.projectId.toString()
        params["eventid"] = data.eventId.toString()
        params["responsepereid"] = data.parentResponseId.toString()
        params["seizuredate"] = sdf.format(java.lang.Long.valueOf(data.responseDate)) + "+01:00"


        // A null or empty result falls through to the final return, so the caller gets 0 rather
        // than an exception.
        val res = getTreeMap("ProfileFormSaveV3", params)
        if (res != null && !res.isEmpty()) {
            val resMap = res[0]
            // The id is read from "responseid" when that key is present, otherwise from
            // "ProfileFormSaveV3Result". If neither key is present, the method returns 0.
            if (resMap.containsKey("responseid")) {
                // parseLong throws NumberFormatException when the parsed value is not a plain
                // integer string.
                return java.lang.Long.parseLong(ParseObjectCrm.parseObjectCrm("responseid", resMap))
            } else if (resMap.containsKey("ProfileFormSaveV3Result")) {
                return java.lang.Long.parseLong(ParseObjectCrm.parseObjectCrm("ProfileFormSaveV3Result", resMap))
            }
        }
        return 0
    }

}
