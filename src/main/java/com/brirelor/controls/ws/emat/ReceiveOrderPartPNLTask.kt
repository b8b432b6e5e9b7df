/*
 * Fetches part lines for every receive order already stored locally and saves them as
 * ReceiveOrderPartPNL records. onPreExecute loads those orders first. doInBackground then sends
 * one ssrecvPNL request per order and waits on a latch whose count equals the number of orders. It
 * gathers the non-empty results into a single list for the base class.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.ReceiveOrderPartPNL
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class ReceiveOrderPartPNLTask(onUpdateStatus: (Float, Boolean?) -> Unit) :
        BaseEmatSyncTask(onUpdateStatus) {

    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        ReceiveOrderPartPNL().apply {
            // The row index selects the receive order whose poReceiptCode is copied. An index past
            // the loaded list leaves the code blank.
            poReceiptCode = mSsrecvList.getOrNull(index)?.poReceiptCode.orEmpty()
            partDescrition = datas.find { it.number == 2838 }?.text.orEmpty()
            partCode = datas.find { it.number == 2836 }?.text.orEmpty()
            receiptQuantity = datas.find { it.number == 2835 }?.text.orEmpty()
            reuceQuantity = datas.find { it.number == 3025 }?.text.orEmpty()
        }.let {
            mPnl.insert(it)
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        max = 1
        mSsrecvList = mReceiveOrderRepository.getAll().toMutableList()
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        val list = mutableListOf<XmlGridDataResponse>()
        // For example, 3 orders give max 4: the callbacks publish 25, 50 and 75, and the final
        // step publishes 100. With no orders, the latch count is 0 and await returns at once.
        max += mSsrecvList.size

        mLatch = CountDownLatch(mSsrecvList.size)
        mSsrecvList.forEachIndexed { i, it ->
            getDataXmlAsync(i, mEmatService.ssrecvPNL(it.poReceiptCode)) { data ->
                if (data.isNullOrEmpty().not()) {
                    list.addAll(data)
                }
                mLatch.countDown()
                progress++
                publishProgress(progress * 100.0f / max)
            }
        }
        mLatch.await()

        progress++
        publishProgress(progress * 100.0f / max)

        return super.doInBackground(list)
    }

}
