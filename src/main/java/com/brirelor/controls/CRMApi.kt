package com.brirelor.controls

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.brirelor.api.response.CRMResponse
import com.brirelor.controls.http.CRMSoapHttpApi
import com.brirelor.controls.ws.crm.LoginTask
import com.brirelor.objects.crm.CompanyCategory
import com.brirelor.objects.crm.CompanyOrigin
import com.brirelor.objects.crm.Fournisseur
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.objects.crm.UserCategory
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.urbanairship.UAirship
import java.util.logging.Logger

import org.koin.standalone.get
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.Utils
import com.google.gson.internal.LinkedTreeMap
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.UUID
import com.brirelor.application.IApplication.Companion.mInstance
import com.brirelor.controls.crm.ParseObjectCrm.Companion.parseObjectCrm
import com.brirelor.utils.CRMConfigsHelper
import android.util.Pair
import com.brirelor.controls.db.crm.comercial.CompanyTableAdapter
import com.brirelor.controls.db.crm.comercial.ContactTableAdapter
import com.brirelor.controls.db.crm.comercial.ProjectContactTableAdapter
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter
import com.brirelor.objects.crm.Company
import com.brirelor.objects.crm.Contact
import com.brirelor.objects.crm.ProjectTeam
import com.brirelor.objects.crm.TaskNextStep
import com.urbanairship.push.PushManager
import com.brirelor.controls.db.crm.comercial.TaskTableAdapter
import com.brirelor.objects.crm.Project
import com.brirelor.objects.crm.Task
import com.google.gson.internal.LinkedHashTreeMap
import java.util.Calendar
import com.brirelor.controls.db.crmclient.MessageTableAdapter
import com.brirelor.objects.Form
import com.brirelor.objects.crmclient.Message
import com.brirelor.objects.crmclient.UserInfo
import com.brirelor.utils.CRMClientConfigsHelper
import com.brirelor.controls.db.crmclient.BillsTableAdapter
import com.brirelor.controls.db.crmclient.TicketCategoryTableAdapter
import com.brirelor.controls.db.crmclient.TicketExchangeTableAdapter
import com.brirelor.controls.db.crmclient.TicketTableAdapter
import com.brirelor.objects.Translation
import com.brirelor.objects.crm.AuditProject
import com.brirelor.objects.crmclient.Bill
import com.brirelor.objects.crmclient.Document
import com.brirelor.objects.crmclient.Ticket
import com.brirelor.objects.crmclient.TicketCategory
import com.brirelor.objects.crmclient.TicketExchange
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.AuditFormStructure
import com.brirelor.objects.crm.InterventionProject
import com.brirelor.objects.crm.InterventionTheme
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.comercial.CertificateCDDateListTableAdapter
import com.brirelor.controls.db.crm.comercial.CertificateCDQuestionItemTableAdapter
import com.brirelor.objects.crm.CDQuestionItem
import com.brirelor.objects.crm.LQQuestionItem
import com.brirelor.utils.CRMFournisseurSharedPrefs
import com.brirelor.objects.SerializablePair
import com.brirelor.objects.crm.FournisseurOvourage
import com.brirelor.objects.crm.FournisseurProject
import com.brirelor.objects.crm.FournisseurProjectDoc
import com.brirelor.objects.crm.MenuItem
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.tournee.CommonObject
import com.brirelor.objects.crm.OvourageStructure
import com.brirelor.objects.crm.ovourage.Sign
import com.brirelor.objects.crm.OvourageDoc
import com.brirelor.objects.crm.OvourageRequest
import com.brirelor.objects.crm.OvourageZone
import java.util.ArrayList
import com.brirelor.objects.crm.Ads
import com.brirelor.objects.crm.AdsCategory
import com.brirelor.objects.crm.AdsLocation
import com.brirelor.objects.crm.AdsMessage
import com.brirelor.objects.crm.AdsPhoto
import com.brirelor.apiCRM.response.CRMResponseV2
import com.brirelor.objects.crm.Game
import com.brirelor.objects.crm.GameQuestion
import com.brirelor.objects.crm.GameResponse
import com.brirelor.objects.crm.SMS
import com.brirelor.objects.crm.SMSRecipient
import com.brirelor.objects.crm.SMSRecipientList
import com.brirelor.objects.crm.DigitalGroup
import com.brirelor.objects.crm.GraphicColumn
import com.brirelor.objects.crm.GraphicColumnData
import com.brirelor.objects.crm.FormCrm
import com.brirelor.objects.crm.OvourageIntervenant
import com.brirelor.objects.crm.DigitalGraphic
import com.brirelor.objects.crm.Event
import com.brirelor.objects.crm.EventCategory
import com.brirelor.objects.crm.FormStep
import com.brirelor.objects.crm.ReathIntervenant
import com.brirelor.objects.crm.FormEvent
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupEventMember
import com.brirelor.objects.crm.Alert
import com.brirelor.objects.crm.ProfileAlert
import com.brirelor.objects.crm.ProfileAlertLine
import com.brirelor.objects.AdsFAQ
import com.brirelor.objects.crm.DRAnswer
import com.brirelor.utils.Base64
import com.brirelor.controls.db.crm.profileV2.entities.ContactExt
import com.brirelor.objects.crm.ContactSaveResponse
import com.brirelor.objects.crm.CAB
import com.brirelor.objects.ThemeCategory
import com.brirelor.objects.crm.Booking
import com.brirelor.objects.crm.TimeSheet
import com.brirelor.objects.crm.DR
import com.brirelor.objects.crm.DRConfigObject
import com.brirelor.objects.crm.DRData
import com.brirelor.controls.ws.intel.AccessTask.AccessResult
import com.brirelor.objects.crm.intel.IntelQuestion
import com.brirelor.objects.crm.intel.IntelResponse
import com.brirelor.objects.crm.intel.IntelStep2Action
import java.text.DateFormat
import java.util.TreeMap
import com.brirelor.objects.crm.FXConfig
import com.brirelor.objects.crm.FormQuestionResponse
import com.brirelor.objects.crm.Media
import com.brirelor.objects.crm.MediaField
import com.brirelor.objects.crm.MediaSequence
import com.brirelor.objects.crm.SpecificModulePL
import com.brirelor.utils.Commons
import java.util.HashSet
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
import com.brirelor.objects.crm.SpecificModuleSM
import java.util.Locale
import com.brirelor.objects.FormationGroup
import com.brirelor.objects.crm.Doc
import com.brirelor.objects.crm.OvourageStructureSub
import com.brirelor.objects.crm.store.OrderHistory
import com.brirelor.objects.crm.store.OrderRequest
import com.brirelor.objects.crm.store.RequestProduct
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreMessage
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.objects.crm.store.StoreOrderLine
import com.brirelor.objects.crm.store.StoreProduct
import com.brirelor.controls.ws.crm.StoreUpdateInventoryTask
import com.brirelor.objects.crm.intel.Intel
import com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItem
import com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItemLevel
import com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopOuvrage
import com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopTypeOuvrage
import com.brirelor.objects.crm.ProjectStep
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.objects.crm.atelier.AtelierStore
import com.brirelor.objects.crm.atelier.Gamme
import com.brirelor.objects.crm.atelier.GammeDocControl
import com.brirelor.objects.crm.atelier.GammeDocTypeControl
import com.brirelor.objects.crm.atelier.ReportPiece
import com.brirelor.objects.crm.atelier.Validator
import com.brirelor.objects.crm.ovourage.treeview.InstanceEquip
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation
import com.brirelor.controls.db.crm.profileV2.entities.NotifyUser
import com.brirelor.objects.crm.atelier.AtelierFacturation
import com.brirelor.objects.crm.atelier.FichePhoto
import com.brirelor.objects.crm.atelier.FicheProduction
import com.brirelor.objects.crm.profileV2.ShareDataSection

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

// Value the server returns in the result field when a save succeeded
private const val SUCCESS_NUMBER = "1"

// CRM web service calls: companies, contacts, projects, teams, bills and tasks,
// plus creation of contacts and companies.
// Client-side CRM calls: login, disposition and meeting updates, client verification,
// and reading and adding messages and forms.
// Calls the CRM endpoints for intervention and campaign forms, building each request map and reading the results.
// Campaign form save, validate and fetch calls, and the login and verify calls for suppliers.
// CRM API calls that fetch form questions, digital groups, messages and graphic
// column data, and that save forms.
// CRM request methods for profiles, groups, events, alerts and planify forms.
// Each builds the request parameters, then calls the API.
// Builds the request parameters for CRM media, digital group and translation calls and reads their results.
/**
 * The context parameter is not stored here; calls use mContext from the base class.
 *
 * This class is open so other API classes can extend it. It reuses mContext and getTreeMap from
 * BaseApi.
 *
 * Each call sends appcode and crmcode with the action's own parameters. Boolean results are true
 * only when the named result field parses to the string "true".
 *
 * Client-side CRM calls. Every request carries the session app code, the configured CRM code and
 * the contact id, plus call-specific keys.
 *
 * Calls to the CRM service that fetch and save ouvrage requests, zones,
 * documents and forms.
 *
 * Used to make crm api requests
 *
 * Every call sends appcode and crmcode first, then its own keys; the method name passed to callApi
 * or callJson selects the server endpoint and the TypeToken fixes the list type the reply is
 * parsed into.
 *
 * Groups the calls that save or close out contact extension fields and the calls that save answers
 * to dynamic profile questions. Every request carries the app code from the session and the CRM
 * code from shared preferences as the first two parameters.
 *
 * Every call sends appcode, crmcode and the user id. Missing session or CRM values throw through
 * !! before any request is made.
 *
 * Calls the CRM and intel endpoints and turns their responses into typed objects.
 *
 * Client for the CRM and training service calls. Each request sends the app code and CRM code
 * first, then the call's own fields. Methods throw on failure rather than returning an error
 * value.
 *
 * Each method sends the same three fields: "appcode", "crmcode" and the user id. Only the endpoint
 * name and the Gson element type differ between them. A change to how one common field is built
 * must be copied into every method, or the requests will disagree.
 *
 * Each call sends the app code from SessionManager and the CRM code from shared preferences along
 * with the user id under "annuaireId", so both must be set before any of these methods runs.
 *
 * Each call builds a fresh parameter map that always carries the app code and CRM code before the
 * call-specific keys, and runs synchronously, so it must be called off the main thread if BaseApi
 * does network I/O in place.
 *
 * Each method builds a string map of request parameters and passes it with an endpoint name to
 * callApi, which deserialises the reply into the given list type. The result is nullable, so
 * callers must handle null as well as an empty list.
 */
open class CRMApi(context: Context, domain: String) : BaseApi(context, domain) {
    internal var mHttpApi: CRMSoapHttpApi

    private val mGson: Gson = get()

    private val mSessionManager: SessionManager? = SessionManager(context)

    /**
     * True when the ExistsCRMUsers call with condExists() does not return true; the result of
     * callApi is negated, so a maintainer must check what condExists() yields before relying on
     * the sign.
     */
    val existsCRMUsers: Boolean
        get() = !callApi<Boolean>("ExistsCRMUsers", HashMap(), condExists())

    init {
        this.mHttpApi = CRMSoapHttpApi(context)
        mContext = context
    }

    // Template CRM
    fun getTemplate(): LinkedHashMap<String, String> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(this.mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        val response = this.getTreeMap("CRMAppGetTemplate", params)
        // The first row of the tree-map response is the template; a null response throws here, and
        // an empty one throws an index error.
        val tmp = response!![0]
        val result = LinkedHashMap<String, String>()
        // Values are stringified so the result keeps the response's key order with plain String
        // values.
        for ((key, value) in tmp) {
            result[key] = value.toString()
        }
        return result
    }

    // Api Company Category
    fun getCompanyCategory(): ArrayList<CompanyCategory>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(this.mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        return this.callApi("CRMGetCompanyCategory", params, object : TypeToken<ArrayList<CompanyCategory>>() {})
    }

    // Api Company Origin
    fun getCompanyOrigin(): ArrayList<CompanyOrigin>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(this.mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        return this.callApi("CRMGetCompanyOrigin", params, object : TypeToken<ArrayList<CompanyOrigin>>() {})
    }

    // Api User Category
    fun getUserCategory(): ArrayList<UserCategory>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(this.mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        return this.callApi("CRMGetUserCategory", params, object : TypeToken<ArrayList<UserCategory>>() {})
    }

    // Api getProjectTypes
    fun getProjectTypes(): String {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(this.mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        return this.callJson("CRMProjectGetType", params)
    }

    // Api getProjectSteps
    fun getProjectSteps(): String {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(this.mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        return this.callJson("CRMGetProjectStep", params)
    }

    // Ovourage Theme List
    fun getOvourageThemeList(): ArrayList<Fournisseur>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(this.mContext).appCode
        // The theme-list calls take crmcode from stored preferences, while the other calls read it
        // from Configs.
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        return this.callApi("OuvrageGetThemeList", params, object : TypeToken<ArrayList<Fournisseur>>() {})
    }
    //CRMFormGetThemeList
    fun getCrmThemeList(): ArrayList<Fournisseur>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(this.mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        return this.callApi("CRMFormGetThemeList", params, object : TypeToken<ArrayList<Fournisseur>>() {})
    }

    // Organisation
    fun getOrganisation(): ArrayList<OvourageTeam>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(this.mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        return this.callApi("CRMGetOrganisation", params, object : TypeToken<ArrayList<OvourageTeam>>() {})
    }


    fun getCabThemeList(): ArrayList<Fournisseur>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(this.mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        return this.callApi("CABFormGetThemeList", params, object : TypeToken<ArrayList<Fournisseur>>() {})
    }

    // Builds the SOAP envelope for apiName, posts it and returns the raw response
    protected fun callJson(apiName: String, params: Map<String, String>): String {

        val requestData = StringBuilder()
        requestData.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
        requestData.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">")
        requestData.append("<soapenv:Header/><soapenv:Body>")
        requestData.append("<tem:").append(apiName).append(">")
        // Each param becomes a <tem:key> child of the operation element; values are HTML-encoded
        // so &, < and > cannot break the XML, but keys are inserted as-is and must already be
        // valid element names.
        for(entry in params.keys){
            requestData.append("<tem:").append(entry).append(">")
                .append(params[entry]?.let { TextUtils.htmlEncode(it) }).append("</tem:").append(entry).append(">")
        }
        requestData.append("</tem:").append(apiName).append(">")
        requestData.append("</soapenv:Body></soapenv:Envelope>")

        val headers = LinkedHashMap<String,String>()
        headers.put("SOAPAction", "\"http://tempuri.org/$apiName\"")
        try {
            val jsonResponse =mHttpApi.doHttpPost(mDomain, headers, requestData.toString())
            Log.d ("jsonResponse","api:$apiName, data: $jsonResponse")
            return jsonResponse
        } catch (ex: Exception) {
            Log.d ("apiError","api:$apiName")
            // Any transport failure is reported with the "wrong_connect" translation, falling back
            // to "Wrong username or password", whatever the real cause was.
            val errorMsg = TranslationsDataHelper.getInstance(mContext).getTranslation("wrong_connect", "Wrong username or password").value
            throw ApiException(errorMsg)
        }
    }
    /**
     * T is not checked against type; the caller must pass a TypeToken whose type matches T, or the
     * cast fails where the result is used.
     */
    public fun <T> callApi (apiName: String, params: Map<String,String>, type: TypeToken<*>) : T {
        try{
            // If the call or the Gson parse throws, the error is logged and an empty list is
            // parsed from "[]", so callers get an empty result rather than an exception; a network
            // failure and a genuinely empty answer look the same here.
            return this.mGson.fromJson(callJson(apiName, params), type.type)
        }catch (ex: Exception){
            Log.d ("callApiError","api:$apiName")
            return mGson.fromJson("[]", type.type)
        }

    }

    /**
     * Builds the same envelope as callJson but lets HTTP errors propagate instead of turning them
     * into an ApiException.
     */
    private fun callApiMethod(apiName:String, params: Map<String,String>): String{
        Log.d ("apiJson","url:$apiName")
        val requestData = StringBuilder()
        requestData.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
        requestData.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">")
        requestData.append("<soapenv:Header/><soapenv:Body>")
        requestData.append("<tem:").append(apiName).append(">")
        for (entry in params.keys) {
            requestData.append("<tem:").append( entry).append(">")
                .append( params[entry]?.let { TextUtils.htmlEncode(it) }).append("</tem:").append(entry).append(">")
        }
        requestData.append("</tem:").append(apiName).append(">")
        requestData.append("</soapenv:Body></soapenv:Envelope>")

        val headers = LinkedHashMap<String, String>()
        headers["SOAPAction"] = "\"http://tempuri.org/$apiName\""

        return mHttpApi.doHttpPost(mDomain, headers, requestData.toString())
    }

    // ClientLogin
    fun login (email: String, password: String) : LoginTask.CRMLoginOutput {
        try{
            val params = HashMap<String, String>()

            params["appcode"] = SessionManager(this.mContext).appCode
            params["crmcode"] = Configs.getCRMCode()
            params["email"] = email
            params["pwd"] = password
            params["devicetype"] = "AD"
            params["cloudcode"] = "CLOUD_CODE_PLACEHOLDER"
            // The push channel id is required; the !! throws if it is not yet assigned, and the
            // catch below passes that on through rethrow.
            params["deviceid"] = UAirship.shared().pushManager.channelId!!
            // An empty list means the credentials were rejected, which is also what callApi
            // returns when the call itself failed.
            val userList = this.callApi<List<LoginTask.CRMLoginOutput>>("CRMAppConnexionV2", params, object : TypeToken<List<LoginTask.CRMLoginOutput>>() {})!!
            if(userList.isEmpty())
                throw ApiException(TranslationsDataHelper.getInstance(mContext).getTranslation("wrong_connect", "Wrong username or password").value)
            return userList[0]
        }catch (ex:Throwable){
            // Every failure, including the ApiException above, is passed through rethrow so
            // callers see one consistent exception path.
            throw rethrow(ex)
        }
    }

    // SIGN DOC
    fun clientSignDocHTML(docId:String, contact: String) {
        val params = HashMap<String, String>()

        params["appcode"] = SessionManager(this.mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["DocId"] = docId
        params["contactid"] = contact
        params["Devicetype"] = "AD"
        params["Deviceid"] = UAirship.shared().pushManager.channelId!!
        // The response is discarded; only a transport failure, surfaced as ApiException, tells the
        // caller that signing did not go through.
        this.callJson("CRMClientSignDocHTML", params)
    }

    // SEND CODE
    fun clientSendCode(docId:String,email: String, pass: String): Int {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(this.mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["docid"] = docId
        params["email"] = email
        params["password"] = pass
        params["langue"] = SessionManager(this.mContext).language
        val responseList = this.callApi<List<CRMResponse>>("CRMClientSendCode", params, object : TypeToken<List<CRMResponse>>() {});
        // Returns 0 when the list is empty or the call failed, otherwise intValue of the first
        // entry.
        return if (responseList.isNullOrEmpty()) 0 else responseList[0].intValue
    }

    // CLIENTVERIFY SMS
    fun clientVerifyCode(docId:String,contactId: String, smsCode: String): Int {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(this.mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["docid"] = docId
        params["contactid"] = contactId
        params["smscode"] = smsCode
        params["langue"] = SessionManager(this.mContext).language
        val responseList = this.callApi<List<CRMResponse>>("CRMClientVerifyCode", params, object : TypeToken<List<CRMResponse>>() {})
        // Same convention as clientSendCode: 0 on an empty or failed response, otherwise the first
        // entry's intValue.
        return if (responseList.isNullOrEmpty()) 0 else responseList[0].intValue
    }

    @Throws(Exception::class)
    fun clientSignDocHTMLV2(contactId: String, docId: String, signate: File) {
        val params = HashMap<String, String>()
        val code: String = SessionManager(mContext).getAppCode()

        params["appcode"] = code
        params["crmcode"] = Configs.getCRMCode()
        params["DocId"] = docId
        params["contactid"] = contactId
        params["Devicetype"] = "AD"

        // A fresh random id is generated on every call, so repeated signatures from the same
        // device never share a Deviceid.
        val uuid = UUID.randomUUID()
        val uuidAsString = uuid.toString()
        params["Deviceid"] = uuidAsString

        val filename = signate.name
        params["thesign"] = filename

        // Resizing runs before encoding so the base64 payload is built from the resized file; the
        // file on disk is handed to the resize call first.
        Utils.resizeTourneeImage(mContext, signate)
        val base64 = CreateBase64FromFile.getBase64FromFile(signate)
        params["thesign64"] = base64
        callJson("CRMClientSignDocHTMLV2", params)
    }

    @Throws(Exception::class)
    fun login(crmid: Long, connectid: Long): LoginTask.CRMLoginOutput {
        val params = HashMap<String, String>()
        val code: String = SessionManager(mContext).getAppCode()
        params["appcode"] = code
        params["crmcode"] = Configs.getCRMCode()
        params["email"] = crmid.toString()
        params["connectid"] = connectid.toString()
        params["devicetype"] = "AD"
        params["cloudcode"] = "CLOUD_CODE_PLACEHOLDER"

        // the push channel id identifies the device
        val uAirship = UAirship.shared()
        val pushManager = uAirship.pushManager
        // Throws if the push channel has not been created yet, so login fails before any request
        // is sent.
        val channelId = pushManager.channelId!!
        params["deviceid"] = channelId

        val type = object : TypeToken<List<LoginTask.CRMLoginOutput>>() {}
        val output = callApi<List<LoginTask.CRMLoginOutput>?>("CRMAppConnexionSSO", params, type)

        // A null response is reported as a NullPointerException, distinct from an empty list,
        // which means rejected credentials.
        if (output == null) {
            throw NullPointerException()
        }

        if (output.isEmpty()) {
            // error
            val translations = TranslationsDataHelper.getInstance(
                mContext
            )

            // then set this to the translation value
            val tr = translations.getTranslation("wrong_connect", "Wrong username or password")

            // set the value of the error
            val translation = tr.value
            throw ApiException(translation)
        }

        // Only the first element is used; any further entries in the response are ignored.
        return output[0]
    }

    @Throws(Exception::class)
    fun register(
        firstName: String,
        lastName: String,
        organisationId: Long,
        gender: String,
        email: String,
        phone: String,
        mobile: String,
        birthday: Long
    ): Boolean {
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // The pattern has no zone, so the date is formatted in the device's default time zone and
        // a fixed +01:00 offset is appended regardless of that zone. For example, a birthday
        // formatted as 1990-05-14T00:00:00 is sent as 1990-05-14T00:00:00+01:00.
        val strDOB = df.format(Date(birthday)) + "+01:00"

        val params = HashMap<String, String>()
        val code: String = SessionManager(mContext).getAppCode()
        params["appcode"] = code
        params["crmcode"] = Configs.getCRMCode()
        params["organisation"] = organisationId.toString()
        params["civilite"] = gender
        params["firstname"] = firstName
        params["lastname"] = lastName
        params["email"] = email
        params["phone"] = phone
        params["mobile"] = mobile
        params["birthday"] = strDOB

        val result = getTreeMap("CRMSendRegistration", params)
            ?: throw NullPointerException()

        // An empty result means failure; otherwise the first element's "ok" field must be exactly
        // the string "true".
        if (result.isNotEmpty()) {
            val objectCrm = ParseObjectCrm.parseObjectCrm("ok", result[0])
            return "true" == objectCrm
        }
        return false
    }

    @Throws(Exception::class)
    protected fun getTreeMap(
        apiName: String,
        params: MutableMap<String, String>
    ): List<LinkedTreeMap<String, Any>> {
        // Each element is left as a generic map so callers can read fields by name.
        val type = object : TypeToken<List<LinkedTreeMap<String, Any>>>() {}
        return callApi(apiName, params, type)
    }

    @Throws(Exception::class)
    fun forgotPassword(email: String, language: String): Boolean {
        val params = HashMap<String, String>()
        val code: String = SessionManager(mContext).getAppCode()
        params["appcode"] = code
        params["crmcode"] = Configs.getCRMCode()
        params["email"] = email
        params["langue"] = language

        val result = getTreeMap("CRMAppGetPassword", params)
            ?: throw NullPointerException()

        if (result.isNotEmpty()) {
            val objectCrm = ParseObjectCrm.parseObjectCrm("CRMAppGetPasswordResult", result[0])
            // Success only when the result field equals the string "1"; any other value or an
            // empty list returns false.
            return "1" == objectCrm
        }
        return false
    }

	// Requests the CRM verification, stores each returned setting in the CRM configuration
	// and returns the template version.
	@Throws(Exception::class)
	fun verify(userId: String): Long {
		// These keys are the request parameter names for the CRMAppVerifyV2 call. Renaming one
		// changes what is sent to the server.
		val params: MutableMap<String, String> = HashMap()
		params["appcode"] = SessionManager(mContext).getAppCode()
		params["crmcode"] = Configs.getCRMCode()
		// The caller's userId is sent as-is under the lid parameter.
		params["lid"] = userId
		params["cloudcode"] = "YOUR_CLOUD_CODE"
		// The !! throws if the push channel has no id yet, for example before push registration
		// completes. That exception reaches the caller through the @Throws declaration, and no
		// request is sent.
		params["deviceid"] = UAirship.shared().pushManager.channelId!!
		// The !! throws when getTreeMap returns null. That case is different from an empty result,
		// which is handled on the next line.
		val treeMap = this.getTreeMap("CRMAppVerifyV2", params)!!
		// An empty result returns 0, not the stored template version, and leaves every saved CRM
		// setting unchanged.
		if (treeMap.isEmpty()) return 0
		// Only the first returned entry is read. Any further entries are ignored.
		val verifyTreeMap = treeMap[0]
		// This logs the whole first entry and its size, which includes every setting value
		// returned, such as the contact email and the external id.
		Log.d("verifyTreeMap", verifyTreeMap.toString() + " , " + verifyTreeMap.size)
		// When the response has no CRMTemplateVersion key, this previously stored version is
		// returned unchanged.
		var templateVersion = SharedPreferenceHelper.getInstance(mContext)!!.getCRMTemplateVersion()
		if (verifyTreeMap.containsKey("CRMTemplateVersion")) {
			// The template version is parsed before any setting is saved, so a non-numeric value
			// makes toLong throw a NumberFormatException and the call exits before anything in the
			// CRM configuration is written.
			templateVersion = parseObjectCrm("CRMTemplateVersion", verifyTreeMap).toLong()
		}
		if (verifyTreeMap.containsKey("AnnuaireIsCommercial")) {
			// Each setting is written only when its key is present, so a key missing from the
			// response keeps whatever value was saved before, not a default. Flags are true only
			// for the exact, case-sensitive string "true". For example, "True" or "1" is saved as
			// false.
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnuaireIsCommercial(parseObjectCrm("AnnuaireIsCommercial", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("AnnuaireIsAudit")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnuaireIsAudit(parseObjectCrm("AnnuaireIsAudit", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("AnnuaireIsIntervention")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnuaireIntervention(parseObjectCrm("AnnuaireIsIntervention", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("AnnuaireIsCertificate")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnuaireCertificate(parseObjectCrm("AnnuaireIsCertificate", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("AnnuaireIsFleet")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnuaireFleet(parseObjectCrm("AnnuaireIsFleet", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("AnnuaireIsClientProject")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnuaireClientProject(parseObjectCrm("AnnuaireIsClientProject", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsOuvrage")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMOvourage(parseObjectCrm("CRMIsOuvrage", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonce")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMAnnonceo(parseObjectCrm("CRMIsAnnonce", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsSMS")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsSMS(parseObjectCrm("CRMIsSMS", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsGame")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsGame(parseObjectCrm("CRMIsGame", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsCRMForm")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsForm(parseObjectCrm("CRMIsCRMForm", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsDigitalGroup")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsDigitalGroup(parseObjectCrm("CRMIsDigitalGroup", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsFormList")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsFormList(parseObjectCrm("CRMIsFormList", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfile")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsProfile(parseObjectCrm("CRMIsProfile", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileInfo")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileInfo(parseObjectCrm("CRMIsProfileInfo", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileForm")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileForm(parseObjectCrm("CRMIsProfileForm", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileStat")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileStat(parseObjectCrm("CRMIsProfileStat", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileContact")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileContact(parseObjectCrm("CRMIsProfileContact", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileMessage")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileMessage(parseObjectCrm("CRMIsProfileMessage", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileBlessure")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileBlessure(parseObjectCrm("CRMIsProfileBlessure", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileSignal")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileSignal(parseObjectCrm("CRMIsProfileSignal", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("ProfileIsManager")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMProfileIsManager(parseObjectCrm("ProfileIsManager", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsEvent")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsEvent(parseObjectCrm("CRMIsEvent", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("AnnuaireTel")) {
			// Text settings are saved as the raw string from the response, with no "true"
			// comparison, so an empty string is stored as empty.
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMProfileTel(parseObjectCrm("AnnuaireTel", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("AnnuaireMobile")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMProfileMobile(parseObjectCrm("AnnuaireMobile", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonceQuantity")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveAdsIsQuantity(parseObjectCrm("CRMIsAnnonceQuantity", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonceReference")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveAdsIsReference(parseObjectCrm("CRMIsAnnonceReference", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonceDateBegin")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveAdsIsDateBegin(parseObjectCrm("CRMIsAnnonceDateBegin", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonceDateEnd")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveAdsIsDateEnd(parseObjectCrm("CRMIsAnnonceDateEnd", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonceFilter")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveAdsIsFilter(parseObjectCrm("CRMIsAnnonceFilter", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMAnnonceDisplay")) {
			// The display type and its default are stored as strings. The value is not checked
			// against any set of allowed choices.
			CRMConfigsHelper.getInstance(mInstance)!!.saveAdsDisplayType(parseObjectCrm("CRMAnnonceDisplay", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("CRMAnnonceDisplayDefault")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveAdsDefaultDisplay(parseObjectCrm("CRMAnnonceDisplayDefault", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("CRMIsProfileDisplayGroup")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileDisplayGroup(parseObjectCrm("CRMIsProfileDisplayGroup", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsShowManager")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsShowMnager(parseObjectCrm("CRMIsShowManager", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIntro")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIntro(parseObjectCrm("CRMIntro", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("CRMDescription")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMDescription(parseObjectCrm("CRMDescription", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("CRMEmailContact")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveEmailContact(parseObjectCrm("CRMEmailContact", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("ProfileIsCAB")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveProfileIsCAB(parseObjectCrm("ProfileIsCAB", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsCAB")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsCAB(parseObjectCrm("CRMIsCAB", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("ProfileIsManagerCAB")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveProfileIsManagerCAB(parseObjectCrm("ProfileIsManagerCAB", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileXML")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileXML(parseObjectCrm("CRMIsProfileXML", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsTimeSheet")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsTimeSheet(parseObjectCrm("CRMIsTimeSheet", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMUrl")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMUrl(parseObjectCrm("CRMUrl", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("AnnuaireAnnonceProfile")) {
			// toInt throws on a non-integer value. The settings above are already saved at that
			// point, while the ones below are skipped, which leaves the configuration partly
			// updated.
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveAnnuaireAnnonceProfile(parseObjectCrm("AnnuaireAnnonceProfile", verifyTreeMap).toInt())
		}
		if (verifyTreeMap.containsKey("CRMIsMedia")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMMedia(parseObjectCrm("CRMIsMedia", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("AnnuaireMediaProfile")) {
			// As with AnnuaireAnnonceProfile, a non-integer value throws here after the earlier
			// settings have been persisted.
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveAnnuaireMediaProfile(parseObjectCrm("AnnuaireMediaProfile", verifyTreeMap).toInt())
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonceLocation")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnonceLocation(parseObjectCrm("CRMIsAnnonceLocation", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonceLocationCompulsory")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnonceLocationCompulsory(parseObjectCrm("CRMIsAnnonceLocationCompulsory", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonceComment")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnonceComment(parseObjectCrm("CRMIsAnnonceComment", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMTimeSheetDefault")) {
			// toFloat accepts values such as "7.5" or "8" but throws on an empty or non-numeric
			// string. Only CRMMode and the Reathl and CRMIsAnnuaire settings are saved after this
			// point.
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMTimeSheetDefault(parseObjectCrm("CRMTimeSheetDefault", verifyTreeMap).toFloat())
		}
		if (verifyTreeMap.containsKey("CRMIsProfileFX1")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileFX1(parseObjectCrm("CRMIsProfileFX1", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileFX2")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileFX2(parseObjectCrm("CRMIsProfileFX2", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileIntel")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileIntel(parseObjectCrm("CRMIsProfileIntel", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnoncePicture")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsAnnoncePicture(parseObjectCrm("CRMIsAnnoncePicture", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("AnnuaireQrcode")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveAnnuaireQrcode(parseObjectCrm("AnnuaireQrcode", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("AnnuaireExternalId")) {
			// The AnnuaireExternalId key is stored through saveUserExternalId. The response key
			// name and the saved setting name differ.
			CRMConfigsHelper.getInstance(mInstance)!!.saveUserExternalId(parseObjectCrm("AnnuaireExternalId", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("CRMIsFormation")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsFormation(parseObjectCrm("CRMIsFormation", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsStock")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsStock(parseObjectCrm("CRMIsStock", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsCommandeInterne")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsCommandeInterne(parseObjectCrm("CRMIsCommandeInterne", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsCentralEquipement")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsCentralEquipement(parseObjectCrm("CRMIsCentralEquipement", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMMode")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMMode(parseObjectCrm("CRMMode", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("ReathlIsIntervenant")) {
			// The response keys are spelled ReathlIs..., while the save methods are named
			// saveReath.... Look up each key by the exact string shown here.
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveReathIsIntervenant(parseObjectCrm("ReathlIsIntervenant", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("ReathlIsValideur")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveReathIsValider(parseObjectCrm("ReathlIsValideur", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnuaire")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsAnnuaire(parseObjectCrm("CRMIsAnnuaire", verifyTreeMap) == "true")
		}
		// The caller receives the server version when one is present, and otherwise the locally
		// stored one. Within this method, the version is not written back to
		// SharedPreferenceHelper.
		return templateVersion
	}

    /**
     * Every request carries the session app code and the configured CRM code besides the user id.
     * A null result from the call is passed back to the caller as is.
     */
    fun getCompanies(userId: String): ArrayList<Company>? {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        val companies: ArrayList<Company>? =

            this.callApi<ArrayList<Company>?>("CRMGetCompanies", args, object : TypeToken<ArrayList<Company>>() {})

        return companies
    }

    fun getContacts(userId: String): ArrayList<Contact>? {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        val contacts: ArrayList<Contact>? =

            this.callApi<ArrayList<Contact>?>("CRMGetContacts", args, object : TypeToken<ArrayList<Contact>>() {})

        return contacts
    }

    /**
     * Returns the raw JSON from the service; parsing is left to the caller. The get methods below
     * that return a String work the same way.
     */

    fun getProjects(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        return this.callJson("CRMGetProjects", args)
    }

    fun getProjectHistoric(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        return this.callJson("CRMGetProjectsHistoric", args)
    }

    fun getProjectContacts(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        return this.callJson("CRMProjectGetContact", args)
    }

    fun getProjectQuotes(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        return this.callJson("CRMProjectGetQuotes", args)
    }

    fun getProjectQuoteLines(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        return this.callJson("CRMQuoteGetLines", args)
    }

    fun getProjectBills(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        return this.callJson("CRMProjectGetBills", args)
    }

    fun getProjectBillLines(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        return this.callJson("CRMBillGetLines", args)
    }

    fun getProjectTeams(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        return this.callJson("CRMProjectGetTeam", args)
    }

    fun getTaskTeams(clientId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("clientid", clientId)
        return this.callJson("CRMTaskGetTeam", args)
    }

    fun getTaskNextStep(clientId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("clientid", clientId)
        return this.callJson("CRMTaskGetNextStep", args)
    }

    fun getTasks(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        val airship: UAirship = UAirship.shared()
        val pushManager: PushManager = airship.getPushManager()
        // The request needs the push channel id of this device; the call throws if Airship has not
        // yet assigned one.
        val id: String = pushManager.getChannelId()!!
        args.put("deviceid", id)
        // The user is sent as "lid" here, not as "annuaireid" like the other calls.
        args.put("lid", userId)
        return this.callJson("CRMGetTasks", args)
    }

    fun createContact(contact: Contact, userId: String): Contact {
        val args = HashMap<String, String>()

        // a negative id means the company only exists locally, so create it on the server first
        if (contact.company != null && contact.company!!.id < 0) {
            // Must run before "companyid" is put below, so the contact is sent with the server id
            // of its company rather than the negative local one. If company creation throws, no
            // contact is created.
            contact.company = this.createCompany(contact.company!!, userId)
        }

        run {
            val appCode = SessionManager(mContext).getAppCode()
            args.put("appcode", appCode)
        }
        run {
            val crmCode = Configs.getCRMCode()
            args.put("crmcode", crmCode)
        }
        args.put("annuaireid", userId)
        args.put("civilite", contact.cilvilite)
        // A contact with no company is sent with company id "0".
        args.put("companyid", if (contact.company != null) contact.company!!.id.toString() else "0")
        args.put("category", contact.userCategoryId.toString())
        args.put("firstname", contact.firstName)
        args.put("lastname", contact.lastName)
        args.put("email", contact.email)
        args.put("tel", contact.tel)
        args.put("mobile", contact.tel2)
        val list: List<Contact>? = this.callApi<List<Contact>>("CRMContactCreate", args, object : TypeToken<List<Contact>>() {})

        // The response is read as a list and only its first element is kept as the created
        // contact; a null or empty list throws here, before any local table is touched.
        val item = list!!.get(0)

        // The local row is keyed by the old id, which may be a negative local-only id, so it is
        // removed and the server copy stored under the id the server returned.
        ContactTableAdapter.getInstance(mContext).delete(contact.id)
        ContactTableAdapter.getInstance(mContext).addOrUpdate(item)

        // update the contact id in the projects table
        ProjectTableAdapter.getInstance(mContext).updateContactId(contact.id, item.id)

        // update the contact id in the projectcontacts table
        ProjectContactTableAdapter.getInstance(mContext).updateContactId(contact.id, item.id)

        return item
    }

    fun createCompany(data: Company, userId: String): Company {
        val args = HashMap<String, String>()

        run {
            val appCode = SessionManager(mContext).getAppCode()
            args.put("appcode", appCode)
        }
        run {
            val crmCode = Configs.getCRMCode()
            args.put("crmcode", crmCode)
        }
        // This key is spelled "annuaireId" here, while every other call in this class uses
        // "annuaireid".
        args.put("annuaireId", userId)
        args.put("categoryid", data.categoryId.toString())
        args.put("origineid", data.originId.toString())
        args.put("company", data.name)
        args.put("address", data.address)
        args.put("zip", data.zip)
        // City and country may be null on the company and are sent as empty strings instead.
        args.put("city", data.ville ?: "")
        args.put("country", data.country ?: "")
        val list: List<Company>? = this.callApi<List<Company>>("CRMCompanyCreate", args, object : TypeToken<List<Company>>() {})

        // A null or empty response throws before the local company row is replaced, so the
        // local-only company stays as it was.
        val item = list!!.get(0)

        CompanyTableAdapter.getInstance(mContext).delete(data.id)
        CompanyTableAdapter.getInstance(mContext).addOrUpdate(item)

        // update the company id in the contacts table
        ContactTableAdapter.getInstance(mContext).updateCompanyId(data.id, item.id)

        // update the company id in the projects table
        ProjectTableAdapter.getInstance(mContext).updateCompanyId(data.id, item.id)

        return item
    }

    fun getProjectContacts2(userId: String): ArrayList<Pair<Long, Long>> {
        val args = HashMap<String, String>()

        run {
            val appCode = SessionManager(mContext).getAppCode()
            args.put("appcode", appCode)
        }
        run {
            val crmCode = Configs.getCRMCode()
            args.put("crmcode", crmCode)
        }
        args.put("annuaireid", userId)
        // Same service as getProjectContacts, but the rows are read as generic maps so only the
        // two ids are kept.
        val values: List<LinkedTreeMap<String, Any>>? = this.getTreeMap("CRMProjectGetContact", args)

        val list: ArrayList<Pair<Long, Long>> = ArrayList()
        var i: Int = 0
        // A null result from the call throws here instead of returning an empty list.
        while (i < values!!.size) {
            val treeItem = values.get(i)
            val item = treeItem as Map<String, Any>

            val projectId: Long

            // A missing key gives 0 for that id instead of failing, so a row lacking both ids
            // becomes the pair (0, 0).
            if (item.containsKey("ProjetId")) {
                projectId = ParseObjectCrm.parseObjectCrm("ProjetId", treeItem).toLong()
            } else {
                projectId = 0
            }

            val contactId: Long

            if (item.containsKey("ContactId")) {
                contactId = ParseObjectCrm.parseObjectCrm("ContactId", treeItem).toLong()
            } else {
                contactId = 0
            }

            // Each pair holds the project id first and the contact id second; one pair is added
            // per row, in response order.
            list.add(Pair<Long, Long>(projectId, contactId))

            i++
        }

        return list
    }

    fun getProjectTeams2(userId: String): ArrayList<ProjectTeam>? {
        val args = HashMap<String, String>()

        run {
            val appCode = SessionManager(mContext).getAppCode()
            args.put("appcode", appCode)
        }
        run {
            val crmCode = Configs.getCRMCode()
            args.put("crmcode", crmCode)
        }
        args.put("annuaireid", userId)
        // Same service as getProjectTeams, but deserialized into ProjectTeam objects instead of
        // raw JSON.
        val items: ArrayList<ProjectTeam>? =

            this.callApi<ArrayList<ProjectTeam>?>("CRMProjectGetTeam", args, object : TypeToken<ArrayList<ProjectTeam>>() {})

        return items
    }

    fun getTaskNextStep2(clientId: String): List<TaskNextStep>? {
        val args = HashMap<String, String>()

        run {
            val appCode = SessionManager(mContext).getAppCode()
            args.put("appcode", appCode)
        }
        run {
            val crmCode = Configs.getCRMCode()
            args.put("crmcode", crmCode)
        }
        args.put("clientid", clientId)
        // Same service as getTaskNextStep, but deserialized into TaskNextStep objects.
        val items: List<TaskNextStep>? = this.callApi<List<TaskNextStep>>("CRMTaskGetNextStep", args, object : TypeToken<List<TaskNextStep>>() {})

        return items
    }

    @Throws(Exception::class)
    fun createProject(data: Project, userId: String) : Project{
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        val contact = data.contact

        // A negative id marks a contact that exists only locally, so it is created on the server
        // first and its server copy replaces it on the project.
        if (data.contactId < 0) {
            data.contact = createContact(contact, userId)
        }

        // If the project's company differs from the contact's company, the project company is
        // created only when its id is negative. Otherwise the project takes the contact's company.
        // The contact is assumed to have a company here, or the !! throws.
        if (data.company == null || data.company!!.id != contact.company!!.id) {
            if (data.company != null && data.company!!.id < 0) {
                data.company = createCompany(data.company, userId)
            }
        } else {
            data.company = data.contact!!.company
        }

        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireId"] = userId
        params["typeid"] = data.projectType.toString()
        // A missing company or contact is sent as id 0.
        params["companyid"] = (if (data.company == null) 0 else data.company!!.id).toString()
        params["contactid"] = (if (data.contact == null) 0 else data.contact!!.id).toString()
        params["titre"] = data.name!!
        // turn the trailing +hhmm zone offset into +hh:mm
        val date = sdf.format(Date(data.dateBegin!!)).replace("GMT", "")
        // Example: "2024-03-05T09:30:00+0100" becomes "2024-03-05T09:30:00+01:00". Assumes the
        // string ends in four offset digits; a shorter result would misplace the colon.
        params["begindate"] = date.substring(0, date.length - 2) + ":" + date.substring(date.length - 2)
        params["statutid"] = data.status.toString()
        params["stepid"] = data.stepId.toString()
        params["priority"] = data.priorityLevel.toString()
        params["thecomment"] = data.projectComment ?: ""

        val listRes = callApi<List<LinkedHashTreeMap<String, Any>>>(
            "CRMProjectCreate",
            params,
            object : TypeToken<List<LinkedHashTreeMap<String, Any>>>() {}
        )
        // Throws if the server returns an empty list; only the first element is read.
        val projectObject = listRes[0]

        // A missing or empty "ProjetId" becomes "0", which skips the local re-keying below and
        // returns the project unchanged. A non-numeric value makes parseLong throw.
        val projectServerId = (if (TextUtils.isEmpty(projectObject["ProjetId"] as CharSequence?)
        ) "0"
        else projectObject["ProjetId"]
                ) as String
        val projectCreateServerId = java.lang.Long.parseLong(projectServerId)

        if (projectCreateServerId > 0) {
            // The row stored under the negative local id is removed before its children are
            // repointed, and the same project is then re-added under the server id. If a later
            // step throws, the local row is already gone.
            ProjectTableAdapter.getInstance(mContext)!!.delete(data.id)
            // Contacts and tasks linked to the local id are moved to the server id so they stay
            // attached once the project is re-saved.
            ProjectContactTableAdapter.getInstance(mContext)!!.updateProjectId(
                data.id,
                projectCreateServerId
            )
            TaskTableAdapter.getInstance(mContext)!!.updateProjectId(
                data.id,
                projectCreateServerId
            )
            data.id = projectCreateServerId
            ProjectTableAdapter.getInstance(mContext)!!.addOrUpdate(data)
        }

        return data
    }

    @Throws(Exception::class)
    fun updateCommentProject(data: Project, userId: String): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireId"] = userId
        params["projectid"] = data.id.toString()
        params["thecomment"] = data.projectComment ?: ""
        val dataRes = getTreeMap("CRMProjectUpdateComment", params)
        // A response without rows counts as failure, the same as a non-"true" result.
        return if (dataRes.isNotEmpty()) {
            val codeRes =
                ParseObjectCrm.parseObjectCrm("CRMProjectUpdateCommentResult", dataRes[0])
            codeRes == "true"
        } else {
            false
        }
    }

    @Throws(Exception::class)
    fun createTask(data: Task, userId: String): Task {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // A project with a negative (local-only) id is created on the server first, so the task
        // can reference it.
        if (data.project!!.id < 0) {
            data.project = createProject(data.project!!, userId)
        }

        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["projectid"] = data.projectActionId.toString()
        params["nextstepid"] = data.nextStepId.toString()
        params["fromid"] = userId
        params["toid"] = data.teamId.toString()
        val date = sdf.format(Date(data.actionDate))
        // The date is formatted without a zone, and a fixed +01:00 offset is appended regardless
        // of the device's zone.
        params["ladate"] = date + "+01:00"
        params["thehour"] = data.hour.toString()
        params["theminute"] = data.minute.toString()
        params["detail"] = data.comment.toString()

        val tasks = callApi<List<Task>>("CRMTasksCreate", params, object : TypeToken<List<Task>>() {})

        val task = tasks[0]
        // The locally stored task is replaced by the server's copy, which may carry a different
        // id. The alarm is scheduled only for a begin time not yet passed.
        TaskTableAdapter.getInstance(mContext)!!.delete(data.id)
        TaskTableAdapter.getInstance(mContext)!!.addOrUpdate(task)

        val calendar = Calendar.getInstance()
        if (task.beginDate >= calendar.timeInMillis) {
            Utils.addScheduleAlarm(mContext, task)
        }
        return task
    }

    @Throws(Exception::class)
    fun createTask2(data: Task, userId: String): Task {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        if (data.project!!.id < 0) {
            data.project = createProject(data.project!!, userId)
        }

        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["projectid"] = data.projectActionId.toString()
        params["nextstepid"] = data.nextStepId.toString()
        params["fromid"] = userId.toString()
        params["toid"] = data.teamId.toString()
        val date = sdf.format(Date(data.actionDate))
        params["ladate"] = date + "+01:00"
        params["thehour"] = data.hour.toString()
        params["theminute"] = data.minute.toString()
        params["detail"] = data.comment.toString()
        params["title"] = data.action.toString()
        params["priority"] = data.priority.toString()
        params["estimateduration"] = data.estimationTime.toString()
        // No file is attached. Both file fields are sent empty.
        params["thefile"]=""
        params["filebase64"]=""

        val tasks = callApi<List<Task>>("CRMTasksCreateV2", params, object : TypeToken<List<Task>>() {})

        // An empty response is turned into an explicit exception here, instead of an index error
        // on the next line.
        if (tasks.isEmpty()) {
            throw  Exception("Data Invalid")
        }
        val task = tasks[0]
        TaskTableAdapter.getInstance(mContext)!!.delete(data.id)
        TaskTableAdapter.getInstance(mContext)!!.addOrUpdate(task)

        val calendar = Calendar.getInstance()
        if (task.beginDate >= calendar.timeInMillis) {
            Utils.addScheduleAlarm(mContext, task)
        }
        return task
    }

    @Throws(Exception::class)
    fun createOvourageTask(data: Task, userId: String): Task {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ouvrageid"] =  data.projectId.toString()
        params["nextstepid"] = data.nextStepId.toString()
        params["fromid"] = userId.toString()
        params["toid"] = data.teamId.toString()
        val date = sdf.format(Date(data.actionDate))
        params["ladate"] = date + "+01:00"
        params["thehour"] = data.hour.toString()
        params["theminute"] = data.minute.toString()
        params["detail"] = data.comment.toString()

        val tasks = callApi<List<Task>>("CRMTasksCreateOuvrage", params, object : TypeToken<List<Task>>() {})

        if (tasks.isEmpty()) {
            throw  Exception("Data Invalid")
        }
        // Unlike the other creators, this result is not stored locally and no alarm is scheduled.
        return tasks[0]
    }

    @Throws(Exception::class)
    fun updateStatusProject(data: Project, userId: String): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireId"] = userId
        params["projectid"] = data.id.toString()
        params["statutid"] = data.status.toString()
        params["stepid"] = data.stepId.toString()

        val dataRes = getTreeMap("CRMUpdateProjectStatut", params)
        if (dataRes.isNotEmpty()) {
            val codeRes =
                ParseObjectCrm.parseObjectCrm("CRMUpdateProjectStatutResult", dataRes[0])
            return "true" == codeRes
        }
        return false
    }

    @Throws(Exception::class)
    fun removeTask(taskId: Long): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["taskid"] = taskId.toString()

        val data = getTreeMap("CRMTasksRemove", params)
        if (data.isNotEmpty()) {
            val codeRes = ParseObjectCrm.parseObjectCrm(
                "CRMTasksRemoveResult", data[0]
            )
            return "true" == codeRes
        }
        return false
    }

    @Throws(Exception::class)
    fun getTasksByProjectServerId(data: Task): java.util.ArrayList<Task> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["projectid"] = data.project!!.id.toString()

        val tasks = callApi<java.util.ArrayList<Task>>("CRMGetTasksByProject", params, object : TypeToken<java.util.ArrayList<Task>>() {})

        // An empty server list leaves the local tasks untouched, so nothing is cleared when the
        // server returns nothing.
        if (tasks.isEmpty()) {
            return java.util.ArrayList()
        }

        // Synchronized local tasks for this project are cleared before the server list is
        // re-inserted, so tasks removed on the server disappear locally. Unsynchronized local
        // tasks are kept.
        TaskTableAdapter.getInstance(mContext)!!.clearSynchronizedTaskByProjectId(data.project!!.id)
        for (i in tasks.indices) {
            val task = tasks[i]
            TaskTableAdapter.getInstance(mContext)!!.addOrUpdate(task)
        }
        return tasks
    }

    @Throws(Exception::class)
    fun updateTask(task: Task): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["taskid"] = task.id.toString() + ""
        params["thecomment"] = task.comment.toString()

        val dataRes = getTreeMap("CRMTasksUpdate", params)
        if (dataRes.isNotEmpty()) {
            val codeRes =
                ParseObjectCrm.parseObjectCrm("CRMTasksUpdateResult", dataRes[0])
            return "true" == codeRes
        }
        return false
    }

    @Throws(Exception::class)
    fun closeTask(
        task: Task,
        userId: String,
        duration: Float,
        comment: String,
        status: Int
    ): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        params["taskid"] = task.id.toString() + ""
        params["duration"] = duration.toString() + ""
        params["thecomment"] = comment
        params["validate"] = status.toString() + ""

        val data = getTreeMap("CRMTaskClose", params)
        if (data.isNotEmpty()) {
            val codeRes = ParseObjectCrm.parseObjectCrm(
                "CRMTaskCloseResult", data[0]
            )
            return "true" == codeRes
        }
        return false
    }

    fun loginClient(email: String, password: String) : UserInfo {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("email", email)
        params.put("pwd", password)
        params.put("devicetype", "AD");
        // channelId is asserted non-null outside the try, so a missing push channel surfaces as a
        // raw NullPointerException rather than the translated connection error.
        params["deviceid"] = UAirship.shared().pushManager.channelId!!
        try {
            val result =
                callApi<List<UserInfo>>(
                    "CRMClientConnexion", params,
                    object : TypeToken<List<UserInfo>>() {}
                )
            if (result!!.size == 0) {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "wrong_connect",
                            "Wrong username or password"
                        ).value
                )
            } else {
                // Only the first returned user is used; any further entries are ignored.
                return result.get(0)
            }
        } catch (e: Exception) {
            // ApiException passes through unchanged; any other failure, including a null result or
            // the exception thrown above, is replaced by the translated "error_network" message.
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun updateDispo(responseId: String, dispoId: String, projectId: String, formId: String) {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("responseid", responseId)
        params.put("dispoid", dispoId)
        params.put("projectid", projectId)
        params.put("formid", formId)
        // The contact id comes from the stored client config, not from a parameter.
        params.put("contactid", CRMClientConfigsHelper.getInstance().getUserId())
        try {
            callJson(
                "CRMClientUpdateDispo", params
            )
        } catch (e: Exception) {
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun meetingExtUpdateDispo(responseId: String, dispoId: String, projectId: String, formId: String) {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("responseid", responseId)
        params.put("dispoid", dispoId)
        // This endpoint takes the project id under "ouvrageid" and sends no contact id.
        params.put("ouvrageid", projectId)
        params.put("formid", formId)
        try {
            callJson(
                "MeetingExtUpdateDispo", params
            )
        } catch (e: Exception) {
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun clientMeetingReturnUpdate(responseId: String) {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        // The key is sent as "ResponseId", with capitals, unlike "responseid" in the dispo calls.
        params.put("ResponseId", responseId)
        params.put("contactid", CRMClientConfigsHelper.getInstance().getUserId())
        try {
            callJson(
                "CRMClientMeetingReturnUpdate", params
            )
        } catch (e: Exception) {
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun clientMeetingReturnUpdateEnd(responseId: String) {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("ResponseId", responseId)
        params.put("contactid", CRMClientConfigsHelper.getInstance().getUserId())
        try {
            callJson(
                "CRMClientMeetingReturnUpdateEnd", params
            )
        } catch (e: Exception) {
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun verifyClient(userId: String): List<com.brirelor.objects.crmclient.Project> {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("lid", userId)
        // Here the channelId assertion sits inside the try, so a missing push channel is reported
        // as the translated connection error.
        params.put("deviceid", UAirship.shared().pushManager.channelId!!)
        try {
            val result =
                callApi<List<com.brirelor.objects.crmclient.Project>>(
                    "CRMClientVerify", params,
                    object : TypeToken<List<com.brirelor.objects.crmclient.Project>>() {}
                )
            // Pruning runs before add, so the only previously stored projects left are those whose
            // id appears in this response.
            val currentProjectsIds = com.brirelor.controls.db.crmclient.ProjectTableAdapter.getInstance().getAll()
            val newProjectIds = ArrayList<String>()
            for (newProject in result!!) {
                newProjectIds.add(newProject.id)
            }
            // Drop locally stored projects that the server no longer returns
            for (crtProject in currentProjectsIds) {
                // Linear search in a list, so this loop costs stored count times returned count.
                if (!newProjectIds.contains(crtProject.id)) {
                    // Stored ids must parse as Long; a non-numeric id throws inside the try and is
                    // reported as a connection error, leaving earlier deletions already applied.
                    com.brirelor.controls.db.crmclient.ProjectTableAdapter.getInstance().delete(crtProject.id.toLong())
                }
            }
            com.brirelor.controls.db.crmclient.ProjectTableAdapter.getInstance().add(result)
            return result
        } catch (e: Exception) {
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun forgotPasswordClient(email: String, language: String): Boolean {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("email", email)
        params.put("langue", language)
        // This call is outside any try, so its failures and a null result propagate untranslated;
        // an empty result yields false.
        val resultJson = getTreeMap("CRMClientGetPassword", params)!!
        if (resultJson.size != 0) {
            val result = ParseObjectCrm.parseObjectCrm("CRMClientGetPasswordResult", resultJson[0])
            // Only the exact string "1" counts as success.
            return result == "1"
        }
        return false
    }

    fun getMessages(userId: String, projectId: String): List<Message> {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("contactid", userId)
        params.put("projetid", projectId)
        try {
            val result =
                callApi<List<Message>>(
                    "CRMClientGetMessages", params,
                    object : TypeToken<List<Message>>() {}
                )
            for (i in 0 until result!!.size) {
                // The project id is set on every message before storing, which the per-project
                // clear below relies on.
                result.get(i).setProjectId(projectId)
            }
            // The cache for this project is cleared before adding, so an empty server list leaves
            // no stored messages for it.
            MessageTableAdapter.getInstance().clear(projectId)
            MessageTableAdapter.getInstance().add(result)
            return result
        } catch (e: Exception) {
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun addMessage(userId: String, projectId: String, themessage:String, fileName: String, fileBase64: String): Message? {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("contactid", userId)
        params.put("projetid", projectId)
        params.put("themessage", themessage)
        params.put("picture", fileName)
        params.put("picturebase64", fileBase64)
        try {
            val result =
                callApi<List<Message>>(
                    "CRMClientAddMessage", params,
                    object : TypeToken<List<Message>>() {}
                )
            // An empty response returns null; the new message is not written to the local message
            // table here.
            if (result!!.size > 0) {
                val msg = result.get(0)
                msg.setProjectId(projectId)
                return msg
            }
            return null

        } catch (e: Exception) {
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun clientGetFormResponses(userId: String): List<Form>? {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        params.put("contactid", userId)
        try {
            return callApi(
                "CRMClientGetFormResponses", params,
                object : TypeToken<List<Form>>() {}
            )
        } catch (e: Exception) {
            if (e is ApiException) {
                throw e
            } else {
                throw Exception(
                    TranslationsDataHelper.getInstance(mContext)
                        .getTranslation(
                            "error_network",
                            "Connection error"
                        ).value
                )
            }
        }
    }

    fun clientGetForm(): List<Form>? {
        val params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).appCode)
        params.put("crmcode", Configs.getCRMCode())
        // No try here, so network errors reach the caller untranslated.
        return callApi("CRMClientGetForm", params,
            object : TypeToken<List<Form>>() {}
        )
    }

    @Throws(Exception::class)
    fun clientGetMeetingReturnList(userId: String): List<com.brirelor.objects.crmclient.Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        try {
            // An ApiException is rethrown unchanged. Any other failure, such as IO or parsing, is
            // replaced by a plain Exception carrying only the translated text, so its original
            // cause is dropped.
            return mGson.fromJson(callJson("CRMClientGetMeetingReturnList", params), object : TypeToken<List<com.brirelor.objects.crmclient.Form>>() {}.type)
        } catch (e: Exception) {
            // Anything but an API error is reported as a connection error
            if (e !is ApiException) {
                // The message falls back to "Connection error" when no "error_network" translation
                // is found.
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }

    @Throws(Exception::class)
    fun clientGetMeetingList(userId: String): List<com.brirelor.objects.crmclient.Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        try {
            return mGson.fromJson(callJson("CRMClientGetMeetingList", params), object : TypeToken<List<com.brirelor.objects.crmclient.Form>>() {}.type)
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }

    @Throws(Exception::class)
    fun clientMeetingFormList(userId: String): List<com.brirelor.objects.crmclient.Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        try {
            return mGson.fromJson(callJson("CRMClientMeetingFormList", params), object : TypeToken<List<com.brirelor.objects.crmclient.Form>>() {}.type)
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }

    @Throws(Exception::class)
    fun clientGetDispoList(userId: String): List<com.brirelor.objects.crmclient.Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        try {
            return mGson.fromJson(callJson("CRMClientGetDispoList", params), object : TypeToken<List<com.brirelor.objects.crmclient.Form>>() {}.type)
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }

    @Throws(Exception::class)
    fun getDocuments(userId: String, projectId: String): List<Document>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        // The key is spelled "projetId" here and in getTicket, but "projetid" in getBills,
        // getTicketExchanges and addTicket. Each call sends its key exactly as written.
        params["projetId"] = projectId
        try {
            return callApi("CRMClientGetDocuments", params, object : TypeToken<List<Document>>() {})
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }

    @Throws(Exception::class)
    fun getBills(userId: String, projectId: String): List<Bill> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        params["projetid"] = projectId
        try {
            // A null body makes the !! throw a NullPointerException. That is not an ApiException,
            // so the caller sees it as a connection error.
            val bills = callApi<List<Bill>?>("CRMClientGetBills", params, object : TypeToken<List<Bill>>() {})!!
            // Each bill is stamped with the requested project before it is stored. This is what
            // lets clear(projectId) find these rows again on the next refresh.
            for (i in bills.indices) {
                bills[i].projectId = projectId
            }
            // The cache is cleared only after callApi has returned. A failed request therefore
            // leaves the previously stored bills in place. The stored set is replaced for this
            // project only, not for other projects.
            BillsTableAdapter.getInstance().clear(projectId)
            BillsTableAdapter.getInstance().add(bills)
            return bills
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }

    @Throws(Exception::class)
    fun getTicketCategory(userId: String): List<TicketCategory>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        try {
            // The result may be null here because there is no !!. A null list is passed to add()
            // as is.
            val ticketCategories: List<TicketCategory>? = callApi("CRMClientGetTicketCategory", params, object : TypeToken<List<TicketCategory>>() {})
            // Categories are not scoped by project, so the whole table is replaced on every
            // successful call.
            TicketCategoryTableAdapter.getInstance().clear()
            TicketCategoryTableAdapter.getInstance().add(ticketCategories)
            return ticketCategories
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }

    @Throws(Exception::class)
    fun getTicket(userId: String, projectId: String): List<Ticket> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        params["projetId"] = projectId
        try {
            // Same rule as getBills: a null body surfaces as a connection error, and the cache is
            // untouched until the request succeeds.
            val tickets = callApi<List<Ticket>?>("CRMClientGetTickets", params, object : TypeToken<List<Ticket>>() {})!!
            for (i in tickets.indices) {
                tickets[i].projectId = projectId
            }
            // Clearing and adding are done in two separate steps. If add() throws, this project's
            // tickets stay cleared.
            TicketTableAdapter.getInstance().clear(projectId)
            TicketTableAdapter.getInstance().add(tickets)
            return tickets
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }

    @Throws(Exception::class)
    fun getTicketExchanges(userId: String, projectId: String): List<TicketExchange>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        params["projetid"] = projectId
        try {
            val dataExchanges: List<TicketExchange>? = callApi("CRMClientGetTicketsExchange", params, object : TypeToken<List<TicketExchange>>() {})
            // Exchanges are not stamped with the project. Instead, projectId is passed to add() so
            // the stored rows can be matched by clear(projectId).
            TicketExchangeTableAdapter.getInstance().clear(projectId)
            TicketExchangeTableAdapter.getInstance().add(dataExchanges, projectId)
            return dataExchanges
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }

    @Throws(Exception::class)
    fun addTicketExchange(userId: String, ticketid: String, themessage: String, fileName:String, fileBase64:String): TicketExchange? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        params["ticketid"] = ticketid
        params["message"] = themessage
        params["picture"] = fileName
        params["picturebase64"] = fileBase64

        try {
            // The server answers with a list. Only its first element is the created exchange.
            val results = callApi<List<TicketExchange>?>("CRMClientAddTicketsExchange", params, object : TypeToken<List<TicketExchange>>() {})!!
            // An empty list yields null rather than an exception.
            return if (results.size > 0) results[0] else null
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }

    @Throws(Exception::class)
    fun addTicket(userId: String, projectId: String, categoryId: String, isBlock: String, title: String,
                  desc: String, fileName:String, fileBase64:String): Ticket? {
        val params = HashMap<String, String>()
        params["appcode"] =  SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        params["projetid"] = projectId
        params["categoryid"] = if (TextUtils.isEmpty(categoryId)) "" else categoryId
        params["Isblock"] = isBlock
        params["title"] = title
        params["desc"] = desc
        params["picture"] = fileName
        params["picturebase64"] = fileBase64

        try {
            // A null body throws through the !!. An empty list returns null.
            val results = callApi<List<Ticket>?>("CRMClientAddTicket", params, object : TypeToken<List<Ticket>>() {})!!
            if (results.size <= 0) return null

            // The created ticket is not written to TicketTableAdapter here. It only receives the
            // project id so that callers can file it.
            results[0].projectId = projectId
            return results[0]
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }

    @Throws(Exception::class)
    fun getAuditProjetList(userId: String): ArrayList<AuditProject>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        // Unlike the client calls, the audit calls have no catch block. Every exception, including
        // network failures, reaches the caller unchanged and untranslated, and the id is sent as
        // "annuaireid".
        return callApi("AuditGetProjetList", params, object : TypeToken<ArrayList<AuditProject>>() {})
    }

    @Throws(Exception::class)
    fun getAuditFormList(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        return callApi("AuditGetFormList", params, object : TypeToken<ArrayList<Form>>() {})
    }

    // Web Services pour l'audit
    // Liste des formulaires validés
    fun getAuditValideFormList(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        // Every request carries the session app code and the configured CRM code; a fresh
        // SessionManager is built on each call.
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        // The key is lower-case "annuaireid" here, while the structure calls use "AnnuaireId" and
        // the save uses "Annuaireid"; each must match its own endpoint.
        params["annuaireid"] = userId
        return callApi("AuditGetValideFormList", params, object : TypeToken<ArrayList<Form>>() {})
    }

    // Liste des questions par formulaire
    fun getAuditFormQuestion(formId: Long): ArrayList<FormQuestion>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        // The "" prefix has no effect; the id is sent as its decimal text, e.g. 42 becomes "42".
        params["FormId"] = "" + formId.toString()
        return callApi("AppFormQuestion", params, object : TypeToken<ArrayList<FormQuestion>>() {})
    }

    // Liste des questions à items par formulaire
    fun getAuditFormQuestionItem(formId: Long): ArrayList<FormQuestionItem>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["FormId"] = "" + formId.toString()
        return callApi("AppFormQuestionItem", params, object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }

    // Liste des questions liées à une question à items par formulaire
    fun getAuditFormQuestionLinkedItem(formId: Long): ArrayList<Pair<String, String>> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["FormId"] = formId.toString()
        val nodes = getTreeMap("AppFormQuestionLinkedItem", params)
        val res = ArrayList<Pair<String, String>>()
        // A null reply from getTreeMap throws here rather than yielding an empty list.
        for (node in nodes!!) {
            // A missing id key maps to "0", so each pair is (item id, question id) with "0"
            // standing for absent; callers cannot tell a missing key from a real zero id.
            val p = Pair(
                    if (node.containsKey("AppFormQItemId")) ParseObjectCrm.parseObjectCrm("AppFormQItemId", node) else "0",
                    if (node.containsKey("AppFormQuestId")) ParseObjectCrm.parseObjectCrm("AppFormQuestId", node) else "0"
            )
            res.add(p)
        }
        return res
    }

    // Réponses aux questions pour un formulaire donné et une session donnée.
    fun getAuditFormResponseListQuestion(formId: Long, responseId: String): ArrayList<FormQuestionItem> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["FormId"] = formId.toString()
        params["ResponseId"] = responseId
        val nodes = getTreeMap("AppFormResponseListQuestion", params)
        // A null reply throws; an empty reply gives an empty list instead of null.
        return if (nodes!!.isEmpty()) ArrayList() else {
            val res = ArrayList<FormQuestionItem>()
            for (node in nodes) {
                val itQuestion = ParseObjectCrm.parseAuditFormResponseListQuestionFromNode(node)
                // Nodes the parser cannot turn into an item are dropped, so the result may be
                // shorter than the reply.
                if (itQuestion != null) res.add(itQuestion)
            }
            res
        }
    }

    // Liste des réponses pour les questions à items
    fun getAuditFormResponseListQuestionItem(responseId: String): ArrayList<FormQuestionItem>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ResponseId"] = responseId
        return callApi("AppFormResponseListQuestionItem", params, object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }


    fun getResponseData(form: Form): Form {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["FormId"] = "" + form.id.toString()
        params["ResponseId"] = form.responseId

        val forms: List<Form>? = callApi("AuditFormResponseMainData", params, object : TypeToken<List<Form>>() {})
        // Only the first form of the reply is returned; a null reply throws, and an empty list
        // throws IndexOutOfBoundsException.
        return forms!![0]
    }

    // Liste des réponses pour les questions à items pour l'analyse
    fun getAuditFormResponseListQuestionItemAnalyse(responseId: String): ArrayList<FormQuestionItem>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ResponseId"] = responseId
        return callApi("AppFormResponseListQuestionItemAnalyse", params, object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }

    // Liste des rubriques dans la structure
    fun getAuditStructureList(userId: String): ArrayList<AuditFormStructure>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["AnnuaireId"] = "" + userId
        return callApi("AuditFormStructure", params, object : TypeToken<ArrayList<AuditFormStructure>>() {})
    }

    // Sauvergarde les informations concernant un formulaire
    fun auditSaveForm(userId: String, formId: Long, structItemId: Long, scan: String?): Long {
        val nodes: List<LinkedTreeMap<String, Any>>?
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        // Spelled "Annuaireid" for this endpoint; keep the casing when editing.
        params["Annuaireid"] = userId
        params["FormId"] = "" + formId.toString()
        params["StructItemId"] = "" + structItemId.toString()
        // A null scan is sent as an empty string so the parameter is always present.
        params["scan"] = scan ?: ""
        nodes = getTreeMap("AuditFormSave", params)
        // An empty reply gives -1 as the response id; callers must treat -1 as "not saved". A null
        // reply throws, and a non-numeric AppResponseId throws NumberFormatException from
        // toLong().
        return if (nodes!!.size == 0) -1 else ParseObjectCrm.parseObjectCrm("AppResponseId", nodes[0]).toLong()
    }

    // Sauvergarde les informations associées à une question simple
    fun auditSaveFormText(responseId: Long, questionId: String, myResponse: String): Boolean {
        val nodes: List<LinkedTreeMap<String, Any>>?
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ResponseId"] = responseId.toString()
        params["QuestionId"] = questionId
        params["MyResponse"] = myResponse
        nodes = getTreeMap("AppFormTextSave", params)
        // Success only when the first row's "nb" is exactly the string "1"; an empty reply, any
        // other count, or a differently formatted number all read as failure.
        return if (nodes!!.size == 0) false else "1" == ParseObjectCrm.parseObjectCrm("nb", nodes[0])
    }

    // Sauvergarde les informations associées à une question date
    fun auditSaveFormDate(responseId: Long, questionId: String, myResponse: String): Boolean {
        val nodes: List<LinkedTreeMap<String, Any>>?
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ResponseId"] = responseId.toString()
        params["QuestionId"] = questionId
        params["MyResponse"] = myResponse
        nodes = getTreeMap("AppFormDateSave", params)
        // As with text saves, only a result of exactly "1" on the first row counts as saved.
        return if (nodes!!.size == 0) false else "1" == ParseObjectCrm.parseObjectCrm("AppFormDateSaveResult", nodes[0])
    }

    // Récupère le HTML d'un document
    fun crmClientGetDocHTML(docId: String): String {
        val nodes: List<LinkedTreeMap<String, Any>>?
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["DocId"] = docId
        nodes = getTreeMap("CRMClientGetDocHTML", params)
        // An empty reply yields an empty string, so callers cannot tell "no document" from an
        // empty HTML body.
        return if (nodes!!.size == 0) "" else {
            ParseObjectCrm.parseObjectCrm("CRMClientGetDocHTMLResult", nodes[0])
        }
    }

    // Sauvergarde les informations associées à une question item
    fun auditSaveFormItems(responseId: Long, questionItemId: String): Boolean {
        val nodes: List<LinkedTreeMap<String, Any>>?
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ResponseId"] = responseId.toString()
        params["ItemId"] = questionItemId
        nodes = getTreeMap("AppFormItemSave", params)
        // Only a result of exactly "1" on the first row counts as saved; an empty reply means
        // false.
        return if (nodes!!.size == 0) false else "1" == ParseObjectCrm.parseObjectCrm("AppFormItemSaveResult", nodes[0])
    }

    // Sauvergarde les informations associées à une question item pour l'analyse
    fun auditSaveFormAnalyseItem(responseId: Long, questionItemId: String): Boolean {
        val nodes: List<LinkedTreeMap<String, Any>>?
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ResponseId"] = responseId.toString()
        params["ItemId"] = questionItemId
        nodes = getTreeMap("AppFormAnalyseItemSave", params)
        // Same success rule as the item save, read from the analysis result key.
        return if (nodes!!.size == 0) false else "1" == ParseObjectCrm.parseObjectCrm("AppFormAnalyseItemSaveResult", nodes[0])
    }

    // Sauvegarde des fichiers en base 64
    fun auditSaveFormFileSavebase64(responseId: Long, questionId: String, fileName: String, imageBase64: String): Boolean {
        val nodes: List<LinkedTreeMap<String, Any>>?
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ResponseId"] = responseId.toString()
        params["QuestionId"] = questionId
        params["theFile"] = fileName
        // The whole base64 payload is sent as one form parameter, so large files make the request
        // grow by about four thirds of the file size.
        params["filecode"] = imageBase64
        nodes = getTreeMap("AppFormFileSavebase64", params)
        return if (nodes!!.size == 0) false else "1" == ParseObjectCrm.parseObjectCrm("AppFormFileSavebase64Result", nodes[0])
    }

    // Déclenche la fin du formulaire
    fun auditSaveFormEnd(formId: Long, responseId: Long): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["FormId"] = "" + formId.toString()
        params["ResponseId"] = "" + responseId.toString()
        // The reply is ignored and true is always returned, unless callApi throws.
        callApi<Any?>("AuditFormEnd", params, object : TypeToken<Any>() {})
        return true
    }

    // Valide ou invalide une session
    fun auditValidateForm(formId: Long, responseId: String, userId: String, comment: String, isValidate: Boolean): Boolean {
        val nodes: List<LinkedTreeMap<String, Any>>?
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["FormId"] = "" + formId.toString()
        params["ResponseId"] = responseId
        params["AnnuaireId"] = userId
        params["comment"] = comment
        // Sent as the literal strings "true" or "false".
        params["Validate"] = if (isValidate) "true" else "false"
        nodes = getTreeMap("AuditFormResponseValidate", params)
        // Success only when the first row's "nb" is exactly "1".
        return if (nodes!!.size == 0) false else "1" == ParseObjectCrm.parseObjectCrm("nb", nodes[0])
    }

    // Méthodes Web services pour l'intervention
    // Liste des projets
    fun getInterventionProjectList(userId: String): ArrayList<InterventionProject>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        return callApi("InterventionGetProjetList", params, object : TypeToken<ArrayList<InterventionProject>>() {})
    }

    // Liste des rubriques dans la structure
    fun getInterventionStructureList(userId: String): ArrayList<AuditFormStructure>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["AnnuaireId"] = "" + userId
        return callApi("InterventionFormStructure", params, object : TypeToken<ArrayList<AuditFormStructure>>() {})
    }

    // Liste des thèmes
    fun getInterventionTheme(userId: String): ArrayList<InterventionTheme>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = "" + userId
        return callApi("InterventionGetTheme", params, object : TypeToken<ArrayList<InterventionTheme>>() {})
    }

    fun getInterventionFormListToFill(userId: String): ArrayList<Form>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("InterventionGetFormListToFill", params, object : TypeToken<ArrayList<Form>>() {} )
    }

    fun getInterventionMyFormListToFill(userId: String): ArrayList<Form>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("InterventionGetMyFormListToFill", params, object : TypeToken<ArrayList<Form>>() {} )
    }

    fun interventionSaveForm(userId: String, formId: Long, structItemId: Long, scan: String?, themeId: Long): Long {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        // The save endpoints use capitalised keys such as "Annuaireid" and "FormId", while the
        // list endpoints use "annuaireid"; keep the casing each endpoint already uses.
        params["Annuaireid"] = userId
        params["FormId"] = formId.toString()
        params["StructItemId"] = structItemId.toString()
        params["ThemeId"] = themeId.toString()
        // A null scan is sent as an empty string, so the scan key is always present in the
        // request.
        params["scan"] = scan ?: ""

        // The !! throws if getTreeMap returns null; only an empty list reaches the -1 path. The
        // first node's "result" must parse as a number, or toLong throws NumberFormatException.
        val responses: List<LinkedTreeMap<String, Any>> = getTreeMap("InterventionFormSave", params)!!
        // -1 means the server returned no rows, so callers can tell this from a saved id.
        return if (responses.isEmpty()) {
            -1L
        } else {
            ParseObjectCrm.parseObjectCrm("result", responses[0]).toLong()
        }
    }
    /**
     * Same contract as interventionSaveForm: -1 when no rows come back, otherwise the first node's
     * "result" as a Long.
     */

    fun interventionSaveForm2(userId: String, formId: Long, responsePereId: String): Long {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["Annuaireid"] = userId
        params["FormId"] = formId.toString()
        params["ResponsePereId"] = responsePereId

        // As above, a null tree map throws here instead of returning -1.
        val responses: List<LinkedTreeMap<String, Any>> = getTreeMap("InterventionForm2Save", params)!!
        return if (responses.isEmpty()) {
            -1L
        } else {
            ParseObjectCrm.parseObjectCrm("result", responses[0]).toLong()
        }
    }

    fun interventionFormEnd(formId: Long, responseId: Long): Boolean {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["FormId"] = formId.toString()
        params["ResponseId"] = responseId.toString()

        // The parsed response is discarded and true is returned whenever the call itself returns,
        // so the result says nothing about what the server did.
        callApi<ArrayList<Int>>("InterventionFormEnd", params, object : TypeToken<ArrayList<Int>>() {} )
        return true
    }

    fun interventionFormEnd2(formId: Long, responseId: Long): Boolean {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["FormId"] = formId.toString()
        params["ResponseId"] = responseId.toString()

        // Same as interventionFormEnd: true whenever callApi returns, whatever the server sent
        // back.
        callApi<String>("InterventionFormEnd2", params, object : TypeToken<String>() {} )
        return true
    }

    fun getInterventionGetFormListToRequest(userId: String): ArrayList<Form>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("InterventionGetFormListToRequest", params, object : TypeToken<ArrayList<Form>>() {} )
    }

    fun getInterventionGetFormListToRequestValidate(userId: String): ArrayList<Form>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("InterventionGetFormListToRequestValidate", params, object : TypeToken<ArrayList<Form>>() {} )
    }

    fun getInterventionGetFormListToFillValidate(userId: String): ArrayList<Form>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("InterventionGetFormListToFillValidate", params, object : TypeToken<ArrayList<Form>>() {} )
    }

    fun getInterventionResponseData(form: Form, formId: Long, responseId: String): Form {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["FormId"] = formId.toString()
        params["ResponseId"] = responseId

        // A null list throws on the !! below, and an empty one throws IndexOutOfBoundsException.
        // Only the first form is returned, and the form argument is not used.
        val list: List<Form>? = callApi("InterventionFormResponseMainData", params, object : TypeToken<List<Form>>() {})

        return list!![0]
    }

    fun interventionValidateForm(formId: Long, responseId: String, userId: String, comment: String, isValidate: Boolean): Boolean {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["FormId"] = formId.toString()
        params["ResponseId"] = responseId
        params["AnnuaireId"] = userId
        params["comment"] = comment
        // Validate is sent as the literal text "true" or "false".
        params["Validate"] = if (isValidate) "true" else "false"

        val mapResponses = getTreeMap("InterventionFormResponseValidate", params)!!

        // An empty reply becomes "", so the method returns false unless the first node's "nb" is
        // exactly "1".
        val nb: String = if (mapResponses.size == 0)
            ""
        else
            ParseObjectCrm.parseObjectCrm("nb", mapResponses[0])

        // Any other count, such as "0" or "2", counts as a failed validation.
        return "1" == nb
    }

    fun getCampaingProjectList(userId: String): ArrayList<AuditProject>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("CampaingGetProjetList", params, object : TypeToken<ArrayList<AuditProject>>() {})
    }

    fun getCampaingFormList(userId: String): ArrayList<Form>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("CampaingFormList", params, object : TypeToken<ArrayList<Form>>() {} )
    }

    fun getCampaingFormListValidate(userId: String): ArrayList<Form>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("CampaingFormListValidate", params, object : TypeToken<ArrayList<Form>>() {} )
    }

    fun getCampaingFormQuestion(userId: String): ArrayList<FormQuestion>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("CampaingFormQuestion", params, object : TypeToken<ArrayList<FormQuestion>>() {} )
    }

    fun getCampaingFormQuestionItem(userId: String): ArrayList<FormQuestionItem>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        return callApi("CampaingFormQuestionItem", params, object : TypeToken<ArrayList<FormQuestionItem>>() {} )
    }

    fun getCompaingFormQuestionLinkedItem(userId: String): ArrayList<Pair<String, String>> {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        // The !! throws if getTreeMap returns null; an empty list returns an empty result instead.
        val mapResponses = getTreeMap("CampaingFormQuestionLinkedItem", params)!!

        if (mapResponses.isEmpty())
            return arrayListOf()

        val pairlist = ArrayList<Pair<String, String>>()

        // Missing ids default to "0"
        mapResponses.forEach {
            // A node without CertiFormQuestId yields "0" rather than failing, so the pair list
            // keeps one entry per returned node.
            val CertiFormQuestId = if (it.containsKey("CertiFormQuestId"))
                                        ParseObjectCrm.parseObjectCrm("CertiFormQuestId", it)
                                    else
                                        "0"

            // CertiFormQItemId follows the same rule; a pair can hold "0" on either side.
            val CertiFormQItemId = if (it.containsKey("CertiFormQItemId"))
                                        ParseObjectCrm.parseObjectCrm("CertiFormQItemId", it)
                                    else
                                        "0"

            pairlist.add(Pair(CertiFormQuestId, CertiFormQItemId))
        }

        return pairlist
    }


    fun getCompaingFormResponseListQuestion(formId: Long, responseId: String): ArrayList<FormQuestionItem> {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["FormId"] = formId.toString()
        params["ResponseId"] = responseId

        val mapResponses = getTreeMap("CampaingResponseListQuestion", params)!!

        if (mapResponses.isEmpty())
            return arrayListOf()

        val formQuestionList = ArrayList<FormQuestionItem>()

        mapResponses.forEach {
            // Nodes the parser returns as null are dropped, so the result can hold fewer items
            // than the server sent.
            val formQuestionItem = ParseObjectCrm.parseCompaingFormResponseListQuestionFromNode(it)
            if (formQuestionItem != null)
                formQuestionList.add(formQuestionItem)
        }
        return formQuestionList
    }

    fun getCampaingResponseListQuestionItem(responseId: String): ArrayList<FormQuestionItem>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ResponseId"] = responseId

        return callApi("CampaingResponseListQuestionItem", params, object : TypeToken<ArrayList<FormQuestionItem>>() {} )
    }

    fun getCampaingResponseListQuestionItemAnalyse(responseId: String): ArrayList<FormQuestionItem>? {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ResponseId"] = responseId

        return callApi("CampaingResponseListQuestionItemAnalyse", params, object : TypeToken<ArrayList<FormQuestionItem>>() {} )
    }

    fun campaingFormSave(userId: String, formId: Long, structItemId: Long, projectId: String, responseId:String?): Long {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["Annuaireid"] = userId
        params["FormId"] = formId.toString()
        params["StructItemId"] = structItemId.toString()
        params["ProjetId"] = projectId
        // A null responseId is sent as "0" in lareponse, so the server always receives the field.
        params["lareponse"] = if (responseId == null) "0" else responseId

        val responses: List<LinkedTreeMap<String, Any>> = getTreeMap("CampaingFormSave", params)!!
        // -1 when no rows come back; otherwise the first node's "result" must parse as a Long.
        return if (responses.isEmpty()) {
            -1L
        } else {
            ParseObjectCrm.parseObjectCrm("result", responses[0]).toLong()
        }
    }

    fun campaingFormTextSave(responseId: Long, questionId: String, myResponse: String): Boolean {
        var params: MutableMap<String, String> = HashMap()

        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ResponseId"] = responseId.toString()
        params["QuestionId"] = questionId
        params["MyResponse"] = myResponse

        // The !! throws if getTreeMap returns null, as in the other save calls.
        val mapResponses = getTreeMap("CampaingFormTextSave", params)!!

        // True only when the first node's CampaingFormTextSaveResult is exactly "1"; an empty
        // reply gives false.
        val result: String = if (mapResponses.size == 0)
            ""
        else
            ParseObjectCrm.parseObjectCrm("CampaingFormTextSaveResult", mapResponses[0])

        return "1" == result
    }

    @Throws(Exception::class)
    fun campaingFormDateSave(responseId: Long, questionId: String, myResponse: String): Boolean {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = Configs.getCRMCode()
        map["ResponseId"] = responseId.toString()
        map["QuestionId"] = questionId
        map["MyResponse"] = myResponse

        // The call name here is CampaingFormTextSaveResult, while the result is read under
        // CampaingFormDateSaveResult below.
        val callResult = getTreeMap("CampaingFormTextSaveResult", map)

        // A null reply throws, but an empty list is not an error and the method returns false.
        if (callResult == null) {
            throw NullPointerException()
        } else if (callResult.size != 0) {
            // Only the first row is read; any value other than "1", such as "0" or an empty
            // string, makes the save report false.
            val value = ParseObjectCrm.parseObjectCrm("CampaingFormDateSaveResult", callResult[0])
            return "1" == value
        }
        return false
    }

    @Throws(Exception::class)
    fun campaingFormItemSave(responseId: Long, questionItemId: String): Boolean {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = Configs.getCRMCode()
        map["ResponseId"] = responseId.toString()
        map["ItemId"] = questionItemId

        val callResult = getTreeMap("CampaingFormItemSave", map)

        if (callResult == null) {
            throw NullPointerException()
        } else if (callResult.size != 0) {
            return "1" == ParseObjectCrm.parseObjectCrm("CampaingFormItemSaveResult", callResult[0])
        }
        return false
    }

    @Throws(Exception::class)
    fun campaingFormAnalyseItemSave(responseId: Long, questionItemId: String): Boolean {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = Configs.getCRMCode()
        map["ResponseId"] = responseId.toString()
        map["ItemId"] = questionItemId

        val callResult = getTreeMap("CampaingFormAnalyseItemSave", map)

        if (callResult == null) {
            throw NullPointerException()
        } else if (callResult.size != 0) {
            return "1" == ParseObjectCrm.parseObjectCrm("CampaingFormAnalyseItemSaveResult", callResult[0])
        }
        return false
    }

    @Throws(Exception::class)
    fun campaingFormQuestionComplianceSave(responseId: Long, questionId: String, legal1: String, legal2: String, legal3: String, legal4: String, isLegal5: Boolean, isLegal6: Boolean, isLegal7: Boolean, legal7: String): Boolean {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = Configs.getCRMCode()
        map["ResponseId"] = responseId.toString()
        map["questionid"] = questionId
        map["legal1"] = legal1
        map["legal2"] = legal2
        map["legal3"] = legal3
        map["legal4"] = legal4
        // The three flags are sent as "true" or "false" through Boolean.toString.
        map["islegal5"] = isLegal5.toString()
        map["islegal6"] = isLegal6.toString()
        map["islegal7"] = isLegal7.toString()
        map["legal7"] = legal7

        val callResult = getTreeMap("CampaingFormQuestionComplianceSave", map)

        if (callResult == null) {
            throw NullPointerException()
        } else if (callResult.size != 0) {
            return "1" == ParseObjectCrm.parseObjectCrm("CampaingFormQuestionComplianceSaveResult", callResult[0])
        }
        return false
    }

    @Throws(Exception::class)
    fun campaingFormFileSavebase64(responseId: Long, questionId: String, fileName: String, imageBase64: String): Boolean {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = Configs.getCRMCode()
        map["ResponseId"] = responseId.toString()
        map["QuestionId"] = questionId
        map["theFile"] = fileName
        // imageBase64 is placed in the form map as one value, so the whole file travels in a
        // single call.
        map["filecode"] = imageBase64

        val callResult = getTreeMap("CampaingFormFileSavebase64", map)

        if (callResult == null) {
            throw NullPointerException()
        } else if (callResult.size != 0) {
            return "1" == ParseObjectCrm.parseObjectCrm("CampaingFormFileSavebase64Result", callResult[0])
        }
        return false
    }

    @Throws(Exception::class)
    fun campaingFormSaveEnd(formId: Long, responseId: Long): Boolean {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = Configs.getCRMCode()
        map["FormId"] = formId.toString()
        map["lareponse"] = responseId.toString()

        // Whatever the server returns is discarded, so this reports true whenever callApi does not
        // throw.
        callApi<Any>("CampaingFormSaveEnd", map, object : TypeToken<Any>() {})
        return true
    }

    @Throws(Exception::class)
    fun campaingFormValidate(formId: Long, responseId: String, userId: String, comment: String, isValidate: Boolean): Boolean {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = Configs.getCRMCode()
        map["FormId"] = formId.toString()
        map["ResponseId"] = responseId
        map["Annuaireid"] = userId
        map["lecomment"] = comment
        // isValidate is sent as the literal text "true" or "false".
        map["validate"] = if (isValidate) "true" else "false"

        // The reply is ignored; any failure reaches the caller only as an exception from callApi.
        callApi<Any>("CampaingFormValidate", map, object : TypeToken<Any>() {})
        return true
    }

    @Throws(Exception::class)
    fun getCampaingComplianceFill(projectId: String, structId: Long): List<LQQuestionItem>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = Configs.getCRMCode()
        map["projetid"] = projectId
        map["itemid"] = structId.toString()

        return callApi("CampaingFormQuestionComplianceFill", map, object : TypeToken<List<LQQuestionItem>>() {})
    }

    @Throws(Exception::class)
    fun getCampaingResponseListQuestionCompliance(responseId: String): List<LQQuestionItem>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = Configs.getCRMCode()
        map["ResponseId"] = responseId

        return callApi("CampaingResponseListQuestionCompliance", map, object : TypeToken<List<LQQuestionItem>>() {})
    }

    @Throws(Exception::class)
    fun getCampaingFormQuestionDateList(userId: String) {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = Configs.getCRMCode()
        map["annuaireid"] = userId

        val callResult = getTreeMap("CampaingFormQuestionDateList", map)

        if (callResult == null) {
            throw NullPointerException()
        }

        if (callResult.isNotEmpty()) {
            for (i in 0..callResult.size - 1) {
                val obj = callResult[i]

                // A missing key falls back to 0 or "0"; a key whose value is not numeric makes
                // toLong or toInt throw and stops the loop, leaving the rows already added in the
                // table.
                val certiFormId = (if (obj.containsKey("CertiFormId")) ParseObjectCrm.parseObjectCrm("CertiFormId", obj).toLong() else 0L)
                val certiFormQuestId = (if (obj.containsKey("CertiFormQuestId")) ParseObjectCrm.parseObjectCrm("CertiFormQuestId", obj) else "0")
                val questionNbYear = (if (obj.containsKey("QuestionNbYear")) ParseObjectCrm.parseObjectCrm("QuestionNbYear", obj).toInt() else 0)
                val questionYearBegin = (if (obj.containsKey("QuestionYearBegin")) ParseObjectCrm.parseObjectCrm("QuestionYearBegin", obj) else "0")

                // Each row is added as it is parsed, so a failure partway leaves a partial list
                // stored.
                CertificateCDDateListTableAdapter.getInstance(IApplication.mInstance as Context).add(
                        certiFormId,
                        certiFormQuestId,
                        questionNbYear,
                        questionYearBegin
                )
            }
        }
    }

    @Throws(Exception::class)
    fun getCampaingFormQuestionDateFill(projectId: String, savedFormId: Long, structId: Long) {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = Configs.getCRMCode()
        map["projetid"] = projectId
        map["itemid"] = structId.toString()

        val callResult = callApi<List<CDQuestionItem>?>("CampaingFormQuestionDateFill", map, object : TypeToken<List<CDQuestionItem>>() {})

        if (callResult == null) {
            throw NullPointerException()
        }

        // Only the first returned item is stored; the remaining items are dropped.
        if (callResult.isNotEmpty()) {
            val tmpItem = callResult[0]
            // The item is stored under its own questionId and the caller's savedFormId, not the
            // structId that was sent.
            CertificateCDQuestionItemTableAdapter.getInstance(mContext).add(tmpItem, tmpItem.questionId, savedFormId)
        }
    }

    @Throws(Exception::class)
    fun getCampaingResponseListQuestionDate(projectId: String, savedFormId: Long, responseId: String) {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = Configs.getCRMCode()
        map["projetid"] = projectId
        map["ResponseId"] = responseId

        val callResult = callApi<List<CDQuestionItem>?>("CampaingResponseListQuestionDate", map, object : TypeToken<List<CDQuestionItem>>() {})

        if (callResult == null) {
            throw NullPointerException()
        }

        if (callResult.isNotEmpty()) {
            val tmpItem = callResult[0]
            // This stores the first item as the fill call above does, keyed on the saved form
            // rather than on responseId.
            CertificateCDQuestionItemTableAdapter.getInstance(mContext).add(tmpItem, tmpItem.questionId, savedFormId)
        }
    }

    @Throws(Exception::class)
    fun campaingFormQuestionDateSave(responseId: String, questionId: String, val0: Int, val1: Int, val2: Int, val3: Int): Boolean {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = Configs.getCRMCode()
        map["ResponseId"] = responseId
        map["questionid"] = questionId
        // The four values are sent as year0 to year3 in the order given.
        map["year0"] = val0.toString()
        map["year1"] = val1.toString()
        map["year2"] = val2.toString()
        map["year3"] = val3.toString()

        val callResult = getTreeMap("CampaingFormQuestionDateSave", map)

        if (callResult == null) {
            throw NullPointerException()
        } else if (callResult.size != 0) {
            return "1" == ParseObjectCrm.parseObjectCrm("CampaingFormQuestionDateSaveResult", callResult[0])
        }
        return false
    }

    @Throws(Exception::class)
    fun loginFournisseur(email: String, password: String): Long? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = Configs.getCRMCode()
        map["email"] = email
        map["pwd"] = password
        // "AD" is the fixed device type this client sends.
        map["devicetype"] = "AD"
        val pushManager = UAirship.shared().getPushManager()
        // The push channel id is required; without one the login fails before any request is sent,
        // and that failure is not turned into the network message.
        val pushId = pushManager.getChannelId()
        if (pushId == null) {
            throw NullPointerException()
        }
        map["deviceid"] = pushId

        // This call sits outside the try, so failures from it reach the caller unchanged.
        val callResult = getTreeMap("CRMFournisseurConnexion", map)

        try {
            if (callResult == null) {
                throw NullPointerException()
            }
            // Index 0 is read outside any size check, so an empty reply throws
            // IndexOutOfBoundsException here, which the catch below turns into the network error
            // message.
            val obj = callResult[0]
            val myId: Long = if (obj.containsKey("FcontactId")) ParseObjectCrm.parseObjectCrm("FcontactId", obj).toLong() else 0
            val name = if (obj.containsKey("ContactName")) ParseObjectCrm.parseObjectCrm("ContactName", obj) else ""
            val email = if (obj.containsKey("ContactMail")) ParseObjectCrm.parseObjectCrm("ContactMail", obj) else ""

            // User data is saved only for a non-zero id, and 0 is still returned so the caller can
            // tell the login was rejected.
            if (myId != 0L) {
                CRMFournisseurSharedPrefs.getInstance().saveUserData(myId, name, email)
            }

            return myId
        } catch (e: Exception) {
            // ApiException passes through as is; every other failure, including the null and index
            // errors above, is shown as the translated network error.
            if (e !is ApiException) {
                val errorMessage = TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").value
                throw Exception(errorMessage)
            } else {
                throw e
            }
        }
    }

    @Throws(Exception::class)
    fun verifyFournisseur(userId: Long): Long? {
        // Set only when the server returned no supplier, so that message is not replaced by the network one
        var errorMessage: String? = null

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = Configs.getCRMCode()
        map["lid"] = userId.toString()
        val pushManager = UAirship.shared().getPushManager()
        // As in login, a missing channel id throws before the request and outside the try.
        val pushId = pushManager.getChannelId()
        if (pushId == null) {
            throw NullPointerException()
        }
        map["deviceid"] = pushId

        try {
            val callResult = getTreeMap("CRMFournisseurVerify", map)

            if (callResult == null) {
                // A null reply is treated as a network failure, because errorMessage is still null
                // when the catch runs.
                throw NullPointerException()
            } else if (callResult.size == 0) {
                errorMessage = TranslationsDataHelper.getInstance(mContext).getTranslation("wrong_connect", "Wrong username or password").value
                throw Exception(errorMessage)
            } else {
                // The key here is FContactId with a capital C, unlike FcontactId read by the login
                // call; a value that does not parse as a Long falls through to the network
                // message.
                return ParseObjectCrm.parseObjectCrm("FContactId", callResult[0]).toLong()
            }
        } catch (e: Exception) {
            if (e !is ApiException) {
                // errorMessage is set only in the empty reply branch, so that text is kept and
                // every other failure gets the network text.
                throw Exception(errorMessage ?: TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").value)
            } else {
                throw e
            }
        }
    }



    /**
     * Mot de passe oublié
     * @param email
     * @return
     */
    fun forgotPasswordFournisseur(email: String) : Boolean
    {
        val postVars = HashMap<String, String>()
        postVars.put("appcode", SessionManager(mContext).appCode)
        postVars.put("crmcode", Configs.getCRMCode())
        postVars.put("email", email)
        postVars.put("langue", SessionManager(mContext).language)
        try {
            val items = getTreeMap("CRMFournisseurGetPassword", postVars)
            // An empty result is reported with the "wrong_connect" text, but the catch below turns
            // it into the network error because it is not an ApiException.
            if(items!!.size > 0)
            {
                // Only the exact string "1" counts as success; any other value returns false.
                return "1".equals(ParseObjectCrm.parseObjectCrm("CRMFournisseurGetPasswordResult", items[0]))
            }
            else
                throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("wrong_connect", "Wrong username or password").value)
        }
        catch (e : Exception)
        {
            // Errors already raised as ApiException pass through unchanged. Anything else,
            // including the "wrong_connect" exception thrown just above and a null item list, is
            // replaced by the translated network error.
            if(e !is ApiException) {
                throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").value)
            }
            else
                throw e
        }
    }

    /**
     * Liste des ouvrages
     * @param userId
     * @return
     */

    fun getFournisseurOvourages(userId: Long) : ArrayList<FournisseurOvourage>
    {
        val postVars = HashMap<String, String>()
        postVars.put("appcode", SessionManager(mContext).appCode)
        postVars.put("crmcode", Configs.getCRMCode())
        postVars.put("fcontactid", userId.toString())
        try {
            val items = getTreeMap("CRMFournisseurOuvrageList", postVars)
            val res = ArrayList<FournisseurOvourage>()
            val ovouragesMap = LinkedHashMap<Long, FournisseurOvourage>()

            for (i in 0..items!!.size - 1) {
                val linkedTreeMap = items[i]

                val ovourage = FournisseurOvourage()
                // form item
                val formItem = CommonObject()
                // struct item
                val structItem = CommonObject()
                // A missing key falls back to 0 or an empty name rather than failing. A present
                // but non-numeric value throws from toLong and surfaces as a connection error.
                ovourage.id = if(linkedTreeMap.containsKey("OuvrageId")) ParseObjectCrm.parseObjectCrm("OuvrageId", linkedTreeMap).toLong() else 0
                ovourage.name = if(linkedTreeMap.containsKey("OuvrageName")) ParseObjectCrm.parseObjectCrm("OuvrageName", linkedTreeMap) else ""
                // Missing structure or form fields default to the string "0", not empty, so both
                // halves of every pair are always filled.
                structItem.key = if(linkedTreeMap.containsKey("StructItemId")) ParseObjectCrm.parseObjectCrm("StructItemId", linkedTreeMap) else "0"
                structItem.value = if(linkedTreeMap.containsKey("StructItemName")) ParseObjectCrm.parseObjectCrm("StructItemName", linkedTreeMap) else "0"
                formItem.key = if(linkedTreeMap.containsKey("OuvrageFormId")) ParseObjectCrm.parseObjectCrm("OuvrageFormId", linkedTreeMap) else "0"
                formItem.value = if(linkedTreeMap.containsKey("OuvrageFormTitle")) ParseObjectCrm.parseObjectCrm("OuvrageFormTitle", linkedTreeMap) else "0"

                // Rows arrive flattened, one per structure item and form pair, so an ouvrage id
                // seen before only gains another pair. The first row for an id creates the entry,
                // which keeps the server's order in res. Rows without OuvrageId all share id 0 and
                // merge into one entry.
                if(ovouragesMap.containsKey(ovourage.id)) {
                    ovouragesMap[ovourage.id]!!.items.add(SerializablePair(structItem, formItem))
                }
                else
                {
                    ovourage.items.add(SerializablePair(structItem, formItem))
                    res.add(ovourage)
                    ovouragesMap.put(ovourage.id, ovourage)
                }
            }
            return res
        }
        catch (e : Exception)
        {
            if(e !is ApiException) {
                throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").value)
            }
            else
                throw e
        }
    }

    /**
     * Liste des projets fournisseur
     * @param userId
     * @return
     */

    fun getFournisseurProjects(userId : Long) : ArrayList<FournisseurProject>?
    {
        val postVars = HashMap<String, String>()
        postVars.put("appcode", SessionManager(mContext).appCode)
        postVars.put("crmcode", Configs.getCRMCode())
        postVars.put("fcontactid",  userId.toString())
        try {
            return callApi("CRMFournisseurProjectList", postVars, object : TypeToken<ArrayList<FournisseurProject>>() {

            })
        }
        catch (e : Exception)
        {
            // Every failure here, of any type, becomes the generic network error, unlike the
            // methods that let ApiException through.
            throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").value)
        }
    }

    /**
     * Liste des documents projet
     * @param userId
     * @return
     */

    fun getFournisseurProjectDocs(userId : Long) : ArrayList<FournisseurProjectDoc>?
    {
        val postVars = HashMap<String, String>()
        postVars.put("appcode", SessionManager(mContext).appCode)
        postVars.put("crmcode", Configs.getCRMCode())
        postVars.put("fcontactid",  userId.toString())
        try {
            return callApi("CRMFournisseurProjectDocList", postVars, object : TypeToken<ArrayList<FournisseurProjectDoc>>() {

            })
        }
        catch (e : Exception)
        {
            // Every failure here, of any type, becomes the generic network error.
            throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").value)
        }
    }

    /**
     * Envoie d'une demande fournisseur
     * @param userId
     * @param projectId
     * @param structId
     * @param formId
     * @param comment
     * @return
     */

    fun fournisseurSendRequest(userId: Long, projectId: Long, structId: String, formId: String, comment: String) : Long?
    {
        val postVars = HashMap<String, String>()
        postVars.put("appcode", SessionManager(mContext).appCode)
        postVars.put("crmcode", Configs.getCRMCode())
        postVars.put("fcontactid", userId.toString())
        postVars.put("ouvrageid", projectId.toString())
        postVars.put("ItemId", structId)
        postVars.put("FormId", formId)
        postVars.put("comment", comment)
        postVars.put("langue", SessionManager(mContext).language)

        try {
            val items = getTreeMap("CRMFournisseurSendRequest", postVars)
            if(items!!.size > 0) {
                // The result field must parse as a Long, or the NumberFormatException is reported
                // as a network error.
                return ParseObjectCrm.parseObjectCrm("CRMFournisseurSendRequestResult", items[0]).toLong()
            }
            else
                throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("wrong_connect", "Wrong username or password").value)
        }
        catch (e : Exception)
        {
            if(e !is ApiException) {
                throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").value)
            }
            else
                throw e
        }
    }

    /**
     * Envoie d'un document fournisseur
     * @param userId
     * @param docId
     * @param name
     * @param date
     * @param city
     * @param signate
     * @return
     */

    fun fournisseurSendDoc(userId: Long, docId: Long, name: String, date : Long, city: String, signate: File) : Long?
    {
        // time zone offset written as +hh:mm
        var ladate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(Date(date)).replace("GMT", "")
        // Turns the trailing "+hhmm" offset from the Z pattern into "+hh:mm" by inserting a colon
        // before the last two characters, e.g. "2021-03-04T10:20:30+0100" becomes
        // "2021-03-04T10:20:30+01:00". This relies on the offset always ending the string with
        // exactly four digits.
        ladate = ladate!!.substring(0, ladate!!.length - 2) + ":" + ladate!!.substring(ladate!!.length - 2);

        val postVars = HashMap<String, String>()
        postVars.put("appcode", SessionManager(mContext).appCode)
        postVars.put("crmcode", Configs.getCRMCode())
        postVars.put("fcontactid", userId.toString())
        postVars.put("docid", docId.toString())
        postVars.put("name", name)
        postVars.put("ladate", ladate)
        postVars.put("city", city)
        postVars.put("Typedevice", "AD")
        // This throws if the push channel id is not yet assigned. Because it runs before the try
        // block, that failure reaches the caller untranslated.
        postVars.put("Deviceid", UAirship.shared().pushManager.channelId!!)

        // Only the file name is sent here; the image content goes in lasignbase64.
        postVars.put("lasign", signate.name)
        // gestion de lasignbase64
        Utils.resizeTourneeImage(mContext, signate)

        // récupère le base64
        val imgbase64 = CreateBase64FromFile.getBase64FromFile(signate)
        // The file is resized in place before encoding, so the encoded data reflects the resized
        // image, and the file on disk stays altered after the call.
        postVars.put("lasignbase64", imgbase64)

        try {
            val items = getTreeMap("CRMFournisseurSendDoc", postVars)
            if(items!!.size > 0) {
                // The returned id is read from the "ok" field of the first row.
                return ParseObjectCrm.parseObjectCrm("ok", items[0]).toLong()
            }
            else
                throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("wrong_connect", "Wrong username or password").value)
        }
        catch (e : Exception)
        {
            if(e !is ApiException) {
                throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").value)
            }
            else
                throw e
        }
    }

    /**
     * Les ouvrages
     * @return
     */

    fun getOvourageList(userId: String) : ArrayList<Ovourage>?
    {
        val postVars = HashMap<String, String>()
        postVars["appcode"] = SessionManager(mContext).appCode
        // These ouvrage calls take the CRM code from SharedPreferenceHelper, while the fournisseur
        // calls use Configs.getCRMCode().
        postVars["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        postVars["annuaireid"] = userId
        // Nothing is caught here, so any exception from callApi reaches the caller as raised.
        return callApi("OuvrageGetOuvrageList", postVars, object : TypeToken<ArrayList<Ovourage>>() {

        })
    }

    /**
     * Les types d'ouvrages
     * @return
     */

    fun getOvourageTypeList(userId: String) : ArrayList<MenuItem>?
    {
        val postVars = HashMap<String, String>()
        postVars["appcode"] = SessionManager(mContext).appCode
        postVars["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        postVars["annuaireid"] = userId
        return callApi("OuvrageGetOuvrageTypeList", postVars, object : TypeToken<ArrayList<MenuItem>>() {

        })
    }

    /**
     * Les droits d'ouvrages
     * @param userId
     * @return
     */

    fun getOvouragePointageRight(userId: String) : ArrayList<Long>?
    {
        val postVars = HashMap<String, String>()
        postVars["appcode"] = SessionManager(mContext).appCode
        postVars["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        postVars["annuaireid"] = userId
        // There is no try block, so a null list fails at the !! with a NullPointerException
        // instead of the translated error.
        val listTree = getTreeMap("OuvrageGetOuvragePointageRight", postVars)
        val ids = ArrayList<Long>()
        for(item in listTree!!)
        {
            // Rows without OuvrageId are skipped, so the result can be shorter than the server
            // list.
            if(item.containsKey("OuvrageId"))
            {
                ids.add(ParseObjectCrm.parseObjectCrm("OuvrageId", item).toLong())
            }
        }
        return ids
    }

    /**
     * Les formulaires d'ouvrages
     * @param userId
     * @return
     */

    fun getOvourageFormList(userId: String) : ArrayList<Form>?
    {
        val postVars = HashMap<String, String>()
        postVars["appcode"] = SessionManager(mContext).appCode
        postVars["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        postVars["annuaireid"] = userId
        return callApi("OuvrageGetFormList", postVars, object : TypeToken<ArrayList<Form>>() {

        })
    }

    /**
     * Les sections dynamique d'ouvrages
     * @param userId
     * @return
     */

    fun getOvourageDynamicSectionList(userId: String) : ArrayList<MenuItem>?
    {
        val postVars = HashMap<String, String>()
        postVars["appcode"] = SessionManager(mContext).appCode
        postVars["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        postVars["annuaireid"] = userId
        return callApi("OuvrageGetDynamicSection", postVars, object : TypeToken<ArrayList<MenuItem>>() {

        })
    }

    /**
     * Forms to process for the given user. Every call in this class sends appcode and crmcode; the
     * !! on appCode throws if no app code is stored in the session.
     */
    @Throws(Exception::class)
    fun getOvourageFormListToTrait(userId: String): ArrayList<Form>? {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        parm["annuaireid"] = userId

        return callApi<ArrayList<Form>>("OuvrageGetFormToTrait", parm, TypeToken.getParameterized(ArrayList::class.java, Form::class.java))
    }

    @Throws(Exception::class)
    fun getOvourageTaskList(userId: String, ovourageId: Long): ArrayList<Task>? {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        parm["ouvrageid"] = ovourageId.toString()
        parm["annuaireid"] = userId

        return callApi<ArrayList<Task>>("CRMGetTasksByOuvrage", parm, TypeToken.getParameterized(ArrayList::class.java, Task::class.java))
    }



    @Throws(Exception::class)
    fun getOvourageFormListToValidate(userId: String): ArrayList<Form>? {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        parm["annuaireid"] = userId

        return callApi<ArrayList<Form>>("OuvrageGetFormToValidate", parm, TypeToken.getParameterized(ArrayList::class.java, Form::class.java))
    }

    @Throws(Exception::class)
    fun ouvrageGetTeamSignList(userId: String): ArrayList<Contact>? {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        parm["annuaireid"] = userId

        return callApi<ArrayList<Contact>>("OuvrageGetTeamSignList", parm, TypeToken.getParameterized(ArrayList::class.java, Contact::class.java))
    }

    @Throws(Exception::class)
    fun getOvourageFormTraitListToValidate(userId: String): ArrayList<Form>? {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        parm["annuaireid"] = userId

        return callApi<ArrayList<Form>>("OuvrageGetTraitementToValidate", parm, TypeToken.getParameterized(ArrayList::class.java, Form::class.java))
    }

    @Throws(Exception::class)
    fun ouvrageGetSignList(responseId: String): ArrayList<Sign>? {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        parm["responseid"] = responseId

        val signs: ArrayList<Sign>? = callApi<ArrayList<Sign>>("OuvrageGetSignList", parm, TypeToken.getParameterized(ArrayList::class.java, Sign::class.java))
        // Sorting is skipped for null and single-element lists; the order comes from
        // SignSortComparator.
        if (signs != null) {
            if (signs.size > 1) {
                signs.sortWith(SignSortComparator())
            }
        }
        return signs
    }

    @Throws(Exception::class)
    fun ouvrageGetTeamSignInsertContact(userId: String, responseId: String) {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        parm["contactid"] = userId
        parm["responseid"] = responseId
        callJson("OuvrageGetTeamSignInsertContact", parm)
    }

    @Throws(Exception::class)
    fun ouvrageGetTeamSignInsertUser(userId: String, responseId: String) {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        parm["annuaireid"] = userId
        parm["responseid"] = responseId
        callJson("OuvrageGetTeamSignInsertUser", parm)
    }

    @Throws(Exception::class)
    fun ouvrageGetTeamSignRemove(signId: String) {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        parm["signid"] = signId
        callJson("OuvrageGetTeamSignRemove", parm)
    }

    @Throws(Exception::class)
    fun ouvrageVerifyFormCode(responseId: String, signId: String, smsCode: String): Boolean {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        parm["responseid"] = responseId
        parm["signid"] = signId
        parm["thecode"] = smsCode
        val resp: List<CRMResponse>? = callApi<List<CRMResponse>>("OuvrageVerifyFormCode", parm, TypeToken.getParameterized(ArrayList::class.java, CRMResponse::class.java))
        // isNullOrEmpty smart-casts resp to non-null, which makes the index below safe.
        if (resp.isNullOrEmpty()) {
            return false
        }

        // Only the exact string "False" counts as a failed check; any other value, including null
        // or "false" in lower case, is treated as verified. A null or empty response returns
        // false.
        return resp[0].stringBoolean != "False"
    }

    @Throws(Exception::class)
    fun ouvrageGetTeamSignRemoveAll(responseId: String) {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        parm["responseid"] = responseId
        callJson("OuvrageGetTeamSignRemoveAll", parm)
    }

    @Throws(Exception::class)
    fun ouvrageFormSaveSign(signId: String, responseId: String, signate: File): Int {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        // Unlike the other calls, the CRM code comes from Configs here rather than from
        // SharedPreferenceHelper, so the two sources must agree for the saved signature to land on
        // the same CRM.
        val crmCode = Configs.getCRMCode()
        parm["crmcode"] = crmCode
        // Key is "ResponseId" with capitals, while every other call sends "responseid"; keep the
        // casing the endpoint expects.
        parm["ResponseId"] = responseId
        parm["signid"] = signId
        parm["devicetype"] = "AD"
        // A fresh random id is sent on every save, so repeated saves of one signature never share
        // a device id.
        parm["deviceid"] = UUID.randomUUID().toString()
        parm["theFile"] = signate.name

        // Shrinks the image file in place before encoding, so the base64 sent is taken from the
        // resized file rather than the original bytes.
        Utils.resizeTourneeImage(mContext, signate)
        val base64 = CreateBase64FromFile.getBase64FromFile(signate)

        parm["thefilebase64"] = base64

        val resp: List<CRMResponse>? = callApi<List<CRMResponse>>("OuvrageFormSaveSign", parm, TypeToken.getParameterized(ArrayList::class.java, CRMResponse::class.java))
        if (resp.isNullOrEmpty()) {
            return 0
        }
        // Returns the intValue of the first response row; an empty or null response gives 0, so
        // callers cannot tell a failed call from a server value of 0.
        return resp[0].intValue

    }

    @Throws(Exception::class)
    fun getOvourageFounisseurList(userId: String): ArrayList<Fournisseur>? {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        parm["annuaireid"] = userId

        return callApi<ArrayList<Fournisseur>>("OuvrageGetFournisseurList", parm, TypeToken.getParameterized(ArrayList::class.java, Fournisseur::class.java))
    }

    @Throws(Exception::class)
    fun getOvourageThemeOvourageList(userId: String): ArrayList<Fournisseur>? {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        // The key here is "annuaire" rather than "annuaireid" as in the other calls, so the user
        // id is sent under that name.
        parm["annuaire"] = userId

        return callApi<ArrayList<Fournisseur>>("OuvrageGetThemeListOuvrage", parm, TypeToken.getParameterized(ArrayList::class.java, Fournisseur::class.java))
    }

    @Throws(Exception::class)
    fun getOuvorageFormQuestion(userId: String): ArrayList<FormQuestion>? {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        parm["annuaireid"] = userId

        return callApi<ArrayList<FormQuestion>>("OuvrageFormQuestion", parm, TypeToken.getParameterized(ArrayList::class.java, FormQuestion::class.java))
    }

    @Throws(Exception::class)
    fun getOvourageFormQuestionItem(userId: String): ArrayList<FormQuestionItem>? {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        parm["annuaireid"] = userId

        return callApi<ArrayList<FormQuestionItem>>("OuvrageFormQuestionItem", parm, TypeToken.getParameterized(ArrayList::class.java, FormQuestionItem::class.java))
    }

    @Throws(Exception::class)
    fun getOvourageFormQuestionLinkedItem(userId: String): ArrayList<Pair<String, String>> {
        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        parm["annuaireid"] = userId

        // A null result from getTreeMap is turned into an exception, while an empty list returns
        // an empty result; callers see the two cases differently.
        val resp: List<LinkedTreeMap<String, Any>> = getTreeMap("OuvrageFormQuestionLinkedItem", parm) ?: throw NullPointerException()

        if (resp.isEmpty()) {
            return arrayListOf()
        }

        val list = ArrayList<Pair<String, String>>()
        for (i in resp.indices) {

            val linkedTreeMap = resp[i]
            var formQuestionId = "0"
            // The cast to Map is needed so containsKey resolves on the map interface; a missing
            // key leaves the id as "0" rather than failing.
            if ((linkedTreeMap as Map<String,Any>).containsKey("OuvrageFormQuestId")) {
                formQuestionId = ParseObjectCrm.parseObjectCrm("OuvrageFormQuestId", linkedTreeMap)
            }
            var formQuestionItemId = "0"
            if (linkedTreeMap.containsKey("OuvrageFormQItemId")) {
                formQuestionItemId = ParseObjectCrm.parseObjectCrm("OuvrageFormQItemId", linkedTreeMap)
            }

            // Each pair holds (question id, item id) in that order, with "0" standing for an
            // absent field.
            val formQuestionLinkedItem = Pair<String, String>(formQuestionId, formQuestionItemId)

           list.add(formQuestionLinkedItem)
        }

        return list
    }

    @Throws(Exception::class)
    fun getOvourageStructure(userId: String): ArrayList<OvourageStructure>? {

        val parm = hashMapOf<String, String>()
        val appCode: String = SessionManager(mContext).appCode!!
        parm["appcode"] = appCode
        val crmCode = SharedPreferenceHelper.getInstance(mContext).crmCode
        parm["crmcode"] = crmCode
        parm["annuaireid"] = userId

        return callApi<ArrayList<OvourageStructure>>("OuvrageGetStructureList", parm, TypeToken.getParameterized(ArrayList::class.java, OvourageStructure::class.java))
    }


    // ----- Ouvrage Request ----- //
    @Throws(Exception::class)
    fun getOvourageRequest(userId: String): ArrayList<OvourageRequest>? {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("OuvrageGetRequestList", params, object : TypeToken<ArrayList<OvourageRequest>>() {})
    }

    // ----- Ouvrage Zone ----- //
    @Throws(Exception::class)
    fun getOvourageZone(userId: String): ArrayList<OvourageZone>? {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("OuvrageGetZoneList", params, object : TypeToken<ArrayList<OvourageZone>>() {})
    }

    // ----- Ouvrage Document ----- //
    @Throws(Exception::class)
    fun getOvourageDoc(userId: String): ArrayList<OvourageDoc>? {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("OuvrageGetPDFList", params, object : TypeToken<ArrayList<OvourageDoc>>() {})
    }

    // ----- Validation Request ----- //
    @Throws(Exception::class)
    fun validateRequest(userId: String, requestId: Long, status: Int, comment: String) {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["requestid"] = requestId.toString()
        params["statut"] = status.toString()
        params["comment"] = comment
        // No result is read here; only a failure, raised as an exception, tells the caller
        // anything.
        callJson("OuvrageRequestValidate", params)
    }

    // ----- Ajout Ouvrage Request ----- //
    @Throws(Exception::class)
    fun addOvourageRequest(data: OvourageRequest, userId: String): Long {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        // This request uses "annuaireId", while the other calls send "annuaireid" or "Annuaireid".
        // The casing differs per endpoint.
        params["annuaireId"] = userId
        params["ouvrageid"] = data.ovourageId.toString()
        params["FormId"] = data.formId.toString()
        params["ItemId"] = data.structItemId.toString()
        params["fournisseurid"] = data.fournisseurId.toString()
        params["comment"] = data.requestComment.toString()
        // The language comes from the application instance rather than mContext.
        params["langue"] = SessionManager(IApplication.mInstance).language
        // An empty result maps to 0, so callers get 0 rather than an exception when the service
        // returns nothing. A null result still throws from the !! assertion.
        val listObject = getTreeMap("OuvrageSendRequest", params)!!
        return if (listObject.isEmpty()) {
            0
        } else ParseObjectCrm.parseObjectCrm("OuvrageSendRequestResult", listObject[0]).toLong()
    }

    // ----- Ajout Ouvrage Zone ----- //
    @Throws(Exception::class)
    fun addOvourageZone(data: OvourageZone, userId: String): OvourageZone {
        var beginDate: String
        var endDate: String
        var capturedIncorrectImage = ""

        // The "Z" pattern yields an offset like "+0200", so the last two characters are minutes.
        // Splitting them off with a colon gives "+02:00", e.g. "2024-03-05T14:30:00+0200" becomes
        // "2024-03-05T14:30:00+02:00". This relies on the offset always ending the string.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        run {
            var tmpDate = simpleDateFormat.format(Date(data.beginDate))
            // Any "GMT" text is stripped before the colon is inserted, so the offset stays the
            // only trailing part.
            tmpDate = tmpDate.replace("GMT", "")
            beginDate = tmpDate.substring(0, tmpDate.length - 2) + ":" + tmpDate.substring(tmpDate.length - 2)
        }
        run {
            var tmpDate = simpleDateFormat.format(Date(data.endDate))
            tmpDate = tmpDate.replace("GMT", "")
            endDate = tmpDate.substring(0, tmpDate.length - 2) + ":" + tmpDate.substring(tmpDate.length - 2)
        }
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["Annuaireid"] = userId
        params["StructItemId"] = data.structItemId.toString()
        params["zonename"] = data.name
        params["zonebegindate"] = beginDate
        params["zoneenddate"] = endDate
        params["zonecomment"] = data.comment
        // Without a picture, both file fields are still sent as empty strings so the request
        // always carries the same keys.
        if (TextUtils.isEmpty(data.picture)) {
            params["theFile"] = ""
            params["filecode"] = ""
        } else {
            val file = File(data.picture)
            // A path that no longer points to a file is treated like no picture, so empty fields
            // are sent instead of failing.
            if (file.exists()) {
                capturedIncorrectImage = file.name
                params["theFile"] = capturedIncorrectImage
                // The whole file is Base64-encoded into the request body, so its size grows with
                // the image.
                val code = CreateBase64FromFile.getBase64FromFile(file)
                params["filecode"] = code
            } else {
                params["theFile"] = ""
                params["filecode"] = ""
            }
        }
        val listObject = callApi<List<OvourageZone>?>("OuvrageZoneSave", params, object : TypeToken<ArrayList<OvourageZone>>() {})
        // The saved zone is taken as the first element. A null or empty response throws, which the
        // @Throws contract passes on to the caller.
        return listObject!![0]
    }

    // ----- Ajout Ouvrage Document ----- //
    @Throws(Exception::class)
    fun addOvourageDoc(data: OvourageDoc, userId: String): Long {
        var dateBeginFormated: String
        var dateEndFormated: String
        // Same offset rewrite as in addOvourageZone: "+0100" becomes "+01:00".
        // Date(data.dateBegin) treats the value as epoch milliseconds in the device's default time
        // zone.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        run {
            var tmpDate = simpleDateFormat.format(Date(data.dateBegin))
            tmpDate = tmpDate.replace("GMT", "")
            dateBeginFormated = tmpDate.substring(0, tmpDate.length - 2) + ":" + tmpDate.substring(tmpDate.length - 2)
        }

        run {
            var tmpDate = simpleDateFormat.format(Date(data.dateEnd))
            tmpDate = tmpDate.replace("GMT", "")
            dateEndFormated = tmpDate.substring(0, tmpDate.length - 2) + ":" + tmpDate.substring(tmpDate.length - 2)
        }
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["Annuaireid"] = userId
        params["FormId"] = data.formId.toString()
        params["fournisseurid"] = data.fournisseurId.toString()
        params["zoneid"] = data.zoneId.toString()
        params["formbegindate"] = dateBeginFormated
        params["formenddate"] = dateEndFormated
        val listObject = getTreeMap("OuvrageFormSave", params)
        // No empty check is made here, unlike addOvourageRequest. An empty or null list throws
        // instead of returning 0.
        return ParseObjectCrm.parseObjectCrm("OuvrageFormSaveResult", listObject!![0]).toLong()
    }

    @Throws(Exception::class)
    fun addOvourageDoc2(data: OvourageDoc, userId: String): Long {
        var dateBeginFormated: String
        var dateEndFormated: String
        // Same date handling as addOvourageDoc. This variant posts to OuvrageFormDocSave and sends
        // the zone id under "itemid" instead of "zoneid".
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        run {
            var tmpDate = simpleDateFormat.format(Date(data.dateBegin))
            tmpDate = tmpDate.replace("GMT", "")
            dateBeginFormated = tmpDate.substring(0, tmpDate.length - 2) + ":" + tmpDate.substring(tmpDate.length - 2)
        }

        run {
            var tmpDate = simpleDateFormat.format(Date(data.dateEnd))
            tmpDate = tmpDate.replace("GMT", "")
            dateEndFormated = tmpDate.substring(0, tmpDate.length - 2) + ":" + tmpDate.substring(tmpDate.length - 2)
        }
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["Annuaireid"] = userId
        params["FormId"] = data.formId.toString()
        params["fournisseurid"] = data.fournisseurId.toString()
        params["formbegindate"] = dateBeginFormated
        params["formenddate"] = dateEndFormated
        // zoneId goes out as "itemid" here, while addOvourageDoc sends the same field as "zoneid".
        params["itemid"] = data.zoneId.toString()
        val listObject = getTreeMap("OuvrageFormDocSave", params)
        // Same as addOvourageDoc: an empty or null response throws rather than yielding 0.
        return ParseObjectCrm.parseObjectCrm("OuvrageFormDocSaveResult", listObject!![0]).toLong()
    }

    // ----- Sauvegarde Ouvrage Formulaire ----- //
    @Throws(Exception::class)
    fun ovourageSaveForm(data: Form, userId: String?): Long {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        // A null userId is sent as an empty string, because the map holds only non-null values.
        params["Annuaireid"] = userId ?: ""
        params["FormId"] = data.id.toString()
        params["itemid"] = data.structId.toString()
        params["themeid"] = data.themeId.toString()
        val listObject = getTreeMap("OuvrageFormForm1Save", params)
        // Both a null and an empty response map to 0, so 0 means no response id was returned.
        return if (listObject != null && !listObject.isEmpty()) ParseObjectCrm.parseObjectCrm("responseid", listObject[0]).toLong() else 0
    }

    //---Sauvegarde Client Formulaire---//

    @Throws(Exception::class)
    fun clientFormSave(isTrait: Boolean, data: Form, userId: String?): Int {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        // A null userId is sent as an empty string for contactid.
        params["contactid"] = userId ?: ""
        // When isTrait is true, the already filled form's id (fillFormId) is sent in place of the
        // form definition id.
        params["FormId"] = if (isTrait) data.fillFormId.toString() else data.id.toString()
        params["projectid"] = data.projectId.toString()
        val list = callApi<ArrayList<CRMResponse>?>("CRMClientFormSave", params, object : TypeToken<ArrayList<CRMResponse>>() {})
        // The first CRMResponse's intValue is the result. A null or empty list gives 0.
        return if (list != null && !list.isEmpty()) list[0].intValue else 0
    }

    /**
     * Sends only the closing call for a client form response, identified by responseId.
     */
    fun clientFormSaveEnd(responseId: String) {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        // Every request starts with appcode and crmcode. A fresh SessionManager is built per call
        // to read the app code from mContext.
        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["responseid"] = responseId
        // The server's answer is not read, so this call gives the caller no sign of success or
        // failure.
        callJson("CRMClientFormSaveEnd", lParams)
    }

    /**
     * Saves a request for the given form and user. It returns the server's first int value, or 0
     * when the list is null or empty.
     */

    fun reathSaveRequest(data: Form, userId: String): Int {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["annuaireid"] = userId
        lParams["formid"] = data.id.toString()
        lParams["memberid"] = data.userId.toString()
        lParams["groupeid"] = data.projectId.toString()
        val listCRM = callApi<ArrayList<CRMResponse>?>(
            "DGReathSaveRequest", lParams,
            object : TypeToken<ArrayList<CRMResponse>?>() {}
        )
        // A null or empty list maps to 0, and only the first element's intValue is used. This
        // means 0 cannot be told apart from a server that really returned 0.
        if (listCRM != null && listCRM.isNotEmpty()) {
            return listCRM[0].intValue
        }

        return 0
    }


    fun reathSaveRequestEnd(responseId: String) {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        // The key here is spelled "reponseid", unlike "responseid" in clientFormSaveEnd. The
        // request carries the key exactly as written.
        lParams["reponseid"] = responseId
        callJson("DGReathSaveRequestEnd", lParams)
    }

    /**
     * Creates a response for form data.id in section data.sectionId and returns the new response
     * id parsed from the first result row.
     */

    fun ovourageSaveForm2(data: Form, userId: String?): Long {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        // A null userId is sent as an empty string, so the key is always present in the request.
        lParams["Annuaireid"] = userId?:""
        lParams["FormId"] = data.id.toString()
        lParams["sectionid"] = data.sectionId.toString()
        val listString = getTreeMap("OuvrageFormForm2Save", lParams)
        // Two failure paths: a null result from getTreeMap makes the !! throw, and an empty list
        // makes [0] throw. The same happens if the "responseid" value is not numeric when
        // converted with toLong. Callers get an exception, never a fallback id.
        return ParseObjectCrm.parseObjectCrm("responseid", listString!![0]).toLong()
    }

    fun ouvrageFormSaveEnd(responseId: Long = 0, userId: String) {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        // userId is accepted but never added to the params. Only the response id is sent, under
        // the key "lareponse". With the default argument, "0" is sent.
        lParams["lareponse"] = responseId.toString()
        callJson("OuvrageFormSaveEnd", lParams)
    }

    /**
     * Creates a child response linked to data.responseId through ResponsePereId, and returns its
     * id.
     */

    fun ovourageSaveFormTrait(
        data: Form,
        userId: String
    ): Long {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["Annuaireid"] = userId
        // projectId and responseId are assigned without toString(), so the map only accepts them
        // if Form declares them as String. FormId here is fillFormId, not id as in
        // ovourageSaveForm2.
        lParams["OuvrageId"] = data.projectId
        lParams["FormId"] = data.fillFormId.toString()
        lParams["ResponsePereId"] = data.responseId
        val listString = getTreeMap("OuvrageFormTraitSave", lParams)
        // Same contract as ovourageSaveForm2: it throws on a null or empty result or a non-numeric
        // value. The key read here is "ResponseId", while ovourageSaveForm2 reads "responseid", so
        // the two are not interchangeable.
        return ParseObjectCrm.parseObjectCrm("ResponseId", listString!![0]).toLong()
    }

    fun ouvrageFormTraitSaveEnd(responseId: Long = 0, userId: String) {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["Annuaireid"] = userId
        // Unlike ouvrageFormSaveEnd, this call also sends the user id under "Annuaireid", and it
        // targets the separate "OuvrageFormSaveEnd2" endpoint.
        lParams["lareponse"] = responseId.toString()
        callJson("OuvrageFormSaveEnd2", lParams)
    }

    /**
     * Saves a comment for one question of a response. It returns true only when the server replies
     * "1".
     */

    fun ouvrageFormCommentSave(
        responseId: Long,
        questionId: String, userId: String, comment: String, sectionId: Long
    ): Boolean {
         val lParams = HashMap<String, String>()

         val sessionManager = SessionManager(mContext)

         lParams["appcode"] = sessionManager.getAppCode()
         lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
         lParams["ResponseId"] = responseId.toString()
         lParams["QuestionId"] = questionId
         // ResponseQuestId is always sent empty. The key stays in the request even though no value
         // is passed in.
         lParams["ResponseQuestId"] = ""
         lParams["annuaireid"] = userId
         lParams["comment"] = comment
         lParams["questiongroupid"] = sectionId.toString()
         val listString = getTreeMap("OuvrageFormCommentSave", lParams)
         // A null result throws through the !!. An empty list yields false, and only the exact
         // string "1" counts as success. For example, "true" or " 1" both return false.
         return if (listString!!.isEmpty()) false else "1" == ParseObjectCrm.parseObjectCrm(
             "OuvrageFormCommentSaveResult",
             listString[0]
         )
     }

    fun ouvrageFormEquipementSave(
        responseId: Long,
        questionId: String,
        instanceId: String,
        sectionId: Long
    ) {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["ResponseId"] = responseId.toString()
        lParams["QuestionId"] = questionId
        lParams["instanceid"] = instanceId
        lParams["questiongroupid"] = sectionId.toString()
        // The result is discarded, so this method cannot report failure. Only an exception raised
        // inside getTreeMap reaches the caller.
        getTreeMap("OuvrageFormEquipementSave", lParams)
    }

    /**
     * Links contactId to a question. Success follows the same "1" rule as the comment save.
     */

    fun ouvrageFormContactSave(
        responseId: Long, questionId: String, contactId: String, sectionId: Long
    ): Boolean {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["ResponseId"] = responseId.toString()
        lParams["QuestionId"] = questionId
        lParams["contactid"] = contactId
        lParams["questiongroupid"] = sectionId.toString()
        val listString = getTreeMap("OuvrageFormContactSave", lParams)
        return if (listString!!.isEmpty()) false else "1" == ParseObjectCrm.parseObjectCrm(
            "OuvrageFormContactSaveResult",
            listString[0]
        )
    }




    fun ouvrageFormTextSave(
        responseId: Long,
        questionId: String, myResponse: String, sectionId: Long
    ): Boolean {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["ResponseId"] = responseId.toString()
        lParams["QuestionId"] = questionId
        lParams["MyResponse"] = myResponse
        lParams["questiongroupid"] = sectionId.toString()
        val listString = getTreeMap("OuvrageFormTextSave", lParams)
        return if (listString!!.isEmpty()) false else "1" == ParseObjectCrm.parseObjectCrm(
            "OuvrageFormTextSaveResult",
            listString[0]
        )
    }

    fun ouvrageFormIntegerSave(
        responseId: Long,
        questionId: String, myResponse: String, sectionId: Long
    ): Boolean {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["ResponseId"] = responseId.toString()
        lParams["QuestionId"] = questionId
        lParams["MyResponse"] = myResponse
        lParams["questiongroupid"] = sectionId.toString()
        val listString = getTreeMap("OuvrageFormIntegerSave", lParams)
        return if (listString!!.isEmpty()) false else "1" == ParseObjectCrm.parseObjectCrm(
            "OuvrageFormIntegerSaveResult",
            listString[0]
        )
    }

    fun ouvrageFormDecimalSave(
        responseId: Long,
        questionId: String, myResponse: String, sectionId: Long
    ) {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["ResponseId"] = responseId.toString()
        lParams["QuestionId"] = questionId
        lParams["MyResponse"] = myResponse
        lParams["questiongroupid"] = sectionId.toString()
        // Unlike the text, integer and date saves, the result is ignored and nothing is returned.
        getTreeMap("OuvrageFormDecimalSave", lParams)
    }


    fun ouvrageFormLocationSave(
        responseId: Long, questionId: String,
        latitude: Double, longitude: Double, sectionId: Long
    ): Boolean {
        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["ResponseId"] = responseId.toString()
        lParams["QuestionId"] = questionId
        // Double.toString uses a '.' decimal separator regardless of locale. For example, 48.85 is
        // sent as "48.85", and very small values can come out in exponent form such as "1.0E-5".
        lParams["latitude"] = latitude.toString()
        lParams["longitude"] = longitude.toString()
        lParams["questiongroupid"] = sectionId.toString()
        val listString = getTreeMap("OuvrageFormCoordinateSave", lParams)
        return if (listString!!.isEmpty()) false else "1" == ParseObjectCrm.parseObjectCrm(
            "OuvrageFormCoordinateSaveResult",
            listString[0]
        )
    }


    fun ouvrageFormDateSave(
        responseId: Long,
        questionId: String, myResponse: String, sectionId: Long
    ): Boolean {

        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["ResponseId"] = responseId.toString()
        lParams["QuestionId"] = questionId
        lParams["MyResponse"] = myResponse
        lParams["questiongroupid"] = sectionId.toString()
        val listString = getTreeMap("OuvrageFormDateSave", lParams)
        return if (listString!!.isEmpty()) false else "1" == ParseObjectCrm.parseObjectCrm(
            "OuvrageFormDateSaveResult",
            listString[0]
        )
    }

    /**
     * Creates a question group under a response and returns its id, or 0 when the server returns
     * no rows.
     */

    fun ouvrageFormGroupQuestionSave(
        responseId: Long, questionId: String
    ): Long {

        val lParams = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)

        lParams["appcode"] = sessionManager.getAppCode()
        lParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        lParams["ResponseId"] = responseId.toString()
        lParams["QuestionId"] = questionId
        val listString = getTreeMap("OuvrageFormGroupQuestionSave", lParams)
        // An empty result returns 0 rather than throwing, but a null result still throws through
        // the !!. A non-numeric value also throws in toLong.
        return if (listString!!.isEmpty()) 0 else ParseObjectCrm.parseObjectCrm(
            "OuvrageFormGroupQuestionSaveResult",
            listString[0]
        ).toLong()

    }


     /**
      * imageBase64 is sent as-is in the "filecode" parameter, so the caller must pass
      * already-encoded file content and a matching fileName.
      */
     fun ouvrageFormFileSavebase64(responseId: Long, questionId: String, fileName: String, imageBase64: String, sectionId: Long):Boolean {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"]= SessionManager(mContext).appCode
        params["crmcode"]= SharedPreferenceHelper.getInstance(mContext).crmCode
        params["ResponseId"] = responseId.toString()
        params["QuestionId"] = questionId
        params["theFile"] = fileName
        params["filecode"] = imageBase64
        params["questiongroupid"] = sectionId.toString()
        val nodes = getTreeMap("OuvrageFormFileSavebase64",params)
        // A null node list throws on nodes!!; an empty list yields false. Any reply other than the
        // exact string "1" is also false.
        return if(nodes!!.size == 0 ){false} else ("1" == ParseObjectCrm.parseObjectCrm("OuvrageFormFileSavebase64Result", nodes[0]))
    }
    
    fun ouvrageFormItemSave(responseId: Long, questionItemId: String, sectionId: Long):Boolean {
        val params: MutableMap<String, String> = HashMap()

        params["appcode"]= SessionManager(mContext).appCode
        params["crmcode"]= SharedPreferenceHelper.getInstance(mContext).crmCode
        params["ResponseId"] = responseId.toString()
        params["ItemId"] = questionItemId
        params["questiongroupid"] = sectionId.toString()
        val nodes = getTreeMap("OuvrageFormItemSave",params)
        return if(nodes!!.size == 0 ){false} else ("1" == ParseObjectCrm.parseObjectCrm("OuvrageFormItemSaveResult", nodes[0]))

    }

    fun ouvrageFormAnnuaireSave(questionId:String, responseId: Long, questionItemId: String, sectionId: Long):Boolean {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"]= SessionManager(mContext).appCode
        params["crmcode"]= SharedPreferenceHelper.getInstance(mContext).crmCode
        params["ResponseId"] = responseId.toString()
        params["Annuaireid"] = questionItemId
        params["questiongroupid"] = sectionId.toString()
        params["questionid"] = questionId
        val nodes = getTreeMap("OuvrageFormAnnuaireSave",params)
        return if(nodes!!.size == 0 ){false} else ("1" == ParseObjectCrm.parseObjectCrm("OuvrageFormAnnuaireSaveResult", nodes[0]))

    }
    /**
     * Unlike ouvrageFormAnnuaireSave, this also sends the selected flag as "true" or "false", so
     * the server can record a deselection as well as a selection.
     */

    fun ouvrageFormAnnuaireSave2(questionId:String, responseId: Long, questionItemId: String, sectionId: Long,isSelected: Boolean):Boolean {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"]= SessionManager(mContext).appCode
        params["crmcode"]= SharedPreferenceHelper.getInstance(mContext).crmCode
        params["ResponseId"] = responseId.toString()
        params["Annuaireid"] = questionItemId
        params["questiongroupid"] = sectionId.toString()
        params["questionid"] = questionId
        params["selected"] =  isSelected.toString()
        val nodes = getTreeMap("OuvrageFormAnnuaireSave2",params)
        return if(nodes!!.size == 0 ){false} else ("1" == ParseObjectCrm.parseObjectCrm("OuvrageFormAnnuaireSave2Result", nodes[0]))

    }
    /**
     * Unlike the Boolean savers, this does not check for an empty reply: nodes!![0] throws when
     * the call returns null or no nodes, and toLong() throws when the parsed field is not numeric.
     */

    fun ouvrageFormGroupQuestionAnnuaireSave(questionId: String, userId: String, responseId: Long):Long {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"]= SessionManager(mContext).appCode
        params["crmcode"]= SharedPreferenceHelper.getInstance(mContext).crmCode
        params["ResponseId"] = responseId.toString()
        params["Annuaireid"] = userId
        params["QuestionId"] = questionId
        val nodes = getTreeMap("OuvrageFormGroupQuestionAnnuaireSave",params)
        return ParseObjectCrm.parseObjectCrm("OuvrageFormGroupQuestionAnnuaireSaveResult",nodes!![0]).toLong()
    }


     fun ouvrageFormBooleanSave(responseId: Long, questionId: String, value: Boolean, sectionId: Long): Boolean {

        val params: MutableMap<String, String> = HashMap()
        params["appcode"]= SessionManager(mContext).appCode
        params["crmcode"]= SharedPreferenceHelper.getInstance(mContext).crmCode
        params["ResponseId"] = responseId.toString()
        params["QuestionId"] = questionId
        params["response"] = value.toString()
        params["questiongroupid"] = sectionId.toString()
        val nodes = getTreeMap("OuvrageFormBooleanSave",params)
        return if(nodes!!.size == 0 ){false} else ("1" == ParseObjectCrm.parseObjectCrm("OuvrageFormBooleanSaveResult", nodes[0]))

    }
    /**
     * The server parameter is "EventId" even though the argument is named responseId, and the call
     * goes to the DigitalGroup endpoint rather than an Ouvrage one.
     */

    fun ouvrageEventIntegerSave( responseId: Long,questionId: String,minute:Long, sectionId: Long):Boolean {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"]= SessionManager(mContext).appCode
        params["crmcode"]= SharedPreferenceHelper.getInstance(mContext).crmCode
        params["EventId"] = responseId.toString()
        params["QuestionId"] = questionId
        params["MyResponse"] = minute.toString()
        params["questiongroupid"] = sectionId.toString()
        val nodes = getTreeMap("DigitalGroupEventIntegerSave",params)
        return if(nodes!!.size == 0 ){false} else ("1" == ParseObjectCrm.parseObjectCrm("DigitalGroupEventIntegerSaveResult", nodes[0]))

    }
    /**
     * The reply from callJson is ignored, so the caller gets no sign of whether the zone was
     * closed.
     */

    fun closeZone(userId:String,zoneId: Long,comment:String,imageFile:File?,signFile:File?)  {

        val params: MutableMap<String, String> = HashMap()
        params["appcode"]= SessionManager(mContext).appCode
        params["crmcode"]= SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["zoneid"] = zoneId.toString()
        params["comment"] = comment
        // Photo and signature are each optional: a null or missing file leaves both its name and
        // base64 parameters out, rather than sending empty values.
        if (imageFile != null && imageFile.exists()){
            val theFile= imageFile.name
            params["photo"] =theFile
            val fileCode = CreateBase64FromFile.getBase64FromFile(imageFile)
            params["photobase64"] = fileCode
        }
        if (signFile != null && signFile.exists()){
            val theFile= signFile.name
            params["signature"] =theFile
            val fileCode = CreateBase64FromFile.getBase64FromFile(signFile)
            params["signaturebase64"] = fileCode
        }
        this.callJson("OuvrageCloseZone",params)

    }
    /**
     * These list calls take crmcode from Configs.getCRMCode(), while the save calls read it from
     * SharedPreferenceHelper; the two sources must agree.
     */

    fun getOvourageFormResponseListQuestion(ovourageId:String?,formId: Long, responseId: String): java.util.ArrayList<FormQuestionItem> {
        val params: MutableMap<String, String> = HashMap()
        params["appcode"]= SessionManager(mContext).appCode
        params["crmcode"]= Configs.getCRMCode()
        // A null ovourageId is sent as "0".
        params["ouvrageid"] = ovourageId ?: "0"
        params["FormId"] = formId.toString()
        params["ResponseId"] = responseId
        val nodes = getTreeMap("OuvrageFormResponseListQuestion",params)
        val list = java.util.ArrayList<FormQuestionItem>()
        // A null reply gives an empty list rather than an exception, and nodes that do not parse
        // to an item are skipped.
        if(nodes!=null){

            nodes.forEach { treeItem ->
                val item = ParseObjectCrm.parseOvourageFormResponseListQuestionFromNode(treeItem)
                if(item!=null){
                    list.add(item)
                }
            }
        }
        return list
    }

    fun getOvourageResponseQuestionItems(responseId:String) : java.util.ArrayList<FormQuestionItem>?{
        val param = HashMap<String,String>()
        param["appcode"]= SessionManager(mContext).appCode
        param["crmcode"]= Configs.getCRMCode()
        param["ResponseId"] = responseId

       return  this.callApi("OuvrageFormResponseListQuestionItem", param, object : TypeToken<java.util.ArrayList<FormQuestionItem>>() {})
    }

    fun ouvrageFormResponseListQuestionAnnuaire(responseId: String): java.util.ArrayList<FormQuestionItem> {

        val param = HashMap<String,String>()
        param["appcode"]= SessionManager(mContext).appCode
        param["crmcode"]= Configs.getCRMCode()
        param["ResponseId"] = responseId

        // The !! makes a null reply from callApi throw here instead of yielding an empty list.
        val nodes: List<FormQuestionItem> = this.callApi<List<FormQuestionItem>?>("OuvrageFormResponseListQuestionAnnuaire", param, object : TypeToken<List<FormQuestionItem>>() {})!!


        // An empty reply returns a fresh empty list; otherwise only items marked isChecked are
        // kept.
        if(nodes.size == 0 ){
            return  java.util.ArrayList()

        }
        else {

            val ret :java.util.ArrayList<FormQuestionItem> = java.util.ArrayList()
            for (i in 0 until nodes.size) {
                if (nodes[i].isChecked) {
                    ret.add(nodes[i])
                }
            }
            return ret
        }
    }

    fun digitalGroupGetFormListResponseQuestionAnnuaire(responseId: String,questionId:String,isUM: Boolean):java.util.ArrayList<FormQuestionItem>{
        val param = HashMap<String,String>()
        param["appcode"]= SessionManager(mContext).appCode
        param["crmcode"]= Configs.getCRMCode()
        param["questionid"] = questionId
        param["responseid"] = responseId

        val nodes = this.callApi<List<FormQuestionItem>?>("DigitalGroupGetFormListResponseQuestionAnnuaire", param, object : TypeToken<List<FormQuestionItem>>() {})
        if(nodes!!.size == 0 ){
            return  java.util.ArrayList()
        }
        val ret :java.util.ArrayList<FormQuestionItem> = java.util.ArrayList()
        for (i in 0 until  nodes.size) {
            // Each item is stamped with the requested questionId before filtering, so callers can
            // tell which question the annuaire entries belong to.
            nodes[i].questionId=(questionId)
            // With isUM set every returned item is kept, checked or not; otherwise only checked
            // items pass, as in ouvrageFormResponseListQuestionAnnuaire.
            if(nodes[i].isChecked || isUM){
                ret.add(nodes[i])
            }
        }
        return ret
    }

     fun ovourageValidateForm(formId:Long,responseId: String,userId: String,comment:String,isValidate:Boolean):Boolean
    {
        val param = HashMap<String,String>()
        param["appcode"]= SessionManager(mContext).appCode
        param["crmcode"]= Configs.getCRMCode()
        param["FormId"] = formId.toString()
        param["ResponseId"] = responseId
        param["AnnuaireId"] = userId
        param["comment"] = comment
        param["Validate"] = isValidate.toString()
        val nodes = getTreeMap("OuvrageFormResponseValidate",param)


        // The result is read from the "nb" field, not a "<method>Result" field like the other
        // savers; only the exact string "1" counts as success.
        return if(nodes!!.size == 0 ){false} else ("1" == ParseObjectCrm.parseObjectCrm("nb", nodes[0]))

    }

    /**
     * Returns whatever callApi gives back, which may be null.
     */

    fun getOvourageTeamList(userId:String): ArrayList<OvourageTeam>? {
        val param = HashMap<String,String>()
        param["appcode"]= SessionManager(mContext).appCode
        param["crmcode"]= SharedPreferenceHelper.getInstance(mContext).crmCode
        param["annuaireid"] = userId
        return callApi<ArrayList<OvourageTeam>?>("OuvrageGetTeamList",param,object : TypeToken<ArrayList<OvourageTeam>>() {})
    }

    @Throws(Exception::class)
    fun sendPointage(userId: String, ovourageId: Long, date: Long, team: OvourageTeam) {
        val dt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        // SimpleDateFormat's Z gives a numeric offset such as +0200, so formatting 12:30 local
        // time with that offset yields "2024-05-01T12:30:00+0200", and the next step makes it
        // "+02:00". The GMT removal does not change a Z pattern's output.
        val formatted = dt.format(Date(date)).replace("GMT", "")
        // Turn the +hhmm zone offset into +hh:mm
        val theDate = formatted.substring(0, formatted.length - 2) + ":" +
                formatted.substring(formatted.length - 2)

        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["thedate"] = theDate
        params["ouvrageid"] = ovourageId.toString()
        // The team's id, time and absence flag all go as strings. isAbsent becomes "true" or
        // "false".
        params["lid"] = team.getId().toString()
        params["thetime"] = team.getTime()
        params["isabsent"] = team.isAbsent().toString()

        // Only callJson is used here, so no result is parsed or returned. The caller cannot tell
        // from the return value whether the pointage was stored.
        callJson("OuvrageSendPointage", params)
    }

    @Throws(Exception::class)
    fun getAdsCategoryList(userId: String): ArrayList<AdsCategory?>? {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return callApi("AnnonceGetCategoryList",params,object : TypeToken<ArrayList<AdsCategory>>() {})
    }

    @Throws(Exception::class)
    fun getAdsFilterList(userId: String): ArrayList<AdsCategory?>? {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return callApi("AnnonceGetFilterList",params,object : TypeToken<ArrayList<AdsCategory>>() {})
    }

    @Throws(Exception::class)
    fun getAdsLocationList(userId: String): ArrayList<AdsLocation?>? {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return callApi("AnnonceGetLocationList",params,object : TypeToken<ArrayList<AdsLocation>>() {})
    }

    @Throws(Exception::class)
    fun getAdsList(userId: String): ArrayList<Ads?>? {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return callApi("AnnonceGetAnnonceList",params,object : TypeToken<ArrayList<Ads>>() {})
    }

    @Throws(Exception::class)
    fun getAdsMessages(userId: String): ArrayList<AdsMessage>? {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return callApi("AnnonceGetAnnonceMessageList",params,object : TypeToken<ArrayList<AdsMessage>>() {})
    }

    @Throws(Exception::class)
    fun addAdsMessages(userId: String, adsId: Long, message : String ): List<AdsMessage>? {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["annonceid"] = adsId.toString()
        params["message"] = message
        // Unlike the list getters, this one is parsed as a List and returns whatever message list
        // the server sends back.
        return callApi("AnnonceAddMessage",params,object : TypeToken<List<AdsMessage>>() {})
    }

    @Throws(Exception::class)
    fun removeAdsMessages(userId: String, messageId: Long){
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["messageid"] = messageId.toString()
        // The delete result is not checked; only an exception signals failure.
        callJson("AnnonceDeleteMessage",params)
    }

    @Throws(Exception::class)
    fun getAdsPhotoList(userId: String): ArrayList<AdsPhoto>? {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return callApi("AnnonceGetAnnoncePhotoList",params,object : TypeToken<ArrayList<AdsPhoto>>() {})
    }

    @Throws(Exception::class)
    fun getFavouriteAds(userId: String): ArrayList<Long>? {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        val favourites = getTreeMap("AnnonceGetFavorisList",params)
        val list = ArrayList<Long>()
        // A null reply throws through !!, while an empty reply gives an empty list. Rows without
        // an AnnonceId are skipped, and each id must parse as a Long or toLong throws.
        for (favourite in favourites!!){
            if(favourite.containsKey("AnnonceId")){
                list.add(ParseObjectCrm.parseObjectCrm("AnnonceId",favourite).toLong())
            }
        }
        return list
    }

    @Throws(Exception::class)
    fun closeAds(userId: String, adsId: Long): Boolean{
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["annonceid"] = adsId.toString()
        val adsList = getTreeMap("AnnonceCloseAnnonce",params)
        // Only the first row of the reply is read. An empty list throws IndexOutOfBoundsException,
        // and a null reply throws NullPointerException through !!. Success means exactly the
        // string "true", so any other value or casing gives false.
        return "true" == ParseObjectCrm.parseObjectCrm("AnnonceCloseAnnonceResult", adsList!![0])
    }


    @Throws(Exception::class)
    fun removeAds(userId: String, adsId: Long): Boolean{
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["annonceid"] = adsId.toString()
        val adsList = getTreeMap("AnnonceRemoveAnnonce",params)
        // Same contract as closeAds: the first row must carry the result key, and only the literal
        // "true" counts as success.
        return "true" == ParseObjectCrm.parseObjectCrm("AnnonceRemoveAnnonceResult", adsList!![0])
    }

    @Throws(Exception::class)
    fun addAdsToFavorite(userId: String, adsId: Long): Boolean {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["annonceid"] = adsId.toString()
        val adsList = getTreeMap("AnnonceAddFavoris",params)
        // Returns false, not an exception, when the server answers with anything other than
        // "true".
        return "true" == ParseObjectCrm.parseObjectCrm("AnnonceAddFavorisResult", adsList!![0])
    }

    @Throws(Exception::class)
    fun removeAdsFromFavorite(userId: String, adsId: Long): Boolean {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["annonceid"] = adsId.toString()
        val adsList = getTreeMap("AnnonceRemoveFavoris",params)
        return "true" == ParseObjectCrm.parseObjectCrm("AnnonceRemoveFavorisResult", adsList!![0])
    }

    @Throws(Exception::class)
    fun addAds(
        userId: String,
        title: String,
        subcategoryId: Long,
        locationId: Long,
        quantity: Double,
        ref: String,
        description: String,
        filterId: Long,
        beginDate: Long,
        endDate: Long
    ): Ads {
        // No zone letter here, unlike sendPointage. The offset is added as a fixed suffix below
        // instead.
        val dt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val params = HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["titre"]=title
        params["category"]=subcategoryId.toString()
        params["item"]=locationId.toString()
        // Double.toString gives forms such as "2.0", or "1.0E7" for large values.
        params["quantity"]=quantity.toString()
        params["ref"]=ref
        params["description"]=description
        params["filter"]=filterId.toString()
        // Both dates are formatted in the device's default time zone, but "+01:00" is always
        // appended. On a device in another zone, the sent instant differs from beginDate by the
        // gap between the two offsets.
        params["begindate"]=dt.format(Date(beginDate)) + "+01:00"
        params["enddate"]=dt.format(Date(endDate)) + "+01:00"
        val adsList: List<Ads>? = callApi("AnnonceAddAnnonce",params,object : TypeToken<List<Ads>>() {})
        // The created ad is taken to be the first element. A null or empty reply throws instead of
        // returning.
        return adsList!![0]
    }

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
        return mGson.fromJson(callJson("CRMResponseList", paraMap), crmGameResponseListType.type)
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

    /**
     * Each TypeToken is an anonymous subclass, so the full generic list type survives erasure for
     * Gson. Calls that share an element type still get their own token function; swapping one for
     * another of the same element type changes nothing at runtime.
     */
    private fun crmFormQuestionItemType() = object : TypeToken<ArrayList<FormQuestionItem?>?>() {}

    private fun condExists() = object : TypeToken<Boolean>() {}

    private fun atelierReportOpenSnackType() = object : TypeToken<ArrayList<AtelierReport>>() {}

    private fun workShopReportGetType() = object : TypeToken<ArrayList<AtelierReport>>() {}

    private fun atelierFicheGetType() = object : TypeToken<ArrayList<FicheProduction>>() {}

    private fun atelierFichePostType() = object : TypeToken<ArrayList<FicheProduction>>() {}

    private fun atelierPhotoAddType() = object : TypeToken<ArrayList<FichePhoto>>() {}

    private fun atelierPhotoGetType() = object : TypeToken<ArrayList<FichePhoto>>() {}

    // An Exception goes on as it is; any other Throwable is wrapped in one.
    private fun rethrow(ex: Throwable): Exception = ex as? Exception ?: Exception(ex)

    // Signers in the order of their names, those without a name last.
    private class SignSortComparator : Comparator<Sign> by compareBy(nullsLast<String>(), { s: Sign -> s.name?.toLowerCase() })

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

    @Throws(Exception::class)
    fun crmGetOuvragePlanifyByStructure(userId: String, ovourageId: Long, structureId: Long): ArrayList<Form>? {
        val params = HashMap<String, String>()
        // Each request builds its own parameter map; appcode and crmcode are sent with every call
        // in this class.
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["ouvrageid"] = ovourageId.toString()
        params["itemid"] = structureId.toString()

        // Returns null or a parsed list as callApi gives it; exceptions propagate to the caller.
        return callApi("CRMGetOuvragePlanifyByStructure", params, object : TypeToken<ArrayList<Form>>() {})
    }

    @Throws(Exception::class)
    fun planifyFormQuestion(userId: String, ovourageId: Long, structureId: Long): ArrayList<FormQuestion>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["ouvrageid"] = ovourageId.toString()
        params["itemid"] = structureId.toString()

        return callApi("PlanifyFormQuestion", params, object : TypeToken<ArrayList<FormQuestion>>() {})
    }

    @Throws(Exception::class)
    fun planifyFormQuestionItem(userId: String, ovourageId: Long, structureId: Long): ArrayList<FormQuestionItem>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["ouvrageid"] = ovourageId.toString()
        params["itemid"] = structureId.toString()

        return callApi("PlanifyFormQuestionItem", params, object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }

    @Throws(Exception::class)
    fun planifyFormQuestionLinkedItem(userId: String, ovourageId: Long, structureId: Long): ArrayList<Pair<String, String>> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["ouvrageid"] = ovourageId.toString()
        params["itemid"] = structureId.toString()

        // The response is asserted non-null; a null tree map throws here instead of returning an
        // empty list.
        val linkedTreeMap = getTreeMap("PlanifyFormQuestionLinkedItem", params)!!
        if (linkedTreeMap.isEmpty()) return ArrayList()

        val arrayList = ArrayList<Pair<String, String>>()
        val length = linkedTreeMap.size

        // Each element of the response array yields exactly one pair, so the result has the same
        // length and order as the server's list.
        for (newIndex in 0 until length) {
            val treeMap = linkedTreeMap[newIndex]

            // A missing id field is stored as "0" rather than skipped, so a pair like ("12", "0")
            // still reaches the caller.
            val questionIdFieldName = "OuvrageFormQuestId"
            val questionId = if (treeMap.containsKey(questionIdFieldName))
                ParseObjectCrm.parseObjectCrm(questionIdFieldName, treeMap)
            else "0"

            val itemIdFieldName = "OuvrageFormQItemId"
            val itemId = if (treeMap.containsKey(itemIdFieldName))
                ParseObjectCrm.parseObjectCrm(itemIdFieldName, treeMap)
            else "0"

            // The pair holds the question id first and the item id second, both as strings.
            val pair = Pair(questionId, itemId)
            arrayList.add(pair)
        }

        return arrayList
    }

    @Throws(Exception::class)
    fun planifyFormStep(userId: String): ArrayList<FormStep>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId

        return callApi("PlanifyFormStep", params, object : TypeToken<ArrayList<FormStep>>() {})
    }

    @Throws(Exception::class)
    fun reportError(errorDetail: String, data: String?) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        // The message is Base64-encoded from the platform default charset bytes, so any characters
        // survive the form parameter.
        params["errormessage"] = Base64.encodeBytes(errorDetail.toByteArray())
        // A null call payload is sent as an empty string, keeping the parameter present.
        params["thecall"] = if (data == null) "" else Base64.encodeBytes(data.toByteArray())
        // The raw JSON reply is not read, so a failed report surfaces only as an exception.
        callJson("CRMErrorService", params)
    }

    @Throws(Exception::class)
    fun getProfileFormResponse(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId

        return callApi("DigitalGroupGetFormListResponses", params, object : TypeToken<ArrayList<Form>>() {})
    }

    @Throws(Exception::class)
    fun dynamicformListResponseQuestionDataRepository(userId: String, responseId: String): ArrayList<DRAnswer>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["responseid"] = responseId

        return callApi("DynamicformListResponseQuestionDataRepository", params, object : TypeToken<ArrayList<DRAnswer>>() {})
    }

    @Throws(Exception::class)
    fun digitalGroupGetFormListResponseQuestion(formId: Long, responseId: String): ArrayList<FormQuestion>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        // From here on the CRM code comes from Configs, while the methods above read it from
        // SharedPreferenceHelper; the two sources must agree.
        params["crmcode"] = Configs.getCRMCode()
        params["formid"] = formId.toString()
        params["responseid"] = responseId

        return callApi("DigitalGroupGetFormListResponseQuestion", params, object : TypeToken<ArrayList<FormQuestion>>() {})
    }

    @Throws(Exception::class)
    fun getProfileFormResponseListQuestion(formId: Long, responseId: String, userGroupIds: Map<Long, String>): ArrayList<FormQuestionItem> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        params["formid"] = formId.toString()
        params["responseid"] = responseId

        val linkedTreeMap = getTreeMap("DigitalGroupGetFormListResponseQuestion", params)!!
        if (linkedTreeMap.isEmpty()) return ArrayList()

        val arrayList = ArrayList<FormQuestionItem>()

        linkedTreeMap.forEach {
            // Nodes the parser returns null for are dropped, so the result can be shorter than the
            // response.
            val formQuestionItem = ParseObjectCrm.parseOvourageFormResponseListQuestionFromNode(it)
            if (formQuestionItem != null) {
                // Items of a known user group get linked to that group's question instead of a section
                if (formQuestionItem.sectionId > 0L) {
                    if (userGroupIds.containsKey(formQuestionItem.sectionId)) {
                        formQuestionItem.linkedQuestionId = userGroupIds[formQuestionItem.sectionId]
                        formQuestionItem.sectionId = 0L
                    }
                }
                arrayList.add(formQuestionItem)
            }
        }

        return arrayList
    }

    @Throws(Exception::class)
    fun getProfileResponseQuestionItems(responseId: String, questionId: String): ArrayList<FormQuestionItem> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        params["responseid"] = responseId
        params["questionid"] = questionId

        // A null response throws here; an empty list returns a fresh empty list.
        val arrayList = callApi<ArrayList<FormQuestionItem>>(
            "DigitalGroupGetFormListResponseQuestionItem",
            params,
            object : TypeToken<ArrayList<FormQuestionItem>>() {}
        )!!

        if (arrayList.size == 0) return ArrayList()

        // Every item is stamped with the requested questionId, overwriting whatever the server
        // sent.
        arrayList.forEach { it.questionId = questionId }

        return arrayList
    }

    @Throws(Exception::class)
    fun getProfileResponseQuestionGroups(responseId: String, questionId: String): ArrayList<Long> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        params["responseid"] = responseId
        params["questionid"] = questionId

        val linkedTreeMap = getTreeMap("DigitalGroupGetFormListResponseQuestionGroup", params)!!
        if (linkedTreeMap.isEmpty()) return ArrayList()

        val arrayList = ArrayList<Long>()
        val length = linkedTreeMap.size

        for (newIndex in 0 until length) {
            val treeMap = linkedTreeMap[newIndex]
            val fieldName = "ResponseGroupeId"
            // Rows without ResponseGroupeId are skipped; a non-numeric value makes toLong throw
            // NumberFormatException and aborts the whole call.
            if (treeMap.containsKey(fieldName)) arrayList.add(ParseObjectCrm.parseObjectCrm(fieldName, treeMap).toLong())
        }

        return arrayList
    }

    @Throws(Exception::class)
    fun getProfileFormResponseListQuestionGroup(formId: Long, responseId: String, questionId: String, groupId: Long): ArrayList<FormQuestionItem> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        params["formid"] = formId.toString() + ""
        // This key is camel-cased, unlike every other parameter name in this class.
        params["questionId"] = questionId
        params["groupeid"] = groupId.toString()

        val linkedTreeMap = getTreeMap("DigitalGroupGetFormListResponseQuestionGroupQuestion", params)!!
        if (linkedTreeMap.isEmpty()) return ArrayList()

        val arrayList = ArrayList<FormQuestionItem>()

        linkedTreeMap.forEach {
            val formQuestionItem = ParseObjectCrm.parseOvourageFormResponseListQuestionFromNode(it)
            if (formQuestionItem != null) {
                // Every parsed item is tied to the asked question and given the group id as its
                // section, marking it as part of that group.
                formQuestionItem.linkedQuestionId = questionId
                formQuestionItem.sectionId = groupId
                arrayList.add(formQuestionItem)
            }
        }

        return arrayList
    }

    // Turns a parsed JSON node into a map of string values, null values becoming ""
    private fun getMap(map: LinkedTreeMap<String, Any>): Map<String, String> {
        val result = HashMap<String, String>()

        map.entries.forEach {
            result[it.key] = it.value?.toString() ?: ""
        }

        return result
    }

    @Throws(Exception::class)
    fun crmMyProfileGetConfig(): Map<String, String> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()

        val linkedTreeMap = getTreeMap("CRMMyProfileGetConfig", params)!!
        // An empty response gives an empty map rather than an error.
        if (linkedTreeMap.isEmpty()) return LinkedHashMap()

        // Only the first row is read; any further rows are ignored.
        return getMap(linkedTreeMap[0])
    }

    @Throws(Exception::class)
    fun crmMyProfileGetDatas(userId: String): Map<String, String> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId

        val linkedTreeMap = getTreeMap("CRMMyProfileGetDatas", params)!!
        if (linkedTreeMap.isEmpty()) return LinkedHashMap()

        // Only the first row is read, so the profile is assumed to come back as a single record.
        return getMap(linkedTreeMap[0])
    }

    @Throws(Exception::class)
    fun crmMyProfileGetFAQs(): ArrayList<AdsFAQ>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        return callApi("CRMGetFAQ", params, object : TypeToken<ArrayList<AdsFAQ>>() {})
    }

    fun updateAdsProfile(userId: String, avatar: File?, firstName: String, lastName: String, gender: String,
                         birthday: Long, tel: String, mobile: String, email: String, function: String,
                         SECU: String) {
        val params = HashMap<String, String>()
        val sessionManager = SessionManager(mContext)

        params["appcode"] = sessionManager.appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["civilite"] = gender
        params["firstname"] = firstName
        params["lastname"] = lastName
        params["email"] = email
        params["tel"] = tel
        params["mobile"] = mobile
        params["fonction"] = function
        params["secunumber"] = SECU
        // The pattern has no zone field, so the time is rendered in the device's default zone.
        val dateFmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val date = dateFmt.format(Date(birthday))

        // A fixed "+01:00" suffix is appended whatever zone was used to format. For example,
        // birthday 0 on a device set to UTC+1 gives "1970-01-01T01:00:00+01:00"; on a UTC device
        // the same value gives "1970-01-01T00:00:00+01:00".
        params["birthday"] = "$date+01:00"

        // Both photo keys are always sent. They are empty strings when there is no avatar or its
        // file does not exist, so the request shape never changes.
        if (avatar == null || !avatar.exists()) {
            params["photo"] = ""
            params["photobase64"] = ""
        } else {
            params["photo"] = avatar.name
            val theFile = CreateBase64FromFile.getBase64FromFile(avatar)
            params["photobase64"] = theFile
        }
        callJson("CRMMyProfileSetDatas", params)
    }

    fun acceptCondition(userId: String, file: File) {
        val params = HashMap<String, String>()

        val sessionManager = SessionManager(mContext)
        params["appcode"] = sessionManager.appCode
        // This call reads the CRM code from Configs, unlike the other calls here, which read it
        // from SharedPreferenceHelper.
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        params["devicetype"] = "AD"
        params["cloudcode"] = "YOUR_CLOUD_CODE"
        // This throws if the push channel id is still null, for example before the push channel
        // has been registered, so no request is sent in that case.
        params["deviceid"] = UAirship.shared().pushManager.channelId!!
        params["signature"] = file.name
        // The whole file is Base64-encoded into memory and sent as one parameter, so large
        // signature files produce a large request.
        val theFile = CreateBase64FromFile.getBase64FromFile(file)
        params["signaturebase64"] = theFile
        callJson("CRMAcceptRule", params)
    }

    fun getProfileFormQuestions(userId: String): ArrayList<FormQuestion> {
        val params = HashMap<String, String>()
        val sessionManager = SessionManager(mContext)
        params["appcode"] = sessionManager.appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId

        val nodes = getTreeMap("CRMMyProfileGetDynamicQuestion", params)
        val questions = ArrayList<FormQuestion>()

        // A null response throws NullPointerException here. An empty list returns an empty
        // question list.
        nodes!!.forEach {
            questions.add(ParseObjectCrm.parseProfileFormQuestionFromNode(userId, it))
        }

        return questions
    }

    fun getProfileFormQuestionsGroup(userId: String): ArrayList<FormQuestion> {
        val params = HashMap<String, String>()
        val sessionManager = SessionManager(mContext)
        params["appcode"] = sessionManager.appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId

        // Rows are parsed with the same node parser as getProfileFormQuestions, so both endpoints
        // must return the same node layout.
        val nodes = getTreeMap("CRMMyProfileGetDynamicQuestionGroupQuestion", params)
        val questions = ArrayList<FormQuestion>()

        nodes!!.forEach {
            questions.add(ParseObjectCrm.parseProfileFormQuestionFromNode(userId, it))
        }

        return questions
    }

    fun getProfileFormQuestionItem(userId: String) : ArrayList<FormQuestionItem>? {
        val params = HashMap<String, String>()
        val sessionManager = SessionManager(mContext)
        params["appcode"] = sessionManager.appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId

        val type = object : TypeToken<ArrayList<FormQuestionItem>>() {}
        return callApi("CRMMyProfileGetDynamicQuestionItem", params, type)
    }

    fun profileGetFormLinkedItems(userId: String) : ArrayList<Pair<String, String>> {
        val params = HashMap<String, String>()
        val sessionManager = SessionManager(mContext)
        params["appcode"] = sessionManager.appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId

        val nodes = getTreeMap("CRMMyProfileGetDynamicQuestionItemLinked", params)
        val linkingItems = ArrayList<Pair<String, String>>()

        // A null response throws NullPointerException. An empty response yields an empty list.
        nodes!!.forEach {
            // A missing key falls back to the string "0", so each pair is always fully populated.
            // Callers cannot tell a missing id from a real id of 0.
            val profileQuestId = if(it.containsKey("ProfileQuestId")) ParseObjectCrm.parseObjectCrm("ProfileQuestId", it) else "0"
            val profileQItemId = if(it.containsKey("ProfileQItemId")) ParseObjectCrm.parseObjectCrm("ProfileQItemId", it) else "0"
            // This uses android.util.Pair, not kotlin.Pair. Read its values with first and second.
            linkingItems.add(Pair(profileQuestId, profileQItemId))
        }

        return linkingItems
    }

    fun profileQuestionsSave(userId: String) : Long {
        val params = HashMap<String, String>()
        val sessionManager = SessionManager(mContext)
        params["appcode"] = sessionManager.appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId

        val nodes = getTreeMap("CRMMyProfileDynamicQuestionSave", params)
        // This reads only the first row. A null response throws NullPointerException, an empty
        // list throws IndexOutOfBoundsException, and a non-numeric "Annuaireid" throws
        // NumberFormatException.
        return ParseObjectCrm.parseObjectCrm("Annuaireid", nodes!![0]).toLong()
    }

    fun contactExtUpdate(userId: String, contactTypeId: Int, code: String, contactId: String) : ArrayList<ContactExt>? {
        val params = HashMap<String, String>()
        val sessionManager = SessionManager(mContext)
        params["appcode"] = sessionManager.appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["letype"] = contactTypeId.toString()
        // The contact code and id are sent only as a pair, and only when the code is non-empty.
        // When the code is null or empty, both keys are left out, and contactId is ignored even if
        // it is set.
        if(!TextUtils.isEmpty(code)) {
            params["contactcode"] = code
            params["contactid"] = contactId
        }

        val type = object : TypeToken<ArrayList<ContactExt>>() {}
        return callApi("ContactExtUpdate", params, type)
    }

    fun contactExtGroupeSave(userId: String, fieldId: Int, contactExt: ContactExt) : ArrayList<ContactSaveResponse>? {
        val params = HashMap<String, String>()
        val sessionManager = SessionManager(mContext)
        params["appcode"] = sessionManager.appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        // contactExtCode and contactExtId go through toString(), so a null value is sent as the
        // literal text "null".
        params["contactcode"] = contactExt.contactExtCode.toString()
        params["contactid"] = contactExt.contactExtId.toString()
        params["fieldid"] = fieldId.toString()

        val type = object : TypeToken<ArrayList<ContactSaveResponse>>() {}
        return callApi("ContactExtGroupeSave", params, type)
    }

    /**
     * The text, date, item and file save calls share the same base keys: appcode, crmcode,
     * contactcode, contactid and fieldgroupid. None of them sends annuaireid.
     */

    fun contactExtTextSave(fieldId: Int, myResponse: String, fieldGroupId: Int, contactExt: ContactExt) : ArrayList<ContactSaveResponse>? {
        val params = HashMap<String, String>()
        val sessionManager = SessionManager(mContext)
        params["appcode"] = sessionManager.appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["contactcode"] = contactExt.contactExtCode.toString()
        params["contactid"] = contactExt.contactExtId.toString()
        params["fieldid"] = fieldId.toString()
        // The key is case-sensitive and differs in style from the lowercase keys; it is passed to
        // the server exactly as written.
        params["MyResponse"] = myResponse
        params["fieldgroupid"] = fieldGroupId.toString()

        val type = object : TypeToken<ArrayList<ContactSaveResponse>>() {}
        return callApi("ContactExtTextSave", params, type)
    }

    fun contactExtDateSave(fieldId: Int, myResponse: String, fieldGroupId: Int, contactExt: ContactExt) : ArrayList<ContactSaveResponse>? {
        val params = HashMap<String, String>()
        val sessionManager = SessionManager(mContext)
        params["appcode"] = sessionManager.appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["contactcode"] = contactExt.contactExtCode.toString()
        params["contactid"] = contactExt.contactExtId.toString()
        params["fieldid"] = fieldId.toString()
        // myResponse is sent unchanged. The caller must format the date in whatever form the
        // server expects, because no conversion happens here.
        params["MyResponse"] = myResponse
        params["fieldgroupid"] = fieldGroupId.toString()

        val type = object : TypeToken<ArrayList<ContactSaveResponse>>() {}
        return callApi("ContactExtDateSave", params, type)
    }

    fun contactExtItemSave(itemId: Int, fieldGroupId: Int, contactExt: ContactExt) : ArrayList<ContactSaveResponse>? {
        val params = HashMap<String, String>()
        val sessionManager = SessionManager(mContext)
        params["appcode"] = sessionManager.appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["contactcode"] = contactExt.contactExtCode.toString()
        params["contactid"] = contactExt.contactExtId.toString()
        // Item saves identify the choice by "ItemId" instead of "fieldid".
        params["ItemId"] = itemId.toString()
        params["fieldgroupid"] = fieldGroupId.toString()

        val type = object : TypeToken<ArrayList<ContactSaveResponse>>() {}
        return callApi("ContactExtItemSave", params, type)
    }

    fun contactExtFileSavebase64(fieldId: Int, theFile : String, fileCode: String, fieldGroupId: Int, contactExt: ContactExt) : ArrayList<ContactSaveResponse>? {
        val params = HashMap<String, String>()
        val sessionManager = SessionManager(mContext)
        params["appcode"] = sessionManager.appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["contactcode"] = contactExt.contactExtCode.toString()
        params["contactid"] = contactExt.contactExtId.toString()
        params["fieldid"] = fieldId.toString()
        // theFile must already be Base64 text. This method does not encode it, unlike
        // updateAdsProfile and acceptCondition, which encode a File themselves.
        params["theFile"] = theFile
        params["filecode"] = fileCode
        params["fieldgroupid"] = fieldGroupId.toString()

        val type = object : TypeToken<ArrayList<ContactSaveResponse>>() {}
        return callApi("ContactExtFileSavebase64", params, type)
    }

    //<editor-fold desc="Autres">
    fun contactExtIntegerSave(
        fieldId: Int,
        myResponse: String,
        fieldGroupId: Int,
        contactExt: ContactExt
    ): ArrayList<ContactSaveResponse>? {
        // Every value is sent as text. A contact is identified by both its extension code and its
        // extension id, so both must be set on contactExt before calling.
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("contactcode", contactExt.contactExtCode.toString())
            put("contactid", contactExt.contactExtId.toString())
            put("fieldid", fieldId.toString())
            put("MyResponse", myResponse)
            put("fieldgroupid", fieldGroupId.toString())
        }
        // The result is nullable, so callers must handle null as well as an empty list. The
        // TypeToken keeps the generic element type so the list can be deserialized.
        return callApi<ArrayList<ContactSaveResponse>>(
            "ContactExtIntegerSave", map, object : TypeToken<ArrayList<ContactSaveResponse>>() {}
        )
    }

    fun contactExtCoordinateSave(
        fieldId: Int,
        lat: Double,
        lng: Double,
        fieldGroupId: Int,
        contactExt: ContactExt
    ): ArrayList<ContactSaveResponse>? {
        // Coordinates go out through Double.toString. For example, 48.8566 becomes "48.8566", but
        // a very small value like 0.0001 becomes "1.0E-4" in scientific notation.
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("contactcode", contactExt.contactExtCode.toString())
            put("contactid", contactExt.contactExtId.toString())
            put("fieldid", fieldId.toString())
            put("latitude", lat.toString())
            put("longitude", lng.toString())
            put("fieldgroupid", fieldGroupId.toString())
        }
        return callApi<ArrayList<ContactSaveResponse>>(
            "ContactExtCoordinateSave", map, object : TypeToken<ArrayList<ContactSaveResponse>>() {}
        )
    }

    fun contactExtBooleanSave(
        fieldId: Int,
        myResponse: Boolean,
        fieldGroupId: Int,
        contactExt: ContactExt
    ): ArrayList<ContactSaveResponse>? {
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("contactcode", contactExt.contactExtCode.toString())
            put("contactid", contactExt.contactExtId.toString())
            put("fieldid", fieldId.toString())
            // A Boolean becomes "true" or "false". The key here is "response", not "MyResponse" as
            // in the integer save.
            put("response", myResponse.toString())
            put("fieldgroupid", fieldGroupId.toString())
        }
        return callApi<ArrayList<ContactSaveResponse>>(
            "ContactExtBooleanSave", map, object : TypeToken<ArrayList<ContactSaveResponse>>() {}
        )
    }

    /**
     * Unlike the save calls, this returns a list of ContactExt records rather than save responses.
     */

    fun contactExtEnd(
        userId: String,
        contactTypeId: Int,
        contactExt: ContactExt
    ): ArrayList<ContactExt>? {
        // contactTypeId is sent under the key "letype", and userId is sent unchanged as
        // "annuaireid".
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("annuaireid", userId)
            put("letype", contactTypeId.toString())
            put("contactcode", contactExt.contactExtCode.toString())
            put("contactid", contactExt.contactExtId.toString())
        }
        return callApi<ArrayList<ContactExt>>(
            "ContactExtEnd", map, object : TypeToken<ArrayList<ContactExt>>() {}
        )
    }

    //</editor-fold>

    //<editor-fold desc="Profile Dynamique">

    fun profileQuestionTextSave(
        userId: Long, questionId: String, myResponse: String, sectionId: Long
    ): Boolean {
        val apiName = "CRMMyProfileDynamicQuestionTextSave"
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("annuaireid", userId.toString())
            put("QuestionId", questionId)
            put("MyResponse", myResponse)
            put("questiongroupid", sectionId.toString())
        }
        // The !! throws a NullPointerException if getTreeMap returns null, so a null result fails
        // loudly and never returns false. An empty result returns false. Only the first element is
        // inspected, and any further elements are ignored.
        val serialize = getTreeMap(apiName, map)!!
        // Success means the parsed field equals "1" exactly. Any other value, including null,
        // counts as a failure.
        return if (serialize.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionTextSaveResponse", serialize[0]
        )
        else false
    }

    fun profileQuestionIntegerSave(
        userId: Long, questionId: String, myResponse: String, sectionId: Long
    ): Boolean {
        val apiName = "CRMMyProfileDynamicQuestionIntegerSave"
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("annuaireid", userId.toString())
            put("QuestionId", questionId)
            put("MyResponse", myResponse)
            put("questiongroupid", sectionId.toString())
        }
        val serialize = getTreeMap(apiName, map)!!
        return if (serialize.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionIntegerSaveResult", serialize[0]
        )
        else false
    }

    /**
     * The ResponseId field identifies the stored response row. percent, min and max are formatted
     * with Double.toString, so 50.0 is sent as "50.0", not "50".
     */

    fun dynamicFormDataRepositoryQuestionSave(
        userId: String,
        responseId: Long,
        questionId: String,
        sectionId: Long,
        configName: String,
        configDisplayName: String?,
        myResponse: String,
        defaultValue: String,
        percent: Double,
        isTrigger: Boolean,
        min: Double,
        max: Double
    ): Boolean {
        val apiName = "DynamicFormDataRepositoryQuestionSave2"
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("annuaireid", userId)
            put(
                "ResponseId", responseId.toString()
            )
            put("QuestionId", questionId)
            put("questionresponse", myResponse)
            put("questiongroupid", sectionId.toString())
            put("questioncode", configName)
            // A null display name is sent as an empty string, so the key is always present in the
            // request.
            put("questiontitle", configDisplayName ?: "")
            put("questiondefault", defaultValue)
            // The trigger flag is sent as "true" or "false".
            put("QuestionPercent", percent.toString())
            put("QuestionIsTrigger", isTrigger.toString())
            put("QuestionLimitInf", min.toString())
            put("QuestionLimitSup", max.toString())
        }
        val serialize = getTreeMap(apiName, map)!!
        return if (serialize.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "DynamicFormDataRepositoryQuestionSaveResult", serialize[0]
        )
        else false
    }

    fun profileQuestionLocationSave(
        userId: Long, questionId: String, latitude: Double, longitude: Double, sectionId: Long
    ): Boolean {
        // This location save reads the result field named by the same prefix with "Result"
        // appended, as the other question saves do.
        val apiName = "CRMMyProfileDynamicQuestionFileCoordinateSave"
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("annuaireid", userId.toString())
            put("QuestionId", questionId)
            put("latitude", latitude.toString())
            put("longitude", longitude.toString())
            put("questiongroupid", sectionId.toString())
        }
        val serialize = getTreeMap(apiName, map)!!
        return if (serialize.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionFileCoordinateSaveResult", serialize[0]
        )
        else false
    }

    fun profileQuestionDecimalSave(
        userId: Long, questionId: String, myResponse: String, sectionId: Long
    ): Boolean {
        val apiName = "CRMMyProfileDynamicQuestionDecimalSave"
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("annuaireid", userId.toString())
            put("QuestionId", questionId)
            put("MyResponse", myResponse)
            put("questiongroupid", sectionId.toString())
        }
        val serialize = getTreeMap(apiName, map)!!
        return if (serialize.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionDecimalSaveResult", serialize[0]
        )
        else false
    }

    fun profileQuestionDateSave(
        userId: Long, questionId: String, myResponse: String, sectionId: Long
    ): Boolean {
        val apiName = "CRMMyProfileDynamicQuestionDateSave"
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("annuaireid", userId.toString())
            put("QuestionId", questionId)
            put("MyResponse", myResponse)
            put("questiongroupid", sectionId.toString())
        }
        val serialize = getTreeMap(apiName, map)!!
        return if (serialize.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionDateSaveResult", serialize[0]
        )
        else false
    }

    /**
     * imageBase64 is sent as the "filecode" value and fileName as "theFile". The whole encoded
     * file goes inside the parameter map, so large images produce large requests.
     */

    fun profileQuestionFileSavebase64(
        userId: Long, questionId: String, fileName: String, imageBase64: String, sectionId: Long
    ): Boolean {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        // The key is spelled "Annuaireid", with a capital A. It is sent exactly as written here.
        map["Annuaireid"] = userId.toString()
        map["QuestionId"] = questionId
        map["theFile"] = fileName
        map["filecode"] = imageBase64
        map["questiongroupid"] = sectionId.toString()

        val apiName = "CRMMyProfileDynamicQuestionFileSavebase64"
        val serialize = getTreeMap(apiName, map)!!
        return if (serialize.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionFileSavebase64Result", serialize[0]
        )
        else false
    }

    /**
     * Saves a chosen item by its id only; no question id is sent with it.
     */

    fun profileQuestionItemSave(userId: Long, questionItemId: String, sectionId: Long): Boolean {
        val apiName = "CRMMyProfileDynamicQuestionItemSave"
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            // This key uses the same capitalised "Annuaireid" spelling as the file save.
            put("Annuaireid", userId.toString())
            put("ItemId", questionItemId)
            put("questiongroupid", sectionId.toString())
        }
        val serialize = getTreeMap(apiName, map)!!
        return if (serialize.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionItemSaveResult", serialize[0]
        )
        else false
    }

    fun profileQuestionBooleanSave(
        userId: Long, questionId: String, value: Boolean, sectionId: Long
    ): Boolean {
        val apiName = "CRMMyProfileDynamicQuestionBooleanSave"
        val map = HashMap<String, String>().apply {
            put("appcode", SessionManager(mContext).appCode)
            put("crmcode", SharedPreferenceHelper.getInstance(mContext).crmCode)
            put("annuaireid", userId.toString())
            put("QuestionId", questionId)
            put("response", value.toString())
            put("questiongroupid", sectionId.toString())
        }
        // The same rule applies as in the other question saves: a null result throws, and only the
        // first element decides success.
        val treeMap = getTreeMap(apiName, map)!!
        return if (treeMap.size != 0) SUCCESS_NUMBER == ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionBooleanSaveResult", treeMap[0]
        )
        else false
    }
    //</editor-fold>

    //CRMMyProfileDynamicQuestionGroupSave
    fun profileQuestionGroupSave(userId: Long, questionId: String): Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId.toString()
        params["QuestionId"] = questionId
        val results =
            getTreeMap("CRMMyProfileDynamicQuestionGroupSave", params)
        // An empty response maps to 0. Otherwise the result field of the first row is parsed, and
        // toLong() throws if it is not numeric.
        return if (results!!.isEmpty()) 0 else ParseObjectCrm.parseObjectCrm(
            "CRMMyProfileDynamicQuestionGroupSaveResult",
            results[0]
        ).toLong()
    }

    //CRMMyProfileDynamicQuestionSaveEnd
    fun profileQuestionsSaveEnd(userId: String): Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        val results = getTreeMap("CRMMyProfileDynamicQuestionSaveEnd", params)
        // Unlike the group save, this reads the annuaireid field of the first row back as the
        // result, not a "...Result" field.
        return if (results!!.isEmpty()) 0 else ParseObjectCrm.parseObjectCrm("annuaireid", results[0]).toLong()
    }


    /// CAB
    fun getCAB(userId: String): ArrayList<CAB>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        // callApi deserializes the response straight into the given list type; the nullable return
        // carries whatever callApi yields on failure.
        return callApi("CABList", params, object : TypeToken<ArrayList<CAB>>() {})
    }

    fun getCABFormList(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("CABFormList", params, object : TypeToken<ArrayList<Form>>() {})
    }

    fun getCABFormQuestion(userId: String): ArrayList<FormQuestion>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("CABFormGetQuestion", params, object : TypeToken<ArrayList<FormQuestion>>() {})
    }

    fun getCABFormQuestionItem(userId: String): ArrayList<FormQuestionItem>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("CABFormGetQuestionItem", params, object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }

    fun getCABFormQuestionLinkedItem(userId: String): ArrayList<Pair<String, String>> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        val results = getTreeMap("CABFormGetQuestionLinkedItem", params)
        // The !! means a null response throws, while an empty one yields an empty list.
        if (results!!.isEmpty()) return ArrayList()
        val items = ArrayList<Pair<String, String>>()
        for (i in results.indices) {
            val map = results[i]
            // The assignment assumes getTreeMap returns Gson LinkedTreeMap rows, which gives an
            // ordered key/value view for containsKey.
            val gsonTreeMap: LinkedTreeMap<String, Any> = map
            // "0" is the default for either id when its key is absent, so every response entry
            // still yields exactly one pair, in server order.
            var formQuestionId = "0"
            var formItemQuestionId = "0"
            if (gsonTreeMap.containsKey("OuvrageFormQuestId")) {
                formQuestionId = ParseObjectCrm.parseObjectCrm("OuvrageFormQuestId", map)
            }
            if (gsonTreeMap.containsKey("OuvrageFormQItemId")) {
                formItemQuestionId = ParseObjectCrm.parseObjectCrm("OuvrageFormQItemId", map)
            }
            items.add(Pair(formQuestionId, formItemQuestionId))
        }
        return items
    }

    fun getCABFormResponse(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("CABGetFormListResponses", params, object : TypeToken<ArrayList<Form>>() {})
    }

    fun getCABFormResponseListQuestion(formId: Long,  responseId: String): ArrayList<FormQuestionItem> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        // Methods that read or write responses and CABs take the CRM code from Configs, while the
        // list calls take it from SharedPreferenceHelper; the two sources are not interchangeable
        // unless they hold the same value.
        params["crmcode"] = Configs.getCRMCode()
        params["formid"] = formId.toString()
        params["responseid"] = responseId
        val results = getTreeMap("CABGetFormListResponseQuestion", params)
        if (results!!.isEmpty()) return ArrayList()
        val formQuestions = ArrayList<FormQuestionItem>()
        for (i in results) {
            val item = ParseObjectCrm.parseOvourageFormResponseListQuestionFromNode(i)
            // Nodes the parser cannot turn into an item (null) are dropped rather than failing the
            // whole list.
            if (item != null)
                formQuestions.add(item)
        }
        return formQuestions
    }

    fun getCABResponseQuestionItems(responseId: String): ArrayList<FormQuestionItem>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["ResponseId"] = responseId
        return callApi(
            "CABGetFormListResponseQuestionItem",
            params,
            object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }

    fun getCABResponseQuestionGroups( responseId: String,  questionId: String): ArrayList<Long> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["responseid"] = responseId
        params["questionid"] = questionId
        val results = getTreeMap("CABGetFormListResponseQuestionGroup", params)
        if (results!!.isEmpty()) return ArrayList()
        val items = ArrayList<Long>()
        for (i in results.indices) {
            // Entries with no ResponseGroupeId key are skipped, so the list can be shorter than
            // the response; when the key is present, the parsed value must be numeric or toLong()
            // throws.
            val gsonTreeMap: LinkedTreeMap<String, Any> = results[i]
            if (gsonTreeMap.containsKey("ResponseGroupeId")) {
                items.add(ParseObjectCrm.parseObjectCrm("ResponseGroupeId", gsonTreeMap).toLong())

            }
        }
        return items
    }

    fun getCABFormResponseListQuestionGroup(
        formId: Long,
         responseId:String,
         questionId:String,
        groupId: Long
    ): ArrayList<FormQuestionItem> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        // The leading "" + has no effect, since formId.toString() is already a String.
        params["formid"] = "" + formId.toString()
        // This request sends formid, questionId and groupeid, but not responseId; the parameter
        // names here also differ in case from those of the sibling calls.
        params["questionId"] = questionId
        params["groupeid"] = groupId.toString()
        val results =
            getTreeMap("CABGetFormListResponseQuestionGroupQuestion", params)
        if (results!!.isEmpty()) return ArrayList()
        val formQuestions = ArrayList<FormQuestionItem>()
        for (i in results) {
            val item = ParseObjectCrm.parseOvourageFormResponseListQuestionFromNode(i)
            if (item != null) {
                // Each item is tagged with the question and group it was fetched under, so callers
                // can tell which grouped question the item belongs to.
                item.linkedQuestionId = questionId
                item.sectionId = groupId
                formQuestions.add(item)
            }
        }
        return formQuestions
    }

    fun getCABFormStep(userId: String): ArrayList<FormStep>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("CABFormGetStepList", params, object : TypeToken<ArrayList<FormStep>>() {})
    }

    fun submitCAB(userId: String, cab: CAB): Boolean {
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // The date is formatted in the device's default time zone, but the offset is always
        // appended as the fixed text "+01:00". For example, 1 Jan 2024 at 09:30 local time is sent
        // as "2024-01-01T09:30:00+01:00" whatever zone the device is really in.
        val dateplanisp = formatter.format(Date(cab.getCABDatePlanification2())) + "+01:00"
        val datePresentation = formatter.format(Date(cab.getCABDatePresentation())) + "+01:00"
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        params["cabid"] = cab.getCABId().toString()
        params["dateplanification"] = dateplanisp
        params["datepresentation"] = datePresentation
        params["thecomment"] = cab.getCABComment()
        val results = getTreeMap("CABSubmit", params)
        // Throws when the response list is empty, because there is no isEmpty guard here as there
        // is in the read calls; the result is true only when the field parses to the exact
        // lowercase string "true".
        return "true" == ParseObjectCrm.parseObjectCrm("CABSubmitResult", results!![0])
    }

    fun updateCAB(
        userId: String, cabId: Long,
        datePlanification: Long, comment: String, status: Int
    ): Boolean {
        // This uses the same fixed "+01:00" suffix and default-zone formatting as submitCAB, so
        // the server receives a local wall time labeled with that offset.
        val dateplanisp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .format(Date(datePlanification)) + "+01:00"
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        params["cabid"] = cabId.toString()
        params["dateplanification"] = dateplanisp
        params["statut"] = status.toString()
        params["thecomment"] = comment
        val results = getTreeMap("CABUpdate", params)
        // Any response other than the exact string "true", including a missing field as far as
        // parseObjectCrm allows, is treated as failure.
        return "true" == ParseObjectCrm.parseObjectCrm("CABUpdateResult", results!![0])
    }

    fun closeCAB(
        userId: String, cabId: Long, releaseDate: Long,
        comment: String, status: Int
    ): Boolean {
        val realisationDate =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .format(Date(releaseDate)) + "+01:00"
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        params["cabid"] = cabId.toString()
        params["daterealisation"] = realisationDate
        // The status goes out as closestatut here, but as statut in updateCAB.
        params["closestatut"] = status.toString()
        params["thecomment"] = comment
        val results = getTreeMap("CABClose", params)
        // As with submit and update, the call throws on an empty response instead of returning
        // false.
        return "true" == ParseObjectCrm.parseObjectCrm("CABCloseResult", results!![0])
    }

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

    @Throws(Exception::class)
    fun digitalGroupGetMessageReadList(userId: String, messageId: Long): ArrayList<OvourageTeam>? {
        val params =
            HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        // The CRM code here comes from Configs, not SharedPreferenceHelper as in the data
        // repository and form calls.
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        params["messageid"] = messageId.toString()
        val list = ArrayList<OvourageTeam>()
        return callApi<ArrayList<OvourageTeam>>("DigitalGroupGetMessageReadList", params, object : TypeToken<ArrayList<OvourageTeam>>() {})
    }

    @Throws(Exception::class)
    fun getDataRepositoryList(userId: String, section: String): ArrayList<DR>? {
        val params =
            HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] =
            SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["section"] = section
        return callApi<ArrayList<DR>>("DynamicformGetDataRepositoryList", params, object : TypeToken<ArrayList<DR>>() {})
    }

    @Throws(Exception::class)
    fun getDataRepositoryConfig(userId: String, refId: Long): ArrayList<DRConfigObject>? {
        val params =
            HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] =
            SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["refid"] = refId.toString()
        return callApi<ArrayList<DRConfigObject>>("DynamicformGetDataRepositoryConfig", params, object : TypeToken<ArrayList<DRConfigObject>>() {})
    }

    @Throws(Exception::class)
    fun getDataRepositoryGetData(userId: String, refId: Long): ArrayList<DRData> {
        val params =
            HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] =
            SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["refid"] = refId.toString()
        val mapList = getTreeMap("DynamicformGetDataRepositoryGetData", params)
        val dataRepositoryDatas = ArrayList<DRData>()
        return if (mapList != null) {
            var row = 0L
            // Rows keep the order in which getTreeMap returned them, and each gets a 1-based
            // orderId from the row counter: the first row is 1, the third is 3.
            for (m in mapList) {
                val dRData = DRData()
                dRData.values = getMap(m)
                // order ids start at 1
                dRData.orderId = ++row
                dRData.refId = refId
                dataRepositoryDatas.add(dRData)
            }
            dataRepositoryDatas
        } else {
            // A null from getTreeMap is turned into NullPointerException, while an empty result
            // gives an empty list, so callers can tell a failed call from no data.
            throw NullPointerException()
        }
    }

    @Throws(Exception::class)
    fun getEventQuestionLinkedItem(userId: String): ArrayList<Pair<String, String>> {
        val params =
            HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] =
            SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        val linkedTreeMaps =
            getTreeMap("DigitalGroupGetEventCategoryQuestionLinkedItem", params)
        return if (linkedTreeMaps != null) {
            // An empty result returns a fresh empty list before any parsing; only a null result
            // throws.
            if (linkedTreeMaps.isEmpty()) {
                ArrayList()
            } else {
                val eventQuestionLinkedItems =
                    ArrayList<Pair<String, String>>()
                for (r in linkedTreeMaps) {
                    // A missing key yields "0" rather than skipping the row, so every returned row
                    // becomes exactly one pair, in server order.
                    var eventCatQuestId = "0"
                    if (r.containsKey("EventCatQuestId")) {
                        eventCatQuestId =
                            ParseObjectCrm.parseObjectCrm("EventCatQuestId", r)
                    }
                    var eventCatQItemId = "0"
                    if (r.containsKey("EventCatQItemId")) {
                        eventCatQItemId =
                            ParseObjectCrm.parseObjectCrm("EventCatQItemId", r)
                    }
                    eventQuestionLinkedItems.add(
                        Pair<String, String>(
                            eventCatQuestId,
                            eventCatQItemId)
                    )
                }
                eventQuestionLinkedItems
            }
        } else {
            throw NullPointerException()
        }
    }

    /**
     * Questions for the section; callApi's result is returned as is, so it may be null.
     */

    @Throws(Exception::class)
    fun getDynamicformGetQuestion(userId: String, section: String): ArrayList<FormQuestion>? {
        val params =
            HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] =
            SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["section"] = section
        return callApi<ArrayList<FormQuestion>>("DynamicformGetQuestion", params, object : TypeToken<ArrayList<FormQuestion>>() {})
    }

    /**
     * Question items for the section; the result may be null.
     */

    @Throws(Exception::class)
    fun dynamicformGetQuestionItem(userId: String, section: String): ArrayList<FormQuestionItem>? {
        val params =
            HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] =
            SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["section"] = section
        return callApi<ArrayList<FormQuestionItem>>("DynamicformGetQuestionItem", params, object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }

    @Throws(Exception::class)
    fun dynamicformGetQuestionLinkedItem(userId: String, section: String): ArrayList<Pair<String, String>> {
        val params =
            HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] =
            SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["section"] = section
        
        val linkedTreeMaps =
            getTreeMap("DynamicformGetQuestionLinkedItem", params)
        return if (linkedTreeMaps != null) {
            if (linkedTreeMaps.isEmpty()) {
                ArrayList()
            } else {
                val eventQuestionLinkedItems =
                    ArrayList<Pair<String, String>>()
                for (r in linkedTreeMaps) {
                    // Same shape as getEventQuestionLinkedItem, but the pair is read from the
                    // Ouvrage form keys; the first element is the question id, the second the item
                    // id.
                    var eventCatQuestId = "0"
                    if (r.containsKey("OuvrageFormQuestId")) {
                        eventCatQuestId =
                            ParseObjectCrm.parseObjectCrm("OuvrageFormQuestId", r)
                    }
                    var eventCatQItemId = "0"
                    if (r.containsKey("OuvrageFormQItemId")) {
                        eventCatQItemId =
                            ParseObjectCrm.parseObjectCrm("OuvrageFormQItemId", r)
                    }
                    eventQuestionLinkedItems.add(Pair(
                        eventCatQuestId,
                        eventCatQItemId
                    ))
                }
                
                eventQuestionLinkedItems
            }
            
        } else {
            throw NullPointerException()
        }
    }

    /**
     * Profile question/item id pairs as Longs, unlike the String pairs of the other linked-item
     * calls.
     */

    @Throws(Exception::class)
    fun dynamicformGetQuestionLinkedProfileItem(userId: String, section: String): ArrayList<Pair<Long, Long>> {
        val params =
            HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] =
            SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["section"] = section
        
        val linkedTreeMaps =
            getTreeMap("DynamicformGetQuestionLinkedProfileItem", params)
        return if (linkedTreeMaps != null) {
            if (linkedTreeMaps.isEmpty()) {
                ArrayList()
            } else {
                val eventQuestionLinkedItems =
                    ArrayList<Pair<Long, Long>>()
                for (r in linkedTreeMaps) {
                    // Both ids default to 0 when their key is absent, so a pair can be (0, 0) and
                    // callers must treat 0 as "no id".
                    var profileQuestId: Long = 0
                    if (r.containsKey("ProfileQuestId")) {
                        // toLong() throws NumberFormatException when the parsed value is not a
                        // whole number, and that ends the whole call, not just this row.
                        profileQuestId =
                            ParseObjectCrm.parseObjectCrm("ProfileQuestId", r).toLong()
                    }
                    
                    var profileQItemid = 0L
                    if (r.containsKey("ProfileQItemId")) {
                        profileQItemid =
                            ParseObjectCrm.parseObjectCrm("ProfileQItemId", r).toLong()
                    }
                    
                    eventQuestionLinkedItems.add(
                        Pair<Long, Long>(
                            profileQuestId,
                            profileQItemid)
                    )
                }
                
                eventQuestionLinkedItems
            }
        } else {
            throw NullPointerException()
        }
    }

    @Throws(Exception::class)
    fun dynamicformFormList(userId: String, section: String): ArrayList<Form>? {
        val params =
            HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] =
            SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["section"] = section
        return callApi<ArrayList<Form>>("DynamicformFormList", params, object : TypeToken<ArrayList<Form>>() {})
    }

    @Throws(Exception::class)
    fun dynamicformGetStepList(userId: String, section: String): ArrayList<FormStep>? {
        val params =
            HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] =
            SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["section"] = section
        return callApi<ArrayList<FormStep>>("DynamicformGetStepList", params, object : TypeToken<ArrayList<FormStep>>() {})
    }

    @Throws(Exception::class)
    fun dynamicformListResponseQuestion(formId: Long, responseId: Long): ArrayList<FormQuestionItem> {
        // DynamicformListResponseQuestion
        val params =
            HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        // The CRM code here comes from Configs, whereas most other calls read it from
        // SharedPreferenceHelper.
        params["crmcode"] = Configs.getCRMCode()
        params["formid"] = formId.toString()
        params["responseid"] = responseId.toString()
        
        val linkedTreeMaps =
            getTreeMap("DynamicformListResponseQuestion", params)
        return if (linkedTreeMaps != null) {
            if (linkedTreeMaps.isEmpty()) {
                ArrayList()
            } else {
                val list = ArrayList<FormQuestionItem>()
                for(linkedTreeMap in linkedTreeMaps){
                    // Nodes that parse to null are left out, so the returned list can be shorter
                    // than the number of rows.
                    val question = ParseObjectCrm.parseOvourageFormResponseListQuestionFromNode(linkedTreeMap)
                    if(question != null){
                        list.add(question)
                    }
                }
                list
            }
        } else {
            throw NullPointerException()
        }
    }

    @Throws(Exception::class)
    fun dynamicformListResponseQuestionItem(responseId: String, questionId: String): ArrayList<FormQuestionItem>? {
        // DynamicformListResponseQuestionItem
        val params =
            HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["responseid"] = responseId
        params["questionid"] = questionId
        return callApi<ArrayList<FormQuestionItem>>("DynamicformListResponseQuestionItem", params, object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }

    @Throws(Exception::class)
    fun dynamicformListResponseQuestionGroup(responseId: String, questionId: String): ArrayList<Long> {
        val params =
            HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["responseid"] = responseId
        params["questionid"] = questionId
        val linkedTreeMaps =
            getTreeMap("DynamicformListResponseQuestionGroup", params)
        return if (linkedTreeMaps != null) {
            if (linkedTreeMaps.isEmpty()) {
                ArrayList()
            } else {
                val ids = ArrayList<Long>()
                for (linkedTreeMap in linkedTreeMaps) {
                    if (linkedTreeMap.containsKey("ResponseGroupeId")) {
                        val id: Long = ParseObjectCrm.parseObjectCrm("ResponseGroupeId", linkedTreeMap).toLong()
                        // Both -1 and 0 are dropped here, so neither ends up in the list; any
                        // other id is added, and a row without ResponseGroupeId is skipped.
                        if (id != -1L && id != 0L) {
                            ids.add(id)
                        }
                    }
                }
                ids
            }
        } else {
            throw NullPointerException()
        }
    }

    @Throws(Exception::class)
    fun dynamicformListResponseQuestionGroup2(responseId: String, questionId: String): Map<Long, String> {
        val params =
            HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["responseid"] = responseId
        params["questionid"] = questionId
        val linkedTreeMaps =
            getTreeMap("DynamicformListResponseQuestionGroup", params)
        // Unlike dynamicformListResponseQuestionGroup, this keeps ids 0 and -1 as keys and pairs
        // each id with its AnnuaireId.
        val hashMap = HashMap<Long, String>()
        if (linkedTreeMaps != null) {
            linkedTreeMaps.forEach {
                // A missing ResponseGroupeId becomes key 0, so every such row writes to the same
                // entry and only the last one with a non-empty AnnuaireId remains.
                val responseGroupId: Long =
                    if(it.containsKey("ResponseGroupeId")) ParseObjectCrm.parseObjectCrm("ResponseGroupeId", it).toLong()
                    else 0
                val annuaireId =
                    if(it.containsKey("AnnuaireId")) ParseObjectCrm.parseObjectCrm("AnnuaireId", it) else "0"

                // A row whose AnnuaireId is missing still counts, because it defaults to "0",
                // which is not empty; only a value that parses to empty is left out of the map.
                if (!TextUtils.isEmpty(annuaireId)) {
                    // Rows sharing a ResponseGroupeId overwrite each other, so the AnnuaireId of
                    // the last row for that id is kept.
                    hashMap[responseGroupId] = annuaireId
                }
            }
        } else {
            throw NullPointerException()
        }
        return hashMap
    }

    /**
     * responseId is accepted but never sent, so responses are not filtered by it in this request.
     */
    fun dynamicformListResponseQuestionGroupQuestion(formId: Long, responseId: String, questionId: String, groupId: Long): ArrayList<FormQuestionItem> {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["crmcode"] = Configs.getCRMCode()
        vParams["formid"] = formId.toString()
        vParams["questionId"] = questionId
        // The server expects the key "groupeid", spelled as here; renaming it would break the
        // request.
        vParams["groupeid"] = groupId.toString()
        // The !! throws if getTreeMap returns null, so a failed call surfaces as an exception
        // rather than as an empty list.
        val vTreemapres: List<LinkedTreeMap<String, Any>> = getTreeMap(
            "DynamicformListResponseQuestionGroupQuestion",
            vParams
        )!!
        if (vTreemapres.isEmpty()) {
            return ArrayList<FormQuestionItem>()
        } else {
            val results: ArrayList<FormQuestionItem> = ArrayList<FormQuestionItem>()
            for (vParentTreemap in vTreemapres) {
                // Nodes the parser cannot turn into an item come back null and are dropped, so the
                // result can be shorter than the server list.
                val item: FormQuestionItem? = ParseObjectCrm.parseOvourageFormResponseListQuestionFromNode(vParentTreemap)
                if (item != null) {
                    // The server nodes do not carry the parent question or group, so each parsed
                    // item is stamped with the ids this call was made for.
                    item.setLinkedQuestionId(questionId)
                    item.sectionId = groupId
                    results.add(item)
                }
            }
            return results
        }
    }

    fun digitalGroupGetEventTemplateList(userId: String): ArrayList<Event>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        // This reads the CRM code from shared preferences, while some other calls in this class
        // use Configs.getCRMCode(), so the two sources must stay in agreement.
        vParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        vParams["annuaireid"] = userId
        return callApi<ArrayList<Event>>(
            "DigitalGroupGetEventTemplateList",
            vParams,
            object : TypeToken<ArrayList<Event>>() {}
        )
    }

    fun digitalGroupGetEventTemplateListMode2(userId: String): ArrayList<Event>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        vParams["annuaireid"] = userId
        return callApi<ArrayList<Event>>(
            "DigitalGroupGetEventTemplateListMode2",
            vParams,
            object : TypeToken<ArrayList<Event>>() {}
        )
    }

    fun digitalGroupGenerateUserExportSaison(userId: String, saison: String): ArrayList<Event>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        vParams["annuaireid"] = userId
        vParams["saison"] = saison
        return callApi<ArrayList<Event>>(
            "DigitalGroupGenerateUserExportSaison",
            vParams,
            object : TypeToken<ArrayList<Event>>() {}
        )
    }

    /**
     * This calls the "DigitalGroupEventSaveEnd" endpoint, not one named after this method, and
     * every node is added unfiltered, so the parser's result is added even when it is null.
     */

    fun digitalGroupGetEventTemplateListResponses(userId: String): ArrayList<FormQuestionItem> {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["crmcode"] = Configs.getCRMCode()
        vParams["annuaireid"] = userId
        val vTreemapres: List<LinkedTreeMap<String, Any>> =
            getTreeMap("DigitalGroupEventSaveEnd", vParams)!!
        if (vTreemapres.isEmpty()) {
            return ArrayList<FormQuestionItem>()
        } else {
            val results: ArrayList<FormQuestionItem> = ArrayList<FormQuestionItem>()
            for (vParentTreemap in vTreemapres) {
                results.add(ParseObjectCrm.parseEventResponseListQuestionFromNode(vParentTreemap))
            }
            return results
        }
    }

    fun digitalGroupGetEventTemplateListQuestionItem(userId: String): ArrayList<FormQuestionItem>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["crmcode"] = Configs.getCRMCode()
        // The user id is sent under "ResponseId", not "annuaireid", as this endpoint expects.
        vParams["ResponseId"] = userId
        return callApi<ArrayList<FormQuestionItem>>(
            "DigitalGroupGetEventTemplateListQuestionItem",
            vParams,
            object : TypeToken<ArrayList<FormQuestionItem>>() {}
        )
    }

    fun digitalGroupGetEventTemplateCreate(userId: String, eventId: Long, title: String?): Event? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["crmcode"] = Configs.getCRMCode()
        vParams["annuaireid"] = userId
        vParams["EventId"] = eventId.toString()
        // A null title is sent as an empty string, because the parameter map only holds non-null
        // values.
        vParams["templatetitle"] = title ?: ""
        // The !! throws when the call returns null; an empty list instead yields a null Event.
        val results: MutableList<Event> = callApi<MutableList<Event>?>(
            "DigitalGroupGetEventTemplateCreate",
            vParams,
            object : TypeToken<MutableList<Event>>() {}
        )!!
        if (results.size == 0) {
            return null
        } else {
            val vResult: Event = results[0]
            // userId must be numeric, or toLong throws NumberFormatException after the call has
            // already succeeded.
            vResult.creatorId = userId.toLong()
            return vResult
        }
    }

    /**
     * Only the first AccessResult is kept, and the access code is copied onto it so later intel
     * calls can reuse it.
     */

    fun intelExterneAccess(code: String): AccessResult? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        val results: MutableList<AccessResult> = callApi<MutableList<AccessResult>?>(
            "IntelExterneAccess",
            vParams,
            object : TypeToken<MutableList<AccessResult>>() {}
        )!!
        if (results.size == 0) {
            return null
        } else {
            val vResult: AccessResult = results[0]
            vResult.code = code
            return vResult
        }
    }

    fun intelExterneQuestionList(code: String): ArrayList<IntelQuestion>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        return callApi<ArrayList<IntelQuestion>>(
            "IntelExterneQuestionList",
            vParams,
            object : TypeToken<ArrayList<IntelQuestion>>() {}
        )
    }

    fun intelExterneQuestionResponseList(code: String): ArrayList<IntelResponse>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        return callApi<ArrayList<IntelResponse>>(
            "IntelExterneQuestionResponseList",
            vParams,
            object : TypeToken<ArrayList<IntelResponse>>() {}
        )
    }

    fun intelExterneQuestionResponseUpdate(
        code: String,
        questionId: Long,
        deviceId: String,
        responseId: Long,
        response: String
    ): ArrayList<IntelResponse>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        vParams["questionid"] = questionId.toString()
        vParams["deviceid"] = deviceId
        vParams["responseid"] = responseId.toString()
        vParams["laresponse"] = response
        return callApi<ArrayList<IntelResponse>>(
            "IntelExterneQuestionResponseUpdate",
            vParams,
            object : TypeToken<ArrayList<IntelResponse>>() {}
        )
    }

    fun intelExterneQuestionResponseDelete(
        code: String,
        questionId: Long,
        deviceId: String,
        responseId: Long
    ): ArrayList<IntelResponse>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        vParams["questionid"] = questionId.toString()
        vParams["deviceid"] = deviceId
        vParams["responseid"] = responseId.toString()
        return callApi<ArrayList<IntelResponse>>(
            "IntelExterneQuestionResponseDelete",
            vParams,
            object : TypeToken<ArrayList<IntelResponse>>() {}
        )
    }

    /**
     * This maps each question id to its version. A TreeMap keeps the entries sorted by id, and a
     * duplicate id keeps the last version seen.
     */

    fun intelExterneQuestionQuestionVerif(code: String): Map<Long, Long> {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        val vTreemapres: List<LinkedTreeMap<String, Any>> =
            getTreeMap("IntelExterneQuestionQuestionVerif", vParams)!!
        val results: MutableMap<Long, Long> = TreeMap<Long, Long>()
        for (i in vTreemapres.indices) {
            val node: LinkedTreeMap<String, Any> = vTreemapres[i]
            // A node that lacks a key defaults to 0, so several nodes without an id collapse into
            // the single entry 0.
            var questionId: Long = 0
            var questionVersion: Long = 0
            if (node.containsKey("IntelQuestionId")) {
                questionId = ParseObjectCrm.parseObjectCrm("IntelQuestionId", node).toLong()
            }
            if (node.containsKey("IntelQuestionVersion")) {
                questionVersion = ParseObjectCrm.parseObjectCrm("IntelQuestionVersion", node).toLong()
            }
            results[questionId] = questionVersion
        }
        return results
    }

    fun intelExterneQuestionQuestionStep2Verif(
        code: String,
        questionId: Long,
        version: Long
    ): ArrayList<IntelStep2Action>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        vParams["questionid"] = questionId.toString()
        vParams["version"] = version.toString()
        return callApi<ArrayList<IntelStep2Action>>(
            "IntelExterneQuestionQuestionStep2Verif",
            vParams,
            object : TypeToken<ArrayList<IntelStep2Action>>() {}
        )
    }

    /**
     * Unlike intelExterneAccess, this does not return null on an empty answer: vResponse[0] throws
     * IndexOutOfBoundsException, and a null answer throws at the !!.
     */

    fun intelExterneVerif(code: String): AccessResult {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        val vResponse: MutableList<AccessResult> = callApi<MutableList<AccessResult>?>(
            "IntelExterneVerif",
            vParams,
            object : TypeToken<MutableList<AccessResult>>() {}
        )!!
        return vResponse[0]
    }

    fun intelExterneQuestionResponseListQuestion(code: String, questionId: Long): ArrayList<IntelResponse>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        vParams["questionid"] = questionId.toString()
        return callApi<ArrayList<IntelResponse>>(
            "IntelExterneQuestionResponseListQuestion",
            vParams,
            object : TypeToken<ArrayList<IntelResponse>>() {}
        )
    }

    fun intelExterneQuestionResponseStep2List(code: String): ArrayList<IntelResponse>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        return callApi<ArrayList<IntelResponse>>(
            "IntelExterneQuestionResponseStep2List",
            vParams,
            object : TypeToken<ArrayList<IntelResponse>>() {}
        )
    }

    /**
     * This is fire-and-forget: the callJson result is discarded, so the caller cannot tell whether
     * the save succeeded.
     */

    fun intelExterneQuestionResponseStep2Save(code: String, questionId: Long, deviceId: String, responseId: Long, response: Int) {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        vParams["questionid"] = questionId.toString()
        vParams["deviceid"] = deviceId
        vParams["responseid"] = responseId.toString()
        // The answer is sent as its integer text, so 1 becomes "1".
        vParams["theresponse"] = response.toString()
        callJson("IntelExterneQuestionResponseStep2Save", vParams)
    }

    fun intelExterneQuestionResponseResultList(code: String): ArrayList<IntelResponse>? {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["pwd"] = code
        return callApi<ArrayList<IntelResponse>>(
            "IntelExterneQuestionResponseResultList",
            vParams,
            object : TypeToken<ArrayList<IntelResponse>>() {}
        )
    }

    fun addBooking(
        userId: String,
        structureId: Long,
        beginDate: Long,
        endDate: Long
    ): ArrayList<Booking>? {
        // The pattern formats in the device's default time zone, with an offset suffix such as
        // "+02:00", so the server receives local wall time together with its offset rather than
        // UTC.
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        vParams["annuaireid"] = userId
        vParams["itemid"] = structureId.toString()
        // Both dates are epoch milliseconds; each is formatted on its own, so endDate is not
        // checked against beginDate here.
        var dateString: String = sdf.format(Date(beginDate))
        vParams["begindate"] = dateString
        dateString = sdf.format(Date(endDate))
        vParams["enddate"] = dateString
        return callApi<ArrayList<Booking>>("OuvrageGetBookingSave", vParams, object : TypeToken<ArrayList<Booking>>() {})
    }

    /**
     * This never returns null, but the !! throws if getTreeMap returns null.
     */

    fun mediaGetCategoryList(userId: String): ArrayList<AdsCategory> {
        val vParams: MutableMap<String, String> = HashMap()
        vParams["appcode"] = SessionManager(mContext).appCode
        vParams["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        vParams["annuaireid"] = userId
        val vTreemapres: List<LinkedTreeMap<String, Any>> =
            getTreeMap("MediaGetCategoryList", vParams)!!
        val results = ArrayList<AdsCategory>()
        for (vParentTreemap in vTreemapres) {
            val item = AdsCategory()
            var idObj = 0L
            if (vParentTreemap.containsKey("CategorieId")) {
                idObj = ParseObjectCrm.parseObjectCrm("CategorieId", vParentTreemap).toLong()
            }
            // A missing name falls back to the text "0", and a missing id or parent falls back to
            // 0L, so categories without a parent appear to have parent 0.
            var nameObj = "0"
            if (vParentTreemap.containsKey("CategorieName")) {
                nameObj = ParseObjectCrm.parseObjectCrm("CategorieName", vParentTreemap)
            }
            var pere = 0L
            if (vParentTreemap.containsKey("CategoriePereId")) {
                pere = ParseObjectCrm.parseObjectCrm("CategoriePereId", vParentTreemap).toLong()
            }
            item.id = idObj
            item.setName(nameObj)
            item.pereId = pere
            results.add(item)
        }
        return results
    }

    /**
     * Returns whatever callApi yields, cast to the list type; a null result passes through as
     * null.
     */
    fun mediaGetFieldList(userId:String): java.util.ArrayList<MediaField>?{
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        // The anonymous TypeToken carries the full generic type, so the list elements are built as
        // MediaField rather than left untyped.
        return this.callApi<java.util.ArrayList<MediaField>>("MediaGetFieldList", params, object : TypeToken<java.util.ArrayList<MediaField>>() {})
    }

    fun mediaGetSequenceList(userId:String): java.util.ArrayList<MediaSequence>?{
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return this.callApi<java.util.ArrayList<MediaSequence>>("MediaGetSequenceList", params, object : TypeToken<java.util.ArrayList<MediaSequence>>() {})
    }

    fun mediaGetSequenceFieldList(userId:String): java.util.ArrayList<MediaField>?{
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return this.callApi<java.util.ArrayList<MediaField>>("MediaGetSequenceFieldList", params, object : TypeToken<java.util.ArrayList<MediaField>>() {})
    }

    fun mediaGetMediaList(userId:String): java.util.ArrayList<Media>?{
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return this.callApi<java.util.ArrayList<Media>>("MediaGetMediaList", params, object : TypeToken<java.util.ArrayList<Media>>() {})
    }

    fun mediaGetFavorisList(userId:String): java.util.ArrayList<Long> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        val apiResponse  = this.getTreeMap("MediaGetFavorisList", params)
        val mediaList = java.util.ArrayList<Long>()
        // A null response from getTreeMap throws here; an empty list yields an empty result. Rows
        // without a SequenceId key are skipped rather than failing.
        for (i in apiResponse!!.indices) {
            val o = apiResponse.get(i)
            if (o.containsKey("SequenceId")) {
                // A SequenceId value that is not a whole number makes toLong throw, aborting the
                // whole list instead of skipping that row.
                mediaList.add(ParseObjectCrm.parseObjectCrm("SequenceId", o).toLong())
            }
        }
        return mediaList
    }

    /**
     * Returns the sequence id reported by the server after the update.
     */

    fun mediaUpdateSequence(userId:String, title:String, subcategoryId:Long, isPublic:Boolean,sequenceid:Long): Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["sequenceid"] = sequenceid.toString()
        params["titre"] = title
        params["category"] = subcategoryId.toString()
        params["ispublic"] = isPublic.toString()
        // A fresh random uid is sent on every call, so two identical updates are never seen as the
        // same request by this id.
        val uniqueID = UUID.randomUUID().toString()
        params["uid"] = uniqueID
        // Commons.currentLocation is read at call time; the coordinates sent are whatever was last
        // stored there.
        params["latitude"] = Commons.currentLocation.latitude.toString()
        params["longitude"] = Commons.currentLocation.longitude.toString()

        val apiResponse  = this.getTreeMap("MediaUpdateSequence", params)
        // Only the first row is read; an empty or null response throws, and a non-numeric result
        // makes toLong throw.
        return ParseObjectCrm.parseObjectCrm("MediaUpdateSequenceResult", apiResponse!!.get(0)).toLong()
    }

    fun mediaAddSequenceField(userId:String, sequenceId:Long, fieldId:Long, response:String) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId

        // The answer text is sent as is under "laresponse", tied to one field of one sequence.
        params["laresponse"] = response
        params["sequenceid"] = sequenceId.toString()
        params["fieldid"] = fieldId.toString()

        // The response is not read; this call gives the caller no result to check.
        this.getTreeMap("MediaAddSequenceField", params)
    }
    /**
     * Returns the sequence list the server sends back once the sequence is closed, or null.
     */

    fun mediaAddSequenceEnd(userId:String, sequenceId:Long): ArrayList<MediaSequence>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId

        params["sequenceid"] = sequenceId.toString()

        return this.callApi<java.util.ArrayList<MediaSequence>>("MediaAddSequenceEnd", params, object : TypeToken<java.util.ArrayList<MediaSequence>>() {})
    }

    fun mediaAddMedia(userId:String, sequenceId:Long, title:String, description:String, fileName:String,fileCode:String):Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["sequenceid"] = sequenceId.toString()
        params["titre"] = title
        params["description"] = description
        params["fichier"] = fileName
        params["fichiercode"] = fileCode

        val apiResponse = this.getTreeMap("MediaAddMedia", params)
        // The new media id is taken from the first row; a missing or non-numeric MediaId throws
        // from toLong.
        return ParseObjectCrm.parseObjectCrm("MediaId", apiResponse!!.get(0)).toLong()
    }

    fun mediaAddFavoris(userId:String, sequenceId:Long):Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["sequenceid"] = sequenceId.toString()

        val apiResponse = this.getTreeMap("MediaAddFavoris", params)
        // Success only when the first row's result is exactly the text "true"; any other text,
        // including "True", counts as false. A null or empty response throws before the
        // comparison.
        return "true" == ParseObjectCrm.parseObjectCrm("MediaAddFavorisResult", apiResponse!!.get(0))
    }

    fun mediaRemoveFavoris(userId:String, sequenceId:Long):Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId

        params["sequenceid"] = sequenceId.toString()
        val apiResponse = this.getTreeMap("MediaRemoveFavoris", params)
        // Same rule as adding a favourite: only the exact text "true" is success.
        return "true" == ParseObjectCrm.parseObjectCrm("MediaRemoveFavorisResult", apiResponse!!.get(0))
    }

    fun mediaUpdateMedia(userId:String, mediaId:Long, title:String, description:String): Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["mediaid"] = mediaId.toString()
        params["titre"] = title
        params["description"] = description
        val apiResponse = this.getTreeMap("MediaUpdateMedia", params)
        // Returns the MediaId echoed by the server for the first row, parsed as a whole number.
        return ParseObjectCrm.parseObjectCrm("MediaId", apiResponse!!.get(0)).toLong()
    }

    fun mediaDeleteMedia(userId:String, mediaId:Long) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["mediaid"] = mediaId.toString()
        // Goes through callJson and ignores its result, unlike the other media calls.
        this.callJson("MediaDeleteMedia", params)
    }

    fun digitalGroupFormToAppGetConfig(userId:String): java.util.ArrayList<FXConfig>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        // The digital group and translation calls take the CRM code from Configs, while the media
        // calls read it from SharedPreferenceHelper; the two sources may hold different values.
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] =  userId
        return this.callApi<java.util.ArrayList<FXConfig>>("DigitalGroupFormToAppGetConfig", params, object : TypeToken<java.util.ArrayList<FXConfig>>() {})

    }

    fun digitalGroupFormToAppGetData(userId:String): java.util.ArrayList<FormQuestionResponse>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] =  userId
        return this.callApi<java.util.ArrayList<FormQuestionResponse>>("DigitalGroupFormToAppGetData", params, object : TypeToken<java.util.ArrayList<FormQuestionResponse>>() {})

    }
    /**
     * Asks for the translation entries of the given language for this app and CRM code.
     */

    fun crmGetTranslation(language:String): java.util.ArrayList<Translation>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        params["langue"] =  language
        return this.callApi<java.util.ArrayList<Translation>>("CRMGetTranslation", params, object : TypeToken<java.util.ArrayList<Translation>>() {})

    }

    fun  specificModuleList(): Set<String> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()

        val apiResponse = this.getTreeMap("SpecificModuleList", params)
        // A set, so a module code returned in several rows is kept once; rows without ModuleCode
        // are skipped.
        val listModules: MutableSet<String> = HashSet<String>()
        // A null response throws here; an empty one gives an empty set.
        for (o in apiResponse!!) {
            if (o.containsKey("ModuleCode")) {
                listModules.add(ParseObjectCrm.parseObjectCrm("ModuleCode", o))
            }
        }
        return listModules
    }

    fun digitalGroupGetSectionPS(userId:String): ArrayList<SpecificModulePL>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        // This key is spelled "annuaireId" with a capital I, unlike "annuaireid" in every other
        // call; parameter names are sent as written.
        params["annuaireId"] =  userId
        return this.callApi<ArrayList<SpecificModulePL>>("DigitalGroupGetSectionPS", params, object : TypeToken<java.util.ArrayList<SpecificModulePL>>() {})

    }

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

    @Throws(Exception::class)
    fun formationGetDocumentationList(userId: String): ArrayList<Doc>? {
        val params = hashMapOf<String, String>()
        // A new SessionManager is built on each call and the app code is read at that moment. A
        // change to the stored app code takes effect on the next request without rebuilding this
        // object.
        params["appcode"] = SessionManager(mContext).getAppCode()
        // The CRM code is read from shared preferences on every call rather than held in a field.
        // Requests sent after the code is switched use the new value.
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        // Only this call spells the key "annuaireid" in lower case; every other call here sends
        // "annuaireId". Map keys are compared exactly, so unifying the spelling changes the field
        // name the server receives for this endpoint.
        params["annuaireid"] = userId
        // The anonymous TypeToken subclass keeps the generic element type, here Doc, at runtime so
        // Gson can build an ArrayList<Doc>. A plain ArrayList class token would lose that type.
        // The element type must match the JSON this endpoint returns.
        return callApi(apiName = "FormationGetDocumentationList",
            params = params, type = object : TypeToken<ArrayList<Doc>>() {})
    }

    @Throws(Exception::class)
    fun storeGetListStoreV2(userId: String): ArrayList<Store>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreGetListStoreV2",
            params = params, type = object : TypeToken<ArrayList<Store>>() {})
    }

    @Throws(Exception::class)
    fun storeGetListManageStore(userId: String): ArrayList<Store>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreGetListManageStore",
            params = params, type = object : TypeToken<ArrayList<Store>>() {})
    }

    @Throws(Exception::class)
    fun storeGetListDoc(userId: String): ArrayList<Doc>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreGetListDoc",
            params = params, type = object : TypeToken<ArrayList<Doc>>() {})
    }

    @Throws(Exception::class)
    fun storeGetListFamily(userId: String): ArrayList<OvourageStructure>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreGetListFamily",
            params = params, type = object : TypeToken<ArrayList<OvourageStructure>>() {})
    }

    @Throws(Exception::class)
    fun storeGetListSubFamily(userId: String): ArrayList<OvourageStructureSub>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreGetListSubFamily",
            params = params, type = object : TypeToken<ArrayList<OvourageStructureSub>>() {})
    }

    @Throws(Exception::class)
    fun storeGetListFournisseur(userId: String): ArrayList<Fournisseur>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreGetListFournisseur",
            params = params, type = object : TypeToken<ArrayList<Fournisseur>>() {})
    }

    @Throws(Exception::class)
    fun storeGetListManageProduct(userId: String): ArrayList<StoreProduct>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreGetListManageProduct",
            params = params, type = object : TypeToken<ArrayList<StoreProduct>>() {})
    }

    @Throws(Exception::class)
    fun storeGetListProduct(userId: String): ArrayList<StoreProduct>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreGetListProduct",
            params = params, type = object : TypeToken<ArrayList<StoreProduct>>() {})
    }

    @Throws(Exception::class)
    fun storeOrderListV2(userId: String): ArrayList<StoreOrder>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreOrderListV2",
            params = params, type = object : TypeToken<ArrayList<StoreOrder>>() {})
    }

    @Throws(Exception::class)
    fun storeOrderMessageListV2(userId: String): ArrayList<StoreMessage>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreOrderMessageListV2",
            params = params, type = object : TypeToken<ArrayList<StoreMessage>>() {})
    }

    @Throws(Exception::class)
    fun storeOrderHistoricListV2(userId: String): ArrayList<OrderHistory>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreOrderHistoricListV2",
            params = params, type = object : TypeToken<ArrayList<OrderHistory>>() {})
    }

    @Throws(Exception::class)
    fun storeManageOrderHistoricList(userId: String): ArrayList<OrderHistory>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreManageOrderHistoricList",
            params = params, type = object : TypeToken<ArrayList<OrderHistory>>() {})
    }

    @Throws(Exception::class)
    fun manageStoreOrderMessageList(userId: String): ArrayList<StoreMessage>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "ManageStoreOrderMessageList",
            params = params, type = object : TypeToken<ArrayList<StoreMessage>>() {})
    }

    @Throws(Exception::class)
    fun storeOrderLineListV2(userId: String): ArrayList<StoreOrderLine>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreOrderLineListV2",
            params = params, type = object : TypeToken<ArrayList<StoreOrderLine>>() {})
    }

    @Throws(Exception::class)
    fun storeManageOrderLineList(userId: String): ArrayList<StoreOrderLine>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreManageOrderLineList",
            params = params, type = object : TypeToken<ArrayList<StoreOrderLine>>() {})
    }

    @Throws(Exception::class)
    fun storeManageOrderListV2(userId: String): ArrayList<StoreOrder>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreManageOrderListV2",
            params = params, type = object : TypeToken<ArrayList<StoreOrder>>() {})
    }

    @Throws(Exception::class)
    fun storeRequestList(userId: String): ArrayList<OrderRequest>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        // The server name carries a V2 suffix that the Kotlin method name lacks. Renaming either
        // side does not rename the other, so search by the string when tracing this endpoint.
        return callApi(apiName = "StoreRequestListV2",
            params = params, type = object : TypeToken<ArrayList<OrderRequest>>() {})
    }

    @Throws(Exception::class)
    fun storeManageRequestList(userId: String): ArrayList<OrderRequest>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        // As with storeRequestList, the endpoint string ends in V2 while the method name does not.
        return callApi(apiName = "StoreManageRequestListV2",
            params = params, type = object : TypeToken<ArrayList<OrderRequest>>() {})
    }

    @Throws(Exception::class)
    fun storeManageRequestArticleList(userId: String): ArrayList<RequestProduct>? {
        val params = hashMapOf<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper
            .getInstance(mContext)
            .getCRMCode()
        params["annuaireId"] = userId
        return callApi(apiName = "StoreManageRequestArticleList",
            params = params, type = object : TypeToken<ArrayList<RequestProduct>>() {})
    }

    @Throws(Exception::class)
    fun storeUpdateInventory(userId: String, storeId: Long, productId: Long, stockId: Long, quantity: Double): StoreUpdateInventoryTask.UpdateResponse {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["storeid"] = storeId.toString()
        params["produitid"] = productId.toString()
        params["stockid"] = stockId.toString()
        params["quantity"] = quantity.toString()

        // A null list throws at !!, and an empty list throws at the [0] index; only the first
        // element is used.
        val returnedValue : MutableList<StoreUpdateInventoryTask.UpdateResponse> = callApi<MutableList<StoreUpdateInventoryTask.UpdateResponse>>("StoreUpdateInventory", params, object : TypeToken<MutableList<StoreUpdateInventoryTask.UpdateResponse>>() {})!!

        return returnedValue[0]
    }

    @Throws(Exception::class)
    fun storeOrderCreateV2(userId: String, storeId: Long, groupeid : Long): Long {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["storeid"] = storeId.toString()
        params["groupeid"] = groupeid.toString()

        val returnedValue = getTreeMap("StoreOrderCreateV2", params)

        // Takes the "OrderId" field of the first returned map and parses it as a Long; a null or
        // empty result throws.
        val objRet =  ParseObjectCrm.parseObjectCrm("OrderId", returnedValue!![0]).toLong()

        return objRet
    }

    @Throws(Exception::class)
    fun storeOrderValidate(userId: String, orderId: Long, base64:String): Long {
        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["orderid"] = orderId.toString()
        // The signature travels inline as a base64 string in the request parameters.
        params["signbase64"] = base64

        val returnedValue = getTreeMap("StoreOrderValidate", params)

        val objRet =  ParseObjectCrm.parseObjectCrm("OrderId", returnedValue!![0]).toLong()

        return objRet
    }

    @Throws(Exception::class)
    fun storeOrderMessagePost(userId: String, orderId: Long, content : String, fileName : String, base64 : String): StoreMessage {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        // The "content" key carries the order id, not the message text; the text goes under
        // "lemessage", so the two keys are not interchangeable.
        params["content"] = orderId.toString()
        params["orderid"] = orderId.toString()
        params["lemessage"] = content
        params["thefile"] = fileName
        params["filebase64"] = base64

        val returnedValue : MutableList<StoreMessage> = callApi<MutableList<StoreMessage>>("StoreOrderMessagePost", params, object : TypeToken<MutableList<StoreMessage>>() {})!!
        return returnedValue[0]
    }

    @Throws(Exception::class)
    fun manageStoreOrderMessagePost(userId: String, orderId: Long, content : String, fileName : String, base64 : String): StoreMessage {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        // Sends the order id under "content" as well as "orderid", matching storeOrderMessagePost;
        // the message text travels under "lemessage".
        params["content"] = orderId.toString()
        params["orderid"] = orderId.toString()
        params["lemessage"] = content
        params["thefile"] = fileName
        params["filebase64"] = base64

        val returnedValue : MutableList<StoreMessage> = callApi<MutableList<StoreMessage>>("ManageStoreOrderMessagePost", params, object : TypeToken<MutableList<StoreMessage>>() {})!!

        return returnedValue[0]
    }

    @Throws(Exception::class)
    fun storeRequestSendV2(userId: String, storeId: Long, groupeId : Long, fournisseur : String, description : String, fileName : String, base64 : String): Long {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["storeid"] = storeId.toString()
        params["groupeid"] = groupeId.toString()
        // The supplier name is sent under the key "suplier", spelled exactly as shown.
        params["suplier"] = fournisseur
        params["desc"] = description
        // The quote file name and its base64 content are sent under "devis" and "devisbase64".
        params["devis"] = fileName
        params["devisbase64"] = base64

        val returnedValue = getTreeMap("StoreRequestSendV2", params)

        // The new request id comes back under the lowercase key "requestid"; later calls such as
        // storeRequestAddPicture and storeRequestEnd take it as input.
        val objRet  = ParseObjectCrm.parseObjectCrm("requestid", returnedValue!![0]).toLong()

        return objRet
    }

    @Throws(Exception::class)
    fun storeRequestAddPicture(userId: String, requestId: Long, position: Int, fileName : String, base64 : String) {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["requestid"] = requestId.toString()
        params["position"] = position.toString()
        params["photo"] = fileName
        params["photobase64"] = base64

        // Any response is ignored; failures only surface as exceptions from callJson.
        callJson("StoreRequestAddPicture", params)
    }

    @Throws(Exception::class)
    fun storeRequestEnd(userId: String, requestId: Long) {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["requestid"] = requestId.toString()

        callJson("StoreRequestEnd", params)
    }

    @Throws(Exception::class)
    fun storeOrderMessageRead(userId: String, orderId: Long) {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["orderid"] = orderId.toString()

        callJson("StoreOrderMessageRead", params)
    }

    @Throws(Exception::class)
    fun manageStoreOrderMessageRead(userId: String, orderId: Long) {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        // The order id is sent twice, under "content" and "orderid", the same pair the message
        // post calls use.
        params["content"] = orderId.toString()
        params["orderid"] = orderId.toString()

        callJson("ManageStoreOrderMessageRead", params)
    }

    @Throws(Exception::class)
    fun storeOrderEvalSend(userId: String, orderId: Long, rate :Int, comment : String): Boolean {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["orderid"] = orderId.toString()
        params["nbstar"] = rate.toString()
        params["thecomment"] = comment

        val returnedValue = getTreeMap("StoreOrderEvalSend", params)!!

        // An empty result means no evaluation was recorded and yields false instead of an index
        // failure; a null result still throws at the !! above.
        if (returnedValue.isEmpty())
            return false

        val objRet  = ParseObjectCrm.parseObjectCrm("nb", returnedValue[0]).toInt()

        // The count under "nb" is read as an Int; any value above zero counts as success.
        return objRet > 0
    }

    @Throws(Exception::class)
    fun storeManageOrderLineGive(userId: String, lineId : Long, stockId : Long, quantity: Long): List<StoreProduct> {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["lineid"] = lineId.toString()
        params["stockid"] = stockId.toString()
        params["quantitygiven"] = quantity.toString()

        // The whole list is returned as is, so an empty list comes back empty instead of throwing.
        val returnedValue : MutableList<StoreProduct> = callApi<MutableList<StoreProduct>>("StoreManageOrderLineGive", params, object : TypeToken<MutableList<StoreProduct>>() {})!!

        return returnedValue
    }

    @Throws(Exception::class)
    fun storeManageOrderGive(userId: String, orderId: Long): StoreOrder {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["orderid"] = orderId.toString()

        // Only the first order of the response is returned; an empty list throws.
        val returnedValue : MutableList<StoreOrder> = callApi<MutableList<StoreOrder>>("StoreManageOrderGive", params, object : TypeToken<MutableList<StoreOrder>>() {})!!

        return returnedValue[0]
    }

    @Throws(Exception::class)
    fun storeOrderAddProduct(userId: String, orderId: Long, productId: Long,
                             unitPrice: Double, tax: Double, quantity: Double): Long {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["orderid"] = orderId.toString()
        params["productid"] = productId.toString()
        params["unitprice"] = unitPrice.toString()
        params["tax"] = tax.toString()
        params["quantity"] = quantity.toString()

        val returnedValue = getTreeMap("StoreOrderAddProduct", params)

        // The parsed id goes through toInt() before widening to Long, so it must fit in an Int
        // even though the return type is Long.
        val objRet  = ParseObjectCrm.parseObjectCrm("OrderLineId", returnedValue!![0]).toInt().toLong()

        return objRet
    }

    @Throws(Exception::class)
    fun storeOrderEnd(userId: String, orderId: Long): Long {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["orderid"] = orderId.toString()

        val returnedValue = getTreeMap("StoreOrderEnd", params)

        // Like storeOrderAddProduct, the id is narrowed through toInt() before widening, so it
        // must fit in an Int.
        val objRet  = ParseObjectCrm.parseObjectCrm("OrderId", returnedValue!![0]).toInt().toLong()

        return objRet
    }

    /**
     * userServiceId and structId are accepted but never put into params; only storeId and
     * requestId reach the server.
     */

    @Throws(Exception::class)
    fun storeManageOrderCreateByRequestV2(userId: String, storeId: Long, requestId: Long,
                                          userServiceId: Long, structId: Long): Long {

        val params : MutableMap<String, String> = HashMap()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["storeid"] = storeId.toString()
        // This key is spelled "requestId" with a capital I, unlike the "requestid" used by the
        // request calls, and the endpoint name ends in a lowercase "v2"; both are sent exactly as
        // written.
        params["requestId"] = requestId.toString()

        val returnedValue = getTreeMap("StoreManageOrderCreateByRequestv2", params)

        val objRet  = ParseObjectCrm.parseObjectCrm("OrderId", returnedValue!![0]).toLong()

        return objRet
    }

    // ============ Store ============
    fun storeManageOrderAddLine(
        userId: String,
        orderId: Long,
        content: String,
        quantity: Double,
        unitPrice: Double,
        tax: Double
    ): Long {
        val params = HashMap<String, String>()
        // mContext is asserted non-null here; a CRMApi built without a context fails on the first
        // call.
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        // Numbers go out in Kotlin's default text form, so 12.5 is sent as "12.5" and 3.0 as
        // "3.0"; the appended empty string changes nothing.
        params["orderid"] = orderId.toString() + ""
        params["thecontent"] = content
        params["unitprice"] = unitPrice.toString() + ""
        params["tax"] = tax.toString() + ""
        params["quantity"] = quantity.toString() + ""
        // Keys differ from storeRequestAddLine ("thecontent", "unitprice", "tax" versus "article",
        // "price", "tva"); each endpoint expects its own names, so they cannot be shared.
        val result = getTreeMap("StoreManageOrderAddLine", params)
        // Only the first row of the response is read; a missing "OrderLineId" field or a null or
        // empty result throws instead of returning a sentinel.
        return ParseObjectCrm.parseObjectCrm("OrderLineId", result!![0]).toLong()
    }

    fun storeRequestAddLine(
        userId: String,
        requestId: Long,
        content: String,
        quantity: Double,
        unitPrice: Double,
        tax: Double
    ): Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        // The store calls send the user under "annuaireId" while the intel calls use "annuaireid";
        // the case differs per endpoint and must be kept.
        params["annuaireId"] = userId
        params["requestid"] = requestId.toString() + ""
        params["article"] = content
        params["price"] = unitPrice.toString() + ""
        params["tva"] = tax.toString() + ""
        params["quantity"] = quantity.toString() + ""
        val result = getTreeMap("StoreRequestAddLine", params)
        // -1 when the response has no "nb" field
        return if (!result!![0].containsKey("nb")) -1 else ParseObjectCrm.parseObjectCrm("nb", result[0]).toLong()
    }

    fun storeManageOrderEnd(userId: String, orderId: Long) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireId"] = userId
        params["orderid"] = orderId.toString() + ""
        callJson("StoreManageOrderEnd", params)
    }

    // ============ DigitalGroupIntel ============
    fun digitalGroupIntelList(userId: String): ArrayList<Intel>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        // Returns null when callApi cannot produce a list, so callers must handle null as well as
        // an empty list.
        return callApi("DigitalGroupIntelList", params, object : TypeToken<ArrayList<Intel>>() {})
    }

    fun digitalGroupIntelQuestionList(userId: String): ArrayList<IntelQuestion>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("DigitalGroupIntelQuestionList", params, object : TypeToken<ArrayList<IntelQuestion>>() {})
    }

    fun digitalGroupIntelCloseStep1(userId: String, intelId: Long): Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["intelid"] = intelId.toString() + ""
        val result = getTreeMap("DigitalGroupIntelCloseStep1", params)
        // The server's result field is named after the method, e.g.
        // "DigitalGroupIntelCloseStep1Result"; renaming the endpoint string means renaming this
        // key too.
        return ParseObjectCrm.parseObjectCrm("DigitalGroupIntelCloseStep1Result", result!![0]).toLong()
    }

    fun digitalGroupIntelQuestionDelete(userId: String, questionId: Long) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["questionid"] = questionId.toString() + ""
        callJson("DigitalGroupIntelQuestionDelete", params)
    }

    fun digitalGroupIntelSave(
        userId: String,
        groupId: Long,
        intelId: Long,
        theme: String,
        scope: String
    ): Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        // The group is sent as "groupeid", not "groupid".
        params["groupeid"] = groupId.toString() + ""
        params["intelid"] = intelId.toString() + ""
        params["theme"] = theme
        params["scope"] = scope
        val result = getTreeMap("DigitalGroupIntelSave", params)
        return ParseObjectCrm.parseObjectCrm("DigitalGroupIntelSaveResult", result!![0]).toLong()
    }

    fun digitalGroupIntelQuestionSave(userId: String, intelId: Long, questionId: Long,questionTitle: String,isUnique: Boolean) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["questionid"] = questionId.toString() + ""
        params["intelid"] = intelId.toString() + ""
        params["thequestion"] = questionTitle
        // Booleans are sent as the literal strings "true" or "false".
        params["isunique"] = isUnique.toString() + ""

        callJson("DigitalGroupIntelQuestionSave", params)
    }

    fun digitalGroupIntelPublish(userId: String, intelId: Long) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["intelid"] = intelId.toString() + ""
        callJson("DigitalGroupIntelPublish", params)
    }

    fun digitalGroupIntelQuestionStep2ListIntel(userId: String, intelId: Long): ArrayList<IntelResponse>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["intelid"] = intelId.toString() + ""
        return callApi("DigitalGroupIntelQuestionStep2ListIntel", params, object : TypeToken<ArrayList<IntelResponse>>() {})
    }

    fun digitalGroupIntelQuestionStep2Update(userId: String, responseId: Long, text: String) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        // The response id is sent under "questionid"; the step-2 update, delete, split and merge
        // calls all address a response through this key.
        params["questionid"] = responseId.toString() + ""
        params["questiontexte"] = text
        callJson("DigitalGroupIntelQuestionStep2Update", params)
    }

    fun digitalGroupIntelQuestionStep2Delete(userId: String, responseId: Long) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["questionid"] = responseId.toString() + ""
        callJson("DigitalGroupIntelQuestionStep2Delete", params)
    }

    fun digitalGroupIntelQuestionStep2Split(userId: String, responseId: Long) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["questionid"] = responseId.toString() + ""
        callJson("DigitalGroupIntelQuestionStep2Split", params)
    }

    fun digitalGroupIntelQuestionStep2Merge(userId: String, responseId1: Long, responseId2: Long): IntelResponse {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["questionid"] = responseId1.toString() + ""
        // The second response is named by "mergequestionid" and is merged into the one given as
        // "questionid", so argument order matters.
        params["mergequestionid"] = responseId2.toString() + ""
        // The merged response comes back as a one-element list; only the first entry is returned,
        // and a null or empty list throws.
        val result: List<IntelResponse>? = callApi("DigitalGroupIntelQuestionStep2Merge", params, object : TypeToken<ArrayList<IntelResponse>>() {})
        return result!![0]
    }

    fun digitalGroupIntelLaunchStep2(userId: String, intelId: Long, type: String) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["intelid"] = intelId.toString() + ""
        // The response type is passed through unchanged as a string; no check is made on its value
        // here.
        params["typeresponse"] = type
        callJson("DigitalGroupIntelLaunchStep2", params)
    }

    // Part résultats
    fun digitalGroupIntelCloseStep2(userId: String, intelId: Long): ArrayList<IntelResponse>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        params["intelid"] = intelId.toString() + ""
        return callApi("DigitalGroupIntelCloseStep2", params, object : TypeToken<ArrayList<IntelResponse>>() {})
    }

    fun digitalGroupIntelQuestionResultList(userId: String): ArrayList<IntelResponse>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext!!).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        params["annuaireid"] = userId
        return callApi("DigitalGroupIntelQuestionResultList", params, object : TypeToken<ArrayList<IntelResponse>>() {})
    }

    /**
     * Every request carries the appcode from SessionManager and the crmcode saved in
     * SharedPreferenceHelper.
     */
    fun crmClientStepSection(): ArrayList<ProjectStep>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        // If the helper instance or its stored crmCode is null, the !! throws NullPointerException
        // here and the request is never sent; a CRM code must be stored before any call in this
        // class.
        params["crmcode"] = crmcode!!
        return callApi("CRMClientStepSection", params, object : TypeToken<ArrayList<ProjectStep>>() {})
    }

    fun crmClientStepSectionDoc(): ArrayList<Document>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        return callApi("CRMClientStepSectionDoc", params, object : TypeToken<ArrayList<Document>>() {})
    }

    fun crmClientStepSectionForm(): ArrayList<com.brirelor.objects.crmclient.Form>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        return callApi("CRMClientStepSectionForm", params, object : TypeToken<ArrayList<com.brirelor.objects.crmclient.Form>>() {})
    }

    // Atelier calls
    fun workShopList(userId: String): ArrayList<AtelierStore>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        // This call and workShopListReport send the user id as "annuaireId"; the other Atelier
        // calls use lowercase "annuaireid". Keys are case-sensitive map keys, so the casing must
        // stay as each endpoint expects.
        params["annuaireId"] = userId
        return callApi("WorkShopList", params, object : TypeToken<ArrayList<AtelierStore>>() {})
    }

    fun workShopListReport(userId: String): ArrayList<AtelierReport>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireId"] = userId
        return callApi("WorkShopListReport", params, object : TypeToken<ArrayList<AtelierReport>>() {})
    }

    fun workShopListTypeOuvrage(userId: String): ArrayList<WorkShopTypeOuvrage>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        // This sends the same endpoint name and parameters as workShopListOuvrage and only reads
        // the reply as a different element type, so both calls get the same response body.
        return callApi("WorkShopListOuvrage", params, object : TypeToken<ArrayList<WorkShopTypeOuvrage>>() {})
    }

    fun workShopListOuvrage(userId: String): ArrayList<WorkShopOuvrage>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListOuvrage", params, object : TypeToken<ArrayList<WorkShopOuvrage>>() {})
    }

    fun workShopListOuvrageItem(userId: String): ArrayList<OuvrageStructureItem>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListOuvrageItem", params, object : TypeToken<ArrayList<OuvrageStructureItem>>() {})
    }

    fun workShopListOuvrageItemLevel(userId: String): ArrayList<OuvrageStructureItemLevel>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListOuvrageItemLevel", params, object : TypeToken<ArrayList<OuvrageStructureItemLevel>>() {})
    }

    fun workShopListGamme(userId: String): ArrayList<Gamme>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListGamme", params, object : TypeToken<ArrayList<Gamme>>() {})
    }

    fun workShopListGammeDocControl(userId: String): ArrayList<GammeDocControl>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListGammeDocControl", params, object : TypeToken<ArrayList<GammeDocControl>>() {})
    }

    /**
     * This returns the same GammeDocControl type as workShopListGammeDocControl, but from the
     * report endpoint rather than the gamme one.
     */

    fun workShopListReportDocControl(userId: String): ArrayList<GammeDocControl>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListReportDocControl", params, object : TypeToken<ArrayList<GammeDocControl>>() {})
    }

    fun workShopListGammeDocControlType(userId: String): ArrayList<GammeDocTypeControl>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListGammeDocControlType", params, object : TypeToken<ArrayList<GammeDocTypeControl>>() {})
    }

    fun workShopListReportPiece(userId: String): ArrayList<ReportPiece>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListReportPiece", params, object : TypeToken<ArrayList<ReportPiece>>() {})
    }

    fun workShopGetReportPiece(reportId: String): ArrayList<ReportPiece>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        // The key here is "rapporid", spelled as the server reads it; changing the spelling
        // changes which parameter the server receives.
        params["rapporid"] = reportId
        return callApi("WorkShopGetReportPiece", params, object : TypeToken<ArrayList<ReportPiece>>() {})
    }

    /**
     * The reply is read as a list of ReportPiece, the same type workShopGetReportPiece returns.
     */

    fun workShopReportSaveEnd(userId: String, atelierReport: AtelierReport): ArrayList<ReportPiece>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        // Here the report id goes under "RapportId", with a capital R and a different spelling
        // from the "rapporid" key used by workShopGetReportPiece.
        params["RapportId"] = atelierReport.rapportId.toString()
        val validatorid = atelierReport.validatorId
        // Finishing a report requires a validator; a null validatorId throws here, before the
        // request is built or sent.
        params["validatorid"] = validatorid!!
        return callApi("WorkShopReportSaveEnd", params, object : TypeToken<ArrayList<ReportPiece>>() {})
    }

    /**
     * howToShowStatus1 selects the validation step and decides which comment and flags are sent
     * with the request.
     */

    fun workShopReportValidate(userId: String, atelierReport: AtelierReport, howToShowStatus1: Int): ArrayList<ReportPiece>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        params["RapportId"] = atelierReport.rapportId.toString()
        val validatorid = atelierReport.validatorId
        // As in workShopReportSaveEnd, a null validatorId throws before the request is sent.
        params["validatorid"] = validatorid!!
        // howToShowStatus1 picks which report comment is sent: 1 sends the SRE comment, 2 the AQ
        // comment, 3 the validation comment. Any other value sends an empty string.
        val theComment = when(howToShowStatus1) {
            1 -> atelierReport.rapportSREComment
            2 -> atelierReport.rapportAQComment
            3 -> atelierReport.rapportValidationComment
            else -> ""
        }
        // For 1, 2 or 3 the chosen comment must be non-null, or this throws NullPointerException
        // before any request is made. For other values the empty string always passes.
        params["thecomment"] = theComment!!
        // The three derogation flags are added only for steps 1 and 2; step 3 and any other value
        // send no IsDeroDevis, IsDeroOrder or IsNoRecept keys. Each Boolean goes as "true" or
        // "false".
        when(howToShowStatus1) {
            1, 2 -> {
                params["IsDeroDevis"] = atelierReport.isRapportIsDeroDevis.toString()
                params["IsDeroOrder"] = atelierReport.isRapportIsDeroOrder.toString()
                params["IsNoRecept"] = atelierReport.isRapportIsNoRecept.toString()
            }
        }
        return callApi("WorkShopReportValidate", params, object : TypeToken<ArrayList<ReportPiece>>() {})
    }

    fun workShopListGammeForm(userId: String): ArrayList<Form>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListGammeForm", params, object : TypeToken<ArrayList<Form>>() {})
    }

    fun workShopListReportForm(userId: String): ArrayList<Form>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListReportForm", params, object : TypeToken<ArrayList<Form>>() {})
    }


    @Throws(Exception::class)
    fun placeApplicationGetTraductionFile(thefile: String,language: String): ArrayList<Translation>? {
        val params = HashMap<String, String>()
        params["thefile"] = thefile
        params["thelanguage"] = language
        var type = object : TypeToken<ArrayList<Translation>>() {}
        return callApi("PlaceApplicationGetTraductionFile", params, type)
    }

    @Throws(Exception::class)
    fun workShopReportPieceUpdate(userId: String, piece: ReportPiece,controleId: String): Int {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["connecteid"]= userId
        // A missing report or instance id is sent as "0" rather than omitted, so the key is always
        // present in the request.
        params["rapportid"]=(piece.reportId?:0).toString()
        params["RapportControleId"]=controleId
        params["instanceid"]=(piece.instanceId?:0).toString()
        // Booleans go out as Kotlin's toString(), i.e. lowercase "true"/"false".
        params["isserie"]=piece.isSerie.toString()
        params["localisation"]=piece.localisation ?: ""
        params["title"]=piece.lequip ?: ""
        var type = object : TypeToken<ArrayList<CRMResponse>>() {}
        val result=callApi<ArrayList<CRMResponse>?>("WorkShopReportPieceUpdateV2", params, type)
        return if (result != null && result.isNotEmpty()) result[0].intValue else 0
    }

    @Throws(Exception::class)
    fun workShopReportDocControlUpdate(userId: String, control: GammeDocControl): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireId"]= userId
        params["isok"]=control.docOk.toString()
        params["rapportid"]=control.reportId.toString()
        params["thecomment"]=control.docComment ?: ""
        params["docid"]=(control.id?:0).toString()
        params["isaq"]=control.docIsAQ.toString()
        var type = object : TypeToken<ArrayList<CRMResponse>>() {}
        val result=callApi<ArrayList<CRMResponse>?>("WorkShopReportDocControlUpdate", params, type)
        // The server answers with a string, and only the exact text "True" (capital T) counts as
        // success; "true", an empty list or null all yield false.
        return if (result != null && result.isNotEmpty()) result[0].stringBoolean=="True" else false
    }

    @Throws(Exception::class)
    fun workShopReportPieceDimensionalControlUpdate(userId: String, reportForm: Form,rapportFormId: String,responseId: String,rapportControleId: String): Int {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        // Parameter keys are sent exactly as written and differ in case between calls
        // ("RapportControleId", "rapportformid", "connectedid"); keep each spelling as it is per
        // endpoint.
        params["RapportControleId"]=rapportControleId
        params["rapportformid"]=rapportFormId
        params["responseid"]=responseId
        params["isok"]=reportForm.isReportIsOk().toString()
        params["description"]=reportForm.getDescription()?:""
        params["connectedid"]= userId
        params["isaq"]=reportForm.isReportIsAQ().toString()
        var type = object : TypeToken<ArrayList<CRMResponse>>() {}
        val result=callApi<ArrayList<CRMResponse>?>("WorkShopReportPieceDimensionalControlUpdate", params, type)
        return if (result != null && result.isNotEmpty()) result[0].intValue else 0
    }

    @Throws(Exception::class)
    fun workShopReportPieceVisualControlUpdate(reportForm: Form,rapportFormId: String,responseId: String,rapportControleId: String): Int {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["RapportControleId"]=rapportControleId
        params["rapportformid"]=rapportFormId
        params["responseid"]=responseId
        params["isok"]=reportForm.isReportIsOk().toString()
        params["description"]=reportForm.getDescription()?:""
        var type = object : TypeToken<ArrayList<CRMResponse>>() {}
        val result= callApi<ArrayList<CRMResponse>?>("WorkShopReportPieceVisualControlUpdate", params, type)
        return if (result != null && result.isNotEmpty()) result[0].intValue else 0
    }

    @Throws(Exception::class)
    fun workShopReportPieceNoTDestructiveControlUpdate(reportForm: Form,rapportFormId: String,responseId: String,rapportControleId: String): Int {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["RapportControleId"]=rapportControleId
        // This endpoint takes the form id under "RapportFormiId", not "rapportformid" as the
        // dimensional and visual calls do.
        params["RapportFormiId"]=rapportFormId
        params["responseid"]=responseId
        params["isok"]=reportForm.isReportIsOk().toString()
        params["description"]=reportForm.getDescription()?:""
        var type = object : TypeToken<ArrayList<CRMResponse>>() {}
        val result=callApi<ArrayList<CRMResponse>?>("WorkShopReportPieceNoTDestructiveControlUpdate", params, type)
        return if (result != null && result.isNotEmpty()) result[0].intValue else 0
    }

    /**
     * Returns the form list as the server sends it; null is passed through to the caller
     * unchanged.
     */

    @Throws(Exception::class)
    fun workShopReportFormUpdate(userId: String,reportId: String,responseId: String,formid: String,rapportFormId: String,rapportControleId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"]= userId
        params["formid"]=formid
        params["responseid"]=responseId
        params["RapportControleId"]=rapportControleId
        params["rapportid"]=reportId
        params["rapportformId"]=rapportFormId
        var type = object : TypeToken<ArrayList<Form>>() {}
        return callApi("WorkShopReportFormUpdate", params, type)
    }

    @Throws(Exception::class)
    fun workShopReportPieceUpdateEnd(rapportControleId: String): Int {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["RapportControleId"]=rapportControleId
        var type = object : TypeToken<ArrayList<CRMResponse>>() {}
        return callApi<ArrayList<CRMResponse>?>("WorkShopReportPieceUpdateEnd", params, type)?.getOrNull(0)?.intValue ?: 0
    }

    @Throws(Exception::class)
    fun workShopReportSaveEnd(userId: String, reportId: String,validator: String): ArrayList<AtelierReport>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"]=userId
        params["RapportId"]=reportId
        params["validatorid"]=validator
        var type = object : TypeToken<ArrayList<AtelierReport>>() {}
        return callApi("WorkShopReportSaveEnd", params, type)
    }

    @Throws(Exception::class)
    fun workShopReportSave(userId: String, atelierReport: AtelierReport,reportId: String): ArrayList<AtelierReport>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"]= userId
        params["RapportId"]= reportId
        // Each field is sent through toString(), so a null field becomes the text "null" instead
        // of being skipped or defaulted to 0 as in the piece update.
        params["gammeid"]= atelierReport.gammeId.toString()
        params["storeid"]= atelierReport.storeId.toString()
        params["ouvrageid"]= atelierReport.ouvrageId.toString()
        params["StructItemId"]= atelierReport.structItemId.toString()
        params["supplierid"]= atelierReport.fournisseurId.toString()
        params["otnum"]= atelierReport.rapportOTNum.toString()
        params["ordernum"]= atelierReport.rapportOrderNum.toString()
        params["postenum"]= atelierReport.rapportPosteNum.toString()
        params["quantitytotal"]= atelierReport.quantityTotal.toString()
        var type = object : TypeToken<ArrayList<AtelierReport>>() {}
        // The request goes to "WorkShopReportSave2", not "WorkShopReportSave", even though the
        // method keeps the shorter name.
        return callApi("WorkShopReportSave2", params, type)
    }

    @Throws(Exception::class)
    fun workShopReportListRapportFormId(reportId: String):ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["RapportId"]=reportId
        var type = object : TypeToken<ArrayList<Form>>() {}
        return callApi("WorkShopReportListRapportFormId", params, type)
    }

    @Throws(Exception::class)
    fun workShopListValidator(userId: String):ArrayList<Validator>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"]=userId
        var type = object : TypeToken<ArrayList<Validator>>() {}
        return callApi("WorkShopListValidator", params, type)
    }

    @Throws(Exception::class)
    fun workShopListIntance(userId: String):ArrayList<InstanceEquip>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"]=userId
        var type = object : TypeToken<ArrayList<InstanceEquip>>() {}
        return callApi("WorkShopListIntance", params, type)
    }

    @Throws(Exception::class)
    fun workShopListFournisseur(userId: String):ArrayList<Fournisseur>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"]=userId
        var type = object : TypeToken<ArrayList<Fournisseur>>() {}
        return callApi("WorkShopListFournisseur", params, type)
    }

    @Throws(Exception::class)
    fun workShopListReportInstanceForm(userId: String):ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"]=userId
        var type = object : TypeToken<ArrayList<Form>>() {}
        return callApi("WorkShopListReportInstanceForm", params, type)
    }

    /*****
    Open snackbar
     */
    fun atelierReportOpenSnack(userId: String, rapportId: Int): ArrayList<AtelierReport>? {

        val map = HashMap<String, String>()
        // The !! on mSessionManager and mContext throws a NullPointerException before any request
        // is sent if this instance was not initialised with them.
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId
        map["RapportId"] = rapportId.toString()

        // Every method sends appcode, crmcode and annuaireid to identify the caller. The endpoint
        // name and the TypeToken select the remote action and how the reply is deserialised into a
        // list.
        return callApi("AtelierReportOpenSnack", map, atelierReportOpenSnackType())

    }

    /*****
    Get fiche
     */

    fun atelierFicheGet(userId: String): ArrayList<FicheProduction>? {

        val map = HashMap<String, String>()
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId

        return callApi("AtelierFicheGet", map, atelierFicheGetType())
    }

    /*****
    Open fiche
     */

    fun atelierFicheOpen(userId: String, ficheId: Int): ArrayList<FicheProduction>? {

        val map = HashMap<String, String>()
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId
        map["FicheId"] = ficheId.toString()

        // This call reuses the fiche-list response type, so opening a single fiche still returns a
        // list.
        return callApi("AtelierFicheOpen", map, atelierFicheGetType())
    }

    /*****
    Post fiche
     */

    fun atelierFichePost(userId: String, fiche: FicheProduction): ArrayList<FicheProduction>? {

        val map = HashMap<String, String>()
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId

        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // The offset is appended as a fixed "+02:00" suffix, while SimpleDateFormat renders the
        // epoch millis in the device's default time zone. The suffix only matches the wall-clock
        // text when the device runs at UTC+2. Example: 1700000000000 ms on a UTC device gives
        // "2023-11-14T22:13:20+02:00".
        val date = sdf.format(Date(fiche.fichePrNewDate)) + "+02:00"

        map["FMFicheId"] = fiche.ficheId.toString()
        map["FMFicheNumber"] = fiche.ficheNumber
        map["FMRapportId"] = fiche.rapportId.toString()
        map["FMFicheSocPrenomNom"] = fiche.ficheSocPrenomNom
        map["FMFicheArticle"] = fiche.ficheArticle
        map["FMFicheArLibel1"] = fiche.ficheArLibel1
        map["FMFicheMarqueDossier"] = fiche.ficheMarqueDossier
        map["FMFicheLibelleColoris"] = fiche.ficheLibelleColoris

        map["FMFichePrCode"] = fiche.fichePrCode
        map["FMFicheNewGpAjCode"] = fiche.ficheNewGpAjCode
        map["FMFicheNewDate"] = date
        map["FMFicheNewQuantity"] = fiche.ficheNewQuantity.toString()
        map["FMFicheNewEdT"] = fiche.ficheNewEdT.toString()
        map["FMFicheOldQuantity"] = fiche.ficheOldQuantity.toString()
        map["FMFicheRetoucheQuantity"] = fiche.ficheRetoucheQuantity.toString()
        map["FMFicheRebutQuantity"] = fiche.ficheRebutQuantity.toString()
        map["FMFicheGpCorrComment"] = fiche.ficheGpCorrComment
        // The key here uses "CrMCode" casing, which is distinct from "crmcode" above. Because
        // HashMap keys are case-sensitive, both are sent. The first comes from the fiche and the
        // second from preferences.
        map["CrMCode"] = fiche.crmCode.toString()

        map["FichePrLbCode"] = fiche.fichePrLbCode

        return callApi("AtelierFichePost", map, atelierFichePostType())

    }

    /*****
    Post facturation
     */

    fun atelierFacturationPost(userId: String, facturation: ArrayList<AtelierFacturation>): ArrayList<FicheProduction>? {

        val map = HashMap<String, String>()
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId

        // One formatter is reused for every invoice in the loop. That works here because
        // SimpleDateFormat is used on one thread inside this call. It should not be shared across
        // threads.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

        var i = 0
        for (atelierFacturation in facturation) {
            // Each invoice gets its own index suffix, as in "AtFCFNumber[0]" and "AtFCFNumber[1]".
            // The counter i keeps these keys unique, so entries don't overwrite each other in the
            // map. With an empty list, only the three identity keys are sent.
            val date = sdf.format(atelierFacturation.factureDate) + "+02:00"

            map["AtFCFNumber[$i]"] = atelierFacturation.factureFCFNumber
            map["AtFRapportId[$i]"] = atelierFacturation.rapportId.toString()
            map["AtFCFDate[$i]"] = date
            map["AtFInvoiceNumber[$i]"] = atelierFacturation.factureInvoiceNumber
            // The !! throws a NullPointerException on the first entry whose invoice file is null.
            // Nothing is sent in that case, because the map is only passed to callApi after the
            // loop finishes.
            map["AtFInvoiceFile[$i]"] = atelierFacturation.factureInvoiceFile!!
            i++
        }

        // The facturation reply is parsed with the fiche type, which matches the declared return
        // of ArrayList<FicheProduction>.
        return callApi("AtelierFacturationPost", map, atelierFicheGetType())
    }

    /*****
    Add photo
     */

    fun atelierPhotoAdd(userId: String, photo: FichePhoto): ArrayList<FichePhoto>? {

        val map = HashMap<String, String>()
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId
        map["PhotoId"] = photo.photoId.toString()
        map["PhotoFicheId"] = photo.photoFicheId.toString()
        map["PhotoRapportId"] = photo.photoRapportId.toString()
        // The boolean is sent as "1" or "0" here. The AQ validation sends its flags as "true" or
        // "false" via toString(), so the two encodings differ between endpoints.
        map["PhotoIsInController"] = (if (photo.isPhotoIsInController) 1 else 0).toString()
        map["PhotoFile"] = photo.photoFile

        return callApi("AtelierPhotoAdd", map, atelierPhotoAddType())
    }

    /*****
    Delete photo
     */

    fun atelierPhotoDelete(userId: String, photoId: Int): ArrayList<FichePhoto>? {

        val map = HashMap<String, String>()
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId
        map["PhotoId"] = photoId.toString()

        // The delete call returns the photo list shape from atelierPhotoGetType(), not the type
        // used by atelierPhotoAdd.
        return callApi("AtelierPhotoDelete", map, atelierPhotoGetType())
    }

    /*****
    Get fiche photo list
     */

    fun atelierPhotoGetList(userId: String, ficheId: Int): ArrayList<FichePhoto>? {

        val map = HashMap<String, String>()
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId
        map["FicheId"] = ficheId.toString()

        return callApi("AtelierPhotoGetList", map, atelierPhotoGetType())
    }

    /*****
    Get rapports
     */

    fun workShopReportGet(userId: String): ArrayList<AtelierReport>? {

        val map = HashMap<String, String>()
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId

        return callApi("WorkShopReportGet", map, workShopReportGetType())
    }

    /****
    Validation AQ
     */

    @Throws(Exception::class)
    fun workShopReportValidateAQ(userId: String, atelierReport: AtelierReport): ArrayList<AtelierReport>? {

        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

        val map = HashMap<String, String>()
        // This method builds a new SessionManager from mContext instead of using
        // mSessionManager!!. Because of that, it doesn't fail when mSessionManager is null, but it
        // does depend on mContext.
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId

        map["RapportId"] = atelierReport.rapportId.toString()
        map["QDerojP"] = atelierReport.rapportQuantityDerogP.toString()
        map["QDerojNP"] = atelierReport.rapportQuantityDerogNP.toString()
        map["QRetouch"] = atelierReport.rapportQuantityRetouch.toString()
        map["QRebut"] = atelierReport.rapportQuantityRebut.toString()
        // Both dates go through the same fixed "+02:00" suffix as the fiche post. That suffix does
        // not follow the device's actual time zone.
        map["DateDerojNP"] = sdf.format(Date(atelierReport.rapportDerogNPDate)) + "+02:00"
        map["DateControl"] = sdf.format(Date(atelierReport.rapportRetouchDate)) + "+02:00"
        map["CommentAQ"] = atelierReport.rapportAQComment
        // Boolean.toString() produces "true" or "false", not the 1/0 form used by
        // PhotoIsInController.
        map["IsReturnFournisseur"] = atelierReport.isRapportIsReturnFournisseur.toString()
        map["IsSRE"] = atelierReport.isSendSRE.toString()

        // An anonymous TypeToken subclass keeps the generic type ArrayList<AtelierReport>
        // available at runtime so Gson can read the list elements.
        return callApi("WorkShopReportValidateAQ", map, object : TypeToken<ArrayList<AtelierReport>>() {})

    }

    /**
     * Validation SRE
     */

    @Throws(Exception::class)
    fun workShopReportValidateSRE(userId: String, atelierReport: AtelierReport): ArrayList<AtelierReport>? {

        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId

        map["RapportId"] = atelierReport.rapportId.toString()
        map["QDerojP"] = atelierReport.rapportQuantityDerogP.toString()
        map["QDerojNP"] = atelierReport.rapportQuantityDerogNP.toString()
        map["QRetouch"] = atelierReport.rapportQuantityRetouch.toString()
        map["QRebut"] = atelierReport.rapportQuantityRebut.toString()
        // The SRE validation sends the same quantities and dates as the AQ validation, but only
        // the SRE comment. It does not send the return-supplier or SRE flags.
        map["DateDerojNP"] = sdf.format(Date(atelierReport.rapportDerogNPDate)) + "+02:00"
        map["DateControl"] = sdf.format(Date(atelierReport.rapportRetouchDate)) + "+02:00"
        map["CommentSRE"] = atelierReport.rapportSREComment

        return callApi("WorkShopReportValidateSRE", map, object : TypeToken<ArrayList<AtelierReport>>() {})
    }

    /*****
    Closing rapport
     */

    @Throws(Exception::class)
    fun workShopReportClose(userId: String, atelierReport: AtelierReport): ArrayList<AtelierReport>? {

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId

        map["RapportId"] = atelierReport.rapportId.toString()
        map["CommentQC"] = atelierReport.rapportQCComment

        return callApi("WorkShopReportClose", map, object : TypeToken<ArrayList<AtelierReport>>() {})

    }

    /*****
    List conversation
     */

    @Throws(Exception::class)
    fun digitalGroupGetConversationList(userId: String): List<DigitalGroupConversation>? {

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId

        return callApi("DigitalGroupGetConversationList", map, object : TypeToken<List<DigitalGroupConversation>>() {})
    }

    /*****
    Get event messages
     */

    @Throws(Exception::class)
    fun digitalGroupGetMessageList(userId: String): ArrayList<AdsMessage>? {

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId

        return callApi("DigitalGroupGetMessageList", map, object : TypeToken<ArrayList<AdsMessage>>() {})
    }

    /*****
    Get notify user list
     */

    @Throws(Exception::class)
    fun manageNotifyUserlist(userId: String): ArrayList<NotifyUser>? {

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId

        return callApi("ManageNotifyUserlist", map, object : TypeToken<ArrayList<NotifyUser>>() {})
    }

    /*****
    Get share data types list
     */

    @Throws(Exception::class)
    fun shareDatasTypeList(userId: String): ArrayList<ShareDataSection>? {

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId

        return callApi("ShareDatasTypeList", map, object : TypeToken<ArrayList<ShareDataSection>>() {})
    }

    /*****
    Set participation to an event
     */

    @Throws(Exception::class)
    fun digitalGroupEventGetPresent(userId: String, eventId: String, isPresent: String) {

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        map["eventid"] = eventId
        map["ispresent"] = isPresent

        // The JSON reply is ignored, so this method only signals failure by throwing.
        callJson("DigitalGroupEventGetPresent", map)
    }

    /*****
    Get data for adding to team
     */

    @Throws(Exception::class)
    fun digitalGroupListTeamForm(): ArrayList<FormQuestionItem>? {

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode

        // No annuaireid is sent here, so the form depends only on the app and CRM codes.
        return callApi("DigitalGroupListTeamForm", map, object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }

    companion object {

        private val LOG = Logger.getLogger(CRMApi::class.java.canonicalName)
    }
}
