/*
 * Receives the physical-inventory-line reply for one stock part, copies its record id onto that
 * StockPart and inserts it. Parsing runs in an AsyncTask on the given executor, and storing
 * happens in onPostExecute. Every outcome adds one to the shared progress and posts the
 * percentage, including a transport failure, an unparseable body or an error code.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.apiEmat.response.ErrorResponse
import com.brirelor.apiEmat.response.GetPhysicalInventoryLineResponse
import com.brirelor.controls.db.emat.entities.StockPart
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
 * Both progress and max are shared Ref.IntRef holders, so the total is read at each post rather
 * than fixed here.
 */
class PhysicalInventoryLineCallback(
    private val objectMapper: ObjectMapper, private val excutor: Executor,
    private val viewModel: EmatSyncViewModel,
    private val stockPart: StockPart, private val progress: Ref.IntRef, private val max: Ref.IntRef
    ): Callback<ResponseBody> {
        /**
         * Example: progress 4 after the increment with max.element 16 posts 400 / 16 = 25.0.
         */
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                progress.element = progress.element + 1
                    viewModel.mLoadingProgress.postValue(
                        (progress.element * 100.0f / max.element).roundToInt().toFloat()
                    )
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (response.isSuccessful) {
                object : AsyncTask<Void, Void, GetPhysicalInventoryLineResponse>() {
                    override fun doInBackground(vararg nothing: Void?): GetPhysicalInventoryLineResponse? {
                        return try {
                            // The body is read in full on the executor thread. Any exception
                            // becomes null, and onPostExecute handles that case.
                            objectMapper.readValue(
                                response.body()!!.string(),
                                GetPhysicalInventoryLineResponse::class.java
                            )
                        } catch (e: IOException) {
                            e.printStackTrace()
                            null
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }

                    override fun onPostExecute(result: GetPhysicalInventoryLineResponse?) {
                        super.onPostExecute(result)
                        if (result != null) {
                            // The stock part passed in is changed in place. recordId becomes null
                            // if any level of the reply is missing, and the part is inserted
                            // anyway.
                            stockPart.recordId = result.body?.result?.resultData?.physicalInventoryLine?.recordId
                            viewModel.mStockPartRepository.insert(stockPart)
                        }

                        // Counts even when parsing failed and nothing was inserted.
                        progress.element = progress.element + 1
                            viewModel.mLoadingProgress.postValue(
                                (progress.element * 100.0f / max.element).roundToInt().toFloat()
                            )
                    }

                }.executeOnExecutor(
                    excutor
                )
            } else {
                when (response.code()) {
                    500 -> {
                        try {
                            // A 500 reply is read for its first exception message. Any failure
                            // there, including an empty exception list, is printed and ignored.
                            val errorMessage = objectMapper.readValue(
                                response.errorBody()!!.string(),
                                ErrorResponse::class.java
                            )?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                            progress.element = progress.element + 1
                                viewModel.mLoadingProgress.postValue(
                                    (progress.element * 100.0f / max.element).roundToInt().toFloat()
                                )
                    }

                    else -> {
                        // Every other non-success code is only counted.
                        progress.element = progress.element + 1
                            viewModel.mLoadingProgress.postValue(
                                (progress.element * 100.0f / max.element).roundToInt().toFloat()
                            )
                    }
                }
            }
        }
    }
