/*
 * Supplies a fixed list of fragments to a ViewPager and, as its page-change listener, pushes the
 * selected page's title to the hosting activity's title bar. getPageTitle picks each title from
 * the fragment's runtime type, and onPageSelected reuses it, so both follow the order of the
 * fragments list.
 */
package com.brirelor.adapters.emat

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

import com.brirelor.activities.emat.EmatActivity
import com.brirelor.fragments.emat.giveArticle.container.GiveArticleFragment
import com.brirelor.fragments.emat.receiveOrder.container.ReceiveOrderFragment
import com.brirelor.fragments.emat.stock.container.StockFragment
import com.brirelor.fragments.howto.BaseHowToFragment
import com.brirelor.utils.TranslationsDataHelper

class PagerSectionsAdapter(val context: Context?, val fragments: List<BaseHowToFragment>, fm: FragmentManager) : FragmentPagerAdapter(fm), ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // A non-null context is cast to EmatActivity, so it must be that activity; with a null
        // context the title is left unchanged.
        if (context != null) (context as EmatActivity).setTitleBar(getPageTitle(position)!!.toString())
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles are matched by type, so two fragments of one class share a title, and any other
        // BaseHowToFragment gets an empty one.
        return when (fragments[position]) {
            is GiveArticleFragment -> {"SORTIR / RETOURNER ARTICLE"}
            is ReceiveOrderFragment -> {TranslationsDataHelper.getInstance(context).getTranslation("emat_receive_order", "ReceiveOrder")!!.value}
            is StockFragment -> {TranslationsDataHelper.getInstance(context).getTranslation("emat_stock", "Stock")!!.value}
            else -> {""}
        }
    }

}
