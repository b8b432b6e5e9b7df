/*
 * Does the same work as GetPoReceiptCallback, but reports straight to an AddPoReceiptHandler
 * instead of through an AddPoReceiptTask. A successful response body is parsed on the given
 * executor. A returned record id is written to the receive order held by the handler's outer
 * object, and that order is inserted again. The network failure, HTTP error and parse failure
 * paths each end in exactly one onFinish call. That call carries the stored status and the
 * add-receipt result's message.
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
 * outer is the handler itself, so receiveOrder and the repository are reached through outer.outer.
 */
class HandlerGetPoReceiptCallback(
    val objectMapper: ObjectMapper,
    val executor: Executor,
    val status: Boolean,
    val result: AddPoReceiptResponse,
    val outer: AddPoReceiptHandler
): Callback<ResponseBody> {

    /**
     * On a transport failure the receive order keeps the record id it already had.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        outer.onFinish(this@HandlerGetPoReceiptCallback.status, result?.body?.info?.message)
    }

    override fun onResponse(
        call: Call<ResponseBody>,
        httpResponse: Response<ResponseBody>
    ) {

        // Only 2xx responses reach the parsing task.
        if(httpResponse.isSuccessful){

            object: AsyncTask<Void, Void, GetPoReceiptResponse?>(){

                /**
                 * Reads the one-shot body and returns null on a missing body or any parse error.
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
                        // A null receipt record id skips the record update.
                        outer.outer.receiveOrder.recordId = recordId

                        // Stores the updated order by inserting the same object again.
                        outer.outer.mReceiveOrderRepository.insert(outer.outer.receiveOrder)
                    }

                    // onFinish follows whether or not the update took place.
                    outer.onFinish(this@HandlerGetPoReceiptCallback.status, result?.body?.info?.message)

                }
            }.executeOnExecutor(executor)
        }
        else{

            // For status 500 the error body is parsed into ErrorResponse. A failure, including an
            // empty exception list, is logged, and onFinish is called afterwards in every case.
            if(httpResponse.code() == 500){
                try {

                    val json = httpResponse.errorBody()!!.string()
                    val response = objectMapper.readValue<ErrorResponse>(json, ErrorResponse::class.java)

                    val message = response?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message ?: ""
                }
                catch (exc: java.lang.Exception){
                    exc.printStackTrace()
                }

                outer.onFinish(this@HandlerGetPoReceiptCallback.status, result?.body?.info?.message)
            }

            else {


                // Non-500 error codes go straight to onFinish.
                outer.onFinish(this@HandlerGetPoReceiptCallback.status, result?.body?.info?.message)
            }
        }

    }
}
