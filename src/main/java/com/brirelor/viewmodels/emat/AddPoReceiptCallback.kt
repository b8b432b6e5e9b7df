/*
 * Handles the reply to a PO receipt add request. A successful reply goes, together with this
 * callback, to an AddPoReceiptTask that runs on the given executor. Every other outcome ends with
 * onFinish(false, ...).
 */
package com.brirelor.viewmodels.emat

import com.brirelor.apiEmat.response.ErrorResponse
import com.fasterxml.jackson.databind.ObjectMapper
import java.util.concurrent.Executor
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddPoReceiptCallback (
  val objectMapper: ObjectMapper,
  val excutor: Executor,
  val viewModel: EmatViewModel,
  val onFinish: (Boolean, String?) -> Unit
) : Callback<ResponseBody> {
  /** The view model, as the follow-up tasks name it. */
  val outer: EmatViewModel get() = viewModel

  override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
    // A network failure reports an empty message rather than null.
    onFinish(false,"")
  }

  override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
    if (response.isSuccessful) {
      AddPoReceiptTask(this, response).executeOnExecutor(excutor)
    } else {
      if (response.code() == 500) {
        var msg: String? = ""
        try {
          val errRes = objectMapper.readValue(
            response.errorBody()!!.string(),
            ErrorResponse::class.java
          )
          // Only the first exception info is read. A null anywhere in the chain makes msg null,
          // while a parse error or an empty list leaves it as the empty string.
          msg = errRes?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
        } catch (e: Exception) {
          e.printStackTrace()
        }
        onFinish(false, msg)
      } else {
        onFinish(false, "")
      }
    }
  }

}
