/*
 * Copies receive-order parts from the grid service into local storage. onPreExecute loads all
 * stored receive orders, and doInBackground sends one grid request per order, waits for every
 * reply and passes the merged rows to the base class. mapData turns one row into a
 * ReceiveOrderPart and inserts it.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.ReceiveOrder
import com.brirelor.controls.db.emat.entities.ReceiveOrderPart
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class ReceiveOrderPartTask(onUpdateStatus: (Float, Boolean) -> Unit) :  BaseEmatSyncTask(onUpdateStatus) {
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val receiveOrderPart = ReceiveOrderPart()
        // The receipt code comes from the receive order at the same index in mSsrecvList, which
        // onPreExecute fills; an index past its end gives an empty code.
        receiveOrderPart.poReceiptCode = mSsrecvList.getOrNull(index)?.poReceiptCode ?: ""
        // Each field is looked up by its grid column number; missing columns become empty strings
        receiveOrderPart.partDescrition = datas.firstOrNull { it.number == 2838 }?.text ?: ""
        receiveOrderPart.partCode = datas.firstOrNull { it.number == 2836 }?.text ?: ""
        receiveOrderPart.purchaseOrderLine = datas.firstOrNull { it.number == 6902 }?.text ?: ""
        receiveOrderPart.binCode = datas.firstOrNull { it.number == 2841 }?.text ?: ""
        receiveOrderPart.receiptQuantity = datas.firstOrNull { it.number == 2842 }?.text ?: ""
        receiveOrderPart.receiptUopQuantity = datas.firstOrNull { it.number == 5307 }?.text ?: ""
        receiveOrderPart.quantityPerUop = datas.firstOrNull { it.number == 5308 }?.text ?: ""
        receiveOrderPart.equipmentCode = datas.firstOrNull { it.number == 2843 }?.text ?: ""
        receiveOrderPart.serialNumber = datas.firstOrNull { it.number == 2848 }?.text ?: ""
        receiveOrderPart.qteUdm = datas.firstOrNull { it.number == 3025 }?.text ?: ""
        receiveOrderPart.lineNumber = datas.firstOrNull { it.number == 2835 }?.text ?: ""
        mReceiveOrderPartRepository.insert(receiveOrderPart)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        // max starts at 1 to reserve a last progress step for the wait below; doInBackground adds
        // one step per receive order.
        max = 1
        mSsrecvList = mReceiveOrderRepository.getAll().toMutableList()
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        val results = mutableListOf<XmlGridDataResponse>()
        max += mSsrecvList.size
        // With 3 orders max is 4, so the replies raise progress to 25, 50 and 75 percent and the
        // step after await reaches 100; with no orders the latch starts at zero and await returns
        // at once.
        mLatch = CountDownLatch(mSsrecvList.size)

        // One request per receive order; the latch is released once every response has arrived
        mSsrecvList.forEachIndexed { index, ssrecv ->
            getDataXmlAsync(index, mEmatService.ssrecvDkl(ssrecv.poReceiptCode)) {
                if (it.isNotEmpty()) results.addAll(it)
                mLatch.countDown()
                publishProgress(++progress * 100f / max)
            }
        }

        mLatch.await()
        publishProgress(++progress * 100f / max)

        // The replies for all orders are merged into one list before reaching the base class.
        return super.doInBackground(results)
    }
}
