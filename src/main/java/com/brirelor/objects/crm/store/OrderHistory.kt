/*
 * Gson-mapped history entry tied to an order by orderId, with date, author, client-visibility flag
 * and text.
 */
package com.brirelor.objects.crm.store

import com.google.gson.annotations.SerializedName

class OrderHistory {
    @SerializedName("HistoId")
    var id: Long = 0

    @SerializedName("OrderId")
    var orderId: Long = 0

    @SerializedName("HistoDate")
    var createdDate: Long = 0

    @SerializedName("HistoCreator")
    var creator: String = ""

    @SerializedName("HistoIsShowClient")
    var isShowClient: Boolean = false

    /**
     * Gson may store null here; the getter returns empty instead.
     */
    @SerializedName("HistoContent")
    var content: String? = ""
        get() = if (field == null) "" else field

    /**
     * Not annotated, so Gson matches it by field name.
     */
    var isManager: Boolean = false
}
