/*
 * Fetches articles for every stored pick ticket, with one asynchronous request per ticket, and
 * gathers the non-empty responses into one list for the base class's doInBackground. A latch sized
 * to the ticket count keeps the thread waiting until every callback has finished. onPreExecute
 * loads the tickets and sets max to 1; doInBackground adds the ticket count, giving one progress
 * step per callback plus a final step. For example, 3 tickets give max 4 and publish 25, 50, 75
 * and then 100.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.controls.db.emat.entities.PickTicketPart
import com.brirelor.objects.emat.grid_data_001.Row
import com.brirelor.apiEmat.response.XmlGridDataResponse
import java.util.concurrent.CountDownLatch

class TicketArticleTask(onUpdateStatus: (progress: Float, isCompleted: Boolean) -> Unit) : BaseEmatSyncTask(onUpdateStatus) {

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        val data = mutableListOf<XmlGridDataResponse>()
        max += mPickTickets?.size ?: 0
        // With no tickets the latch count is 0, so the await returns at once and only the final
        // step runs, publishing 100.
        mLatch = CountDownLatch(mPickTickets?.size ?: 0)

        mPickTickets?.forEachIndexed { index, pt ->
            getDataXmlAsync(index, mEmatService.bsArticles(pt.code ?: "")) { ret ->
                if (ret.isNotEmpty()) {
                    data.addAll(ret)
                }
                // Progress advances even when a response is empty, so the step count always
                // matches max.
                progress++
                publishProgress(progress * 100f / max!!)
                mLatch.countDown()
            }
        }

        mLatch.await()
        progress++
        publishProgress(progress * 100f / max!!)

        return super.doInBackground(data)
    }

    /**
     * Runs on the UI thread before the background fetch starts
     */
    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        max = 1
        // The ticket list is read here, before doInBackground sizes max and the latch from it.
        mPickTickets = mPickTicketRepository.getAll().toMutableList()
    }

    /**
     * Map data to save into database
     */
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val ci = PickTicketPart().apply {
            this.pickCode = datas.find {it?.number == 2313}?.text ?: ""
            this.article = datas.find { it?.number == 2300 }?.text ?: ""
            // A missing or empty quantity is stored as "0", while the other fields fall back to an
            // empty string.
            this.quantity = datas.find { it?.number == 2303 }?.text.let { if (it.isNullOrEmpty()) "0" else it }
            this.storeOrg = datas.find { it?.number == 2311 }?.text ?: ""
        }

        mPickTicketPartRepository.insert(ci)
    }

}
