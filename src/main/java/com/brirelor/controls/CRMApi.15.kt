package com.brirelor.controls

import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.utils.Configs
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken
import java.io.File

open class CRMApi : BaseApi() {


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

}
