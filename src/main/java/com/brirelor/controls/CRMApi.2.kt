package com.brirelor.controls

import android.content.Context
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.controls.ws.crm.LoginTask
import com.brirelor.utils.Configs
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.urbanairship.UAirship
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.UUID

/**
 * The context parameter is not stored here; calls use mContext from the base class.
 */
open class CRMApi(context: Context?) : BaseApi() {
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
    ): List<LinkedTreeMap<String, Any>>? {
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

}
