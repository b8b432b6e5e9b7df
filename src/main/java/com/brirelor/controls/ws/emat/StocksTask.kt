/*
 * Downloads the stock list in a single request and saves each row as a Stock. doInBackground
 * starts the async call and blocks on a one-count latch until its callback stores the responses.
 * It then passes them to the parent's doInBackground, which calls mapData for each row.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.Stock
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class StocksTask(
        onUpdateStatus: (progress: Float, success: Boolean) -> Unit
) : BaseEmatSyncTask(onUpdateStatus) {

    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val stock = Stock()
        // Each field uses the first Data entry with the matching number, or an empty string when
        // there is none.
        stock.stockCode = datas.firstOrNull { it.number == 2190 }?.text ?: ""
        stock.status = datas.firstOrNull { it.number == 2194 }?.text ?: ""
        stock.storeCode = datas.firstOrNull { it.number == 2192 }?.text ?: ""
        stock.createBy = datas.firstOrNull { it.number == 10351 }?.text ?: ""
        stock.storeDescription = datas.firstOrNull { it.number == 2191 }?.text ?: ""

        mStockRepository.insert(stock)
    }


    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        max = 1
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {

        mLatch = CountDownLatch(1)

        // Load api
        var datas: MutableList<XmlGridDataResponse> = mutableListOf()
        getDataXmlAsync(0, mEmatService.sspinv(),
                onResult = {
                    datas = it.toMutableList()
                    mLatch.countDown()
                })

        mLatch.await()
        // With max at 1, this single step publishes 100%.
        publishProgress(++progress * 100f / max)

        return super.doInBackground(datas)
    }
}
