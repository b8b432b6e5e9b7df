package com.brirelor.controls

import android.text.TextUtils
import android.util.Pair
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.controls.crm.ParseObjectCrm.Companion.parseObjectCrm
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupEventMember
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.Alert
import com.brirelor.objects.crm.Event
import com.brirelor.objects.crm.ProfileAlert
import com.brirelor.objects.crm.ProfileAlertLine
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat

// CRM request methods for profiles, groups, events, alerts and planify forms.
// Each builds the request parameters, then calls the API.
open class CRMApi() : BaseApi() {

    /**
     * Saves a filled form and returns the server's response id, or 0 when none came back.
     */
    fun profileSaveForm4(data: Form, userId: String, useForm2: Boolean): Long {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val params = HashMap<String, String>()

        params["appcode"] =  SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        // When useForm2 is set the form is saved under its fillFormId instead of its own id.
        params["FormId"] = (if(useForm2) data.fillFormId else data.id).toString()
        params["Annuaireid"] = userId
        params["themeid"] = data.themeId.toString()
        params["groupeid"] = data.projectId.toString()
        // The timestamp is formatted without a zone and a fixed "+01:00" offset is appended, so
        // the server reads it as UTC+1 regardless of the device time zone; the pattern omits the
        // zone for exactly this reason.
        params["seizuredate"] = "${simpleDateFormat.format(data.responseDate)}+01:00"
        params["eventid"] = data.eventId.toString()
        params["responsepereid"] = data.parentResponseId.toString()
        // An empty or null teamId is sent as "0" so the parameter is always present.
        params["teamid"] = if(!TextUtils.isEmpty(data.teamId)) data.teamId.toString() else "0"
        val dataList = getTreeMap("ProfileFormSaveV4", params)

        // The new response id is read from "responseid" if present, else from
        // "ProfileFormSaveV4Result"; a null or empty reply, or one with neither key, yields 0.
        if (dataList != null && dataList.isNotEmpty()) {
            val obj1 = dataList.get(0)
            if (obj1.containsKey("responseid")) {
                return parseObjectCrm("responseid", obj1).toLong()
            } else if (obj1.containsKey("ProfileFormSaveV4Result")) {
                return parseObjectCrm("ProfileFormSaveV4Result", obj1).toLong()
            }
        }

        return 0
    }

    /**
     * Marks the end of a save by response id; the reply is not read.
     */
    fun profileFormSaveSGv2End(responseId: Long)
    {
        val params = HashMap<String, String>()

        params["appcode"] =  SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["responseid"] = responseId.toString()

        callJson("ProfileFormSaveSGv2End", params)
    }

    /**
     * Closes a saved response and returns the "nb" count from the first row. userId is not sent. A
     * null reply throws, and an empty list throws on index 0.
     */
    fun profileFormSaveEnd(responseId: Long, userId: String): Int {
        val params = HashMap<String, String>()

        params["appcode"] =  SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        // The response id goes under the key "lareponse", unlike the "responseid" key used by the
        // other save calls.
        params["lareponse"] = responseId.toString()

        val dataList = getTreeMap("ProfileFormSaveEnd", params)!!

        return parseObjectCrm("nb", dataList[0]).toInt()
    }

    /**
     * List calls here return whatever callApi gives, so the result may be null.
     */
    fun profileGetEventList(userId: String): ArrayList<Event>? {
        val params = HashMap<String, String>()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId

        return callApi("ProfileGetEventList", params, object : TypeToken<ArrayList<Event>>() {})
    }

    fun digitalGroupGetEventListMode2(userId: String): ArrayList<Event>? {
        val params = HashMap<String, String>()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId

        return callApi("DigitalGroupGetEventListMode2", params, object : TypeToken<ArrayList<Event>>() {})
    }

    fun digitalGroupEventMemberListMode2(userId: String):ArrayList<DigitalGroupEventMember>?{
        val params = HashMap<String, String>()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId

        return callApi("DigitalGroupEventMemberListMode2", params, object : TypeToken<ArrayList<DigitalGroupEventMember>>() {})
    }

    /**
     * Returns question items parsed from each row; rows that fail to parse are dropped, and an
     * empty reply gives an empty list. A null reply throws.
     */
    fun getProfileEventFormResponseListQuestion(userId: String): ArrayList<FormQuestionItem> {
        val params = HashMap<String, String>()

        params["appcode"] =  SessionManager(mContext).appCode
        // This group of calls takes the CRM code from Configs, while others read it from
        // SharedPreferenceHelper.
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        val dataList = getTreeMap("ProfileGetEventListQuestion", params)!!

        return if (dataList.isEmpty()) {
            ArrayList()
        } else {
            val profiles = ArrayList<FormQuestionItem>()
            for (obj in dataList) {
                val fqi = ParseObjectCrm.parseEventResponseListQuestionFromNode(obj)
                if (fqi != null)
                    profiles.add(fqi)
            }
            profiles
        }
    }

    fun getProfileEventResponseQuestionItems(userId: String): ArrayList<FormQuestionItem>? {
        val params = HashMap<String, String>()

        params["appcode"] =  SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("ProfileGetEventListQuestionItem", params, object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }

    fun digitalGroupAlertList(userId: String): ArrayList<Alert>? {
        val params = HashMap<String, String>()

        params["appcode"] =  SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("DigitalGroupAlertList", params, object : TypeToken<ArrayList<Alert>>() {})
    }

    /**
     * Marks an alert as read for this user; the reply is not read.
     */
    fun digitalGroupAlertRead(alertId: Long, userId: String) {
        val params = HashMap<String, String>()

        params["appcode"] =  SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["alertid"] = alertId.toString()

        callJson("DigitalGroupAlertRead", params)
    }

    /**
     * Deletes an event for this user; the reply is not read.
     */
    fun digitalGroupDeleteEvent(eventId: Long, userId: String) {
        val params = HashMap<String, String>()

        params["appcode"] =  SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["eventid"] = eventId.toString()

        callJson("DigitalGroupEventDelete", params)
    }

    fun profileGetAlertList(userId: String): ArrayList<ProfileAlert>? {
        val params = HashMap<String, String>()

        params["appcode"] =  SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("ProfileGetAlertList", params, object : TypeToken<ArrayList<ProfileAlert>>() {})
    }

    fun profileGetAlertLineList(userId: String): ArrayList<ProfileAlertLine>? {
        val params = HashMap<String, String>()

        params["appcode"] =  SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("ProfileGetAlertLineList", params, object : TypeToken<ArrayList<ProfileAlertLine>>() {})
    }

    /**
     * Sends an alert for a response and returns the "AlertRepId" of the first row, or 0 when the
     * list is empty. A null reply throws.
     */
    fun profileSendAlert(userId: String, alertId: Long, responseId: Long): Long {
        val params = HashMap<String, String>()

        params["appcode"] =  SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        params["alertid"] = alertId.toString()
        params["responseid"] = responseId.toString()

        val dataList = getTreeMap("ProfileSendAlert", params)!!
        return if (dataList.size == 0) {
            0
        } else {
            val obj1 = dataList[0]
            ParseObjectCrm.parseObjectCrm("AlertRepId", obj1).toLong()
        }
    }

    /**
     * Sends one alert line under the id returned by profileSendAlert; the reply is not read.
     */
    fun profileSendAlertLine(userId: String, alertResId: Long, lineId: Long) {
        val params = HashMap<String, String>()

        params["appcode"] =  SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        params["lineid"] = lineId.toString()
        params["alertresid"] = alertResId.toString()


        callJson("ProfileSendAlertLine", params)
    }

    fun getOvouragePlanifyFormList(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId

        return callApi("CRMGetOuvragePlanifyByUser", params, object : TypeToken<ArrayList<Form>>() {})
    }

    fun getOuvoragePlanifyFormQuestion(userId: String): ArrayList<FormQuestion>? {
        val params = HashMap<String, String>()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId

        return callApi("MyPlanifyFormQuestion", params, object : TypeToken<ArrayList<FormQuestion>>() {})
    }

    fun getOvouragePlanifyFormQuestionItem(userId: String): ArrayList<FormQuestionItem>? {
        val params = HashMap<String, String>()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId

        return callApi("MyPlanifyFormQuestionItem", params, object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }

    /**
     * Returns (question id, question item id) pairs; a row missing either key gets "0" in its
     * place, so every row yields a pair. A null reply throws.
     */
    fun getOvouragePlanifyFormQuestionLinkedItem(userId: String): ArrayList<Pair<String, String>> {
        val params = HashMap<String, String>()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId

        val dataList = getTreeMap("MyPlanifyFormQuestionLinkedItem", params)!!

        return if (dataList.isEmpty()) {
            ArrayList()
        } else {
            val profiles = ArrayList<Pair<String, String>>()
            for (i in 0 until dataList.size) {
                val obj = dataList[i]
                val QuestionId = if (obj.containsKey("OuvrageFormQuestId")) parseObjectCrm("OuvrageFormQuestId", obj) else "0"
                val QuestionItemId = if (obj.containsKey("OuvrageFormQItemId")) parseObjectCrm("OuvrageFormQItemId", obj) else "0"

                profiles.add(Pair(QuestionId, QuestionItemId))
            }
            profiles
        }
    }

}
