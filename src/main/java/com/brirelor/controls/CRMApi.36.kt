package com.brirelor.controls

import com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItem
import com.brirelor.controls.db.crm.atelier.roomdb.entities.OuvrageStructureItemLevel
import com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopOuvrage
import com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopTypeOuvrage
import com.brirelor.objects.Form
import com.brirelor.objects.crm.ProjectStep
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.objects.crm.atelier.AtelierStore
import com.brirelor.objects.crm.atelier.Gamme
import com.brirelor.objects.crm.atelier.GammeDocControl
import com.brirelor.objects.crm.atelier.GammeDocTypeControl
import com.brirelor.objects.crm.atelier.ReportPiece
import com.brirelor.objects.crmclient.Document
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken

/**
 * Each method builds a string map of request parameters and passes it with an endpoint name to
 * callApi, which deserialises the reply into the given list type. The result is nullable, so
 * callers must handle null as well as an empty list.
 */
open class CRMApi : BaseApi() {
    /**
     * Every request carries the appcode from SessionManager and the crmcode saved in
     * SharedPreferenceHelper.
     */
    fun crmClientStepSection(): ArrayList<ProjectStep>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        // If the helper instance or its stored crmCode is null, the !! throws NullPointerException
        // here and the request is never sent; a CRM code must be stored before any call in this
        // class.
        params["crmcode"] = crmcode!!
        return callApi("CRMClientStepSection", params, object : TypeToken<ArrayList<ProjectStep>>() {})
    }
    fun crmClientStepSectionDoc(): ArrayList<Document>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        return callApi("CRMClientStepSectionDoc", params, object : TypeToken<ArrayList<Document>>() {})
    }
    fun crmClientStepSectionForm(): ArrayList<com.brirelor.objects.crmclient.Form>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        return callApi("CRMClientStepSectionForm", params, object : TypeToken<ArrayList<com.brirelor.objects.crmclient.Form>>() {})
    }
    // Atelier calls
    fun workShopList(userId: String): ArrayList<AtelierStore>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        // This call and workShopListReport send the user id as "annuaireId"; the other Atelier
        // calls use lowercase "annuaireid". Keys are case-sensitive map keys, so the casing must
        // stay as each endpoint expects.
        params["annuaireId"] = userId
        return callApi("WorkShopList", params, object : TypeToken<ArrayList<AtelierStore>>() {})
    }

    fun workShopListReport(userId: String): ArrayList<AtelierReport>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireId"] = userId
        return callApi("WorkShopListReport", params, object : TypeToken<ArrayList<AtelierReport>>() {})
    }

    fun workShopListTypeOuvrage(userId: String): ArrayList<WorkShopTypeOuvrage>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        // This sends the same endpoint name and parameters as workShopListOuvrage and only reads
        // the reply as a different element type, so both calls get the same response body.
        return callApi("WorkShopListOuvrage", params, object : TypeToken<ArrayList<WorkShopTypeOuvrage>>() {})
    }

    fun workShopListOuvrage(userId: String): ArrayList<WorkShopOuvrage>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListOuvrage", params, object : TypeToken<ArrayList<WorkShopOuvrage>>() {})
    }

    fun workShopListOuvrageItem(userId: String): ArrayList<OuvrageStructureItem>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListOuvrageItem", params, object : TypeToken<ArrayList<OuvrageStructureItem>>() {})
    }

    fun workShopListOuvrageItemLevel(userId: String): ArrayList<OuvrageStructureItemLevel>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListOuvrageItemLevel", params, object : TypeToken<ArrayList<OuvrageStructureItemLevel>>() {})
    }

    fun workShopListGamme(userId: String): ArrayList<Gamme>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListGamme", params, object : TypeToken<ArrayList<Gamme>>() {})
    }

    fun workShopListGammeDocControl(userId: String): ArrayList<GammeDocControl>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListGammeDocControl", params, object : TypeToken<ArrayList<GammeDocControl>>() {})
    }

    /**
     * This returns the same GammeDocControl type as workShopListGammeDocControl, but from the
     * report endpoint rather than the gamme one.
     */
    fun workShopListReportDocControl(userId: String): ArrayList<GammeDocControl>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListReportDocControl", params, object : TypeToken<ArrayList<GammeDocControl>>() {})
    }

    fun workShopListGammeDocControlType(userId: String): ArrayList<GammeDocTypeControl>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListGammeDocControlType", params, object : TypeToken<ArrayList<GammeDocTypeControl>>() {})
    }

    fun workShopListReportPiece(userId: String): ArrayList<ReportPiece>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListReportPiece", params, object : TypeToken<ArrayList<ReportPiece>>() {})
    }

    fun workShopGetReportPiece(reportId: String): ArrayList<ReportPiece>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        // The key here is "rapporid", spelled as the server reads it; changing the spelling
        // changes which parameter the server receives.
        params["rapporid"] = reportId
        return callApi("WorkShopGetReportPiece", params, object : TypeToken<ArrayList<ReportPiece>>() {})
    }

    /**
     * The reply is read as a list of ReportPiece, the same type workShopGetReportPiece returns.
     */
    fun workShopReportSaveEnd(userId: String, atelierReport: AtelierReport): ArrayList<ReportPiece>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        // Here the report id goes under "RapportId", with a capital R and a different spelling
        // from the "rapporid" key used by workShopGetReportPiece.
        params["RapportId"] = atelierReport.rapportId.toString()
        val validatorid = atelierReport.validatorId
        // Finishing a report requires a validator; a null validatorId throws here, before the
        // request is built or sent.
        params["validatorid"] = validatorid!!
        return callApi("WorkShopReportSaveEnd", params, object : TypeToken<ArrayList<ReportPiece>>() {})
    }

    /**
     * howToShowStatus1 selects the validation step and decides which comment and flags are sent
     * with the request.
     */
    fun workShopReportValidate(userId: String, atelierReport: AtelierReport, howToShowStatus1: Int): ArrayList<ReportPiece>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        params["RapportId"] = atelierReport.rapportId.toString()
        val validatorid = atelierReport.validatorId
        // As in workShopReportSaveEnd, a null validatorId throws before the request is sent.
        params["validatorid"] = validatorid!!
        // howToShowStatus1 picks which report comment is sent: 1 sends the SRE comment, 2 the AQ
        // comment, 3 the validation comment. Any other value sends an empty string.
        val theComment = when(howToShowStatus1) {
            1 -> atelierReport.rapportSREComment
            2 -> atelierReport.rapportAQComment
            3 -> atelierReport.rapportValidationComment
            else -> ""
        }
        // For 1, 2 or 3 the chosen comment must be non-null, or this throws NullPointerException
        // before any request is made. For other values the empty string always passes.
        params["thecomment"] = theComment!!
        // The three derogation flags are added only for steps 1 and 2; step 3 and any other value
        // send no IsDeroDevis, IsDeroOrder or IsNoRecept keys. Each Boolean goes as "true" or
        // "false".
        when(howToShowStatus1) {
            1, 2 -> {
                params["IsDeroDevis"] = atelierReport.isRapportIsDeroDevis.toString()
                params["IsDeroOrder"] = atelierReport.isRapportIsDeroOrder.toString()
                params["IsNoRecept"] = atelierReport.isRapportIsNoRecept.toString()
            }
        }
        return callApi("WorkShopReportValidate", params, object : TypeToken<ArrayList<ReportPiece>>() {})
    }

    fun workShopListGammeForm(userId: String): ArrayList<Form>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListGammeForm", params, object : TypeToken<ArrayList<Form>>() {})
    }

    fun workShopListReportForm(userId: String): ArrayList<Form>? {
        val params: MutableMap<String, String> = HashMap()
        val appcode = SessionManager(mContext).appCode
        params["appcode"] = appcode
        val crmcode = SharedPreferenceHelper.getInstance(mContext)?.crmCode
        params["crmcode"] = crmcode!!
        params["annuaireid"] = userId
        return callApi("WorkShopListReportForm", params, object : TypeToken<ArrayList<Form>>() {})
    }
}
