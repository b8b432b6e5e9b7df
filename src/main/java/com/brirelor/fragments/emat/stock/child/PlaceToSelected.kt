/*
 * Receives the StorePartBin picked in the "Place To" table dialog.
 */
package com.brirelor.fragments.emat.stock.child

import com.brirelor.R
import com.brirelor.controls.db.emat.entities.StorePartBin
import com.brirelor.views.emat.edittext.TwoIconEditText

internal class PlaceToSelected(val owner: OnPlaceToClick) : (StorePartBin?) -> Unit {
    override fun invoke(storePartBin: StorePartBin?) {
        // Writes its binCode into the destination place field; the fragment view and binCode must
        // both be non-null.
        owner.fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtEmatPlaceTo)
            ?.setText(storePartBin?.binCode!!)
    }
}
