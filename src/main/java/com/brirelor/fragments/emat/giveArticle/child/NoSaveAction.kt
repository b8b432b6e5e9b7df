/*
 * A callback that, when invoked, only shows an error dialog with the translated emat_no_save
 * message and a red cross icon.
 */
package com.brirelor.fragments.emat.giveArticle.child

import com.brirelor.R
import com.brirelor.dialogs.emat.OneTextOneImageDialog

internal class NoSaveAction(private val fragment: ListArticlesFragment) : Function0<Unit> {

    override fun invoke() {
        OneTextOneImageDialog(
            fragment.context!!,
            fragment.mViewModel.mTransdataHelper.getTranslation("emat_no_save", "no save").value,
            R.drawable.ic_cross_inside_circle_red
        ).show()
    }
}
