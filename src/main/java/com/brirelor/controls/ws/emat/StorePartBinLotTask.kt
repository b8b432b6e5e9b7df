/*
 * Fetches lots for each store-part-bin record and saves every returned row as a StorePartLot.
 * onPreExecute loads mStorePartBins. doInBackground sends one async request per record, using
 * empty strings for null keys, and waits on a latch for all the callbacks. It then passes the
 * collected responses to the parent's doInBackground, which calls mapData per row.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.StorePartLot
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class StorePartBinLotTask(
        onUpdateStatus: (progress: Float, success: Boolean) -> Unit
) : BaseEmatSyncTask(onUpdateStatus) {

    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {

        // The part, store and bin codes come from the record at position index, and if there is
        // none they fall back to empty strings.
        val storePartBin = mStorePartBins.getOrNull(index)
        val storePartLot = StorePartLot()
        storePartLot.lot = datas.firstOrNull { it.number == 825 }?.text ?: ""
        storePartLot.descritpion = datas.firstOrNull { it.number == 2175 }?.text ?: ""
        storePartLot.org = datas.firstOrNull { it.number == 829 }?.text ?: ""
        storePartLot.partCode = storePartBin?.partCode ?: ""
        storePartLot.storeCode = storePartBin?.storeCode ?: ""
        storePartLot.binCode = storePartBin?.binCode ?: ""

        mStorePartLotRepository.insert(storePartLot)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        max = 1
        mStorePartBins = mStorePartBinRepository.getAll().toMutableList()
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {

        val datas = mutableListOf<XmlGridDataResponse>()

        // There is one progress step per request plus the final one, so two records make max 3 and
        // each step adds about 33%.
        max += mStorePartBins.size
        mLatch = CountDownLatch(mStorePartBins.size)

        // Load api
        mStorePartBins.forEachIndexed { i, storePartBin ->
            getDataXmlAsync(
                    i, mEmatService.lvirlot(
                    storePartBin.partCode ?: "",
                    storePartBin.storeCode ?: "",
                    storePartBin.binCode ?: "",
                    storePartBin.partOrg ?: ""))
            {
                if (it.isNotEmpty()) datas.addAll(it)
                publishProgress(++progress * 100f / max)
                mLatch.countDown()
            }
        }
        // Waits until every request has called back.
        mLatch.await()

        publishProgress(++progress * 100f / max)

        return super.doInBackground(datas)
    }
}
