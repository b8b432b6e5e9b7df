package com.brirelor.fragments.emat.stock.child

import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.brirelor.controls.db.emat.entities.StorePart
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.viewmodels.emat.EmatViewModel

/** Receives the part picked in a StorePartView. */
interface OnSelectStorePart {
    fun onSelect(partCode: String, label: String)
}

/** Picker over the parts of the stock's store; the chosen part code and description go to onSelectData. */
class StorePartView : DialogFragment() {
    /**
     * Set by the caller before showing. While it is null, the choice is dropped.
     */
    var onSelectData: OnSelectStorePart? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val viewModel = ViewModelProviders.of(activity!!).get(EmatViewModel::class.java)
        // Only the parts of the current stock's store are listed; an empty code is passed when
        // that store has no entity. A null part code or description is sent as empty.
        return TableDialog(context, StorePart(), viewModel.mStorePartRepository.getAll(viewModel.storeStock.entity ?: ""),
                viewModel.mTransdataHelper.getTranslation("emat_article", "emat_article").value) { part ->
            part?.let { onSelectData?.onSelect(it.partCode ?: "", it.description ?: "") }
        }
    }
}
