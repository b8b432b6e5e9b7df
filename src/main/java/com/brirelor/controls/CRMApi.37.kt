package com.brirelor.controls

import com.brirelor.api.response.CRMResponse
import com.brirelor.objects.Form
import com.brirelor.objects.Translation
import com.brirelor.objects.crm.Fournisseur
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.objects.crm.atelier.GammeDocControl
import com.brirelor.objects.crm.atelier.ReportPiece
import com.brirelor.objects.crm.atelier.Validator
import com.brirelor.objects.crm.ovourage.treeview.InstanceEquip
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken

open class CRMApi:BaseApi() {


    @Throws(Exception::class)
    fun placeApplicationGetTraductionFile(thefile: String,language: String): ArrayList<Translation>? {
        val params = HashMap<String, String>()
        params["thefile"] = thefile
        params["thelanguage"] = language
        var type = object : TypeToken<ArrayList<Translation>>() {}
        return callApi("PlaceApplicationGetTraductionFile", params, type)
    }

    @Throws(Exception::class)
    fun workShopReportPieceUpdate(userId: String, piece: ReportPiece,controleId: String): Int {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["connecteid"]= userId
        // A missing report or instance id is sent as "0" rather than omitted, so the key is always
        // present in the request.
        params["rapportid"]=(piece.reportId?:0).toString()
        params["RapportControleId"]=controleId
        params["instanceid"]=(piece.instanceId?:0).toString()
        // Booleans go out as Kotlin's toString(), i.e. lowercase "true"/"false".
        params["isserie"]=piece.isSerie().toString()
        params["localisation"]=piece.localisation ?: ""
        params["title"]=piece.lequip ?: ""
        var type = object : TypeToken<ArrayList<CRMResponse>>() {}
        val result=callApi<ArrayList<CRMResponse>?>("WorkShopReportPieceUpdateV2", params, type)
        return if (result != null && result.isNotEmpty()) result[0].intValue else 0
    }

    @Throws(Exception::class)
    fun workShopReportDocControlUpdate(userId: String, control: GammeDocControl): Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireId"]= userId
        params["isok"]=control.docOk.toString()
        params["rapportid"]=control.reportId.toString()
        params["thecomment"]=control.docComment ?: ""
        params["docid"]=(control.id?:0).toString()
        params["isaq"]=control.docIsAQ.toString()
        var type = object : TypeToken<ArrayList<CRMResponse>>() {}
        val result=callApi<ArrayList<CRMResponse>?>("WorkShopReportDocControlUpdate", params, type)
        // The server answers with a string, and only the exact text "True" (capital T) counts as
        // success; "true", an empty list or null all yield false.
        return if (result != null && result.isNotEmpty()) result[0].stringBoolean=="True" else false
    }

    @Throws(Exception::class)
    fun workShopReportPieceDimensionalControlUpdate(userId: String, reportForm: Form,rapportFormId: String,responseId: String,rapportControleId: String): Int {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        // Parameter keys are sent exactly as written and differ in case between calls
        // ("RapportControleId", "rapportformid", "connectedid"); keep each spelling as it is per
        // endpoint.
        params["RapportControleId"]=rapportControleId
        params["rapportformid"]=rapportFormId
        params["responseid"]=responseId
        params["isok"]=reportForm.isReportIsOk().toString()
        params["description"]=reportForm.getDescription()?:""
        params["connectedid"]= userId
        params["isaq"]=reportForm.isReportIsAQ().toString()
        var type = object : TypeToken<ArrayList<CRMResponse>>() {}
        val result=callApi<ArrayList<CRMResponse>?>("WorkShopReportPieceDimensionalControlUpdate", params, type)
        return if (result != null && result.isNotEmpty()) result[0].intValue else 0
    }

    @Throws(Exception::class)
    fun workShopReportPieceVisualControlUpdate(reportForm: Form,rapportFormId: String,responseId: String,rapportControleId: String): Int {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["RapportControleId"]=rapportControleId
        params["rapportformid"]=rapportFormId
        params["responseid"]=responseId
        params["isok"]=reportForm.isReportIsOk().toString()
        params["description"]=reportForm.getDescription()?:""
        var type = object : TypeToken<ArrayList<CRMResponse>>() {}
        val result= callApi<ArrayList<CRMResponse>?>("WorkShopReportPieceVisualControlUpdate", params, type)
        return if (result != null && result.isNotEmpty()) result[0].intValue else 0
    }

    @Throws(Exception::class)
    fun workShopReportPieceNoTDestructiveControlUpdate(reportForm: Form,rapportFormId: String,responseId: String,rapportControleId: String): Int {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["RapportControleId"]=rapportControleId
        // This endpoint takes the form id under "RapportFormiId", not "rapportformid" as the
        // dimensional and visual calls do.
        params["RapportFormiId"]=rapportFormId
        params["responseid"]=responseId
        params["isok"]=reportForm.isReportIsOk().toString()
        params["description"]=reportForm.getDescription()?:""
        var type = object : TypeToken<ArrayList<CRMResponse>>() {}
        val result=callApi<ArrayList<CRMResponse>?>("WorkShopReportPieceNoTDestructiveControlUpdate", params, type)
        return if (result != null && result.isNotEmpty()) result[0].intValue else 0
    }

    /**
     * Returns the form list as the server sends it; null is passed through to the caller
     * unchanged.
     */
    @Throws(Exception::class)
    fun workShopReportFormUpdate(userId: String,reportId: String,responseId: String,formid: String,rapportFormId: String,rapportControleId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"]= userId
        params["formid"]=formid
        params["responseid"]=responseId
        params["RapportControleId"]=rapportControleId
        params["rapportid"]=reportId
        params["rapportformId"]=rapportFormId
        var type = object : TypeToken<ArrayList<Form>>() {}
        return callApi("WorkShopReportFormUpdate", params, type)
    }

    @Throws(Exception::class)
    fun workShopReportPieceUpdateEnd(rapportControleId: String): Int {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["RapportControleId"]=rapportControleId
        var type = object : TypeToken<ArrayList<CRMResponse>>() {}
        return callApi<ArrayList<CRMResponse>?>("WorkShopReportPieceUpdateEnd", params, type)?.getOrNull(0)?.intValue ?: 0
    }

    @Throws(Exception::class)
    fun workShopReportSaveEnd(userId: String, reportId: String,validator: String): ArrayList<AtelierReport>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"]=userId
        params["RapportId"]=reportId
        params["validatorid"]=validator
        var type = object : TypeToken<ArrayList<AtelierReport>>() {}
        return callApi("WorkShopReportSaveEnd", params, type)
    }

    @Throws(Exception::class)
    fun workShopReportSave(userId: String, atelierReport: AtelierReport,reportId: String): ArrayList<AtelierReport>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"]= userId
        params["RapportId"]= reportId
        // Each field is sent through toString(), so a null field becomes the text "null" instead
        // of being skipped or defaulted to 0 as in the piece update.
        params["gammeid"]= atelierReport.gammeId.toString()
        params["storeid"]= atelierReport.storeId.toString()
        params["ouvrageid"]= atelierReport.ouvrageId.toString()
        params["StructItemId"]= atelierReport.structItemId.toString()
        params["supplierid"]= atelierReport.fournisseurId.toString()
        params["otnum"]= atelierReport.rapportOTNum.toString()
        params["ordernum"]= atelierReport.rapportOrderNum.toString()
        params["postenum"]= atelierReport.rapportPosteNum.toString()
        params["quantitytotal"]= atelierReport.quantityTotal.toString()
        var type = object : TypeToken<ArrayList<AtelierReport>>() {}
        // The request goes to "WorkShopReportSave2", not "WorkShopReportSave", even though the
        // method keeps the shorter name.
        return callApi("WorkShopReportSave2", params, type)
    }

    @Throws(Exception::class)
    fun workShopReportListRapportFormId(reportId: String):ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["RapportId"]=reportId
        var type = object : TypeToken<ArrayList<Form>>() {}
        return callApi("WorkShopReportListRapportFormId", params, type)
    }

    @Throws(Exception::class)
    fun workShopListValidator(userId: String):ArrayList<Validator>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"]=userId
        var type = object : TypeToken<ArrayList<Validator>>() {}
        return callApi("WorkShopListValidator", params, type)
    }

    @Throws(Exception::class)
    fun workShopListIntance(userId: String):ArrayList<InstanceEquip>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"]=userId
        var type = object : TypeToken<ArrayList<InstanceEquip>>() {}
        return callApi("WorkShopListIntance", params, type)
    }

    @Throws(Exception::class)
    fun workShopListFournisseur(userId: String):ArrayList<Fournisseur>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"]=userId
        var type = object : TypeToken<ArrayList<Fournisseur>>() {}
        return callApi("WorkShopListFournisseur", params, type)
    }

    @Throws(Exception::class)
    fun workShopListReportInstanceForm(userId: String):ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"]=userId
        var type = object : TypeToken<ArrayList<Form>>() {}
        return callApi("WorkShopListReportInstanceForm", params, type)
    }
}
