/*
 * Hosts the receive-order screen: a view pager of fragments supplied by the shared EmatViewModel,
 * bound to a tab layout whose tabs show icon-only custom views. onCreate fetches the view model.
 * onViewCreated builds the translated tab titles, has the view model prepare its fragment list,
 * wires the pager to the tabs, then adds icons and a listener that swaps red and black icons and
 * updates the title. Tabs start locked against touch until enableTabs(true) is called. Tab
 * positions index tabsRed, tabsBlack and tabsName directly, and each holds four entries.
 */
package com.brirelor.fragments.emat.receiveOrder.container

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
import kotlinx.android.synthetic.main.fragment_receive_order.*

class ReceiveOrderFragment : BaseHowToFragment() {

    override fun getLayoutId(): Int? = R.layout.fragment_receive_order
    // Scoped to the activity, so any fragment requesting it from the same activity gets this same
    // instance.
    private lateinit var mViewModel: EmatViewModel
    private lateinit var mReceiveOrderPagerAdapter: PagerSectionsAdapter
    // Selected-state icons by tab position; tabsBlack holds the unselected icon for the same
    // position.
    private val tabsRed = arrayOf(
            R.drawable.ic_download_red,
            R.drawable.ic_message_svg_red,
            R.drawable.ic_line_to_receive_red,
            R.drawable.ic_line_received_red
    )
    private val tabsBlack = arrayOf(
            R.drawable.ic_download_black,
            R.drawable.ic_message_svg,
            R.drawable.ic_line_to_receive,
            R.drawable.ic_line_received
    )
    // Title per tab position, filled in onViewCreated because three entries come from the view
    // model's translations.
    private lateinit var tabsName: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws if the fragment is not attached to an activity.
        mViewModel = ViewModelProviders.of(activity!!).get(EmatViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabsName = 
                arrayOf(
                        "Enregistrement",
                        mViewModel.mTransdataHelper.getTranslation("emat_comments", "emat_comments").value,
                        mViewModel.mTransdataHelper.getTranslation("emat_line_recp", "emat_line_recp").value,
                        mViewModel.mTransdataHelper.getTranslation("emat_class_emat_recp", "emat_class_emat_recp").value
                )


        mTvReceiveOrderTitle?.let {
            it.text =
                    mViewModel.mTransdataHelper.getTranslation("emat_order_search", "order")
                            .value
        }


        // Called before mFragmentsReceiveOrder is handed to the adapter below.
        mViewModel.makePagerReceiveOrder()
        mReceiveOrderPagerAdapter = PagerSectionsAdapter(
                context = null,
                fragments = mViewModel.mFragmentsReceiveOrder,
                fm = childFragmentManager
        )
        mViewPagerReceiveOrder?.let { it.adapter = mReceiveOrderPagerAdapter }
        // The limit equals the page count, so with four pages every page stays loaded while
        // switching tabs.
        mViewPagerReceiveOrder?.let { it.offscreenPageLimit = mViewModel.mFragmentsReceiveOrder.size }
        mTabReceiveOrder?.let {
            // setupWithViewPager rebuilds the tabs from the adapter, so custom icon views must be
            // set afterwards, as setIconForTabs does next.
            it.setupWithViewPager(mViewPagerReceiveOrder)
        }
        setIconForTabs()
        mTabReceiveOrder?.let {
            it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(p0: TabLayout.Tab?) {
                    val tabsRedIcon = tabsRed[p0!!.position]
                    (p0.customView!! as TextView).setCompoundDrawablesWithIntrinsicBounds(0, tabsRedIcon, 0, 0)

                }

                override fun onTabUnselected(p0: TabLayout.Tab?) {
                    val icon = tabsBlack[p0!!.position]
                    (p0.customView!! as TextView).setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
                }

                // Selecting tab 2 sets the title to tabsName[2] and its icon to tabsRed[2]; the
                // previous tab goes back to black in onTabUnselected.
                override fun onTabSelected(p0: TabLayout.Tab?) {
                    val position = p0!!.position
                    mTvReceiveOrderTitle?.let {
                        it.text = tabsName[position]
                    }
                    val tabsRedIcon = tabsRed[position]
                    (p0.customView!! as TextView).setCompoundDrawablesWithIntrinsicBounds(0, tabsRedIcon, 0, 0)

                }
            })
        }
    }

    private fun setIconForTabs() {
        // getTabAt returns null for a missing position, so absent tabs are skipped; a fifth tab
        // would get no icon.
        for (n in 0..3) {
            // Tab 0 starts red because the pager opens on the first page.
            val icon = if (n == 0) tabsRed[n]
            else tabsBlack[n]

            val view =
                    LayoutInflater.from(context).inflate(R.layout.view_tab_icon_only, null) as TextView
            view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
            mTabReceiveOrder?.getTabAt(n)?.customView = view
        }
        enableTabs(false)
    }

    fun enableTabs(isEnable: Boolean) {
        // Child 0 of the tab layout is its strip holding one view per tab.
        val tabStrip = mTabReceiveOrder?.getChildAt(0) as LinearLayout
        val count = tabStrip.childCount
        for (i in 0 until count) {
            // Consuming the touch event blocks tab clicks while disabled
            tabStrip.getChildAt(i).setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
                    // With isEnable true this returns false and the tab handles the touch
                    // normally; each call replaces every listener, so a later enableTabs(true)
                    // unlocks switching.
                    return !isEnable
                }
            })
        }
    }

}
