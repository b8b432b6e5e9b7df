/*
 * Puts the chosen store's entity into the store field, which the save action later sends as the
 * store.
 */
package com.brirelor.fragments.emat.stock.child

import com.brirelor.R
import com.brirelor.controls.db.emat.entities.UserStore
import com.brirelor.views.emat.edittext.TwoIconEditText

internal class StoreSelectedCallback(private val listener: StoreLookupClickListener

) : (UserStore?) -> Unit {

    override fun invoke(store: UserStore?) {
        // A null store or null entity throws, while a missing store field is silently skipped.
        listener.fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtStore)?.setText(store?.entity!!)
    }


}
