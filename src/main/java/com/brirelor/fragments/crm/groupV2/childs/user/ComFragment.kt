/*
 * Hosts two pages, a calendar tab and a contest tab, in a pager linked to a tab strip. onCreate
 * fills the fragment-scoped ComViewModel's list with fresh child fragments and hands that list to
 * the pager adapter. initComponents then attaches the adapter to the pager in the inflated view,
 * so it needs both onCreate and onCreateView to have run. Tab titles come from the translation
 * helper of the view model shared with the activity.
 */
package com.brirelor.fragments.crm.groupV2.childs.user

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.fragments.crm.groupV2.childs.user.com.CalendarTabFragment
import com.brirelor.fragments.crm.groupV2.childs.user.com.MyContestFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.ComViewModel
import com.brirelor.views.CantTouchViewPager

class ComFragment : BaseFragment() {

    /**
     * Scoped to this fragment and holds the page fragments shown by the pager.
     */
    private lateinit var mViewModel: ComViewModel
    /**
     * Shared with the activity and read by the adapter for tab titles.
     */
    private lateinit var mShareViewModel: CRMMainViewModel

    private lateinit var mAdapter: ComPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mShareViewModel = activity?.run{
            ViewModelProviders.of(this).get(CRMMainViewModel::class.java)
        }!!
        mViewModel = ViewModelProviders.of(this).get(ComViewModel::class.java)

        // Clearing first keeps the list at exactly two pages even when the view model outlives a
        // recreation and onCreate runs again.
        mViewModel.comFragments.clear()
        mViewModel.comFragments.add(Fragment.instantiate(context, CalendarTabFragment::class.java.name) as BaseFragment)
        mViewModel.comFragments.add(Fragment.instantiate(context, MyContestFragment::class.java.name) as BaseFragment)

        mAdapter = ComPagerAdapter(childFragmentManager)
        // The adapter gets the view model's list itself, not a copy, so later changes to
        // comFragments change the pages.
        mAdapter.fragments = mViewModel.comFragments
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_com_layout, container, false)
    }

    /**
     * Inner, so getPageTitle can reach mShareViewModel of the enclosing fragment.
     */
    inner class ComPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        var fragments = mutableListOf<BaseFragment>()
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence? {
            // Titles map by position: 0 uses the dg_tab_calendar key, 1 uses dg_tab_all_event, any
            // other position gets an empty string.
            return if(position == 0) mShareViewModel.mTransdataHelper.getTranslation("dg_tab_calendar","dg_tab_calendar").value
            else if (position == 1) mShareViewModel.mTransdataHelper.getTranslation("dg_tab_all_event","dg_tab_all_event").value
            else ""
        }
    }

    override fun initComponents() {
        view?.findViewById<CantTouchViewPager>(R.id.mViewPagerCom)?.adapter = mAdapter
        // A limit equal to the page count, here 2, keeps both pages alive while switching tabs.
        view?.findViewById<CantTouchViewPager>(R.id.mViewPagerCom)?.offscreenPageLimit = mAdapter.count
        view?.findViewById<CantTouchViewPager>(R.id.mViewPagerCom)?.currentItem = 0
        // setupWithViewPager builds one tab per page and takes its label from getPageTitle.
        view?.findViewById<TabLayout>(R.id.mTabCom)?.setupWithViewPager(view?.findViewById(R.id.mViewPagerCom))

    }

    override fun addListener() {}


}
