/*
 * Handles the add button of the article list. It hides the keyboard and checks the part code and
 * quantity fields. It then compares the selected row's requested quantity with the available
 * quantity shown on screen. Depending on the result, it writes the selected PickTicketPart into
 * the table or shows an error dialog. The row data comes from mSelectedRow in
 * mListArticleViewModel, so the table must be updated before that selection is reset and the form
 * fields are cleared.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.PickTicketPart
import com.brirelor.dialogs.emat.OneTextOneImageDialog
import com.brirelor.views.emat.edittext.TwoIconEditText
import com.brirelor.views.emat.table.TableView

internal class AddArticleClickListener(private val fragment: ListArticlesFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        (fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as (InputMethodManager)).hideSoftInputFromWindow(
            fragment.view?.windowToken, 0
        )
        // Both the part code and quantity fields must pass isCompulsory(). If either fails, the
        // final else shows the fill-in-the-fields dialog and nothing else changes.
        if (fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtPartCode)!!.isCompulsory() && fragment.requireView()
                .findViewById<TwoIconEditText>(R.id.mEdtQuantity)!!.isCompulsory()
        ) {
            // This is a lambda so that mSelectedRow is read only when a branch calls it, which
            // happens before the reset below. Missing fields become empty strings, except a
            // missing bincode, which becomes "*".
            val addRow = {
                fragment.requireView().findViewById<TableView>(R.id.mTableView)?.addRow(
                    fragment.mListArticleViewModel.mSelectedRow.value?.article ?: "",
                    fragment.mListArticleViewModel.mSelectedRow.value?.quantity ?: "",
                    fragment.mListArticleViewModel.mSelectedRow.value?.quantityAvailable
                        ?: "",
                    fragment.mListArticleViewModel.mSelectedRow.value?.pickCode ?: "",
                    fragment.mListArticleViewModel.mSelectedRow.value?.entity ?: "",
                    fragment.mListArticleViewModel.mSelectedRow.value?.bincode ?: "*",
                    fragment.mListArticleViewModel.mSelectedRow.value?.lot ?: ""
                )
            }
            // The requested quantity comes from the selected row, but the available quantity is
            // parsed from the on-screen field, so both must be integer text. For example, "5" and
            // "3" parse to 5 and 3.
            val quantity = fragment.mListArticleViewModel.mSelectedRow.value?.quantity?.toIntOrNull()
            val quantityAvalable =
                fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtQuantityAvailable)?.text?.toIntOrNull()
            // An unparsable value, or an available quantity of zero or less, leads to the
            // not-available dialog. With 5 requested and 3 available, the inner check fails and
            // the more-quantity dialog appears instead.
            if (quantity != null && quantityAvalable != null && quantityAvalable > 0) {
                if (quantity <= quantityAvalable) {
                    // Replace the row of the same article if present, otherwise append a new row
                    fragment.requireView().findViewById<TableView>(R.id.mTableView)
                        ?.let { table ->
                            table.data?.let { data ->
                                val indexOf =
                                    data.indexOfFirst { it.article.length > 0 && !fragment.mListArticleViewModel.mSelectedRow.value?.article.isNullOrEmpty() && it.article == fragment.mListArticleViewModel.mSelectedRow.value?.article }
                                // A match needs a non-empty article on both sides, so rows with a
                                // blank article are never replaced and always appended.
                                if (indexOf >= 0) {
                                    // Works on a mutable copy of the table data and assigns the
                                    // whole list back, rather than changing the current list in
                                    // place.
                                    val table = (fragment.requireView().findViewById<TableView>(
                                        R.id.mTableView
                                    )?.data?.toMutableList() ?: mutableListOf<PickTicketPart>())
                                    table.set(
                                        indexOf,
                                        fragment.mListArticleViewModel.mSelectedRow.value
                                            ?: PickTicketPart()
                                    )
                                    fragment.requireView()
                                        .findViewById<TableView>(R.id.mTableView)?.data =
                                        table
                                } else {
                                    addRow.invoke()
                                }
                            } ?: addRow.invoke()
                        } ?: addRow.invoke()
                    // The selection is reset only after the table holds the row, because addRow
                    // reads mSelectedRow at the moment it is invoked.
                    fragment.mListArticleViewModel.isChooseFromTable.value = false
                    fragment.mListArticleViewModel.mSelectedRow.value = PickTicketPart()
                    // The bin code is saved before the fields are cleared below; read afterwards,
                    // it would be empty. The !! throws if the field's text is null.
                    fragment.mViewModel.binCode =
                        fragment.requireView()
                            .findViewById<TwoIconEditText>(R.id.mEdtBinCode)?.text!!
                    fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtPartCode)
                        ?.setText("")
                    fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtBinCode)
                        ?.setText("")
                    fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtlot)
                        ?.setText("")
                    fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtQuantity)
                        ?.setText("")
                    fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtCodeAtif)
                        ?.setText("")
                    fragment.requireView()
                        .findViewById<TwoIconEditText>(R.id.mEdtQuantityAvailable)?.setText("")
                } else {
                    OneTextOneImageDialog(
                        fragment.context!!,
                        fragment.mViewModel.mTransdataHelper.getTranslation("emat_more_quantity", "more quantity").value,
                        R.drawable.ic_cross_inside_circle_red
                    ).show()
                }
            } else {
                OneTextOneImageDialog(
                    fragment.context!!,
                    "Cette article ne peut pas être ajouté car il n’est pas disponible",
                    R.drawable.ic_cross_inside_circle_red
                ).show()
            }
        } else {
            OneTextOneImageDialog(
                fragment.context!!,
                "Veuillez remplir les champs",
                R.drawable.ic_cross_inside_circle_red
            ).show()
        }
    }

}
