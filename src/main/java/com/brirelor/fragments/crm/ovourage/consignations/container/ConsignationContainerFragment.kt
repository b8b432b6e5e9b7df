/*
 * Hosts two child pages built from the same work taken from the arguments, the forms page then the
 * equipment page, in a tabbed ViewPager. getInstance is the expected way to create it, because
 * initComponents reads EXTRA_OVOURAGE with !! and a cast. The pager adapter is given
 * childFragmentManager, so the pages are nested in this fragment and go away with it.
 */
package com.brirelor.fragments.crm.ovourage.consignations.container

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.fragments.crm.ovourage.consignations.adapter.ConsignataionPagerApdater
import com.brirelor.fragments.crm.ovourage.consignations.child.EquipmentsConsignationFragment
import com.brirelor.fragments.crm.ovourage.consignations.child.FormsConsignationFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.Ovourage

/**
 * The consignation page of a work (ouvrage): its consignation forms and its equipment, in two tabs.
 */
class ConsignationContainerFragment : BaseFragment() {
    /**
     * Set in initComponents; it holds the two pages for the pager.
     */
    private lateinit var mAdapter: ConsignataionPagerApdater

    companion object {
        const val EXTRA_OVOURAGE = "extra_ovourage"

        fun getInstance(ovourage: Ovourage): ConsignationContainerFragment {
            val fragment = ConsignationContainerFragment()
            val args = Bundle()
            args.putSerializable(EXTRA_OVOURAGE, ovourage)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_tab_pager, container, false)

    override fun initComponents() {
        val ovourage = arguments!!.getSerializable(EXTRA_OVOURAGE) as Ovourage
        mAdapter = ConsignataionPagerApdater(childFragmentManager)
        // List order fixes the tab order: forms first, then equipment.
        mAdapter.setFragments(listOf(FormsConsignationFragment.getInstance(ovourage), EquipmentsConsignationFragment.getInstance(ovourage)))
        val pager = view!!.findViewById<ViewPager>(R.id.mViewPager)
        pager.adapter = mAdapter
        // setupWithViewPager builds one tab per page, titled from the adapter's page titles.
        view!!.findViewById<TabLayout>(R.id.mTabLayout).setupWithViewPager(pager)
    }

    /**
     * Nothing to wire: the tabs and pages handle their own input.
     */
    override fun addListener() {}
}
