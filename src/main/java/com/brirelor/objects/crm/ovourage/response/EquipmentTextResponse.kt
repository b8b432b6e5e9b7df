/*
 * Carries the reply of a save request as integer result and id fields, which Gson fills from the
 * JSON keys named in the annotations; a key missing from the reply leaves its field at -1 and
 * leaves the title empty.
 */
package com.brirelor.objects.crm.ovourage.response

import com.google.gson.annotations.SerializedName

class EquipmentTextResponse {
    @SerializedName("EquipementInstanceTextInsertResult")
    var equipementInstanceTextInsertResult : Int = -1

    @SerializedName("EquipmentIntegerSaveResult")
    var equipmentIntegerSaveResult : Int = -1

    @SerializedName("instanceid")
    var instanceid : Int = -1

    @SerializedName("responseid")
    var responseid : Int = -1

    @SerializedName("OuvrageFormFileSavebase64Result")
    var ouvrageFormFileSavebase64Result : Int = -1

    @SerializedName("atid")
    var atid : Int = -1

    @SerializedName("OuvrageFormCoordinateSaveResult")
    var ouvrageFormCoordinateSaveResult : Int = -1

    @SerializedName("OuvrageFormBooleanSaveResult")
    var ouvrageFormBooleanSaveResult : Int = -1

    @SerializedName("OuvrageFormGroupQuestionSaveResult")
    var ouvrageFormGroupQuestionSaveResult : Int = -1

    @SerializedName("responseId1")
    var responseId1 : Int = -1

    @SerializedName("responseId2")
    var responseId2 : Int = -1

    @SerializedName("ResponseStatut")
    var responseStatut : Int = -1

    /**
     * This field has no SerializedName, so Gson matches it by its own field name under the default
     * naming.
     */
    var responsetitle : String = ""

    @SerializedName("FormId1")
    var formId1 : Int = -1

}
