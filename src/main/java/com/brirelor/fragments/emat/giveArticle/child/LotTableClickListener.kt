/*
 * Opens a lot picker for the article being issued. The dialog lists the StorePartLot rows fetched
 * for the store part's part code, its store code and the currently selected bin, passing empty
 * strings when any of these is missing.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.StorePartLot
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

internal class LotTableClickListener(private val fragment: ListArticlesFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        TableDialog(
            fragment.context!!,
            StorePartLot(),
            fragment.mViewModel.mStorePartLotRepository.getAll(
                fragment.mViewModel.storePart.partCode ?: "",
                fragment.mViewModel.storePart.storeCode ?: "",
                fragment.mListArticleViewModel.mSelectedBin.value?.binCode ?: ""
            ).toMutableList(),
            fragment.mViewModel.mTransdataHelper.getTranslation("emat_lot", "emat_lot").value
        ) { lot ->
            fragment.mListArticleViewModel.mSelectedLot.value = lot
            // The chosen lot is kept in the view model and shown in the lot field. A null pick
            // stores null and clears the field.
            fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtlot)?.setText(
                lot?.lot ?: ""
            )
        }.show()
    }

}
