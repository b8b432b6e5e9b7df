/*
 * Serializable Gson model tying a GDoc id, title and type to gamme, report and store ids. The
 * three-argument constructor seeds those link ids, and the reportId getter maps null to 0 for
 * every reader.
 */
package com.brirelor.objects.crm.atelier

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GammeDocControl : Serializable {
    @SerializedName("RapportDocComment")
    var docComment: String? = null

    @SerializedName("GDocId")
    var id: Int? = null

    @SerializedName("GDocTitle")
    var title: String? = null

    @SerializedName("GDocTypeId")
    var typeId: Int? = null

    @SerializedName("GDocTypeTitle")
    var typeTitle: String? = null

    var uniqueId: Int? = null

    /**
     * The true default survives deserialization when the key is absent, since Gson uses the
     * no-argument constructor.
     */
    @SerializedName("RapportDocOk")
    var docOk: Boolean? = true

    @SerializedName("RapportDocIsAQ")
    var docIsAQ: Boolean? = true

    @SerializedName("GammeId")
    var gammeId: Int? = null

    // An unset report id reads as 0
    @SerializedName("RapportId")
    var reportId: Int? = null
        get() = if (field == null) 0 else field

    @SerializedName("StoreId")
    var storeId: Int? = null

    constructor()

    constructor(gammeId: Int?, reportId: Int?, storeId: Int?) {
        this.gammeId = gammeId
        // A null passed here is stored, but the getter still reports 0.
        this.reportId = reportId
        this.storeId = storeId
    }

    override fun toString(): String {
        return if (title != null) title!! else ""
    }
}
