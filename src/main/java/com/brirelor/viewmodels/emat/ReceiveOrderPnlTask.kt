/*
 * On a pool thread, turns one grid row into a ReceiveOrderPartPNL. The row gets the receipt code
 * of the order its callback belongs to and four columns chosen by number, is inserted through the
 * view model's mPnl, and then advances the progress shared with that callback.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.controls.db.emat.entities.ReceiveOrderPartPNL
import com.brirelor.objects.emat.grid_data_001.Row
import kotlin.math.roundToInt

class ReceiveOrderPnlTask internal constructor(
    private val callback: ReceiveOrderPnlCallback,
    private val row: Row
) : AsyncTask<Void?, Void?, Void?>() {

    override fun doInBackground(vararg params: Void?): Void? {
        val datas = row.datas

        val receiveOrderPartPNL = ReceiveOrderPartPNL()
        receiveOrderPartPNL.poReceiptCode = callback.receiveOrder.poReceiptCode
        // Columns with other numbers are ignored, and null text is stored as an empty string. If a
        // number appears twice, the later value wins.
        datas.forEach { data ->
            when (data.number) {
                2836 -> receiveOrderPartPNL.partCode = data.text?: ""
                2835 -> receiveOrderPartPNL.receiptQuantity = data.text?: ""
                3025 -> receiveOrderPartPNL.reuceQuantity = data.text?: ""
                2838 -> receiveOrderPartPNL.partDescrition = data.text?: ""
            }
        }

        callback.viewModel.mPnl.insert(receiveOrderPartPNL)
        // Each inserted row counts as one unit. Example: progress 5 becoming 6 with max 12 posts
        // 50.0.
        callback.progress.element++
        callback.viewModel.mLoadingProgress.postValue((callback.progress.element * 100f / callback.max.element).roundToInt().toFloat())
        return null
    }
}
