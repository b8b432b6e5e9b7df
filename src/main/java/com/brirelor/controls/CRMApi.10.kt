package com.brirelor.controls

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.controls.db.crm.comercial.CertificateCDDateListTableAdapter
import com.brirelor.controls.db.crm.comercial.CertificateCDQuestionItemTableAdapter
import com.brirelor.objects.crm.CDQuestionItem
import com.brirelor.objects.crm.LQQuestionItem
import com.brirelor.utils.CRMFournisseurSharedPrefs
import com.brirelor.utils.Configs
import com.brirelor.utils.TranslationsDataHelper
import com.google.gson.reflect.TypeToken
import com.urbanairship.UAirship

// Campaign form save, validate and fetch calls, and the login and verify calls for suppliers.
class CRMApi : BaseApi() {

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



}
