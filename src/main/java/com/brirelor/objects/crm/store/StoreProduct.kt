/*
 * Holds one product's stock entry in a store, filled by Gson from JSON keys named in the
 * annotations. It is Serializable, so it can be passed around whole. Most text fields have a
 * getter that returns "" when the stored value is null. Gson sets fields by reflection, so it can
 * store null even in non-null types. Numbers and ids default to zero when a key is absent.
 */
package com.brirelor.objects.crm.store

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StoreProduct : Serializable
{
    @SerializedName("StoreId")
    var storeId: Long = 0
    @SerializedName("StockId")
    var stockId: Long = 0
    @SerializedName("ProductId")
    var id: Long = 0
    @SerializedName("ProductFamilyId")
    var familyId: Long = 0
    @SerializedName("ProductSubFamilyId")
    var subFamilyId: Long = 0
    @SerializedName("FournisseurId")
    var fournisseurId: Long = 0

    // The type allows null to be set, but reads always see "" in its place.
    @SerializedName("ProductName")
    var name: String? = ""
        get() = if (field == null) "" else field

    // Gson may still write null into this field, hence the check
    @SerializedName("ProductSubFamilyTitle")
    var subFamilyTitle: String = ""
        get() = if (field == null) "" else field

    // Filled from the supplier name key.
    @SerializedName("FournisseurNom")
    var fournisseurTitle: String? = ""
        get() = if (field == null) "" else field

    @SerializedName("StockRef")
    var ref = ""
    // Gson may still write null into this field, hence the check
    @SerializedName("ProductRefExterne")
    var refExterne: String = ""
        get() = if (field == null) "" else field
    @SerializedName("ProductDesc")
    var description: String? = ""
        get() = if (field == null) "" else field
    @SerializedName("ProductPackaging")
    var packaging: String? = ""
        get() = if (field == null) "" else field

    @SerializedName("ProductPhoto")
    var photo: String? = ""
        get() = if (field == null) "" else field
    @SerializedName("ProductQrcode")
    var qrCode: String? = ""
        get() = if (field == null) "" else field

    // All three prices stay 0.0 when their key is missing, so a zero price can't be told apart
    // from an absent one.
    @SerializedName("StockPriceVTHT")
    var priceVTHT = 0.0
    @SerializedName("StockPriceVTTC")
    var priceVTTC = 0.0
    @SerializedName("StockPriceTVA")
    var priceTVA = 0.0

    @SerializedName("StockQuantity")
    var stockQuantity = 0.0
    // Gson matches keys exactly, so changing this spelling makes the field stop being filled.
    @SerializedName("StockQuantyNb")
    var stockQuantityNb = 0.0
    @SerializedName("StockQuantityMax")
    var quantityMax = 0.0
    @SerializedName("StockOrder")
    var stockOrder = 0

    // Gson may still write null into this field, hence the check
    @SerializedName("StockInventoryUser")
    var inventoryUser: String = ""
        get() = if (field == null) "" else field
    // Kept as a raw Long, and 0 when absent; nothing here converts it to a date.
    @SerializedName("StockInventoryDate")
    var inventoryDate: Long = 0
    @SerializedName("PlaceName")
    var placeName: String? = ""
        get() = if (field == null) "" else field

    // With no annotation, Gson reads and writes these under their property names, isManager and
    // quantity.
    var isManager = false
    var quantity = 0.0

}
