/*
 * Takes the ship-via row picked through the expedition-mode listener and writes its mode into
 * mEdtExpeditionMode; nothing is written if that field is missing.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import com.brirelor.R
import com.brirelor.controls.db.emat.entities.ShipVia
import com.brirelor.views.emat.edittext.TwoIconEditText

class ShipViaDialogCallback(private val clickListener: ExpeditionModeClickListener) : (ShipVia?) -> Unit {
    override fun invoke(via: ShipVia?) {
        val view = clickListener.fragment.view!!
        val mEdtExpeditionMode = view.findViewById<TwoIconEditText>(R.id.mEdtExpeditionMode)
        mEdtExpeditionMode?.setText(via!!.mode!!)
    }
}
