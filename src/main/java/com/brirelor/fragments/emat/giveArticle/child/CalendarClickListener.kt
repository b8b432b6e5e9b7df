/*
 * Click handler that opens a calendar dialog and writes the picked date into the fragment's date
 * field using the Date string resource.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.R
import com.brirelor.dialogs.emat.CalendarDialog
import com.brirelor.views.emat.edittext.TwoIconEditText
import com.prolificinteractive.materialcalendarview.CalendarDay

internal class CalendarClickListener(private val fragment: SearchGiveArticleFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // The month is raised by one before formatting, so a picked month value of 0 is written as
        // 1.
        CalendarDialog(context = fragment.context!!) { calendarDay ->
            fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtDate)?.setText(fragment.getString(R.string.Date, calendarDay.day.toString(), calendarDay.month.plus(1).toString(), calendarDay.year.toString()))
        }.show()
    }
}
