/*
 * Copies a calendar day picked by the user into the fragment's date field, as the string form of
 * the day's date.
 */
package com.brirelor.fragments.emat.giveArticle.child

import com.brirelor.R
import com.brirelor.views.emat.edittext.TwoIconEditText
import com.prolificinteractive.materialcalendarview.CalendarDay

class DateSelectedListener(private val fragment: SearchGiveArticleFragment) : Function1<CalendarDay, Unit> {
    override fun invoke(date: CalendarDay) {
        fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtDate)?.setText(date.date.toString())
    }
}
