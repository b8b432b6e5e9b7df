/*
 * Handles a click by listing, in a table dialog, the store parts of the user's store entity, then
 * writing the picked row's part code into the part-code field.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.StorePart
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

class PartCodeClickListener(private val fragment: ListArticlesFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // A null store entity throws before the dialog is built, so nothing is shown.
        TableDialog(fragment.context!!,
            StorePart(),
            fragment.mViewModel.mStorePartRepository.getAll(fragment.mViewModel.userStore.entity
                ?: throw NullPointerException()).toMutableList(),
            fragment.mViewModel.mTransdataHelper.getTranslation("emat_article", "emat_article").value,
            {
                // A null pick or null part code throws a NullPointerException instead of clearing
                // the field.
                fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtPartCode)
                    ?.setText(it?.partCode ?: throw NullPointerException())

            }).show()
    }
}
