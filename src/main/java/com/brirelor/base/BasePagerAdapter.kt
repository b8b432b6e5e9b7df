/*
 * Feeds a fixed list of fragments to a ViewPager and also serves as its page-change listener,
 * reporting each newly selected position with its title to an optional callback. Titles are
 * translated strings chosen by the fragment's concrete type.
 */
package com.brirelor.base

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager

import com.brirelor.fragments.crm.projectV2.child.AllActionFragment
import com.brirelor.fragments.crm.projectV2.child.GanntChartFragment
import com.brirelor.fragments.crm.projectV2.child.TimeLineFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.utils.TranslationsDataHelper

class BasePagerAdapter(val context: Context?, var fragments: List<BaseFragment>, fm: FragmentManager, private val onSelectedPage: ((Int, CharSequence?) -> Unit)?) : FragmentStatePagerAdapter(fm), ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * This runs only if the adapter is added as the pager's page-change listener. The title it
     * passes is the one getPageTitle returns, and a null callback makes it do nothing.
     */
    override fun onPageSelected(position: Int) {
        onSelectedPage?.invoke(position, getPageTitle(position))
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val fragment = fragments[position]
        // Each known fragment class looks up its own key, with the key as the default. A null
        // value or any other fragment type gives an empty string. A position outside fragments
        // throws.
        return when (fragment) {
            is TimeLineFragment -> {
                TranslationsDataHelper.getInstance(context).getTranslation("timeline_projet", "timeline_projet").value ?: ""
            }
            is AllActionFragment -> {
                TranslationsDataHelper.getInstance(context).getTranslation("all_action", "all_action").value ?: ""
            }
            is GanntChartFragment -> {
                TranslationsDataHelper.getInstance(context).getTranslation("all_gantt", "all_gantt").value ?: ""
            }
            else -> {
                ""
            }
        }
    }
}
