/*
 * Handles the HTTP reply to an issue or return request. A successful response goes to
 * SendAddIssueReturnParseTask on the given executor, and that task calls onFinish later. Every
 * other outcome reports false directly, though a 500 reply is first searched for a server error
 * message.
 */
package com.brirelor.viewmodels.emat

import com.brirelor.apiEmat.response.ErrorResponse
import com.fasterxml.jackson.databind.ObjectMapper
import java.util.concurrent.Executor
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback handler for sending of issue or return
 *
 * @property onFinish function to handle results after callback has executed
 */
class SendAddIssueReturnCallback(
    val objectMapper: ObjectMapper,
    private val executor: Executor,
    val viewModel: EmatViewModel,
    val onFinish: (status: Boolean, message: String?) -> Unit) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // The throwable is dropped, so callers only see false and an empty string.
        onFinish(false, "")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // checking if http request was successful
        if (response.isSuccessful) {
            // The callback passes itself so the task can reach objectMapper, viewModel and
            // onFinish.
            SendAddIssueReturnParseTask(this, response).executeOnExecutor(executor)
        } else if (response.code() == 500) {
            // This stays empty if the body cannot be read or parsed. It becomes null if any link
            // in the chain below is null.
            var error: String? = ""

            try {
                // getting error body
                val errors = response.errorBody()!!.string()

                // deserializing object
                val errorObject = objectMapper.readValue(errors, ErrorResponse::class.java)
                // An empty exceptionInfos list makes get(0) throw. The catch absorbs that, and
                // error stays empty.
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
