/*
 * Shows the plannings of one group, optionally filtered by a season picked from a dialog. onCreate
 * settles the group (argument first, else the activity's current group) and the season list in a
 * fragment-scoped PlanificationViewModel. initComponents builds the list and starts observing
 * mCurrentSeasonLive, so every season pick reruns loadData. loadData queries by group and season
 * when the season has an id, and by group alone otherwise. A tapped planning opens
 * PlanificationCardFragment, carrying the chosen season if there is one.
 */
package com.brirelor.fragments.crm.groupV2.childs

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment.instantiate
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.groupV2.PlanificationListAdapter
import com.brirelor.fragments.crm.groupV2.ManagerGroupV2Fragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroup
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.PlanificationViewModel
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanify

/**
 * The manager's planning tab of a group (the group comes in the arguments): the group's plannings,
 * narrowed to a season once one is picked; a planning opens its card.
 */
class PlaFragment : BaseFragment() {
    private lateinit var mShareViewModel: CRMMainViewModel
    private lateinit var mViewModel: PlanificationViewModel
    private lateinit var mPlanifyAdapter: PlanificationListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mShareViewModel = ViewModelProviders.of(activity!!).get(CRMMainViewModel::class.java)
        // Fragment scope gives each planning tab its own filter state, while the shared view model
        // stays activity-wide.
        mViewModel = ViewModelProviders.of(this).get(PlanificationViewModel::class.java)
        // The nullable cast turns a missing argument into null, so the elvis falls back to the
        // activity's current group.
        mViewModel.mGroup = arguments?.getSerializable(ManagerGroupV2Fragment.EXTRA_GROUP_V2) as DigitalGroup? ?: mShareViewModel.mCurrentGroupV2
        // Seasons are read once here, so the picker offers what the repository held when the
        // fragment was created.
        mViewModel.mSeasonList = mShareViewModel.mDigitalGroupSeasonRepository.getSeasons()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_pla_v2, container, false)

    override fun initComponents() {
        mPlanifyAdapter = PlanificationListAdapter(mShareViewModel) { planify ->
            val bundle = Bundle()
            bundle.putSerializable(PlanificationCardFragment.EXTRA_PLANIFY, planify)
            // With no season picked, the card receives only the planning.
            mViewModel.mCurrentSeasonLive.value?.let { bundle.putSerializable(PlanificationCardFragment.EXTRA_SEASON, it) }
            val fragment = instantiate(context, PlanificationCardFragment::class.java.name, bundle) as PlanificationCardFragment
            (activity as CRMMainActivity?)?.addFragmentBackStack(fragment, R.id.frame_main,
                    R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        }
        // The safe call skips setup if the layout has no such list.
        view!!.findViewById<RecyclerView>(R.id.mRvPlanify)?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = mPlanifyAdapter
        }
        // The observer fires on each pick, and on start only if a season was already set; the
        // direct call below fills the list when none has been picked yet.
        mViewModel.mCurrentSeasonLive.observe(this, android.arch.lifecycle.Observer { loadData() })
        loadData()
    }

    override fun addListener() {
        view!!.findViewById<View>(R.id.mRlSeason)?.setOnClickListener {
            // Null titles become blank rows so that each dialog position still matches its index
            // in mSeasonList.
            AlertDialog.Builder(context!!)
                    .setItems(mViewModel.mSeasonList.map { it.title ?: "" }.toTypedArray()) { _, which ->
                        mViewModel.mSeasonLivePos.value = which
                        // The season is set last; that set triggers the observer and so loadData.
                        // Example: tapping the second title gives which = 1, so mSeasonList[1]
                        // becomes the filter.
                        mViewModel.mCurrentSeasonLive.value = mViewModel.mSeasonList[which]
                    }
                    .show()
        }
    }

    override fun loadData() {
        // The !! throws if onCreate left mGroup null.
        val groupId = mViewModel.mGroup!!.id.toInt()
        val season = mViewModel.mCurrentSeasonLive.value
        // A picked season whose id is null falls back to the unfiltered group query.
        mViewModel.mPlanifyList = if (season?.id != null)
            mShareViewModel.mDigitalGroupPlanifyRepository.getByGroupAndSeasonBetweenDays(groupId, season.id!!)
        else mShareViewModel.mDigitalGroupPlanifyRepository.getByGroup(groupId)
        // The cast expects the repository to have returned a mutable list.
        mPlanifyAdapter.planifyList = mViewModel.mPlanifyList as MutableList<DigitalGroupPlanify>
    }
}
