/*
 * Shows a translated reset prompt and clears the fragment's entries only when the dialog invokes
 * its callback.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.dialogs.emat.OneTextTwoButton

class ReinitClickListener(private val fragment: ListArticlesFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        OneTextTwoButton(fragment.context!!,
            fragment.mViewModel.mTransdataHelper.getTranslation("emat_reinit", "reinit").value,
            {
                fragment.clear()
            }).show()
    }
}
