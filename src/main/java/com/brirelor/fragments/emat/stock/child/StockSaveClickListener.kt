/*
 * Shows a translated two-button confirmation dialog before any save and hands it
 * StockSaveConfirmAction as the action to perform.
 */
package com.brirelor.fragments.emat.stock.child

import android.view.View
import com.brirelor.dialogs.emat.OneTextTwoButton

internal class StockSaveClickListener(internal val fragment: SearchStockFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // This throws if the fragment has lost its context.
        OneTextTwoButton(fragment.context!!,
                fragment.mViewModel.mTransdataHelper.getTranslation("emat_do_you_save", "emat_do_you_save").value,
                StockSaveConfirmAction(this)
        ).show()
    }

}
