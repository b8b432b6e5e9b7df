/*
 * Shows a table dialog of the material lists in the user's organization and copies the picked
 * list's code into the fragment's pieces field.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.MaterialList
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

class MaterialListClickListener(private val fragment: SearchGiveArticleFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The lists are queried again on every click, and a null organization is passed as an
        // empty string; a null pick writes empty text.
        val dialog = TableDialog(
            fragment.context!!,
            MaterialList(),
            fragment.mViewModel.mMaterialListRepository.getAll(fragment.mViewModel.userStore.organization ?: "").toMutableList(),
            fragment.mViewModel.mTransdataHelper.getTranslation("emat_LVIRMATL", "emat_LVIRMATL").value
        ) { item ->
            fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtPieces)?.setText(item?.code ?: "")
        }
        dialog.show()
    }
}
