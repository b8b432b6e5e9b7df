/*
 * A ViewPager that ignores all touch input, because both touch hooks return false, so pages change
 * only from code. It also supplies tab titles to a TagSearchView.
 */
package com.brirelor.views

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import com.brirelor.fragments.crm.ovourage.equipmentReport.viewpager.ViewPagerTagSearchAdapter

class InterceptViewPager : ViewPager, TagSearchView.AddOnTabTitleListener {
   constructor(context: Context) : super(context)
   constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

   /**
    * The adapter must be a ViewPagerTagSearchAdapter or the cast throws; no adapter, or an empty
    * title, gives an empty string.
    */
   override fun getTabTitle(position: Int): String? =
     if (adapter != null) (adapter as ViewPagerTagSearchAdapter).getPageTitle(position).let {
        if (TextUtils.isEmpty(it)) "" else it.toString()
     } else ""

   // Provide a connection between the ViewPager and the tab filters
   fun setUpWithTabSearch(tagSearchView: TagSearchView?) {
      tagSearchView?.addOnTabTitleListener(this)
   }

   override fun onInterceptTouchEvent(event: MotionEvent): Boolean = false
   @SuppressLint("ClickableViewAccessibility")
   override fun onTouchEvent(event: MotionEvent): Boolean = false
}
