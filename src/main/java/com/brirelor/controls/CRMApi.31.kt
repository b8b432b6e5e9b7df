package com.brirelor.controls

import android.text.TextUtils
import com.brirelor.application.IApplication
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.crm.ActionPlan
import com.brirelor.objects.crm.CheckList
import com.brirelor.objects.crm.CheckPoint
import com.brirelor.objects.crm.ChecklistAccess
import com.brirelor.objects.crm.ChecklistCheck
import com.brirelor.objects.crm.ChecklistPlage
import com.brirelor.objects.crm.ChecklistSolution
import com.brirelor.objects.crm.ChecklistStatus
import com.brirelor.objects.crm.DigitalizrGetConfig
import com.brirelor.objects.crm.SpecificModuleHS
import com.brirelor.objects.crm.SpecificModulePL
import com.brirelor.objects.crm.SpecificModuleSM
import com.brirelor.utils.Configs
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.Utils
import com.google.gson.reflect.TypeToken
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

open class CRMApi : BaseApi() {

    /**
     * le nom de l'api : ProfileGetSectionPS
     */

    @Throws(Exception::class)
    fun profileGetSectionPS(userId: String): ArrayList<SpecificModulePL>? {
        val args = HashMap<String, String>()
        val code = SessionManager(mContext).appCode
        args["appcode"] = code
        val cd = Configs.getCRMCode()
        args["crmcode"] = cd
        args["annuaireId"] = userId
        return callApi("ProfileGetSectionPS", args, object : TypeToken<ArrayList<SpecificModulePL>>() {})
    }

    /**
     * le nom de l'api : DigitalGroupGetSectionSM
     */

    @Throws(Exception::class)
    fun digitalGroupGetSectionSM(userId: String): ArrayList<SpecificModuleSM>? {
        val args = HashMap<String, String>()
        val code = SessionManager(mContext).appCode
        args["appcode"] = code
        val cd = Configs.getCRMCode()
        args["crmcode"] = cd
        args["annuaireId"] = userId
        return callApi("DigitalGroupGetSectionSM", args, object : TypeToken<ArrayList<SpecificModuleSM>>() {})
    }

    /**
     * Get Profile Section SM
     *
     * le nom de l'api : ProfileGetSectionSM
     */

    @Throws(Exception::class)
    fun profileGetSectionSM(userId: String): ArrayList<SpecificModuleSM>? {
        val args = HashMap<String, String>()
        val code = SessionManager(mContext).appCode
        args["appcode"] = code
        val cd = Configs.getCRMCode()
        args["crmcode"] = cd
        args["annuaireId"] = userId
        return callApi("ProfileGetSectionSM", args, object : TypeToken<ArrayList<SpecificModuleSM>>() {})
    }

    /**
     * le nom de l'api : DigitalGroupGetSectionHS
     */

    @Throws(Exception::class)
    fun digitalGroupGetSectionHS(userId: String): ArrayList<SpecificModuleHS>? {
        val args = HashMap<String, String>()
        val code = SessionManager(mContext).appCode
        args["appcode"] = code
        val cd = Configs.getCRMCode()
        args["crmcode"] = cd
        args["annuaireId"] = userId
        return callApi("DigitalGroupGetSectionHS", args, object : TypeToken<ArrayList<SpecificModuleHS>>() {})
    }

    /**
     * le nom de l'api : ProfileGetSectionHS
     */

    @Throws(Exception::class)
    fun profileGetSectionHS(userId: String): ArrayList<SpecificModuleHS>? {
        val args = HashMap<String, String>()
        val code = SessionManager(mContext).appCode
        args["appcode"] = code
        val cd = Configs.getCRMCode()
        args["crmcode"] = cd
        args["annuaireId"] = userId
        return callApi("ProfileGetSectionHS", args, object : TypeToken<ArrayList<SpecificModuleHS>>() {})
    }

    /**
     * le nom de l'api : CRMAppDigitalizrGetConfig
     */

    @Throws(Exception::class)
    fun CRMAppDigitalizrGetConfig(): DigitalizrGetConfig {
        val args = HashMap<String, String>()
        val code = SessionManager(mContext).appCode
        args["appcode"] = code
        // The CRM code comes from shared preferences here and in every method below. The first
        // five methods instead read it from Configs.getCRMCode(), so the two sources must agree.
        val cd = SharedPreferenceHelper.getInstance(mContext).crmCode
        args["crmcode"] = cd
        val list =
            callApi<ArrayList<DigitalizrGetConfig>?>("CRMAppDigitalizrGetConfig", args, object : TypeToken<ArrayList<DigitalizrGetConfig>>() {}) ?: throw NullPointerException()
        return if (list.size == 0) DigitalizrGetConfig(null, false, null) else list[0]
    }

    /**
     * le nom de l'api : CRMGetOuvrageChecklistPlageList
     */

    @Throws(Exception::class)
    fun crmGetOuvrageChecklistPlageList(userId: String): ArrayList<ChecklistPlage>? {
        val args = HashMap<String, String>()
        val code = SessionManager(mContext).appCode
        args["appcode"] = code
        val cd = SharedPreferenceHelper.getInstance(mContext).crmCode
        args["crmcode"] = cd
        // The key is lowercase annuaireid in this and the next method. The first five methods send
        // annuaireId, and the server keys must match exactly.
        args["annuaireid"] = userId
        return callApi("CRMGetOuvrageChecklistPlageList", args, object : TypeToken<ArrayList<ChecklistPlage>>() {})
    }

    /**
     * le nom de l'api : CRMGetOuvrageChecklistAccessList
     */

    @Throws(Exception::class)
    fun crmGetOuvrageChecklistAccessList(userId: String): ArrayList<ChecklistAccess>? {
        val args = HashMap<String, String>()
        val code = SessionManager(mContext).appCode
        args["appcode"] = code
        val cd = SharedPreferenceHelper.getInstance(mContext).crmCode
        args["crmcode"] = cd
        args["annuaireid"] = userId
        return callApi("CRMGetOuvrageChecklistAccessList", args, object : TypeToken<ArrayList<ChecklistAccess>>() {})
    }

    /**
     * le nom de l'api : CRMGetOuvrageChecklistStatutList
     */

    @Throws(Exception::class)
    fun crmGetOuvrageChecklistStatutList(itemId: Long, date: Long, team: String): ArrayList<ChecklistStatus>? {
        // Uses the default locale implicitly, unlike the sibling methods that pass
        // Locale.getDefault(). Both produce ISO-8601 with a colon offset from ZZZZZ, for example
        // 2024-03-05T14:30:00+01:00, in the device time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
        val args = HashMap<String, String>()
        val code = SessionManager(mContext).appCode
        args["appcode"] = code
        val cd = SharedPreferenceHelper.getInstance(mContext).crmCode
        args["crmcode"] = cd
        args["itemid"] = java.lang.Long.toString(itemId)
        args["theteam"] = team
        // The epoch milliseconds are formatted in the device time zone with its offset. The same
        // instant therefore always maps to the same server time, whatever the zone.
        val laDate = sdf.format(Date(date))
        args["ladate"] = laDate
        return callApi("CRMGetOuvrageChecklistStatutList", args, object : TypeToken<ArrayList<ChecklistStatus>>() {})
    }

    /**
     * le nom de l'api : CRMGetOuvrageCheckPointList
     */
    @Throws(Exception::class)
    fun crmGetOuvrageCheckPointList(itemId: Long, date: Long, team: String): ArrayList<CheckPoint>? {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault())

        val args = HashMap<String, String>()
        val code = SessionManager(mContext).appCode
        args["appcode"] = code
        val cd = SharedPreferenceHelper.getInstance(mContext).crmCode
        args["crmcode"] = cd
        args["itemid"] = java.lang.Long.toString(itemId)
        args["theteam"] = team
        val laDate = sdf.format(Date(date))
        args["ladate"] = laDate

        return callApi("CRMGetOuvrageCheckPointList", args, object : TypeToken<ArrayList<CheckPoint>>() {})
    }

    @Throws(Exception::class)
    fun crmGetOuvrageCheckChecklistList(itemId: Long, date: Long, team: String): ArrayList<CheckList>? {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault())

        val args = HashMap<String, String>()
        val code = SessionManager(mContext).appCode
        args["appcode"] = code
        val cd = SharedPreferenceHelper.getInstance(mContext).crmCode
        args["crmcode"] = cd
        args["itemid"] = java.lang.Long.toString(itemId)
        args["theteam"] = team
        val laDate = sdf.format(Date(date))
        args["ladate"] = laDate

        return callApi("CRMGetOuvrageCheckChecklistList", args, object : TypeToken<ArrayList<CheckList>>() {})
    }

    @Throws(Exception::class)
    fun crmGetOuvrageCheckListCheck(ovourageId: Long, checklistId: Long, checkingId: Long): ArrayList<ChecklistCheck>? {
        val args = HashMap<String, String>()
        val code = SessionManager(mContext).appCode
        args["appcode"] = code
        val cd = SharedPreferenceHelper.getInstance(mContext).crmCode
        args["crmcode"] = cd
        // The key is ovouraouvrageid, not the ouvrageid used by the action plan and insert-item
        // calls. The server expects exactly this spelling.
        args["ovouraouvrageid"] = java.lang.Long.toString(ovourageId)
        args["checklistid"] = java.lang.Long.toString(checklistId)
        args["checkinglistid"] = java.lang.Long.toString(checkingId)
        return callApi("CRMGetOuvrageCheckListCheck", args, object : TypeToken<ArrayList<ChecklistCheck>>() {})
    }

    @Throws(Exception::class)
    fun crmGetOuvrageActionPlanList(ovourageId: Long, itemId: Long): ArrayList<ActionPlan>? {
        val args = HashMap<String, String>()
        val code = SessionManager(mContext).appCode
        args["appcode"] = code
        val cd = SharedPreferenceHelper.getInstance(mContext).crmCode
        args["crmcode"] = cd
        args["itemid"] = java.lang.Long.toString(itemId)
        args["ouvrageid"] = java.lang.Long.toString(ovourageId)
        return callApi("CRMGetOuvrageActionPlanList", args, object : TypeToken<ArrayList<ActionPlan>>() {})
    }

    @Throws(Exception::class)
    fun crmOuvrageCheckingInsert(checklistId: Long, team: String, beginDate: Long, endDate: Long): Long {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault())

        val args = HashMap<String, String>()
        val code = SessionManager(mContext).appCode
        args["appcode"] = code
        val cd = SharedPreferenceHelper.getInstance(mContext).crmCode
        args["crmcode"] = cd
        args["checklistid"] = java.lang.Long.toString(checklistId)
        args["theteam"] = team
        // The creator sent here is the stored CRM user id, whereas crmOuvrageCheckingInsertItem
        // sends the CRM user name under the same key. Preferences are read through the application
        // instance, not mContext.
        val creator = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId
        args["creator"] = creator
        var date = sdf.format(Date(beginDate))
        args["begindate"] = date
        date = sdf.format(Date(endDate))
        args["enddate"] = date
        // A null tree map becomes a NullPointerException and an empty one becomes a bare
        // Exception. Callers therefore never get a default id back, only either a parsed id or a
        // throw.
        val treeMap = getTreeMap("CRMOuvrageCheckingInsert", args) ?: throw NullPointerException()
        if (treeMap.size <= 0) throw Exception()
        // Only the first row is read, and the id comes from its OuvrageCheckingId field. If that
        // value is not numeric, toLong throws NumberFormatException.
        return ParseObjectCrm.parseObjectCrm("OuvrageCheckingId", treeMap[0]).toLong()
    }

    @Throws(Exception::class)
    fun crmGetOuvrageChecklistSolutionList(): ArrayList<ChecklistSolution>? {
        val args = HashMap<String, String>()
        val code = SessionManager(mContext).appCode
        args["appcode"] = code
        val cd = SharedPreferenceHelper.getInstance(mContext).crmCode
        args["crmcode"] = cd
        return callApi("CRMGetOuvrageChecklistSolutionList", args, object : TypeToken<ArrayList<ChecklistSolution>>() {})
    }

    @Throws(Exception::class)
    fun crmOuvrageCheckingInsertItem(ovourageId: Long, checkingId: Long, item: ChecklistCheck) {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault())

        val args = HashMap<String, String>()
        val code = SessionManager(mContext).appCode
        args["appcode"] = code
        val cd = SharedPreferenceHelper.getInstance(mContext).crmCode
        args["crmcode"] = cd
        args["ouvrageid"] = java.lang.Long.toString(ovourageId)
        args["checkinglistid"] = java.lang.Long.toString(checkingId)
        args["itemid"] = item.id.toString()
        args["statut"] = item.status.toString()
        // The comment is required, and a null comment aborts the upload with a
        // NullPointerException before any picture is processed. An empty string is still sent.
        args["thecomment"] = item.comment ?: throw NullPointerException()
        val creator = SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserName
        args["creator"] = creator
        // A picture is attached only when its path is non-empty and the file exists. Otherwise
        // file1 and file1base64 are both omitted, so the two keys always appear together or not at
        // all.
        if (!TextUtils.isEmpty(item.picture1)) {
            val file1 = File(item.picture1 ?: throw NullPointerException())
            if (file1.exists()) {
                // The image is resized before it is encoded, so the base64 reflects the resized
                // file. This happens on each call, so repeated inserts resize the same file again.
                Utils.resizeTourneeImage(mContext, file1)
                args["file1"] = file1.name
                args["file1base64"] = CreateBase64FromFile.getBase64FromFile(file1)
            }
        }
        if (!TextUtils.isEmpty(item.picture2)) {
            val file2 = File(item.picture2 ?: throw NullPointerException())
            if (file2.exists()) {
                Utils.resizeTourneeImage(mContext, file2)
                args["file2"] = file2.name
                args["file2base64"] = CreateBase64FromFile.getBase64FromFile(file2)
            }
        }
        // The response is not parsed. Success depends only on callJson not throwing.
        callJson("CRMOuvrageCheckingInsertItem", args)
    }

}
