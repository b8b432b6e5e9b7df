/*
 * Gson maps several differently named CRM result keys onto one nullable Int, and the
 * contact-delete result onto a nullable Boolean.
 */
package com.brirelor.apiCRM.response

import com.google.gson.annotations.SerializedName

class CRMResponseV2 {
    @SerializedName(
        value = "DigitalGroupPlanificationSaveResult",
        alternate = ["DigitalGroupTestUpdateResult", "DigitalGroupTestUpdateEndResult",
            "DigitalGroupTestQuestionUpdateResult", "ProfileFormSaveResult", "ShareDatasAksAccessResult",
        "DigitalGroupEventMemberSaveResult"]
    )
    /**
     * Gson fills this from whichever listed key is present; if none is present, the initializer's
     * 0 is kept.
     */
    var getInt: Int? = 0
    @SerializedName("ContactExtDeleteResult")
    var getBoo: Boolean? = false

}
