/*
 * On click, shows a CalendarDialog; the picked day reaches DateSelected, which writes it into the
 * stock date field.
 */
package com.brirelor.fragments.emat.stock.child

import android.view.View
import com.brirelor.dialogs.emat.CalendarDialog

internal class OnDateClick(val fragment: SearchStockFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        CalendarDialog(
            fragment.context!!,
            DateSelected(this)
        )
            .show()
    }
}
