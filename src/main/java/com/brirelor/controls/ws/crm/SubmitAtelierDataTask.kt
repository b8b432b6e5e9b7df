/*
 * Sends every atelier report waiting in the local queue, tracking progress, and empties the queue
 * only when no send failed. callApiMethod reads the queue, sizes a latch and the progress range
 * from it, and posts one message per report id to the handler. The handler reloads each report and
 * its store and starts a send on the shared executor. Each send's success or error callback, or a
 * report that no longer loads, advances progress and counts the latch down, so the waiting call
 * resumes only once every report is settled.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import android.os.Handler
import android.os.Message
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.atelier.AtelierManageStoreAdapter
import com.brirelor.controls.db.crm.atelier.WaitForSendAtelierReportTableAdapter
import com.brirelor.controls.ws.crm.atelier.SendWorkShopReport
import com.brirelor.objects.crm.atelier.AtelierReport
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import kotlin.math.roundToInt

class SubmitAtelierDataTask(
    context: Context,
    listener: ApiListener<Boolean>?,
    userId: String,
    private val executor: Executor
) : SaveFormBaseTask<Boolean>(context, listener, userId) {

    private var exception: Exception? = null
    /**
     * Volatile because send callbacks set it and callApiMethod reads it after the wait.
     */
    @Volatile
    private var hasFailedReport = false
    internal var progress = 0
    /**
     * Starts at 2 for the two steps after the wait, and callApiMethod adds one per queued report.
     * With 3 reports the total is 5, so each report adds 20 percent, the post-wait step reaches 80
     * and the final step 100.
     */
    internal var maxProgress = 2

    // Created on the constructing thread so each report is sent from that thread's looper
    private val mHandler = Handler(object : Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            val report = WaitForSendAtelierReportTableAdapter
                .getInstance(mContext)
                .getReport(message.arg1)
            if (report != null) {
                val atelierStore = AtelierManageStoreAdapter
                    .getInstance(mContext)
                    .getAtelierStoreById(report.storeId)
                SendWorkShopReport(
                    mutableListOf(report),
                    atelierStore,
                    object : ApiListener<List<AtelierReport>> {
                        override fun onConnectionSuccess(
                            task: BaseTask<*>?,
                            data: List<AtelierReport>?
                        ) {
                            // Success and error both advance progress and count down, so one
                            // failed report never leaves the wait blocked. A sent report leaves
                            // the queue, so it is not sent again with a failed one.
                            WaitForSendAtelierReportTableAdapter.getInstance(mContext).remove(report.rapportId)
                            progress++
                            publishProgress(((progress * 100f) / maxProgress).roundToInt())
                            mLatch.countDown()
                        }

                        override fun onConnectionError(
                            task: BaseTask<*>?,
                            exception: Exception?
                        ) {
                            hasFailedReport = true
                            progress++
                            publishProgress(((progress * 100f) / maxProgress).roundToInt())
                            mLatch.countDown()
                        }

                        override fun onConnectionOpen(task: BaseTask<*>?) {
                        }
                    },
                    executor,
                    null
                ).executeOnExecutor(executor)
            } else {
                // The report id no longer loads, so it still counts as settled; otherwise the
                // latch would never reach zero.
                progress++
                publishProgress(((progress * 100f) / maxProgress).roundToInt())
                mLatch.countDown()
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false
        }
    })

    /**
     * Replaced in callApiMethod before any message is posted, so callbacks count down the latch
     * sized for the current queue.
     */
    private var mLatch = CountDownLatch(0)

    override fun callApiMethod(): Boolean? {
        val reports = WaitForSendAtelierReportTableAdapter.getInstance(mContext).getAll()
        maxProgress += reports?.size ?: 0
        // With a null or empty queue the latch starts at zero and await returns at once, giving 50
        // then 100 percent.
        mLatch = CountDownLatch(reports?.size ?: 0)
        reports?.forEach { report ->
            val message = Message()
            message.arg1 = report.rapportId
            mHandler.sendMessage(message)
        }
        // Wait until every queued report has either been sent or failed
        mLatch.await()
        progress++
        publishProgress(((progress * 100f) / maxProgress).roundToInt())
        // The whole table is cleared after the wait, unless a report's send failed.
        if (!hasFailedReport) {
            WaitForSendAtelierReportTableAdapter.getInstance(IApplication.mInstance).clear()
        }
        progress++
        publishProgress(((progress * 100f) / maxProgress).roundToInt())
        return true
    }

    override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)
        // Progress is forwarded only to listeners that accept updates, and only when the first
        // value is an Int percentage.
        if (mListener is ExtendedApiListener<*> && values[0] is Int) {
            (mListener as ExtendedApiListener<Boolean>).onUpdate(this, values[0] as Int)
        }
    }
}
