package com.brirelor.controls

import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation
import com.brirelor.controls.db.crm.profileV2.entities.NotifyUser
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.AdsMessage
import com.brirelor.objects.crm.atelier.AtelierFacturation
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.objects.crm.atelier.FichePhoto
import com.brirelor.objects.crm.atelier.FicheProduction
import com.brirelor.objects.crm.profileV2.ShareDataSection
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date

open class CRMApi : BaseApi() {

    /*****
    Open snackbar
     */
    fun atelierReportOpenSnack(userId: String, rapportId: Int): ArrayList<AtelierReport>? {

        val map = HashMap<String, String>()
        // The !! on mSessionManager and mContext throws a NullPointerException before any request
        // is sent if this instance was not initialised with them.
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId
        map["RapportId"] = rapportId.toString()

        // Every method sends appcode, crmcode and annuaireid to identify the caller. The endpoint
        // name and the TypeToken select the remote action and how the reply is deserialised into a
        // list.
        return callApi("AtelierReportOpenSnack", map, atelierReportOpenSnackType())

    }

    /*****
    Get fiche
     */
    fun atelierFicheGet(userId: String): ArrayList<FicheProduction>? {

        val map = HashMap<String, String>()
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId

        return callApi("AtelierFicheGet", map, atelierFicheGetType())
    }

    /*****
    Open fiche
     */
    fun atelierFicheOpen(userId: String, ficheId: Int): ArrayList<FicheProduction>? {

        val map = HashMap<String, String>()
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId
        map["FicheId"] = ficheId.toString()

        // This call reuses the fiche-list response type, so opening a single fiche still returns a
        // list.
        return callApi("AtelierFicheOpen", map, atelierFicheGetType())
    }

    /*****
    Post fiche
     */
    fun atelierFichePost(userId: String, fiche: FicheProduction): ArrayList<FicheProduction>? {

        val map = HashMap<String, String>()
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId

        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // The offset is appended as a fixed "+02:00" suffix, while SimpleDateFormat renders the
        // epoch millis in the device's default time zone. The suffix only matches the wall-clock
        // text when the device runs at UTC+2. Example: 1700000000000 ms on a UTC device gives
        // "2023-11-14T22:13:20+02:00".
        val date = sdf.format(Date(fiche.fichePrNewDate)) + "+02:00"

        map["FMFicheId"] = fiche.ficheId.toString()
        map["FMFicheNumber"] = fiche.ficheNumber
        map["FMRapportId"] = fiche.rapportId.toString()
        map["FMFicheSocPrenomNom"] = fiche.ficheSocPrenomNom
        map["FMFicheArticle"] = fiche.ficheArticle
        map["FMFicheArLibel1"] = fiche.ficheArLibel1
        map["FMFicheMarqueDossier"] = fiche.ficheMarqueDossier
        map["FMFicheLibelleColoris"] = fiche.ficheLibelleColoris

        map["FMFichePrCode"] = fiche.fichePrCode
        map["FMFicheNewGpAjCode"] = fiche.ficheNewGpAjCode
        map["FMFicheNewDate"] = date
        map["FMFicheNewQuantity"] = fiche.ficheNewQuantity.toString()
        map["FMFicheNewEdT"] = fiche.ficheNewEdT.toString()
        map["FMFicheOldQuantity"] = fiche.ficheOldQuantity.toString()
        map["FMFicheRetoucheQuantity"] = fiche.ficheRetoucheQuantity.toString()
        map["FMFicheRebutQuantity"] = fiche.ficheRebutQuantity.toString()
        map["FMFicheGpCorrComment"] = fiche.ficheGpCorrComment
        // The key here uses "CrMCode" casing, which is distinct from "crmcode" above. Because
        // HashMap keys are case-sensitive, both are sent. The first comes from the fiche and the
        // second from preferences.
        map["CrMCode"] = fiche.crmCode.toString()

        map["FichePrLbCode"] = fiche.fichePrLbCode

        return callApi("AtelierFichePost", map, atelierFichePostType())

    }

    /*****
    Post facturation
     */
    fun atelierFacturationPost(userId: String, facturation: ArrayList<AtelierFacturation>): ArrayList<FicheProduction>? {

        val map = HashMap<String, String>()
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId

        // One formatter is reused for every invoice in the loop. That works here because
        // SimpleDateFormat is used on one thread inside this call. It should not be shared across
        // threads.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

        var i = 0
        for (atelierFacturation in facturation) {
            // Each invoice gets its own index suffix, as in "AtFCFNumber[0]" and "AtFCFNumber[1]".
            // The counter i keeps these keys unique, so entries don't overwrite each other in the
            // map. With an empty list, only the three identity keys are sent.
            val date = sdf.format(atelierFacturation.factureDate) + "+02:00"

            map["AtFCFNumber[$i]"] = atelierFacturation.factureFCFNumber
            map["AtFRapportId[$i]"] = atelierFacturation.rapportId.toString()
            map["AtFCFDate[$i]"] = date
            map["AtFInvoiceNumber[$i]"] = atelierFacturation.factureInvoiceNumber
            // The !! throws a NullPointerException on the first entry whose invoice file is null.
            // Nothing is sent in that case, because the map is only passed to callApi after the
            // loop finishes.
            map["AtFInvoiceFile[$i]"] = atelierFacturation.factureInvoiceFile!!
            i++
        }

        // The facturation reply is parsed with the fiche type, which matches the declared return
        // of ArrayList<FicheProduction>.
        return callApi("AtelierFacturationPost", map, atelierFicheGetType())
    }

    /*****
    Add photo
     */
    fun atelierPhotoAdd(userId: String, photo: FichePhoto): ArrayList<FichePhoto>? {

        val map = HashMap<String, String>()
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId
        map["PhotoId"] = photo.photoId.toString()
        map["PhotoFicheId"] = photo.photoFicheId.toString()
        map["PhotoRapportId"] = photo.photoRapportId.toString()
        // The boolean is sent as "1" or "0" here. The AQ validation sends its flags as "true" or
        // "false" via toString(), so the two encodings differ between endpoints.
        map["PhotoIsInController"] = (if (photo.isPhotoIsInController) 1 else 0).toString()
        map["PhotoFile"] = photo.photoFile

        return callApi("AtelierPhotoAdd", map, atelierPhotoAddType())
    }

    /*****
    Delete photo
     */
    fun atelierPhotoDelete(userId: String, photoId: Int): ArrayList<FichePhoto>? {

        val map = HashMap<String, String>()
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId
        map["PhotoId"] = photoId.toString()

        // The delete call returns the photo list shape from atelierPhotoGetType(), not the type
        // used by atelierPhotoAdd.
        return callApi("AtelierPhotoDelete", map, atelierPhotoGetType())
    }

    /*****
    Get fiche photo list
     */
    fun atelierPhotoGetList(userId: String, ficheId: Int): ArrayList<FichePhoto>? {

        val map = HashMap<String, String>()
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId
        map["FicheId"] = ficheId.toString()

        return callApi("AtelierPhotoGetList", map, atelierPhotoGetType())
    }

    /*****
    Get rapports
     */
    fun workShopReportGet(userId: String): ArrayList<AtelierReport>? {

        val map = HashMap<String, String>()
        map["appcode"] = mSessionManager!!.appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext!!).crmCode
        map["annuaireid"] = userId

        return callApi("WorkShopReportGet", map, workShopReportGetType())
    }

    /****
    Validation AQ
     */
    @Throws(Exception::class)
    fun workShopReportValidateAQ(userId: String, atelierReport: AtelierReport): ArrayList<AtelierReport>? {

        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

        val map = HashMap<String, String>()
        // This method builds a new SessionManager from mContext instead of using
        // mSessionManager!!. Because of that, it doesn't fail when mSessionManager is null, but it
        // does depend on mContext.
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId

        map["RapportId"] = atelierReport.rapportId.toString()
        map["QDerojP"] = atelierReport.rapportQuantityDerogP.toString()
        map["QDerojNP"] = atelierReport.rapportQuantityDerogNP.toString()
        map["QRetouch"] = atelierReport.rapportQuantityRetouch.toString()
        map["QRebut"] = atelierReport.rapportQuantityRebut.toString()
        // Both dates go through the same fixed "+02:00" suffix as the fiche post. That suffix does
        // not follow the device's actual time zone.
        map["DateDerojNP"] = sdf.format(Date(atelierReport.rapportDerogNPDate)) + "+02:00"
        map["DateControl"] = sdf.format(Date(atelierReport.rapportRetouchDate)) + "+02:00"
        map["CommentAQ"] = atelierReport.rapportAQComment
        // Boolean.toString() produces "true" or "false", not the 1/0 form used by
        // PhotoIsInController.
        map["IsReturnFournisseur"] = atelierReport.isRapportIsReturnFournisseur.toString()
        map["IsSRE"] = atelierReport.isSendSRE.toString()

        // An anonymous TypeToken subclass keeps the generic type ArrayList<AtelierReport>
        // available at runtime so Gson can read the list elements.
        return callApi("WorkShopReportValidateAQ", map, object : TypeToken<ArrayList<AtelierReport>>() {})

    }

    /**
     * Validation SRE
     */
    @Throws(Exception::class)
    fun workShopReportValidateSRE(userId: String, atelierReport: AtelierReport): ArrayList<AtelierReport>? {

        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId

        map["RapportId"] = atelierReport.rapportId.toString()
        map["QDerojP"] = atelierReport.rapportQuantityDerogP.toString()
        map["QDerojNP"] = atelierReport.rapportQuantityDerogNP.toString()
        map["QRetouch"] = atelierReport.rapportQuantityRetouch.toString()
        map["QRebut"] = atelierReport.rapportQuantityRebut.toString()
        // The SRE validation sends the same quantities and dates as the AQ validation, but only
        // the SRE comment. It does not send the return-supplier or SRE flags.
        map["DateDerojNP"] = sdf.format(Date(atelierReport.rapportDerogNPDate)) + "+02:00"
        map["DateControl"] = sdf.format(Date(atelierReport.rapportRetouchDate)) + "+02:00"
        map["CommentSRE"] = atelierReport.rapportSREComment

        return callApi("WorkShopReportValidateSRE", map, object : TypeToken<ArrayList<AtelierReport>>() {})
    }

    /*****
    Closing rapport
     */
    @Throws(Exception::class)
    fun workShopReportClose(userId: String, atelierReport: AtelierReport): ArrayList<AtelierReport>? {

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId

        map["RapportId"] = atelierReport.rapportId.toString()
        map["CommentQC"] = atelierReport.rapportQCComment

        return callApi("WorkShopReportClose", map, object : TypeToken<ArrayList<AtelierReport>>() {})

    }

    /*****
    List conversation
     */
    @Throws(Exception::class)
    fun digitalGroupGetConversationList(userId: String): List<DigitalGroupConversation>? {

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId

        return callApi("DigitalGroupGetConversationList", map, object : TypeToken<List<DigitalGroupConversation>>() {})
    }

    /*****
    Get event messages
     */
    @Throws(Exception::class)
    fun digitalGroupGetMessageList(userId: String): ArrayList<AdsMessage>? {

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId

        return callApi("DigitalGroupGetMessageList", map, object : TypeToken<ArrayList<AdsMessage>>() {})
    }

    /*****
    Get notify user list
     */
    @Throws(Exception::class)
    fun manageNotifyUserlist(userId: String): ArrayList<NotifyUser>? {

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId

        return callApi("ManageNotifyUserlist", map, object : TypeToken<ArrayList<NotifyUser>>() {})
    }

    /*****
    Get share data types list
     */
    @Throws(Exception::class)
    fun shareDatasTypeList(userId: String): ArrayList<ShareDataSection>? {

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId

        return callApi("ShareDatasTypeList", map, object : TypeToken<ArrayList<ShareDataSection>>() {})
    }

    /*****
    Set participation to an event
     */
    @Throws(Exception::class)
    fun digitalGroupEventGetPresent(userId: String, eventId: String, isPresent: String) {

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        map["annuaireid"] = userId
        map["eventid"] = eventId
        map["ispresent"] = isPresent

        // The JSON reply is ignored, so this method only signals failure by throwing.
        callJson("DigitalGroupEventGetPresent", map)
    }

    /*****
    Get data for adding to team
     */
    @Throws(Exception::class)
    fun digitalGroupListTeamForm(): ArrayList<FormQuestionItem>? {

        val map = HashMap<String, String>()
        map["appcode"] = SessionManager(mContext).appCode
        map["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode

        // No annuaireid is sent here, so the form depends only on the app and CRM codes.
        return callApi("DigitalGroupListTeamForm", map, object : TypeToken<ArrayList<FormQuestionItem>>() {})
    }

    companion object
}
