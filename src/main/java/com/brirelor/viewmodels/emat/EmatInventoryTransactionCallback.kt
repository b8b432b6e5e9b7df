/*
 * Handles the reply to the request for one Stock's inventory transaction, advancing a shared
 * progress counter by exactly one for each outcome. Failures and error statuses only advance the
 * counter. On success an AsyncTask on the given executor parses the JSON body, and the record id
 * from it is written into the Stock before the Stock is inserted. The counter is a Ref.IntRef
 * shared between callbacks, while max is a plain Int fixed when the callback is built, so every
 * callback in one batch should get the same max.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.apiEmat.response.ErrorResponse
import com.brirelor.apiEmat.response.GetInventoryTransactionResponse
import com.brirelor.controls.db.emat.entities.Stock
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmatInventoryTransactionCallback(
    private val objectMapper: ObjectMapper,
    private val excutor: Executor,
    private val viewModel: EmatSyncViewModel,
    private val stock: Stock,
    private val progress: Ref.IntRef,
    private val max: Int) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // For example, with progress at 4 and max 5, the step gives 5 * 100 / 5 = 100.0.
        progress.element++
        viewModel.mLoadingProgress.postValue(progress.element.times(100.0f).div(max).roundToInt().toFloat())
    }

    override fun onResponse(call: Call<ResponseBody>, httpResponse: Response<ResponseBody>) {
        if (!httpResponse.isSuccessful) {
            if (httpResponse.code() == 500) {
                try {
                    // The error body can be read only once. The message comes from the first
                    // exception info, and a missing level gives null.
                    val response = objectMapper.readValue(httpResponse.errorBody()!!.string(), ErrorResponse::class.java)
                    val message = response?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
                } catch (ex: Exception) {
                    // A parse failure is only logged, so the counter still moves below.
                    ex.printStackTrace()
                }
                progress.element++
                viewModel.mLoadingProgress.postValue(progress.element.times(100.0f).div(max).roundToInt().toFloat())
            } else {
                progress.element++
                viewModel.mLoadingProgress.postValue(progress.element.times(100.0f).div(max).roundToInt().toFloat())
            }
        } else {
            @Suppress("DEPRECATION")
            object : AsyncTask<Void, Void, GetInventoryTransactionResponse?>() {
                override fun doInBackground(vararg p0: Void?): GetInventoryTransactionResponse? {
                    return try {
                        // This runs on the executor's thread and reads the whole body as a string
                        // before Jackson maps it.
                        objectMapper.readValue(httpResponse.body()!!.string(), GetInventoryTransactionResponse::class.java)
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                        // A null result skips the insert but still advances progress in
                        // onPostExecute.
                        null
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        null
                    }
                }

                override fun onPostExecute(result: GetInventoryTransactionResponse?) {
                    super.onPostExecute(result)
                    if (result != null) {
                        // If any level of the chain is missing, recordId becomes null, yet the
                        // stock is still inserted because the reply did parse.
                        stock.recordId = result.body?.result?.resultData?.inventoryTransaction?.recordId
                        viewModel.mStockRepository.insert(stock)
                    }
                    // This runs after the insert call whether or not a result was parsed, so each
                    // reply counts once.
                    progress.element++
                    viewModel.mLoadingProgress.postValue(progress.element.times(100.0f).div(max).roundToInt().toFloat())
                }
            }.executeOnExecutor(excutor)
        }
    }
}
