/*
 * Supplies ViewPager pages from a fragment list that setFragments replaces as a whole. Tab titles
 * for the first two pages are looked up in a TranslationsDataHelper obtained from Koin's
 * standalone context. Because getItemPosition always reports POSITION_NONE, each setFragments call
 * makes the pager discard and rebuild every page rather than keep existing ones.
 */
package com.brirelor.fragments.crm.ovourage.consignations.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter

import com.brirelor.objects.Translation
import com.brirelor.utils.TranslationsDataHelper

import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext

class ConsignataionPagerApdater(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * The helper is resolved from Koin's instance registry when the adapter is constructed, so
     * Koin must already be started with a TranslationsDataHelper definition.
     */
    private val transHelper: TranslationsDataHelper =
        (StandAloneContext.koinContext as KoinContext).instanceRegistry.resolve(
            InstanceRequest("", TranslationsDataHelper::class, null, emptyParameterDefinition())
        )
    private val fragmentList: MutableList<Fragment> = mutableListOf()

    fun setFragments(value: List<Fragment>) {
        fragmentList.clear()
        fragmentList.addAll(value)
        notifyDataSetChanged()
    }

    fun getFragments(): List<Fragment> {
        // This returns the backing list itself, so a caller holding it sees later setFragments
        // changes.
        return fragmentList
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // Reporting every page as gone makes notifyDataSetChanged in setFragments recreate all
        // pages.
        return PagerAdapter.POSITION_NONE
    }


    override fun getPageTitle(position: Int): CharSequence? {
        // Only positions 0 and 1 have titles, under keys "ouv_consignation_form" and
        // "ouv_consignation_equipment". Every later page gets an empty title.
        return when (position) {
            0 -> {
                val translation: Translation = transHelper.getTranslation("ouv_consignation_form", "form")
                translation.value
            }
            1 -> {
                val translation: Translation =
                    transHelper.getTranslation("ouv_consignation_equipment", "equipment")
                translation.value
            }
            else -> {
               ""
            }
        }
    }


}
