package com.brirelor.controls

import android.text.TextUtils
import com.brirelor.controls.db.crmclient.BillsTableAdapter
import com.brirelor.controls.db.crmclient.TicketCategoryTableAdapter
import com.brirelor.controls.db.crmclient.TicketExchangeTableAdapter
import com.brirelor.controls.db.crmclient.TicketTableAdapter
import com.brirelor.objects.Form
import com.brirelor.objects.Translation
import com.brirelor.objects.crm.AuditProject
import com.brirelor.objects.crmclient.Bill
import com.brirelor.objects.crmclient.Document
import com.brirelor.objects.crmclient.Ticket
import com.brirelor.objects.crmclient.TicketCategory
import com.brirelor.objects.crmclient.TicketExchange
import com.brirelor.utils.Configs
import com.brirelor.utils.TranslationsDataHelper
import com.google.gson.reflect.TypeToken

/**
 * Client-side CRM calls. Every request carries the session app code, the configured CRM code and
 * the contact id, plus call-specific keys.
 */
class CRMApi : BaseApi() {

    @Throws(Exception::class)
    fun clientGetMeetingReturnList(userId: String): List<com.brirelor.objects.crmclient.Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        try {
            // An ApiException is rethrown unchanged. Any other failure, such as IO or parsing, is
            // replaced by a plain Exception carrying only the translated text, so its original
            // cause is dropped.
            return callApi("CRMClientGetMeetingReturnList", params, object : TypeToken<List<com.brirelor.objects.crmclient.Form>>() {})
        } catch (e: Exception) {
            // Anything but an API error is reported as a connection error
            if (e !is ApiException) {
                // The message falls back to "Connection error" when no "error_network" translation
                // is found.
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }
    @Throws(Exception::class)
    fun clientGetMeetingList(userId: String): List<com.brirelor.objects.crmclient.Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        try {
            return callApi("CRMClientGetMeetingList", params, object : TypeToken<List<com.brirelor.objects.crmclient.Form>>() {})
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }
    @Throws(Exception::class)
    fun clientMeetingFormList(userId: String): List<com.brirelor.objects.crmclient.Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        try {
            return callApi("CRMClientMeetingFormList", params, object : TypeToken<List<com.brirelor.objects.crmclient.Form>>() {})
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }
    @Throws(Exception::class)
    fun clientGetDispoList(userId: String): List<com.brirelor.objects.crmclient.Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        try {
            return callApi("CRMClientGetDispoList", params, object : TypeToken<List<com.brirelor.objects.crmclient.Form>>() {})
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }
    @Throws(Exception::class)
    fun getDocuments(userId: String, projectId: String): List<Document>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        // The key is spelled "projetId" here and in getTicket, but "projetid" in getBills,
        // getTicketExchanges and addTicket. Each call sends its key exactly as written.
        params["projetId"] = projectId
        try {
            return callApi("CRMClientGetDocuments", params, object : TypeToken<List<Document>>() {})
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }
    @Throws(Exception::class)
    fun getBills(userId: String, projectId: String): List<Bill> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        params["projetid"] = projectId
        try {
            // A null body makes the !! throw a NullPointerException. That is not an ApiException,
            // so the caller sees it as a connection error.
            val bills = callApi<List<Bill>?>("CRMClientGetBills", params, object : TypeToken<List<Bill>>() {})!!
            // Each bill is stamped with the requested project before it is stored. This is what
            // lets clear(projectId) find these rows again on the next refresh.
            for (i in bills.indices) {
                bills[i].projectId = projectId
            }
            // The cache is cleared only after callApi has returned. A failed request therefore
            // leaves the previously stored bills in place. The stored set is replaced for this
            // project only, not for other projects.
            BillsTableAdapter.getInstance().clear(projectId)
            BillsTableAdapter.getInstance().add(bills)
            return bills
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }
    @Throws(Exception::class)
    fun getTicketCategory(userId: String): List<TicketCategory>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        try {
            // The result may be null here because there is no !!. A null list is passed to add()
            // as is.
            val ticketCategories: List<TicketCategory>? = callApi("CRMClientGetTicketCategory", params, object : TypeToken<List<TicketCategory>>() {})
            // Categories are not scoped by project, so the whole table is replaced on every
            // successful call.
            TicketCategoryTableAdapter.getInstance().clear()
            TicketCategoryTableAdapter.getInstance().add(ticketCategories)
            return ticketCategories
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }
    @Throws(Exception::class)
    fun getTicket(userId: String, projectId: String): List<Ticket> {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        params["projetId"] = projectId
        try {
            // Same rule as getBills: a null body surfaces as a connection error, and the cache is
            // untouched until the request succeeds.
            val tickets = callApi<List<Ticket>?>("CRMClientGetTickets", params, object : TypeToken<List<Ticket>>() {})!!
            for (i in tickets.indices) {
                tickets[i].projectId = projectId
            }
            // Clearing and adding are done in two separate steps. If add() throws, this project's
            // tickets stay cleared.
            TicketTableAdapter.getInstance().clear(projectId)
            TicketTableAdapter.getInstance().add(tickets)
            return tickets
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }
    @Throws(Exception::class)
    fun getTicketExchanges(userId: String, projectId: String): List<TicketExchange>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        params["projetid"] = projectId
        try {
            val dataExchanges: List<TicketExchange>? = callApi("CRMClientGetTicketsExchange", params, object : TypeToken<List<TicketExchange>>() {})
            // Exchanges are not stamped with the project. Instead, projectId is passed to add() so
            // the stored rows can be matched by clear(projectId).
            TicketExchangeTableAdapter.getInstance().clear(projectId)
            TicketExchangeTableAdapter.getInstance().add(dataExchanges, projectId)
            return dataExchanges
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }
    @Throws(Exception::class)
    fun addTicketExchange(userId: String, ticketid: String, themessage: String, fileName:String, fileBase64:String): TicketExchange? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        params["ticketid"] = ticketid
        params["message"] = themessage
        params["picture"] = fileName
        params["picturebase64"] = fileBase64

        try {
            // The server answers with a list. Only its first element is the created exchange.
            val results = callApi<List<TicketExchange>?>("CRMClientAddTicketsExchange", params, object : TypeToken<List<TicketExchange>>() {})!!
            // An empty list yields null rather than an exception.
            return if (results.size > 0) results[0] else null
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }
    @Throws(Exception::class)
    fun addTicket(userId: String, projectId: String, categoryId: String, isBlock: String, title: String,
                  desc: String, fileName:String, fileBase64:String): Ticket? {
        val params = HashMap<String, String>()
        params["appcode"] =  SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["contactid"] = userId
        params["projetid"] = projectId
        params["categoryid"] = if (TextUtils.isEmpty(categoryId)) "" else categoryId
        params["Isblock"] = isBlock
        params["title"] = title
        params["desc"] = desc
        params["picture"] = fileName
        params["picturebase64"] = fileBase64

        try {
            // A null body throws through the !!. An empty list returns null.
            val results = callApi<List<Ticket>?>("CRMClientAddTicket", params, object : TypeToken<List<Ticket>>() {})!!
            if (results.size <= 0) return null

            // The created ticket is not written to TicketTableAdapter here. It only receives the
            // project id so that callers can file it.
            results[0].projectId = projectId
            return results[0]
        } catch (e: Exception) {
            if (e !is ApiException) {
                val translation: Translation = TranslationsDataHelper.getInstance(mContext)
                        .getTranslation("error_network", "Connection error")
                throw Exception(translation.value)
            }
            throw e
        }
    }
    @Throws(Exception::class)
    fun getAuditProjetList(userId: String): ArrayList<AuditProject>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        // Unlike the client calls, the audit calls have no catch block. Every exception, including
        // network failures, reaches the caller unchanged and untranslated, and the id is sent as
        // "annuaireid".
        return callApi("AuditGetProjetList", params, object : TypeToken<ArrayList<AuditProject>>() {})
    }
    @Throws(Exception::class)
    fun getAuditFormList(userId: String): ArrayList<Form>? {
        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).appCode
        params["crmcode"] = Configs.getCRMCode()
        params["annuaireid"] = userId
        return callApi("AuditGetFormList", params, object : TypeToken<ArrayList<Form>>() {})
    }
}
