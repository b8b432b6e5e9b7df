/*
 * Downloads the part-class grid and saves each row as a PartClass entity with a class and a
 * description. doInBackground waits on a one-count latch for the asynchronous fetch, reports that
 * single step, then passes the responses to the base class's doInBackground.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.PartClass
import com.brirelor.objects.emat.grid_data_001.Row

import java.util.concurrent.CountDownLatch

class PartClassTask(onUpdateStatus: (progress: Float, done: Boolean) -> Unit) : BaseEmatSyncTask(onUpdateStatus) {
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val pc = PartClass()

        // each field is looked up by its grid column number
        pc.classe = (datas.firstOrNull { it.number == 681 })?.text ?: ""
        // A column absent from the row stores an empty string rather than null.
        pc.description = (datas.firstOrNull { it.number == 629 })?.text ?: ""

        mPartClassRepository.insert(pc)
    }

    override fun onPreExecute() {
        super.onPreExecute()

        progress = 0
        // A single counted step, so one increment publishes 1 * 100 / 1 = 100.
        max = 1
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        mLatch = CountDownLatch(1)
        var res: MutableList<XmlGridDataResponse> = mutableListOf()
        getDataXmlAsync(0, mEmatService.lvPartClass()) {
            res = it.toMutableList()
            mLatch.countDown()
        }

        // res is only filled once the callback counts the latch down.
        mLatch.await()

        progress++
        publishProgress(progress * 100f / max)

        return super.doInBackground(res)
    }
}
