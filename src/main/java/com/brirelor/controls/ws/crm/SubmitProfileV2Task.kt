/*
 * Uploads every stored offline submission to the CRM service as a text/xml request body and
 * reports progress after each upload. The CRMService is taken from the Koin standalone context
 * when the task is built. The list comes from mSubmitOfflineRepository. maxProgress is reset to
 * the list size, so with three items the listener sees 33, 67 and 100, and an empty list publishes
 * 100 at once.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.apiCRM.CRMService
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.di.handleResponse

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

import okhttp3.MediaType
import okhttp3.RequestBody

import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext

class SubmitProfileV2Task(context: Context,
                          apiListener: ApiListener<Boolean>?,
                          private val userId: String,
                          private val executor: Executor) : BaseDatabaseCRMTask<Boolean>(context,
        apiListener){

    private var countDownLatch: CountDownLatch? = null
    private var exception: Exception? = null
    internal var progress = 0
    internal var maxProgress = 1

    val mCrmService: CRMService = (StandAloneContext.getKoinContext() as KoinContext).get()

    override fun callApiMethod(): Boolean? {

        // The queue is emptied only after every upload has succeeded, so a submission that fails
        // is sent again on a later run.
        val submitOfflineList = mSubmitOfflineRepository.getAll()

        if (submitOfflineList.isNotEmpty()) {

            maxProgress = submitOfflineList.size
            var allSent = true

            for (submitOffline in submitOfflineList) {

                // The stored body is required to be non-null, and !! throws if it is missing.
                val body = RequestBody.create(MediaType.parse("text/xml"), submitOffline.body!!)
                // A null from handleResponse marks a failed upload, but the loop still goes on to
                // the remaining items.
                if (mCrmService.submit(body).handleResponse() == null) allSent = false

                progress++
                publishProgress(Math.round(progress * 100f / maxProgress))
            }
            if (allSent) mSubmitOfflineRepository.deleteAll()

        } else {
            publishProgress(100)
        }

        return true
    }

    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)
        // Forwards only an Int first value, and only to an ExtendedApiListener.
        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            @Suppress("UNCHECKED_CAST")
            (mListener as ExtendedApiListener<Boolean>).onUpdate(this, values[0] as Int)
        }
    }

}
