/*
 * Fetches the class list with one request, waits for it on a single-count latch and passes the
 * result to the base class; mapData turns each row into a Classe entity, with missing fields set
 * to empty strings.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.Classe
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class ClasseTask(
    onUpdateStatus: (progress: Float, finish: Boolean) -> Unit
) : BaseEmatSyncTask(onUpdateStatus) {
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val classe = Classe().apply {
            classe = datas.find { it.number == 681 }?.text ?: ""
            description = datas.find { it.number == 120 }?.text ?: ""
        }
        mClasseRepository.insert(classe)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        max = 1
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        var data: MutableList<XmlGridDataResponse> = mutableListOf()
        // Get classe info
        mLatch = CountDownLatch(1)
        getDataXmlAsync(0, mEmatService.lvClass()) { result ->
            data = result.toMutableList()
            mLatch.countDown()
        }

        mLatch.await()

        return super.doInBackground(data)
    }
}
