/*
 * Parses a successful issue/return response body off the main thread into an InformationAlert. If
 * parsing works, the stored pick tickets are cleared and a PickTicketTask runs before onFinish
 * gets true and the alert message. If parsing fails, onFinish gets false and an empty string.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.apiEmat.response.InformationAlert
import com.brirelor.controls.ws.emat.PickTicketTask
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Process response body and calls {@see onFinish}
 *
 * @property response response body
 */
class SendAddIssueReturnParseTask(
    private val callback: SendAddIssueReturnCallback,
    private val response: Response<ResponseBody>) : AsyncTask<Void, Void, InformationAlert>() {
    override fun doInBackground(vararg params: Void?): InformationAlert? {
        try {
            // parsing body in background
            val data = response.body()!!.string()
            // Any exception, including a null body failing the !!, leads to the null return below,
            // which onPostExecute treats as failure.
            return callback.objectMapper.readValue(data, InformationAlert::class.java)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * A non-null result is the only thing treated as success.
     */
    override fun onPostExecute(result: InformationAlert?) {
        super.onPostExecute(result)

        // status of callback
        val status = result != null

        // check status of callback
        if (status) {
            // delete all pick tickets
            callback.viewModel.mPickTicketRepository.deleteAll()

            // sync tasks
            PickTicketTask({
                               // onFinish fires only after the pick ticket task reports success.
                               // If it reports failure, nothing is sent from here.
                               _: Float, success: Boolean ->
                                  if (success) {
                                      callback.onFinish(status, result?.body?.info?.message)
                                  }
            }).executeOnExecutor(callback.viewModel.mExecutor)
        } else {
            callback.onFinish(status, "")
        }
    }
}
