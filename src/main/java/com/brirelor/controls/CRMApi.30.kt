package com.brirelor.controls

import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.Translation
import com.brirelor.objects.crm.FXConfig
import com.brirelor.objects.crm.FormQuestionResponse
import com.brirelor.objects.crm.Media
import com.brirelor.objects.crm.MediaField
import com.brirelor.objects.crm.MediaSequence
import com.brirelor.objects.crm.SpecificModulePL
import com.brirelor.utils.Commons
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken
import java.util.HashSet
import java.util.UUID

// Builds the request parameters for CRM media, digital group and translation calls and reads their results.
open class CRMApi : BaseApi() {

    /**
     * Returns whatever callApi yields, cast to the list type; a null result passes through as
     * null.
     */
    fun mediaGetFieldList(userId:String): java.util.ArrayList<MediaField>?{
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        // The anonymous TypeToken carries the full generic type, so the list elements are built as
        // MediaField rather than left untyped.
        return this.callApi<java.util.ArrayList<MediaField>>("MediaGetFieldList", params, object : TypeToken<java.util.ArrayList<MediaField>>() {}) as java.util.ArrayList<MediaField>?
    }
    fun mediaGetSequenceList(userId:String): java.util.ArrayList<MediaSequence>?{
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return this.callApi<java.util.ArrayList<MediaSequence>>("MediaGetSequenceList", params, object : TypeToken<java.util.ArrayList<MediaSequence>>() {}) as java.util.ArrayList<MediaSequence>?
    }
    fun mediaGetSequenceFieldList(userId:String): java.util.ArrayList<MediaField>?{
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return this.callApi<java.util.ArrayList<MediaField>>("MediaGetSequenceFieldList", params, object : TypeToken<java.util.ArrayList<MediaField>>() {}) as java.util.ArrayList<MediaField>?
    }
    fun mediaGetMediaList(userId:String): java.util.ArrayList<Media>?{
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return this.callApi<java.util.ArrayList<Media>>("MediaGetMediaList", params, object : TypeToken<java.util.ArrayList<Media>>() {}) as java.util.ArrayList<Media>?
    }
    fun mediaGetFavorisList(userId:String): java.util.ArrayList<Long> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        val apiResponse  = this.getTreeMap("MediaGetFavorisList", params)
        val mediaList = java.util.ArrayList<Long>()
        // A null response from getTreeMap throws here; an empty list yields an empty result. Rows
        // without a SequenceId key are skipped rather than failing.
        for (i in apiResponse!!.indices) {
            val o = apiResponse.get(i)
            if (o.containsKey("SequenceId")) {
                // A SequenceId value that is not a whole number makes toLong throw, aborting the
                // whole list instead of skipping that row.
                mediaList.add(ParseObjectCrm.parseObjectCrm("SequenceId", o).toLong())
            }
        }
        return mediaList
    }

    /**
     * Returns the sequence id reported by the server after the update.
     */
    fun mediaUpdateSequence(userId:String, title:String, subcategoryId:Long, isPublic:Boolean,sequenceid:Long): Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["sequenceid"] = sequenceid.toString()
        params["titre"] = title
        params["category"] = subcategoryId.toString()
        params["ispublic"] = isPublic.toString()
        // A fresh random uid is sent on every call, so two identical updates are never seen as the
        // same request by this id.
        val uniqueID = UUID.randomUUID().toString()
        params["uid"] = uniqueID
        // Commons.currentLocation is read at call time; the coordinates sent are whatever was last
        // stored there.
        params["latitude"] = Commons.currentLocation.latitude.toString()
        params["longitude"] = Commons.currentLocation.longitude.toString()

        val apiResponse  = this.getTreeMap("MediaUpdateSequence", params)
        // Only the first row is read; an empty or null response throws, and a non-numeric result
        // makes toLong throw.
        return ParseObjectCrm.parseObjectCrm("MediaUpdateSequenceResult", apiResponse!!.get(0)).toLong()
    }
    fun mediaAddSequenceField(userId:String, sequenceId:Long, fieldId:Long, response:String) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId

        // The answer text is sent as is under "laresponse", tied to one field of one sequence.
        params["laresponse"] = response
        params["sequenceid"] = sequenceId.toString()
        params["fieldid"] = fieldId.toString()

        // The response is not read; this call gives the caller no result to check.
        this.getTreeMap("MediaAddSequenceField", params)
    }
    /**
     * Returns the sequence list the server sends back once the sequence is closed, or null.
     */
    fun mediaAddSequenceEnd(userId:String, sequenceId:Long): ArrayList<MediaSequence>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId

        params["sequenceid"] = sequenceId.toString()

        return this.callApi<java.util.ArrayList<MediaSequence>>("MediaAddSequenceEnd", params, object : TypeToken<java.util.ArrayList<MediaSequence>>() {}) as java.util.ArrayList<MediaSequence>?
    }
    fun mediaAddMedia(userId:String, sequenceId:Long, title:String, description:String, fileName:String,fileCode:String):Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["sequenceid"] = sequenceId.toString()
        params["titre"] = title
        params["description"] = description
        params["fichier"] = fileName
        params["fichiercode"] = fileCode

        val apiResponse = this.getTreeMap("MediaAddMedia", params)
        // The new media id is taken from the first row; a missing or non-numeric MediaId throws
        // from toLong.
        return ParseObjectCrm.parseObjectCrm("MediaId", apiResponse!!.get(0)).toLong()
    }
    fun mediaAddFavoris(userId:String, sequenceId:Long):Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["sequenceid"] = sequenceId.toString()

        val apiResponse = this.getTreeMap("MediaAddFavoris", params)
        // Success only when the first row's result is exactly the text "true"; any other text,
        // including "True", counts as false. A null or empty response throws before the
        // comparison.
        return "true" == ParseObjectCrm.parseObjectCrm("MediaAddFavorisResult", apiResponse!!.get(0))
    }
    fun mediaRemoveFavoris(userId:String, sequenceId:Long):Boolean {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId

        params["sequenceid"] = sequenceId.toString()
        val apiResponse = this.getTreeMap("MediaRemoveFavoris", params)
        // Same rule as adding a favourite: only the exact text "true" is success.
        return "true" == ParseObjectCrm.parseObjectCrm("MediaRemoveFavorisResult", apiResponse!!.get(0))
    }
    fun mediaUpdateMedia(userId:String, mediaId:Long, title:String, description:String): Long {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["mediaid"] = mediaId.toString()
        params["titre"] = title
        params["description"] = description
        val apiResponse = this.getTreeMap("MediaUpdateMedia", params)
        // Returns the MediaId echoed by the server for the first row, parsed as a whole number.
        return ParseObjectCrm.parseObjectCrm("MediaId", apiResponse!!.get(0)).toLong()
    }
    fun mediaDeleteMedia(userId:String, mediaId:Long) {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["mediaid"] = mediaId.toString()
        // Goes through callJson and ignores its result, unlike the other media calls.
        this.callJson("MediaDeleteMedia", params)
    }
    fun digitalGroupFormToAppGetConfig(userId:String): java.util.ArrayList<FXConfig>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        // The digital group and translation calls take the CRM code from Configs, while the media
        // calls read it from SharedPreferenceHelper; the two sources may hold different values.
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] =  userId
        return this.callApi<java.util.ArrayList<FXConfig>>("DigitalGroupFormToAppGetConfig", params, object : TypeToken<java.util.ArrayList<FXConfig>>() {}) as java.util.ArrayList<FXConfig>?

    }
    fun digitalGroupFormToAppGetData(userId:String): java.util.ArrayList<FormQuestionResponse>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] =  userId
        return this.callApi<java.util.ArrayList<FormQuestionResponse>>("DigitalGroupFormToAppGetData", params, object : TypeToken<java.util.ArrayList<FormQuestionResponse>>() {}) as java.util.ArrayList<FormQuestionResponse>?

    }
    /**
     * Asks for the translation entries of the given language for this app and CRM code.
     */
    fun crmGetTranslation(language:String): java.util.ArrayList<Translation>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        params["langue"] =  language
        return this.callApi<java.util.ArrayList<Translation>>("CRMGetTranslation", params, object : TypeToken<java.util.ArrayList<Translation>>() {}) as java.util.ArrayList<Translation>?

    }
    fun  specificModuleList(): Set<String> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()

        val apiResponse = this.getTreeMap("SpecificModuleList", params)
        // A set, so a module code returned in several rows is kept once; rows without ModuleCode
        // are skipped.
        val listModules: MutableSet<String> = HashSet<String>()
        // A null response throws here; an empty one gives an empty set.
        for (o in apiResponse!!) {
            if (o.containsKey("ModuleCode")) {
                listModules.add(ParseObjectCrm.parseObjectCrm("ModuleCode", o))
            }
        }
        return listModules
    }
    fun digitalGroupGetSectionPS(userId:String): ArrayList<SpecificModulePL>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = Configs.getCRMCode()
        // This key is spelled "annuaireId" with a capital I, unlike "annuaireid" in every other
        // call; parameter names are sent as written.
        params["annuaireId"] =  userId
        return this.callApi<ArrayList<SpecificModulePL>>("DigitalGroupGetSectionPS", params, object : TypeToken<java.util.ArrayList<SpecificModulePL>>() {}) as java.util.ArrayList<SpecificModulePL>?

    }



}
