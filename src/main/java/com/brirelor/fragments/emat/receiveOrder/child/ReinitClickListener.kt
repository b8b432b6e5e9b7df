/*
 * Shows a one-text, two-button dialog with a translated reinit message, passing
 * ReinitConfirmAction this listener so the action can reach the fragment.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import android.view.View
import com.brirelor.dialogs.emat.OneTextTwoButton

class ReinitClickListener(val fragment : SearchReceiveOrderFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val oneTextDialog = OneTextTwoButton(
                fragment.context!!,
                fragment.mViewModel.mTransdataHelper.getTranslation("emat_reinit", "reinit").value,
                ReinitConfirmAction(this)
        )
        oneTextDialog.show()
    }
}
