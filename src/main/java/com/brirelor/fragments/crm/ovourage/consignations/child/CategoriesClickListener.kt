/*
 * Opens a picker listing the equipment of one ovourage. Picking an entry publishes the
 * consignation instance at the same index as the fragment's selected instance.
 */
package com.brirelor.fragments.crm.ovourage.consignations.child

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.View

import com.brirelor.controls.db.crm.consignation.entity.ConsignationsInstance
import com.brirelor.objects.crm.Ovourage


class CategoriesClickListener(val fragment: EquipmentsConsignationFragment, private val ovourage: Ovourage, val instances: List<ConsignationsInstance>) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Nothing happens while the fragment is not attached to an activity.
        fragment.activity?.let {
            val equips = fragment.mViewModel.mConsignationInstanceRepositoty.getEquips(ovourage.id.toInt())
            val builder = AlertDialog.Builder(it)
            builder.setItems(equips.toTypedArray<CharSequence>(), DialogInterface.OnClickListener { _, position ->
               fragment.mViewModel.mSelectedConsignationInstance.value = instances[position]

            })
            builder.create().show()
        }
    }
}
