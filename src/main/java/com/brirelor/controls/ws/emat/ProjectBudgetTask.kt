/*
 * Downloads budget rows through getBudget and saves each one as a ProjectBudget tagged with the
 * stored organization. onPreExecute sets a progress range of one step. doInBackground starts
 * getDataXmlAsync, blocks on a one-count latch until the callback has copied the rows, publishes
 * that step and hands the rows to the base class; mapData turns each row it receives into one
 * inserted entity.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.ProjectBudget
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class ProjectBudgetTask(onUpdateStatus: (Float, Boolean?) -> Unit) :
        BaseEmatSyncTask(onUpdateStatus) {

    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        ProjectBudget().apply {
            storeOrganization = mSharedPreferences.getString("emat_org_stored", "")
            // Each value is matched by its data number, and a missing number gives an empty string
            // instead of null.
            budget = datas.find { it.number == 413 }?.text.orEmpty()
            entity = datas.find { it.number == 102 }?.text.orEmpty()
            project = datas.find { it.number == 101 }?.text.orEmpty()
            description = datas.find { it.number == 103 }?.text.orEmpty()
            descriptionCode = datas.find { it.number == 414 }?.text.orEmpty()
        }.let {
            mProjectBudgetRepository.insert(it)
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
        getDataXmlAsync(0, mEmatService.getBudget()) { result ->
            results = result.toMutableList()
            mLatch.countDown()
        }
        mLatch.await()
        // With max at 1, the single step publishes 1 * 100 / 1 = 100.
        progress++
        publishProgress(progress * 100.0f / max)
        return super.doInBackground(results)
    }
}
