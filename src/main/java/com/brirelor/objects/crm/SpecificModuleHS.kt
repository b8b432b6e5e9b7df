/*
 * Holds one record deserialized by Gson, with each property mapped to the JSON key named in its
 * SerializedName annotation. Every String property is declared nullable, but its getter returns an
 * empty string in place of null, so Kotlin callers never see null. Gson writes backing fields
 * directly by reflection, so a JSON null is stored as null and is only masked when read. Numeric
 * and Boolean properties keep their initial 0 or false when their key is absent from the JSON.
 */
package com.brirelor.objects.crm

import com.google.gson.annotations.SerializedName

class SpecificModuleHS {

    @SerializedName("HistoId")
    var id : Long = 0
        get() = field // getter
        set(value) { field = value }

    /**
     * Shares the AnnuaireId key with the other SpecificModule classes, which ties this record to a
     * user.
     */
    @SerializedName("AnnuaireId")
    var userId : Long = 0
        get() = field // getter
        set(value) { field = value }

    @SerializedName("HistoClubNumero")
    var clubNumber : String ?= ""
        get() = field ?: "" // Getter
        set(value) { field = value }

    @SerializedName("HistoClubName")
    var clubName : String ?= ""
        get() = field ?: "" // Getter
        set(value) { field = value }

    @SerializedName("HistoVilleClubName")
    var villeClubName : String ?= ""
        get() = field ?: "" // Getter
        set(value) { field = value }

    @SerializedName("HistoFederationName")
    var federationName : String ?= ""
        get() = field ?: "" // Getter
        set(value) { field = value }

    @SerializedName("HistoDisciplineName")
    var disciplineName : String ?= ""
        get() = field ?: "" // Getter
        set(value) { field = value }

    @SerializedName("HistoPoleName")
    var poleName : String ?= ""
        get() = field ?: "" // Getter
        set(value) { field = value }

    @SerializedName("HistoCategorieName")
    var categoryName : String ?= ""
        get() = field ?: "" // Getter
        set(value) { field = value }

    @SerializedName("HistoEtablissementName")
    var establishmentName : String ?= ""
        get() = field ?: "" // Getter
        set(value) { field = value }

    @SerializedName("HistoJustificationName")
    var justificationName : String ?= ""
        get() = field ?: "" // Getter
        set(value) { field = value }

    @SerializedName("HistoExternalId")
    var externalId : Long = 0
        get() = field // getter
        set(value) { field = value }

    /**
     * Stays false when the HistoActive key is absent from the JSON.
     */
    @SerializedName("HistoActive")
    var isActivated: Boolean = false
        get() = field // getter
        set(value) { field = value }

    @SerializedName("HistoNumSHN")
    var numSHN : Long = 0
        get() = field // getter
        set(value) { field = value }

    /**
     * Both rights dates are kept as raw Long values and are not converted in this class, and 0 is
     * also what an absent key leaves behind.
     */
    @SerializedName("HistoDebutDroits")
    var dateBegin : Long = 0
        get() = field // getter
        set(value) { field = value }

    @SerializedName("HistoFinDroits")
    var dateEnd : Long = 0
        get() = field // getter
        set(value) { field = value }

    @SerializedName("HistoRegion")
    var region : String ?= ""
        get() = field ?: "" // Getter
        set(value) { field = value }

    @SerializedName("HistoPeriode")
    var period : Long = 0
        get() = field // getter
        set(value) { field = value }

    @SerializedName("HistoClubAdresse1")
    var clubAddress1 : String ?= ""
        get() = field ?: "" // Getter
        set(value) { field = value }

    @SerializedName("HistoClubAdresse2")
    var clubAddress2 : String ?= ""
        get() = field ?: "" // Getter
        set(value) { field = value }

    @SerializedName("HistoClubCP")
    var clubCP : String ?= ""
        get() = field ?: "" // Getter
        set(value) { field = value }

    @SerializedName("HistoClubVille")
    var clubVille : String ?= ""
        get() = field ?: "" // Getter
        set(value) { field = value }

    @SerializedName("HistoRegionClub")
    var regionClub : String ?= ""
        get() = field ?: "" // Getter
        set(value) { field = value }

}
