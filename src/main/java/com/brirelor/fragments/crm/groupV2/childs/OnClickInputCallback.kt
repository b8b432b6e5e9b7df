/*
 * Submits the text typed into a MaterialDialog prompt as a question event, with repeat type NONE
 * and the current time. The manager check matches the repeat-type path.
 */
package com.brirelor.fragments.crm.groupV2.childs

import com.afollestad.materialdialogs.MaterialDialog
import com.brirelor.dialogs.crm.ChooseEventRepeatDialog
import com.brirelor.dialogs.crm.groupV2.DontSelectedEventMemberV2Dialog
import java.util.Calendar

internal class OnClickInputCallback(private val fragment: AddEventTrainingFragment) : MaterialDialog.InputCallback {
     override fun onInput(dialog: MaterialDialog, input: CharSequence?) = fragment.run {
        // Managers are asked to confirm before submitting an event without selected members
        if (mShareViewModel.mCurrentTeam?.roleIsManager == true) {
            if (mMembersAdapter.members.isEmpty()) {
                DontSelectedEventMemberV2Dialog(context!!) {
                    // The input must be non-null. In this deferred branch, Calendar.getInstance()
                    // runs when the lambda executes, not when the input arrives.
                    submitEvent(ChooseEventRepeatDialog.RepeatType.NONE, Calendar.getInstance(), true, input!!.toString())
                }.show()
            } else submitEvent(ChooseEventRepeatDialog.RepeatType.NONE, Calendar.getInstance(), true, input!!.toString())
        } else submitEvent(ChooseEventRepeatDialog.RepeatType.NONE, Calendar.getInstance(), true, input!!.toString())
    }
}
