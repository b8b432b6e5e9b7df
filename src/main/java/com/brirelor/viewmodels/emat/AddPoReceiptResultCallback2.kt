/*
 * Processes the reply to the request that reads back a newly added PO receipt. Parsing into
 * GetPoReceiptResponse happens on the executor. The record ID, if present, is then written to the
 * view model's receiveOrder on the main thread, and that order is inserted via
 * mReceiveOrderRepository. Every path shown finishes by handing the construction-time status and
 * the add result's info message to onFinish of the wrapped AddPoReceiptCallback.
 */
package com.brirelor.viewmodels.emat

import com.brirelor.apiEmat.response.AddPoReceiptResponse
import com.brirelor.apiEmat.response.ErrorResponse
import com.brirelor.apiEmat.response.GetPoReceiptResponse
import com.fasterxml.jackson.databind.ObjectMapper
import android.os.AsyncTask
import java.io.IOException
import java.util.concurrent.Executor
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddPoReceiptResultCallback2(
  val objectMapper: ObjectMapper,
  val excutor: Executor,
  val status: Boolean,
  val result: AddPoReceiptResponse,
  val callback: AddPoReceiptCallback
) : Callback<ResponseBody> {

  override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
    // A network failure does not change the outcome: the earlier status and message are still
    // passed on.
    callback.onFinish(this@AddPoReceiptResultCallback2.status, result.body?.info?.message)
  }

  override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
    if (response.isSuccessful) {

      object : AsyncTask<Void, Void, GetPoReceiptResponse?>() {

        /**
         * Executed on the executor. Any exception, including a null body, is caught, and null is
         * returned.
         */
        override fun doInBackground(vararg params: Void?): GetPoReceiptResponse? {
          try {
            return objectMapper.readValue(
              response.body()!!.string(),
              GetPoReceiptResponse::class.java
            )
          } catch (e: IOException) {
            e.printStackTrace()
          } catch (e: Exception) {
            e.printStackTrace()
          }
          return null
        }

        override fun onPostExecute(getPoReceiptResponse: GetPoReceiptResponse?) {
          super.onPostExecute(getPoReceiptResponse)
          val recordId = getPoReceiptResponse?.body?.resultData?.poReceipt?.receiptCode?.recordId
          // recordId is assigned before insert so that the order passed to the repository holds
          // it. When the ID is absent, insert is skipped.
          if (recordId != null) {
            // 実績IDを保存
            callback.viewModel.receiveOrder.recordId = recordId
            callback.viewModel.mReceiveOrderRepository.insert(callback.viewModel.receiveOrder)
          }
          callback.onFinish(this@AddPoReceiptResultCallback2.status, result.body?.info?.message)
        }
      }.executeOnExecutor(excutor)

    } else {
      if (response.code() == 500) {
        var msg: String? = ""
        try {
          val errRes = objectMapper.readValue(
            response.errorBody()!!.string(),
            ErrorResponse::class.java
          )
          msg = errRes?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
        } catch (e: Exception) {
          e.printStackTrace()
        }
        // Both error branches report the status and message fixed at construction, just as the
        // success path does.
        callback.onFinish(this@AddPoReceiptResultCallback2.status, result.body?.info?.message)
      } else {
        callback.onFinish(this@AddPoReceiptResultCallback2.status, result.body?.info?.message)
      }
    }

  }

}
