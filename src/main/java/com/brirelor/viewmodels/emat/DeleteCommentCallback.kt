/*
 * Reports the result of a delete-comment call to onFinish as a success flag plus a message. It
 * passes true with "success" when the body parses, false with the server's first exception message
 * on HTTP 500, and false with "can't delete" in every other case. Successful bodies are read on
 * the given executor and reported from onPostExecute, while error bodies are read on the calling
 * thread.
 */
package com.brirelor.viewmodels.emat

import android.annotation.SuppressLint
import android.os.AsyncTask

import com.brirelor.apiEmat.response.DeleteCommentResponse
import com.brirelor.apiEmat.response.ErrorResponse
import com.fasterxml.jackson.databind.ObjectMapper

import java.io.IOException
import java.util.concurrent.Executor

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteCommentCallback(
    private val objectMapper: ObjectMapper,
    private val executor: Executor,
    private val onFinish: (success: Boolean, error: String?) -> Unit
) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // The receiver is always empty, so ifEmpty always takes its default and this is simply
        // "can't delete".
        onFinish(false, "".ifEmpty { "can't delete" })
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            @SuppressLint("StaticFieldLeak")
            val task = object : AsyncTask<Void, Void, DeleteCommentResponse?>() {
                override fun doInBackground(vararg params: Void?): DeleteCommentResponse? {
                    return try {
                        val s = response.body()!!.string()
                        // Success depends only on the body parsing into DeleteCommentResponse;
                        // none of its fields are checked.
                        objectMapper.readValue(s, DeleteCommentResponse::class.java)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        null
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                override fun onPostExecute(result: DeleteCommentResponse?) {
                    super.onPostExecute(result)
                    if (result != null) {
                        onFinish(true, "success")
                    } else {
                        onFinish(false, "".ifEmpty { "can't delete" })
                    }
                }
            }
            task.executeOnExecutor(executor)
        } else if (response.code() == 500) {
            var errorMessage = ""
            try {
                val responseError: ErrorResponse? = objectMapper.readValue(response.errorBody()!!.string(), ErrorResponse::class.java)
                // Missing fields yield "" through the elvis, and an empty exception list makes
                // get(0) throw into the catch, so both cases end as "can't delete" below.
                errorMessage = responseError?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            onFinish(false, errorMessage.ifEmpty { "can't delete" })
        } else {
            onFinish(false, "".ifEmpty { "can't delete" })
        }
    }
}
