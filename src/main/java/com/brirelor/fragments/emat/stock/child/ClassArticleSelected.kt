package com.brirelor.fragments.emat.stock.child

import com.brirelor.R
import com.brirelor.controls.db.emat.entities.PartClass
import com.brirelor.views.emat.edittext.TwoIconEditText

/**
 * Receives the PartClass row picked in the table dialog that OnClassArticleClick opens.
 */
internal class ClassArticleSelected(val owner: OnClassArticleClick) : (PartClass?) -> Unit {
    override fun invoke(partClass: PartClass?) {
        // Writes the row's classe into the article class field; the fragment view and classe must
        // both be non-null.
        owner.fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtEmatClassArticle)
            ?.setText(partClass?.classe!!)
    }
}
