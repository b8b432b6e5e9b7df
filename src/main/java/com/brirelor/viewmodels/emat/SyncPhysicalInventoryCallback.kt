/*
 * Reduces a Retrofit physical-inventory sync response to one onFinish(success, message) call.
 * Successful bodies are parsed by an AsyncTask on the given executor, and the result is reported
 * from onPostExecute. HTTP 500 error bodies supply the server's first exception message, and every
 * other outcome reports false with an empty message.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.apiEmat.response.ErrorResponse
import com.brirelor.apiEmat.response.SyncPhysicalLineResponse
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.util.concurrent.Executor
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SyncPhysicalInventoryCallback(
    private val objectMapper: ObjectMapper,
    private val executor: Executor,
    private val onFinish: (Boolean, String?) -> Unit
) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        onFinish(false, "")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            object : AsyncTask<Void, Void, SyncPhysicalLineResponse>() {
                override fun doInBackground(vararg params: Void?): SyncPhysicalLineResponse? {
                    try {
                        // Reading the body string is blocking I/O, so it happens here in the
                        // background, and any exception yields a null result.
                        val json = response.body()!!.string()
                        return objectMapper.readValue(json, SyncPhysicalLineResponse::class.java)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return null
                }

                override fun onPostExecute(result: SyncPhysicalLineResponse?) {
                    super.onPostExecute(result)
                    // Success means only that the JSON parsed; the response's fields are not
                    // inspected.
                    onFinish(result != null, "")
                }
            }.executeOnExecutor(executor)
        } else if (response.code() == 500) {
            var errorMessage: String? = ""
            try {
                val error = objectMapper.readValue(response.errorBody()!!.string(), ErrorResponse::class.java)
                // A null link in the fault chain gives null, while an empty list throws and is
                // caught, which leaves the empty string.
                errorMessage = error?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
            } catch (e: Exception) {
                e.printStackTrace()
            }

            onFinish(false, errorMessage)
        } else {
            onFinish(false, "")
        }

    }
}
