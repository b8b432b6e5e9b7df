/*
 * Downloads bin records for each of the user's stores and saves them as Casier rows. onPreExecute
 * must run first, because it loads the store list that doInBackground loops over and that mapData
 * indexes into. doInBackground waits on a latch for all per-store requests, then passes the
 * combined responses to the base class.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.Casier
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class CasierTask(
    onUpdateStatus: (progress: Float, finish: Boolean) -> Unit
) : BaseEmatSyncTask(onUpdateStatus) {
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val casier = Casier().apply {
            // A row whose index falls outside the store list gets a null store code.
            storeCode = mUserStores?.getOrNull(index)?.entity
            binCode = datas.find { it.number == 479 }?.text ?: ""
            binDescription = datas.find { it.number == 480 }?.text ?: ""
        }
        mCasierRepository.insert(casier)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        max = 1
        mUserStores = mUserStoreRepo.getStores()
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        val data = mutableListOf<XmlGridDataResponse>()
        // One progress step per store plus one; e.g. three stores give max 4, so the single
        // increment below reports 25%.
        max += mUserStores?.size ?: 0

        // Get casier info
        mLatch = CountDownLatch(mUserStores?.size ?: 0)
        mUserStores?.forEachIndexed { index, store ->
            getDataXmlAsync(index, mEmatService.lvstrbin(store.entity ?: "")) { result ->
                if (result.isNotEmpty()) {
                    data.addAll(result)
                }
                mLatch.countDown()
            }
        }
        mLatch.await()
        progress += 1
        publishProgress(progress * 100.0f / max)

        return super.doInBackground(data)
    }
}
