/*
 * Opens a selection dialog listing the equipment of the user's organization, titled with a
 * translated label, and writes the code of the chosen equipment into the material field.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.BaseEntity
import com.brirelor.controls.db.emat.entities.Equipment
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

class EquipmentClickListener(private val fragment: SearchGiveArticleFragment) : View.OnClickListener{
    override fun onClick(view: View?) {
        // A missing organization is passed as an empty string, and a missing selection or code
        // writes empty text into the field.
        fragment.context!!.let { TableDialog(it, Equipment() as BaseEntity, fragment.mViewModel.mEquipmentRepository.getAll(fragment.mViewModel.userStore.organization.orEmpty()).toMutableList(),fragment.mViewModel.mTransdataHelper.getTranslation("emat_equipment", "emat_equipment").value ,{equipment ->
            fragment.requireView().findViewById<TwoIconEditText>(R.id.mEdtMateriel)?.setText(equipment?.code.orEmpty())
        }).show()}
    }
}
