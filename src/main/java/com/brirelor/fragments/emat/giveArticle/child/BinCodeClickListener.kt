/*
 * Handles a click by opening a table dialog that lists the store-part bins found for the view
 * model's current part and store codes, titled with a translated label. Picking a row copies its
 * bin code into the bin-code field.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.StorePartBin
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

class BinCodeClickListener(private val fragment: ListArticlesFragment) : View.OnClickListener {

    override fun onClick(view: View?) {

        // A null part or store code is passed to the repository as an empty string, so the query
        // still runs.
        TableDialog(fragment.context!!,
            StorePartBin(),
            fragment.mViewModel.mStorePartBinRepository.getAll(
                fragment.mViewModel.storePart.partCode ?: "",
                fragment.mViewModel.storePart.storeCode ?: ""
            )
                .toMutableList(),
            fragment.mViewModel.mTransdataHelper.getTranslation("emat_casier", "emat_casier").value,
            {
                // This runs only after a row is picked, and requireView throws if the fragment has
                // lost its view by then; a null pick clears the field.
                fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtBinCode)
                    ?.setText(it?.binCode ?: "")
            }).show()
    }
}
