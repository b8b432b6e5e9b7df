package com.brirelor.controls

import android.util.Log
import com.brirelor.application.IApplication.Companion.mInstance
import com.brirelor.controls.crm.ParseObjectCrm.Companion.parseObjectCrm
import com.brirelor.utils.CRMConfigsHelper
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.urbanairship.UAirship

/**
 * This class is open so other API classes can extend it. It reuses mContext and getTreeMap from
 * BaseApi.
 */
open class CRMApi : BaseApi() {

	// Requests the CRM verification, stores each returned setting in the CRM configuration
	// and returns the template version.
	@Throws(Exception::class)
	fun verify(userId: String): Long {
		// These keys are the request parameter names for the CRMAppVerifyV2 call. Renaming one
		// changes what is sent to the server.
		val params: MutableMap<String, String> = HashMap()
		params["appcode"] = SessionManager(mContext).getAppCode()
		params["crmcode"] = Configs.getCRMCode()
		// The caller's userId is sent as-is under the lid parameter.
		params["lid"] = userId
		params["cloudcode"] = "YOUR_CLOUD_CODE"
		// The !! throws if the push channel has no id yet, for example before push registration
		// completes. That exception reaches the caller through the @Throws declaration, and no
		// request is sent.
		params["deviceid"] = UAirship.shared().pushManager.channelId!!
		// The !! throws when getTreeMap returns null. That case is different from an empty result,
		// which is handled on the next line.
		val treeMap = this.getTreeMap("CRMAppVerifyV2", params)!!
		// An empty result returns 0, not the stored template version, and leaves every saved CRM
		// setting unchanged.
		if (treeMap.isEmpty()) return 0
		// Only the first returned entry is read. Any further entries are ignored.
		val verifyTreeMap = treeMap[0]
		// This logs the whole first entry and its size, which includes every setting value
		// returned, such as the contact email and the external id.
		Log.d("verifyTreeMap", verifyTreeMap.toString() + " , " + verifyTreeMap.size)
		// When the response has no CRMTemplateVersion key, this previously stored version is
		// returned unchanged.
		var templateVersion = SharedPreferenceHelper.getInstance(mContext)!!.getCRMTemplateVersion()
		if (verifyTreeMap.containsKey("CRMTemplateVersion")) {
			// The template version is parsed before any setting is saved, so a non-numeric value
			// makes toLong throw a NumberFormatException and the call exits before anything in the
			// CRM configuration is written.
			templateVersion = parseObjectCrm("CRMTemplateVersion", verifyTreeMap).toLong()
		}
		if (verifyTreeMap.containsKey("AnnuaireIsCommercial")) {
			// Each setting is written only when its key is present, so a key missing from the
			// response keeps whatever value was saved before, not a default. Flags are true only
			// for the exact, case-sensitive string "true". For example, "True" or "1" is saved as
			// false.
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnuaireIsCommercial(parseObjectCrm("AnnuaireIsCommercial", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("AnnuaireIsAudit")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnuaireIsAudit(parseObjectCrm("AnnuaireIsAudit", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("AnnuaireIsIntervention")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnuaireIntervention(parseObjectCrm("AnnuaireIsIntervention", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("AnnuaireIsCertificate")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnuaireCertificate(parseObjectCrm("AnnuaireIsCertificate", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("AnnuaireIsFleet")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnuaireFleet(parseObjectCrm("AnnuaireIsFleet", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("AnnuaireIsClientProject")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnuaireClientProject(parseObjectCrm("AnnuaireIsClientProject", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsOuvrage")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMOvourage(parseObjectCrm("CRMIsOuvrage", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonce")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMAnnonceo(parseObjectCrm("CRMIsAnnonce", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsSMS")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsSMS(parseObjectCrm("CRMIsSMS", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsGame")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsGame(parseObjectCrm("CRMIsGame", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsCRMForm")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsForm(parseObjectCrm("CRMIsCRMForm", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsDigitalGroup")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsDigitalGroup(parseObjectCrm("CRMIsDigitalGroup", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsFormList")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsFormList(parseObjectCrm("CRMIsFormList", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfile")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsProfile(parseObjectCrm("CRMIsProfile", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileInfo")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileInfo(parseObjectCrm("CRMIsProfileInfo", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileForm")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileForm(parseObjectCrm("CRMIsProfileForm", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileStat")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileStat(parseObjectCrm("CRMIsProfileStat", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileContact")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileContact(parseObjectCrm("CRMIsProfileContact", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileMessage")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileMessage(parseObjectCrm("CRMIsProfileMessage", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileBlessure")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileBlessure(parseObjectCrm("CRMIsProfileBlessure", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileSignal")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileSignal(parseObjectCrm("CRMIsProfileSignal", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("ProfileIsManager")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMProfileIsManager(parseObjectCrm("ProfileIsManager", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsEvent")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsEvent(parseObjectCrm("CRMIsEvent", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("AnnuaireTel")) {
			// Text settings are saved as the raw string from the response, with no "true"
			// comparison, so an empty string is stored as empty.
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMProfileTel(parseObjectCrm("AnnuaireTel", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("AnnuaireMobile")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMProfileMobile(parseObjectCrm("AnnuaireMobile", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonceQuantity")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveAdsIsQuantity(parseObjectCrm("CRMIsAnnonceQuantity", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonceReference")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveAdsIsReference(parseObjectCrm("CRMIsAnnonceReference", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonceDateBegin")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveAdsIsDateBegin(parseObjectCrm("CRMIsAnnonceDateBegin", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonceDateEnd")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveAdsIsDateEnd(parseObjectCrm("CRMIsAnnonceDateEnd", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonceFilter")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveAdsIsFilter(parseObjectCrm("CRMIsAnnonceFilter", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMAnnonceDisplay")) {
			// The display type and its default are stored as strings. The value is not checked
			// against any set of allowed choices.
			CRMConfigsHelper.getInstance(mInstance)!!.saveAdsDisplayType(parseObjectCrm("CRMAnnonceDisplay", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("CRMAnnonceDisplayDefault")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveAdsDefaultDisplay(parseObjectCrm("CRMAnnonceDisplayDefault", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("CRMIsProfileDisplayGroup")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileDisplayGroup(parseObjectCrm("CRMIsProfileDisplayGroup", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsShowManager")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsShowMnager(parseObjectCrm("CRMIsShowManager", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIntro")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIntro(parseObjectCrm("CRMIntro", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("CRMDescription")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMDescription(parseObjectCrm("CRMDescription", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("CRMEmailContact")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveEmailContact(parseObjectCrm("CRMEmailContact", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("ProfileIsCAB")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveProfileIsCAB(parseObjectCrm("ProfileIsCAB", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsCAB")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsCAB(parseObjectCrm("CRMIsCAB", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("ProfileIsManagerCAB")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveProfileIsManagerCAB(parseObjectCrm("ProfileIsManagerCAB", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileXML")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileXML(parseObjectCrm("CRMIsProfileXML", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsTimeSheet")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsTimeSheet(parseObjectCrm("CRMIsTimeSheet", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMUrl")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMUrl(parseObjectCrm("CRMUrl", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("AnnuaireAnnonceProfile")) {
			// toInt throws on a non-integer value. The settings above are already saved at that
			// point, while the ones below are skipped, which leaves the configuration partly
			// updated.
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveAnnuaireAnnonceProfile(parseObjectCrm("AnnuaireAnnonceProfile", verifyTreeMap).toInt())
		}
		if (verifyTreeMap.containsKey("CRMIsMedia")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMMedia(parseObjectCrm("CRMIsMedia", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("AnnuaireMediaProfile")) {
			// As with AnnuaireAnnonceProfile, a non-integer value throws here after the earlier
			// settings have been persisted.
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveAnnuaireMediaProfile(parseObjectCrm("AnnuaireMediaProfile", verifyTreeMap).toInt())
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonceLocation")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnonceLocation(parseObjectCrm("CRMIsAnnonceLocation", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonceLocationCompulsory")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnonceLocationCompulsory(parseObjectCrm("CRMIsAnnonceLocationCompulsory", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnonceComment")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMAnnonceComment(parseObjectCrm("CRMIsAnnonceComment", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMTimeSheetDefault")) {
			// toFloat accepts values such as "7.5" or "8" but throws on an empty or non-numeric
			// string. Only CRMMode and the Reathl and CRMIsAnnuaire settings are saved after this
			// point.
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMTimeSheetDefault(parseObjectCrm("CRMTimeSheetDefault", verifyTreeMap).toFloat())
		}
		if (verifyTreeMap.containsKey("CRMIsProfileFX1")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileFX1(parseObjectCrm("CRMIsProfileFX1", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileFX2")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileFX2(parseObjectCrm("CRMIsProfileFX2", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsProfileIntel")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsProfileIntel(parseObjectCrm("CRMIsProfileIntel", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnoncePicture")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsAnnoncePicture(parseObjectCrm("CRMIsAnnoncePicture", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("AnnuaireQrcode")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveAnnuaireQrcode(parseObjectCrm("AnnuaireQrcode", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("AnnuaireExternalId")) {
			// The AnnuaireExternalId key is stored through saveUserExternalId. The response key
			// name and the saved setting name differ.
			CRMConfigsHelper.getInstance(mInstance)!!.saveUserExternalId(parseObjectCrm("AnnuaireExternalId", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("CRMIsFormation")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsFormation(parseObjectCrm("CRMIsFormation", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsStock")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsStock(parseObjectCrm("CRMIsStock", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsCommandeInterne")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsCommandeInterne(parseObjectCrm("CRMIsCommandeInterne", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsCentralEquipement")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveCRMIsCentralEquipement(parseObjectCrm("CRMIsCentralEquipement", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMMode")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMMode(parseObjectCrm("CRMMode", verifyTreeMap))
		}
		if (verifyTreeMap.containsKey("ReathlIsIntervenant")) {
			// The response keys are spelled ReathlIs..., while the save methods are named
			// saveReath.... Look up each key by the exact string shown here.
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveReathIsIntervenant(parseObjectCrm("ReathlIsIntervenant", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("ReathlIsValideur")) {
			CRMConfigsHelper.getInstance(mInstance)!!
				.saveReathIsValider(parseObjectCrm("ReathlIsValideur", verifyTreeMap) == "true")
		}
		if (verifyTreeMap.containsKey("CRMIsAnnuaire")) {
			CRMConfigsHelper.getInstance(mInstance)!!.saveCRMIsAnnuaire(parseObjectCrm("CRMIsAnnuaire", verifyTreeMap) == "true")
		}
		// The caller receives the server version when one is present, and otherwise the locally
		// stored one. Within this method, the version is not written back to
		// SharedPreferenceHelper.
		return templateVersion
	}
}
