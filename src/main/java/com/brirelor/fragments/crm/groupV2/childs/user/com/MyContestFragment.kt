/*
 * Shows the user's contest events grouped by month and opens an event's detail screen on tap.
 * onCreate gets a fragment-scoped EventViewModel, the activity-scoped CRMMainViewModel and a
 * MonthsEventListAdapter built on the event model. initComponents needs all three set; it loads
 * events, turns each begin date into a first-of-month key, and gives those keys to the adapter and
 * the adapter to the list.
 */
package com.brirelor.fragments.crm.groupV2.childs.user.com

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.groupV2.MonthsEventListAdapter
import com.brirelor.controls.db.crm.digital.EventTableAdapter
import com.brirelor.fragments.crm.groupV2.childs.EventDetailFragmentV2
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.Event
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.EventViewModel
import kotlinx.android.synthetic.main.fragment_my_contest_layout.*
import java.util.Calendar

class MyContestFragment : BaseFragment() {

    private lateinit var mViewModel: EventViewModel
    /**
     * Scoped to the activity, so sibling fragments share it; its mCurrentGroupV2 is read each time
     * an event is tapped, not when the adapter is built.
     */
    private lateinit var mShareViewModel: CRMMainViewModel
    private lateinit var mAdapter: MonthsEventListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws if the fragment is not yet attached.
        mShareViewModel =
            ViewModelProviders.of(activity!!).get(CRMMainViewModel::class.java)
        mViewModel = ViewModelProviders.of(this).get(EventViewModel::class.java)
        // The cast throws unless the host is CRMMainActivity; the detail fragment slides in right
        // to left and leaves left to right on back.
        mAdapter = MonthsEventListAdapter(mViewModel) { item: Event ->
            activity?.let {
                (it as CRMMainActivity).addFragment(
                    EventDetailFragmentV2.newInstance(
                        mShareViewModel.mCurrentGroupV2,
                        item
                    ),
                    com.brirelor.R.id.frame_main,
                    com.brirelor.R.anim.trans_right_to_left_in,
                    com.brirelor.R.anim.trans_right_to_left_out,
                    com.brirelor.R.anim.trans_left_to_right_in,
                    com.brirelor.R.anim.trans_left_to_right_out
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the view itself.
        return inflater.inflate(
            com.brirelor.R.layout.fragment_my_contest_layout,
            container,
            false
        )
    }

    override fun initComponents() {
        // Replaces the model's events with the catSectionCO list from the table adapter.
        mViewModel.mEvents = EventTableAdapter.getInstance(context).catSectionCO
        for (it in mViewModel.mEvents) {
            val calendar = Calendar.getInstance()
            calendar.clear()
            calendar.timeInMillis = it.beginDate
            // Cleared, so only year and month are set and every other field starts at its lowest
            // value.
            val firstOfMonthCalendar = Calendar.getInstance()
            firstOfMonthCalendar.clear()
            firstOfMonthCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
            // An event in March 2023 gives March 1, 2023 at 00:00 local time, the key of its month's
            // row.
            firstOfMonthCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
            // Adds one key per event, so events in the same month add equal keys.
            mViewModel.mMonths.add(firstOfMonthCalendar.timeInMillis)
        }
        mAdapter.setMonths(mViewModel.mMonths)
        // The safe calls skip list setup when the view is absent.
        mRvAllEvents?.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL,
            false
        )
        mRvAllEvents?.adapter = mAdapter
    }

    override fun addListener() {
    }

    override fun loadData() {
    }
}
