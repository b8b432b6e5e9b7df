/*
 * Downloads bin data for every locally stored part and saves one StorePartBin per returned row.
 * onPreExecute loads the parts and resets progress. doInBackground sends one request per part and
 * blocks on a latch until every callback has reported, then hands the gathered responses to the
 * base class. mapData pairs a row with the part at the same index.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.StorePartBin
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class StorePartBinTask(onUpdateStatus: (progress: Float, isRunning: Boolean) -> Unit)
    : BaseEmatSyncTask(onUpdateStatus) {
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val bin = StorePartBin().apply {
            // If index is past the end of mStoreParts, partCode, storeCode and partOrg stay null
            // rather than empty.
            partCode = mStoreParts.elementAtOrNull(index)?.partCode
            storeCode = mStoreParts.elementAtOrNull(index)?.storeCode
            binCode = datas.firstOrNull { it.number == 830 }?.text ?: ""
            partOrg = mStoreParts.elementAtOrNull(index)?.entity
            binDescritpion = datas.firstOrNull { it.number == 824 }?.text ?: ""
        }
        // A row with neither a bin code nor a description is dropped, so no empty bin is stored.
        if (bin.binDescritpion.isNullOrEmpty() && bin.binCode.isNullOrEmpty())
            return
        mStorePartBinRepository.insert(bin)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        max = 1
        mStoreParts = mStorePartRepository.getAll().toMutableList()
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        val list = mutableListOf<XmlGridDataResponse>()
        // With 3 parts, max becomes 4: the callbacks publish 25, 50 and 75 percent, and the call
        // after await publishes 100.
        max += mStoreParts.size
        // There is one count per part, so await returns only after every request's callback has
        // run; with no parts it returns at once.
        mLatch = CountDownLatch(mStoreParts.size)
        mStoreParts.forEachIndexed { index, part ->
            getDataXmlAsync(index, mEmatService.getPartBin(part.partCode ?: "", part.entity ?: "", part.storeCode ?: "")) { data ->
                if (data.isNotEmpty()) list.addAll(data)
                publishProgress(++progress * 100f / max)
                mLatch.countDown()
            }
        }
        mLatch.await()
        publishProgress(++progress * 100f / max)
        return super.doInBackground(list)
    }
}
