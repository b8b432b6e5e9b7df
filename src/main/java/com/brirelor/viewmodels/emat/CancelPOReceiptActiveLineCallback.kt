/*
 * Turns the result of a cancel call into one message string for onFinish. On success it passes the
 * parsed alert message, and on HTTP 500 it passes the server's first exception message. It passes
 * an empty string on network failure, on other status codes or when a body can't be read.
 * Successful bodies are read and parsed on the given executor, while error bodies are read on the
 * calling thread.
 */
package com.brirelor.viewmodels.emat

import android.annotation.SuppressLint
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

class CancelPOReceiptActiveLineCallback(private val objectMapper: ObjectMapper,
                                        private val executor: Executor,
                                        private val onFinish: (result: String?) -> Unit) :  Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // Network or conversion failures carry no message, so callers see the same empty string as
        // for unhandled status codes.
        onFinish("")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // The background task captures this and writes it from its own thread; it stays null when
        // reading or parsing fails.
        var modelResponse: InformationAlert? = null
        if (response.isSuccessful) {
            @SuppressLint("StaticFieldLeak")
            val task = object : AsyncTask<Void, Void, InformationAlert>() {

                override fun doInBackground(vararg params: Void?): InformationAlert? {
                    try{
                        // A null body throws here and is caught below, so the task yields null and
                        // onFinish gets an empty string.
                        val s: String = response.body()!!.string()
                        modelResponse = objectMapper.readValue(s, InformationAlert::class.java)
                    }
                    catch (e: IOException) {
                        e.printStackTrace()
                    }
                    catch (e: Exception)
                    {
                        e.printStackTrace()
                    }
                    return modelResponse
                }
                override fun onPostExecute(result: InformationAlert?) {
                    super.onPostExecute(result)

                    if(result != null)
                    {
                        // The message is null when body or info is missing, so onFinish can
                        // receive null as well as text.
                        onFinish(result.body?.info?.message)
                    }
                    else
                        onFinish("")
                }
            }.executeOnExecutor(executor)
        }
        else if(response.code() == 500)
        {
            var errorMessage: String? = ""
            try {
                val responseError: ErrorResponse? = objectMapper.readValue(response.errorBody()!!.string(), ErrorResponse::class.java)
                // Only the first exception entry is used. An empty list makes get(0) throw, and
                // the catch below then leaves the initial empty string.
                errorMessage =  responseError?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message


            }
            catch (e:Exception)
            {
                e.printStackTrace()
            }

            onFinish(errorMessage)
        }
        else
        {
            onFinish("")
        }
    }
}
