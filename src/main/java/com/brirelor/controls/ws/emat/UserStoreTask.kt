/*
 * Fetches the user-store grid with a single asynchronous request, waits on a one-count latch for
 * the callback, then passes the responses to the base class's doInBackground. mapData builds a
 * UserStore from each row's numbered entries and inserts it through mUserStoreRepo. onPreExecute
 * must set max to 1 first, so the one completed fetch publishes 100 percent.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.UserStore
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class UserStoreTask(onUpdateStatus: (progress: Float, isCompleted: Boolean) -> Unit) : BaseEmatSyncTask(onUpdateStatus) {

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        var data: MutableList<XmlGridDataResponse> = mutableListOf()
        mLatch = CountDownLatch(1)

        getDataXmlAsync(0, mEmatService.getUserStore()) { dd ->
            data = dd.toMutableList()
            mLatch.countDown()
        }

        // Blocks this background thread until the request callback counts down.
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
    }

    /**
     * Map data to save into database
     */
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val userStore = UserStore().apply {
            this.entity = datas.find { it?.number == 368 }?.text ?: ""
            this.organization = datas.find { it?.number == 370 }?.text ?: ""
            this.description = datas.find { it?.number == 2102 }?.text ?: ""
            // Reads the same entry as entity: it is true when that text contains a hyphen, false
            // when it does not, and null when the entry is absent.
            this.isDisplay = datas.find {it?.number == 368}?.text?.contains("-")
        }

        mUserStoreRepo.insertUserStore(userStore)
    }
}
