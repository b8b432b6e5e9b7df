package com.brirelor.controls

import android.text.TextUtils
import android.util.Pair
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.DR
import com.brirelor.objects.crm.DRConfigObject
import com.brirelor.objects.crm.DRData
import com.brirelor.objects.crm.FormStep
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken

class CRMApi : BaseApi() {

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
            var row = 0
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

}
