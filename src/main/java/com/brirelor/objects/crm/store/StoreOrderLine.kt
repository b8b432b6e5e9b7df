/*
 * Describes one line of an order, linked by orderId and productId. Prices and quantities are
 * Double, and a received flag and a received quantity sit alongside the ordered quantity. It is
 * Serializable and filled by Gson.
 */
package com.brirelor.objects.crm.store

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StoreOrderLine() : Serializable
{
    var isManager: Boolean = false

    @SerializedName("OrderLineId")
    var id: Long = 0

    @SerializedName("OrderId")
    var orderId: Long = 0

    @SerializedName("ProductId")
    var productId: Long = 0

    // Gson may store null here through reflection; this getter and the productPhoto one return an
    // empty string in that case.
    @SerializedName("OrderLineName")
    var productName: String? = ""

        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("ProductPhoto")
    var productPhoto: String? = ""

        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("OrderLineUnitPrice")
    var unitPrice: Double = 0.0

    @SerializedName("OrderLineQuantity")
    var quantity: Double = 0.0

    @SerializedName("OrderLineFinalPrice")
    var finalPrice: Double = 0.0

    @SerializedName("OrderLineTax")
    var tax: Double = 0.0

    @SerializedName("OrderLineIsReceive")
    var isReceived: Boolean = false

    @SerializedName("OrderLineQuantityReceive")
    var quantityReceived: Double = 0.0

}
