package com.brirelor.controls

import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.Form
import com.brirelor.objects.SerializablePair
import com.brirelor.objects.crm.FournisseurOvourage
import com.brirelor.objects.crm.FournisseurProject
import com.brirelor.objects.crm.FournisseurProjectDoc
import com.brirelor.objects.crm.MenuItem
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.tournee.CommonObject
import com.brirelor.utils.Configs
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.google.gson.reflect.TypeToken
import com.urbanairship.UAirship
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

public open class CRMApi : BaseApi() {



    /**
     * Mot de passe oublié
     * @param email
     * @return
     */
    fun forgotPasswordFournisseur(email: String) : Boolean
    {
        val postVars = HashMap<String, String>()
        postVars.put("appcode", SessionManager(mContext).appCode)
        postVars.put("crmcode", Configs.getCRMCode())
        postVars.put("email", email)
        postVars.put("langue", SessionManager(mContext).language)
        try {
            val items = getTreeMap("CRMFournisseurGetPassword", postVars)
            // An empty result is reported with the "wrong_connect" text, but the catch below turns
            // it into the network error because it is not an ApiException.
            if(items!!.size > 0)
            {
                // Only the exact string "1" counts as success; any other value returns false.
                return "1".equals(ParseObjectCrm.parseObjectCrm("CRMFournisseurGetPasswordResult", items[0]))
            }
            else
                throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("wrong_connect", "Wrong username or password").value)
        }
        catch (e : Exception)
        {
            // Errors already raised as ApiException pass through unchanged. Anything else,
            // including the "wrong_connect" exception thrown just above and a null item list, is
            // replaced by the translated network error.
            if(e !is ApiException) {
                throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").value)
            }
            else
                throw e
        }
    }

    /**
     * Liste des ouvrages
     * @param userId
     * @return
     */
    fun getFournisseurOvourages(userId: Long) : ArrayList<FournisseurOvourage>
    {
        val postVars = HashMap<String, String>()
        postVars.put("appcode", SessionManager(mContext).appCode)
        postVars.put("crmcode", Configs.getCRMCode())
        postVars.put("fcontactid", userId.toString())
        try {
            val items = getTreeMap("CRMFournisseurOuvrageList", postVars)
            val res = ArrayList<FournisseurOvourage>()
            val ovouragesMap = LinkedHashMap<Long, FournisseurOvourage>()

            for (i in 0..items!!.size - 1) {
                val linkedTreeMap = items[i]

                val ovourage = FournisseurOvourage()
                // form item
                val formItem = CommonObject()
                // struct item
                val structItem = CommonObject()
                // A missing key falls back to 0 or an empty name rather than failing. A present
                // but non-numeric value throws from toLong and surfaces as a connection error.
                ovourage.id = if(linkedTreeMap.containsKey("OuvrageId")) ParseObjectCrm.parseObjectCrm("OuvrageId", linkedTreeMap).toLong() else 0
                ovourage.name = if(linkedTreeMap.containsKey("OuvrageName")) ParseObjectCrm.parseObjectCrm("OuvrageName", linkedTreeMap) else ""
                // Missing structure or form fields default to the string "0", not empty, so both
                // halves of every pair are always filled.
                structItem.key = if(linkedTreeMap.containsKey("StructItemId")) ParseObjectCrm.parseObjectCrm("StructItemId", linkedTreeMap) else "0"
                structItem.value = if(linkedTreeMap.containsKey("StructItemName")) ParseObjectCrm.parseObjectCrm("StructItemName", linkedTreeMap) else "0"
                formItem.key = if(linkedTreeMap.containsKey("OuvrageFormId")) ParseObjectCrm.parseObjectCrm("OuvrageFormId", linkedTreeMap) else "0"
                formItem.value = if(linkedTreeMap.containsKey("OuvrageFormTitle")) ParseObjectCrm.parseObjectCrm("OuvrageFormTitle", linkedTreeMap) else "0"

                // Rows arrive flattened, one per structure item and form pair, so an ouvrage id
                // seen before only gains another pair. The first row for an id creates the entry,
                // which keeps the server's order in res. Rows without OuvrageId all share id 0 and
                // merge into one entry.
                if(ovouragesMap.containsKey(ovourage.id)) {
                    ovouragesMap[ovourage.id]!!.items.add(SerializablePair(structItem, formItem))
                }
                else
                {
                    ovourage.items.add(SerializablePair(structItem, formItem))
                    res.add(ovourage)
                    ovouragesMap.put(ovourage.id, ovourage)
                }
            }
            return res
        }
        catch (e : Exception)
        {
            if(e !is ApiException) {
                throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").value)
            }
            else
                throw e
        }
    }

    /**
     * Liste des projets fournisseur
     * @param userId
     * @return
     */
    fun getFournisseurProjects(userId : Long) : ArrayList<FournisseurProject>?
    {
        val postVars = HashMap<String, String>()
        postVars.put("appcode", SessionManager(mContext).appCode)
        postVars.put("crmcode", Configs.getCRMCode())
        postVars.put("fcontactid",  userId.toString())
        try {
            return callApi("CRMFournisseurProjectList", postVars, object : TypeToken<ArrayList<FournisseurProject>>() {

            })
        }
        catch (e : Exception)
        {
            // Every failure here, of any type, becomes the generic network error, unlike the
            // methods that let ApiException through.
            throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").value)
        }
    }

    /**
     * Liste des documents projet
     * @param userId
     * @return
     */
    fun getFournisseurProjectDocs(userId : Long) : ArrayList<FournisseurProjectDoc>?
    {
        val postVars = HashMap<String, String>()
        postVars.put("appcode", SessionManager(mContext).appCode)
        postVars.put("crmcode", Configs.getCRMCode())
        postVars.put("fcontactid",  userId.toString())
        try {
            return callApi("CRMFournisseurProjectDocList", postVars, object : TypeToken<ArrayList<FournisseurProjectDoc>>() {

            })
        }
        catch (e : Exception)
        {
            // Every failure here, of any type, becomes the generic network error.
            throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").value)
        }
    }

    /**
     * Envoie d'une demande fournisseur
     * @param userId
     * @param projectId
     * @param structId
     * @param formId
     * @param comment
     * @return
     */
    fun fournisseurSendRequest(userId: Long, projectId: Long, structId: String, formId: String, comment: String) : Long?
    {
        val postVars = HashMap<String, String>()
        postVars.put("appcode", SessionManager(mContext).appCode)
        postVars.put("crmcode", Configs.getCRMCode())
        postVars.put("fcontactid", userId.toString())
        postVars.put("ouvrageid", projectId.toString())
        postVars.put("ItemId", structId)
        postVars.put("FormId", formId)
        postVars.put("comment", comment)
        postVars.put("langue", SessionManager(mContext).language)

        try {
            val items = getTreeMap("CRMFournisseurSendRequest", postVars)
            if(items!!.size > 0) {
                // The result field must parse as a Long, or the NumberFormatException is reported
                // as a network error.
                return ParseObjectCrm.parseObjectCrm("CRMFournisseurSendRequestResult", items[0]).toLong()
            }
            else
                throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("wrong_connect", "Wrong username or password").value)
        }
        catch (e : Exception)
        {
            if(e !is ApiException) {
                throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").value)
            }
            else
                throw e
        }
    }

    /**
     * Envoie d'un document fournisseur
     * @param userId
     * @param docId
     * @param name
     * @param date
     * @param city
     * @param signate
     * @return
     */
    fun fournisseurSendDoc(userId: Long, docId: Long, name: String, date : Long, city: String, signate: File) : Long?
    {
        // time zone offset written as +hh:mm
        var ladate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(Date(date)).replace("GMT", "")
        // Turns the trailing "+hhmm" offset from the Z pattern into "+hh:mm" by inserting a colon
        // before the last two characters, e.g. "2021-03-04T10:20:30+0100" becomes
        // "2021-03-04T10:20:30+01:00". This relies on the offset always ending the string with
        // exactly four digits.
        ladate = ladate!!.substring(0, ladate!!.length - 2) + ":" + ladate!!.substring(ladate!!.length - 2);

        val postVars = HashMap<String, String>()
        postVars.put("appcode", SessionManager(mContext).appCode)
        postVars.put("crmcode", Configs.getCRMCode())
        postVars.put("fcontactid", userId.toString())
        postVars.put("docid", docId.toString())
        postVars.put("name", name)
        postVars.put("ladate", ladate)
        postVars.put("city", city)
        postVars.put("Typedevice", "AD")
        // This throws if the push channel id is not yet assigned. Because it runs before the try
        // block, that failure reaches the caller untranslated.
        postVars.put("Deviceid", UAirship.shared().pushManager.channelId!!)

        // Only the file name is sent here; the image content goes in lasignbase64.
        postVars.put("lasign", signate.name)
        // gestion de lasignbase64
        Utils.resizeTourneeImage(mContext, signate)

        // récupère le base64
        val imgbase64 = CreateBase64FromFile.getBase64FromFile(signate)
        // The file is resized in place before encoding, so the encoded data reflects the resized
        // image, and the file on disk stays altered after the call.
        postVars.put("lasignbase64", imgbase64)

        try {
            val items = getTreeMap("CRMFournisseurSendDoc", postVars)
            if(items!!.size > 0) {
                // The returned id is read from the "ok" field of the first row.
                return ParseObjectCrm.parseObjectCrm("ok", items[0]).toLong()
            }
            else
                throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("wrong_connect", "Wrong username or password").value)
        }
        catch (e : Exception)
        {
            if(e !is ApiException) {
                throw Exception(TranslationsDataHelper.getInstance(mContext).getTranslation("error_network", "Connection error").value)
            }
            else
                throw e
        }
    }

    /**
     * Les ouvrages
     * @return
     */
    fun getOvourageList(userId: String) : ArrayList<Ovourage>?
    {
        val postVars = HashMap<String, String>()
        postVars["appcode"] = SessionManager(mContext).appCode
        // These ouvrage calls take the CRM code from SharedPreferenceHelper, while the fournisseur
        // calls use Configs.getCRMCode().
        postVars["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        postVars["annuaireid"] = userId
        // Nothing is caught here, so any exception from callApi reaches the caller as raised.
        return callApi("OuvrageGetOuvrageList", postVars, object : TypeToken<ArrayList<Ovourage>>() {

        })
    }

    /**
     * Les types d'ouvrages
     * @return
     */
    fun getOvourageTypeList(userId: String) : ArrayList<MenuItem>?
    {
        val postVars = HashMap<String, String>()
        postVars["appcode"] = SessionManager(mContext).appCode
        postVars["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        postVars["annuaireid"] = userId
        return callApi("OuvrageGetOuvrageTypeList", postVars, object : TypeToken<ArrayList<MenuItem>>() {

        })
    }

    /**
     * Les droits d'ouvrages
     * @param userId
     * @return
     */
    fun getOvouragePointageRight(userId: String) : ArrayList<Long>?
    {
        val postVars = HashMap<String, String>()
        postVars["appcode"] = SessionManager(mContext).appCode
        postVars["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        postVars["annuaireid"] = userId
        // There is no try block, so a null list fails at the !! with a NullPointerException
        // instead of the translated error.
        val listTree = getTreeMap("OuvrageGetOuvragePointageRight", postVars)
        val ids = ArrayList<Long>()
        for(item in listTree!!)
        {
            // Rows without OuvrageId are skipped, so the result can be shorter than the server
            // list.
            if(item.containsKey("OuvrageId"))
            {
                ids.add(ParseObjectCrm.parseObjectCrm("OuvrageId", item).toLong())
            }
        }
        return ids
    }

    /**
     * Les formulaires d'ouvrages
     * @param userId
     * @return
     */
    fun getOvourageFormList(userId: String) : ArrayList<Form>?
    {
        val postVars = HashMap<String, String>()
        postVars["appcode"] = SessionManager(mContext).appCode
        postVars["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        postVars["annuaireid"] = userId
        return callApi("OuvrageGetFormList", postVars, object : TypeToken<ArrayList<Form>>() {

        })
    }

    /**
     * Les sections dynamique d'ouvrages
     * @param userId
     * @return
     */
    fun getOvourageDynamicSectionList(userId: String) : ArrayList<MenuItem>?
    {
        val postVars = HashMap<String, String>()
        postVars["appcode"] = SessionManager(mContext).appCode
        postVars["crmcode"] = SharedPreferenceHelper.getInstance(mContext).crmCode
        postVars["annuaireid"] = userId
        return callApi("OuvrageGetDynamicSection", postVars, object : TypeToken<ArrayList<MenuItem>>() {

        })
    }



    }
