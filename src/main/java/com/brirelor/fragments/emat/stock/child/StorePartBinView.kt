package com.brirelor.fragments.emat.stock.child

import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.brirelor.controls.db.emat.entities.StorePartBin
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.viewmodels.emat.EmatViewModel

/** Receives the bin picked in a StorePartBinView. */
interface OnSelectStorePartBin {
    fun onSelect(id: Int, label: String, partCode: String, partDescription: String)
}

/** Picker over every stored bin; the chosen bin (id, code, part code, description) goes to onSelectData. */
class StorePartBinView : DialogFragment() {
    /**
     * Set by the caller before showing. While it is null, the choice is dropped.
     */
    var onSelectData: OnSelectStorePartBin? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val viewModel = ViewModelProviders.of(activity!!).get(EmatViewModel::class.java)
        // The bin id is passed as is. A null bin code, part code or description is sent as empty,
        // and a null pick calls nothing.
        return TableDialog(context, StorePartBin(), viewModel.mStorePartBinRepository.getAll(),
                viewModel.mTransdataHelper.getTranslation("emat_casier", "emat_casier").value) { bin ->
            bin?.let { onSelectData?.onSelect(it.id, it.binCode ?: "", it.partCode ?: "", it.binDescritpion ?: "") }
        }
    }
}
