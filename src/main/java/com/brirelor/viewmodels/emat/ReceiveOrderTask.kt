/*
 * On a pool thread, builds a ReceiveOrder from one grid row. The row id becomes the line number,
 * nine numbered columns fill the order's fields, and the reception date loses its ".0" suffix.
 * doInBackground always returns null.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.controls.db.emat.entities.ReceiveOrder
import com.brirelor.objects.emat.grid_data_001.Row

class ReceiveOrderTask internal constructor(private val row: Row) : AsyncTask<Void?, Void?, Void?>() {

    override fun doInBackground(vararg params: Void?): Void? {
        val datas = row.datas
        val receiveOrder = ReceiveOrder()
        // Uses the row's id, not any column, so the line number is set even when no column
        // matches.
        receiveOrder.lineNum = row.id.toString()
        // Numbers not listed are skipped. Null text becomes an empty string, and a repeated number
        // keeps its last value.
        datas.forEach { data ->
            when (data.number) {
                2557 -> receiveOrder.poReceiptCode = data.text?: ""
                2558 -> receiveOrder.reciptOrganization = data.text?: ""
                2559 -> receiveOrder.supplierCode = data.text?: ""
                2560 -> receiveOrder.purchaseOrderCode = data.text?: ""
                2561 -> receiveOrder.store = data.text?: ""
                2566 -> receiveOrder.poRecieptStatus = data.text?: ""
                // Removes every ".0" in the text, for example "10:15:00.0" becomes "10:15:00".
                2567 -> receiveOrder.receptionDate = data.text?.replace(".0","")?: ""
                2573 -> receiveOrder.updatedBy = data.text?: ""
                3877 -> receiveOrder.reciptDescription = data.text?: ""
            }
        }

        return null
    }
}
