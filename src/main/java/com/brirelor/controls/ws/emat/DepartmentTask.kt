/*
 * Loads departments through one asynchronous grid-data request and saves each mapped row as a
 * Department. doInBackground waits on a single-count latch for the callback to deliver the
 * responses, publishes full progress, then hands them to the base class doInBackground.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.Department
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class DepartmentTask(onUpdateStatus: (percentage: Float, isDone: Boolean) -> Unit) : BaseEmatSyncTask(onUpdateStatus) {
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        // Fields are picked by number, and any that are absent become empty strings.
        val data = Department().apply {
            code = datas.find { it.number == 101 }?.text.orEmpty()
            organization = datas.find { it.number == 102 }?.text.orEmpty()
            description = datas.find { it.number == 103 }?.text.orEmpty()
        }

        mDepartmentRepo.insertDepartment(data)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        max = 1
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        // Only the callback releases this single count, so the await below blocks until the
        // responses arrive.
        mLatch = CountDownLatch(0 + 1)

        var result: MutableList<XmlGridDataResponse> = mutableListOf()
        getDataXmlAsync(0, mEmatService.department()) {
            result = it.toMutableList()
            mLatch.countDown()
        }

        mLatch.await()
        // With max at 1 this publishes 100% before the responses are handed on.
        publishProgress(++progress * 100f / max)

        return super.doInBackground(result)
    }
}
