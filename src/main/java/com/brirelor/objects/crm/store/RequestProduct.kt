/*
 * Gson-mapped order line with name, quantity, unit and final price, tax and store, tied to its
 * request by requestId.
 */
package com.brirelor.objects.crm.store

import com.google.gson.annotations.SerializedName

class RequestProduct {
    @SerializedName("RequestId")
    var requestId: Long = 0

    @SerializedName("RequestLineId")
    var id: Long = 0

    @SerializedName("RequestLineName")
    var content: String? = null
        get() = if (field == null) "" else field

    @SerializedName("RequestLineQuantity")
    var quantity: Double = 0.0

    @SerializedName("RequestLineUnitPrice")
    var priceUnit: Double = 0.0

    @SerializedName("RequestLineFinalPrice")
    var finalPrice: Double = 0.0

    @SerializedName("RequestLineTax")
    var vat: Double = 0.0

    @SerializedName("StoreName")
    var storeName: String? = null
        get() = if (field == null) "" else field

    @SerializedName("StoreId")
    var storeId: Long = 0

    /**
     * Gson can build instances through this no-arg constructor, so a line whose JSON lacks a
     * quantity gets 1.0 rather than 0.0.
     */
    constructor() {
        content = ""
        quantity = 1.0
        storeName = ""
    }

    /**
     * Builds a line from a request, with the supplier and content joined by a newline as its text;
     * a null value becomes the text null, so "A" and null give "A\nnull".
     */
    constructor(request: OrderRequest) {
        content = ""
        quantity = 1.0
        storeName = ""
        content = request.fournisseur + "\n" + request.content
    }
}
