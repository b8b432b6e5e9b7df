/*
 * Asks for confirmation before the search form is reset.
 */
package com.brirelor.fragments.emat.stock.child

import android.view.View
import com.brirelor.dialogs.emat.OneTextTwoButton

internal class OnReinitClick(val fragment: SearchStockFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Shows the translated "emat_reinit" text (fallback "reinit") in a two-button dialog, with
        // ReinitConfirmed as the callback that calls the fragment's reinit.
        OneTextTwoButton(
            fragment.context!!,
            fragment.mViewModel.mTransdataHelper.getTranslation("emat_reinit", "reinit").value!!,
            ReinitConfirmed(this)
        )
            .show()
    }
}
