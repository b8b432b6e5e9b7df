package com.brirelor.controls

import com.brirelor.api.response.CRMResponse
import com.brirelor.objects.Form
import com.brirelor.objects.crm.FormCrm
import com.brirelor.objects.crm.GraphicColumnData
import com.brirelor.objects.crm.OvourageIntervenant
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken

/**
 * Used to make crm api requests
 */
open class CRMApi : BaseApi() {

    /**
     * Every request in this class starts from the same base params: "appcode" from the session,
     * "crmcode" from shared preferences and "annuaireid" for the user. The server method name is
     * the first argument to callApi, and the TypeToken fixes the list type the reply is parsed
     * into.
     */
    fun graphicColumnXGetDataV2ByGroupMode2(userId: String, groupId: Long): ArrayList<GraphicColumnData>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        // Appending "" only yields a String, since userId is already non-null. The map is typed
        // HashMap<String, String>, so every value must be a String.
        params["annuaireid"] = userId + ""
        // The group id is sent under "GroupId" with capitals, unlike the lowercase keys above. The
        // server key must be matched exactly, so a Long like 42 goes out as "42".
        params["GroupId"] = groupId.toString()

        // The anonymous TypeToken subclass keeps the generic ArrayList<GraphicColumnData> type at
        // runtime. Passing a plain class would lose the element type.
        return callApi("GraphicColumnXGetDataV2ByGroupMode2", params, object : TypeToken<ArrayList<GraphicColumnData>>() {

        })
    }

    /**
     * This is the same request as the ByGroup variants but with no "GroupId", so the server method
     * takes only the user.
     */
    fun getDigitalGraphicColumnXGetDataV2(userId: String): ArrayList<GraphicColumnData>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""

        // The result is nullable, so callers must handle null as well as an empty list.
        return callApi("GraphicColumnXGetDataV2", params, object : TypeToken<ArrayList<GraphicColumnData>>() {

        })
    }

    fun getDigitalGraphicColumnXGetDataV2ByGroup(userId: String, groupId: Long): ArrayList<GraphicColumnData>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""
        params["GroupId"] = groupId.toString()

        return callApi("GraphicColumnXGetDataV2ByGroup", params, object : TypeToken<ArrayList<GraphicColumnData>>() {

        })
    }

    fun getDigitalGraphicColumnYGetDataByGroup(userId: String, groupId: Long): ArrayList<GraphicColumnData>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""
        params["GroupId"] = groupId.toString()

        return callApi("GraphicColumnYGetDataByGroup", params, object : TypeToken<ArrayList<GraphicColumnData>>() {

        })
    }

    /**
     * Every form list call below sends the same three base params and differs only in the server
     * method name.
     */
    fun getDigitalGroupFormList(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""

        return callApi("DigitalGroupGetFormList", params, object : TypeToken<ArrayList<Form>>() {

        })
    }

    fun digitalGroupGetFormListResponsesMode2(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""

        return callApi("DigitalGroupGetFormListResponsesMode2", params, object : TypeToken<ArrayList<Form>>() {

        })
    }

    fun digitalGroupGetFormListResponsesMode2SectionSG(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""

        return callApi("DigitalGroupGetFormListResponsesMode2SectionSG", params, object : TypeToken<ArrayList<Form>>() {

        })
    }

    fun digitalGroupGetFormListResponsesMode2SectionRL(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""

        return callApi("DigitalGroupGetFormListResponsesMode2SectionRL", params, object : TypeToken<ArrayList<Form>>() {

        })
    }

    fun profileGetFormList(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""

        return callApi("ProfileGetFormList", params, object : TypeToken<ArrayList<Form>>() {

        })
    }

    /**
     * The server method carries a "DG" prefix that the Kotlin name drops. Search for "DGReathl..."
     * when tracing these calls on the server.
     */
    fun reathlGetResponseListUser(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""

        return callApi("DGReathlGetResponseListUser", params, object : TypeToken<ArrayList<Form>>() {

        })
    }


    fun digitalGroupPlanificationFormListManager(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""

        return callApi("DigitalGroupPlanificationFormListManager", params, object : TypeToken<ArrayList<Form>>() {

        })
    }

    /**
     * Both ids are sent as given, with no conversion. The reply is parsed as a CRMResponse list,
     * not as forms.
     */
    fun reathlSetMeeting(userId: String, responseId: String, dispoId: String): ArrayList<CRMResponse>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""
        params["responseid"] = responseId
        params["dispoid"] = dispoId

        return callApi("DGReathlSetMeeting", params, object : TypeToken<ArrayList<CRMResponse>>() {

        })
    }

    fun reathlGetResponseDispoListUser(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""

        return callApi("DGReathlGetResponseDispoListUser", params, object : TypeToken<ArrayList<Form>>() {

        })
    }

    fun reathlGetResponseListManager(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""

        return callApi("DGReathlGetResponseListManager", params, object : TypeToken<ArrayList<Form>>() {

        })
    }

    fun reathlGetResponseListIntervenant(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""

        return callApi("DGReathlGetResponseListIntervenant", params, object : TypeToken<ArrayList<Form>>() {

        })
    }

    /**
     * The reply is parsed into OvourageIntervenant, keeping that spelling, while the server method
     * says "Ouvrage".
     */
    fun meetingExtListOuvrageIntervenant(userId: String): ArrayList<OvourageIntervenant>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""

        return callApi("MeetingExtListOuvrageIntervenant", params, object : TypeToken<ArrayList<OvourageIntervenant>>() {

        })
    }

    /**
     * This posts "responseid" with the base params and parses the reply as CRMResponse.
     */
    fun meetingExtSaveResponse(userId: String, responseId: String): ArrayList<CRMResponse>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""
        params["responseid"] = responseId

        return callApi("MeetingExtSaveResponse", params, object : TypeToken<ArrayList<CRMResponse>>() {

        })
    }

    /**
     * "validate" is passed through as a String, so the caller chooses its exact text form.
     */
    fun meetingExtSaveResponseEnd(userId: String, responseId: String, validate: String): ArrayList<CRMResponse>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""
        params["responseid"] = responseId
        params["validate"] = validate

        return callApi("MeetingExtSaveResponseEnd", params, object : TypeToken<ArrayList<CRMResponse>>() {

        })
    }

    /**
     * Unlike the other meeting calls, this one parses its reply into FormCrm rather than Form.
     */
    fun meetingExtListMeeting(userId: String): ArrayList<FormCrm>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId + ""

        return callApi("MeetingExtListMeeting", params, object : TypeToken<ArrayList<FormCrm>>() {

        })
    }
}
