/*
 * Shows a table dialog of the departments in the user's organization and writes the picked row's
 * code into the fragment's department field.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.Department
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

class DepartmentClickListener(private val fragment: SearchGiveArticleFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The fragment must be attached when clicked, since its context and view are forced
        // non-null; a null pick clears the field.
        val dialog = TableDialog(
            fragment.context!!,
            Department(),
            fragment.mViewModel.mDepartmentRepo.getAllDepartment(fragment.mViewModel.userStore.organization ?: "").toMutableList(),
            fragment.mViewModel.mTransdataHelper.getTranslation("emat_departement", "emat_departement").value
        ) { item ->
            fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtDepartment)?.setText(item?.code ?: "")
        }
        dialog.show()
    }
}
