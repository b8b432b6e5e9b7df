/*
 * Holds one user's access entry for a structure item. The two flags read from OuvrageIsFill and
 * OuvrageIsValidate default to false when the keys are absent, and a null section reads back as
 * empty.
 */
package com.brirelor.objects.crm

import com.google.gson.annotations.SerializedName

class ChecklistAccess {

    @SerializedName("AnnuaireId")
    var userId: Long = 0

    @SerializedName("StructItemId")
    var structureId: Long = 0

    @SerializedName("OuvrageIsFill")
    var isFill: Boolean = false

    @SerializedName("OuvrageIsValidate")
    var isValidate: Boolean = false

    @SerializedName("OuvrageSection")
    var section: String? = ""
        get() = field ?: ""
}
