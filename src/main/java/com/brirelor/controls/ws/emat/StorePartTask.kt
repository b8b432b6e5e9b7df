/*
 * Downloads the parts of each of the user's stores and saves one StorePart per returned row.
 * onPreExecute loads the user's stores and resets progress. doInBackground sends one request per
 * store and waits on a latch for all of them, then passes the combined responses to the base
 * class.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.StorePart
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class StorePartTask(onUpdateStatus: (progress: Float, isRunning: Boolean) -> Unit)
    : BaseEmatSyncTask(onUpdateStatus) {
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val part = StorePart().apply {
            // The store code comes from the user store at the same index, or an empty string if
            // there is none.
            storeCode = mUserStores?.elementAtOrNull(index)?.entity ?: ""
            // The organization comes from shared preferences rather than from the row.
            organization = mSharedPreferences.getString("emat_org_stored", "")
            partCode = datas.firstOrNull { it.number == 140 }?.text ?: ""
            description = datas.firstOrNull { it.number == 103 }?.text ?: ""
            entity = datas.firstOrNull { it.number == 141 }?.text ?: ""
            code = datas.firstOrNull { it.number == 795 }?.text ?: ""
        }
        mStorePartRepository.insert(part)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        max = 1
        mUserStores = mUserStoreRepo.getStores()
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        val list = mutableListOf<XmlGridDataResponse>()
        // A null store list counts as zero stores, leaving max at 1. The latch then starts at
        // zero, and the single publish after await reports 100 percent.
        max += mUserStores?.size ?: 0
        mLatch = CountDownLatch(mUserStores?.size ?: 0)
        mUserStores?.forEachIndexed { index, store ->
            getDataXmlAsync(index, mEmatService.getStorePart(store.entity ?: "")) { data ->
                if (data.isNotEmpty()) list.addAll(data)
                // With 2 stores, max is 3: the callbacks publish about 33 and 67 percent, and the
                // final call reaches 100.
                publishProgress(++progress * 100f / max)
                mLatch.countDown()
            }
        }
        mLatch.await()
        publishProgress(++progress * 100f / max)
        return super.doInBackground(list)
    }
}
