/*
 * Writes the chosen part's code into the article field of the search fragment's view.
 */
package com.brirelor.fragments.emat.stock.child

import com.brirelor.R
import com.brirelor.controls.db.emat.entities.StorePart
import com.brirelor.views.emat.edittext.TwoIconEditText

internal class PartSelectedCallback(private val listener: PartLookupClickListener
) : (StorePart?) -> Unit {

    override fun invoke(part: StorePart?) {
        // A null part or null partCode throws, while a missing article field is silently skipped.
        listener.fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtEmatArticle)?.setText(part?.partCode!!)
    }

}
