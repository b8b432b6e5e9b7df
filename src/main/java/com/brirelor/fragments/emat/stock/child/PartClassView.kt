package com.brirelor.fragments.emat.stock.child

import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.brirelor.controls.db.emat.entities.PartClass
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.viewmodels.emat.EmatViewModel

/** Receives the article class picked in a PartClassView. */
interface OnSelectPartClass {
    fun onSelect(id: String, label: String)
}

/** Picker over the article classes; the chosen class and its description go to onSelectEvent. */
class PartClassView : DialogFragment() {
    /**
     * Set by the caller before showing. While it is null, the choice is dropped.
     */
    var onSelectEvent: OnSelectPartClass? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val viewModel = ViewModelProviders.of(activity!!).get(EmatViewModel::class.java)
        // A null class or description is sent as empty. A null pick calls nothing.
        return TableDialog(context, PartClass(), viewModel.mPartClassRepository.getAll().toMutableList(),
                viewModel.mTransdataHelper.getTranslation("emat_classe_article", "class article").value) { partClass ->
            partClass?.let { onSelectEvent?.onSelect(it.classe ?: "", it.description ?: "") }
        }
    }
}
