package com.brirelor.controls

import android.content.Context
import android.util.Pair
import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.controls.db.crm.comercial.CompanyTableAdapter
import com.brirelor.controls.db.crm.comercial.ContactTableAdapter
import com.brirelor.controls.db.crm.comercial.ProjectContactTableAdapter
import com.brirelor.controls.db.crm.comercial.ProjectTableAdapter
import com.brirelor.objects.crm.Company
import com.brirelor.objects.crm.Contact
import com.brirelor.objects.crm.ProjectTeam
import com.brirelor.objects.crm.TaskNextStep
import com.brirelor.utils.Configs
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.urbanairship.UAirship
import com.urbanairship.push.PushManager

// CRM web service calls: companies, contacts, projects, teams, bills and tasks,
// plus creation of contacts and companies.
open class CRMApi(context: Context?) : BaseApi(context!!) {

    /**
     * Every request carries the session app code and the configured CRM code besides the user id.
     * A null result from the call is passed back to the caller as is.
     */
    fun getCompanies(userId: String): ArrayList<Company>? {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        val companies: ArrayList<Company>? =

            this.callApi<ArrayList<Company>?>("CRMGetCompanies", args, object : TypeToken<ArrayList<Company>>() {})

        return companies
    }

    fun getContacts(userId: String): ArrayList<Contact>? {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        val contacts: ArrayList<Contact>? =

            this.callApi<ArrayList<Contact>?>("CRMGetContacts", args, object : TypeToken<ArrayList<Contact>>() {})

        return contacts
    }

    /**
     * Returns the raw JSON from the service; parsing is left to the caller. The get methods below
     * that return a String work the same way.
     */
    fun getProjects(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        val json: String = this.callJson("CRMGetProjects", args)
        return json
    }

    fun getProjectHistoric(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        val json: String = this.callJson("CRMGetProjectsHistoric", args)
        return json
    }

    fun getProjectContacts(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        val json: String = this.callJson("CRMProjectGetContact", args)
        return json
    }

    fun getProjectQuotes(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        val json: String = this.callJson("CRMProjectGetQuotes", args)
        return json
    }

    fun getProjectQuoteLines(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        val json: String = this.callJson("CRMQuoteGetLines", args)
        return json
    }

    fun getProjectBills(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        val json: String = this.callJson("CRMProjectGetBills", args)
        return json
    }

    fun getProjectBillLines(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        val json: String = this.callJson("CRMBillGetLines", args)
        return json
    }

    fun getProjectTeams(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("annuaireid", userId)
        val json: String = this.callJson("CRMProjectGetTeam", args)
        return json
    }

    fun getTaskTeams(clientId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("clientid", clientId)
        val json: String = this.callJson("CRMTaskGetTeam", args)
        return json
    }

    fun getTaskNextStep(clientId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        args.put("clientid", clientId)
        val json: String = this.callJson("CRMTaskGetNextStep", args)
        return json
    }

    fun getTasks(userId: String): String {
        val args = HashMap<String, String>()
        val appCode = SessionManager(mContext).getAppCode()
        args.put("appcode", appCode)
        val crmCode = Configs.getCRMCode()
        args.put("crmcode", crmCode)
        val airship: UAirship = UAirship.shared()
        val pushManager: PushManager = airship.getPushManager()
        // The request needs the push channel id of this device; the call throws if Airship has not
        // yet assigned one.
        val id: String = pushManager.getChannelId()!!
        args.put("deviceid", id)
        // The user is sent as "lid" here, not as "annuaireid" like the other calls.
        args.put("lid", userId)
        val json: String = this.callJson("CRMGetTasks", args)
        return json
    }

    fun createContact(contact: Contact, userId: String): Contact {
        val args = HashMap<String, String>()

        // a negative id means the company only exists locally, so create it on the server first
        if (contact.company != null && contact.company!!.id < 0) {
            // Must run before "companyid" is put below, so the contact is sent with the server id
            // of its company rather than the negative local one. If company creation throws, no
            // contact is created.
            contact.company = this.createCompany(contact.company!!, userId)
        }

        run {
            val appCode = SessionManager(mContext).getAppCode()
            args.put("appcode", appCode)
        }
        run {
            val crmCode = Configs.getCRMCode()
            args.put("crmcode", crmCode)
        }
        args.put("annuaireid", userId)
        args.put("civilite", contact.cilvilite)
        // A contact with no company is sent with company id "0".
        args.put("companyid", if (contact.company != null) contact.company!!.id.toString() else "0")
        args.put("category", contact.userCategoryId.toString())
        args.put("firstname", contact.firstName)
        args.put("lastname", contact.lastName)
        args.put("email", contact.email)
        args.put("tel", contact.tel)
        args.put("mobile", contact.tel2)
        val list: List<Contact>? = this.callApi<List<Contact>>("CRMContactCreate", args, object : TypeToken<List<Contact>>() {})

        // The response is read as a list and only its first element is kept as the created
        // contact; a null or empty list throws here, before any local table is touched.
        val item = list!!.get(0)

        // The local row is keyed by the old id, which may be a negative local-only id, so it is
        // removed and the server copy stored under the id the server returned.
        ContactTableAdapter.getInstance(mContext).delete(contact.id)
        ContactTableAdapter.getInstance(mContext).addOrUpdate(item)

        // update the contact id in the projects table
        ProjectTableAdapter.getInstance(mContext).updateContactId(contact.id, item.id)

        // update the contact id in the projectcontacts table
        ProjectContactTableAdapter.getInstance(mContext).updateContactId(contact.id, item.id)

        return item
    }

    fun createCompany(data: Company, userId: String): Company {
        val args = HashMap<String, String>()

        run {
            val appCode = SessionManager(mContext).getAppCode()
            args.put("appcode", appCode)
        }
        run {
            val crmCode = Configs.getCRMCode()
            args.put("crmcode", crmCode)
        }
        // This key is spelled "annuaireId" here, while every other call in this class uses
        // "annuaireid".
        args.put("annuaireId", userId)
        args.put("categoryid", data.categoryId.toString())
        args.put("origineid", data.originId.toString())
        args.put("company", data.name)
        args.put("address", data.address)
        args.put("zip", data.zip)
        // City and country may be null on the company and are sent as empty strings instead.
        args.put("city", data.ville ?: "")
        args.put("country", data.country ?: "")
        val list: List<Company>? = this.callApi<List<Company>>("CRMCompanyCreate", args, object : TypeToken<List<Company>>() {})

        // A null or empty response throws before the local company row is replaced, so the
        // local-only company stays as it was.
        val item = list!!.get(0)

        CompanyTableAdapter.getInstance(mContext).delete(data.id)
        CompanyTableAdapter.getInstance(mContext).addOrUpdate(item)

        // update the company id in the contacts table
        ContactTableAdapter.getInstance(mContext).updateCompanyId(data.id, item.id)

        // update the company id in the projects table
        ProjectTableAdapter.getInstance(mContext).updateCompanyId(data.id, item.id)

        return item
    }

    fun getProjectContacts2(userId: String): ArrayList<Pair<Long, Long>> {
        val args = HashMap<String, String>()

        run {
            val appCode = SessionManager(mContext).getAppCode()
            args.put("appcode", appCode)
        }
        run {
            val crmCode = Configs.getCRMCode()
            args.put("crmcode", crmCode)
        }
        args.put("annuaireid", userId)
        // Same service as getProjectContacts, but the rows are read as generic maps so only the
        // two ids are kept.
        val values: List<LinkedTreeMap<String, Any>>? = this.getTreeMap("CRMProjectGetContact", args)

        val list: ArrayList<Pair<Long, Long>> = ArrayList()
        var i: Int = 0
        // A null result from the call throws here instead of returning an empty list.
        while (i < values!!.size) {
            val treeItem = values.get(i)
            val item = treeItem as Map<String, Any>

            val projectId: Long

            // A missing key gives 0 for that id instead of failing, so a row lacking both ids
            // becomes the pair (0, 0).
            if (item.containsKey("ProjetId")) {
                projectId = ParseObjectCrm.parseObjectCrm("ProjetId", treeItem).toLong()
            } else {
                projectId = 0
            }

            val contactId: Long

            if (item.containsKey("ContactId")) {
                contactId = ParseObjectCrm.parseObjectCrm("ContactId", treeItem).toLong()
            } else {
                contactId = 0
            }

            // Each pair holds the project id first and the contact id second; one pair is added
            // per row, in response order.
            list.add(Pair<Long, Long>(projectId, contactId))

            i++
        }

        return list
    }

    fun getProjectTeams2(userId: String): ArrayList<ProjectTeam>? {
        val args = HashMap<String, String>()

        run {
            val appCode = SessionManager(mContext).getAppCode()
            args.put("appcode", appCode)
        }
        run {
            val crmCode = Configs.getCRMCode()
            args.put("crmcode", crmCode)
        }
        args.put("annuaireid", userId)
        // Same service as getProjectTeams, but deserialized into ProjectTeam objects instead of
        // raw JSON.
        val items: ArrayList<ProjectTeam>? =

            this.callApi<ArrayList<ProjectTeam>?>("CRMProjectGetTeam", args, object : TypeToken<ArrayList<ProjectTeam>>() {})

        return items
    }

    fun getTaskNextStep2(clientId: String): List<TaskNextStep>? {
        val args = HashMap<String, String>()

        run {
            val appCode = SessionManager(mContext).getAppCode()
            args.put("appcode", appCode)
        }
        run {
            val crmCode = Configs.getCRMCode()
            args.put("crmcode", crmCode)
        }
        args.put("clientid", clientId)
        // Same service as getTaskNextStep, but deserialized into TaskNextStep objects.
        val items: List<TaskNextStep>? = this.callApi<List<TaskNextStep>>("CRMTaskGetNextStep", args, object : TypeToken<List<TaskNextStep>>() {})

        return items
    }
}
