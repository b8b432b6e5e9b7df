/*
 * On click, shows every user store from the view model's repository in a table dialog titled with
 * the translated emat_store text, and passes the choice to StoreDialogCallback.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.view.View
import com.brirelor.controls.db.emat.entities.UserStore
import com.brirelor.dialogs.emat.TableDialog

class StoreClickListener(val fragment: SearchReceiveOrderFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        TableDialog(
            fragment.context!!,
            UserStore(),
            fragment.mViewModel.mUserStoreRepo.getAllUserStore().toMutableList(),
            fragment.mViewModel.mTransdataHelper.getTranslation("emat_store", "emat_store").value,
            StoreDialogCallback(this)
        ).show()
    }
}
