/*
 * Hosts a three-page stock screen whose pager and tab strip are driven by the activity-scoped
 * EmatViewModel. onViewCreated has the view model build its page list, wraps that list in a
 * PagerSectionsAdapter and binds the tab strip to the pager. It then gives each tab an icon-only
 * custom view and blocks touches on the tabs, so tapping a tab does nothing until enableTabs(true)
 * is called. A tab listener swaps each tab's icon between the red and black arrays, retitles the
 * screen from tabsName and changes the window's soft-input mode. Tab positions index tabsRed,
 * tabsBlack and tabsName directly, so all three must stay in step with the page count.
 */
package com.brirelor.fragments.emat.stock.container

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.adapters.emat.PagerSectionsAdapter
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.viewmodels.emat.EmatViewModel
import com.brirelor.views.CantTouchViewPager

class StockFragment : BaseHowToFragment() {
    override fun getLayoutId(): Int? {
        return R.layout.fragment_stock
    }

    /**
     * Icons for unselected tabs, indexed by tab position; tabsRed holds the selected variant at
     * the same index.
     */
    private val tabsBlack: Array<Int> = arrayOf(R.drawable.ic_download_black, R.drawable.ic_message_svg, R.drawable.ic_list_black)
    private val tabsRed: Array<Int> = arrayOf(R.drawable.ic_download_red, R.drawable.ic_message_svg_red, R.drawable.ic_list_red)

    private lateinit var mViewModel: EmatViewModel
    private lateinit var mStockPagerAdapter: PagerSectionsAdapter
    private lateinit var tabsName: Array<String>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment shares one view model instance with the other
        // fragments of the same activity.
        mViewModel = ViewModelProviders.of(activity!!).get(EmatViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built here rather than as a field initializer because two titles come from the view
        // model's translations; entry i is the title shown when tab i is selected.
        tabsName = arrayOf("search",
                mViewModel.mTransdataHelper.getTranslation("emat_comments", "emat_comments").value,
                mViewModel.mTransdataHelper.getTranslation("emat_article", "emat_article").value)


        view.findViewById<TextView>(R.id.mTvStockTitle)?.text = mViewModel.mTransdataHelper.getTranslation("emat_stock_search", "stock search").value


        mViewModel.makePagerStock()
        mStockPagerAdapter = PagerSectionsAdapter(null, mViewModel.mFragmentsStock, childFragmentManager)
        view.findViewById<CantTouchViewPager>(R.id.mViewPagerStock)?.adapter = mStockPagerAdapter
        // A limit equal to the page count keeps every page alive once it is created, so switching
        // tabs does not rebuild them.
        view.findViewById<CantTouchViewPager>(R.id.mViewPagerStock)?.setOffscreenPageLimit(mViewModel.mFragmentsStock.size)
        view.findViewById<TabLayout>(R.id.mTabStock)?.setupWithViewPager(view.findViewById(R.id.mViewPagerStock))

        // Must run after setupWithViewPager, because getTabAt only finds tabs once the layout has
        // been filled from the adapter; the listener below also relies on the custom views set
        // here, since it force-casts tab.customView.
        setIconForTabs()
        view.findViewById<TabLayout>(R.id.mTabStock)?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabReselected(tab: TabLayout.Tab?) {
                val position = tab!!.position
                val icon = tabsRed[position]
                (tab.customView!! as TextView).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
                // On the third tab the keyboard stays hidden and the window is not resized;
                // leaving any tab restores resize mode in onTabUnselected.
                if (position == 2) { activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val position = tab!!.position
                val icon = tabsBlack[position]
                (tab.customView!! as TextView).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
                activity?.window?.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab!!.position

                view.findViewById<TextView>(R.id.mTvStockTitle)?.text = tabsName[position]

                val icon = tabsRed[position]
                (tab.customView!! as TextView).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
                if (position == 2) { activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) }
            }
        })
    }

    private fun setIconForTabs() {
        for (i in 0..2) {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.view_tab_icon_only, null) as TextView
            with(view) {
                // Tab 0 starts red because it is the selected page on first display, while the
                // others start black.
                setCompoundDrawablesWithIntrinsicBounds(0, if (i == 0) tabsRed[i] else tabsBlack[i], 0, 0)
            }
            this@StockFragment.view!!.findViewById<TabLayout>(R.id.mTabStock)?.getTabAt(i)?.customView = view
        }
        // block touches on the tabs
        enableTabs(false)
    }

    fun enableTabs(isEnable: Boolean) {
        // Child 0 of the TabLayout is taken to be the strip holding one view per tab, and the cast
        // throws if it is not a LinearLayout.
        val tabStrip = view!!.findViewById<TabLayout>(R.id.mTabStock)?.getChildAt(0) as LinearLayout
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Returning true consumes the touch so the tab never gets the click; returning
                    // false lets normal handling go on.
                    return !isEnable
                }
            })
        }
    }

}
