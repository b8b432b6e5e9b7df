package com.brirelor.controls

import android.util.Pair
import com.brirelor.api.response.CRMResponse
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.Contact
import com.brirelor.objects.crm.Fournisseur
import com.brirelor.objects.crm.OvourageStructure
import com.brirelor.objects.crm.Task
import com.brirelor.objects.crm.ovourage.Sign
import com.brirelor.utils.Configs
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.Utils
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.UUID

class CRMApi : BaseApi() {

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
                // The parsed value is cast to String, so a non-String value from ParseObjectCrm
                // throws ClassCastException and aborts the whole list.
                formQuestionId = ParseObjectCrm.parseObjectCrm("OuvrageFormQuestId", linkedTreeMap) as String
            }
            var formQuestionItemId = "0"
            if (linkedTreeMap.containsKey("OuvrageFormQItemId")) {
                formQuestionItemId = ParseObjectCrm.parseObjectCrm("OuvrageFormQItemId", linkedTreeMap) as String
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

}
