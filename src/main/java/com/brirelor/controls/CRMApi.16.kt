package com.brirelor.controls

import com.brirelor.controls.crm.ParseObjectCrm
import com.brirelor.objects.crm.Ads
import com.brirelor.objects.crm.AdsCategory
import com.brirelor.objects.crm.AdsLocation
import com.brirelor.objects.crm.AdsMessage
import com.brirelor.objects.crm.AdsPhoto
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.utils.SharedPreferenceHelper
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date

open class CRMApi : BaseApi() {

    @Throws(Exception::class)
    fun sendPointage(userId: String, ovourageId: Long, date: Long, team: OvourageTeam) {
        val dt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        // SimpleDateFormat's Z gives a numeric offset such as +0200, so formatting 12:30 local
        // time with that offset yields "2024-05-01T12:30:00+0200", and the next step makes it
        // "+02:00". The GMT removal does not change a Z pattern's output.
        val formatted = dt.format(Date(date)).replace("GMT", "")
        // Turn the +hhmm zone offset into +hh:mm
        val theDate = formatted.substring(0, formatted.length - 2) + ":" +
                formatted.substring(formatted.length - 2)

        val params = HashMap<String, String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["thedate"] = theDate
        params["ouvrageid"] = ovourageId.toString()
        // The team's id, time and absence flag all go as strings. isAbsent becomes "true" or
        // "false".
        params["lid"] = team.getId().toString()
        params["thetime"] = team.getTime()
        params["isabsent"] = team.isAbsent().toString()

        // Only callJson is used here, so no result is parsed or returned. The caller cannot tell
        // from the return value whether the pointage was stored.
        callJson("OuvrageSendPointage", params)
    }

    @Throws(Exception::class)
    fun getAdsCategoryList(userId: String): ArrayList<AdsCategory?>? {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return callApi("AnnonceGetCategoryList",params,object : TypeToken<ArrayList<AdsCategory>>() {})
    }

    @Throws(Exception::class)
    fun getAdsFilterList(userId: String): ArrayList<AdsCategory?>? {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return callApi("AnnonceGetFilterList",params,object : TypeToken<ArrayList<AdsCategory>>() {})
    }

    @Throws(Exception::class)
    fun getAdsLocationList(userId: String): ArrayList<AdsLocation?>? {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return callApi("AnnonceGetLocationList",params,object : TypeToken<ArrayList<AdsLocation>>() {})
    }
    @Throws(Exception::class)
    fun getAdsList(userId: String): ArrayList<Ads?>? {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return callApi("AnnonceGetAnnonceList",params,object : TypeToken<ArrayList<Ads>>() {})
    }

    @Throws(Exception::class)
    fun getAdsMessages(userId: String): ArrayList<AdsMessage>? {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return callApi("AnnonceGetAnnonceMessageList",params,object : TypeToken<ArrayList<AdsMessage>>() {})
    }

    @Throws(Exception::class)
    fun addAdsMessages(userId: String, adsId: Long, message : String ): List<AdsMessage>? {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["annonceid"] = adsId.toString()
        params["message"] = message
        // Unlike the list getters, this one is parsed as a List and returns whatever message list
        // the server sends back.
        return callApi("AnnonceAddMessage",params,object : TypeToken<List<AdsMessage>>() {})
    }

    @Throws(Exception::class)
    fun removeAdsMessages(userId: String, messageId: Long){
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["messageid"] = messageId.toString()
        // The delete result is not checked; only an exception signals failure.
        callJson("AnnonceDeleteMessage",params)
    }

    @Throws(Exception::class)
    fun getAdsPhotoList(userId: String): ArrayList<AdsPhoto>? {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        return callApi("AnnonceGetAnnoncePhotoList",params,object : TypeToken<ArrayList<AdsPhoto>>() {})
    }

    @Throws(Exception::class)
    fun getFavouriteAds(userId: String): ArrayList<Long>? {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        val favourites = getTreeMap("AnnonceGetFavorisList",params)
        val list = ArrayList<Long>()
        // A null reply throws through !!, while an empty reply gives an empty list. Rows without
        // an AnnonceId are skipped, and each id must parse as a Long or toLong throws.
        for (favourite in favourites!!){
            if(favourite.containsKey("AnnonceId")){
                list.add(ParseObjectCrm.parseObjectCrm("AnnonceId",favourite).toLong())
            }
        }
        return list
    }

    @Throws(Exception::class)
    fun closeAds(userId: String, adsId: Long): Boolean{
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["annonceid"] = adsId.toString()
        val adsList = getTreeMap("AnnonceCloseAnnonce",params)
        // Only the first row of the reply is read. An empty list throws IndexOutOfBoundsException,
        // and a null reply throws NullPointerException through !!. Success means exactly the
        // string "true", so any other value or casing gives false.
        return "true" == ParseObjectCrm.parseObjectCrm("AnnonceCloseAnnonceResult", adsList!![0])
    }


    @Throws(Exception::class)
    fun removeAds(userId: String, adsId: Long): Boolean{
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["annonceid"] = adsId.toString()
        val adsList = getTreeMap("AnnonceRemoveAnnonce",params)
        // Same contract as closeAds: the first row must carry the result key, and only the literal
        // "true" counts as success.
        return "true" == ParseObjectCrm.parseObjectCrm("AnnonceRemoveAnnonceResult", adsList!![0])
    }

    @Throws(Exception::class)
    fun addAdsToFavorite(userId: String, adsId: Long): Boolean {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["annonceid"] = adsId.toString()
        val adsList = getTreeMap("AnnonceAddFavoris",params)
        // Returns false, not an exception, when the server answers with anything other than
        // "true".
        return "true" == ParseObjectCrm.parseObjectCrm("AnnonceAddFavorisResult", adsList!![0])
    }

    @Throws(Exception::class)
    fun removeAdsFromFavorite(userId: String, adsId: Long): Boolean {
        val params =  HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["annonceid"] = adsId.toString()
        val adsList = getTreeMap("AnnonceRemoveFavoris",params)
        return "true" == ParseObjectCrm.parseObjectCrm("AnnonceRemoveFavorisResult", adsList!![0])
    }

    @Throws(Exception::class)
    fun addAds(
        userId: String,
        title: String,
        subcategoryId: Long,
        locationId: Long,
        quantity: Double,
        ref: String,
        description: String,
        filterId: Long,
        beginDate: Long,
        endDate: Long
    ): Ads {
        // No zone letter here, unlike sendPointage. The offset is added as a fixed suffix below
        // instead.
        val dt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val params = HashMap<String,String>()
        params["appcode"] = SessionManager(mContext).getAppCode()
        params["crmcode"] = SharedPreferenceHelper.getInstance(mContext).getCRMCode()
        params["annuaireid"] = userId
        params["titre"]=title
        params["category"]=subcategoryId.toString()
        params["item"]=locationId.toString()
        // Double.toString gives forms such as "2.0", or "1.0E7" for large values.
        params["quantity"]=quantity.toString()
        params["ref"]=ref
        params["description"]=description
        params["filter"]=filterId.toString()
        // Both dates are formatted in the device's default time zone, but "+01:00" is always
        // appended. On a device in another zone, the sent instant differs from beginDate by the
        // gap between the two offsets.
        params["begindate"]=dt.format(Date(beginDate)) + "+01:00"
        params["enddate"]=dt.format(Date(endDate)) + "+01:00"
        val adsList: List<Ads>? = callApi("AnnonceAddAnnonce",params,object : TypeToken<List<Ads>>() {})
        // The created ad is taken to be the first element. A null or empty reply throws instead of
        // returning.
        return adsList!![0]
    }

}
