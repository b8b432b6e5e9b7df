/*
 * Turns the Retrofit result of a call into one onFinish(success, message) callback. A successful
 * body is read and parsed as an InformationAlert in an AsyncTask on the given executor, and its
 * info message is reported from onPostExecute. A 500 response is parsed on the calling thread as
 * an ErrorResponse to extract the first exception message. Any other status, or a transport
 * failure, reports false with an empty message.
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

class MovePackingSlipResponseHandler(private val objectMapper: ObjectMapper, private val executor: Executor, private val onFinish: (Boolean, String?) -> Unit) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // The throwable is dropped, so callers see only false and an empty string.
        onFinish.invoke(false, "")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            object : AsyncTask<Void, Void, Any?>() {
                override fun doInBackground(vararg params: Void?): Any? {
                    return try {
                        // Reading the body blocks, which is why it happens in doInBackground; a
                        // null body makes !! throw, and the catch turns that into a null result.
                        val string = response.body()!!.string()
                        val output = objectMapper.readValue(string, InformationAlert::class.java)
                        output

                    } catch (e: IOException) {
                        e.printStackTrace()
                        null
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                override fun onPostExecute(result: Any?) {
                    super.onPostExecute(result)
                    // A null result, from any read or parse failure, gives false with "". A parsed
                    // alert that lacks body or info gives true with a null message.
                    val success = result != null
                    result as InformationAlert?

                    var message: String? = ""

                    if (success)
                        message = result?.body?.info?.message

                    onFinish.invoke(success, message)

                }

            }.executeOnExecutor(executor)

        } else if (response.code() == 500) {
            var message: String? = ""
            try {
                val str = response.errorBody()!!.string()
                val errorResponse = objectMapper.readValue(str, ErrorResponse::class.java)
                // Only the first exception info is used. A missing link gives null, while an empty
                // list, a null errorBody or bad JSON throws into the catch and leaves "".
                message = errorResponse?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
            } catch (e: Exception) {
                e.printStackTrace()
            }
            onFinish.invoke(false, message)
        } else {
            onFinish.invoke(false, "")
        }
    }
}
