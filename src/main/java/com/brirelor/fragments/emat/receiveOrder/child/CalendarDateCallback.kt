/*
 * Checks a day picked in the calendar dialog, then either shows an error dialog or writes that day
 * plus the current time of day into the reception-date field.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import com.brirelor.R
import com.brirelor.dialogs.emat.OneTextOneImageDialog
import com.brirelor.views.emat.edittext.TwoIconEditText
import com.prolificinteractive.materialcalendarview.CalendarDay
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CalendarDateCallback(private val clickListener: CalendarClickListener) : (CalendarDay) -> Unit {
    override fun invoke(d: CalendarDay) {
        // the chosen day (at midnight) must lie after the current moment
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val receptionDate: Date = sdf.parse(d.date.toString())
        // The parsed date is midnight of the picked day, so picking today fails too: at 10:00 the
        // current moment is already after today's midnight, so only later days pass.
        if (Date().after(receptionDate)) {
            OneTextOneImageDialog(
                clickListener.fragment.context!!,
                "seiz date need greater than current date",
                R.drawable.ic_cross_inside_circle_red
            ).show()
        } else {
            // The time fields are not zero-padded, so 9:05:03 is written as 9:5:3.
            val dateWithTime = d.date.toString() + " " + Calendar.getInstance()[Calendar.HOUR_OF_DAY] + ":" + Calendar.getInstance()[Calendar.MINUTE] + ":" + Calendar.getInstance()[Calendar.SECOND]
            val view = clickListener.fragment.view!!
            val mEdtReceptionDate = view.findViewById<TwoIconEditText>(R.id.mEdtReceptionDate)
            mEdtReceptionDate?.setText(dateWithTime)
        }
    }
}
