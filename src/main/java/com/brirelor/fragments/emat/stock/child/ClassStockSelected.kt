package com.brirelor.fragments.emat.stock.child

import com.brirelor.R
import com.brirelor.controls.db.emat.entities.Classe
import com.brirelor.views.emat.edittext.TwoIconEditText

/**
 * Receives the Classe row picked in the table dialog that OnClassStockClick opens.
 */
internal class ClassStockSelected(val owner: OnClassStockClick) : (Classe?) -> Unit {
    override fun invoke(classe: Classe?) {
        // Writes the row's classe into the stock class field; the fragment view and classe must
        // both be non-null.
        owner.fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtEmatClassStock)
            ?.setText(classe?.classe!!)
    }
}
