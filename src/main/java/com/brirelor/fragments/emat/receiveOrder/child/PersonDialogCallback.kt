/*
 * Puts the picked person's code into the received-by field and into the view model's person
 * property; a null person or code throws before either write.
 */
package com.brirelor.fragments.emat.receiveOrder.child

import com.brirelor.R
import com.brirelor.controls.db.emat.entities.Person
import com.brirelor.views.emat.edittext.TwoIconEditText

class PersonDialogCallback(private val clickListener: PersonClickListener) : (Person?) -> Unit {
    override fun invoke(person: Person?) {
        val view = clickListener.fragment.view!!
        val mEdtReceivedBy = view.findViewById<TwoIconEditText>(R.id.mEdtReceivedBy)
        mEdtReceivedBy?.setText(person!!.code!!)
        clickListener.fragment.mViewModel.person = person!!.code!!
    }
}
