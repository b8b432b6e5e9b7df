/*
 * Extends the shared event form with a horizontal member strip and a template button, reusing the
 * base's fields and its isComplete check. Save feeds OnClickChosenTypeCallback directly, while
 * onRepeat shows ChooseEventRepeatDialog with that same callback. The template button first asks
 * for a title through a MaterialDialog input handled by OnClickInputCallback. submitEvent builds
 * the event for the activity's current group and picks the web task. initComponents must run
 * before any of these, since the view model and adapter are lateinit.
 */
package com.brirelor.fragments.crm.groupV2.childs

import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.brirelor.R
import com.brirelor.adapters.crm.groupV2.EventMemberAdapter
import com.brirelor.controls.ws.crm.AddDigitalEventTask
import com.brirelor.controls.ws.crm.groupv2.AddDigitalTemplateEventTaskV2
import com.brirelor.dialogs.crm.ChooseEventRepeatDialog
import com.brirelor.fragments.crm.digitalgroup.EventFormFragment
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.crm.Event
import com.brirelor.objects.crm.EventCategory
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel
import java.util.Calendar

/**
 * A new (or edited) training event of the current group, with the members of the event shown; it
 * can be saved once, repeated, or kept as a template under a title. A manager confirms before an
 * event without members is saved.
 */
class AddEventTrainingFragment : EventFormFragment() {
    /**
     * Scoped to the activity, so it is the same instance the other group screens use for the
     * current group and the repositories.
     */
    lateinit var mShareViewModel: CRMMainViewModel
    lateinit var mMembersAdapter: EventMemberAdapter

    companion object {
        fun newInstance(event: Event?, category: EventCategory): AddEventTrainingFragment {
            val fragment = AddEventTrainingFragment()
            fragment.mEvent = event
            fragment.mCategory = category
            return fragment
        }
    }

    override fun initComponents() {
        super.initComponents()
        mShareViewModel = ViewModelProviders.of(activity!!).get(CRMMainViewModel::class.java)
        mMembersAdapter = EventMemberAdapter(mShareViewModel, 1)
        // Only an existing event preloads its members, looked up by its id narrowed to Int; for a
        // new event (mEvent null) the adapter's list is left as the adapter built it.
        mEvent?.let { mMembersAdapter.members = mShareViewModel.mDigitalGroupEventMemberRepository.getEventMembers(it.id.toInt()) }
        view!!.findViewById<RecyclerView>(R.id.list_members).apply {
            visibility = View.VISIBLE
            // Horizontal and not reversed, so members run left to right in repository order.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = mMembersAdapter
        }
        mBtnTemplate.visibility = View.VISIBLE
        mBtnTemplate.text = mTATranslations.getTranslation("event_template", "Template").value
    }

    override fun addListener() {
        super.addListener()
        // Saving skips the repeat dialog by calling the dialog's own callback with RepeatType.NONE
        // and the form's begin date, and does nothing until isComplete passes.
        mBtnSave.setOnClickListener { if (isComplete()) OnClickChosenTypeCallback(this).onChosenType(ChooseEventRepeatDialog.RepeatType.NONE, mBegin) }
        mBtnTemplate.setOnClickListener {
            // The third input argument disallows empty text, so a title must be typed before the
            // dialog can be confirmed.
            if (isComplete()) MaterialDialog.Builder(context!!)
                    .input(mTATranslations.getTranslation("event_template_title", "Template title").value, "", false, OnClickInputCallback(this))
                    .show()
        }
    }

    override fun onRepeat() {
        ChooseEventRepeatDialog(context, OnClickChosenTypeCallback(this)).show()
    }

    /**
     * A plain submit is never a template and carries no title.
     */
    override fun submit(type: ChooseEventRepeatDialog.RepeatType, date: Calendar) = submitEvent(type, date, false, null)

    /** Sends the event with its members: as a template titled by answer when isQuestion, else once or repeated. */
    fun submitEvent(type: ChooseEventRepeatDialog.RepeatType, calendar: Calendar, isQuestion: Boolean, answer: String?) {
        val userId = SharedPreferenceHelper.getInstance(context).crmUserId
        // The event is tied to mCurrentGroupV2, so a group must be current before saving.
        val event = buildEvent(mShareViewModel.mCurrentGroupV2.id.toLong())
        // The template branch ignores the repeat type and sends answer as the title; the other
        // branch ignores answer. Both send an empty question list and the adapter's current
        // members.
        if (isQuestion) {
            AddDigitalTemplateEventTaskV2(context, this, userId, event, ArrayList<FormQuestion>(), calendar, answer, mCategory, mMembersAdapter.members).execute()
        } else {
            AddDigitalEventTask(context, this, userId, event, ArrayList<FormQuestion>(), type, calendar, mCategory, mMembersAdapter.members).execute()
        }
    }
}
