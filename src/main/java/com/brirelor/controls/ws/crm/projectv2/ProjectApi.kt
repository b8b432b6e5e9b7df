/*
 * Wraps a set of named remote calls for projects, their actions and related reference lists, and
 * builds every one the same way. Each call fills a fresh map with the app code from
 * SessionManager, the CRM code from Configs and any call-specific keys, then passes it with an
 * endpoint name to the inherited callApi or callJson. The list methods give callApi a Gson
 * TypeToken so the reply comes back as a typed ArrayList, and they let failures reach the caller,
 * while the two change methods catch any exception and report it as false. The methods keep no
 * state of their own beyond what CRMApi holds, so they can be called in any order.
 */
package com.brirelor.controls.ws.crm.projectv2

import android.content.Context
import com.brirelor.controls.CRMApi
import com.brirelor.controls.SessionManager
import com.brirelor.controls.db.crm.projectv2.entities.AdminBack
import com.brirelor.controls.db.crm.projectv2.entities.CRMService
import com.brirelor.controls.db.crm.projectv2.entities.Client
import com.brirelor.controls.db.crm.projectv2.entities.Domaine
import com.brirelor.controls.db.crm.projectv2.entities.Project
import com.brirelor.controls.db.crm.projectv2.entities.ProjectAction
import com.brirelor.controls.db.crm.projectv2.entities.ProjectType
import com.brirelor.controls.db.crm.projectv2.entities.StructureItem
import com.brirelor.controls.db.crm.projectv2.entities.SubDomaine
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken

/**
 * Passes context and domain straight to CRMApi; the mContext used below is inherited from it,
 * since this class declares no field of its own.
 */
class ProjectApi(context: Context, domain: String): CRMApi(context, domain) {

    /**
     * When the caller omits userId, the default is read from SharedPreferenceHelper at each call,
     * so an explicit id overrides the stored CRM user; it is sent under the key annuaireId.
     */
    @Throws(Exception::class)
    fun projectV2List(userId: String = SharedPreferenceHelper.getInstance(mContext).getCRMUserId()): ArrayList<Project>?
    {
        var params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).getAppCode())
        params.put("crmcode", Configs.getCRMCode())
        params.put("annuaireId", userId)
        // The anonymous TypeToken subclass keeps the generic element type at runtime, which a
        // plain ArrayList class reference would lose to erasure, so callApi can be told the items
        // are Project.
        val type = object : TypeToken<ArrayList<Project>>() {}
        return  callApi("ProjectV2List", params, type)
    }

    fun projectActionListforProjectv2(projectId: String): ArrayList<ProjectAction>?
    {
        var params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).getAppCode())
        params.put("crmcode", Configs.getCRMCode())
        params.put("projetid", projectId)
        val type = object : TypeToken<ArrayList<ProjectAction>>() {}
        return  callApi("ProjectActionListforProjectv2", params, type)
    }

    /**
     * The value returned by callJson is discarded, so true means only that the call did not throw;
     * any exception is printed and turned into false.
     */
    fun projectActionChangeStatus(actionId: String, status: String): Boolean {
        var params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).getAppCode())
        params.put("crmcode", Configs.getCRMCode())
        params.put("actionid", actionId)
        params.put("statut", status)
        try {
            callJson("ProjectActionChangeStatus", params)
            return true
        }
        catch (e: Exception)
        {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Follows the same pattern as the status change, with the new value sent under the key
     * priority; both arguments are passed on as strings without any check here.
     */
    fun projectActionChangePriority(actionId: String, priority: String): Boolean {
        var params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).getAppCode())
        params.put("crmcode", Configs.getCRMCode())
        params.put("actionid", actionId)
        params.put("priority", priority)

        try {
            callJson("ProjectActionChangePriority", params)
            return true
        }
        catch (e: Exception)
        {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Like the other reference lists below, this call sends only the app and CRM codes, so its
     * result does not depend on a user id.
     */
    @Throws(Exception::class)
    fun projectV2ListType(): ArrayList<ProjectType>?
    {
        var params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).getAppCode())
        params.put("crmcode", Configs.getCRMCode())
        val type = object : TypeToken<ArrayList<ProjectType>>() {}
        return  callApi("ProjectV2ListType", params, type)
    }

    @Throws(Exception::class)
    fun annuaireClientStructureItemList(): ArrayList<StructureItem>?
    {
        var params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).getAppCode())
        params.put("crmcode", Configs.getCRMCode())
        val type = object : TypeToken<ArrayList<StructureItem>>() {}
        return  callApi("AnnuaireClientStructureItemList", params, type)
    }

    @Throws(Exception::class)
    fun annuaireClientList(): ArrayList<Client>?
    {
        var params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).getAppCode())
        params.put("crmcode", Configs.getCRMCode())
        val type = object : TypeToken<ArrayList<Client>>() {}
        return  callApi("AnnuaireClientList", params, type)
    }

    /**
     * Uses the same stored-user default as projectV2List, but sends the id under the lowercase key
     * annuaireid.
     */
    @Throws(Exception::class)
    fun crmServicesList(userId: String = SharedPreferenceHelper.getInstance(mContext).getCRMUserId()): ArrayList<CRMService>?
    {
        var params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).getAppCode())
        params.put("crmcode", Configs.getCRMCode())
        params.put("annuaireid", userId)
        val type = object : TypeToken<ArrayList<CRMService>>() {}
        return  callApi("CRMServicesList", params, type)
    }

    @Throws(Exception::class)
    fun cloudProjetDomaineList(): ArrayList<Domaine>?
    {
        var params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).getAppCode())
        params.put("crmcode", Configs.getCRMCode())
        val type = object : TypeToken<ArrayList<Domaine>>() {}
        return  callApi("CloudProjetDomaineList", params, type)
    }

    @Throws(Exception::class)
    fun cloudProjetSubDomaineList(): ArrayList<SubDomaine>?
    {
        var params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).getAppCode())
        params.put("crmcode", Configs.getCRMCode())
        val type = object : TypeToken<ArrayList<SubDomaine>>() {}
        return  callApi("CloudProjetSubDomaineList", params, type)
    }

    /**
     * Sends the same two codes as the other reference lists and reads the reply as AdminBack
     * items.
     */
    @Throws(Exception::class)
    fun adminBackListShort(): ArrayList<AdminBack>?
    {
        var params = HashMap<String, String>()
        params.put("appcode", SessionManager(mContext).getAppCode())
        params.put("crmcode", Configs.getCRMCode())
        val type = object : TypeToken<ArrayList<AdminBack>>() {}
        return  callApi("AdminBackListShort", params, type)
    }
}
