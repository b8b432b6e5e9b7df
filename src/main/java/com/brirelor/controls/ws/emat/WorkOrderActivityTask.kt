/*
 * Downloads the activities of every stored work order and saves each result row as a
 * WorkOrderActivity. onPreExecute resets progress and loads all work orders into mWorkOrders.
 * doInBackground then starts one async request per work order and waits on mLatch until every
 * callback has counted down. It passes the collected responses to the base class, whose row
 * handling reaches mapData with an index into mWorkOrders.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.WorkOrderActivity
import com.brirelor.objects.emat.grid_data_001.Row
import java.util.concurrent.CountDownLatch

class WorkOrderActivityTask(onUpdateStatus: (Float, Boolean?) -> Unit) :
        BaseEmatSyncTask(onUpdateStatus) {

    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        WorkOrderActivity().let {
            // The work order code is taken from the loaded list at the given index; an index past
            // its end leaves the code null.
            it.workOrderCode = mWorkOrders?.getOrNull(index)?.code
            // Field 441 must be present and numeric, otherwise parsing or the non-null assertion
            // throws.
            it.activity = datas.firstOrNull { item -> item.number == 441 }?.text?.toInt()!!
            // A missing note or trade field is stored as an empty string.
            it.note = datas.firstOrNull { item -> item.number == 8813 }?.text ?: ""
            it.tradeCode = datas.firstOrNull { item -> item.number == 442 }?.text ?: ""

            mWorkOrderActivityRepository.insert(it)
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        // One extra step for the finish after the wait: with 3 work orders max becomes 4, so each
        // callback adds 25% and the last step reaches 100.
        max = 1
        mWorkOrders = mWorkOrderRepository.getAll("").toMutableList()
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        val responses = ArrayList<XmlGridDataResponse>()
        max += mWorkOrders?.size ?: 0
        // One count per work order; with no work orders the count is zero and the wait returns at
        // once.
        mLatch = CountDownLatch(mWorkOrders?.size ?: 0)
        mWorkOrders?.forEachIndexed { index, item ->
            getDataXmlAsync(index, mEmatService.getActivity(item.code ?: "")) { data: List<XmlGridDataResponse> ->
                if (data.isNotEmpty()) responses.addAll(data)
                mLatch.countDown()
                progress += 1
                publishProgress(100f * progress / max)
            }
        }

        // Blocks until every request callback has run, so responses is complete before it is
        // handed on.
        mLatch.await()
        progress += 1
        publishProgress(100f * progress / max)

        return super.doInBackground(responses)
    }


}
