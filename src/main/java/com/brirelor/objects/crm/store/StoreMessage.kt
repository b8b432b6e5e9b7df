/*
 * Carries one message attached to an order, linked by OrderId and mapped by Gson; unlike Store it
 * is not Serializable.
 */
package com.brirelor.objects.crm.store

import com.google.gson.annotations.SerializedName

class StoreMessage()
{
    var isManager: Boolean = false

    @SerializedName("MessageId")
    var id: Long = 0

    @SerializedName("OrderId")
    var orderId: Long = 0

    /**
     * Gson assigns the backing field directly, so a JSON null can be stored; this getter, like
     * those on content and file, then returns an empty string instead.
     */
    @SerializedName("MessageCreator")
    var creator: String? = ""
        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("MessageContent")
    var content: String? = ""

        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("MessageFile")
    var file: String? = ""

        get() {
            if (field == null) {
                return ""
            }
            return field
        }

    @SerializedName("MessageDate")
    var createdDate: Long = 0

    @SerializedName("MessageIsRead")
    var isRead: Boolean = false

    @SerializedName("MessageIsAdmin")
    var isAdmin: Boolean = false
}
