/*
 * Looks up the physical inventory line for every stored stock part and writes the returned record
 * id back onto that part. onPreExecute must run first to reset progress and load mStockParts.
 * doInBackground then sends one asynchronous request per part and waits on a latch sized to the
 * list. Each response, failure or parse error advances progress and counts down once. A final step
 * is published after the wait.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.ApiEmatService
import com.brirelor.apiEmat.response.GetPhysicalInventoryLineResponse
import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.helper.EmatUtils
import com.brirelor.objects.emat.grid_data_001.Row
import com.fasterxml.jackson.databind.ObjectMapper
import org.koin.standalone.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.util.concurrent.CountDownLatch

class PhysicalInventoryLineTask(onUpdateStatus: (Float, Boolean) -> Unit):BaseEmatSyncTask(onUpdateStatus) {
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {}

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        // Max starts at 1 so the step published after the latch wait is counted. Example: 3 parts
        // give max 4, or 25 percent per step.
        max = 1
        mStockParts = mStockPartRepository.getAll().toMutableList()
    }
    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        max += mStockParts.size
        // A zero-size list gives a latch that is already open, so the await does not block.
        mLatch = CountDownLatch(mStockParts.size)
        mStockParts.forEachIndexed { _, part ->
            val physicalInventoryCodeBody = mEmatService.getPhysicalInventoryCodeBody(
                    part.physicalInvenrotyCode?:"",
                    part.lineNumber?:"")
            val mapper: ObjectMapper = get<ObjectMapper>()
            val service: ApiEmatService = get<ApiEmatService>()
            val body = EmatUtils.ematBodyBuilder(
                    physicalInventoryCodeBody.header!!,
                    physicalInventoryCodeBody.body!!)
            service.getGridDataOnly(body).enqueue(object : Callback<ResponseBody> {
                // On a network failure the part is left unchanged, but the latch is still counted
                // down.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    publishProgress(++progress * 100f / max)
                    mLatch.countDown()
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val content = try { response.body()?.string() } catch (e: IOException) { e.printStackTrace(); null }
                    if (content != null) {
                        try {
                            // The fetched part object is changed in place and inserted again. A
                            // missing record id is stored as 0.
                            mapper.readValue(content, GetPhysicalInventoryLineResponse::class.java)?.let { response ->
                                part.recordId = response.body?.result?.resultData?.physicalInventoryLine?.recordId?:0
                                mStockPartRepository.insert(part)
                            }
                            publishProgress(++progress * 100f / max)
                            mLatch.countDown()
                        } catch (e: Exception) {
                            // Errors from parsing or insert are printed and still count down,
                            // which keeps the await from hanging.
                            e.printStackTrace()
                            publishProgress(++progress * 100f / max)
                            mLatch.countDown()
                        }
                    } else {
                        publishProgress(++progress * 100f / max)
                        mLatch.countDown()
                    }
                }
            })
        }
        // Wait until every request has reported back
        mLatch.await()
        // Published only after all requests have reported back.
        publishProgress(++progress * 100f / max)
        return null
    }
}
