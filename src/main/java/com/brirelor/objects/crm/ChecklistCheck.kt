/*
 * Holds one checklist item from JSON together with state kept alongside it. comment, isUpdate,
 * status and actionPlan carry no serialized name, so they are matched only by their own names or
 * set in code. Null strings read back as empty.
 */
package com.brirelor.objects.crm

import com.google.gson.annotations.SerializedName

class ChecklistCheck {

    @SerializedName("CheckListId")
    var checklistId: Long = 0

    @SerializedName("CheckListItemId")
    var id: Long = 0

    @SerializedName("CheckListItemOrder")
    var order: Long = 0

    @SerializedName("CheckListItemText")
    var text: String? = ""
        get() = field ?: ""

    var comment: String? = ""
        get() = field ?: ""

    @SerializedName("CheckListItemFile1")
    var file1: String? = ""
        get() = field ?: ""

    @SerializedName("CheckListItemFile2")
    var file2: String? = ""
        get() = field ?: ""

    var isUpdate: Boolean = false
    var status: Int = 0
    /**
     * actionPlan stays null unless it is assigned or filled from a matching key, so callers must
     * check it before use.
     */
    var actionPlan: ActionPlan? = null

    @SerializedName("OuvrageCheckingItemPicture1")
    var picture1: String? = ""
        get() = field ?: ""

    @SerializedName("OuvrageCheckingItemPicture2")
    var picture2: String? = ""
        get() = field ?: ""
}
