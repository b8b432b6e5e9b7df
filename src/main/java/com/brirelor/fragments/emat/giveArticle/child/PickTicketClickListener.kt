/*
 * Shows a table dialog of pick tickets and fills three of the fragment's fields from the chosen
 * ticket, then locks the material field.
 */
package com.brirelor.fragments.emat.giveArticle.child

import android.view.View
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.PickTicket
import com.brirelor.dialogs.emat.TableDialog
import com.brirelor.views.emat.edittext.TwoIconEditText

class PickTicketClickListener(private val fragment: SearchGiveArticleFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Unlike the department, material-list and work-order lookups, tickets are filtered by the
        // user store's entity, not its organization.
        val dialog = TableDialog(
            fragment.context!!,
            PickTicket(),
            fragment.mViewModel.mPickTicketRepository.getAll(fragment.mViewModel.userStore.entity ?: "").toMutableList(),
            fragment.mViewModel.mTransdataHelper.getTranslation("emat_bs", "emat_bs").value
        ) { item ->
            fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtBs)?.setText(item?.code ?: "")
            fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtWorkOrder)?.setText(item?.jobNum ?: "")
            fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtMateriel)?.setText(item?.equipmentCode ?: "")
            // The material field is disabled after being filled, so its value comes only from the
            // ticket; nothing in this listener enables it again.
            fragment.view!!.findViewById<TwoIconEditText>(R.id.mEdtMateriel)?.disabled()
        }
        dialog.show()
    }
}
