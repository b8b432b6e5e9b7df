/*
 * Opens a selection dialog listing the persons of the user's organization, titled with a
 * translated label, and writes the code of the chosen person into the agent field.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.BaseEntity
import com.brirelor.controls.db.emat.entities.Person
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

class PersonClickListener(private val fragment: SearchGiveArticleFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        // A missing organization is passed as an empty string, and a missing selection or code
        // writes empty text.
        fragment.context!!.let { TableDialog(it, Person() as BaseEntity, fragment.mViewModel.mPersonRepository.getAll(
            fragment.mViewModel.userStore.organization.orEmpty()).toMutableList(),fragment.mViewModel.mTransdataHelper.getTranslation("emat_employee", "emat_employee").value ,{person ->
            fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtAgent)?.setText(person?.code.orEmpty())
        }).show()}
    }
}
