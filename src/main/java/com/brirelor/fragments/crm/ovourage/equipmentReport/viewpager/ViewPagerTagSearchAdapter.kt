/*
 * Pages through a fixed list of tag-search fragments and gives each known search fragment type the
 * same search callback, so a search started from any tab reaches one handler. Each position maps
 * directly to the list entry at that index, and each tab title is a translation chosen by the
 * fragment's type.
 */
package com.brirelor.fragments.crm.ovourage.equipmentReport.viewpager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.brirelor.application.IApplication
import com.brirelor.utils.TranslationsDataHelper

class ViewPagerTagSearchAdapter(var list: List<Fragment>, fm: FragmentManager, onSearchClick: (String) -> Unit) : FragmentStatePagerAdapter(fm) {

    /**
     * Fragments of any other type get no callback but are still shown as pages.
     */
    init {
        for (fragment in list) {
            if (fragment is ScanTagSearchFragment) {
                fragment.setOnSearchClick(onSearchClick)
            } else if (fragment is McTagSearchFragment) {
                fragment.setOnSearchClick(onSearchClick)
            } else if (fragment is ArTagSearchFragment) {
                fragment.setOnSearchClick(onSearchClick)
            }
        }
    }


    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A position past the end of the list gets an empty title, as does a fragment of an
        // unrecognised type.
        if (position >= list.size)
            return ""
        val fragment = list[position]
        return if (fragment is McTagSearchFragment) {
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_equipment_keyMC", "crm_equipment_keyMC").value
        } else if (fragment is ScanTagSearchFragment) {
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("scan", "balayage").value
        } else if (fragment is ArTagSearchFragment) {
            TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_equipment_keyAR", "crm_equipment_keyAR").value
        } else {
            ""
        }
    }


    /**
     * The page count follows the list size, so the list must not change after the adapter is
     * created unless the pager is notified.
     */
    override fun getCount(): Int {
        return list.size
    }

}
