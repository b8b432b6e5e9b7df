package com.brirelor.controls

import android.content.Context
import android.text.TextUtils
import android.util.Pair
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.controls.db.crm.profileV2.entities.ContactExt
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.ContactSaveResponse
import com.brirelor.utils.Configs
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken
import com.urbanairship.UAirship
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

// This excerpt shows part of the CRMApi class: the profile, form and contact
// calls that build request parameters and send them to the CRM service.
// Members used here and declared in other parts of the class:
// fun callJson(apiName: String, params: Map<String, String>): String
// fun <T> callApi(apiName: String, params: Map<String, String>, type: TypeToken<*>): T
// fun getTreeMap(apiName: String, params: Map<String, String>): List<LinkedTreeMap<String, Any>>?
open class CRMApi(context: Context?) : BaseApi() {

    init {
        mContext = context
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
}
