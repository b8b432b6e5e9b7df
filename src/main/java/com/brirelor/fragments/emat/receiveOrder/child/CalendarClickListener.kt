/*
 * Opens a calendar dialog on click; its callback checks the picked day and fills the
 * reception-date field.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.view.View
import com.brirelor.dialogs.emat.CalendarDialog

class CalendarClickListener(val fragment: SearchReceiveOrderFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        CalendarDialog(fragment.context!!, CalendarDateCallback(this)).show()
    }
}
