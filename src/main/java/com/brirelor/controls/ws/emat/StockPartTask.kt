/*
 * Fetches parts for each stock in mStocks and stores every returned row as a StockPart.
 * onPreExecute loads the stocks. doInBackground then sends one async request per stock and waits
 * on a latch for all the callbacks. It hands the gathered responses to the parent's
 * doInBackground, which feeds the rows to mapData.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.StockPart
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class StockPartTask(
        onUpdateStatus: (progress: Float, success: Boolean) -> Unit
) : BaseEmatSyncTask(onUpdateStatus) {

    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val stockPart = StockPart()
        // The stock code comes from the stock at position index, and an index outside mStocks
        // leaves it null.
        stockPart.physicalInvenrotyCode = mStocks.getOrNull(index)?.stockCode
        stockPart.lineNumber = datas.firstOrNull { it.number == 2284 }?.text
        stockPart.partCode = datas.firstOrNull { it.number == 2285 }?.text
        stockPart.partOrganization = datas.firstOrNull { it.number == 2286 }?.text
        stockPart.store = datas.firstOrNull { it.number == 6030 }?.text
        stockPart.binCode = datas.firstOrNull { it.number == 2287 }?.text
        stockPart.lotCode = datas.firstOrNull { it.number == 2288 }?.text
        // A missing entry becomes "0" and so gives 0, while non-numeric text gives null.
        stockPart.expectedQuantity = (datas.firstOrNull { it.number == 2289 }?.text ?: "0").toIntOrNull()
        stockPart.physicalQuantity = (datas.firstOrNull { it.number == 2290 }?.text ?: "0").toIntOrNull()
        stockPart.partDescription = datas.firstOrNull { it.number == 103 }?.text
        stockPart.message = datas.firstOrNull { it.number == 2762 }?.text

        mStockPartRepository.insert(stockPart)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        max = 1
        mStocks = mStockRepository.getAll().toMutableList()
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {

        val datas = mutableListOf<XmlGridDataResponse>()

        // With 3 stocks max becomes 4, so each callback adds 25% and the final publish reaches
        // 100%.
        max += mStocks.size
        mLatch = CountDownLatch(mStocks.size)

        // Load api
        mStocks.forEachIndexed { i, stock ->
            getDataXmlAsync(i, mEmatService.sspinvPar(stock.stockCode ?: "")) {
                if (it.isNotEmpty()) datas.addAll(it)
                publishProgress(++progress * 100f / max)
                mLatch.countDown()
            }
        }
        // Blocks until every callback has counted down, and with no stocks the latch starts at
        // zero so it returns at once.
        mLatch.await()

        publishProgress(++progress * 100f / max)

        return super.doInBackground(datas)
    }
}
