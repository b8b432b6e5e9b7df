/*
 * Loads employees through one asynchronous grid-data request and saves each mapped row as a
 * Person. doInBackground blocks on a single-count latch until the callback supplies the responses,
 * publishes full progress, then passes them to the base class doInBackground.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.Person
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class EmployeeTask(onUpdateStatus: (percentage: Float, isDone: Boolean) -> Unit) : BaseEmatSyncTask(onUpdateStatus) {

    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val data = Person().apply {
            // Every person is stamped with the organization kept in shared preferences under
            // emat_org_stored, or an empty string when unset.
            storeOrganization = mSharedPreferences.getString("emat_org_stored", "")

            // Each field is looked up by its number in the row. A missing field stays an empty
            // string, so even a sparse row is inserted.
            description = datas.find { it.number == 113 }?.text.orEmpty()
            code = datas.find { it.number == 112 }?.text.orEmpty()
            organization = datas.find { it.number == 412 }?.text.orEmpty()
            department = datas.find { it.number == 582 }?.text.orEmpty()
            empTrade = datas.find { it.number == 581 }?.text.orEmpty()
            classCode = datas.find { it.number == 2435 }?.text.orEmpty()
            classOrganization = datas.find { it.number == 2436 }?.text.orEmpty()
        }

        mPersonRepository.insert(data)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        max = 1
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        // Only the callback releases this single count, so await waits for the request to finish.
        mLatch = CountDownLatch(0 + 1)
        var result: MutableList<XmlGridDataResponse> = mutableListOf()

        getDataXmlAsync(0, mEmatService.getEmployee()) {
            result = it.toMutableList()
            mLatch.countDown()
        }

        mLatch.await()
        // With max at 1 this publishes 100% before the base class processes the rows.
        publishProgress(++progress * 100f / max)

        return super.doInBackground(result)
    }
}
