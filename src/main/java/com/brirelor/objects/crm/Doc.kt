/*
 * Holds one document's metadata, read through alternate serialized names from any of three key
 * forms: Ouvrage-prefixed, plain and Store-prefixed. One class therefore parses records keyed in
 * any of these forms. Null strings read back as empty.
 */
package com.brirelor.objects.crm

import com.google.gson.annotations.SerializedName

class Doc {

    /**
     * Gson resolves the primary name and its alternates for each field on its own, so keys from
     * different forms can mix within one object.
     */
    @SerializedName(value = "OuvrageId", alternate = ["GroupeId", "StoreId"])
    var ovourageId: Long = 0

    @SerializedName(value = "OuvrageDocId", alternate = ["DocId", "StoreDocId"])
    var id: Long = 0

    @SerializedName(value = "OuvrageDocTitle", alternate = ["DocTitle", "StoreDocTitle"])
    var title: String? = ""
        get() = field ?: ""

    @SerializedName(value = "OuvrageDocFile", alternate = ["DocFile", "StoreDocFile"])
    var file: String? = ""
        get() = field ?: ""

    /**
     * filePath has no serialized name, so under Gson's default naming it is filled only from a
     * filePath key. Otherwise it stays empty until code sets it.
     */
    var filePath: String? = ""
        get() = field ?: ""

    @SerializedName(value = "OuvrageDocModificator", alternate = ["DocModificator", "StoreDocModificator"])
    var modifier: String? = ""
        get() = field ?: ""

    @SerializedName(value = "OuvrageDocDateModify", alternate = ["DocDateModify", "StoreDocDateModify"])
    var dateModified: Long = 0

    @SerializedName(value = "OuvrageDocIsApp", alternate = ["DocIsApp", "StoreDocIsApp"])
    var isApp: Boolean = false

}
