/*
 * Shows a calendar above a list of the current group's events and lists only the events that begin
 * on the selected day. initComponents reads the events from the local event table once and keeps
 * them in the fragment's EventViewModel. Each date change then filters that stored list into the
 * adapter. The selected day is read from and written back to the activity-scoped CRMMainViewModel.
 * refreshCalendar needs mEventAdapter and mViewModel.mEvents to be set first, and initComponents
 * sets both before its own call.
 */
package com.brirelor.fragments.crm.groupV2.childs

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.groupV2.EventListAdapter
import com.brirelor.controls.db.crm.digital.EventTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.Event
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.EventViewModel
import com.johnyvan.materialcalendarview.CalendarDay
import com.johnyvan.materialcalendarview.MaterialCalendarView

import java.util.Calendar

class EntFragment : BaseFragment() {
    private lateinit var mShareViewModel: CRMMainViewModel
    private lateinit var mViewModel: EventViewModel

    private lateinit var mEventAdapter: EventListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment shares the team, group and selected day with
        // the activity's other fragments; throws if the fragment is not attached.
        mShareViewModel = ViewModelProviders.of(activity!!).get(CRMMainViewModel::class.java)
        mViewModel = ViewModelProviders.of(this).get(EventViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_digital_group_v2_event, container, false)
    }

    override fun loadData() {

    }

    override fun initComponents() {
        val lId = mShareViewModel.mCurrentTeam?.id
        // Events of the selected team member, or of the whole group when it is the current user
        val events =
            if (mShareViewModel.mCurrentTeam?.roleIsManager == true) {
                // Managers use getCatSectionEN and others use getCatSectionENRP. In either branch,
                // a team id that is null or equals the stored CRM user id picks the overload with
                // no member id.
                if (lId != null && lId.toString() != SharedPreferenceHelper.getInstance(context).crmUserId) {
                    EventTableAdapter.getInstance(context).getCatSectionEN(mShareViewModel.mCurrentGroupV2.id.toLong(), lId.toLong())
                } else {
                    EventTableAdapter.getInstance(context).getCatSectionEN(mShareViewModel.mCurrentGroupV2.id.toLong())
                }
            } else {
                if (lId != null && lId.toString() != SharedPreferenceHelper.getInstance(context).crmUserId) {
                    EventTableAdapter.getInstance(context).getCatSectionENRP(mShareViewModel.mCurrentGroupV2.id.toLong(), lId.toLong())
                } else {
                    EventTableAdapter.getInstance(context).getCatSectionENRP(mShareViewModel.mCurrentGroupV2.id.toLong())
                }
            }
        mViewModel.mEvents = events

        // The click lambda gets the tapped event as it and opens its detail over frame_main; the
        // cast assumes the host is a CRMMainActivity.
        mEventAdapter = EventListAdapter(mShareViewModel) {
            activity?.let { activity ->
                (activity as CRMMainActivity).addFragment(
                    EventDetailFragmentV2.newInstance(mShareViewModel.mCurrentGroupV2, it),
                    R.id.frame_main,
                    R.anim.trans_right_to_left_in,
                    R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in,
                    R.anim.trans_left_to_right_out
                )
            }
        }
        // view!! throws if this runs before onCreateView has returned a view.
        view!!.findViewById<RecyclerView>(R.id.mRvEvents)?.layoutManager =
            LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.mRvEvents)?.adapter =
            mEventAdapter

        view!!.findViewById<MaterialCalendarView>(R.id.mCalendarView)?.apply {
            // Hands the layout's own previous and next buttons to the calendar for month paging.
            setButtonPastNext(
                view!!.findViewById<ImageButton>(R.id.mBtnPrevious),
                view!!.findViewById<ImageButton>(R.id.mBtnNext)
            )
        }

        // Starts on the day kept in the shared model, so the last selection is shown again when
        // the fragment is recreated.
        refreshCalendar(mShareViewModel.mCurrentCalendarDay)
    }

    override fun addListener() {
        view!!.findViewById<MaterialCalendarView>(R.id.mCalendarView)?.apply {
            // Only the new date is used; the selected flag is ignored.
            setOnDateChangedListener { widget, date, selected ->
                refreshCalendar(date)
            }
        }
    }

    private fun refreshCalendar(calendarDay: CalendarDay) {
        mShareViewModel.mCurrentCalendarDay = calendarDay
        view!!.findViewById<MaterialCalendarView>(R.id.mCalendarView)
            ?.setSelectedDate(calendarDay)
        val selectedCalendar = Calendar.getInstance().apply {
            // clear() zeroes the time fields before the date is set. The minus one treats
            // CalendarDay months as 1-based, so month 3, day 5 becomes Calendar.MONTH 2, March 5.
            clear()
            set(calendarDay.year, calendarDay.month - 1, calendarDay.day)
        }
        println("selected:" + selectedCalendar.timeInMillis)
        loadEvents(selectedCalendar)
    }

    private fun loadEvents(selectedDate: Calendar) {
        val loadedEvents = mutableListOf<Event>()
        // Filters the list fetched in initComponents in memory; nothing is queried again per date.
        mViewModel.mEvents.forEach { event ->
            val current = Calendar.getInstance().apply {
                // Reads beginDate as epoch milliseconds in the default time zone.
                timeInMillis = event.beginDate
            }
            println("current:" + current.timeInMillis)
            if (isSameDate(selectedDate, current))
                loadedEvents.add(event)
        }
        // Replaces the adapter's list; it is empty when no event begins on that day.
        mEventAdapter.events = loadedEvents
    }

    /**
     * Compares only year, month and day, so times are ignored: 00:05 and 23:50 on the same date
     * match.
     */
    private fun isSameDate(c1: Calendar, c2: Calendar): Boolean {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
                c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)
    }
}
