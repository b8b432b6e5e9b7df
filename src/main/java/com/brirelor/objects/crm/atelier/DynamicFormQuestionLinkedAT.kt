/*
 * Gson model holding the OuvrageFormQItemId and OuvrageFormQuestId keys as Ints that stay 0 when
 * absent.
 */
package com.brirelor.objects.crm.atelier

import com.google.gson.annotations.SerializedName

class DynamicFormQuestionLinkedAT {
    @SerializedName("OuvrageFormQItemId")
    var ouvrageFormQItemId = 0

    @SerializedName("OuvrageFormQuestId")
    var ouvrageFormQuestId = 0
}
