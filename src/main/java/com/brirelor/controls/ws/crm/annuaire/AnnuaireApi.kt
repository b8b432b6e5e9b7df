/*
 * Fetches directory data from a CRM web service through five read-only properties. Each getter
 * builds a parameter map from the session's app code and the configured CRM code. It then passes
 * an action name, that map and a Gson TypeToken to the inherited callApi and casts the result to a
 * nullable typed list. The getters keep no state, so each property read runs a new call, and any
 * exception from callApi reaches the caller.
 */
package com.brirelor.controls.ws.crm.annuaire

import android.content.Context
import com.brirelor.controls.CRMApi
import com.brirelor.controls.SessionManager
import com.brirelor.objects.crm.OvourageStructure
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire
import com.brirelor.objects.crm.annuaire.AnnuaireCompetence
import com.brirelor.utils.Configs
import com.google.gson.reflect.TypeToken

class AnnuaireApi(context: Context, domain: String): CRMApi(context, domain){

    val annuaireClients: ArrayList<com.brirelor.objects.crm.OvourageTeam>?
        @Throws(Exception::class)
        get(){
            val map = HashMap<String, String>()
            // A new SessionManager is built on every read to supply the app code.
            map["appcode"] = SessionManager(mContext).appCode
            map["crmcode"] = Configs.getCRMCode()
            // The anonymous TypeToken subclass keeps the generic element type at runtime so Gson
            // can build typed elements, and the cast relies on callApi returning that type.
            return callApi("AnnuaireClientList", map, object : TypeToken<ArrayList<OvourageTeam>>() {}) as ArrayList<OvourageTeam>?
        }

    val annuaireStructItems: ArrayList<com.brirelor.objects.crm.OvourageStructure>?
        @Throws(Exception::class)
        get(){
            val map = HashMap<String, String>()
            map["appcode"] = SessionManager(mContext).appCode
            map["crmcode"] = Configs.getCRMCode()
            return callApi("AnnuaireClientStructureItemList", map, object : TypeToken<ArrayList<OvourageStructure>>() {}) as ArrayList<OvourageStructure>?
        }

    val competences: ArrayList<com.brirelor.objects.crm.annuaire.AnnuaireCompetence>?
        @Throws(Exception::class)
        get(){
            val map = HashMap<String, String>()
            map["appcode"] = SessionManager(mContext).appCode
            map["crmcode"] = Configs.getCRMCode()
            // Uses the same element type as annuaireCompetences below but a different action name.
            return callApi("AnnuaireCompetenceList", map, object : TypeToken<ArrayList<AnnuaireCompetence>>() {}) as ArrayList<AnnuaireCompetence>?
        }

    val annuaireCompetences: ArrayList<com.brirelor.objects.crm.annuaire.AnnuaireCompetence>?
        @Throws(Exception::class)
        get(){
            val map = HashMap<String, String>()
            map["appcode"] = SessionManager(mContext).appCode
            map["crmcode"] = Configs.getCRMCode()
            // Only the action name separates this list from competences above.
            return callApi("AnnuaireAnnuaireCompetenceList", map, object : TypeToken<ArrayList<AnnuaireCompetence>>() {}) as ArrayList<AnnuaireCompetence>?
        }

    val annuaireAnnuaires: ArrayList<com.brirelor.objects.crm.annuaire.AnnuaireAnnuaire>?
        @Throws(Exception::class)
        get(){
            val map = HashMap<String, String>()
            map["appcode"] = SessionManager(mContext).appCode
            map["crmcode"] = Configs.getCRMCode()
            return callApi("AnnuaireAnnuaireList", map, object : TypeToken<ArrayList<AnnuaireAnnuaire>>() {}) as ArrayList<AnnuaireAnnuaire>?
        }

}
