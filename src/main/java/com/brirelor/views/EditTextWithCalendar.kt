/*
 * A text field that opens a date picker on each click, starting at the date already in the field,
 * and writes the picked date back through setDate. The click listener is set once in init and
 * reads the text again on every click, so dates that were typed or bound in the meantime are
 * picked up.
 */
package com.brirelor.views

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.brirelor.bindings.setDate
import com.brirelor.utils.Configs
import com.brirelor.widgets.EditTextWithFocus
import java.util.Calendar
import java.util.Date

class EditTextWithCalendar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : EditTextWithFocus(context, attrs, defStyleAttr) {

    var mTime: Long = Date().time

    init {
        setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // An empty field starts the picker at today; otherwise the text is parsed with
                // Configs.DATE_FORMATTER8, so it must match that formatter.
                val time: Long = if(text.toString().isEmpty()) {
                    Date().time
                } else {
                    Configs.DATE_FORMATTER8.parse(text?.toString()).time
                }
                var calendar = Calendar.getInstance()
                calendar.timeInMillis = time

                val mDatePickerDialog = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                    calendar.clear()
                    calendar = Calendar.getInstance()
                    calendar.set(year, month, dayOfMonth)
                    this@EditTextWithCalendar.setDate(calendar.timeInMillis)
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                mDatePickerDialog.show()
            }
        })
    }
}
