package com.brirelor.fragments.emat.stock.child

import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.brirelor.controls.db.emat.entities.UserStore
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.viewmodels.emat.EmatViewModel

/** Receives the store picked in an EmatStoreView. */
interface OnSelectEmatStore {
    fun onSelect(storeCode: String, storeDescription: String)
}

/**
 * Picker over the user's stores; the chosen store's code (its entity) and description go to
 * onSelectData.
 */
class EmatStoreView : DialogFragment() {
    /**
     * Set by the caller before showing. While it is null, the choice is dropped.
     */
    var onSelectData: OnSelectEmatStore? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val viewModel = ViewModelProviders.of(activity!!).get(EmatViewModel::class.java)
        // The store's entity is sent as its code. A null code or description is sent as empty, and
        // a null pick calls nothing.
        return TableDialog(context, UserStore(), viewModel.mUserStoreRepo.getAllUserStore(),
                viewModel.mTransdataHelper.getTranslation("emat_store", "emat_store").value) { store ->
            store?.let { onSelectData?.onSelect(it.entity ?: "", it.description ?: "") }
        }
    }
}
