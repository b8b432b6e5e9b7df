/*
 * Builds the whole alert in its constructor: it loads the group's users from the shared view
 * model's team repository, drops the current members, labels the rest and shows them in a
 * multiple-choice ListView. A parallel BooleanArray records the checks by position, and the
 * positive button turns the checked users into new planning members.
 */
package com.brirelor.dialogs.crm.groupV2

import android.app.Activity
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanify
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMember
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUsed
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel

/**
 * Picks the group's users to add to a planning: the users not in it yet, each marked with the
 * planning it is already used in, if any; validating hands the checked users, as planning members,
 * to onAdd.
 */
class PlanificationAddUserFormDialog(
    activity: Activity,
    planify: DigitalGroupPlanify?,
    shareViewModel: CRMMainViewModel,
    usedMembers: List<DigitalGroupPlanifyMemberUsed>,
    currentMembers: List<DigitalGroupPlanifyMember>,
    onAdd: (List<DigitalGroupPlanifyMember>) -> Unit
) : AlertDialog(activity) {

    init {
        val translations = TranslationsDataHelper.getInstance(activity)
        // Without a planning, the group currently open in the shared view model is used.
        val groupId = planify?.groupId ?: shareViewModel.mCurrentGroupV2.id
        val users = shareViewModel.mTeamListRepository.getUsers(groupId)
            .filter { user -> currentMembers.none { it.id == user.id } }
        val labels = users.map { user ->
            val used = usedMembers.firstOrNull { it.id == user.id }
            // A user found in usedMembers shows as "name (planning title)"; a user with no name
            // and no use shows as an empty line.
            if (used != null) "${user.name} (${used.planifyTitle})" else user.name ?: ""
        }.toTypedArray()
        val checked = BooleanArray(users.size)
        setTitle(planify?.title)
        val list = android.widget.ListView(activity)
        list.choiceMode = android.widget.ListView.CHOICE_MODE_MULTIPLE
        list.adapter = android.widget.ArrayAdapter(activity, android.R.layout.simple_list_item_multiple_choice, labels)
        // checked[i] follows list position i, which matches users[i] because labels were built
        // from users in the same order.
        list.setOnItemClickListener { _, _, position, _ -> checked[position] = list.isItemChecked(position) }
        setView(list)
        setButton(DialogInterface.BUTTON_POSITIVE, translations.getTranslation("ok", "OK").value) { _, _ ->
            onAdd(users.filterIndexed { index, _ -> checked[index] }.map { user ->
                DigitalGroupPlanifyMember().apply {
                    id = user.id
                    // planifyId stays null when the dialog was opened without a planning, and the
                    // title set above is then null too.
                    planifyId = planify?.id
                    name = user.name
                }
            })
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, translations.getTranslation("cancel", "Cancel").value) { _, _ -> }
    }
}
