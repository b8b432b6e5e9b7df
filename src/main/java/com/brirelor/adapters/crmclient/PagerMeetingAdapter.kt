/*
 * Serves a ViewPager from a fixed list of fragments and, when also registered as the pager's
 * page-change listener, asks the fragment on each newly selected page to load its data. Pages come
 * straight from the list by index, so page count and order follow the list exactly. Titles come
 * from a type check on each fragment that picks a translation key.
 */
package com.brirelor.adapters.crmclient

import android.content.Context
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager

import com.brirelor.fragments.crm.meetingExt.child.CalendarMeetingExtFragment
import com.brirelor.fragments.crm.meetingExt.child.ListMeetingExtFragment
import com.brirelor.fragments.crmclient.meeting.CalendarMeetingFragment
import com.brirelor.fragments.crmclient.meeting.ListMeetingFragment
import com.brirelor.fragments.crmclient.workflow.child.StepDocumentFragment
import com.brirelor.fragments.crmclient.workflow.child.StepMeetingFragment
import com.brirelor.fragments.crmclient.workflow.child.meeting.StepCalendarMeetingFragment
import com.brirelor.fragments.crmclient.workflow.child.meeting.StepListMeetingFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.utils.TranslationsDataHelper

/**
 * context may be null; it is passed as-is to TranslationsDataHelper.getInstance each time a title
 * is requested.
 */
class PagerMeetingAdapter(val context: Context?, val fragments: List<BaseFragment>, fm: FragmentManager) :
        FragmentStatePagerAdapter(fm), ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Loading happens on selection rather than in getItem, so every swipe to a page calls loadData
     * again, including repeat visits.
     */
    override fun onPageSelected(position: Int) { fragments[position].loadData() }

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    /**
     * The first matching type wins, list and calendar variants of each screen share the show_list
     * and show_calendar keys, and any other fragment gets an empty title.
     */
    override fun getPageTitle(position: Int): CharSequence? = when(fragments[position]) {
        is ListMeetingFragment -> TranslationsDataHelper.getInstance(context).getTranslation("show_list", "show_list").value
        is CalendarMeetingFragment-> TranslationsDataHelper.getInstance(context).getTranslation("show_calendar", "show_calendar").value
        is ListMeetingExtFragment -> TranslationsDataHelper.getInstance(context).getTranslation("show_list", "show_list").value
        is CalendarMeetingExtFragment-> TranslationsDataHelper.getInstance(context).getTranslation("show_calendar", "show_calendar").value
        is StepDocumentFragment -> TranslationsDataHelper.getInstance(context).getTranslation("crm_doc", "crm_doc").value
        is StepMeetingFragment -> TranslationsDataHelper.getInstance(context).getTranslation("crm_meeting", "crm_meeting").value
        is StepListMeetingFragment -> TranslationsDataHelper.getInstance(context).getTranslation("show_list", "show_list").value
        is StepCalendarMeetingFragment-> TranslationsDataHelper.getInstance(context).getTranslation("show_calendar", "show_calendar").value
        else -> ""
    }
}
