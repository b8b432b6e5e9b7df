/*
 * Fetches the stock quantity for every stored part and store pair and saves it as a PartStore row.
 * onPreExecute must run first, because it resets the progress counters and loads mStoreParts.
 * doInBackground sizes max and the latch from that list and sends one asynchronous request per
 * entry. It then blocks on the latch until every callback has counted it down. Each callback path,
 * whether success, bad body, parse error or network failure, advances progress and counts down
 * once, so a failed request cannot stall the wait.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.ApiEmatService
import com.brirelor.apiEmat.response.PartStore001Response
import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.PartStore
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

class PartStoreMpTask(onUpdateStatus: (Float, Boolean) -> Unit):BaseEmatSyncTask(onUpdateStatus){

    override fun onPreExecute() {
        super.onPreExecute()
        // Starting max at 1 reserves one step for the progress published after the wait, so the
        // bar reaches 100 only once every reply is handled.
        progress = 0
        max = 1
        mStoreParts = mStorePartRepository.getAll().toMutableList()
    }

    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {}
    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        // Example: with 4 entries max becomes 5, and each handled reply adds 20 percent, with the
        // last 20 added after the await.
        max += mStoreParts.size
        // The latch count equals the number of requests. For an empty list the count is 0 and the
        // await returns at once.
        mLatch = CountDownLatch(mStoreParts.size)
        // Null codes or entity are sent as empty strings, not skipped.
        mStoreParts.forEachIndexed { _, part->
            val partStoreMpBody = mEmatService.getPartStoreMpBody(
                    part.partCode?:"",part.storeCode?:"",part.entity?:"")
            val mapper: ObjectMapper = get<ObjectMapper>()
            val service: ApiEmatService = get<ApiEmatService>()
            val body = EmatUtils.ematBodyBuilder(partStoreMpBody.header!!, partStoreMpBody.body!!)
            service.getGridDataOnly(body).enqueue(object :Callback<ResponseBody>{
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    publishProgress(++progress * 100f / max)
                    mLatch.countDown()
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val content = try { response.body()?.string() } catch (e: IOException) { e.printStackTrace(); null }
                    if (content != null) {
                        try {
                            // The let on the stock value is not null-safe, so any reply that
                            // parses inserts a row, even when the stock field is absent.
                            mapper.readValue(content, PartStore001Response::class.java)?.let { response->
                                response.body?.result?.resultData?.partStores?.stockQuantity?.value.let { stockQuantity ->
                                    mPartStoreRepository.insert(PartStore().apply {
                                        // A null or empty quantity is stored as "0".
                                        this.stockQuantity = if (stockQuantity.isNullOrEmpty()) "0" else stockQuantity
                                        this.partCode = part.partCode
                                        this.storeCode = part.storeCode
                                    })

                                }
                            }
                            publishProgress(++progress * 100f / max)
                            mLatch.countDown()
                        }catch (e: Exception) {
                            // A parse or insert error still counts down the latch, or the await in
                            // doInBackground would never return.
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
        // Final step after all callbacks, bringing progress to max.
        publishProgress(++progress * 100f / max)
        return null
    }
}
