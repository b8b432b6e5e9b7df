/*
 * Hosts a view pager with icon-only tabs for the give-article flow, using page fragments built by
 * an activity-scoped view model. onViewCreated builds the pages, attaches the adapter, links the
 * tabs, then puts custom tab views in place. The selected tab's icon turns red, the others turn
 * black, and the title follows the selected tab. Tab touches start disabled, and enableTabs can
 * turn them back on.
 */
package com.brirelor.fragments.emat.giveArticle.container

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.brirelor.R
import com.brirelor.adapters.emat.PagerSectionsAdapter
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.viewmodels.emat.EmatViewModel
import com.brirelor.views.CantTouchViewPager

class GiveArticleFragment : BaseHowToFragment() {

    private lateinit var mGivePagerAdapter: PagerSectionsAdapter
    private lateinit var mViewModel: EmatViewModel

    /**
     * Icon arrays are indexed by tab position, so both must hold one entry per tab; a position
     * past their end throws.
     */
    private val tabsBlack = arrayOf(R.drawable.ic_download_black, R.drawable.ic_list_black)
    private val tabsRed = arrayOf(R.drawable.ic_download_red, R.drawable.ic_list_red)
    /**
     * Filled in onViewCreated, because the second title comes from the view model's translation
     * helper.
     */
    private lateinit var tabsName: Array<String>

    override fun getLayoutId(): Int? {
        return R.layout.fragment_give_article
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so the same EmatViewModel instance is shared with any other
        // fragment that asks the same activity.
        mViewModel = ViewModelProviders.of(activity!!).get(EmatViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabsName = arrayOf("search", mViewModel.mTransdataHelper.getTranslation("emat_details", "emat_details").value)
        requireView().findViewById<TextView>(R.id.mTvGiveTitle)?.text = mViewModel.mTransdataHelper.getTranslation("emat_give_search", "").value

        // Must run before mFragmentsGiveArticle is read on the next lines, since it prepares the
        // page list the adapter shows.
        mViewModel.makePagerGiveArticle()
        mGivePagerAdapter = PagerSectionsAdapter(null, mViewModel.mFragmentsGiveArticle, childFragmentManager)
        requireView().findViewById<CantTouchViewPager>(R.id.mViewPagerGiveArticle)?.adapter = mGivePagerAdapter
        // A limit equal to the page count keeps every page alive off screen instead of recreating
        // them.
        requireView().findViewById<CantTouchViewPager>(R.id.mViewPagerGiveArticle)?.offscreenPageLimit = mViewModel.mFragmentsGiveArticle.size
        // This creates the tabs from the adapter, so it must come before setIconForTabs, whose
        // getTabAt calls would otherwise find no tabs.
        requireView().findViewById<TabLayout>(R.id.mTabGiveArticle)?.setupWithViewPager(requireView().findViewById(R.id.mViewPagerGiveArticle))


        setIconForTabs()
        requireView().findViewById<TabLayout>(R.id.mTabGiveArticle)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
                val pos = p0!!.position
                val resId = tabsRed.get(pos)!!
                (p0.customView!! as TextView).setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
                val pos = p0!!.position
                val resId = tabsBlack.get(pos)!!
                (p0.customView!! as TextView).setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                val pos = p0!!.position
                // Selecting tab 0 shows "search" as the title; tab 1 shows the translated details
                // text.
                requireView().findViewById<TextView>(R.id.mTvGiveTitle)?.text = tabsName[pos]
                val resId = tabsRed.get(pos)!!
                (p0.customView!! as TextView).setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
            }
        })
    }

    private fun setIconForTabs() {

        for (i in 0 until tabsBlack.size) {
            val inflater = LayoutInflater.from(context)
            val viewTab = inflater.inflate(R.layout.view_tab_icon_only, null) as TextView
            // Tab 0 starts red because it is the page shown first; every other tab starts black.
            val tabIcon = if (i == 0) tabsRed.get(i)!! else tabsBlack.get(i)!!
            viewTab.setCompoundDrawablesWithIntrinsicBounds(0, tabIcon, 0, 0)
            val tab = requireView().findViewById<TabLayout>(R.id.mTabGiveArticle)?.getTabAt(i)
            tab?.customView = viewTab
        }
        // Touches start blocked, so tabs cannot be tapped until enableTabs(true) is called.
        enableTabs(false)
    }

    /**
     * Reads the first child of the TabLayout as the strip holding one view per tab. Each call
     * replaces every tab's touch listener; returning true when disabled consumes the touch, so the
     * tab never sees it.
     */
    fun enableTabs(isEnable: Boolean) {
        val tabLayout = view!!.findViewById<TabLayout>(R.id.mTabGiveArticle)
        val tabStrip = tabLayout?.getChildAt(0) as LinearLayout
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    return !isEnable
                }
            })
        }
    }
}
