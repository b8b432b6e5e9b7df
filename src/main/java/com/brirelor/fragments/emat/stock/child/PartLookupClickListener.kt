/*
 * Opens a table dialog titled "Article" that lists every store part for the current stock's
 * entity. The part the user picks goes to PartSelectedCallback.
 */
package com.brirelor.fragments.emat.stock.child

import android.view.View
import com.brirelor.controls.db.emat.entities.StorePart
import com.brirelor.dialogs.emat.TableDialog

internal class PartLookupClickListener(internal val fragment: SearchStockFragment)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        // This throws if the fragment has no context or storeStock.entity is null.
        TableDialog(fragment.context!!, StorePart(), fragment.mViewModel.mStorePartRepository
                .getAll(fragment.mViewModel.storeStock.entity!!).toMutableList(), "Article", PartSelectedCallback(this)).show()
    }

}
