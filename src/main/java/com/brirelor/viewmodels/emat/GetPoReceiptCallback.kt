/*
 * Handles the response to the receipt fetch that AddPoReceiptTask starts after storing a new
 * receive order. On success it parses the body on the given executor, copies the returned record
 * id onto the shared receive order, and stores the order again. Every path calls the handler's
 * onFinish once: network failure, parse failure, HTTP 500 and other error codes. Each call carries
 * the status and message from the earlier add-receipt result, not from this response.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.apiEmat.response.AddPoReceiptResponse
import com.brirelor.apiEmat.response.ErrorResponse
import com.brirelor.apiEmat.response.GetPoReceiptResponse
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.util.concurrent.Executor
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * outer.outer is the handler that receives onFinish, and outer.outer.outer holds receiveOrder and
 * its repository.
 */
class GetPoReceiptCallback(
    val objectMapper: ObjectMapper,
    val executor: Executor,
    val status: Boolean,
    val result: AddPoReceiptResponse,
    val outer: AddPoReceiptTask
): Callback<ResponseBody> {

    /**
     * A network failure leaves the order inserted by the task in place, without a record id.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        outer.outer.onFinish(this@GetPoReceiptCallback.status, result?.body?.info?.message)
    }

    override fun onResponse(
        call: Call<ResponseBody>,
        httpResponse: Response<ResponseBody>
    ) {

        // Retrofit treats codes 200 to 299 as successful.
        if(httpResponse.isSuccessful){

            // Parsing runs on the supplied executor, and onPostExecute delivers the result back on
            // the main thread.
            object: AsyncTask<Void, Void, GetPoReceiptResponse?>(){

                /**
                 * Yields null when the body is missing or cannot be parsed, which skips the record
                 * update below.
                 */
                override fun doInBackground(vararg params: Void?): GetPoReceiptResponse? {
                    try {
                        val json = httpResponse.body()!!.string()
                        return objectMapper.readValue<GetPoReceiptResponse>(json, GetPoReceiptResponse::class.java)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return null
                }

                override fun onPostExecute(o: GetPoReceiptResponse?) {
                    super.onPostExecute(o)

                    val recordId = o?.body?.resultData?.poReceipt?.receiptCode?.recordId
                    if (o != null && recordId != null) {
                        // The record id from the server overwrites the one on the order inserted
                        // earlier, and a missing id skips the update.
                        outer.outer.outer.receiveOrder.recordId = recordId

                        // The same order object is inserted a second time, now carrying the
                        // server's record id.
                        outer.outer.outer.mReceiveOrderRepository.insert(outer.outer.outer.receiveOrder)
                    }

                    // This runs whether or not the record id was applied.
                    outer.outer.onFinish(this@GetPoReceiptCallback.status, result?.body?.info?.message)

                }
            }.executeOnExecutor(executor)
        }
        else{

            // A 500 error body is read and parsed into ErrorResponse. If the read fails, or the
            // exception list is empty and get(0) throws, the error is only logged and onFinish
            // still runs.
            if(httpResponse.code() == 500){
                try {

                    val json = httpResponse.errorBody()!!.string()
                    val response = objectMapper.readValue<ErrorResponse>(json, ErrorResponse::class.java)

                    val message = response?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message ?: ""
                }
                catch (exc: java.lang.Exception){
                    exc.printStackTrace()
                }

                outer.outer.onFinish(this@GetPoReceiptCallback.status, result?.body?.info?.message)
            }

            else {


                // Any other non-success code finishes at once.
                outer.outer.onFinish(this@GetPoReceiptCallback.status, result?.body?.info?.message)
            }
        }

    }
}
