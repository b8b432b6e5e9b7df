/*
 * Pages over a fixed list of report-step fragments and names each tab by translating a key chosen
 * from the fragment's type. It also serves as a page-change listener. Once it is registered on the
 * ViewPager, each selection passes the page index and that same title to onSelectedPage.
 */
package com.brirelor.adapters.crm.atelier

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager

import com.brirelor.fragments.crm.atelier.report_control.childs.StepBIFragment
import com.brirelor.fragments.crm.atelier.report_control.childs.StepEDFragment
import com.brirelor.fragments.crm.atelier.report_control.childs.StepPCFragment
import com.brirelor.fragments.crm.atelier.report_control.childs.StepVLFragment
import com.brirelor.fragments.crm.atelier.report_control.childs.pc_childs.PieceFragment
import com.brirelor.fragments.crm.atelier.report_control.childs.pc_childs.ReportFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.utils.TranslationsDataHelper

class ReportPagerAdapter(val context: Context?, val fragments: List<BaseFragment>, fm: FragmentManager, private val onSelectedPage: (Int, CharSequence?)->Unit) : FragmentStatePagerAdapter(fm), ViewPager.OnPageChangeListener{
    override fun getItem(position: Int): Fragment {
        // Returns the instance already in the list rather than building a new one, so the list
        // decides which fragment shows on each page.
        return fragments.get(position)
    }

    override fun getCount(): Int {
        // The page count follows the list size; a position at or past it makes the list lookups
        // throw.
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val fragment = fragments[position]
            // Each known step fragment maps to its own translation key, which is passed as both
            // arguments. A null translation or an unlisted fragment type gives an empty title.
            return when (fragment) {
                is StepBIFragment -> {
                    TranslationsDataHelper.getInstance(context)
                        .getTranslation("ws_stepBI", "ws_stepBI").value ?: ""
                }
                is StepEDFragment -> {
                    TranslationsDataHelper.getInstance(context)
                        .getTranslation("ws_stepED", "ws_stepED").value ?: ""
                }
                is StepPCFragment -> {
                    TranslationsDataHelper.getInstance(context)
                        .getTranslation("ws_stepPC", "ws_stepPC").value ?: ""
                }
                is StepVLFragment -> {
                    TranslationsDataHelper.getInstance(context)
                        .getTranslation("ws_stepVL", "ws_stepVL").value ?: ""
                }
                is PieceFragment -> {
                    TranslationsDataHelper.getInstance(context)
                        .getTranslation("tab_rapportpiece", "tab_rapportpiece").value ?: ""
                }
                is ReportFragment -> {
                    TranslationsDataHelper.getInstance(context)
                        .getTranslation("tab_rapportrapport", "tab_rapportrapport").value ?: ""
                }
                else -> {""}
            }
    }

    /**
     * Scroll progress and scroll state changes are ignored; only page selection is forwarded.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageSelected(position: Int) {
        // Reuses getPageTitle so the callback gets the same text as the tab, or an empty string
        // when no translation is found.
        onSelectedPage.invoke(position, getPageTitle(position))
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
