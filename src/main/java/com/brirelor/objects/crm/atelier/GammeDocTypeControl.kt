/*
 * Serializable Gson model of a document type (id, store id, title) whose toString yields the
 * title, or an empty string when the title is null.
 */
package com.brirelor.objects.crm.atelier

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GammeDocTypeControl : Serializable {
    @SerializedName("GDocTypeId")
    var id: Int? = null

    @SerializedName("StoreId")
    var storeId: Int? = null

    @SerializedName("GDocTypeTitle")
    var title: String? = null

    override fun toString(): String {
        return if (title != null) title!! else ""
    }
}
