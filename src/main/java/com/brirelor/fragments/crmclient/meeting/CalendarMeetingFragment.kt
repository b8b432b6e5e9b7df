/*
 * Shows one month of a project's meeting forms as a calendar grid, and lists the project's return
 * meetings above or beside it. initComponents binds the views, writes the month label, reads every
 * stored meeting form into mEvents, fills the return list and starts TaskGetData. That task groups
 * the forms by day for the month held in mCalendar, and its onPostExecute installs the result as
 * mMaps and as a new TaskCalendarAdapter on the grid. The next and previous buttons move mCalendar
 * by one month and rerun the task. A tap on a day cell looks that day up in mMaps and opens an
 * edit screen. mProject must be set before initComponents, because loadReturnMeetings reads its
 * id.
 */
package com.brirelor.fragments.crmclient.meeting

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
import com.brirelor.controls.db.crmclient.MeetingTableAdapter
import com.brirelor.dialogs.crm.ClientFormChosenDialog
import com.brirelor.fragments.crmclient.DetailProjectFragment
import com.brirelor.fragments.crmclient.DetailProjectListFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crmclient.Form
import com.brirelor.objects.crmclient.Project
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.ExpandableHeightGridView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Handles its own next and previous buttons through onClick, which it registers in addListener.
 */
class CalendarMeetingFragment : BaseFragment(), View.OnClickListener {

    /**
     * Read by loadReturnMeetings and by both card-opening methods, so it must be set from
     * arguments or by newInstance first; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mProject: Project
    /**
     * Filled once in initComponents; month switches reuse this same list, so forms stored
     * afterwards do not appear until initComponents runs again.
     */
    private var mEvents: List<Form>? = ArrayList()
    private var mTvMonth: TextView? = null
    private var mGridView: ExpandableHeightGridView? = null
    private var mTask: TaskGetData? = null
    private var mProgressBar: ProgressBar? = null
    var mDayAdapter: TaskCalendarAdapter? = null
    var mBtnNext: TextView? = null
    var mBtnPrevious: TextView? = null
    /**
     * Holds the shown month; only MONTH and YEAR are read from it, so the day clamping done by
     * Calendar.add (for example day 31 moving into a 30-day month) has no effect here.
     */
    private val mCalendar: Calendar = Calendar.getInstance()

    /**
     * Maps day of month to the forms whose responseDate falls on that day in the shown month; each
     * task run replaces it wholesale.
     */
    var mMaps: LinkedHashMap<Int, MutableList<Form>> = LinkedHashMap()

    private var mRvMeetingReturns: RecyclerView? = null
    private var mAdapter: MeetingFormAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If the arguments carry no project, the field keeps whatever newInstance set.
        arguments?.getSerializable("extra_project")?.let { mProject = it as Project }
        return inflater.inflate(R.layout.fragment_crm_client_calendar, container, false)
    }

    override fun initComponents() {
        // view!! requires the layout inflated in onCreateView to exist, otherwise this throws.
        mProgressBar = view!!.findViewById<View>(R.id.progressbar) as ProgressBar?
        mGridView = view!!.findViewById<View>(R.id.gr_calendar) as ExpandableHeightGridView?
        mBtnNext = view!!.findViewById<View>(R.id.btn_next) as TextView?
        mBtnPrevious = view!!.findViewById<View>(R.id.btn_previous) as TextView?
        mTvMonth = view!!.findViewById<View>(R.id.tv_month) as TextView?
        setTime()
        // Only this list is passed to TaskGetData, which filters it by month and year but not by
        // project.
        val meetingTableAdapter = MeetingTableAdapter.getInstance(context)
        mEvents = meetingTableAdapter.all

        val mTvMeetingReturns =
            view!!.findViewById<View>(R.id.mTvMeetingReturns) as TextView?

        if (mTvMeetingReturns != null) {
            mTvMeetingReturns.text = TranslationsDataHelper.getInstance(context)
                .getTranslation("crm_mrdv_returns", "crm_mrdv_returns").value
        }

        mRvMeetingReturns = view!!.findViewById<View>(R.id.mRvMeetingReturns) as RecyclerView?

        mRvMeetingReturns!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // If loadData has not created mAdapter yet, this call only sets visibility and the
        // meetings assignment is skipped through the safe call.
        loadReturnMeetings()

        loadCalendar()

    }

    override fun loadData() {
        super.loadData()

        // The adapter is created only once, so repeated loadData calls keep the same instance
        // attached; its click callback reads the adapter's current list by position and falls back
        // to an empty Form() when either is null.
        if (mAdapter == null) {
            mAdapter = MeetingFormAdapter { position: Int ->
                modifyMeetingReturnCard(mAdapter?.meetings?.get(position) ?: Form())
            }
            mRvMeetingReturns?.adapter = mAdapter
        }

        loadReturnMeetings()

    }

    /**
     * Queries return meetings by the project id, then hides both the title and the list when there
     * are none, or shows both and hands the list to mAdapter.
     */
    private fun loadReturnMeetings() {
        val meetingOffGridAdapter = MeetingReturnTableAdapter.getInstance(context)
        val meetings = meetingOffGridAdapter.getByGroupId(mProject.id.toLong())
        if (meetings.isEmpty()) {
            val mTvMeetingReturns = view!!.findViewById<View>(R.id.mTvMeetingReturns) as TextView?
            mTvMeetingReturns?.visibility = View.GONE
            mRvMeetingReturns?.visibility = View.GONE
        } else {
            val mTvMeetingReturns = view!!.findViewById<View>(R.id.mTvMeetingReturns) as TextView?
            mTvMeetingReturns?.visibility = View.VISIBLE
            mRvMeetingReturns?.visibility = View.VISIBLE
            mAdapter?.meetings = meetings
        }
    }

    /**
     * Passes the form and the project to MeetingCardEditFragment under the bundle keys it reads,
     * then pushes it onto the back stack in frame_main with slide animations. Nothing is shown
     * when the fragment is detached from its activity.
     */
    protected fun modifyMeetingCard(form: Form) {
        val params = Bundle()
        params.putSerializable("extra_meeting_form", form)
        params.putSerializable("extra_project", mProject)
        val meetingCardEditFragment = Fragment.instantiate(context, MeetingCardEditFragment::class.java.name, params) as MeetingCardEditFragment
        // On close, the toolbar is restored: the DetailProjectFragment parent rebuilds its own,
        // and under DetailProjectListFragment the activity gets a back button and loses its right
        // button.
        meetingCardEditFragment.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
            override fun onClose() {
                if (parentFragment is DetailProjectFragment) {
                    val fragment = parentFragment as DetailProjectFragment
                    fragment.initToolbar()
                } else if (parentFragment is DetailProjectListFragment) {
                    if (activity != null) {
                        (activity as BaseActivity).showNavBtnLeft(null, R.drawable.ic_crm_client_back, View.OnClickListener {
                            activity!!.onBackPressed()
                        })
                        (activity as BaseActivity).hideNavBtnRight()
                    }
                }
            }
        })
        if (activity != null)
            (activity as BaseActivity).addFragmentBackStack(meetingCardEditFragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
    }

    /**
     * Same flow as modifyMeetingCard but opens MeetingCardReturnFragment, and its close handler
     * also refreshes the return list.
     */
    private fun modifyMeetingReturnCard(form: Form) {
        val params = Bundle()
        params.putSerializable("extra_meeting_form", form)
        params.putSerializable("extra_project", mProject)
        val meetingCardEditFragment = Fragment.instantiate(context, MeetingCardReturnFragment::class.java.name, params) as MeetingCardReturnFragment
        meetingCardEditFragment.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
            override fun onClose() {
                if (parentFragment is DetailProjectFragment) {
                    val fragment = parentFragment as DetailProjectFragment
                    fragment.initToolbar()
                } else if (parentFragment is DetailProjectListFragment) {
                    if (activity != null) {
                        (activity as BaseActivity).showNavBtnLeft(null, R.drawable.ic_crm_client_back, View.OnClickListener {
                            activity!!.onBackPressed()
                        })
                        (activity as BaseActivity).hideNavBtnRight()
                    }
                }

                // Reloads after the return card closes, so changes made there show in the list.
                loadReturnMeetings()

            }
        })
        if (activity != null)
            (activity as BaseActivity).addFragmentBackStack(meetingCardEditFragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
    }

    /**
     * Uses !! on views found in initComponents, so it must run after that method.
     */
    override fun addListener() {
        mBtnNext!!.setOnClickListener(this)
        mBtnPrevious!!.setOnClickListener(this)
        mGridView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                val info = mDayAdapter!!.getItem(position)

                val calendar = Calendar.getInstance()
                calendar.set(info!!.year, info.month, info.date)
                // Cells that belong to the shown month are looked up by day number alone, which
                // matches mMaps because it only holds days of that month.
                if (mDayAdapter!!.isDayOfMonth(info)) {

                    if (mMaps.containsKey(info.date)) {
                        val forms = mMaps[info.date]
                        // Two or more forms on the day open a chooser dialog, exactly one opens
                        // directly, and a day absent from mMaps does nothing.
                        if (forms != null && forms.size > 1) {
                            ClientFormChosenDialog(context, forms, false, object : ClientFormChosenDialog.OnFormChosenListener {
                                override fun onFormChosen(form: Form) {
                                    modifyMeetingCard(form)
                                }
                            }).show()
                        } else if (forms != null && forms.size == 1) {
                            modifyMeetingCard(forms[0])
                        }
                    }


                } else {
                    // A day outside the shown month: switch to the previous or next month
                    if (position < mDayAdapter!!.count / 2) {
                        // Splits the grid in half by position; for a 42-cell grid, positions 0 to
                        // 20 go back a month and 21 to 41 go forward.
                        mBtnPrevious!!.performClick()
                    } else {
                        mBtnNext!!.performClick()
                    }
                }
            }
        }
    }

    private fun setTime() {
        // Formats the month name and four-digit year in French and then uppercases them.
        val formatter = SimpleDateFormat("MMMM yyyy", Locale.FRENCH)
        val date = formatter.format(mCalendar.time)
        mTvMonth!!.text = date.toUpperCase(Locale.FRENCH)
    }

    /**
     * Converts each responseDate from milliseconds in the default time zone, keeps only forms
     * whose 0-based MONTH and YEAR match, appends them to days and marks that day true in the
     * returned map. For example, a form dated the 3rd of the shown month goes into days[3], and
     * flags[3] becomes true. onPostExecute checks the returned map only for null.
     */
    private fun getData(meetings: List<Form>, month: Int, year: Int, days: LinkedHashMap<Int, MutableList<Form>>): LinkedHashMap<Int, Boolean> {
        val maps = LinkedHashMap<Int, Boolean>()
        for (meeting in meetings) {
            val cl = Calendar.getInstance()
            cl.clear()
            cl.timeInMillis = meeting.responseDate
            if (cl.get(Calendar.MONTH) == month && cl.get(Calendar.YEAR) == year) {
                put(days, cl.get(Calendar.DAY_OF_MONTH), meeting)
                maps[cl.get(Calendar.DAY_OF_MONTH)] = true
            }
        }
        return maps
    }

    /**
     * Creates a day's list on first use, so forms on the same day accumulate in the order they
     * appear in meetings.
     */
    fun put(days: LinkedHashMap<Int, MutableList<Form>>, date: Int, task: Form) {
        if (!days.containsKey(date))
            days[date] = ArrayList()
        val tasks = days[date]
        tasks!!.add(task)
    }

    /**
     * A new TaskGetData is needed on each call because an AsyncTask instance can execute only
     * once; the task captures mCalendar's month and year when it is constructed.
     */
    private fun loadCalendar() {
        mTask = TaskGetData(mEvents!!)
        mTask!!.execute()
    }

    override fun onClick(v: View) {

        // Any other view id skips the month change but still reloads the calendar.
        if (v.id == R.id.btn_next) {
            mCalendar.add(Calendar.MONTH, 1)
            setTime()
        } else if (v.id == R.id.btn_previous) {
            mCalendar.add(Calendar.MONTH, -1)
            setTime()
        }

        loadCalendar()
    }

    /**
     * Each task fills its own map for the month shown when it was made, off the main thread, and
     * hands it to mMaps in onPostExecute; a month switch before it finishes starts a second task.
     */
    private inner class TaskGetData(internal var events: List<Form>) : AsyncTask<Void, Void, LinkedHashMap<Int, Boolean>>() {
        /**
         * Read on the main thread at construction, so later clicks that move mCalendar do not
         * change what this task builds.
         */
        private val month = mCalendar.get(Calendar.MONTH)
        private val year = mCalendar.get(Calendar.YEAR)
        /**
         * Written only by doInBackground and read by onPostExecute, so the main thread never sees
         * it while it is being filled.
         */
        private val maps = LinkedHashMap<Int, MutableList<Form>>()

        override fun doInBackground(vararg params: Void): LinkedHashMap<Int, Boolean> {
            return getData(events, month, year, maps)
        }

        override fun onPostExecute(flags: LinkedHashMap<Int, Boolean>?) {
            if (flags != null) {
                // When detached, the filled map is dropped and mMaps stays as the empty map set in
                // onPreExecute.
                if (activity != null) {
                    mMaps = maps
                    mDayAdapter = TaskCalendarAdapter(activity!!, month, year, mMaps, true)
                    mGridView!!.adapter = mDayAdapter
                }
            }

            // view is null once the fragment's view is destroyed; the resulting
            // NullPointerException is caught, so only the scroll reset is skipped.
            try {
                view!!.findViewById<View>(R.id.scrollview).scrollTo(0, 0)
            } catch (e: NullPointerException) {

            }

            // Runs whether or not the grid was updated, so the spinner never stays visible after a
            // run.
            mProgressBar!!.visibility = View.GONE
            super.onPostExecute(flags)
        }

        override fun onPreExecute() {
            mProgressBar!!.visibility = View.VISIBLE
            // Fresh map per run, so day lists from the previously shown month never leak into the
            // new grid; onPostExecute then installs the map this task filled off the main thread.
            mMaps = LinkedHashMap()
            super.onPreExecute()
        }

    }

    companion object {

        /**
         * The project is set as a field and also kept in arguments, so it is restored if the
         * system recreates the fragment.
         */
        fun newInstance(project: Project): CalendarMeetingFragment {
            val fragment = CalendarMeetingFragment()
            fragment.mProject = project
            fragment.arguments = Bundle().apply { putSerializable("extra_project", project) }
            return fragment
        }
    }
}
