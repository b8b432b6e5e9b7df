/*
 * Carries one step-2 action entry for Gson. Its ids are Longs that stay 0 when the JSON omits
 * them.
 */
package com.brirelor.objects.crm.intel

import com.google.gson.annotations.SerializedName

class IntelStep2Action {

    @SerializedName("IntelQuestionVersion")
    var questionVersion: Long = 0

    @SerializedName("IntelQuestionStep2IdFather")
    var fatherId: Long = 0

    @SerializedName("Step2Action")
    var action: String? = ""
        get() {
            return if (field == null) {
                ""
            } else {
                field!!
            }
        }

    @SerializedName("Step2HistoId")
    var historyId: Long = 0

    @SerializedName("IntelQuestionStep2Id")
    var responseId: Long = 0


}
