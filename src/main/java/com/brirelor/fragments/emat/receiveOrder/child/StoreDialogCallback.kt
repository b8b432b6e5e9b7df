/*
 * Writes the picked store's entity value into the store-code field; a null store or a null entity
 * throws.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import com.brirelor.R
import com.brirelor.controls.db.emat.entities.UserStore
import com.brirelor.views.emat.edittext.TwoIconEditText

class StoreDialogCallback(private val clickListener: StoreClickListener) : (UserStore?) -> Unit {
    override fun invoke(store: UserStore?) {
        val view = clickListener.fragment.view!!
        val mEdtStoreCode = view.findViewById<TwoIconEditText>(R.id.mEdtStoreCode)
        mEdtStoreCode?.setText(store!!.entity!!)
    }
}
