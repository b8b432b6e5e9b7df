/*
 * Shows a table dialog of every user store, with no organization filter, and writes the picked
 * store's entity into the fragment's store field.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.UserStore
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

class StoreClickListener(private val fragment: SearchGiveArticleFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Unlike the other lookups, this one writes the item's entity rather than its code, and a
        // null pick writes empty text.
        val dialog = TableDialog(
            fragment.context!!,
            UserStore(),
            fragment.mViewModel.mUserStoreRepo.getAllUserStore().toMutableList(),
            fragment.mViewModel.mTransdataHelper.getTranslation("emat_SSSTOR", "emat_SSSTOR").value
        ) { item ->
            fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtStore)?.setText(item?.entity ?: "")
        }
        dialog.show()
    }
}
