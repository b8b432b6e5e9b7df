/*
 * Holds one result read by Gson from a JSON reply: a key named in the first annotation fills
 * stringBoolean, and any key named in the second fills intValue, while a field whose key is absent
 * keeps its default.
 */
package com.brirelor.api.response

import com.google.gson.annotations.SerializedName

class CRMResponse {

    @SerializedName("DGReathlSetMeetingResult", alternate = ["OuvrageVerifyFromCodeResult"])
    val stringBoolean: String = ""

    /**
     * If the reply carries none of these keys, intValue stays 0.
     */
    @SerializedName("DGReathSaveRequestResult", alternate = ["MeetingExtSaveResponseResult","CRMClientSendCodeResult","CRMClientVerifyCodeResult", "OuvrageFormSaveSignResult", "WorkShopReportPieceAddResult", "WorkShopReportPieceVisualControlUpdateResult", "WorkShopReportPieceNoTDestructiveControlUpdateResult", "WorkShopReportPieceDimensionalControlUpdateResult", "responseid","ResponseStepId","WorkShopReportPieceUpdateEndResult"])
    var intValue: Int = 0
        /**
         * Gson writes the field by reflection, so the private setter does not block
         * deserialization; other code can only read the value.
         */
        private set

}
