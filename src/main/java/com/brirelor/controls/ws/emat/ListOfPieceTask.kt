/*
 * Downloads the list-of-pieces grid and saves each row as a MaterialList entity. doInBackground
 * blocks on a one-count latch until the asynchronous fetch returns, publishes a single progress
 * step and then hands the collected responses to the base class's doInBackground.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.MaterialList
import com.brirelor.objects.emat.grid_data_001.Row

import java.util.concurrent.CountDownLatch

class ListOfPieceTask(onUpdateStatus: (progress: Float, done: Boolean) -> Unit) : BaseEmatSyncTask(onUpdateStatus) {
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val list = MaterialList()

        // each field is looked up by its grid column number
        list.code = (datas.firstOrNull { it.number == 101 })?.text ?: ""
        list.organization = (datas.firstOrNull { it.number == 102 })?.text ?: ""
        list.description = (datas.firstOrNull { it.number == 103 })?.text ?: ""
        // Revision uses its own column number, and like the other fields it becomes an empty
        // string when absent.
        list.revision = (datas.firstOrNull { it.number == 909 })?.text ?: ""

        mMaterialListRepository.insert(list)
    }

    override fun onPreExecute() {
        super.onPreExecute()

        progress = 0
        // max is 1 because the only step counted here is the single fetch, which publishes 100.
        max = 1
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        mLatch = CountDownLatch(1)
        var res: MutableList<XmlGridDataResponse> = mutableListOf()
        getDataXmlAsync(0, mEmatService.listOfPiece()) {
            res = it.toMutableList()
            mLatch.countDown()
        }

        // Waits until the callback has replaced res with the fetched responses.
        mLatch.await()

        progress++
        publishProgress(progress * 100f / max)

        return super.doInBackground(res)
    }
}
