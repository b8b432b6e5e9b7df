/*
 * Receives the day picked in the CalendarDialog that OnDateClick opens.
 */
package com.brirelor.fragments.emat.stock.child

import com.brirelor.R
import com.brirelor.views.emat.edittext.TwoIconEditText
import com.prolificinteractive.materialcalendarview.CalendarDay

internal class DateSelected(val owner: OnDateClick) : (CalendarDay) -> Unit {
    override fun invoke(date: CalendarDay) {
        // Writes the day's date, in its toString form, into the stock date field.
        owner.fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtEmatDateStock)?.setText((date.date).toString())
    }
}
