/*
 * Receives the stock-quantity reply for one store part and stores it as a PartStore. A successful
 * body is parsed by an AsyncTask on the given executor, and the result is inserted in
 * onPostExecute. Each outcome adds one to the shared progress and posts the percentage against
 * max, whether it is a transport failure, an unreadable body or an error code.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.apiEmat.response.ErrorResponse
import com.brirelor.apiEmat.response.PartStore001Response
import com.brirelor.controls.db.emat.entities.PartStore
import com.brirelor.controls.db.emat.entities.StorePart
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * max is a plain Int fixed at construction, unlike the shared Ref.IntRef progress, so the
 * denominator does not change while calls finish.
 */
class PartStoreMpCallback(
    private val objectMapper: ObjectMapper, private val excutor: Executor,
    private val viewModel: EmatSyncViewModel,
    private val storePart: StorePart, private val progress: Ref.IntRef, val max: Int
): Callback<ResponseBody> {
    /**
     * A transport failure still counts as one finished step, so the bar keeps moving.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                progress.element = progress.element + 1
                    viewModel.mLoadingProgress.postValue(
                        (progress.element * 100.0f / max).roundToInt().toFloat()
                    )
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            object : AsyncTask<Void, Void, PartStore001Response>() {
                /**
                 * Reads the whole body as a string and maps it with Jackson. Any exception yields
                 * null, which onPostExecute treats as nothing to store.
                 */
                override fun doInBackground(vararg nothing: Void?): PartStore001Response? {
                    return try {
                        objectMapper.readValue(
                            response.body()!!.string(),
                            PartStore001Response::class.java
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                        null
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                override fun onPostExecute(result: PartStore001Response?) {
                    super.onPostExecute(result)
                    if (result != null) {
                        // Each ?. link leaves quantity null when a level of the parsed reply is
                        // missing.
                        val quantity = result.body?.result?.resultData?.partStores?.stockQuantity?.value
                        val partStore = PartStore().apply {
                            // A null or empty quantity is stored as "0", so a part with no
                            // reported stock still gets a row.
                            stockQuantity = quantity.takeIf { !it.isNullOrEmpty() } ?: "0"
                            partCode = storePart.partCode
                            storeCode = storePart.storeCode
                        }
                        viewModel.mPartStoreRepository.insert(partStore)
                    }

                    // Runs even when result is null, so an unreadable body still counts as done.
                    progress.element = progress.element + 1
                        viewModel.mLoadingProgress.postValue(
                            (progress.element * 100.0f / max).roundToInt().toFloat()
                        )
                }

            }.executeOnExecutor(
                excutor
            )
        } else {
            when (response.code()) {
                500 -> {
                    try {
                        // Tries to pull the first exception message out of the error body. A parse
                        // error or an empty exception list is caught and printed, and progress
                        // advances regardless.
                        val errorMessage = objectMapper.readValue(
                            response.errorBody()!!.string(),
                            ErrorResponse::class.java
                        )?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                        progress.element = progress.element + 1
                            viewModel.mLoadingProgress.postValue(
                                (progress.element * 100.0f / max).roundToInt().toFloat()
                            )
                }

                else -> {
                    progress.element = progress.element + 1
                        viewModel.mLoadingProgress.postValue(
                            (progress.element * 100.0f / max).roundToInt().toFloat()
                        )
                }
            }
        }
    }


}
