/*
 * Opens a system date picker on the current date.
 */
package com.brirelor.fragments.emat.stock.child

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import java.util.Calendar

/** Date picker opened on today's date. */
class DatePickerFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val today = Calendar.getInstance()
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects.
        return DatePickerDialog(context!!, null, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
    }
}
