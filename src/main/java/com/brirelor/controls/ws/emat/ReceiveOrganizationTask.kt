/*
 * Loads receive organizations. One grid request is awaited on mLatch, and its responses are handed
 * to the base processing. mapData saves each row as a ReceiveOrganization straight away.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.ReceiveOrganization
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class ReceiveOrganizationTask(onUpdateStatus: (Float, complete: Boolean) -> Unit) :
    BaseEmatSyncTask(onUpdateStatus) {

    /**
     * A cell with no matching number leaves its field null, not empty.
     */
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        var item = ReceiveOrganization()
        item.entity = datas.find { it.number == 101 }?.text
        item.devise = datas.find { it.number == 509 }?.text
        item.description = datas.find { it.number == 103 }?.text
        mReceiveOrganizationRepository.insert(item)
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
            0, mEmatService.lvOrg()
        ) {
            // The list is replaced rather than appended to.
            responses = it.toMutableList()
            mLatch.countDown()
        }
        // Waits for the callback, so responses is set before the base call reads it.
        mLatch.await()
        progress++
        publishProgress(progress * 100f / max)

        return super.doInBackground(responses)
    }
}
