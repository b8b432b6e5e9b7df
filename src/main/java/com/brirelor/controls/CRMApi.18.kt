package com.brirelor.controls

import android.util.Pair
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.AdsMessage
import com.brirelor.objects.crm.DigitalGroup
import com.brirelor.objects.crm.GraphicColumn
import com.brirelor.objects.crm.GraphicColumnData
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

// CRM API calls that fetch form questions, digital groups, messages and graphic
// column data, and that save forms.
open class CRMApi : BaseApi() {
    /**
     * Each TypeToken is an anonymous subclass, so the full generic list type survives erasure for
     * Gson. Calls that share an element type still get their own token function; swapping one for
     * another of the same element type changes nothing at runtime.
     */
    private fun crmFormQuestionItemType() = object : TypeToken<ArrayList<FormQuestionItem?>?>() {}
    private fun digitalGroupType() = object : TypeToken<ArrayList<DigitalGroup?>?>() {}
    private fun digitalTeamListType() = object : TypeToken<ArrayList<OvourageTeam?>?>() {}
    private fun digitalGroupTeamListMode2Type() = object : TypeToken<ArrayList<OvourageTeam?>?>() {}
    private fun digitalGroupTeamListQuestionType() = object : TypeToken<ArrayList<OvourageTeam?>?>() {}
    private fun digitalMessageListType() = object : TypeToken<ArrayList<AdsMessage?>?>() {}
    private fun addDigitalMessageType() = object : TypeToken<ArrayList<AdsMessage?>?>() {}
    private fun digitalGroupConversationMessageType() = object : TypeToken<ArrayList<AdsMessage?>?>() {}
    private fun digitalGraphicColumnYListType() =
            object : TypeToken<ArrayList<GraphicColumn?>?>() {}
    private fun digitalGraphicColumnXGetDataType() =
            object : TypeToken<ArrayList<GraphicColumnData?>?>() {}
    private fun digitalGraphicColumnXGetDataByGroupType() =
            object : TypeToken<ArrayList<GraphicColumnData?>?>() {}
    private fun graphicColumnXGetDataByGroupMode2Type() =
            object : TypeToken<ArrayList<GraphicColumnData?>?>() {}
    private fun digitalGraphicColumnYGetDataType() =
            object : TypeToken<ArrayList<GraphicColumnData?>?>() {}
    private fun graphicColumnYGetDataByGroupType() =
            object : TypeToken<ArrayList<GraphicColumnData?>?>() {}

    /**
     * Every request carries the app code from SessionManager and the CRM code from shared
     * preferences, both read fresh on each call. A change to either takes effect on the next
     * request.
     */
    fun getCRMFormQuestionItem(userId: String): ArrayList<FormQuestionItem>? {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["annuaireid"] = userId
        return callApi(
                "CRMFormGetQuestionItem", values,
                crmFormQuestionItemType()
        )
    }

	/**
	 * Returns one (question id, item id) pair per response row, in response order. A field the row
	 * lacks becomes "0", so each pair always has both parts.
	 */
	fun getCRMFormQuestionLinkedItem(userId: String): ArrayList<Pair<String, String>> {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["annuaireid"] = userId
        val treeMapResponses = getTreeMap("CRMFormGetQuestionLinkedItem", values)
        // Throws if getTreeMap returns null. An empty result gives an empty list instead.
        if (treeMapResponses!!.isEmpty()) {
            return arrayListOf()
        }
        val listPair = ArrayList<Pair<String, String>>()
        for (i in treeMapResponses.indices) {
            val item = treeMapResponses[i]
            // A missing key falls back to "0" before parsing is tried, so a row lacking either id
            // still yields a pair rather than being skipped.
            val ouvargeFormQuestId = if (item.containsKey("OuvrageFormQuestId")) {
                ParseObjectCrm.parseObjectCrm("OuvrageFormQuestId", item)
            } else {
                "0"
            }
            val ourageFormQitemId = if (item.containsKey("OuvrageFormQItemId")) {
                ParseObjectCrm.parseObjectCrm("OuvrageFormQItemId", item)
            } else {
                "0"
            }
            listPair.add(Pair(ouvargeFormQuestId, ourageFormQitemId))
        }
        return listPair
    }

    fun crmSaveForm(data: Form, userId: String): Long {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        // This call and crmFormSaveEnd send "Annuaireid" with a capital A, while the read calls
        // send "annuaireid". The keys go out exactly as written here.
        values["Annuaireid"] = userId
        values["FormId"] = data.id.toString()
        values["themeid"] = data.themeId.toString()
        // An unset or empty projectId is sent as "0" rather than being left out, so the server
        // always receives a groupeid.
        values["groupeid"] = if (data.projectId.isNullOrEmpty()) {
            "0"
        } else {
            data.projectId!!
        }
        val treeMapResponse = getTreeMap("CRMFormSave", values)
        // Takes the first response row only. It throws if the response is null or empty, and it
        // throws NumberFormatException if "CRMFormSaveResult" is not a whole number. The returned
        // id is what crmFormSaveEnd and ouvrageFormDateQuestionSave later take as responseId.
        return ParseObjectCrm.parseObjectCrm("CRMFormSaveResult", treeMapResponse!![0]).toLong()
    }

    /**
     * Closes the save that crmSaveForm started, using the id it returned. The response is not
     * read.
     */
    fun crmFormSaveEnd(responseId: Long, userId: String) {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["Annuaireid"] = userId
        values["lareponse"] = responseId.toString()
        callJson("CRMFormSaveEnd", values)
    }
	
	 /**
	  * Sends the date as local wall-clock time with a fixed "+01:00" offset appended, whatever the
	  * device time zone is. The formatter uses the default locale and time zone, so the same
	  * instant gives different text on differently configured devices.
	  */
	 fun ouvrageFormDateQuestionSave(responseId: Long, date: Long) {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // Example: a formatter that renders 2 h 30 min past midnight gives "....T02:30:00+01:00".
        // The suffix is glued on as text, not computed from the zone.
        val dateString = formatter.format(Date(date))+"+01:00"
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["ResponseId"] = responseId.toString()
        values["ladate"] = dateString
        callJson("OuvrageFormDateQuestionSave", values)
    }

    fun getDigitalGroup(userId: String): ArrayList<DigitalGroup>? {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["annuaireid"] = userId
        return callApi("DigitalGroupGetList", values, digitalGroupType())
    }

    fun getDigitalTeamList(userId: String): ArrayList<OvourageTeam>? {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["annuaireid"] = userId
        return callApi("DigitalGroupGetTeamList", values, digitalTeamListType())
    }

    fun digitalGroupGetTeamListMode2(userId: String): ArrayList<OvourageTeam>? {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["annuaireid"] = userId
        return callApi("DigitalGroupGetTeamListMode2", values, digitalGroupTeamListMode2Type())
    }

    fun digitalGroupGetTeamListQuestion(userId: String): ArrayList<OvourageTeam>? {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["annuaireid"] = userId
        return callApi(
                "DigitalGroupGetTeamListQuestion",
                values,
                digitalGroupTeamListQuestionType()
        )
    }

    fun getDigitalMessageList(userId: String): ArrayList<AdsMessage>? {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["annuaireid"] = userId
        return callApi("DigitalGroupGetMessageList", values, digitalMessageListType())
    }

    /**
     * The server answers with a list of messages rather than a single id, so callers read the
     * result of the add as a list.
     */
    fun addDigitalMessage(userId: String, groupId: Long, message: String): ArrayList<AdsMessage>? {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["annuaireid"] = userId
        values["groupeid"] = groupId.toString()
        values["message"] = message
        return callApi("DigitalGroupAddMessage", values, addDigitalMessageType())
    }

    /**
     * Unlike addDigitalMessage, the group id here is an Int and a conversation id goes with it.
     * Both are sent as decimal strings.
     */
    fun digitalGroupAddConversationMessage(
            userId: String,
            groupId: Int,
            message: String,
            converId: Int
    ): ArrayList<AdsMessage>? {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["annuaireid"] = userId
        values["groupeid"] = groupId.toString()
        values["conversation"] = converId.toString()
        values["message"] = message
        return callApi(
                "DigitalGroupAddConversationMessage",
                values,
                digitalGroupConversationMessageType()
        )
    }

    fun getDigitalGraphicColumnYList(userId: String): ArrayList<GraphicColumn>? {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["annuaireid"] = userId
        return callApi("GraphicColumnYList", values, digitalGraphicColumnYListType())
    }

    fun getDigitalGraphicColumnXGetData(userId: String): ArrayList<GraphicColumnData>? {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["annuaireid"] = userId
        return callApi("GraphicColumnXGetData", values, digitalGraphicColumnXGetDataType())
    }

    fun getDigitalGraphicColumnXGetDataByGroup(
            userId: String,
            groupId: Long
    ): ArrayList<GraphicColumnData>? {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["annuaireid"] = userId
        // The by-group calls send "GroupId" in mixed case, whereas the message calls send
        // "groupeid".
        values["GroupId"] = groupId.toString()
        return callApi(
                "GraphicColumnXGetDataByGroup",
                values,
                digitalGraphicColumnXGetDataByGroupType()
        )
    }

    fun graphicColumnXGetDataByGroupMode2(
            userId: String,
            groupId: Long
    ): ArrayList<GraphicColumnData>? {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["annuaireid"] = userId
        values["GroupId"] = groupId.toString()
        return callApi(
                "GraphicColumnXGetDataByGroupMode2",
                values,
                graphicColumnXGetDataByGroupMode2Type()
        )
    }

    fun getDigitalGraphicColumnYGetData(userId: String): ArrayList<GraphicColumnData>? {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["annuaireid"] = userId
        return callApi("GraphicColumnYGetData", values, digitalGraphicColumnYGetDataType())
    }

    fun graphicColumnYGetDataByGroup(userId: String, groupId: Long): ArrayList<GraphicColumnData>? {
        val values = HashMap<String, String>()
        values["appcode"] = SessionManager(mContext).getAppCode()
        values["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        values["annuaireid"] = userId
        values["GroupId"] = groupId.toString()
        return callApi("GraphicColumnYGetDataByGroup", values, graphicColumnYGetDataByGroupType())
    }
}
