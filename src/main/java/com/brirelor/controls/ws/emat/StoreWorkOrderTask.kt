/*
 * Fetches the store's work orders in one request and saves one WorkOrder per returned row.
 * doInBackground blocks on a one-count latch until the callback has stored the response list,
 * publishes progress, and then passes that list to the base class. mapData fills each field from
 * the row entry with the matching number, or an empty string when the entry is absent.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.WorkOrder
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class StoreWorkOrderTask(onUpdateStatus: (progress: Float, isRunning: Boolean) -> Unit) :
    BaseEmatSyncTask(onUpdateStatus) {
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val workOrder = WorkOrder().apply {
            // The organization is read from shared preferences, not from the row.
            storeOrganization = mSharedPreferences.getString("emat_org_stored", "")
            code = datas.firstOrNull { it.number == 279 }?.text ?: ""
            description = datas.firstOrNull { it.number == 6720 }?.text ?: ""
            entity = datas.firstOrNull { it.number == 122 }?.text ?: ""
            bjStatus = datas.firstOrNull { it.number == 9975 }?.text ?: ""
            workOrderStatus = datas.firstOrNull { it.number == 16 }?.text ?: ""
            type = datas.firstOrNull { it.number == 12 }?.text ?: ""
            createdBy = datas.firstOrNull { it.number == 27 }?.text ?: ""
            classe = datas.firstOrNull { it.number == 13 }?.text ?: ""
            assignedTo = datas.firstOrNull { it.number == 300 }?.text ?: ""
            pmCode = datas.firstOrNull { it.number == 421 }?.text ?: ""
            materiel = datas.firstOrNull { it.number == 126 }?.text ?: ""
        }

        mWorkOrderRepository.insert(workOrder)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        // Only one step is counted, so the single publish after the request reports 100 percent.
        max = 1
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        // A single count matches the single request; await returns only after its callback counts
        // down.
        mLatch = CountDownLatch(1)
        var results = mutableListOf<XmlGridDataResponse>()
        // The callback replaces results instead of appending to it. If the callback never counts
        // down, await blocks and nothing is passed on.
        getDataXmlAsync(0, mEmatService.getStoreWorkOrder()) { result ->
            results = result.toMutableList()
            mLatch.countDown()
        }
        mLatch.await()

        publishProgress(++progress * 100f / max)

        return super.doInBackground(results)
    }
}
