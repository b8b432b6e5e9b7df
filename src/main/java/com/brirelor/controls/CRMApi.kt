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

class CRMApi(context: Context, domain: String) : BaseApi(context, domain) {
    internal var mHttpApi: CRMSoapHttpApi

    private val mGson: Gson = get()

    init {
        this.mHttpApi = CRMSoapHttpApi(context)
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
    public fun <T> callApi (apiName: String, params: Map<String,String>, type: TypeToken<*>) : T? {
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

    companion object {

        private val LOG = Logger.getLogger(CRMApi::class.java.canonicalName)
    }
}
