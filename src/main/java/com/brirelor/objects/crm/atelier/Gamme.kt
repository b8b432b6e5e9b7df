/*
 * Serializable Gson model of a gamme record covering ids, critic data, plan references, statuses
 * and title. Every property is nullable with a null default, so a key missing from the JSON stays
 * null rather than taking a fallback value. Property names are shortened from the JSON keys, so
 * finding where a key lands means reading the @SerializedName annotations.
 */
package com.brirelor.objects.crm.atelier

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Gamme : Serializable {
    @SerializedName("GammeCriticId")
    var criticId: Int? = null

    @SerializedName("GammeCriticPercent")
    var criticPercent: Float? = null

    @SerializedName("GammeCriticTitle")
    var criticTitle: String? = null

    @SerializedName("GammeDesignation")
    var designation: String? = null

    @SerializedName("EquipId")
    var equipId: Int? = null

    @SerializedName("GammeCahierNum")
    var gammeCahierNum: String? = null

    @SerializedName("GammeId")
    var id: Int? = null

    @SerializedName("GammePlanFolio")
    var planFolio: String? = null

    @SerializedName("GammePlanRef")
    var planRef: String? = null

    @SerializedName("GammePlanRepere")
    var planRepere: String? = null

    @SerializedName("GammePlanRevision")
    var planRevision: String? = null

    @SerializedName("GammeStatut")
    var status: Int? = null

    @SerializedName("GammeStatutEquip")
    var statusEquip: String? = null

    @SerializedName("StoreId")
    var storeId: Int? = null

    @SerializedName("GammeTitle")
    var title: String? = null

    companion object {
        /**
         * Constant exposed to callers; no property in this class is compared against it.
         */
        const val STATUS_NEU = "NEU"
    }

    override fun toString(): String {
        // A null title yields an empty string, so display code never shows the text "null".
        return if (title != null) title!! else ""
    }
}
