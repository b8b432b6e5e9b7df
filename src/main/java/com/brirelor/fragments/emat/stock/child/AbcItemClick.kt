/*
 * Handles a tap in the A/B/C list dialog opened by OnAbcClick and copies the chosen label into the
 * fragment's ABC class field.
 */
package com.brirelor.fragments.emat.stock.child

import android.content.DialogInterface
import com.brirelor.R
import com.brirelor.views.emat.edittext.TwoIconEditText

internal class AbcItemClick(val owner: OnAbcClick, val items: Array<String>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The `which` index points into the same array given to setItems, so index 0 writes "A".
        owner.fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtEmatClassAbc)?.setText(items[which])
    }
}
