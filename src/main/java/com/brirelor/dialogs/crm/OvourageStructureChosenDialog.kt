/*
 * Shows a structure tree through CRMOvourageCheckListStructureRootItemAdapter, which receives the
 * data, the starting selection and both selectability flags. The confirm button reads the
 * adapter's current selection at press time. After closing the dialog, it passes that selection,
 * which may be null, to Delegate.onConfirm.
 */
package com.brirelor.dialogs.crm

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Window
import android.widget.Button
import com.brirelor.R
import com.brirelor.adapters.crm.CRMOvourageCheckListStructureRootItemAdapter
import com.brirelor.objects.crm.OvourageStructure
import com.brirelor.utils.TranslationsDataHelper

/**
 * The structure tree of a work (roots with their children, which unfold), starting from the given
 * selection; the confirm button closes it and hands the selected structure to the delegate.
 */
class OvourageStructureChosenDialog(
    private val activity: Activity,
    private val data: List<OvourageStructure>,
    private val selected: OvourageStructure?,
    private val isSelectable: Boolean,
    private val isEmptyChildSelectable: Boolean,
    private val delegate: Delegate
) : Dialog(activity, R.style.ChooseFormDialog) {

    interface Delegate {
        fun onConfirm(structure: OvourageStructure?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_ovourage_structure_chosen)
        // The adapter is kept in a local so the click listener reads selectedStructure when
        // pressed rather than when built.
        val adapter = CRMOvourageCheckListStructureRootItemAdapter(data, selected, isSelectable, isEmptyChildSelectable)
        findViewById<RecyclerView>(R.id.listStructure)!!.apply {
            layoutManager = LinearLayoutManager(activity)
            // Inside apply, the bare name would mean the local val, so this.adapter is needed to
            // set the RecyclerView's property.
            this.adapter = adapter
        }
        findViewById<Button>(R.id.btnConfirmStructure)!!.apply {
            text = TranslationsDataHelper.getInstance(activity).getTranslation("crm_validate", "Validate").value
            setOnClickListener {
                dismiss()
                delegate.onConfirm(adapter.selectedStructure)
            }
        }
    }
}
