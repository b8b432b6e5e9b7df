/*
 * Calls a SOAP web service for equipment, consignation, workshop and form-answer data, and turns
 * each reply into Kotlin objects. Every public method fills a map with appcode from
 * SessionManager, crmcode from SharedPreferenceHelper and its own fields, then hands it to
 * callApi. callApi uses callJson to wrap the map in a SOAP envelope, post it and return the raw
 * body, then parses that body with Gson into the type given by a TypeToken. Read calls return
 * lists of questions, consignations, equipment or instances; save calls send one answer or step
 * and return a list of EquipmentTextResponse.
 */
package com.brirelor.controls.crm.equipment

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import com.brirelor.controls.ApiException
import com.brirelor.controls.BaseApi
import com.brirelor.controls.SessionManager
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.controls.db.crm.consignation.entity.Consignation
import com.brirelor.controls.db.crm.consignation.entity.ConsignationEquipment
import com.brirelor.controls.db.crm.consignation.entity.ConsignationsInstance
import com.brirelor.controls.db.crm.consignation.entity.EquipmentInstanceHistoric
import com.brirelor.controls.http.CRMSoapHttpApi
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.atelier.AtelierManageInstance
import com.brirelor.objects.crm.ovourage.EquipmentTag
import com.brirelor.objects.crm.ovourage.OvourageEquipmentReport
import com.brirelor.objects.crm.ovourage.response.EquipmentTextResponse
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import org.koin.standalone.get

/**
 * mContext comes from BaseApi and feeds the translation, session and preference helpers used here;
 * domain is only passed on to the BaseApi constructor and is not read in this class.
 */
class EquipmentReportApi(context: Context, domain: String) : BaseApi(context, domain) {
    /**
     * Internal and mutable, so code in the same module can replace the HTTP client; callJson reads
     * the field on every request, so a replacement takes effect on the next call.
     */
    internal var mHttpApi = CRMSoapHttpApi(context)
    /**
     * Resolved from Koin once, when the instance is built, and shared by every parse in callApi.
     */
    private val mGson: Gson = get()

    // Wraps the call and its parameters in a SOAP envelope and posts it
    private fun callJson(apiName: String?, params: MutableMap<String, String>): String {
        // The operation element takes the tem prefix declared on the envelope. Because apiName is
        // nullable and StringBuilder appends a null String as the text "null", a null name
        // produces a <tem:null> element.
        val sb = StringBuilder().apply {
            append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
            append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:tem=\"http://tempuri.org/\">")
            append("<soapenv:Header/><soapenv:Body>")
            append("<tem:")
            append(apiName)
            append(">")
        }
        // Each map entry becomes one child element of the operation. The elements follow the map's
        // iteration order, and for the HashMap that every caller passes, this is not the order in
        // which the keys were added.
        params.keys.forEach {
            sb.append("<tem:")
            sb.append(it)
            sb.append(">")
            // Only the values are HTML-encoded, so characters such as < and & cannot break the
            // envelope. The keys and apiName go in raw and must be valid XML element names. For
            // example, a value of "a<b" is sent as "a&lt;b".
            sb.append(TextUtils.htmlEncode(params.getValue(it)))
            sb.append("</tem:")
            sb.append(it)
            sb.append(">")
        }

        // Closes the operation element, then Body and Envelope, in the reverse of the opening
        // order, so the document stays well formed.
        sb.append("</tem:")
        sb.append(apiName)
        sb.append(">")
        sb.append("</soapenv:Body></soapenv:Envelope>")
        val headers = mutableMapOf<String, String>()
        // The SOAPAction header is wrapped in literal double quotes and built from the same
        // apiName as the body element, so the header and the body always name the same operation.
        headers["SOAPAction"] = "\"http://tempuri.org/$apiName\""
        val resp: String
        // The post is the only step inside the try. The Log.d and the return after it run only
        // when the post returned a body.
        try {
            resp = mHttpApi.doHttpPost("https://crm-soap.example/services/servicev1.asmx"
                    , headers, sb.toString())
        } catch (e: Exception) {
            // Catches every Exception from the post and replaces it with one ApiException. That
            // exception carries the translated wrong_connect text, or the given English fallback
            // when no translation is found, and the original exception is not attached.
            val translation = TranslationsDataHelper.getInstance(mContext).getTranslation("wrong_connect", "Wrong username or password")
            throw ApiException(translation.value)
        }

        // Writes the operation name, all parameters and the full response body to the debug log
        // under the jsonResponse tag.
        Log.d("jsonResponse", "url:$apiName,params: $params, data: $resp")
        return resp
    }

    /**
     * Although the request is SOAP, the body returned by callJson goes straight to Gson, so it is
     * read as JSON. A body Gson cannot parse throws out of this method, and Gson returns null for
     * an empty body.
     */
    private inline fun <reified T> callApi(apiName: String?, params: MutableMap<String, String>, type: TypeToken<*>): T {
        val resp = callJson(apiName, params)
        // Deserialization uses the runtime Type carried by the TypeToken, not T. T only fixes the
        // static result type, so every caller must pass a TypeToken that describes the same type
        // as T.
        return mGson.fromJson<T>(resp, type.type)
    }

    /**
     * Parses each row as a Gson LinkedTreeMap of field name to value, which keeps the JSON key
     * order. This is for replies that have no dedicated model class.
     */
    private fun getTreeMap(apiName: String, params: MutableMap<String, String>): List<LinkedTreeMap<String, Any>>? =
            callApi(apiName, params, object : TypeToken<List<LinkedTreeMap<String, Any>>>() {})

    /**
     * Like every public method below, this sends appcode and crmcode first and then its own
     * fields, so all calls reach the service scoped to the current app and CRM code. Here the row
     * list is parsed into AtelierManageInstance objects.
     */
    fun getAtelierGetListManageInstance(userId: String): ArrayList<AtelierManageInstance>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi<ArrayList<AtelierManageInstance>>("AtelierGetListManageInstance", map, object : TypeToken<ArrayList<AtelierManageInstance>>() {})
    }

    /**
     * Sends annuaireid and parses the rows as FormQuestion; getCRMFormQuestionItem and
     * getCRMFormQuestionLinkedItem take the same three parameters.
     */
    fun getCRMFormQuestion(userId: String): ArrayList<FormQuestion>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi<ArrayList<FormQuestion>>("EquipementGetListQuestion", map, object : TypeToken<ArrayList<FormQuestion>>() {})
    }

    fun getCRMFormQuestionItem(userId: String): ArrayList<FormQuestionItem>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi<ArrayList<FormQuestionItem>>("EquipementGetListQuestionItem", map, object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }

    /**
     * Unlike its neighbours, this method never returns null. It returns an empty list or a list of
     * pairs built from generic maps.
     */
    fun getCRMFormQuestionLinkedItem(userId: String): ArrayList<Pair<String, String>> {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        // The !! turns a null parse result, such as an empty body, into a NullPointerException
        // instead of an empty list.
        val data = getTreeMap("EquipementGetListQuestionItemLinked", map)!!
        // An empty row list returns a new empty ArrayList straight away.
        if (data.isEmpty()) return ArrayList()
        return data.map { treeMap ->
            val strQId = if (treeMap.containsKey("EquipQuestId")) ParseObjectCrm.parseObjectCrm("EquipQuestId", treeMap) else "0"
            val strPId = if (treeMap.containsKey("EquipQItemId")) ParseObjectCrm.parseObjectCrm("EquipQItemId", treeMap) else "0"
            // The first element of the pair is the question id and the second is the item id, kept
            // in the same order as the rows the service returned.
            Pair(strQId, strPId)
        }.toCollection(ArrayList())
    }

    /**
     * Both responseid1 and responseid2 are sent with the same argument value.
     */
    fun crmOuvrageConsignationToDeConsignation(responseId1: String): List<Consignation>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["responseid1"] = responseId1
        map["responseid2"] = responseId1
        return callApi<List<Consignation>>("CRMOuvrageConsignationToDeConsignation", map, object : TypeToken<List<Consignation>>() {})
    }

    fun crmOuvrageGetConsignation(userId: String): List<Consignation>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi<List<Consignation>>("CRMOuvrageGetConsignation", map, object : TypeToken<List<Consignation>>() {})
    }

    /**
     * Sends the same CRMOuvrageGetEquipmentInstance operation as
     * getCRMOuvrageGetEquipmentInstance, but parses the reply as ConsignationsInstance rather than
     * OvourageEquipmentReport. The two methods differ only in the model Gson fills.
     */
    fun getCRMConsignationOuvrageGetEquipmentInstance(userId: String): List<ConsignationsInstance>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi<List<ConsignationsInstance>>("CRMOuvrageGetEquipmentInstance", map, object : TypeToken<List<ConsignationsInstance>>() {})
    }

    fun consignationGetEquipmentInstance(userId: String): List<ConsignationsInstance>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi<List<ConsignationsInstance>>("ConsignationGetEquipmentInstance", map, object : TypeToken<List<ConsignationsInstance>>() {})
    }

    fun consignationGetEquipmentInstanceHistorique(userId: String): List<EquipmentInstanceHistoric>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi<List<EquipmentInstanceHistoric>>("ConsignationGetEquipmentInstanceHistorique", map, object : TypeToken<List<EquipmentInstanceHistoric>>() {})
    }

    /**
     * Keyed by the entity number, sent as its decimal text, instead of by annuaireid. This makes
     * it the only history call here that sends no user id.
     */
    fun consignationGetEquipmentInstanceHistoriqueEntity(entity: Int): List<EquipmentInstanceHistoric>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["entity"] = entity.toString()
        return callApi<List<EquipmentInstanceHistoric>>("ConsignationGetEquipmentInstanceHistoriqueEntity", map, object : TypeToken<List<EquipmentInstanceHistoric>>() {})
    }

    /**
     * consignationGetEquipment and getAtelierGetListEquipement call different operations, but both
     * parse into ConsignationEquipment.
     */
    fun consignationGetEquipment(userId: String): List<ConsignationEquipment>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi<List<ConsignationEquipment>>("ConsignationGetEquipment", map, object : TypeToken<List<ConsignationEquipment>>() {})
    }

    fun getAtelierGetListEquipement(userId: String): List<ConsignationEquipment>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi<List<ConsignationEquipment>>("AtelierGetListEquipement", map, object : TypeToken<List<ConsignationEquipment>>() {})
    }

    fun getCRMOuvrageGetEquipmentInstance(userId: String): List<OvourageEquipmentReport>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi<List<OvourageEquipmentReport>>("CRMOuvrageGetEquipmentInstance", map, object : TypeToken<List<OvourageEquipmentReport>>() {})
    }

    /**
     * Takes no arguments, so only appcode and crmcode are sent.
     */
    fun getCRMOuvrageGetEquipmentTag(): List<EquipmentTag>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        return callApi<List<EquipmentTag>>("CRMOuvrageGetEquipmentTag", map, object : TypeToken<List<EquipmentTag>>() {})
    }

    /**
     * With List<Any>, Gson builds each JSON object as a LinkedTreeMap and each JSON number as a
     * Double. Callers therefore receive untyped maps, and an id such as 3 arrives as 3.0. The same
     * applies to the detail call below.
     */
    fun getCRMOuvrageGetEquipmentInstanceHistorique(userId: String): List<Any>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi<List<Any>>("CRMOuvrageGetEquipmentInstanceHistorique", map, object : TypeToken<List<Any>>() {})
    }

    fun getCRMOuvrageGetEquipmentInstanceHistoriqueDetail(userId: String): List<Any>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        return callApi<List<Any>>("CRMOuvrageGetEquipmentInstanceHistoriqueDetail", map, object : TypeToken<List<Any>>() {})
    }

    /**
     * Here atcode is sent as free text and goes through the HTML encoding in callJson, while
     * getCRMOuvrageSendATEnd takes atcode as an Int.
     */
    fun getCRMOuvrageSendAT(userId: String, ouvrageid: Int, atcode: String): List<EquipmentTextResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        map["ouvrageid"] = ouvrageid.toString()
        map["atcode"] = atcode
        return callApi<List<EquipmentTextResponse>>("CRMOuvrageSendAT", map, object : TypeToken<List<EquipmentTextResponse>>() {})
    }

    /**
     * Sends responseid together with annuaireid; crmOuvrageConsignationSaveEnd sends only
     * responseid.
     */
    fun crmOuvrageDeConsignationSaveEnd(responseId: Int, userId: String): List<Consignation>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["responseid"] = responseId.toString()
        map["annuaireid"] = userId
        return callApi<List<Consignation>>("CRMOuvrageDeConsignationSaveEnd", map, object : TypeToken<List<Consignation>>() {})
    }

    fun crmOuvrageConsignationSaveEnd(responseId: Int): List<Consignation>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["responseid"] = responseId.toString()
        return callApi<List<Consignation>>("CRMOuvrageConsignationSaveEnd", map, object : TypeToken<List<Consignation>>() {})
    }

    /**
     * The Long parameter responseId2 is sent under the key responseid, as its decimal text.
     */
    fun crmOuvrageDeConsignationSave(userId: String, responseId2: Long): List<EquipmentTextResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        map["responseid"] = responseId2.toString()
        return callApi<List<EquipmentTextResponse>>("CRMOuvrageDeConsignationSave", map, object : TypeToken<List<EquipmentTextResponse>>() {})
    }

    /**
     * The keys become XML element names unchanged, and XML is case-sensitive, so Annuaireid and
     * FormId are sent with capitals, exactly as written here.
     */
    fun crmOuvrageConsignationSave(userId: String, ouvrageid: Long, formId: Long): List<EquipmentTextResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["Annuaireid"] = userId
        map["FormId"] = formId.toString()
        map["ouvrageid"] = ouvrageid.toString()
        return callApi<List<EquipmentTextResponse>>("CRMOuvrageConsignationSave", map, object : TypeToken<List<EquipmentTextResponse>>() {})
    }

    /**
     * All ids are Ints sent as decimal text. The call sends the user, ouvrage, form, atid and
     * instance ids in one request.
     */
    fun getATReportFormSave(userId: String, ouvrageid: Int, formId: Int, atid: Int, instanceId: Int): List<EquipmentTextResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        map["ouvrageid"] = ouvrageid.toString()
        map["FormId"] = formId.toString()
        map["atid"] = atid.toString()
        map["instanceid"] = instanceId.toString()
        return callApi<List<EquipmentTextResponse>>("ATReportFormSave", map, object : TypeToken<List<EquipmentTextResponse>>() {})
    }

    /**
     * Sends FormId and Responseid with capital first letters, under the same case rule as
     * crmOuvrageConsignationSave.
     */
    fun getATReportFormSaveEnd(responseId: Int, formId: Int): List<EquipmentTextResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["FormId"] = formId.toString()
        map["Responseid"] = responseId.toString()
        return callApi<List<EquipmentTextResponse>>("ATReportFormSaveEnd", map, object : TypeToken<List<EquipmentTextResponse>>() {})
    }

    /**
     * Both ids are Ints converted to text; a value of 42 is sent as 42.
     */
    fun getCRMOuvrageSendATEnd(atid: Int, atcode: Int): List<EquipmentTextResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["atid"] = atid.toString()
        map["atcode"] = atcode.toString()
        return callApi<List<EquipmentTextResponse>>("CRMOuvrageSendATEnd", map, object : TypeToken<List<EquipmentTextResponse>>() {})
    }

    /**
     * scanCode is sent as it was read, and callJson escapes any markup characters in it.
     */
    fun getOuvrageEquipementInstanceCreate(userId: String, equipmentid: Int, ouvrageid: Int, scanCode: String): List<EquipmentTextResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        map["equipmentid"] = equipmentid.toString()
        map["ouvrageid"] = ouvrageid.toString()
        map["scancode"] = scanCode
        return callApi<List<EquipmentTextResponse>>("OuvrageEquipementInstanceCreate", map, object : TypeToken<List<EquipmentTextResponse>>() {})
    }

    /**
     * Reads its reply as OvourageEquipmentReport, the same model as
     * getCRMOuvrageGetEquipmentInstance, rather than the EquipmentTextResponse used by the other
     * save calls.
     */
    fun getOuvrageEquipementInstanceCreateEnd(instanceid: Int): List<OvourageEquipmentReport>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["instanceid"] = instanceid.toString()
        return callApi<List<OvourageEquipmentReport>>("OuvrageEquipementInstanceCreateEnd", map, object : TypeToken<List<OvourageEquipmentReport>>() {})
    }

    /**
     * Text answers are sent under QuestionId and MyResponse, together with the instance and
     * question group ids.
     */
    fun getEquipmentTextSave(instanceid: Int, questionId: Int, myResponse: String, questiongroupid: Int): List<EquipmentTextResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["instanceid"] = instanceid.toString()
        map["QuestionId"] = questionId.toString()
        map["MyResponse"] = myResponse
        map["questiongroupid"] = questiongroupid.toString()
        return callApi<List<EquipmentTextResponse>>("EquipmentTextSave", map, object : TypeToken<List<EquipmentTextResponse>>() {})
    }

    /**
     * Dates use the same EquipmentTextSave operation as free text, so myResponse must already hold
     * the date as a string. Whatever format the caller uses reaches the service unchanged.
     */
    fun getEquipmentDateSave(instanceid: Int, questionId: Int, myResponse: String, questiongroupid: Int): List<EquipmentTextResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["instanceid"] = instanceid.toString()
        map["QuestionId"] = questionId.toString()
        map["MyResponse"] = myResponse
        map["questiongroupid"] = questiongroupid.toString()
        return callApi<List<EquipmentTextResponse>>("EquipmentTextSave", map, object : TypeToken<List<EquipmentTextResponse>>() {})
    }

    /**
     * Sends only the instance and question ids, with no answer value and no question group id.
     */
    fun getEquipmentGroupQuestionSave(instanceid: Int, questionId: Int): List<EquipmentTextResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["instanceid"] = instanceid.toString()
        map["QuestionId"] = questionId.toString()
        return callApi<List<EquipmentTextResponse>>("EquipmentGroupQuestionSave", map, object : TypeToken<List<EquipmentTextResponse>>() {})
    }

    /**
     * A choice answer is sent as the chosen item id under ItemId, in place of a QuestionId and
     * MyResponse pair.
     */
    fun getEquipmentItemSave(instanceid: Int, itemid: Int, questiongroupid: Int): List<EquipmentTextResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["instanceid"] = instanceid.toString()
        map["ItemId"] = itemid.toString()
        map["questiongroupid"] = questiongroupid.toString()
        return callApi<List<EquipmentTextResponse>>("EquipmentItemSave", map, object : TypeToken<List<EquipmentTextResponse>>() {})
    }

    /**
     * The whole file travels as one string inside the envelope. Base64 text passes through
     * htmlEncode unchanged, because +, / and = are not among the escaped characters.
     */
    fun getOuvrageFormFileSavebase64(instanceid: Int, questionId: Int, theFile: String, filecode: String, questiongroupid: Int): List<EquipmentTextResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["instanceid"] = instanceid.toString()
        map["QuestionId"] = questionId.toString()
        map["theFile"] = theFile
        map["filecode"] = filecode
        map["questiongroupid"] = questiongroupid.toString()
        return callApi<List<EquipmentTextResponse>>("OuvrageFormFileSavebase64", map, object : TypeToken<List<EquipmentTextResponse>>() {})
    }

    /**
     * The Int answer is sent as its decimal text, so -5 is sent as -5.
     */
    fun getEquipmentIntegerSave(instanceid: Int, questionId: Int, myResponse: Int, questiongroupid: Int): List<EquipmentTextResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["instanceid"] = instanceid.toString()
        map["QuestionId"] = questionId.toString()
        map["MyResponse"] = myResponse.toString()
        map["questiongroupid"] = questiongroupid.toString()
        return callApi<List<EquipmentTextResponse>>("EquipmentIntegerSave", map, object : TypeToken<List<EquipmentTextResponse>>() {})
    }

    /**
     * Kotlin's Double.toString does not depend on the locale. It gives 12.5 for 12.5, but switches
     * to exponent form at 10 million and above, so 12345678.0 is sent as 1.2345678E7.
     */
    fun getEquipmentDecimalSave(instanceid: Int, questionId: Int, myResponse: Double, questiongroupid: Int): List<EquipmentTextResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["instanceid"] = instanceid.toString()
        map["QuestionId"] = questionId.toString()
        map["MyResponse"] = myResponse.toString()
        map["questiongroupid"] = questiongroupid.toString()
        return callApi<List<EquipmentTextResponse>>("EquipmentDecimalSave", map, object : TypeToken<List<EquipmentTextResponse>>() {})
    }

    /**
     * Latitude and Longitude use the same Double.toString rule. For example, 48.85 and 2.35 are
     * sent as 48.85 and 2.35, and NaN would be sent as the text NaN.
     */
    fun getOuvrageFormCoordinateSave(instanceid: Int, questionId: Int, latitude: Double, longitude: Double, questiongroupid: Int): List<EquipmentTextResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["instanceid"] = instanceid.toString()
        map["QuestionId"] = questionId.toString()
        map["Latitude"] = latitude.toString()
        map["Longitude"] = longitude.toString()
        map["questiongroupid"] = questiongroupid.toString()
        return callApi<List<EquipmentTextResponse>>("OuvrageFormCoordinateSave", map, object : TypeToken<List<EquipmentTextResponse>>() {})
    }

    /**
     * The Boolean is sent as the lowercase text true or false under the lowercase key response,
     * not under MyResponse.
     */
    fun getOuvrageFormBooleanSave(instanceid: Int, questionId: Int, response: Boolean, questiongroupid: Int): List<EquipmentTextResponse>? {
        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["instanceid"] = instanceid.toString()
        map["QuestionId"] = questionId.toString()
        map["response"] = response.toString()
        map["questiongroupid"] = questiongroupid.toString()
        return callApi<List<EquipmentTextResponse>>("OuvrageFormBooleanSave", map, object : TypeToken<List<EquipmentTextResponse>>() {})
    }
}
