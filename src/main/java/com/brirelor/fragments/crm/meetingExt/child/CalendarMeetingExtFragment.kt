/*
 * Shows one month of meetings as a calendar grid for the ouvrage and user selected in a view model
 * shared with the parent fragment. loadData reads the meetings from MeetingExtTableAdapter, and
 * loadCalendar then starts a TaskGetData. That task keeps the meetings of the displayed month and
 * groups them by day of month into a fresh map. When it finishes it swaps that map into mMaps and
 * builds the grid adapter from it. Tapping a day either moves to the adjacent month or opens that
 * day's meeting for editing, using the map.
 */
package com.brirelor.fragments.crm.meetingExt.child

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.TaskCalendarAdapter
import com.brirelor.controls.db.crm.profile.MeetingExtTableAdapter
import com.brirelor.dialogs.crm.CrmFormChosenDialog
import com.brirelor.fragments.crm.meetingExt.MeetingExtCardEditFragment
import com.brirelor.fragments.crm.meetingExt.MeetingExtFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.meetingExt.MeetingExtViewModel
import com.brirelor.views.ExpandableHeightGridView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale

class CalendarMeetingExtFragment : BaseFragment(), View.OnClickListener {

    private lateinit var mViewModel: MeetingExtViewModel
    private var mProgressBar: ProgressBar? = null
    /**
     * Holds the displayed month and year. The next and previous buttons shift it, and getData
     * filters meetings against it.
     */
    private val mCalendar = Calendar.getInstance()
    private var mGridView: ExpandableHeightGridView? = null
    private var mEvents: List<Form> = ArrayList()
    /**
     * Maps a day of the displayed month to its meetings. Each finished task replaces this map
     * rather than adding to it, and the grid click handler reads it.
     */
    internal var mMaps: LinkedHashMap<Int, MutableList<Any>> = LinkedHashMap()
    var mDayAdapter: TaskCalendarAdapter? = null
    var mBtnNext: TextView? = null
    var mBtnPrevious: TextView? = null
    private var mTvMonth: TextView? = null
    private var mTask: TaskGetData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the parent fragment, so this needs a parent. The selections
        // made there arrive here through the shared LiveData.
        mViewModel = ViewModelProviders.of(parentFragment!!).get(MeetingExtViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_client_calendar, container, false)
    }

    override fun initComponents() {
        mProgressBar = view!!.findViewById(R.id.progressbar) as ProgressBar

        mGridView = view!!.findViewById(R.id.gr_calendar) as ExpandableHeightGridView
        mBtnNext = view!!.findViewById(R.id.btn_next) as TextView
        mBtnPrevious = view!!.findViewById(R.id.btn_previous) as TextView
        mTvMonth = view!!.findViewById(R.id.tv_month) as TextView

        val tvMeetingReturns = view!!.findViewById(R.id.mTvMeetingReturns) as TextView?
        if (tvMeetingReturns != null) {
            val translation = TranslationsDataHelper.getInstance(context).getTranslation("crm_mrdv_returns", "crm_mrdv_returns")
            tvMeetingReturns.text = translation.value
        }

        // Sets the month label before the first load so it matches mCalendar.
        setTime()

        // Each non-null change of either selection reloads the meetings. The direct loadData call
        // below covers the first display.
        mViewModel.mSelectedOuv.observe(this, Observer {
            if (it != null)
                loadData()
        })

        mViewModel.mSelectedUser.observe(this, Observer {
            if (it != null)
                loadData()
        })

        loadData()
    }

    override fun loadData() {
        super.loadData()

        // Meetings are read only once both an ouvrage and a user are selected; with none (an empty
        // list) the calendar shows no meetings.
        val ouvrage = mViewModel.mSelectedOuv.value
        val user = mViewModel.mSelectedUser.value
        // The ids are converted to Int for the table query. The month filter is applied later, in
        // getData.
        mEvents = if (ouvrage == null || user == null) ArrayList() else MeetingExtTableAdapter.getInstance(context).getMeetingExts(ouvrage.ouvrageId.toInt(), user.id.toInt())
        loadCalendar()
    }

    // Ouvre le rendez-vous choisi en modification
    fun modifyMeetingCard(form: Form) {
        val args = Bundle()
        args.putSerializable("extra_meeting_form", form)

        // The edit screen gets the form under "extra_meeting_form". When it closes, this fragment
        // reloads and calls initAction on the parent, which must be a MeetingExtFragment for the
        // cast to succeed.
        val fragment = Fragment.instantiate(context, MeetingExtCardEditFragment::class.java.name, args) as MeetingExtCardEditFragment
        fragment.setmOnDestroyViewListener(object : OnDestroyViewListener {
            override fun onClose() {
                loadData()
                parentFragment?.let {
                    (it as MeetingExtFragment).initAction()
                }
            }
        })

        // Hides the CRM action, then pushes the edit fragment onto the back stack in
        // R.id.frame_main with slide animations.
        if (activity != null) {
            (activity as CRMMainActivity).hideCRMAction()
            (activity as BaseActivity).addFragmentBackStack(fragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        }
    }

    override fun addListener() {
        mBtnNext!!.setOnClickListener(this)
        mBtnPrevious!!.setOnClickListener(this)
        mGridView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                val mItem = mDayAdapter!!.getItem(i)
                val fromCalendar = Calendar.getInstance()
                fromCalendar.set(mItem!!.year, mItem.month, mItem.date)

                if (!mDayAdapter!!.isDayOfMonth(mItem)) {
                    // Jour hors du mois affiché : on passe au mois précédent ou suivant
                    if (i < mDayAdapter!!.count / 2) {
                        mBtnPrevious!!.performClick()
                    } else {
                        mBtnNext!!.performClick()

                    }
                } else {
                    // Lookup is by day number only. This works because mMaps holds days of the
                    // displayed month alone.
                    if (mMaps.containsKey(mItem.date)) {
                        val forms = mMaps[mItem.date]
                        // Several meetings on a day open a chooser dialog, and a single meeting
                        // opens directly. getData never stores an empty list.
                        if (forms != null && forms.size > 1) {
                            val itemsDialog = CrmFormChosenDialog(context, forms, false, object : CrmFormChosenDialog.OnFormChosenListener {
                                override fun onFormChosen(any: Any?) {
                                    modifyMeetingCard(any as Form)
                                }
                            })
                            itemsDialog.show()

                        } else if (forms != null && forms.size == 1) {
                            modifyMeetingCard(forms[0] as Form)
                        }
                    }
                }
            }
        }
    }

    private fun setTime() {
        // Formats the full month name and four-digit year in French, then upper-cases the result
        // in the same locale.
        val date = SimpleDateFormat("MMMM yyyy", Locale.FRENCH)
        var moisFrench: String? = date.format(mCalendar.time)
        moisFrench = moisFrench!!.toUpperCase(Locale.FRENCH)
        mTvMonth!!.text = moisFrench
    }

    /**
     * Runs on the background thread and reads mCalendar. For each meeting it converts dispoDay
     * (milliseconds) in the default time zone. Meetings in the displayed month and year are
     * appended under their day of month. For example, meetings a and b on the 5th and c on the
     * 12th give days {5:[a,b], 12:[c]} and a result of {5:true, 12:true}, in meeting order.
     */
    private fun getData(meetings: List<Form>, days: LinkedHashMap<Int, MutableList<Any>>): LinkedHashMap<Int, Boolean> {
        val maps = LinkedHashMap<Int, Boolean>()
        for (meeting in meetings) {
            val task = meeting
            val calendar = Calendar.getInstance()
            calendar.clear()
            calendar.timeInMillis = task.dispoDay
            if (calendar.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)) {
                days.getOrPut(calendar.get(Calendar.DAY_OF_MONTH)) { java.util.ArrayList() }.add(meeting)
                maps[calendar.get(Calendar.DAY_OF_MONTH)] = true
            }
        }
        return maps
    }

    /**
     * Adds a form to mMaps under the given day, creating that day's list on first use.
     */
    fun put(date: Int, task: Form) {
        if (!mMaps.containsKey(date)) {
            mMaps.put(date, java.util.ArrayList())
        }

        val list = mMaps[date]
        list!!.add(task)
    }

    /**
     * Each call starts a new task on the current mEvents snapshot. Changing the month therefore
     * re-filters the loaded meetings without querying the table again.
     */
    private fun loadCalendar() {
        mTask = TaskGetData(mEvents)
        mTask?.execute()
    }

    override fun onClick(view: View) {
        if (view.id == R.id.btn_next) {
            // Calendar.add carries across years, so moving forward from December gives January of
            // the next year. The label and the reload both use the shifted month.
            mCalendar.add(Calendar.MONTH, 1)
            setTime()
        } else if (view.id == R.id.btn_previous) {
            mCalendar.add(Calendar.MONTH, -1)
            setTime()
        }

        loadCalendar()
    }

    /**
     * This is an inner class, so it reads and replaces the fragment's mCalendar, mMaps, adapter
     * and views directly.
     */
    private inner class TaskGetData(internal var events: List<Form>) : AsyncTask<Void, Void, LinkedHashMap<Int, Boolean>>() {

        /**
         * Each task fills its own map, so a finished task never mixes with another's results.
         */
        private val days: LinkedHashMap<Int, MutableList<Any>> = LinkedHashMap()

        override fun doInBackground(vararg params: Void): LinkedHashMap<Int, Boolean> {
            return getData(events, days)
        }

        override fun onPostExecute(models: LinkedHashMap<Int, Boolean>?) {
            // doInBackground always returns a map, so in practice only a missing activity skips
            // this. In that case mMaps stays the empty map set in onPreExecute.
            if (models != null && activity != null) {
                mMaps = days
                mDayAdapter = TaskCalendarAdapter(activity!!, mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.YEAR), mMaps, true)
                mGridView!!.adapter = mDayAdapter
            }
            // The NullPointerException covers a view that is already gone when the task finishes.
            try {
                view!!.findViewById<View>(R.id.scrollview).scrollTo(0, 0)
            } catch (e: NullPointerException) {

            }

            // The progress bar is hidden whether or not the grid was rebuilt.
            mProgressBar!!.visibility = View.GONE
            super.onPostExecute(models)
        }

        override fun onPreExecute() {
            mProgressBar!!.visibility = View.VISIBLE
            // Reset on the UI thread before the background pass: the pass builds its own map,
            // swapped in on completion, so days from an earlier month or load do not pile up.
            mMaps = java.util.LinkedHashMap()
            super.onPreExecute()
        }

    }

}
