package com.brirelor.fragments.emat.stock.child

import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.brirelor.controls.db.emat.entities.Classe
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.viewmodels.emat.EmatViewModel

/** Receives the stock class picked in a ClasseView. */
interface OnSelectClass {
    fun onSelect(id: String, label: String)
}

/** Picker over the stock classes; the chosen class and its description go to onSelectData. */
class ClasseView : DialogFragment() {
    /**
     * Set by the caller before showing. While it is null, the choice is dropped.
     */
    var onSelectData: OnSelectClass? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The activity-scoped view model shares its repositories with the screen that opened the
        // picker.
        val viewModel = ViewModelProviders.of(activity!!).get(EmatViewModel::class.java)
        // A null class or description is sent as empty. A null pick calls nothing.
        return TableDialog(context, Classe(), viewModel.mClasseRepository.getAll().toMutableList(),
                viewModel.mTransdataHelper.getTranslation("emat_classe_stock", "class stock").value) { classe ->
            classe?.let { onSelectData?.onSelect(it.classe ?: "", it.description ?: "") }
        }
    }
}
