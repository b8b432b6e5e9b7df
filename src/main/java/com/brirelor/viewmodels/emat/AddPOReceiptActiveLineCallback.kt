/*
 * Reports the result of adding an active line to a PO receipt, without touching any view model
 * state. A successful body is parsed on `executor` into an `InformationAlert`, and its info
 * message is passed to `onFinish`. A 500 reply sends the first exception message from the error
 * body. Transport failures and other codes send an empty message.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.apiEmat.response.ErrorResponse
import com.brirelor.apiEmat.response.InformationAlert
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.Executor

/**
 * It takes no view model because the only output is the success flag and message given to
 * `onFinish`.
 */
internal class AddPOReceiptActiveLineCallback(private val objectMapper: ObjectMapper, private val executor: Executor, private val onFinish: (success: Boolean, resultMsg: String?) -> Unit): Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // A transport failure is reported with an empty message, the same as an unexpected status
        // code.
        onFinish.invoke(false, "")
    }

    override fun onResponse(call: Call<ResponseBody>, httpResponse: Response<ResponseBody>) {
        if(httpResponse.isSuccessful){
            object: AsyncTask<Void, Void, Any?>() {
                override fun doInBackground(vararg params: Void?): Any? {
                    try {
                        val responseStr = httpResponse.body()!!.string()
                        // The reply is read as an `InformationAlert`; any read or parse error
                        // makes `doInBackground` return null.
                        return objectMapper.readValue(responseStr, InformationAlert::class.java)
                    }
                    catch (ex: IOException){
                        ex.printStackTrace()
                    }
                    catch (ex: Exception){
                        ex.printStackTrace()
                    }
                    return null
                }

                override fun onPostExecute(o: Any?) {
                    super.onPostExecute(o)
                    // Any body that parses counts as success, whatever it contains.
                    val success = o != null
                    var msg: String? = ""
                    if(success) {
                        // The message becomes null when the parsed alert has no info block.
                        val response = o as InformationAlert?
                        msg = response?.body?.info?.message
                    }
                    onFinish.invoke(success, msg)
                }
            }.executeOnExecutor(executor)
        } else if(httpResponse.code() == 500){
            var msg: String? = ""
            try {
                val errorStr = httpResponse.errorBody()!!.string()
                val errorResponse = objectMapper.readValue(errorStr, ErrorResponse::class.java)
                // If the exception list is empty or any link in the chain is null, `msg` ends up
                // empty or null.
                msg = errorResponse?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
            }catch (e: java.lang.Exception){
                e.printStackTrace()
            }
            onFinish.invoke(false, msg)
        } else {
            // Status codes other than 500 carry no parsed detail, so the caller gets only false
            // and an empty message.
            onFinish(false, "")
        }
    }
}
