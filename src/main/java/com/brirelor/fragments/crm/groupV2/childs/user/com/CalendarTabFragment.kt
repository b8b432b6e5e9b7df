/*
 * Shows a month calendar with the events of the chosen day listed under it. initComponents loads
 * all events from EventTableAdapter into the fragment's EventViewModel, records their begin times
 * in mDayHaveEvent, builds the list adapter and then shows the day saved in the shared
 * CRMMainViewModel. Each date tapped in the calendar goes through refreshCalendar. It saves the
 * date back to the shared model, selects it on the widget, and filters the loaded events down to
 * that calendar day. That filter writes into mEventAdapter, so refreshCalendar may run only after
 * the adapter exists.
 */
package com.brirelor.fragments.crm.groupV2.childs.user.com

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.AppCompatSpinner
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
import com.brirelor.fragments.crm.groupV2.childs.EventDetailFragmentV2
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.Event
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.EventViewModel
import com.johnyvan.materialcalendarview.CalendarDay
import com.johnyvan.materialcalendarview.MaterialCalendarView
import com.johnyvan.materialcalendarview.OnDateSelectedListener

import java.util.ArrayList
import java.util.Calendar

class CalendarTabFragment : BaseFragment() {
    private lateinit var mShareViewModel: CRMMainViewModel
    private lateinit var mViewModel: EventViewModel

    private lateinit var mEventAdapter: EventListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mShareViewModel =
            ViewModelProviders.of(activity!!).get(CRMMainViewModel::class.java)
        mViewModel = ViewModelProviders.of(this).get(EventViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_digital_group_v2_event, container, false)
    }

    override fun initComponents() {

        // The category spinner in this shared layout is hidden here, so events are not filtered by
        // category on this screen.
        requireView().findViewById<AppCompatSpinner?>(R.id.mSpinnerEventCategories)?.visibility =
            View.GONE

        val eventTableAdapter = EventTableAdapter.getInstance(context)
        val digitalEventUserEntities = eventTableAdapter.getCatSectionCO()
        mViewModel.mEvents = digitalEventUserEntities
        // Each event's begin time is added to the day set, and every run of initComponents appends
        // to it again.
        for (e in mViewModel.mEvents) {
            mViewModel.mDayHaveEvent.add(e.beginDate)
        }

        // Tapping an event opens its detail for the current group, but only if an activity is
        // attached and it is a CRMMainActivity.
        mEventAdapter = EventListAdapter(mShareViewModel) { event ->
            // Open Event Detail
            activity?.let {
                (it as CRMMainActivity).addFragment(
                    EventDetailFragmentV2.newInstance(mShareViewModel.mCurrentGroupV2, event),
                    R.id.frame_main,
                    R.anim.trans_right_to_left_in,
                    R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in,
                    R.anim.trans_left_to_right_out
                )
            }

        }

        requireView().findViewById<RecyclerView?>(R.id.mRvEvents)?.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        requireView().findViewById<RecyclerView?>(R.id.mRvEvents)?.adapter =
            mEventAdapter

        // The calendar's own paging is driven by the layout's previous and next image buttons.
        requireView().findViewById<MaterialCalendarView?>(R.id.mCalendarView)?.setButtonPastNext(
            requireView().findViewById<ImageButton>(R.id.mBtnPrevious),
            requireView().findViewById<ImageButton>(R.id.mBtnNext)
        )

        // This restores the last chosen day from the shared view model. It must come after
        // mEventAdapter is assigned, because loadEvents writes to it and an unset lateinit would
        // throw.
        refreshCalendar(mShareViewModel.mCurrentConCalendarDay)

    }

    override fun addListener() {
        requireView().findViewById<MaterialCalendarView?>(R.id.mCalendarView)
            ?.setOnDateChangedListener(object : OnDateSelectedListener {
                override fun onDateSelected(
                    widget: MaterialCalendarView,
                    date: CalendarDay,
                    selected: Boolean
                ) {
                    // The selected flag is ignored, so tapping a date that is already selected
                    // refreshes that same date again.
                    refreshCalendar(date)
                }
            })
    }

    /**
     * There is nothing to load here, because events are read in initComponents.
     */
    override fun loadData() {

    }


    private fun refreshCalendar(day: CalendarDay) {
        // Saving the day first lets other fragments of this activity, and this one when rebuilt,
        // start from the same date.
        mShareViewModel.mCurrentConCalendarDay = day
        requireView().findViewById<MaterialCalendarView?>(R.id.mCalendarView)
            ?.setSelectedDate(day)

        val c = Calendar.getInstance()
        // clear() resets the hour, minute and millisecond fields, so only the date set below
        // matters.
        c.clear()
        // CalendarDay months are treated as 1-based here and Calendar months are 0-based, so March
        // (3) becomes Calendar.MONTH 2.
        c.set(day.year, day.month - 1, day.day)
        loadEvents(c)
    }

    /**
     * Every event is scanned on each selection, and a day with no events gives the adapter an
     * empty list, which clears it.
     */
    private fun loadEvents(selected: Calendar) {
        val events = ArrayList<Event>()
        for (event in mViewModel.mEvents) {
            val c = Calendar.getInstance()
            // beginDate is read as epoch milliseconds in the device's default time zone.
            c.timeInMillis = event.beginDate
            if (isSameDate(selected, c)) {
                events.add(event)
            }
        }
        mEventAdapter.events = events
    }

    /**
     * Only year, month and day are compared, so an event at 23:59 matches a selected day that
     * starts at 00:00.
     */
    private fun isSameDate(c1: Calendar, c2: Calendar): Boolean {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
                c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)

    }
}
