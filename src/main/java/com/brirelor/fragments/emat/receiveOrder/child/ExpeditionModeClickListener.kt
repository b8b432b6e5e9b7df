/*
 * Opens a table dialog listing every ShipVia record from the view model's repository under a
 * translated title, passing ShipViaDialogCallback this listener.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.view.View
import com.brirelor.controls.db.emat.entities.ShipVia
import com.brirelor.dialogs.emat.TableDialog

class ExpeditionModeClickListener(val fragment : SearchReceiveOrderFragment): View.OnClickListener {

    override fun onClick(v: View?) {
        // context!! throws when the fragment is not attached to a context.
        TableDialog(
                fragment.context!!,
                ShipVia(),
                fragment.mViewModel.mShipViaRepository.getAll().toMutableList(),
                fragment.mViewModel.mTransdataHelper.getTranslation("emat_expedition_mode", "emat_expedition_mode").value,
                ShipViaDialogCallback(this)
        ).show()
    }
}
