/*
 * Asks the user to confirm a reset with the translated "emat_reinit" message. On confirmation it
 * clears the search fragment, disables the parent's tabs, sets the date field to today and sets
 * the transaction field to "Sortie".
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.R
import com.brirelor.dialogs.emat.OneTextTwoButton
import com.brirelor.fragments.emat.giveArticle.container.GiveArticleFragment
import com.brirelor.utils.Configs
import com.brirelor.views.emat.edittext.TwoIconEditText
import java.util.Date

internal class SearchReinitClickListener(private val fragment:SearchGiveArticleFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val context = fragment.context!!
        val message = fragment.mViewModel.mTransdataHelper.getTranslation("emat_reinit", "reinit")
            .value
        OneTextTwoButton(
            context, message
        ) {
            fragment.clear()
            // With no parent this step is skipped. A parent of another type than
            // GiveArticleFragment throws on the cast.
            fragment.parentFragment?.let { (it as GiveArticleFragment).enableTabs(false) }
            fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtDate)?.setText(Configs.DATE_FORMATTER.format(Date()))
            fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtTransaction)?.setText("Sortie")
        }.show()
    }
}
