/*
 * Lists the current group's events that begin on today's date. initComponents loads the group's
 * events from the event table into EventViewModel and records each start time in mDayHaveEvent. It
 * then builds a list adapter whose click opens an event detail screen in the main frame, and
 * filters the events to the current day through loadEvents and isSameDate. The shared view model
 * must hold a current team and group before initComponents runs.
 */
package com.brirelor.fragments.crm.groupV2.childs.user

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.groupV2.EventListAdapter
import com.brirelor.controls.db.crm.digital.EventTableAdapter
import com.brirelor.fragments.crm.groupV2.childs.EventDetailFragmentV2
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.Event
import com.brirelor.utils.Configs
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.EventViewModel
import java.util.Calendar
import java.util.Date

/** The member's home tab of a group. */
typealias HomeFragment2 = HomeFragment

class HomeFragment : BaseFragment() {

    private lateinit var mViewModel: EventViewModel
    private lateinit var mShareViewModel: CRMMainViewModel
    private lateinit var mEventAdapter: EventListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mShareViewModel = activity?.run{
            ViewModelProviders.of(this).get(CRMMainViewModel::class.java)
        }!!
        mViewModel = ViewModelProviders.of(this).get(EventViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_digital_group_v2_user_home, container, false)
    }

    override fun initComponents() {
        // The !! throws if mCurrentTeam or its id is null.
        val teamId = mShareViewModel.mCurrentTeam?.id!!.toLong()
        val club = mShareViewModel.mCurrentGroupV2.id.toLong()
        // Events are fetched by the group's id and replace any list loaded before.
        mViewModel.mEvents = EventTableAdapter.getInstance(context).getCatSectionEN((club))
        for (event in mViewModel.mEvents) {
            // Each start is a raw millisecond timestamp, not a day.
            mViewModel.mDayHaveEvent.add(event.beginDate)
        }

        // The lambda receives the clicked event as it and opens its detail screen together with
        // the current group; the cast needs the host to be a CRMMainActivity.
        mEventAdapter = EventListAdapter(mShareViewModel) {
            activity?.run {
                (this as CRMMainActivity).addFragment(
                    EventDetailFragmentV2.newInstance(mShareViewModel.mCurrentGroupV2, it), R.id.frame_main,
                    R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
            }
        }

        view?.findViewById<RecyclerView>(R.id.mRvEvents)?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view?.findViewById<RecyclerView>(R.id.mRvEvents)?.adapter = mEventAdapter

        // Shows today's date, which matches the day selected just below, since
        // Calendar.getInstance() is also the current time.
        view?.findViewById<TextView>(R.id.mTvDate)?.text = Configs.DATE_FORMATTER8.format(Date())
        val selected = Calendar.getInstance()
        loadEvents(selected)

    }

    /**
     * Scans every loaded event and gives the adapter a new list holding only those on the selected
     * day. An event at 23:30 on that day matches; one at 00:10 the next day does not.
     */
    private fun loadEvents(selected: Calendar) {
        val events = mutableListOf<Event>()
        for (event in mViewModel.mEvents) {
            // A fresh Calendar per event uses the default time zone, so the day comparison follows
            // local time.
            val cur = Calendar.getInstance()
            cur.timeInMillis = event.beginDate
            if (isSameDate(selected, cur)) events.add(event)
        }
        mEventAdapter.events = events
    }

    /**
     * Compares calendar days and ignores time of day. Both fields are needed: day 40 of two
     * different years would otherwise match.
     */
    fun isSameDate(c1: Calendar, c2: Calendar): Boolean {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
    }

    override fun addListener() {}

    override fun loadData() {}


}
