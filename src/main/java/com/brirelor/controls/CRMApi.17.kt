package com.brirelor.controls

import com.brirelor.apiCRM.response.CRMResponseV2
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.crm.Ads
import com.brirelor.objects.crm.Game
import com.brirelor.objects.crm.GameQuestion
import com.brirelor.objects.crm.GameResponse
import com.brirelor.objects.crm.SMS
import com.brirelor.objects.crm.SMSRecipient
import com.brirelor.objects.crm.SMSRecipientList
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Each getter builds a new anonymous TypeToken subclass so Gson can recover the generic element
 * type at runtime, which a plain class literal would lose to erasure.
 */
private val adsUpdateType: TypeToken<List<Ads>>
    get() {
        return object : TypeToken<List<Ads>>() {}
    }

private val crmServicesListType: TypeToken<ArrayList<SMSRecipientList>>
    get() {
        return object : TypeToken<ArrayList<SMSRecipientList>>() {}
    }

/**
 * Same element type as crmServicesListType; getCRMCompetenceList tags the result differently after
 * parsing.
 */
private val crmCompetenceListType: TypeToken<ArrayList<SMSRecipientList>>
    get() {
        return object : TypeToken<ArrayList<SMSRecipientList>>() {}
    }

private val crmSmsRecipientListType: TypeToken<ArrayList<SMSRecipient>>
    get() {
        return object : TypeToken<ArrayList<SMSRecipient>>() {}
    }

private val crmSmsListType: TypeToken<ArrayList<SMS>>
    get() {
        return object : TypeToken<ArrayList<SMS>>() {}
    }

private val closeSmsType: TypeToken<List<SMS>>
    get() {
        return object : TypeToken<List<SMS>>() {}
    }

private val sendSmsType: TypeToken<List<SMS>>
    get() {
        return object : TypeToken<List<SMS>>() {}
    }

private val crmGameListType: TypeToken<ArrayList<Game>>
    get() {
        return object : TypeToken<ArrayList<Game>>() {}
    }

private val crmGameQuestionListType: TypeToken<ArrayList<GameQuestion>>
    get() {
        return object : TypeToken<ArrayList<GameQuestion>>() {}
    }

private val crmGameResponseListType: TypeToken<ArrayList<GameResponse>>
    get() {
        return object : TypeToken<ArrayList<GameResponse>>() {}
    }

private val digitalGroupEventMemberSaveType: TypeToken<ArrayList<CRMResponseV2>>
    get() {
        return object : TypeToken<ArrayList<CRMResponseV2>>() {}
    }

private val crmFormListType: TypeToken<ArrayList<Form>>
    get() {
        return object : TypeToken<ArrayList<Form>>() {}
    }

private val crmFormQuestionType: TypeToken<ArrayList<FormQuestion>>
    get() {
        return object : TypeToken<ArrayList<FormQuestion>>() {}
    }
open class CRMApi : BaseApi() {

    @Throws(Exception::class)
    fun updateAds(userId: String, adsId: Long, title: String, subcategoryId: Long, locationId: Long, quantity: Double, ref: String, description: String, filterId: Long, beginDate: Long, endDate: Long): Ads {
        // SimpleDateFormat is not thread-safe, so a new instance is built per call instead of
        // being shared across threads.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        paraMap["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        paraMap["annuaireid"] = userId
        paraMap["annonceid"] = adsId.toString()
        paraMap["titre"] = title
        paraMap["category"] = subcategoryId.toString()
        paraMap["item"] = locationId.toString()
        paraMap["quantity"] = quantity.toString()
        paraMap["ref"] = ref
        paraMap["description"] = description
        paraMap["filter"] = filterId.toString()
        // The date is formatted in the device's default time zone, but the offset appended is
        // always "+01:00", whatever that zone is. For example, the same beginDate sends a
        // different wall-clock time on a device set to another zone, still labelled +01:00.
        paraMap["begindate"] = dateFormat.format(Date(beginDate)) + "+01:00"
        paraMap["enddate"] = dateFormat.format(Date(endDate)) + "+01:00"

        // Throws if the call returns null or an empty list; only the first element is returned,
        // even when the service sends several.
        return callApi<List<Ads>>("AnnonceUpdateAnnonce", paraMap, adsUpdateType)!!.get(0)
    }

    @Throws(Exception::class)
    fun addAdsPhoto(adsId: Long, photoName: String, code: String, position: Int): Boolean {
        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        paraMap["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        paraMap["annonceid"] = adsId.toString()
        paraMap["photo"] = photoName
        paraMap["photocode"] = code
        paraMap["position"] = position.toString()

        val response = getTreeMap("AnnonceAddPicture", paraMap)
        // The result field is compared as the text "true", so any other value, including a
        // differently cased one, counts as failure. The response must hold at least one map or
        // indexing throws.
        return "true" == ParseObjectCrm.parseObjectCrm("AnnonceAddPictureResult", response!![0])
    }

    @Throws(Exception::class)
    fun getCRMServicesList(userId: String): ArrayList<SMSRecipientList> {
        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        paraMap["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        paraMap["annuaireid"] = userId
        // Throws NullPointerException if the call returns null, unlike the list getters below,
        // which pass null through to the caller.
        val list = callApi<ArrayList<SMSRecipientList>>("CRMServicesList", paraMap, crmServicesListType)!!
        for (smsRecipientList in list) {
            // Marks every entry as a services list so callers can tell it apart from the
            // competence entries, which are tagged "CP".
            smsRecipientList.type = "SV"
        }
        return list
    }

    @Throws(Exception::class)
    fun getCRMCompetenceList(userId: String): ArrayList<SMSRecipientList> {
        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        paraMap["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        paraMap["annuaireid"] = userId
        val list = callApi<ArrayList<SMSRecipientList>>("CRMCompetenceList", paraMap, crmCompetenceListType)!!
        for (smsRecipientList in list) {
            // Marks every entry as a competence list, in contrast to the "SV" tag set by
            // getCRMServicesList.
            smsRecipientList.type = "CP"
        }
        return list
    }



    @Throws(Exception::class)
    fun getCRMSMSRecipientList(userId: String): ArrayList<SMSRecipient>? {
        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        paraMap["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        paraMap["annuaireid"] = userId
        return callApi<ArrayList<SMSRecipient>>("CRMSMSMessageRecipientList", paraMap, crmSmsRecipientListType)
    }

    @Throws(Exception::class)
    fun getCRMSMSList(userId: String): ArrayList<SMS>? {
        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        paraMap["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        paraMap["annuaireid"] = userId
        return callApi<ArrayList<SMS>>("CRMSMSMessageList", paraMap, crmSmsListType)
    }

    @Throws(Exception::class)
    fun closeSMS(userId: String, messageId: Long): SMS {
        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        paraMap["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        paraMap["annuaireid"] = userId
        paraMap["messageid"] = messageId.toString()
        // Throws if the response is null or empty; only the first message in the list is returned.
        return callApi<List<SMS>>("CRMSMSMessageClose", paraMap, closeSmsType)!!.get(0)
    }

    @Throws(Exception::class)
    fun sendSMSMessage(userId: String, type: String, typeId: Long, title: String, message: String): SMS {
        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        paraMap["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        paraMap["annuaireid"] = userId
        // Sent under the key "letype". The type value is passed through unchecked, so it must
        // already match what the service expects.
        paraMap["letype"] = type
        paraMap["typeid"] = typeId.toString()
        paraMap["title"] = title
        paraMap["message"] = message
        // Throws if the response is null or empty; only the first returned message is given back.
        return callApi<List<SMS>>("CRMSMSMessageSend", paraMap, sendSmsType)!!.get(0)
    }

    @Throws(Exception::class)
    fun getCRMGameList(userId: String): ArrayList<Game>? {
        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        paraMap["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        paraMap["annuaireid"] = userId

        return callApi<ArrayList<Game>>("CRMGameList", paraMap, crmGameListType)
    }

    @Throws(Exception::class)
    fun getCRMGameQuestionList(gameId: Long): ArrayList<GameQuestion>? {
        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        paraMap["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        paraMap["gameid"] = gameId.toString()
        return callApi<ArrayList<GameQuestion>>("CRMGameQuestionList", paraMap, crmGameQuestionListType)
    }

    @Throws(Exception::class)
    fun getCRMGameResponseList(userId: String): ArrayList<GameResponse>? {
        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        paraMap["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        paraMap["annuaireid"] = userId
        return callApi<ArrayList<GameResponse>>("CRMResponseList", paraMap, crmGameResponseListType)
    }

    @Throws(Exception::class)
    fun digitalGroupEventMemberSave(userId: String, eventId: String): ArrayList<CRMResponseV2>? {
        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        paraMap["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        paraMap["annuaireid"] = userId
        paraMap["eventid"] = eventId
        return callApi<ArrayList<CRMResponseV2>>("DigitalGroupEventMemberSave", paraMap, digitalGroupEventMemberSaveType)
    }

    @Throws(Exception::class)
    fun saveGame(userId: String, gameId: Long): Long {

        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        // The game save calls take the CRM code from Configs, whereas the other calls read it from
        // SharedPreferenceHelper. The two sources may differ.
        paraMap["crmcode"] = Configs.getCRMCode()
        paraMap["annuaireid"] = userId
        paraMap["gameid"] = gameId.toString()

        val response = getTreeMap("CRMGameSaveResponse", paraMap)
        // The "GameResponseId" value is parsed with toLong, so a missing or non-numeric value
        // throws NumberFormatException. The id returned here is the responseId passed to
        // saveGameQuestion and saveGameEnd.
        return ParseObjectCrm.parseObjectCrm("GameResponseId", response!![0]).toLong()
    }

    @Throws(Exception::class)
    fun saveGameQuestion(userId: String, gameId: Long, responseId: Long, questionId: Long, response: Int): Long {

        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        paraMap["crmcode"] = Configs.getCRMCode()
        paraMap["annuaireid"] = userId
        paraMap["gameid"] = gameId.toString()
        paraMap["responseid"] = responseId.toString()
        paraMap["questionid"] = questionId.toString()
        // The answer is sent under the key "thereponse" as the decimal text of the Int.
        paraMap["thereponse"] = response.toString()

        val objResponse = getTreeMap("CRMGameSaveQuestion", paraMap)
        // The "nb" field must parse as a Long or NumberFormatException is thrown. An empty
        // response list throws on indexing.
        return ParseObjectCrm.parseObjectCrm("nb", objResponse!![0]).toLong()
    }

    @Throws(Exception::class)
    fun saveGameEnd(userId: String, gameId: Long, responseId: Long): Long {

        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        paraMap["crmcode"] = Configs.getCRMCode()
        paraMap["annuaireid"] = userId
        paraMap["gameid"] = gameId.toString()
        paraMap["responseid"] = responseId.toString()

        val objResponse = getTreeMap("CRMGameSaveEnd", paraMap)
        // As in saveGameQuestion, the "nb" value must be numeric and the response must hold at
        // least one map.
        return ParseObjectCrm.parseObjectCrm("nb", objResponse!![0]).toLong()
    }

    @Throws(Exception::class)
    fun getCRMFormList(userId: String): ArrayList<Form>? {
        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        paraMap["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        paraMap["annuaireid"] = userId
        return callApi<ArrayList<Form>>("CRMFormGetFormList", paraMap, crmFormListType)
    }

    @Throws(Exception::class)
    fun getCRMFormQuestion(userId: String): ArrayList<FormQuestion>? {
        val paraMap = HashMap<String, String>()
        paraMap["appcode"] = SessionManager(mContext).appCode
        paraMap["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        paraMap["annuaireid"] = userId
        return callApi<ArrayList<FormQuestion>>("CRMFormGetQuestion", paraMap, crmFormQuestionType)
    }



}
