package com.brirelor.controls

import android.text.TextUtils

import com.brirelor.api.response.CRMResponse
import com.brirelor.application.IApplication
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.Form
import com.brirelor.objects.crm.OvourageDoc
import com.brirelor.objects.crm.OvourageRequest
import com.brirelor.objects.crm.OvourageZone
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

/**
 * Calls to the CRM service that fetch and save ouvrage requests, zones,
 * documents and forms.
 */
open class CRMApi : BaseApi() {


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
}
