/*
 * Shows a read-only detail card for one planning, given either as a group planning or a user
 * planning, with its season title, responses and members. onCreate gets the activity-shared CRM
 * view model and this card's own view model, copies the current group, reads the fragment
 * arguments and loads responses and members from the shared repositories. It builds only the
 * member adapter that matches the planning type. initComponents then fills the views from that
 * state, so it expects onCreate to have set exactly one of mPlanify or mPlanifyUser. The modify
 * button, shown only for group plannings, closes this card and opens the edit form with the same
 * planning.
 */
package com.brirelor.fragments.crm.groupV2.childs

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.groupV2.PlanificationResponseListAdapter
import com.brirelor.adapters.crm.groupV2.PlanifyMemberAdapter
import com.brirelor.adapters.crm.groupV2.PlanifyMemberUserAdapter
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanify
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyUser
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupSeason
import com.brirelor.dialogs.crm.groupV2.PlanificationResponseCardDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.utils.Configs
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.PlanificationCardViewModel
import com.brirelor.views.consignation.HeaderViewConsignation
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMember
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyResponse

class PlanificationCardFragment : BaseFragment() {

    private lateinit var mShareViewModel: CRMMainViewModel
    private lateinit var mViewModel: PlanificationCardViewModel

    /**
     * Built when the fragment is constructed, before onCreate runs; the click lambda reads context
     * and mShareViewModel only when a response is tapped, and by then both are set. Each tap opens
     * a dialog for that response, tied to the current group's id.
     */
    private val mPlanifyResponseAdapter: PlanificationResponseListAdapter =
            PlanificationResponseListAdapter(isModify = false, onClickItem = {
                element ->
                val dialog = PlanificationResponseCardDialog(context!!, element, mShareViewModel.mCurrentGroupV2.id)
                dialog.show()
            })

    /**
     * Only one of these two adapters is initialized in onCreate, depending on which planning type
     * arrived, so any later access must follow the same branch, as the adapter choice in
     * initComponents does.
     */
    private lateinit var mMembersAdapter: PlanifyMemberAdapter
    private lateinit var mMembersUserAdapter: PlanifyMemberUserAdapter

    companion object {
        /**
         * EXTRA_PLANIFY holds a DigitalGroupPlanify or a DigitalGroupPlanifyUser; EXTRA_SEASON
         * holds a DigitalGroupSeason or, as initComponents reads it, a plain String title.
         */
        const val EXTRA_PLANIFY : String = "planify"
        const val EXTRA_SEASON : String = "season"
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val activity = activity
        if(activity!=null) {
            (activity as CRMMainActivity).showNavBtnLeft()
        }

        // Scoped to the activity, so this is the same instance other CRM screens use; it supplies
        // the current group, the repositories and the translations.
        mShareViewModel = ViewModelProviders.of(activity!!).get(CRMMainViewModel::class.java)
        // Scoped to this fragment, it holds the planning, season and loaded lists for
        // initComponents.
        mViewModel = ViewModelProviders.of(this).get(PlanificationCardViewModel::class.java)

        mViewModel.mGroup = mShareViewModel.mCurrentGroupV2

        val v = arguments?.getSerializable(EXTRA_SEASON)
        // A season argument of any other type leaves mSeason null, and initComponents then reads
        // the argument as a String.
        if(v!=null && v is DigitalGroupSeason) {
            mViewModel.mSeason = v
        }

        val vp = arguments?.getSerializable(EXTRA_PLANIFY)
        if(vp!=null) {
            // The group type is checked first; a value of neither type leaves both fields null.
            if(vp is DigitalGroupPlanify) {
                mViewModel.mPlanify = vp
            }
            else if(vp is DigitalGroupPlanifyUser) {
                mViewModel.mPlanifyUser = vp
            }
        }

        if(mViewModel.mPlanify!=null) {
            // Both planning types load their responses by id from the same repository, while their
            // members come from separate repositories.
            mViewModel.mPlanifyResponses = mShareViewModel.mDigitalGroupPlanifyResponseRepository.getResponses(mViewModel.mPlanify!!.id!!)
            mViewModel.mPlanifyMembers = mShareViewModel.mDigitalGroupPlanifyMemberRepository.getByPlanify(mViewModel.mPlanify!!.id!!)

            mMembersAdapter = PlanifyMemberAdapter(mShareViewModel, false, 2)
            // The cast needs the repository result to really be a MutableList at runtime;
            // otherwise a ClassCastException is thrown here.
            mMembersAdapter.planifyMembers = mViewModel.mPlanifyMembers as MutableList<DigitalGroupPlanifyMember>
        }
        else if(mViewModel.mPlanifyUser!=null) {
            mViewModel.mPlanifyResponses = mShareViewModel.mDigitalGroupPlanifyResponseRepository.getResponses(mViewModel.mPlanifyUser!!.id!!)
            mViewModel.mPlanifyMembersUser = mShareViewModel.mDigitalGroupPlanifyMemberUserRepository.getByPlanify(mViewModel.mPlanifyUser!!.id!!)

            mMembersUserAdapter = PlanifyMemberUserAdapter(mShareViewModel, false, 2)
            mMembersUserAdapter.setPlanifyMembers(mViewModel.mPlanifyMembersUser)
        }
    }

    @Override
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_planification_card, container, false)
    }

    override fun initComponents() {
        if(mViewModel.mPlanify!=null) {
            view!!.findViewById<TextView>(R.id.mTvTitle)?.text = mViewModel.mPlanify?.title

            // Both dates go through Configs.getDateTime and DATE_FORMATTER8 and are joined as
            // "begin - end"; a null date makes the !! throw.
            val sBegin = Configs.DATE_FORMATTER8.format(Configs.getDateTime(mViewModel.mPlanify?.beginDate!!))
            val sEnd = Configs.DATE_FORMATTER8.format(Configs.getDateTime(mViewModel.mPlanify?.endDate!!))

            view!!.findViewById<TextView>(R.id.mTvDate)?.text = "$sBegin - $sEnd"
        }
        else {
            // This branch runs whenever mPlanify is null, so it assumes a user planning was
            // loaded.
            view!!.findViewById<TextView>(R.id.mTvTitle)?.text = mViewModel.mPlanifyUser?.title

            val sBegin = Configs.DATE_FORMATTER8.format(Configs.getDateTime(mViewModel.mPlanifyUser?.beginDate!!))
            val sEnd = Configs.DATE_FORMATTER8.format(Configs.getDateTime(mViewModel.mPlanifyUser?.endDate!!))

            view!!.findViewById<TextView>(R.id.mTvDate)?.text = "$sBegin - $sEnd"
        }

        if(mViewModel.mSeason!=null) {
            view!!.findViewById<TextView>(R.id.mTvSeasonTitle)?.text = mViewModel.mSeason?.title
        }
        else {
            // Without a season entity, the season argument carries the title itself
            val seasonTitle = arguments?.getSerializable(EXTRA_SEASON) as String
            view!!.findViewById<TextView>(R.id.mTvSeasonTitle)?.text = seasonTitle
        }

        // The button is hidden for user plannings, so its click handler only runs when mPlanify
        // holds a group planning.
        view!!.findViewById<Button>(R.id.mBtnModify)?.visibility = if(mViewModel.mPlanifyUser!=null) View.GONE else View.VISIBLE
        view!!.findViewById<Button>(R.id.mBtnModify)?.text = mShareViewModel.mTransdataHelper.getTranslation("modify", "modify").value

        view!!.findViewById<HeaderViewConsignation>(R.id.mHeaderPlanifyDetail)?.setText(mShareViewModel.mTransdataHelper.getTranslation("crm_planif_detail", "crm_planif_detail").value)
        view!!.findViewById<HeaderViewConsignation>(R.id.mHeaderPlanifyMember)?.setText(mShareViewModel.mTransdataHelper.getTranslation("crm_planif_member", "crm_planif_member").value)

        // Each header passes its own RecyclerView to toggleShow, so tapping a header expands or
        // collapses only its list.
        view!!.findViewById<HeaderViewConsignation>(R.id.mHeaderPlanifyDetail)?.setOnClickListener {
            view!!.findViewById<HeaderViewConsignation>(R.id.mHeaderPlanifyDetail)?.toggleShow(view!!.findViewById(R.id.mRvResponse))
        }

        view!!.findViewById<HeaderViewConsignation>(R.id.mHeaderPlanifyMember)?.setOnClickListener {
            view!!.findViewById<HeaderViewConsignation>(R.id.mHeaderPlanifyMember)?.toggleShow(view!!.findViewById(R.id.mRvMembers))
        }

        view!!.findViewById<Button>(R.id.mBtnModify)?.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_PLANIFY, mViewModel.mPlanify)

            // Close this card and open the edit form in its place
            activity?.let { activity ->
                (activity as CRMMainActivity).onBackPressed()

                activity.addFragment(
                        Fragment.instantiate(activity, PlanificationFormFragment::class.java.name, bundle),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out)
            }
        }

        // The adapter is attached first and given its list afterwards; the list is cast to
        // MutableList, as the member list is in onCreate.
        view!!.findViewById<RecyclerView>(R.id.mRvResponse)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.mRvResponse)?.adapter = mPlanifyResponseAdapter
        mPlanifyResponseAdapter.planifyList = mViewModel.mPlanifyResponses as MutableList<DigitalGroupPlanifyResponse>

        view!!.findViewById<RecyclerView>(R.id.mRvMembers)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Picks the adapter from the same test as onCreate, since only that adapter was
        // initialized.
        view!!.findViewById<RecyclerView>(R.id.mRvMembers)?.adapter = if(mViewModel.mPlanify!=null) mMembersAdapter else mMembersUserAdapter
    }

    /**
     * Left empty because every listener is attached in initComponents.
     */
    override fun addListener() {
    }


}
