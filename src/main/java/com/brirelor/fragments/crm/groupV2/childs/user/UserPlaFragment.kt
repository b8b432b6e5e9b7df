/*
 * Shows every planification season of the current group in a vertical list and opens a card for
 * the one tapped. The activity-scoped CRMMainViewModel supplies the current group and the
 * repository, and the fragment-scoped PlanificationViewModel keeps the season list. onCreate loads
 * that list, and initComponents later hands it to the adapter. A tap pushes
 * PlanificationCardFragment onto the activity's back stack, and closing the card brings back the
 * activity's left navigation button.
 */
package com.brirelor.fragments.crm.groupV2.childs.user

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.groupV2.SeasonPlanificationListAdapter
import com.brirelor.fragments.crm.groupV2.childs.PlanificationCardFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.PlanificationViewModel
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyUser

class UserPlaFragment : BaseFragment() {
    private lateinit var mShareViewModel: CRMMainViewModel
    private lateinit var mViewModel: PlanificationViewModel

    private lateinit var mPlanifyAdapter: SeasonPlanificationListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProviders.of(activity) returns the same instance to every fragment of this
        // activity, which is how the current group is shared; activity!! throws if the fragment is
        // not attached.
        mShareViewModel =
            ViewModelProviders.of(activity!!).get(CRMMainViewModel::class.java)
        mViewModel = ViewModelProviders.of(this).get(PlanificationViewModel::class.java)

        // The seasons are fetched again on every onCreate, so mCurrentGroupV2 must already be set
        // in the shared view model before this fragment is created.
        mViewModel.mPlanifySeasons = mShareViewModel.mDigitalGroupPlanifyUserRepository
            .getSeasons(mShareViewModel.mCurrentGroupV2.id)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pla_v2, container, false)
    }

    override fun initComponents() {
        // The season header in this shared layout is hidden on this screen; the safe call skips it
        // if the layout has no such view.
        requireView().findViewById<RelativeLayout?>(R.id.mRlSeason)?.visibility = View.GONE

        mPlanifyAdapter =
            SeasonPlanificationListAdapter(mShareViewModel) { planificationUser
                ->

                val bundle = Bundle()
                // putSerializable needs a Serializable value, so the card receives a copy of the
                // tapped entry plus its season title under these two keys.
                bundle.putSerializable("planify", planificationUser)
                bundle.putSerializable("season", planificationUser.seasonTitle)

                val fragment = instantiate(
                    context, PlanificationCardFragment::class.java
                        .name, bundle
                ) as PlanificationCardFragment

                // With no attached activity the tap does nothing; the casts assume the host is a
                // CRMMainActivity and throw otherwise.
                activity?.let {
                    // When the card's view is destroyed, the activity's left navigation button is
                    // shown again.
                    fragment.setmOnDestroyViewListener(object : OnDestroyViewListener {
                        override fun onClose() {
                            (it as CRMMainActivity)
                                .showNavBtnLeft()
                        }
                    })

                    (it as CRMMainActivity)
                        .addFragmentBackStack(
                            fragment,
                            R.id.frame_main,
                            R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out
                        )
                }
            }

        // Both lookups are null-safe, so a layout without mRvPlanify leaves the list unset without
        // crashing.
        requireView().findViewById<RecyclerView?>(R.id.mRvPlanify)?.layoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
        requireView().findViewById<RecyclerView?>(R.id.mRvPlanify)?.adapter =
            mPlanifyAdapter
        // Assigning the seasons gives the adapter its rows; this relies on mPlanifySeasons having
        // been filled in onCreate.
        mPlanifyAdapter.seasons = mViewModel.mPlanifySeasons as MutableList<DigitalGroupPlanifyUser>
    }

    /**
     * There is nothing to register here, because row taps go through the adapter callback above.
     */
    override fun addListener() {

    }

}
