package com.brirelor.controls

import android.content.Context
import android.text.TextUtils
import com.brirelor.application.IApplication
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.FormationGroup
import com.brirelor.objects.crm.ActionPlan
import com.brirelor.objects.crm.AdsMessage
import com.brirelor.objects.crm.Doc
import com.brirelor.objects.crm.Event
import com.brirelor.objects.crm.FormEvent
import com.brirelor.objects.crm.Fournisseur
import com.brirelor.objects.crm.OvourageTeam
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

/**
 * Client for the CRM and training service calls. Each request sends the app code and CRM code
 * first, then the call's own fields. Methods throw on failure rather than returning an error
 * value.
 */
open class CRMApi : BaseApi() {

    @Throws(Exception::class)
    fun crmOuvrageCheckingInsertEnd(
        checkingId: Long) {
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        parameters["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.crmCode
        parameters["checkinglistid"] = checkingId.toString()
        callJson("CRMOuvrageCheckingInsertEnd", parameters)
    }

    @Throws(Exception::class)
    fun crmOuvrageActionPlanUpdate(item: ActionPlan) {
        // The ZZZZZ pattern writes the zone offset with a colon, the same shape as the placeholder
        // below (for example +01:00). Digits follow the device default locale.
        val dt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.getDefault())
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        parameters["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.crmCode
        parameters["ouvrageid"] = item.ovourageId.toString()
        parameters["actionplanid"] = item.id.toString()
        parameters["isescalade"] = item.isEscalade.toString()
        parameters["isclose"] = item.isClose.toString()
        parameters["annuaireid"] = item.teamId.toString()
        // Without a deadline a fixed placeholder date is sent
        parameters["deadline"] = (if (item.deadline > 0) dt.format(Date(item.deadline)) else "1901-01-01T00:00:00+01:00")
        // The close date is always sent from dateUpdated, whether or not isClose is true.
        parameters["dateclose"] = dt.format(Date(item.dateUpdated))
        parameters["solutionid"] = item.solutionId.toString()
        // The creator name is read through the application instance, not mContext, so it does not
        // depend on which context this api was built with.
        parameters["creator"] = SharedPreferenceHelper.getInstance(IApplication.mInstance as Context?)!!.crmUserName
        // Throws a NullPointerException if the action plan has no comment. The request is then
        // never sent.
        parameters["thecomment"] = item.comment!!

        // The picture is optional. A blank path, or a path whose file is gone, sends the update
        // without picture fields.
        if (!TextUtils.isEmpty(item.picture)) {
            val fileToUpload = File(item.picture!!)
            if (fileToUpload.exists()) {
                // Resizing must come before encoding, so the base64 payload holds the resized
                // image, not the original.
                Utils.resizeTourneeImage(mContext, fileToUpload)
                // Only the file name is sent. The server receives the image itself as base64 in
                // picturebase64.
                parameters["thepicture"] = fileToUpload.getName()
                val base64 = CreateBase64FromFile.getBase64FromFile(fileToUpload)
                parameters["picturebase64"] = base64
            }
        }
        callJson("CRMOuvrageActionPlanUpdate", parameters)
    }

    @Throws(Exception::class)
    fun ouvrageGetDocumentationList(userId: String): ArrayList<Doc>? {
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        parameters["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.crmCode
        parameters["annuaireid"] = userId
        // The server response is parsed into the list type given by the TypeToken. The cast keeps
        // it nullable, so callers must handle a null result.
        return callApi("OuvrageGetDocumentationList",
            parameters, object : TypeToken<ArrayList<Doc>>() {}) as ArrayList<Doc>?
    }

    @Throws(Exception::class)
    fun formationGetListFormationGroupe(userId: String): ArrayList<FormationGroup>? {
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        parameters["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.crmCode
        // This call sends the key as annuaireId, with a capital I. The other list calls send
        // annuaireid.
        parameters["annuaireId"] = userId
        return callApi("FormationGetListFormationGroupe",
            parameters, object : TypeToken<ArrayList<FormationGroup>>() {}) as ArrayList<FormationGroup>?
    }

    @Throws(Exception::class)
    fun formationGetFormEvent(userId: String): ArrayList<FormEvent>? {
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        parameters["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.crmCode
        parameters["annuaireid"] = userId
        return callApi("FormationGetFormEvent",
            parameters, object : TypeToken<ArrayList<FormEvent>>() {}) as ArrayList<FormEvent>?
    }

    @Throws(Exception::class)
    fun formationGetEventList(userId: String): ArrayList<Event>? {
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        parameters["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.crmCode
        parameters["annuaireid"] = userId
        return callApi("FormationGetEventList",
            parameters, object : TypeToken<ArrayList<Event>>() {}) as ArrayList<Event>?
    }

    @Throws(Exception::class)
    fun formationGetEventListQuestion(userId: String): ArrayList<FormQuestion>? {
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        parameters["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.crmCode
        parameters["annuaireid"] = userId
        return callApi("FormationGetEventListQuestion",
            parameters, object : TypeToken<ArrayList<FormQuestion>>() {}) as ArrayList<FormQuestion>?
    }

    @Throws(Exception::class)
    fun formationGetEventListQuestionItem(userId: String): ArrayList<FormQuestionItem>? {
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        parameters["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.crmCode
        parameters["annuaireid"] = userId
        return callApi("FormationGetEventListQuestionItem",
            parameters, object : TypeToken<ArrayList<FormQuestionItem>>() {}) as ArrayList<FormQuestionItem>?
    }

    @Throws(Exception::class)
    fun formationGetTeamList(userId: String): ArrayList<OvourageTeam>? {
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        parameters["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.crmCode
        parameters["annuaireid"] = userId
        return callApi("FormationGetTeamList",
            parameters, object : TypeToken<ArrayList<OvourageTeam>>() {}) as ArrayList<OvourageTeam>?
    }

    @Throws(Exception::class)
    fun formationGetFormList(userId: String): ArrayList<Form>? {
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        parameters["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.crmCode
        parameters["annuaireid"] = userId
        return callApi("FormationGetFormList",
            parameters, object : TypeToken<ArrayList<Form>>() {}) as ArrayList<Form>?
    }

    @Throws(Exception::class)
    fun formationGetMessageList(userId: String): ArrayList<AdsMessage>? {
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        parameters["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.crmCode
        parameters["annuaireid"] = userId
        return callApi("FormationGetMessageList",
            parameters, object : TypeToken<ArrayList<AdsMessage>>() {}) as ArrayList<AdsMessage>?
    }

    @Throws(Exception::class)
    fun formationGetMessageReadList(userId: String, messageId: Long): ArrayList<OvourageTeam>? {
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        // Unlike the other calls, the CRM code here comes from Configs rather than the stored
        // preferences.
        parameters["crmcode"] = Configs.getCRMCode()
        parameters["annuaireid"] = userId
        parameters["messageid"] = messageId.toString()
        return callApi("FormationGetMessageReadList",
            parameters, object : TypeToken<ArrayList<OvourageTeam>>() {}) as ArrayList<OvourageTeam>?
    }

    @Throws(Exception::class)
    fun formationAddMessage(userId: String, groupId: Long, message: String): ArrayList<AdsMessage>? {
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        parameters["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.crmCode
        parameters["annuaireid"] = userId
        parameters["groupeid"] = groupId.toString()
        parameters["message"] = message
        return callApi("FormationAddMessage",
            parameters, object : TypeToken<ArrayList<AdsMessage>>() {}) as ArrayList<AdsMessage>?
    }

    @Throws(Exception::class)
    fun formationFormSave(data: Form, userId: String, periodId: Long): Long {
        // No locale is given, so the date format uses the device default locale. The offset
        // pattern matches the other date fields.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        parameters["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.crmCode
        // Some keys here start with a capital letter (Annuaireid, FormId). Keep them exactly as
        // the service expects them.
        parameters["Annuaireid"] = userId
        parameters["FormId"] = data.id.toString()
        parameters["themeid"] = data.themeId.toString()
        parameters["groupeid"] = data.projectId.toString()
        parameters["eventid"] = data.eventId.toString()
        // The parent response id links this answer to an earlier one. It is sent as the number
        // held in the form, whatever its value.
        parameters["responsepereid"] = data.parentResponseId.toString()
        parameters["seizuredate"] = sdf.format(data.responseDate)
        parameters["periodeid"] = periodId.toString()
        // Only the first row of the result is read. An empty or null result throws before any id
        // is returned.
        val treeMap = getTreeMap("FormationFormSave", parameters)
        // The new response id comes back as text under "responseid". Text that is not a number
        // throws a NumberFormatException.
        return ParseObjectCrm.parseObjectCrm("responseid", treeMap!![0]).toLong()
    }

    @Throws(Exception::class)
    fun formationFormEnd(responseId: Long, userId: String): Int {
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        parameters["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.crmCode
        parameters["Annuaireid"] = userId
        // The form is closed by the response id that formationFormSave returned. Save must
        // therefore run before end.
        parameters["lareponse"] = responseId.toString()
        val treeMap = getTreeMap("FormationFormEnd", parameters)
        // "nb" is parsed as an Int. A missing first row, or a value that is not a number, throws.
        return ParseObjectCrm.parseObjectCrm("nb", treeMap!![0]).toInt()
    }

    @Throws(Exception::class)
    fun dynamicformGetThemeList(section: String): ArrayList<Fournisseur>? {
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        parameters["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.crmCode
        parameters["section"] = section
        return callApi("DynamicformGetThemeList",
            parameters, object : TypeToken<ArrayList<Fournisseur>>() {}) as ArrayList<Fournisseur>?
    }

    @Throws(Exception::class)
    fun formationGetMessageRead(userId: String, messageId: Long, date: Long) {
        // Uses the same offset format as the save call. The time is the caller's epoch
        // milliseconds, written in the device time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
        val parameters = HashMap<String, String>()
        parameters["appcode"] = SessionManager(mContext).appCode
        parameters["crmcode"] = SharedPreferenceHelper.getInstance(mContext)!!.crmCode
        parameters["annuaireid"] = userId
        parameters["messageid"] = messageId.toString()
        parameters["ladate"] = sdf.format(Date(date))
        // Marks the message as read. No result is returned, so only a thrown exception signals a
        // failure.
        callJson("FormationGetMessageRead", parameters)
    }


}
