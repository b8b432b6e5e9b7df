/*
 * Shows a month grid of the meeting forms attached to the current child project step, and a list
 * of meeting returns for the project, and opens an edit screen for either. A ProjectStepViewModel
 * shared through the grandparent fragment supplies the current step. Each time the step is
 * emitted, its forms are reread from StepMeetingTableAdapter and loadCalendar starts a
 * TaskGetData. That task groups the forms of the shown month by day in the background, then
 * publishes them as mMaps along with a new TaskCalendarAdapter for the grid. addListener
 * dereferences the views that initComponents finds, so initComponents has to run first.
 */
package com.brirelor.fragments.crmclient.workflow.child.meeting

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crmclient.MeetingFormAdapter
import com.brirelor.adapters.crmclient.TaskCalendarAdapter
import com.brirelor.controls.db.crmclient.MeetingReturnTableAdapter
import com.brirelor.controls.db.crmclient.StepMeetingTableAdapter
import com.brirelor.dialogs.crm.ClientFormChosenDialog
import com.brirelor.fragments.crmclient.meeting.MeetingCardEditFragment
import com.brirelor.fragments.crmclient.meeting.MeetingCardReturnFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Translation
import com.brirelor.objects.crm.ProjectStep
import com.brirelor.objects.crmclient.Form
import com.brirelor.objects.crmclient.Project
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crmClient.ProjectStepViewModel
import com.brirelor.views.ExpandableHeightGridView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale

class StepCalendarMeetingFragment : BaseFragment(), View.OnClickListener {

    /**
     * Month shown by the grid. onClick shifts it by one month, and each TaskGetData reads its
     * month and year when the task is built.
     */
    private val mCalendar: Calendar = Calendar.getInstance()

    private var mTvMonth: TextView? = null
    var mBtnPrevious: TextView? = null
    var mBtnNext: TextView? = null
    /**
     * Maps a day of the month to the forms on that day in the shown month. It is emptied in
     * onPreExecute and swapped for the task's map in onPostExecute, so a day tapped while loading
     * finds no forms.
     */
    var mMaps: LinkedHashMap<Int, MutableList<Form>> = LinkedHashMap()
    private var mGridView: ExpandableHeightGridView? = null
    var mDayAdapter: TaskCalendarAdapter? = null
    private var mProgressBar: ProgressBar? = null

    var mProject: Project? = null

    private lateinit var mAdapter: MeetingFormAdapter
    private var mRvMeetingReturns: RecyclerView? = null

    private lateinit var mViewModel: ProjectStepViewModel

    /**
     * Forms of the current child step from the local table, across all months. getData keeps only
     * those in the shown month.
     */
    private var mEvents: List<Form>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A project in the arguments wins over the field set by newInstance. When the argument is
        // absent, the field keeps its value.
        mProject = arguments?.getSerializable("extra_project") as Project? ?: mProject

        // The model is scoped to the grandparent fragment, so this fragment must be nested two
        // levels deep. Fragments under the same grandparent then see the same current step.
        mViewModel = ViewModelProviders.of(parentFragment?.parentFragment!!).get(ProjectStepViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_client_calendar, container, false)
    }

    override fun initComponents() {

        // Runs on each emitted step, including the re-emission done when the meeting edit card
        // closes. A null step leaves the grid unchanged.
        mViewModel.mCurrentChildStep.observe(this, Observer<ProjectStep> {
            if(it != null) {
                if (mViewModel.mCurrentChildStep.value != null) {
                    mEvents = StepMeetingTableAdapter.getInstance(context).getByProjectStep(mViewModel.mCurrentChildStep.value!!.id.toString())
                }

                loadCalendar()
            }
        })

        mProgressBar = view!!.findViewById(com.sikiwis.CREPSReims.R.id.progressbar)
        mGridView = view!!.findViewById(R.id.gr_calendar)
        mBtnNext = view!!.findViewById(R.id.btn_next)
        mBtnPrevious = view!!.findViewById(R.id.btn_previous)
        mTvMonth = view!!.findViewById(R.id.tv_month)

        setTime()

        // Covers a step that was already set before the observer above delivers it.
        if (mViewModel.mCurrentChildStep.value != null) {
            mEvents = StepMeetingTableAdapter.getInstance(context).getByProjectStep(mViewModel.mCurrentChildStep.value!!.id.toString())
        }

        // The header text comes from the translation key, and the key is also passed as the second
        // argument. Nothing is set when the layout has no such view.
        view!!.findViewById<TextView?>(R.id.mTvMeetingReturns)?.let { tvMeetingReturns ->
            val translation: Translation = TranslationsDataHelper.getInstance(context).getTranslation("crm_mrdv_returns", "crm_mrdv_returns")
            tvMeetingReturns.text = translation.value
        }

        // The callback gets a position and reads the form from the adapter's current list at click
        // time, so it follows later list replacements.
        mAdapter = MeetingFormAdapter {
            val form: Form = mAdapter.meetings[it]
            modifyMeetingReturnCard(form)
        }

        mRvMeetingReturns = view!!.findViewById(com.sikiwis.CREPSReims.R.id.mRvMeetingReturns)

        mRvMeetingReturns!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRvMeetingReturns!!.adapter = mAdapter

        loadReturnMeetings()
        loadCalendar()
    }

    /**
     * Looks up returns with the project id as the group id, using 0 when the id is null. The
     * header and list are hidden when there are none and shown otherwise. Nothing changes when
     * mProject is null.
     */
    private fun loadReturnMeetings() {
        if (mProject != null) {
            val byGroupId = MeetingReturnTableAdapter.getInstance(context)
                .getByGroupId(if (mProject?.id?.toLong() == null) 0L else mProject?.id?.toLong()!!)

            if (byGroupId.isEmpty()) {
                view!!.findViewById<TextView?>(R.id.mTvMeetingReturns)?.visibility = View.GONE
                mRvMeetingReturns?.visibility = View.GONE
            } else {
                view!!.findViewById<TextView?>(R.id.mTvMeetingReturns)?.visibility = View.VISIBLE
                mRvMeetingReturns?.visibility = View.VISIBLE
                mAdapter.meetings = byGroupId
            }
        }
    }

    /**
     * Pushes the meeting edit card onto the back stack over frame_main. It passes the form, the
     * project and a step flag so the card knows it was opened from a step.
     */
    private fun modifyMeetingCard(form: Form) {
        val args = Bundle()
        args.putSerializable("extra_meeting_form", form)
        args.putSerializable("extra_project", mProject)
        args.putSerializable("extra_is_step", true)

        val fragmentEdit: MeetingCardEditFragment = Fragment.instantiate(context, MeetingCardEditFragment::class.java.name, args) as MeetingCardEditFragment
        fragmentEdit.setmOnDestroyViewListener(
            object : BaseFragment.OnDestroyViewListener {
                override fun onClose() {
                    // Re-emit the current step so the calendar reloads
                    mViewModel.mCurrentChildStep.value = mViewModel.mCurrentChildStep.value
                }
            })
        activity?.let { baseActivity ->
            (baseActivity as BaseActivity).addFragmentBackStack(
                fragmentEdit, R.id.frame_main,
                R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
            )
        }
    }

    /**
     * Works like modifyMeetingCard but opens the return card. On close it reloads only the returns
     * list, not the calendar.
     */
    private fun modifyMeetingReturnCard(form: Form) {
        val args = Bundle()
        args.putSerializable("extra_meeting_form", form)
        args.putSerializable("extra_project", mProject)
        args.putBoolean("extra_is_step", true)

        val fragmentEdit: MeetingCardReturnFragment = Fragment.instantiate(
            context,
            MeetingCardReturnFragment::class.java.name,
            args
        ) as MeetingCardReturnFragment
        fragmentEdit.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
            override fun onClose() {
                loadReturnMeetings()
            }
        })
        activity?.let { baseActivity -> (baseActivity as BaseActivity).addFragmentBackStack(fragmentEdit, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out) }
    }

    override fun addListener() {
        mBtnNext!!.setOnClickListener(this)
        mBtnPrevious!!.setOnClickListener(this)
        mGridView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Each grid item carries its own year, month and date. Items of neighbouring
                // months are included to fill the grid.
                val mdh = mDayAdapter!!.getItem(position)

                val cal = Calendar.getInstance()
                cal.set(mdh!!.year, mdh.month, mdh.date)
                // Only days of the shown month open meetings. A day with one form opens it
                // directly, a day with several shows a chooser, and a day with no entry in mMaps
                // does nothing.
                if (mDayAdapter!!.isDayOfMonth(mdh)) {
                    if (mMaps.containsKey(mdh.date)) {
                        val forms: List<Form>? = mMaps[mdh.date]
                        if (forms != null && forms.size > 1) {
                            val builder = ClientFormChosenDialog(
                                context,
                                forms,
                                false,
                                object : ClientFormChosenDialog.OnFormChosenListener {
                                    override fun onFormChosen(form: Form) {
                                        modifyMeetingCard(form)
                                    }
                                })
                            builder.show()
                        } else if (forms != null && forms.size == 1) {
                            modifyMeetingCard(forms[0])
                        }
                    }
                } else {
                    // A day outside the shown month: move to the previous or next month
                    if (position < mDayAdapter!!.count / 2) {
                        // Leading cells of the previous month sit before the grid's midpoint. With
                        // 42 cells, positions 0 to 20 step back and 21 to 41 step forward.
                        // performClick runs onClick, which shifts the month and reloads.
                        mBtnPrevious!!.performClick()
                    } else {
                        mBtnNext!!.performClick()
                    }
                }
            }
        }
    }

    /**
     * The label is the French month name and year in upper case, so "mars" is shown as "MARS".
     */
    private fun setTime() {
        val sdf = SimpleDateFormat("MMMM yyyy", Locale.FRENCH)
        var date = sdf.format(mCalendar.time)
        date = date.toUpperCase(Locale.FRENCH)
        mTvMonth!!.text = date
    }

    /**
     * Each form's responseDate is read as epoch milliseconds in the default time zone and kept
     * only if its month and year match. Month follows Calendar's zero-based numbering. Example:
     * one form on the 5th and two on the 12th give days {5:[a], 12:[b, c]} and a result of
     * {5:true, 12:true}. A null events list gives an empty result.
     */
    private fun getData(events: List<Form>?, month: Int, year: Int, days: LinkedHashMap<Int, MutableList<Form>>): LinkedHashMap<Int, Boolean> {
        val bookMarks: LinkedHashMap<Int, Boolean> = LinkedHashMap()
        events?.let { calEvents ->
            for (calEvent in calEvents) {
                val calDateTime: Calendar = Calendar.getInstance()
                calDateTime.clear()
                calDateTime.timeInMillis = calEvent.responseDate
                if (calDateTime.get(Calendar.MONTH) == month &&
                    calDateTime.get(Calendar.YEAR) == year
                ) {
                    // put() runs on the background thread and fills the task's own map, which
                    // becomes mMaps, read by the day tap listener, only once onPostExecute runs.
                    put(days, calDateTime.get(Calendar.DAY_OF_MONTH), calEvent)
                    bookMarks[calDateTime.get(Calendar.DAY_OF_MONTH)] = true
                }
            }
        }

        return bookMarks
    }

    /**
     * Appends the value to the list for that key, creating the list on first use. A null value
     * still leaves an empty list under the key, so containsKey becomes true for it.
     */
    fun put(days: LinkedHashMap<Int, MutableList<Form>>, key: Int, value: Form?) {
        if (!days.containsKey(key)) {
            days[key] = ArrayList()
        }
        val l = days[key]
        if (l != null && value != null) {
            l.add(value)
        }
    }

    /**
     * Only the most recent task is kept here. Earlier tasks are not cancelled, and each one's
     * onPostExecute still replaces mMaps and the grid adapter.
     */
    private var mTask: TaskGetData? = null

    /**
     * Starts a fresh task on each call, because an AsyncTask instance can only be executed once.
     */
    private fun loadCalendar() {
        mTask = TaskGetData(mEvents!!)
        mTask?.execute()
    }

    private inner class TaskGetData(internal var events: List<Form>) :
        AsyncTask<Void?, Void?, LinkedHashMap<Int, Boolean>?>() {
        /**
         * Month and year are taken on the main thread when the task is built. A later month change
         * therefore does not alter what this task filters.
         */
        private val month = mCalendar.get(Calendar.MONTH)
        private val year = mCalendar.get(Calendar.YEAR)
        /**
         * Private to this task and filled by getData on the worker thread. It is published to
         * mMaps only in onPostExecute.
         */
        private val maps = LinkedHashMap<Int, MutableList<Form>>()

        override fun doInBackground(vararg params: Void?): LinkedHashMap<Int, Boolean> {
            return getData(events, month, year, maps)
        }

        override fun onPreExecute() {
            mProgressBar!!.visibility = View.VISIBLE
            // Emptying mMaps before the background work stops taps from opening forms of the
            // previous month while loading.
            mMaps = LinkedHashMap()
            super.onPreExecute()
        }

        override fun onPostExecute(aVoid: LinkedHashMap<Int, Boolean>?) {
            // Skips the grid update once the fragment is detached (activity null). A new adapter
            // is built each time rather than updating the old one.
            if (aVoid != null && activity != null) {
                mMaps = maps
                mDayAdapter = TaskCalendarAdapter(
                    activity as Context,
                    month,
                    year, mMaps, true
                )
                mGridView!!.adapter = mDayAdapter
            }

            try {
                // Scrolls back to the top after each load. The exception is swallowed when the
                // fragment's view is already gone.
                view!!.findViewById<View>(com.sikiwis.CREPSReims.R.id.scrollview).scrollTo(0, 0)
            } catch (e: NullPointerException) {

            }

            // The spinner is hidden whether or not the grid was updated.
            mProgressBar!!.visibility = View.GONE
            super.onPostExecute(aVoid)
        }
    }

    /**
     * Only the two month buttons register this listener. Any click reloads the grid, even for an
     * id matching neither button.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btn_next) {
            mCalendar.add(Calendar.MONTH, 1)
            setTime()
        } else if (v.id == R.id.btn_previous) {
            mCalendar.add(Calendar.MONTH, -1)
            setTime()
        }
        loadCalendar()
    }

    companion object {
        /**
         * The project is set on a field and also kept in arguments, so it survives recreation by
         * the system.
         */
        fun newInstance(project: Project?): StepCalendarMeetingFragment {
            val f = StepCalendarMeetingFragment()
            f.mProject = project
            f.arguments = Bundle().apply { putSerializable("extra_project", project) }
            return f
        }
    }
}
