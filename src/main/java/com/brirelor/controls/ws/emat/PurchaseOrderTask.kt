/*
 * Downloads purchase order rows through lvrecvOrders and saves each one as a PurchaseOrder. The
 * flow matches the other sync tasks: a one-count latch holds doInBackground until the callback
 * supplies the rows, one step out of one is published as 100, and the list goes to the base class,
 * where mapData handles each row.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.PurchaseOrder
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class PurchaseOrderTask(onUpdateStatus: (Float, Boolean?) -> Unit) :
        BaseEmatSyncTask(onUpdateStatus) {

    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        PurchaseOrder().apply {
            // No orEmpty is applied, so a data number missing from the row leaves its field null.
            // storeOrganization is never set.
            code = datas.find { it.number == 2601 }?.text
            organization = datas.find { it.number == 2602 }?.text
            description = datas.find { it.number == 2603 }?.text
            storeCode = datas.find { it.number == 2604 }?.text
            supplierCode = datas.find { it.number == 2605 }?.text
            supplierDescription = datas.find { it.number == 117 }?.text
        }.let {
            mPurchaseOrderRepository.insert(it)
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        max = 1
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        var results = mutableListOf<XmlGridDataResponse>()
        mLatch = CountDownLatch(1)
        getDataXmlAsync(0, mEmatService.lvrecvOrders()) { result ->
            results = result.toMutableList()
            mLatch.countDown()
        }
        mLatch.await()
        progress++
        publishProgress(progress * 100.0f / max)
        return super.doInBackground(results)
    }
}
