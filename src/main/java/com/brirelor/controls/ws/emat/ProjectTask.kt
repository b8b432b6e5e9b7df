/*
 * Downloads project rows through getProject and saves each one as a Project with the stored
 * organization. doInBackground blocks on a one-count latch until the getDataXmlAsync callback has
 * replaced the results list, then forwards that list to the base class, and mapData inserts one
 * entity per row.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.Project
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class ProjectTask(onUpdateStatus: (Float, Boolean?) -> Unit) :
        BaseEmatSyncTask(onUpdateStatus) {

    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        Project().apply {
            storeOrganization = mSharedPreferences.getString("emat_org_stored", "")
            code = datas.find { it.number == 855 }?.text.orEmpty()
            organization = datas.find { it.number == 856 }?.text.orEmpty()
            description = datas.find { it.number == 103 }?.text.orEmpty()
        }.let {
            mProjectRepository.insert(it)
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        max = 1
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        var results = mutableListOf<XmlGridDataResponse>()
        mLatch = CountDownLatch(1)
        getDataXmlAsync(0, mEmatService.getProject()) { result ->
            results = result.toMutableList()
            mLatch.countDown()
        }
        // Progress is not advanced here, so it is still 0 of 1 when the rows are handed on.
        mLatch.await()
        return super.doInBackground(results)
    }
}
