package com.brirelor.controls

import android.content.Context
import android.util.Pair
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.AuditFormStructure
import com.brirelor.objects.crm.InterventionProject
import com.brirelor.objects.crm.InterventionTheme
import com.brirelor.utils.Configs
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken

open class CRMApi private constructor(private val mContext: Context) : BaseApi() {
    /**
     * True when the ExistsCRMUsers call with condExists() does not return true; the result of
     * callApi is negated, so a maintainer must check what condExists() yields before relying on
     * the sign.
     */
    val existsCRMUsers: Boolean
        get() = !callApi<Boolean>("ExistsCRMUsers", HashMap(), condExists())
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

    companion object {
        private var instance: CRMApi? = null


        /**
         * Lazily creates the single shared instance on first call; later calls ignore their
         * context and return the first one. The first call must pass a non-null context or the !!
         * throws. There is no locking, so two threads racing on the first call can each build an
         * instance.
         */
        fun getInstance(context: Context?): CRMApi? {
            // A single instance of CRMApi is used for the whole application
            if (instance == null) {
                instance = CRMApi(context!!)
            }
            return instance
        }
    }
}
