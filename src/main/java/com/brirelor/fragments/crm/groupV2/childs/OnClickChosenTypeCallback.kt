/*
 * Passes the repeat type and calendar picked in ChooseEventRepeatDialog to
 * AddEventTrainingFragment.submitEvent as a non-question event with no answer. Inside fragment.run
 * it reads the fragment's view model, members adapter and context directly, so the fragment must
 * still have a context when the callback fires.
 */
package com.brirelor.fragments.crm.groupV2.childs

import com.brirelor.dialogs.crm.ChooseEventRepeatDialog
import com.brirelor.dialogs.crm.groupV2.DontSelectedEventMemberV2Dialog
import java.util.Calendar

internal class OnClickChosenTypeCallback(private val fragment: AddEventTrainingFragment) : ChooseEventRepeatDialog.Callback {
    override fun onChosenType(type: ChooseEventRepeatDialog.RepeatType, calendar: Calendar) = fragment.run {
        // Managers are asked to confirm before submitting an event without selected members
        if (mShareViewModel.mCurrentTeam?.roleIsManager == true) {
            // Non-managers and managers with members submit at once, while an empty list defers
            // submission into the dialog's lambda.
            if (mMembersAdapter.members.isEmpty()) {
                DontSelectedEventMemberV2Dialog(context!!) {
                    submitEvent(type, calendar, isQuestion = false, answer = null)
                }.show()
            } else submitEvent(type, calendar, isQuestion = false, answer = null)
        } else submitEvent(type, calendar, isQuestion = false, answer = null)
    }
}
