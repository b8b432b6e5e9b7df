/*
 * On click, lists the bins that the view model's StorePartBin repository returns in a TableDialog
 * titled "Place To".
 */
package com.brirelor.fragments.emat.stock.child

import android.view.View
import com.brirelor.controls.db.emat.entities.StorePartBin
import com.brirelor.dialogs.emat.TableDialog

internal class OnPlaceToClick(val fragment: SearchStockFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        TableDialog(
            fragment.context!!,
            StorePartBin(),
            fragment.mViewModel.mStorePartBinRepository.getAll("","").toMutableList(),
            "Place To",
            PlaceToSelected(this)
        )
            .show()
    }
}
