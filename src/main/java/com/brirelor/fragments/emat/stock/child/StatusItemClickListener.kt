/*
 * Copies the tapped status label into the status field, which the order sync in
 * StockSaveConfirmAction later reads.
 */
package com.brirelor.fragments.emat.stock.child

import android.content.DialogInterface
import com.brirelor.R
import com.brirelor.views.emat.edittext.TwoIconEditText

internal class StatusItemClickListener(private val listener: StatusClickListener,
                                       private val list: Array<String>) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // which indexes the array shown in the dialog, so tapping the second row writes "En
        // cours".
        listener.fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtEmatStatus)?.text = list[which]
    }

}
