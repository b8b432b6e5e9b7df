/*
 * Writes the classe value of the row picked in the table dialog into the mEdtClasse field of the
 * fragment's view.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import com.brirelor.R
import com.brirelor.controls.db.emat.entities.Classe
import com.brirelor.views.emat.edittext.TwoIconEditText

class ClasseDialogCallback(private val clickListener: ClasseClickListener) : (Classe?) -> Unit {
    override fun invoke(classe: Classe?) {
        // The fragment's view must still exist when the dialog returns, or this throws.
        val view = clickListener.fragment.view!!
        val mEdtClasse = view.findViewById<TwoIconEditText>(R.id.mEdtClasse)
        mEdtClasse?.setText(classe!!.classe!!)
    }
}
