/*
 * Routes a PO receipt sync response to onFinish or to further processing. A successful response
 * goes to SyncPoReceiptResponseTask on the given executor, along with this callback, which exposes
 * objectMapper, viewModel and onFinish as public properties. HTTP 500 yields the server's first
 * exception message, while other errors and failures report false with an empty message.
 */
package com.brirelor.viewmodels.emat

import com.brirelor.apiEmat.response.ErrorResponse
import com.fasterxml.jackson.databind.ObjectMapper
import java.util.concurrent.Executor
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SyncPoReceiptCallback(
    val objectMapper: ObjectMapper,
    private val executor: Executor,
    val viewModel: EmatViewModel,
    val onFinish: (Boolean, String?) -> Unit
) : Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        onFinish(false, "")
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            SyncPoReceiptResponseTask(this, response).executeOnExecutor(executor)
        } else if (response.code() == 500) {
            var errorMessage: String? = ""
            try {
                val error = objectMapper.readValue(response.errorBody()!!.string(), ErrorResponse::class.java)
                // A null anywhere in the fault chain gives null, while an empty list throws and is
                // caught, which keeps the empty string.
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
