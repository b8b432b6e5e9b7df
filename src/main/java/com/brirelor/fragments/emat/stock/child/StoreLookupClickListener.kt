/*
 * Opens a table dialog of all user stores, titled with the translated emat_store, and passes the
 * user's pick to StoreSelectedCallback.
 */
package com.brirelor.fragments.emat.stock.child

import android.view.View
import com.brirelor.controls.db.emat.entities.UserStore
import com.brirelor.dialogs.emat.TableDialog

internal class StoreLookupClickListener(internal val fragment: SearchStockFragment)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        // Unlike the part lookup, this list is not filtered by entity, and a missing context
        // throws.
        TableDialog(fragment.context!!,
                UserStore(),
                fragment.mViewModel.mUserStoreRepo.getAllUserStore().toMutableList(),
                fragment.mViewModel.mTransdataHelper.getTranslation("emat_store", "emat_store").value,
                StoreSelectedCallback(this)
        ).show()
    }

}
