/*
 * Creates a given number of blank ReportPiece entries in the background for a report and hands the
 * list to a callback. Each call to generatePieceControls drops queued work and starts a new
 * AsyncTask on a pool owned by this view model, and the pool is shut down when the view model is
 * cleared.
 */
package com.brirelor.viewmodels.crm.atelier.pc_childs

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.AsyncTask
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.objects.crm.atelier.ReportPiece
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class PieceViewModel : ViewModel() {
    private var mPiecesTask: PiecesTask? = null

    var NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()
    /**
     * The pool keeps one core thread per available processor and allows up to twice that number,
     * and idle extra threads end after 60 seconds.
     */
    var mExecutor: ThreadPoolExecutor =
        ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES * 2, 60L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())

    var mPieces: MutableLiveData<List<ReportPiece>> = MutableLiveData()

    fun generatePieceControls(count: Int?, report: AtelierReport?, onUpdate: (List<ReportPiece>) -> Unit) {

        // Tasks that are still queued are removed, so they never report back. A task that is
        // already running still finishes and calls its own onUpdate.
        mExecutor.queue.forEach { mExecutor.remove(it) }
        if (mPiecesTask != null)
            mPiecesTask = null

        mPiecesTask = PiecesTask(report, onUpdate)
        // The count is passed as params[0] for doInBackground.
        mPiecesTask?.executeOnExecutor(mExecutor, count)
    }

    override fun onCleared() {
        super.onCleared()
        // Shutting down lets running tasks finish but accepts no new ones.
        mExecutor.shutdown()
    }

    private inner class PiecesTask(

        private val report: AtelierReport?,
        private val onUpdate: (List<ReportPiece>) -> Unit

    ) : AsyncTask<Int, Void, List<ReportPiece>?>() {

        override fun onPostExecute(result: List<ReportPiece>?) {
            super.onPostExecute(result)

            // This runs on the main thread. A null result is passed on as an empty list.
            onUpdate.invoke(result ?: ArrayList())
        }

        override fun doInBackground(vararg params: Int?): List<ReportPiece>? {

            // A null count gives 0. A zero or negative count gives an empty range and so an empty
            // list. For example, a count of 3 gives three pieces carrying the report's rapportId
            // and storeId, or nulls when there is no report.
            val controlCount = params[0] ?: 0
            val lPieces = ArrayList<ReportPiece>()

            for (i in 0 until controlCount) {

                lPieces.add(ReportPiece(report?.rapportId, report?.storeId))
            }

            return lPieces
        }
    }
}
