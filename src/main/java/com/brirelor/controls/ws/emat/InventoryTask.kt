/*
 * Refreshes the record id of every locally stored stock by sending one inventory request per stock
 * code. onPreExecute loads the stocks, then doInBackground enqueues all the requests, waits on a
 * latch sized to the stock count and saves each stock whose answer parses. Every response or
 * failure counts the latch down exactly once and advances progress, so the wait ends only when
 * each request has finished.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.ApiEmatService
import com.brirelor.apiEmat.response.GetInventoryTransactionResponse
import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.helper.EmatUtils
import com.brirelor.objects.emat.grid_data_001.Row
import com.fasterxml.jackson.databind.ObjectMapper

import java.io.IOException
import java.util.concurrent.CountDownLatch

import okhttp3.ResponseBody

import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InventoryTask(onUpdateStatus: (progress: Float, done: Boolean) -> Unit) : BaseEmatSyncTask(onUpdateStatus) {

    override fun onPreExecute() {
        super.onPreExecute()

        progress = 0
        max = 1

        // mStocks must be loaded here, since doInBackground sizes both max and the latch from it.
        mStocks = mStockRepository.getAll().toMutableList()
    }

    /**
     * Rows are not mapped here, because this task never hands grid responses to the base class.
     */
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) { }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        // max is one final step plus one per stock: with 3 stocks it is 4, so each finished
        // request adds 25 percent.
        max += mStocks.size

        // With no stocks the count is zero, await returns at once and only the final step is
        // reported.
        mLatch = CountDownLatch(mStocks.size)
        for(i in mStocks) {
            val reqBody = mEmatService.getInventoryInventoryCodeBody(i.stockCode ?: "", mSharedPreferences.getString("emat_org_stored", "") ?: "")

            //get the Koin objects (mapper & service)
            val mapper: ObjectMapper = (StandAloneContext.koinContext as KoinContext).get()
            val service: ApiEmatService = (StandAloneContext.koinContext as KoinContext).get()

            service.getGridDataOnly(
                    EmatUtils.ematBodyBuilder(
                            reqBody.header!!,
                            reqBody.body!!
                    )
            ).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    //transform body in a String variable
                    val jsonString = try { response.body()?.string() } catch (e: IOException) { e.printStackTrace(); null }

                    // An unreadable or missing body still counts as finished; without this
                    // countDown, await would block for good.
                    if (jsonString == null) {
                        progress++
                        publishProgress(progress * 100f / max)
                        mLatch.countDown()
                        return
                    }

                    try {
                        val resp = mapper.readValue(jsonString, GetInventoryTransactionResponse::class.java)
                        if (resp != null) {
                            // Any missing level in the parsed answer stores 0 as the record id,
                            // and the stock is saved anyway.
                            i.recordId = resp.body?.result?.resultData?.inventoryTransaction?.recordId ?: 0
                            mStockRepository.insert(i)
                        }

                        progress++
                        publishProgress(progress * 100f / max)
                        mLatch.countDown()
                    } catch (e: Exception) {
                        e.printStackTrace()

                        progress++
                        publishProgress(progress * 100f / max)
                        mLatch.countDown()
                    }
                }
                // A network failure is counted like a success, so progress still reaches max.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    progress++
                    publishProgress(progress * 100f / max)
                    mLatch.countDown()
                }
            })
        }

        // Returns only after every request has answered or failed.
        mLatch.await()

        progress++
        publishProgress(progress * 100f / max)

        return null
    }
}
