/*
 * Handles the HTTP reply to an inventory transaction sync. A successful body is parsed on the
 * given executor. If parsing works, the view model's stock gets its recordId increased and the
 * constructor's status string set. It is then re-inserted through the stock repository, and
 * onFinish receives true with the alert message. Parse failures, network failures and non-500
 * errors report false with an empty message. A 500 reply reports false with the server's first
 * exception message when it can be read.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.apiEmat.response.ErrorResponse
import com.brirelor.apiEmat.response.InformationAlert
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.util.concurrent.Executor
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handle response callback and updating of database
 */
class SyncInventoryTransactionCallback(private val objectMapper: ObjectMapper,
                                       private val executor: Executor,
                                       private val viewModel: EmatViewModel,
                                       private val status: String,
                                       private val onFinish: (status: Boolean, message: String?) -> Unit) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // The throwable is discarded, and only false with an empty string reaches the caller.
        onFinish(false, "")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // checking if http request was successful
        if (response.isSuccessful) {
            // Parsing runs off the main thread, and onPostExecute then performs the database
            // update and calls onFinish.
            object : AsyncTask<Void, Void, InformationAlert>() {
                override fun doInBackground(vararg params: Void?): InformationAlert? {
                    try {
                        // parsing body in background
                        val data = response.body()!!.string()
                        // A null body or malformed JSON falls through to return null, which counts
                        // as failure.
                        return objectMapper.readValue(data, InformationAlert::class.java)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return null
                }

                override fun onPostExecute(result: InformationAlert?) {
                    super.onPostExecute(result)

                    // This local Boolean shadows the class's status string, so the string must be
                    // reached through the qualified this further down.
                    val status = result != null

                    // On success, a recordId of 4 becomes 5 before the insert. recordId must be
                    // non-null, or the !! throws.
                    if (status) {
                        // increasing the record id
                        viewModel.stock.recordId = viewModel.stock.recordId!! + 1

                        // setting the status
                        viewModel.stock.status = this@SyncInventoryTransactionCallback.status

                        // updating the entity in the database
                        viewModel.mStockRepository.insert(viewModel.stock)

                        // finish callback
                        onFinish(status, result?.body?.info?.message)
                    } else {
                        onFinish(status, "")
                    }

                }
            }.executeOnExecutor(executor)
        } else if (response.code() == 500) {
            // This remains empty when the error body cannot be read or parsed.
            var error: String? = ""

            try {
                // getting error body
                val errors = response.errorBody()!!.string()

                // deserializing object
                val errorObject = objectMapper.readValue(errors, ErrorResponse::class.java)
                // An empty exceptionInfos list makes get(0) throw, and the catch below leaves
                // error empty.
                error = errorObject?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
            } catch (e: Exception) {
                e.printStackTrace()
            }
            onFinish(false, error)
        } else {
            onFinish(false, "")
        }
    }
}
