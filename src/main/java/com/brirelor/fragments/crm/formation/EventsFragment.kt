/*
 * Shows one formation group's events on a month grid, with buttons to step a month back or
 * forward. Tapping a day that has events opens a detail screen for that date. initComponents reads
 * the group's events once, titles the screen and starts the first load. Each month change moves
 * mCalendar, relabels the month and reloads. In TaskGetData, onPreExecute gives mMaps a fresh map
 * and doInBackground fills it through getData. onPostExecute then builds a new
 * EventCalendarAdapter over that map. Starting a new load or destroying the view cancels the
 * previous task.
 */
package com.brirelor.fragments.crm.formation

import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.formation.EventCalendarAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.formation.EventTableAdapter
import com.brirelor.fragments.crm.comercial.CalendarDateDetailFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.FormationGroup
import com.brirelor.objects.MyDate
import com.brirelor.objects.crm.Event
import com.brirelor.utils.TranslationsDataHelper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_crm_formation_group.view.*

class EventsFragment : BaseFragment(), EventCalendarAdapter.OnItemClickListener {


    private lateinit var mCalendarAdapter: EventCalendarAdapter
    private lateinit var mGroup : FormationGroup
    // Loaded once per initComponents; every month change filters this same list again rather than
    // re-reading the table.
    private lateinit var mEvents : List<Event>
    private var mTask: TaskGetData? = null
    // The displayed month, read by setTime, getData and the adapter and moved by the two buttons.
    private val mCalendar = Calendar.getInstance()
    // Day of month to the events touching that day, for the displayed month only.
    private var mMaps: LinkedHashMap<Int, List<Event>> = LinkedHashMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_crm_formation_group, container, false)
    }


    override fun initComponents() {
        // newInstance sets mGroup directly, but after recreation it is uninitialised, so it is
        // restored from the "group" argument.
        if (!this::mGroup.isInitialized) {
            mGroup = arguments!!.getSerializable("group") as FormationGroup
        }
        (activity as BaseActivity).setNavTitle(TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_formation", "Formation").value)
        mEvents = EventTableAdapter.getInstance(IApplication.mInstance).getByGroupId(mGroup.id)
        // Seven columns, one per weekday cell.
        view!!.calendar.layoutManager = GridLayoutManager(activity, 7)

        setTime()

        view!!.list.visibility = View.GONE
        view!!.layoutCalendar.visibility = View.VISIBLE
        loadData()
    }

    override fun loadData() {
        super.loadData()
        loadCalendar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no result is applied
        // to a view that is gone.
        mTask?.cancel(true)
        mTask = null
    }

    private fun loadCalendar() {
        // Cancels the task for the month just left, so its result cannot replace the new month's
        // grid.
        mTask?.cancel(true)
        mTask = null
        mTask = TaskGetData(mEvents)
        mTask!!.execute()
    }


    override fun addListener() {
        view!!.btnNext.setOnClickListener {
            // Calendar.add carries into the year, so stepping forward from December gives January
            // of the next year.
            mCalendar.add(Calendar.MONTH, 1)
            setTime()
            loadCalendar()
        }
        view!!.btnPrevious.setOnClickListener {
            mCalendar.add(Calendar.MONTH, -1)
            setTime()
            loadCalendar()
        }
    }


    private fun setTime() {
        // Formats the full French month name with a four-digit year, then upper-cases it.
        val sdf = SimpleDateFormat("MMMM yyyy", Locale.FRENCH)
        val mois = sdf.format(mCalendar.time)
        view!!.tvMonth.text = mois.toUpperCase(Locale.FRENCH)
    }

    override fun onItemClick(date: MyDate, events: List<Event>?, position: Int) {
        // Days with no events ignore the tap.
        if (events != null && events.isNotEmpty()) {
            val cal = Calendar.getInstance()
            // Only year, month and day are set, so the time of day stays at the current time. The
            // month value goes straight into Calendar.set, which counts months from 0.
            cal.set(date.year, date.month, date.date)
            (activity as CRMMainActivity).addFragment(CalendarDateDetailFragment.newInstance(cal.timeInMillis, events), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(data: FormationGroup): EventsFragment {
            val fragment = EventsFragment()
            fragment.mGroup = data
            fragment.arguments = Bundle().apply { putSerializable("group", data) }
            return fragment
        }
    }

    // Inner class, so it reads the fragment's mCalendar, mMaps and view directly.
    private inner class TaskGetData(internal var events: List<Event>) : AsyncTask<Void, Void, LinkedHashMap<Int, Boolean>>() {

        override fun doInBackground(vararg params: Void): LinkedHashMap<Int, Boolean> {
            return getData(events)
        }

        override fun onPostExecute(result: LinkedHashMap<Int, Boolean>?) {
            // Skips building when the fragment has no activity. The adapter takes its day lists
            // from mMaps, which this run filled.
            if (result != null && activity != null) {
                mCalendarAdapter = EventCalendarAdapter(activity!!, mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.YEAR), mMaps,  this@EventsFragment)
                view!!.calendar.adapter = mCalendarAdapter
            }
            // findViewById returns null when the layout has no such view, and the catch absorbs
            // the resulting exception.
            try {
                view!!.findViewById<View>(com.sikiwis.CREPSReims.R.id.scrollview).scrollTo(0, 0)
            } catch (ignored: NullPointerException) {
            }

            view!!.progressbar.visibility = View.GONE
            super.onPostExecute(result)
        }

        override fun onPreExecute() {
            view!!.progressbar.visibility = View.VISIBLE
            // Runs on the main thread before doInBackground, so each run fills its own map.
            mMaps = LinkedHashMap()
            super.onPreExecute()
        }
    }

    // Walks each event day by day from its begin instant to its end instant. Every day that falls
    // in the displayed month goes into both maps. For example, an event running from the 28th into
    // the next month marks the 28th up to the month's last day, and the inner check skips the days
    // after.
    private fun getData(events: List<Event>): LinkedHashMap<Int, Boolean> {
        val hashMap = LinkedHashMap<Int, Boolean>()
        val maps = mMaps

        for (event in events) {
            val dateBegin = Calendar.getInstance()
            dateBegin.clear()
            dateBegin.timeInMillis = event.beginDate

            val dateEnd = Calendar.getInstance()
            dateEnd.clear()
            dateEnd.timeInMillis = event.endDate

            // Only events that begin in the displayed month are considered.
            if (dateBegin[Calendar.MONTH] == mCalendar[Calendar.MONTH] && dateBegin[Calendar.YEAR] == mCalendar[Calendar.YEAR]) {
                while (dateBegin.timeInMillis <= dateEnd.timeInMillis) {
                    if (dateBegin[Calendar.MONTH] == mCalendar[Calendar.MONTH] && dateBegin[Calendar.YEAR] == mCalendar[Calendar.YEAR]) {
                        // Also fills this run's day map from the worker thread; onPreExecute gives
                        // each run a new one on the main thread.
                        put(maps, dateBegin[Calendar.DAY_OF_MONTH], event)
                        hashMap[dateBegin[Calendar.DAY_OF_MONTH]] = true
                    }
                    dateBegin.add(Calendar.DAY_OF_MONTH, 1)
                }

                // Covers a begin time of day later than the end time. For example, begin on the
                // 3rd at 10:00 and end on the 5th at 09:00: the loop marks the 3rd and 4th, then
                // stops at the 5th at 10:00. Day 5 matches and is added here. When the loop
                // already reached the end day, dateBegin sits on the following day, so nothing is
                // added twice.
                if (dateBegin[Calendar.DAY_OF_MONTH] == dateEnd[Calendar.DAY_OF_MONTH] && dateBegin.timeInMillis > dateEnd.timeInMillis) {
                    if (dateBegin[Calendar.MONTH] == mCalendar[Calendar.MONTH] && dateBegin[Calendar.YEAR] == mCalendar[Calendar.YEAR]) {
                        put(maps, dateBegin[Calendar.DAY_OF_MONTH], event)
                        hashMap[dateBegin[Calendar.DAY_OF_MONTH]] = true
                    }
                }
            }
        }
        return hashMap
    }

    // Creates the day's list on first use; events keep the order of the input list.
    fun put(maps: LinkedHashMap<Int, List<Event>>, date: Int, task: Event) {
        if (!maps.containsKey(date)) {
            maps[date] = ArrayList()
        }
        (maps[date] as ArrayList<Event>).add(task)
    }
}
