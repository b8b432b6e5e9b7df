/*
 * Hosts a two-page report step: a tab strip over a pager holding a PieceFragment and a
 * ReportFragment, with the page list kept in StepPCViewModel. ReportFormViewModel is taken from
 * the parent fragment so its state is shared. Its isPiecesControlled and isFormsConfigured values
 * put a red dot on the first and second tab titles. initTab reads view!!, so it only works once
 * onCreateView has returned a view. savePC hands saving to the attached PieceFragment.
 */
package com.brirelor.fragments.crm.atelier.report_control.childs

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.adapters.crm.atelier.ReportPagerAdapter
import com.brirelor.databinding.FragmentStepPcReportBinding
import com.brirelor.fragments.crm.atelier.report_control.childs.pc_childs.PieceFragment
import com.brirelor.fragments.crm.atelier.report_control.childs.pc_childs.ReportFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.viewmodels.crm.atelier.ReportFormViewModel
import com.brirelor.viewmodels.crm.atelier.StepPCViewModel
import com.brirelor.views.CantTouchViewPager

class StepPCFragment : BaseFragment() {

    private lateinit var mStepPCModel: StepPCViewModel
    private lateinit var mAdapter: ReportPagerAdapter

    private lateinit var mViewModel: ReportFormViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The form model is scoped to the parent fragment, so any fragment under the same parent
        // gets the same ReportFormViewModel; parentFragment!! throws if this fragment is not
        // nested.
        parentFragment!!.apply {
            mViewModel = ViewModelProviders.of(this).get(ReportFormViewModel::class.java)
        }

        // Scoped to this fragment, so mFragments outlives configuration changes while the fragment
        // itself is recreated.
        mStepPCModel = ViewModelProviders.of(this).get(StepPCViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding =
            DataBindingUtil.bind<FragmentStepPcReportBinding>(
                inflater.inflate(
                    R.layout.fragment_step_pc_report,
                    container,
                    false
                )
            )
        // Setting the lifecycle owner lets LiveData bound through stepPC in the layout refresh the
        // views automatically.
        binding?.lifecycleOwner = this
        binding?.stepPC = mStepPCModel

        return binding?.root
    }

    override fun initComponents() {
        initTab()
    }

    override fun addListener() {
        // Each tab's title TextView gets a red dot while its step is explicitly not done
        mViewModel.isPiecesControlled.observe(this, Observer { b ->
            val child = (view!!.findViewById<TabLayout>(R.id.mTabSection)?.getChildAt(0) as LinearLayout).getChildAt(0)
            val tabTitle = ((child as LinearLayout).getChildAt(1) as TextView)
            // Only an explicit false shows the dot at the end of the title; true or null passes 0,
            // which clears the drawable.
            tabTitle.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (b == false) R.drawable.shap_circle_red else 0,
                0
            )
        })

        mViewModel.isFormsConfigured.observe(this, Observer { b ->
            val child = (view!!.findViewById<TabLayout>(R.id.mTabSection)?.getChildAt(0) as LinearLayout).getChildAt(1)
            val tabTitle = ((child as LinearLayout).getChildAt(1) as TextView)
            tabTitle.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (b == false) R.drawable.shap_circle_red else 0,
                0
            )
        })
    }

    private fun initTab() {
        // Pages are created only once; after recreation the view model already holds them, so no
        // duplicates are added.
        if (mStepPCModel.mFragments.isEmpty()) {


            mStepPCModel.mFragments.add(
                Fragment.instantiate(
                    context,
                    PieceFragment::class.java.name
                ) as BaseFragment
            )
            mStepPCModel.mFragments.add(
                Fragment.instantiate(
                    context,
                    ReportFragment::class.java.name
                ) as BaseFragment
            )
        }

        // The empty callback ignores the position and title the adapter reports.
        mAdapter =
            ReportPagerAdapter(
                context,
                mStepPCModel.mFragments,
                childFragmentManager
            ) { position, title -> }

        view!!.findViewById<CantTouchViewPager>(R.id.mViewPagerReport)?.adapter = mAdapter
        // With the limit equal to the page count, 2 here, both pages stay alive while the user
        // switches tabs.
        view!!.findViewById<CantTouchViewPager>(R.id.mViewPagerReport)?.offscreenPageLimit =
            mStepPCModel.mFragments.size
        view!!.findViewById<CantTouchViewPager>(R.id.mViewPagerReport)
            ?.addOnPageChangeListener(
                mAdapter
            )
        // Builds the tabs from the adapter; the tab views that addListener looks up by index only
        // exist after this call.
        view!!.findViewById<TabLayout>(R.id.mTabSection)?.setupWithViewPager(
            view!!.findViewById<CantTouchViewPager>(
                R.id.mViewPagerReport
            )
        )

        // Opens on the pieces page without a scroll animation.
        view!!.findViewById<CantTouchViewPager>(R.id.mViewPagerReport)
            ?.setCurrentItem(0, false)
    }

    fun savePC() {
        // Uses the PieceFragment currently attached to the child fragment manager; the save is
        // skipped when no page has been attached yet.
        childFragmentManager.fragments.firstOrNull { it is PieceFragment }?.let {
            (it as PieceFragment).savePieces()
        }
    }
}
