/*
 * Turns typed arguments into CRM server requests and returns them as Retrofit Call objects without
 * running them, so callers choose whether to execute or enqueue them. Each method builds a fresh
 * string-to-string map that starts with the appcode and crmcode read once at construction. It then
 * adds its own fields, wraps the map with an operation name in CRMRequestBody and passes it to the
 * matching CRMService method. No state changes after init. Multi-step flows, such as a save or
 * update followed by its End call, are separate methods, and this class does not chain them.
 */
package com.brirelor.apiCRM

import android.text.TextUtils
import com.brirelor.apiCRM.CRMService.Companion.CRMRequestBody
import com.brirelor.apiCRM.response.CRMResponseV2
import com.brirelor.application.IApplication
import com.brirelor.controls.SessionManager
import com.brirelor.controls.db.crm.groupV2.entities.CategoryTestItem
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversationScope
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanify
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMember
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUsed
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUser
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyResponse
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyUser
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupSeason
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTest
import com.brirelor.controls.db.crm.profileV2.entities.ContactExt
import com.brirelor.controls.db.crm.profileV2.entities.ContactExtType
import com.brirelor.controls.db.crm.profileV2.entities.ProfileConfig
import com.brirelor.controls.db.crm.profileV2.entities.ProfileData
import com.brirelor.controls.db.crm.profileV2.entities.ProfileQuestionItem
import com.brirelor.controls.db.crm.profileV2.entities.ShareData
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.AdsMessage
import com.brirelor.utils.SharedPreferenceHelper
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Thin request builder over the injected CRMService. Each public method makes one request body and
 * makes one service call. Because nothing is executed here, an unexecuted Call may be dropped with
 * no effect on the server.
 */
class CRMServiceManager(val service: CRMService) {
    /**
     * Read once in init and reused by every request. A later change to the session's app code is
     * not seen by this instance; a new manager must be built to pick it up.
     */
    private val appCode: String
    /**
     * Like appCode, this is taken from shared preferences only at construction and sent as crmcode
     * in every request.
     */
    private val crmCode: String

    /**
     * Both lookups go through the application singleton IApplication.mInstance, so it must be
     * available before any CRMServiceManager is created.
     */
    init {
        appCode = SessionManager(IApplication.mInstance).getAppCode()
        crmCode = SharedPreferenceHelper.getInstance(IApplication.mInstance).getCRMCode()
    }

    /**
     * Sends the numeric user id as its decimal string under annuaireid, so 42L becomes "42". The
     * server's answer is deserialized as a list of DigitalGroup.
     */
    fun digitalGroupGetList(userId: Long): Call<List<DigitalGroup>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        val body = CRMRequestBody("DigitalGroupGetList", params)
        return service.digitalGroupGetList(body)
    }

    /**
     * Has the same three parameters as digitalGroupGetList; only the operation name and the result
     * type differ.
     */
    fun digitalGroupGetTeamListMode2(userId: Long): Call<List<DigitalGroupTeamListMode>>
    {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        // This is the same companion builder as the imported CRMRequestBody, just written with its
        // owner qualifier.
        val body = CRMService.CRMRequestBody("DigitalGroupGetTeamListMode2", params)
        return service.digitalGroupGetTeamListMode2(body)
    }
     /**
      * Returns the seasons for the user. The seasonId later given to digitalGroupPlanificationSave
      * is sent there as saison.
      */
     fun digitalGroupSaisonList(userId: Long):Call<List<DigitalGroupSeason>>
    {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        val body = CRMRequestBody("DigitalGroupSaisonList", params)
        return service.digitalGroupSaisonList(body)
    }

    /**
     * This and the next five planification list methods send an identical map: appcode, crmcode
     * and annuaireid. Only the operation name string and the deserialized element type tell them
     * apart.
     */
    fun digitalGroupPlanificationListManager(userId: Long): Call<List<DigitalGroupPlanify>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        val body = CRMRequestBody("DigitalGroupPlanificationListManager", params)
        return service.digitalGroupPlanificationListManager(body)
    }

    /**
     * This is the user-side counterpart of digitalGroupPlanificationListManager; its elements are
     * DigitalGroupPlanifyUser.
     */
    fun digitalGroupPlanificationListUser(userId: Long): Call<List<DigitalGroupPlanifyUser>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        val body = CRMRequestBody("DigitalGroupPlanificationListUser", params)
        return service.digitalGroupPlanificationListUser(body)
    }

    /**
     * Lists the planification members for the manager view, keyed only by the user id.
     */
    fun digitalGroupPlanificationMemberListManager(userId: Long): Call<List<DigitalGroupPlanifyMember>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        val body = CRMRequestBody("DigitalGroupPlanificationMemberListManager", params)
        return service.digitalGroupPlanificationMemberListManager(body)
    }

    /**
     * This is the user-side counterpart of the member list; its elements are
     * DigitalGroupPlanifyMemberUser.
     */
    fun digitalGroupPlanificationMemberListUser(userId: Long): Call<List<DigitalGroupPlanifyMemberUser>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        val body = CRMRequestBody("DigitalGroupPlanificationMemberListUser", params)
        return service.digitalGroupPlanificationMemberListUser(body)
    }

    /**
     * Lists planification responses for the manager. The responseId passed to the week update
     * methods is a separate argument supplied by the caller.
     */
    fun digitalGroupPlanificationResponseListManager(userId: Long): Call<List<DigitalGroupPlanifyResponse>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        val body = CRMRequestBody("DigitalGroupPlanificationResponseListManager", params)
        return service.digitalGroupPlanificationResponseListManager(body)
    }

    /**
     * Lists the planification members in use for the manager, with the same three fields as the
     * other planification lists.
     */
    fun digitalGroupPlanificationMemberUsedListManager(userId: Long): Call<List<DigitalGroupPlanifyMemberUsed>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        val body = CRMRequestBody("DigitalGroupPlanificationMemberUsedListManager", params)
        return service.digitalGroupPlanificationMemberUsedListManager(body)
    }

    /**
     * Fetches the dynamic profile question items for one user, identified by annuaireid.
     */
    fun crmMyProfileGetDynamicQuestionItem(userId: Long): Call<List<ProfileQuestionItem>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        val body = CRMRequestBody("CRMMyProfileGetDynamicQuestionItem", params)
        return service.crmMyProfileGetDynamicQuestionItem(body)
    }

    /**
     * Takes no arguments: only appcode and crmcode are sent, so the result depends only on the
     * values captured at construction.
     */
    fun contactExtTypeList():Call<List<ContactExtType>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        val body = CRMRequestBody("ContactExtTypeList", params)
        return service.contactExtTypeList(body)
    }

    /**
     * The contact type is sent under letype as a decimal string, for example 3 becomes "3". The
     * result is a list of form questions for that type.
     */
    fun contactExtTypeListField(type: Int): Call<List<FormQuestion>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["letype"] = type.toString()
        val body = CRMRequestBody("ContactExtTypeListField", params)
        return service.contactExtTypeListField(body)
    }

    /**
     * Has the same parameters as contactExtTypeListField but asks for the question items instead
     * of the questions.
     */
    fun contactExtTypeListFieldItem(type: Int): Call<List<FormQuestionItem>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["letype"] = type.toString()
        val body = CRMRequestBody("ContactExtTypeListFieldItem", params)
        return service.contactExtTypeListFieldItem(body)
    }

    /**
     * Lists the external contacts of the given user.
     */
    fun contactExtList(userId: Long): Call<List<ContactExt>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        val body = CRMRequestBody("ContactExtList", params)
        return service.contactExtList(body)
    }

    /**
     * Combines the type (letype) with a contact code, which is sent verbatim. An empty string is
     * sent as an empty value, not left out.
     */
    fun contactExtListField(type: Int, contactcode: String): Call<List<FormQuestion>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["letype"] = type.toString()
        params["contactcode"] = contactcode
        val body = CRMRequestBody("ContactExtListField", params)
        return service.contactExtListField(body)
    }

    /**
     * Has the same inputs as contactExtListField but returns the form question items.
     */
    fun contactExtListFieldItem(type: Int, contactcode: String): Call<List<FormQuestionItem>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["letype"] = type.toString()
        params["contactcode"] = contactcode
        val body = CRMRequestBody("ContactExtListFieldItem", params)
        return service.contactExtListFieldItem(body)
    }

    /**
     * Has the same inputs as contactExtListField under the ContactExtListFieldGroupField
     * operation; it also returns FormQuestion entries.
     */
    fun contactExtListFieldGroupField(type: Int, contactcode: String): Call<List<FormQuestion>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["letype"] = type.toString()
        params["contactcode"] = contactcode
        val body = CRMRequestBody("ContactExtListFieldGroupField", params)
        return service.contactExtListFieldGroupField(body)
    }

    /**
     * Takes no user id; fetches the profile configuration for the current app and CRM codes.
     */
    fun crmMyProfileGetConfig(): Call<List<ProfileConfig>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        val body = CRMRequestBody("CRMMyProfileGetConfig", params)
        return service.crmMyProfileGetConfig(body)
    }

    /**
     * Fetches the stored profile data of the given user.
     */
    fun crmMyProfileGetDatas(userId: Long): Call<List<ProfileData>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        val body = CRMRequestBody("CRMMyProfileGetDatas", params)
        return service.crmMyProfileGetDatas(body)
    }

    /**
     * Lists the data-sharing entries of the given user.
     */
    fun shareDataslist(userId: Long): Call<List<ShareData>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        val body = CRMRequestBody("ShareDataslist", params)
        return service.shareDataslist(body)
    }

    /**
     * Booleans are sent as Kotlin's toString, so give=true becomes "true" and false becomes
     * "false". accessId goes under the key accesid, spelled as written. The reply is read as an
     * untyped list.
     */
    fun shareDatasUpdate(userId: Long, accessId: Int, give: Boolean): Call<List<Any>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        params["accesid"] = accessId.toString()
        params["give"] = give.toString()
        val body = CRMRequestBody("ShareDatasUpdate", params)
        return service.shareDatasUpdate(body)
    }

    /**
     * Follows the same pattern as shareDatasUpdate, with notifyid in place of accesid.
     */
    fun manageNotifyUserUpdate(userId: Long, notifyId: Int, give: Boolean): Call<List<Any>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        params["notifyid"] = notifyId.toString()
        params["give"] = give.toString()
        val body = CRMRequestBody("ManageNotifyUserUpdate", params)
        return service.manageNotifyUserUpdate(body)
    }

    /**
     * Here the user id is already a String and is sent unchanged, unlike the Long-based methods
     * that convert it. code is also passed verbatim.
     */
    fun shareDatasTypeUpdate(userId: String, code: String, give: Boolean): Call<List<Any>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId
        params["code"] = code
        params["give"] = give.toString()
        val body = CRMRequestBody("ShareDatasTypeUpdate", params)
        return service.shareDatasTypeUpdate(body)
    }

    /**
     * Every argument ends up as a string field. The dates and title are passed through without any
     * formatting or checks, so callers must supply them in the form the server expects.
     */
    fun digitalGroupPlanificationSave(
        userId: String,
        planify: DigitalGroupPlanify?,
        groupId: Int,
        seasonId: Int,
        title: String,
        beginDate: String,
        enddate: String
    ): Call<List<CRMResponseV2>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        // A null planify sends "0"; otherwise its id is sent, so a planify with id 15 sends "15".
        params["planificationid"] = if (planify == null) "0" else planify.id.toString()
        params["annuaireid"] = userId
        params["groupeid"] = groupId.toString()
        // The season id goes under the key saison, next to groupeid, both as decimal strings.
        params["saison"] = seasonId.toString()
        params["title"] = title
        params["begindate"] = beginDate
        params["enddate"] = enddate
        val body = CRMRequestBody("DigitalGroupPlanificationSave", params)
        return service.digitalGroupPlanificationSave(body)
    }

    /**
     * Updates one week of a planification. year, week and date are caller-formatted strings sent
     * under annee, theweek and thedate without change.
     */
    fun digitalGroupPlanificationWeekUpdate(
        userId: String,
        responseId: Int,
        planifyId: Int,
        year: String,
        week: String,
        date: String,
        formId: Int
    ): Call<List<CRMResponseV2>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId
        params["responseid"] = responseId.toString()
        params["planificationid"] = planifyId.toString()
        params["annee"] = year
        params["theweek"] = week
        params["thedate"] = date
        params["formid"] = formId.toString()
        val body = CRMRequestBody("DigitalGroupPlanificationWeekUpdate", params)
        return service.digitalGroupPlanificationWeekUpdate(body)

    }

    /**
     * Carries only responseid besides the two codes. It is a separate request from
     * digitalGroupPlanificationWeekUpdate and is not sent automatically after it.
     */
    fun digitalGroupPlanificationWeekUpdateEnd(responseId: Int): Call<List<CRMResponseV2>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["responseid"] = responseId.toString()
        val body = CRMRequestBody("DigitalGroupPlanificationWeekUpdateEnd", params)
        return service.digitalGroupPlanificationWeekUpdateEnd(body)

    }

    /**
     * Two user ids are sent: the stored CRM user goes in connectid, and the userId argument goes
     * in annuaireid as the target.
     */
    fun shareDatasAksAccess(userId: String): Call<List<CRMResponseV2>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        val instance = SharedPreferenceHelper.getInstance(IApplication.mInstance)
        // the requesting side is the connected CRM user
        val id = instance.crmUserId
        params["connectid"] = id
        params["annuaireid"] = userId
        val body = CRMRequestBody("ShareDatasAksAccess", params)
        return service.shareDatasAksAccess(body)
    }

    /**
     * Unlike most methods, the annuaireid here does not come from an argument. It is the crmUserId
     * stored in shared preferences, so the delete always runs as the connected user.
     */
    fun contactExtDelete(code: String, cId: String): Call<List<CRMResponseV2>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        val instance = SharedPreferenceHelper.getInstance(IApplication.mInstance)
        val id = instance.crmUserId
        params["annuaireid"] = id
        params["contactcode"] = code
        params["contactid"] = cId
        val body = CRMRequestBody("ContactExtDelete", params)
        return service.contactExtDelete(body)
    }

    /**
     * Returns a raw ResponseBody instead of a parsed list, so the caller must read and close the
     * body itself. Both ids are Ints converted to decimal strings.
     */
    fun digitalGroupPlanificationUserAdd(userId: Int, planificationId: Int): Call<ResponseBody> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["planificationid"] = planificationId.toString()
        params["annuaireid"] = userId.toString()
        val body = CRMRequestBody("DigitalGroupPlanificationUserAdd", params)
        return service.digitalGroupPlanificationUserAdd(body)
    }

    /**
     * Has the same request as digitalGroupGetTestListUser under a different operation name. Its
     * result is declared as a MutableList, so callers can edit the returned list in place.
     */
    fun digitalGroupGetTestList(userId: Long): Call<MutableList<DigitalGroupTest>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        val body = CRMRequestBody("DigitalGroupGetTestList", params)
        return service.digitalGroupGetTestList(body)
    }

    /**
     * User-side test list for the given user id.
     */
    fun digitalGroupGetTestListUser(userId: Long): Call<List<DigitalGroupTest>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        val body = CRMRequestBody("DigitalGroupGetTestListUser", params)
        return service.digitalGroupGetTestListUser(body)
    }


    /**
     * Takes no user id; fetches the category items for the current app and CRM codes.
     */
    fun listItemList():Call<List<CategoryTestItem>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        val body = CRMRequestBody("ListItemList", params)
        return service.listItemList(body)
    }

    /**
     * Sends one test's header fields.
     */
    fun digitalGroupTestUpdate(
        userId: Long,
        groupId: Int,
        test: DigitalGroupTest
    ): Call<List<CRMResponseV2>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        // A test without an id sends "0"; a test with id 27 sends "27".
        params["formid"] = if (test.id != null) test.id.toString() else "0"
        params["groupeid"] = groupId.toString()
        params["category"] = test.categoryId.toString()
        // title and description must be non-null. A null in either throws NullPointerException
        // here, before any Call is created.
        params["title"] = test.title!!
        params["description"] = test.description!!
        // isAuto is sent as "true" or "false" under the key autoeval.
        params["autoeval"] = test.isAuto.toString()
        val body = CRMRequestBody("DigitalGroupTestUpdate", params)
        return service.digitalGroupTestUpdate(body)
    }

    /**
     * Sends one question of a test. isUserMode decides which value goes in the digit field.
     */
    fun digitalGroupTestQuestionUpdate(
        userId: Long,
        formId: Long,
        question: FormQuestion,
        isUserMode: Boolean
    ): Call<List<Any>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        params["formid"] = formId.toString()
        // TextUtils.isEmpty treats both null and "" as empty, so a question with no id sends "0".
        // Otherwise its id is sent as is.
        params["questionid"] = if (TextUtils.isEmpty(question.id)) "0" else question.id
        params["title"] = question.title
        // unityItemId is converted with toString, so a value of 4 is sent as "4".
        params["unity"] = question.unityItemId.toString()
        // toString applies only to questNb1. In user mode with at least one answer, the first
        // answer's title is sent, so answers ["12"] gives "12". In all other cases questNb1 is
        // sent, so 5 gives "5". An empty answer list in user mode also falls back to questNb1.
        params["digit"] =
            if (isUserMode && question.answers.isNotEmpty()) question.answers[0].title else question.questNb1
                .toString()
        val body = CRMRequestBody("DigitalGroupTestQuestionUpdate", params)
        return service.digitalGroupTestQuestionUpdate(body)
    }

    /**
     * This is a separate request that carries only the user and form ids. The test and question
     * updates above do not send it.
     */
    fun digitalGroupTestUpdateEnd(userId: Long, formId: Long): Call<List<CRMResponseV2>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId.toString()
        params["formid"] = formId.toString()
        val body = CRMRequestBody("DigitalGroupTestUpdateEnd", params)
        return service.digitalGroupTestUpdateEnd(body)
    }

    /**
     * Lists the conversations visible to the user id string.
     */
    fun digitalGroupGetConversationList(userId: String): Call<List<DigitalGroupConversation>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId
        val body = CRMRequestBody("DigitalGroupGetConversationList", params)
        return service.digitalGroupGetConversationList(body)
    }

    /**
     * Lists messages for the user. It uses the same three fields as the conversation list.
     */
    fun digitalGroupGetMessageList(userId: String): Call<List<AdsMessage>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId
        val body = CRMRequestBody("DigitalGroupGetMessageList", params)
        return service.digitalGroupGetMessageList(body)
    }

    /**
     * conversation is declared nullable, but the body needs it: a null conversation, groupId or
     * title throws NullPointerException while the map is being filled.
     */
    fun digitalGroupAddConversation(
        userId: String,
        conversation: DigitalGroupConversation?,
        message: String
    ): Call<List<AdsMessage>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId
        // The safe call yields null if either conversation or groupId is null, and the !! then
        // throws. Otherwise the group id is sent as a decimal string.
        params["groupeid"] = conversation?.groupId?.toString()!!
        params["title"] = conversation!!.title!!
        params["message"] = message
        // isAdd is sent as its toString form under isadd.
        params["isadd"] = conversation.isAdd.toString()
        val body = CRMRequestBody("DigitalGroupAddConversation", params)
        return service.digitalGroupAddConversation(body)
    }

    /**
     * Sends only the conversation id, under the key conversation. It is not sent automatically
     * after digitalGroupAddConversation.
     */
    fun digitalGroupAddConversationEnd(
        userId: String,
        converId: Int
    ): Call<List<AdsMessage>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId
        params["conversation"] = converId.toString()
        val body = CRMRequestBody("DigitalGroupAddConversationEnd", params)
        return service.digitalGroupAddConversationEnd(body)
    }

    /**
     * Uses the same two inputs as digitalGroupAddConversationEnd, but a different operation name,
     * and its reply is parsed as CRMResponseV2.
     */
    fun digitalGroupAddConversationScope(
        userId: String,
        converId: Int
    ): Call<List<CRMResponseV2>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId
        params["conversation"] = converId.toString()
        val body = CRMRequestBody("DigitalGroupAddConversationScope", params)
        return service.digitalGroupAddConversationScope(body)
    }

    /**
     * Lists the conversation scopes for the user id string.
     */
    fun digitalGroupGetConversationScopeList(userId: String): Call<List<DigitalGroupConversationScope>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId
        val body = CRMRequestBody("DigitalGroupGetConversationScopeList", params)
        return service.digitalGroupGetConversationScopeList(body)
    }

    /**
     * Edits an existing conversation's title and isAdd flag, identified by its id under the key
     * conversation.
     */
    fun digitalGroupModifyConversation(
        userId: String,
        conversation: DigitalGroupConversation?
    ): Call<List<AdsMessage>> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = appCode
        params["crmcode"] = crmCode
        params["annuaireid"] = userId
        params["conversation"] = conversation?.id.toString()
        // A null conversation or a null title throws NullPointerException here, so no Call is
        // returned in that case.
        params["title"] = conversation?.title!!
        params["isadd"] = conversation!!.isAdd.toString()
        val body = CRMRequestBody("DigitalGroupModifyConversation", params)
        return service.digitalGroupModifyConversation(body)
    }
}
