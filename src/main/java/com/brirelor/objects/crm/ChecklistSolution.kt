/*
 * Pairs an action-plan solution id with its text, keyed by the same ActionPlanSolutionId that
 * ActionPlan.solutionId reads. A null title reads as empty.
 */
package com.brirelor.objects.crm

import com.google.gson.annotations.SerializedName

class ChecklistSolution {
    @SerializedName("ActionPlanSolutionId")
    var id: Long = 0

    @SerializedName("ActionPlanSolutionText")
    var title: String? = ""
        get() = field?: ""
}
