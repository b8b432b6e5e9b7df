/*
 * Looks the response's planning up among the group's plannings through
 * DigitalGroupPlanifyRepository, then writes the card as a title plus one multi-line message.
 */
package com.brirelor.dialogs.crm.groupV2

import android.content.Context
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import com.brirelor.controls.db.crm.groupV2.database.GroupV2Database
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyResponse
import com.brirelor.controls.db.crm.groupV2.repositories.DigitalGroupPlanifyRepository
import com.brirelor.utils.TranslationsDataHelper

/**
 * The card of one response of a planning: its title, the planning of the group it belongs to,
 * the planned week and date, and the date it was answered.
 */
class PlanificationResponseCardDialog(context: Context, response: DigitalGroupPlanifyResponse, groupId: Int) :
    AlertDialog(context) {

    init {
        val translations = TranslationsDataHelper.getInstance(context)
        val planify = DigitalGroupPlanifyRepository.getInstance(GroupV2Database.getInstance(context).getPlanifyDAO())
            .getByGroup(groupId).firstOrNull { it.id == response.planifyId }
        setTitle(response.planifyResponseTitle)
        setMessage(listOfNotNull(
            planify?.title,
            "${translations.getTranslation("crm_week", "Week").value} ${response.semaine ?: ""} - ${response.annee ?: ""}",
            "${translations.getTranslation("crm_planify_date", "Planned").value} : ${response.planifyDate ?: ""}",
            "${translations.getTranslation("crm_response_date", "Answered").value} : ${response.responseDate ?: ""}"
        ).joinToString("\n"))
        // The single button only closes the card.
        setButton(DialogInterface.BUTTON_POSITIVE, translations.getTranslation("ok", "OK").value) { _, _ -> }
    }
}
