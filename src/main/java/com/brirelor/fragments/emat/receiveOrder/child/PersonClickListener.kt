/*
 * On click, lists the persons of the receive order's organization in a table dialog titled with
 * the translated emat_receive_by text, and passes the pick to PersonDialogCallback.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.view.View
import com.brirelor.controls.db.emat.entities.Person
import com.brirelor.dialogs.emat.TableDialog

class PersonClickListener(val fragment: SearchReceiveOrderFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        TableDialog(
            fragment.context!!,
            Person(),
            fragment.mViewModel.mPersonRepository.getAll(
                fragment.mViewModel.storeReceiveOrder.organization!!
            ).toMutableList(),
            fragment.mViewModel.mTransdataHelper.getTranslation("emat_receive_by", "emat_receive_by").value,
            PersonDialogCallback(this)
        ).show()
    }
}
