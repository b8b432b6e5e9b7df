/*
 * Builds the calendar in onCreate; the constructor's context must not be null, as it is forced
 * with !!.
 */
package com.brirelor.dialogs.emat

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import com.brirelor.R
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView

/**
 * Month calendar; picking a day closes the dialog and hands the day to onDateSelected.
 */
class CalendarDialog(context: Context?, private val onDateSelected: (CalendarDay) -> Unit) : Dialog(context!!) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_emat_calendar)
        findViewById<MaterialCalendarView>(R.id.mCalendarDialog)!!.apply {
            // Today is preselected before the listener is attached, so this first selection calls
            // nobody.
            selectedDate = CalendarDay.today()
            setOnDateChangedListener { _, date, selected ->
                if (selected) {
                    dismiss()
                    onDateSelected(date)
                }
            }
        }
    }
}
