/*
 * Turns the server's reply to an add-inventory-transaction request into a new `viewModel.stock`
 * and a callback result. Each branch of this Retrofit `Callback` ends in one `onFinish` call. A
 * transport failure or a non-2xx code other than 500 reports false with an empty message. A 500
 * reply reports false with the first exception message from the error body. A successful body is
 * parsed by Jackson on `executor` inside an `AsyncTask`. `onPostExecute` then builds the stock
 * record and passes on the server's info message.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.apiEmat.response.AddInventoryTransactionResponse
import com.brirelor.apiEmat.response.ErrorResponse
import com.brirelor.controls.db.emat.entities.Stock
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.Executor

/**
 * `onFinish` gets a success flag and a message, and the message may be null or empty, so callers
 * must handle both.
 */
internal class AddInventoryTransactionCallback(private val objectMapper: ObjectMapper, private val executor: Executor, private val viewModel: EmatViewModel, private val onFinish: (success: Boolean, resultMsg: String?) -> Unit): Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // This path has no HTTP reply at all, so there is nothing to parse and the message stays
        // empty.
        onFinish.invoke(false, "")
    }

    override fun onResponse(call: Call<ResponseBody>, httpResponse: Response<ResponseBody>) {
        if(httpResponse.isSuccessful){
            // `doInBackground` runs on `executor`, while `onPostExecute` runs on the main thread.
            // Body reading and parsing stay off that thread, and `viewModel` is only written from
            // it.
            object: AsyncTask<Void, Void, Any?>() {
                override fun doInBackground(vararg params: Void?): Any? {
                    try {
                        // `string()` reads the whole body and closes it, so it can be consumed
                        // only once; a read failure throws `IOException`.
                        val responseStr = httpResponse.body()!!.string()
                        return objectMapper.readValue(responseStr, AddInventoryTransactionResponse::class.java)
                    }
                    catch (ex: IOException){
                        ex.printStackTrace()
                    }
                    catch (ex: Exception){
                        ex.printStackTrace()
                    }
                    // Any read or parse failure lands here, and the null result is reported as
                    // failure.
                    return null
                }

                override fun onPostExecute(o: Any?) {
                    super.onPostExecute(o)
                    // Success means only that the body parsed; none of its fields are checked.
                    val success = o != null
                    var result: String? = ""
                    if(success) {
                        val response = o as AddInventoryTransactionResponse?
                        viewModel.stock = Stock().apply {
                            recordId = response?.body?.result?.resultData?.transaction?.recordId
                            stockCode = response?.body?.result?.resultData?.transaction?.transactionId?.poReceiptCode
                            storeDescription = response?.body?.result?.resultData?.transaction?.transactionId?.description
                            storeCode = response?.body?.result?.resultData?.transaction?.storeId?.storeCode
                            status = response?.body?.result?.resultData?.transaction?.status?.getStatusCode()
                        }
                        // The message can be null on success if the reply has no info block.
                        result = response?.body?.info?.message
                    }
                    onFinish.invoke(success, result)
                }
            }.executeOnExecutor(executor)
        }else if(httpResponse.code() == 500){
            var msg: String? = ""
            try {
                // Unlike the success path, the error body is read and parsed on the thread that
                // delivered the callback.
                val errorStr = httpResponse.errorBody()!!.string()
                val errorResponse = objectMapper.readValue(errorStr, ErrorResponse::class.java)
                // An empty exception list makes `get(0)` throw, which is caught below, so `msg`
                // keeps its empty value.
                msg = errorResponse?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
            }catch (e: java.lang.Exception){
                e.printStackTrace()
            }
            onFinish.invoke(false, msg)
        }else {
            onFinish(false, "")
        }
    }
}
