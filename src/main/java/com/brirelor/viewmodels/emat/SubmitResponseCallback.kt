/*
 * A Retrofit callback for one submit request. Every outcome moves progress forward by exactly one
 * step out of the fixed maxProgress and posts the rounded percentage. A successful body is read
 * and parsed on an AsyncTask run on the given executor, and its progress step waits until that
 * parsing ends. A 500 error body is parsed right away on the callback's thread. Other error codes
 * and transport failures just count their step.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.apiEmat.response.ErrorResponse
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SubmitResponseCallback(
        private val objectMapper: ObjectMapper,
        private val executor: Executor,
        private val viewModel: EmatSyncViewModel,
        private val progress: Ref.IntRef,
        private val maxProgress: Int
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {//SUCCESS
            // Reading and parsing the body move off the callback's thread; progress is only
            // counted in onPostExecute, after that work finishes.
            object : AsyncTask<Void?, Void?, Any?>() {

                override fun doInBackground(vararg voids: Void?): Any? {
                    try {
                        // string() reads the whole body and closes it. A null body throws here, is
                        // caught below, and the task returns null.
                        val json = response.body()!!.string()
                        // Parsed into a generic Any, which gives maps and lists, since no response
                        // type is fixed.
                        return objectMapper.readValue(json, Any::class.java)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    return null
                }

                /**
                 * Runs on the main thread after parsing and counts even when parsing failed and o
                 * is null. Example: maxProgress 8, progress 3 becoming 4 posts 50.0.
                 */
                override fun onPostExecute(o: Any?) {
                    super.onPostExecute(o)
                    progress.element++
                    viewModel.mLoadingProgress.postValue((progress.element * 100f / maxProgress).roundToInt().toFloat())
                }
            }.executeOnExecutor(executor)
        } else if (response.code() == 500) {
            // Any parse failure, including an empty exceptionInfos list where get(0) throws, is
            // caught so the progress step below still happens.
            try {
                val json = response.errorBody()!!.string()
                val errorResponse = objectMapper.readValue(json, ErrorResponse::class.java)
                // The server's error message is read but not used
                errorResponse?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
            } catch (e: Exception) {
                e.printStackTrace()
            }

            progress.element++
            viewModel.mLoadingProgress.postValue((progress.element * 100f / maxProgress).roundToInt().toFloat())
        } else {
            // Error codes other than 500 leave the body unread and only count their step.
            progress.element++
            viewModel.mLoadingProgress.postValue((progress.element * 100f / maxProgress).roundToInt().toFloat())
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // A network failure or cancelled call still counts, so with maxProgress 5, five outcomes
        // of any kind bring the value to 100.
        progress.element++
        viewModel.mLoadingProgress.postValue((progress.element * 100f / maxProgress).roundToInt().toFloat())
    }
}
