/*
 * Holds one result entry deserialized by Gson from the annotated keys, with date and rang as Long
 * values and the text fields read back as empty strings when null.
 */
package com.brirelor.objects.crm

import com.google.gson.annotations.SerializedName

class SpecificModulePL {

    @SerializedName("PalmaresId")
    var id : Long = 0
    get() = field // getter
    set(value) { field = value }

    @SerializedName("AnnuaireId")
    var userId : Long = 0
    get() = field // getter
    set(value) { field = value }

    @SerializedName("PalmaresDate")
    var date : Long = 0
    get() = field // getter
    set(value) { field = value }

    @SerializedName("PalmaresName")
    var name : String ?= ""
    get() = field ?: "" // Getter
    set(value) { field = value }

    @SerializedName("PalmaresEdition")
    var edition : String ?= ""
    get() = field ?: "" // Getter
    set(value) { field = value }

    /**
     * Keeps 0 when PalmaresRang is absent, so a rank of 0 cannot be told apart from a missing
     * value.
     */
    @SerializedName("PalmaresRang")
    var rang : Long = 0
    get() = field // getter
    set(value) { field = value }

    @SerializedName("PalmaresCompetition")
    var competition : String ?= ""
    get() = field ?: "" // Getter
    set(value) { field = value }

}
