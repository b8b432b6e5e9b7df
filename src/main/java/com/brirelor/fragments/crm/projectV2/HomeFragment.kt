/*
 * Shows three child screens as tabs in a view pager, using a fragment list held in HomeViewModel.
 * initComponents fills that list once, then builds or refreshes a pager adapter over it. It
 * attaches the adapter to the pager and tab strip and, after a delay, returns to the first tab.
 * The adapter's callback asks the child at a given position to load its data. onResume updates the
 * host activity's navigation bar.
 */
package com.brirelor.fragments.crm.projectV2

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.base.BaseFragmentBinding
import com.brirelor.base.BasePagerAdapter
import com.brirelor.databinding.FragmentProjectHomeLayoutBinding
import com.brirelor.fragments.crm.projectV2.child.AllActionFragment
import com.brirelor.fragments.crm.projectV2.child.GanntChartFragment
import com.brirelor.fragments.crm.projectV2.child.TimeLineFragment
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.projectv2.HomeViewModel
import com.brirelor.views.InterceptViewPager

import java.util.ArrayList

class HomeFragment :
    BaseFragmentBinding<FragmentProjectHomeLayoutBinding, HomeViewModel>(HomeViewModel::class.java) {
    private var mAdapterPager: BasePagerAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_project_home_layout
    }

    override fun initComponents() {
        // The list is filled only when it exists and is empty, so repeated calls do not add the
        // three children again. Insertion order fixes the tab order: AllActionFragment at 0,
        // GanntChartFragment at 1 and TimeLineFragment at 2.
        if (mViewModel?.mFragments?.isEmpty() == true)
            mViewModel?.let { t ->
                t.mFragments?.let { mFragmentsList ->
                    mFragmentsList.add(
                        Fragment.instantiate(
                            context,
                            AllActionFragment::class.java.name
                        ) as BaseFragmentBinding<*, *>
                    )

                    mFragmentsList.add(
                        Fragment.instantiate(
                            context,
                            GanntChartFragment::class.java.name
                        ) as BaseFragmentBinding<*, *>
                    )

                    mFragmentsList.add(
                        Fragment.instantiate(
                            context,
                            TimeLineFragment::class.java.name
                        ) as BaseFragmentBinding<*, *>
                    )
                }
            }


        // The adapter is a field, so later calls keep it and hand it the current list;
        // notifyDataSetChanged then makes the pager rebuild its pages from that list.
        if (mAdapterPager == null) {
            mAdapterPager = BasePagerAdapter(
                context,
                mViewModel?.mFragments ?: ArrayList(),
                childFragmentManager
            ) { position: Int, title: CharSequence? ->
                mViewModel?.mFragments?.let {
                    // getOrNull returns null for a position outside the list, so an out-of-range
                    // position loads nothing instead of throwing.
                    it.getOrNull(position)?.loadData()
                }
            }
        } else {
            mAdapterPager?.let {
                it.fragments = mViewModel?.mFragments ?: ArrayList()
                it.notifyDataSetChanged()
            }
        }
        // view!! throws if this runs while the fragment has no view, so initComponents must be
        // called between view creation and destruction.
        view!!.findViewById<InterceptViewPager>(R.id.mViewPager)?.adapter = mAdapterPager
        // With three children the limit is 3, so every tab stays created once shown; a null list
        // gives 0.
        view!!.findViewById<InterceptViewPager>(R.id.mViewPager)?.offscreenPageLimit =
            mViewModel?.mFragments?.size ?: 0
        view!!.findViewById<InterceptViewPager>(R.id.mViewPager)
            ?.addOnPageChangeListener(mAdapterPager!!)
        view!!.findViewById<TabLayout>(R.id.mTabSection)?.setupWithViewPager(
            view!!.findViewById<InterceptViewPager>(
                R.id.mViewPager
            )
        )

        // Jump back to the first tab once the pager has settled
        view!!.findViewById<InterceptViewPager>(R.id.mViewPager)?.postDelayed({
            // view? is used here because the fragment's view may be gone when the 500 ms delay
            // ends; false switches tabs without the scroll animation.
            view?.findViewById<InterceptViewPager>(R.id.mViewPager)?.setCurrentItem(0, false)
        }, 500)

    }

    override fun addListener() {

    }

    override fun onResume() {
        super.onResume()
        // The cast throws ClassCastException if the host activity is not a CRMMainActivity.
        activity?.let {
            (it as CRMMainActivity).let { mCrmMainActivity ->
                mCrmMainActivity.setNavTitle(
                    TranslationsDataHelper.getInstance(it)
                        .getTranslation("my_projet", "Mes project").value
                )
                mCrmMainActivity.showNavBtnLeft()
            }
        }
    }

}
