/*
 * A dialog showing one equipment instance's name, code and localisation above its consignation
 * history. The history is read once in onCreate from the activity-scoped CRMMainViewModel's
 * repository, so it does not refresh while the dialog stays open.
 */
package com.brirelor.fragments.crm.ovourage.consignations.dialog

import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Window
import android.widget.TextView
import com.brirelor.R
import com.brirelor.controls.db.crm.consignation.entity.ConsignationsInstance
import com.brirelor.fragments.crm.ovourage.consignations.adapter.HistoricAdapter
import com.brirelor.viewmodels.crm.CRMMainViewModel

/**
 * The card of an equipment instance: its name, code and place, and the history of its
 * consignations.
 */
class EquipmentCardDialog(private val activity: FragmentActivity, private val instance: ConsignationsInstance) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_equipment_card)
        findViewById<TextView>(R.id.mTvEquipName)!!.text = instance.equipName
        findViewById<TextView>(R.id.mTvInstanceCode)!!.text = instance.instanceCode
        findViewById<TextView>(R.id.mTvLocalisation)!!.text = instance.localisation
        // Taken from the activity, so it is the same view model instance the calling screens use.
        val viewModel = ViewModelProviders.of(activity).get(CRMMainViewModel::class.java)
        val adapter = HistoricAdapter()
        // The history is matched on three keys at once: instance, equipment and work ids.
        adapter.list = viewModel.mEquipmentHistoricRepository.getAllByInstance(instance.instanceId, instance.equipId, instance.ovourageId)
        findViewById<RecyclerView>(R.id.mRecyclerViewHistoric)!!.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The this. prefix targets the RecyclerView's property, since the local val has the
            // same name.
            this.adapter = adapter
        }
    }
}
