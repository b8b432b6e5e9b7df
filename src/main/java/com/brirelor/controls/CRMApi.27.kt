package com.brirelor.controls

import android.content.Context
import android.util.Pair
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.Form
import com.brirelor.objects.ThemeCategory
import com.brirelor.objects.crm.Booking
import com.brirelor.objects.crm.TimeSheet
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Every call sends appcode, crmcode and the user id. Missing session or CRM values throw through
 * !! before any request is made.
 */
open class CRMApi(mContext: Context) : BaseApi(mContext) {

    @Throws(Exception::class)
    fun CABSaveForm(data: Form, cabId: Long, userId: String): Long {
        val params = HashMap<String, String>()
        // appCode and the CRM code must already be stored. Otherwise !! throws a
        // NullPointerException, which propagates as the declared Exception.
        params["appcode"] = SessionManager(mContext).appCode!!
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.getCRMCode()!!
        params["Annuaireid"] = userId

        params["FormId"] = data.id.toString()
        params["cabid"] = cabId.toString()
        params["themeid"] = data.themeId.toString()

        val reponse = getTreeMap("CABFormSave", params)
        // The result is the id that CABFormSaveEnd expects as responseId. Only the first row of
        // the response is read, and an empty list throws on get(0).
        return ParseObjectCrm.parseObjectCrm("CABFormSaveResult", reponse!!.get(0)).toLong()
    }
    @Throws(Exception::class)
    fun CABFormSaveEnd(responseId: Long, userId: String) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode!!
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.getCRMCode()!!
        params["Annuaireid"] = userId

        // "lareponse" carries the id returned by CABSaveForm, so this must run after that call
        // succeeds.
        params["lareponse"] = responseId.toString()

        callJson("CABFormSaveEnd", params)
    }
    @Throws(Exception::class)
    fun getTimeSheetCat(userId: String): ArrayList<ThemeCategory>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode!!
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.getCRMCode()!!
        params["annuaireid"] = userId.toString()

        return callApi("CRMGetTimeSheetCatList",params,object : TypeToken<ArrayList<ThemeCategory>>() {})
    }
    @Throws(Exception::class)
    fun getTimeSheet(userId: String): ArrayList<TimeSheet>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode!!
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.getCRMCode()!!
        params["annuaireid"] = userId.toString()

        return callApi("CRMGetTimeSheetList",params,object : TypeToken<ArrayList<TimeSheet>>() {})
    }
    @Throws(Exception::class)
    fun crmFormGetQuestionLinkedProfileItem(userId: String): ArrayList<Pair<Long, Long>> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode!!
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.getCRMCode()!!
        params["annuaireid"] = userId.toString()

        val list = arrayListOf<Pair<Long, Long>>()
        val reponse = getTreeMap("CRMFormGetQuestionLinkedProfileItem", params)!!
        // This check is redundant, since a zero-size range already skips the loop. An empty
        // response simply yields an empty list.
        if (!reponse.isEmpty())
            for (i in 0 until reponse.size) {
                val obj = reponse[i]
                var iId: Long = 0
                if (obj.containsKey("ProfileQItemId")) iId = ParseObjectCrm.parseObjectCrm("ProfileQItemId", obj).toLong()

                var iIId: Long = 0
                if (obj.containsKey("OuvrageFormQuestId")) iIId = ParseObjectCrm.parseObjectCrm("OuvrageFormQuestId", obj).toLong()

                // Each pair holds the OuvrageFormQuestId first and the ProfileQItemId second, the
                // reverse of the order the two values are read in. A missing key leaves that side
                // at 0.
                list.add(Pair(iIId,iId))
            }

        return list
    }
    @Throws(Exception::class)
    fun ouvrageFormQuestionLinkedProfileItem(userId: String): ArrayList<Pair<Long, Long>> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode!!
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.getCRMCode()!!
        params["annuaireid"] = userId.toString()

        val list = arrayListOf<Pair<Long, Long>>()
        val reponse = getTreeMap("OuvrageFormQuestionLinkedProfileItem", params)!!
        if (!reponse.isEmpty())
            for (i in 0 until reponse.size) {
                val obj = reponse[i]
                var iId: Long = 0
                if (obj.containsKey("ProfileQItemId")) iId = ParseObjectCrm.parseObjectCrm("ProfileQItemId", obj).toLong()

                var iIId: Long = 0
                if (obj.containsKey("OuvrageFormQuestId")) iIId = ParseObjectCrm.parseObjectCrm("OuvrageFormQuestId", obj).toLong()

                list.add(Pair(iIId,iId))
            }

        return list
    }
    @Throws(Exception::class)
    fun getMyTimeSheet(userId: String): ArrayList<TimeSheet>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode!!
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.getCRMCode()!!
        params["annuaireid"] = userId.toString()

        return callApi("CRMGetMyTimeSheetList",params,object : TypeToken<ArrayList<TimeSheet>>() {})
    }
    @Throws(Exception::class)
    fun ouvrageGetBookingList(userId: String): ArrayList<Booking>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode!!
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.getCRMCode()!!
        params["annuaireid"] = userId.toString()

        return callApi("OuvrageGetBookingList",params,object : TypeToken<ArrayList<Booking>>() {})
    }
    @Throws(Exception::class)
    fun addTimeSheet(userId: String, timeSheet: TimeSheet): Long {
        // Local date-time with a fixed +01:00 offset appended
        var formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // Date(Long) reads projectDate as epoch milliseconds; the formatter renders it in the
        // device's default time zone, so the appended offset matches only when the device runs at
        // UTC+1.
        val date = Date(timeSheet.projectDate)
        val strThedate: String = formatter
                .format(date) + "+01:00"

        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode!!
        // Unlike the methods above, the CRM code here comes from Configs, not from
        // SharedPreferenceHelper. The !! throws if Configs has none.
        params["crmcode"] = Configs.getCRMCode()!!
        params["annuaireid"] = userId

        params["project"] = timeSheet.getProjectId().toString()
        params["category"] = timeSheet.getCatId().toString()
        params["groupe"] = timeSheet.getGroupId().toString()
        params["thedate"] = strThedate
        params["duration"] = timeSheet.getDuration().toString()
        // A null comment throws here before any request is sent, so callers must set it, even to
        // an empty string.
        params["thecomment"] = timeSheet.comment!!

        val reponse = getTreeMap("CRMGetTimeSheetSaveV2", params)
        // The returned id must be passed to addTimeSheetEnd to finish the save. The key is
        // lower-case "responseid" here and "ResponseId" in the end call.
        return ParseObjectCrm.parseObjectCrm("responseid", reponse!!.get(0)).toLong()
    }
    @Throws(Exception::class)
    fun addTimeSheetEnd(userId: String, responseId: Long): Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode!!
        params["crmcode"] = Configs.getCRMCode()!!
        params["annuaireid"] = userId

        params["lareponse"] = responseId.toString()
        val reponse = getTreeMap("CRMGetTimeSheetSaveEnd", params)
        // This returns the ResponseId from the first row. An empty response throws on get(0).
        return ParseObjectCrm.parseObjectCrm("ResponseId", reponse!!.get(0)).toLong()
    }
    @Throws(Exception::class)
    fun digitalGroupGetXMLConfig(userId: String, groupId: Long): String {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode!!
        params["crmcode"] = Configs.getCRMCode()!!
        params["annuaireid"] = userId

        params["groupeid"] = groupId.toString()
        val reponse = getTreeMap("DigitalGroupGetXMLConfig", params)
        // This returns the raw result string as given by ParseObjectCrm. It is not parsed as XML
        // here.
        return ParseObjectCrm.parseObjectCrm("DigitalGroupGetXMLConfigResult", reponse!!.get(0))
    }
    @Throws(Exception::class)
    fun digitalGroupGetXMLData(userId: String, groupId: Long): String {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode!!
        params["crmcode"] = Configs.getCRMCode()!!
        params["annuaireid"] = userId

        params["groupeid"] = groupId.toString()
        val reponse = getTreeMap("DigitalGroupGetXMLData", params)
        return ParseObjectCrm.parseObjectCrm("DigitalGroupGetXMLDataResult", reponse!!.get(0))
    }
    @Throws(Exception::class)
    fun digitalGroupGetXMLChartConfig(userId: String, groupId: Long): String {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode!!
        params["crmcode"] = Configs.getCRMCode()!!
        params["annuaireid"] = userId

        params["groupeid"] = groupId.toString()
        val reponse = getTreeMap("DigitalGroupGetXMLChartConfig", params)
        return ParseObjectCrm.parseObjectCrm("DigitalGroupGetXMLChartConfigResult", reponse!!.get(0))
    }
    @Throws(Exception::class)
    fun digitalGroupGetXMLChartData(userId: String, groupId: Long, graphId: String): String {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode!!
        params["crmcode"] = Configs.getCRMCode()!!
        params["annuaireid"] = userId

        params["groupeid"] = groupId.toString()
        // graphId is passed through as-is, without the toString() conversion that the numeric ids
        // get.
        params["chartid"] = graphId
        val reponse = getTreeMap("DigitalGroupGetXMLChartData", params)
        return ParseObjectCrm.parseObjectCrm("DigitalGroupGetXMLChartDataResult", reponse!!.get(0))
    }
    @Throws(Exception::class)
    fun readMessage(userId: String, messageId: Long, date: Long) {
        var formatter: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val date = Date(date)
        // Same rule as addTimeSheet: device-local wall time with a fixed "+01:00" suffix. For
        // example, a device at UTC+2 showing 14:00 sends "...T14:00:00+01:00", which is 13:00 at
        // UTC+2.
        val strThedate: String = formatter
                .format(date) + "+01:00"

        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode!!
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.getCRMCode()!!
        params["annuaireid"] = userId

        params["messageid"] = messageId.toString()
        params["ladate"] = strThedate

        callJson("DigitalGroupGetMessageRead", params)
    }
    @Throws(Exception::class)
    fun digitalGroupGetConversationRead(userId: String, converId: Int, date: String) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode!!
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.getCRMCode()!!
        params["annuaireid"] = userId

        params["conversation"] = converId.toString()
        // The date is sent exactly as the caller provides it. No formatting or offset is added,
        // unlike readMessage.
        params["ladate"] = date

        callJson("DigitalGroupGetConversationRead", params)
    }

    @Throws(Exception::class)
    fun digitalGroupAddDeleteConversation(userId: String, converId: Int) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode!!
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.getCRMCode()!!
        params["annuaireid"] = userId

        params["conversation"] = converId.toString()

        callJson("DigitalGroupAddDeleteConversation", params)
    }

}
