package com.brirelor.controls

import com.brirelor.api.response.CRMResponse
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.crm.DigitalGraphic
import com.brirelor.objects.crm.Event
import com.brirelor.objects.crm.EventCategory
import com.brirelor.objects.crm.FormCrm
import com.brirelor.objects.crm.FormStep
import com.brirelor.objects.crm.ReathIntervenant
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Every call sends appcode and crmcode first, then its own keys; the method name passed to callApi
 * or callJson selects the server endpoint and the TypeToken fixes the list type the reply is
 * parsed into.
 */
open class CRMApi : BaseApi(){

    @Throws(Exception::class)
    fun meetingExtMeetingFormList(userId: String): ArrayList<Form>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi("MeetingExtMeetingFormList", map, object : TypeToken<ArrayList<Form>>() {})
    }

    @Throws(Exception::class)
    fun meetingExtGetDispoList(userId: String): ArrayList<FormCrm>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi("MeetingExtGetDispoList", map, object : TypeToken<ArrayList<FormCrm>>() {})
    }

    @Throws(Exception::class)
    fun reathlGetResponseListvalidator(userId: String): ArrayList<Form>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi("DGReathlGetResponseListValidator", map, object : TypeToken<ArrayList<Form>>() {})
    }


    @Throws(Exception::class)
    fun reathSaveIntervenantForm(userId: String, responseId: String): ArrayList<CRMResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        map["responseid"] = responseId
        return callApi("DGReathSaveIntervenantForm", map, object : TypeToken<ArrayList<CRMResponse>>() {})
    }

    @Throws(Exception::class)
    fun reathSaveIntervenantFormEnd(responseId: String): ArrayList<CRMResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        // The key is spelled "reponseid" here and in reathValidateRequest but "responseid" in the
        // save and cancel calls; each spelling is what that endpoint reads, so they must not be
        // unified.
        map["reponseid"] = responseId
        return callApi("DGReathSaveIntervenantFormEnd", map, object : TypeToken<ArrayList<CRMResponse>>() {})
    }

    @Throws(Exception::class)
    fun reathCancelntervenantForm(responseId: String): ArrayList<CRMResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["responseid"] = responseId
        return callApi("DGReathCancelntervenantForm", map, object : TypeToken<ArrayList<CRMResponse>>() {})
    }

    @Throws(Exception::class)
    fun reathValidateRequest(userId: String, form: Form, intervenantId: String) {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode

        map["annuaireid"] = userId
        // toString() on a null responseId1 or status1 sends the literal text "null" rather than
        // omitting the key.
        map["reponseid"] = form.responseId1.toString()
        map["comment"] =  form.comment
        map["intervenantid"] = intervenantId
        map["statut"] = form.status1.toString()
        // Sent through callJson and returns nothing, so the reply is not mapped to a type and any
        // failure reaches the caller only as an exception.
        callJson("DGReathValidateRequest", map)
    }


    @Throws(Exception::class)
    fun reathlIntervenantList(userId: String): ArrayList<ReathIntervenant>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi("DGReathlIntervenantList", map, object : TypeToken<ArrayList<ReathIntervenant>>() {})
    }

    @Throws(Exception::class)
    fun getOvourageFormStep(userId: String): ArrayList<FormStep>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi("OuvrageFormStep", map, object : TypeToken<ArrayList<FormStep>>() {})
    }

    @Throws(Exception::class)
    fun getDigitalGroupGraphicList(userId: String): ArrayList<DigitalGraphic>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi("DigitalGroupGraphicList", map, object : TypeToken<ArrayList<DigitalGraphic>>() {})
    }

    @Throws(Exception::class)
    fun getProfileSignalFormList(userId: String): ArrayList<Form>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi("ProfileGetSignalFormList", map, object : TypeToken<ArrayList<Form>>() {})
    }


    @Throws(Exception::class)
    fun getProfileFormTreated(userId: String): ArrayList<Form>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi("ProfileGetFormTreated", map, object : TypeToken<ArrayList<Form>>() {})
    }

    @Throws(Exception::class)
    fun getProfileFormAwaiting(userId: String): ArrayList<Form>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi("ProfileGetFormAwaiting", map, object : TypeToken<ArrayList<Form>>() {})
    }

    @Throws(Exception::class)
    fun getProfileFormToTreat(userId: String): ArrayList<Form>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi("ProfileGetFormToTreat", map, object : TypeToken<ArrayList<Form>>() {})
    }

    @Throws(Exception::class)
    fun digitalGroupEventSave(userId: String,
                              username: String,
                              groupId: Long,
                              eventId: Long,
                              catId: Long,
                              title: String,
                              description: String,
                              location: String,
                              duration: Long,
                              intensity: Long,
                              beginDate: Long,
                              beginHour: Int,
                              beginMin: Int,
                              endDate: Long,
                              endHour: Int,
                              endMin: Int,
                              ampm : String

    ): Event? {
        // HH is the 24-hour field, so the date strings ignore ampm; the hour and minute fields and
        // AMPM travel separately. A new SimpleDateFormat is built per call, so no instance is
        // shared across threads.
        val format = SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss")
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        // Unlike the other calls, the CRM code here comes from Configs rather than
        // SharedPreferenceHelper, so the two sources must agree for this save to hit the same CRM.
        map["crmcode"] = Configs.getCRMCode()
        // The trailing + "" adds nothing to strings that are already non-null; every value in the
        // map is a String because the endpoint takes form fields.
        map["annuaireid"] = userId.toString() + ""
        map["annuairename"] = username.toString() + ""
        map["groupeid"] =  groupId.toString() + ""
        map["eventid"] = eventId.toString() + ""
        map["categoryid"] = catId.toString() + ""
        // Title, Description and Location keep capitalised keys while others are lower case; keys
        // must match the endpoint's expected names exactly.
        map["Title"] = title + ""
        map["Description"] = description+  ""
        map["Location"] = location+  ""

        //Here "+01:00" is added as timezone with date.
        map["Begindate"] = (format.format(Date(beginDate)) + "+01:00")
        map["Beginhour"] = beginHour.toString() + ""
        map["Beginminute"] = beginMin.toString() + ""
        //Here "+01:00" is added as timezone with date.
        map["Enddate"] = (format.format(Date(endDate)) + "+01:00")
        map["Endhour"] = endHour.toString() + ""
        map["Endminute"] = endMin.toString() + ""
        map["duration"] = duration.toString() + ""
        map["intensity"] = intensity.toString() + ""
        map["AMPM"] = ampm.toString()+ ""

        // The !! throws NullPointerException when callApi returns null, so a null reply surfaces
        // as an exception while an empty list returns null from this method.
        val events = callApi<List<Event>>("DigitalGroupEventSave", map, object : TypeToken<List<Event>>() {})
        if (events!!.isNotEmpty()){
            // Only the first event is kept and returned. Its creatorId is set locally from userId,
            // which must hold a decimal number or toLong throws NumberFormatException.
            events[0].creatorId = userId.toLong()
            return events[0]
        }
        return null
    }

    @Throws(Exception::class)
    fun getProfileEventCategoryList(userId: String): ArrayList<EventCategory>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi("ProfileGetEventCategoryList", map, object : TypeToken<ArrayList<EventCategory>>() {})
    }

    @Throws(Exception::class)
    fun digitalGroupGetEventCategoryList(userId: String): ArrayList<EventCategory>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi("DigitalGroupGetEventCategoryList", map, object : TypeToken<ArrayList<EventCategory>>() {})
    }

    @Throws(Exception::class)
    fun getDigitalEventQuestions(userId: String): ArrayList<FormQuestion>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi("DigitalGroupGetEventCategoryQuestion", map, object : TypeToken<ArrayList<FormQuestion>>() {})
    }

}
