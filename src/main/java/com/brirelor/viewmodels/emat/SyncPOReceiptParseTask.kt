package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.apiEmat.response.InformationAlert
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Process response body and calls {@see onFinish}
 *
 * @property response response body
 */
class SyncPOReceiptParseTask(
    private val callback: SyncPOReceiptCallback,
    private val response: Response<ResponseBody>) : AsyncTask<Void, Void, InformationAlert?>() {
    /**
     * Any failure while reading or parsing returns null, marking the sync as failed.
     */
    override fun doInBackground(vararg params: Void?): InformationAlert? {
        try {
            // parsing body in background
            val data = response.body()!!.string()
            return callback.objectMapper.readValue(data, InformationAlert::class.java)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * On success the record id is incremented before the receive order is saved again.
     */
    override fun onPostExecute(result: InformationAlert?) {
        super.onPostExecute(result)

        // status of callback
        val status = result != null

        // check status of callback
        if (status) {
            // increase record id
            callback.viewModel.receiveOrder.recordId = callback.viewModel.receiveOrder.recordId + 1

            // updating the receive order in the database
            callback.viewModel.mReceiveOrderRepository.insert(callback.viewModel.receiveOrder)

            // sync packing slip
            callback.viewModel.retrievePackingSlip(callback.viewModel.receiveOrder.poReceiptCode
            ) { _, _ ->
                callback.viewModel.movePackingSlip(
                    callback.viewModel.receiveOrder.poReceiptCode,
                    PackingSlipCallback)
            }

            // onFinish is called without waiting for the packing slip retrieve and move calls
            // started above.
            callback.onFinish(status, result?.body?.info?.message)
        } else {
            callback.onFinish(status, "")
        }
    }
}
