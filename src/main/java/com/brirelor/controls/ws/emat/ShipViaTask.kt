/*
 * Loads ship-via modes. It waits on mLatch for one grid request and passes the responses to the
 * base processing. mapData then saves each row as a ShipVia.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.ShipVia
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class ShipViaTask(onUpdateStatus: (Float, complete: Boolean) -> Unit) :
    BaseEmatSyncTask(onUpdateStatus) {

    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        var item = ShipVia()
        // A missing cell gives an empty string rather than null.
        item.mode = datas.find { it.number == 101 }?.text ?: ""
        item.description = datas.find { it.number == 103 }?.text ?: ""
        mShipViaRepository.insert(item)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        // With max at 1, the single fetch step reports 100%.
        max = 1
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        mLatch = CountDownLatch(1)
        var responses: MutableList<XmlGridDataResponse> = mutableListOf()
        getDataXmlAsync(
            0, mEmatService.lvShipVia()
        ) {
            responses = it.toMutableList()
            mLatch.countDown()
        }
        // Blocks until the callback has replaced responses, so the base call never sees the
        // initial empty list unless the fetch returned none.
        mLatch.await()
        progress++
        publishProgress(progress * 100f / max)
        return super.doInBackground(responses)
    }
}
