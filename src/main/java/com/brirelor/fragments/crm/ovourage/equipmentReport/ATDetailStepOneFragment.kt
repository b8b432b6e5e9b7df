/*
 * Shows three tag-search pages in a tabbed ViewPager: scan, MC and AR. All three report through
 * one callback given to ViewPagerTagSearchAdapter. A non-empty instance code from any page opens
 * NewEquipmentFragment with the form, work and AT title received in the arguments; an empty code
 * does nothing. newInstance is the expected constructor, because initComponents casts the form and
 * work arguments with !!.
 */
package com.brirelor.fragments.crm.ovourage.equipmentReport

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.fragments.crm.ovourage.equipmentReport.viewpager.ArTagSearchFragment
import com.brirelor.fragments.crm.ovourage.equipmentReport.viewpager.McTagSearchFragment
import com.brirelor.fragments.crm.ovourage.equipmentReport.viewpager.ScanTagSearchFragment
import com.brirelor.fragments.crm.ovourage.equipmentReport.viewpager.ViewPagerTagSearchAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.crm.Ovourage

/**
 * First step of an equipment report of an AT: the equipment's tag is scanned or typed (scan, MC or
 * AR key); the equipment of that tag is then chosen in the next step.
 */
class ATDetailStepOneFragment : BaseFragment() {

    companion object {
        fun newInstance(form: Form, ovourage: Ovourage, atTitle: String): ATDetailStepOneFragment {
            val fragment = ATDetailStepOneFragment()
            val args = Bundle()
            args.putSerializable("EXTRA_FORM", form)
            args.putSerializable("EXTRA_OVOURAGE", ovourage)
            args.putString("EXTRA_AT_TITLE", atTitle)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_tab_pager, container, false)

    override fun initComponents() {
        val form = arguments!!.getSerializable("EXTRA_FORM") as Form
        val ovourage = arguments!!.getSerializable("EXTRA_OVOURAGE") as Ovourage
        // A missing title becomes empty, so both the nav bar and the next step get a non-null
        // string.
        val atTitle = arguments!!.getString("EXTRA_AT_TITLE") ?: ""
        (activity as CRMMainActivity).setNavTitle(atTitle)
        // List order sets the tab order: scan first, then MC, then AR.
        val pages = listOf(ScanTagSearchFragment.newInstance(), McTagSearchFragment.newInstance(), ArTagSearchFragment.newInstance())
        val pager = view!!.findViewById<ViewPager>(R.id.mViewPager)
        // Called by whichever page produced a code; the same form, work and title are passed on
        // unchanged.
        pager.adapter = ViewPagerTagSearchAdapter(pages, childFragmentManager) { instanceCode ->
            if (instanceCode.isNotEmpty()) {
                (activity as CRMMainActivity?)?.addFragment(NewEquipmentFragment.newInstance(form, ovourage, atTitle, instanceCode), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
            }
        }
        // Tabs are built from the pager's adapter, one per page.
        view!!.findViewById<TabLayout>(R.id.mTabLayout).setupWithViewPager(pager)
    }

    override fun addListener() {}
}
