/*
 * Refreshes five local directory tables from a remote service in one background task call.
 * callApiMethod launches five coroutines on this task's own scope. Each one fetches one list,
 * replaces its table, bumps a shared progress counter and counts down a latch sized to the five
 * loads. The calling thread blocks on that latch, then rethrows any failure caught by the scope's
 * exception handler. Progress goes to an extended listener as a percentage, and the scope's job is
 * cancelled once the result is posted.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.annuaire.AnnuaireAnnuaireTableAdapter
import com.brirelor.controls.db.crm.annuaire.AnnuaireCompetenceTableAdapter
import com.brirelor.controls.db.crm.annuaire.CompetenceTableAdapter
import com.brirelor.controls.db.crm.annuaire.OvourageStructTableAdapter
import com.brirelor.controls.db.crm.annuaire.form.TeamTableAdapter
import com.brirelor.controls.ws.crm.annuaire.AnnuaireApi
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt

class LoadAnnuaireDataTask
constructor(
    context: Context,
    listener: ApiListener<Void>?,
    internal var userId: String,
    internal var executor: Executor?
) : BaseCRMTask<Void>(context, listener), CoroutineScope {

    // Every launch runs on Default under the supervisor job, so one failing load does not cancel
    // its siblings, and uncaught failures go to the handler.
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + viewModelJob + loadErrorHandler

    val viewModelJob: Job = SupervisorJob()

    private var loadError: Throwable? = null

    // A failing load never reaches its own countDown, so the handler counts down for it; without
    // this, await would block forever. Only the last failure seen is kept.
    private val loadErrorHandler = CoroutineExceptionHandler { _, e ->
        loadError = e
        countDownLatch?.countDown()
    }

    internal var progress: Int = 0
    // Must match the number of launches, since it sizes the latch and is the percentage
    // denominator.
    internal var maxProgress: Int = 5
    var countDownLatch: CountDownLatch? = CountDownLatch(maxProgress)
    private val mService: AnnuaireApi = AnnuaireApi(this.mContext, "https://crm.example/services/ServiceV1.asmx")

    @Throws(Exception::class)
    override fun callApiMethod(): Void? {

        launch {
            val list = withContext(Dispatchers.Default) {
                mService.annuaireClients
            }
            // The fetch runs before the clear, so if the fetch throws, the table's old rows are
            // left untouched.
            TeamTableAdapter.getInstance(mContext).clear()
            TeamTableAdapter.getInstance(mContext).add(list)
            progress++
            publishProgress((progress * 100.0f / maxProgress).roundToInt())
            countDownLatch?.countDown()
        }
        launch {
            val list = withContext(Dispatchers.Default) {
                mService.annuaireStructItems
            }
            OvourageStructTableAdapter.getInstance(mContext).clear()
            OvourageStructTableAdapter.getInstance(mContext).add(list)
            progress++
            publishProgress((progress * 100.0f / maxProgress).roundToInt())
            countDownLatch?.countDown()
        }
        launch {
            val list = withContext(Dispatchers.Default) {
                mService.competences
            }
            CompetenceTableAdapter.getInstance(mContext).clear()
            CompetenceTableAdapter.getInstance(mContext).add(list)
            progress++
            publishProgress((progress * 100.0f / maxProgress).roundToInt())
            countDownLatch?.countDown()
        }
        launch {
            val list = withContext(Dispatchers.Default) {
                mService.annuaireAnnuaires
            }
            AnnuaireAnnuaireTableAdapter.getInstance(mContext).clear()
            AnnuaireAnnuaireTableAdapter.getInstance(mContext).add(list)
            progress++
            publishProgress((progress * 100.0f / maxProgress).roundToInt())
            countDownLatch?.countDown()
        }
        launch {
            val list = withContext(Dispatchers.Default) {
                mService.annuaireCompetences
            }
            AnnuaireCompetenceTableAdapter.getInstance(mContext).clear()
            AnnuaireCompetenceTableAdapter.getInstance(mContext).add(list)
            progress++
            publishProgress((progress * 100.0f / maxProgress).roundToInt())
            countDownLatch?.countDown()
        }
        // Block until every load above has counted down the latch
        countDownLatch?.await()
        // Rethrown on the calling thread so the base task sees a failure, although tables filled
        // by the loads that succeeded stay written.
        loadError?.let { throw it }
        return null
    }

    protected override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)
        // Only the first value is forwarded, and only when it is an Int.
        if (mListener is ExtendedApiListener<*> && values[0] is Int)
            (mListener as ExtendedApiListener<Void>).onUpdate(this, values[0] as Int)
    }

    override fun onPostExecute(output: Void?) {
        // Cancels any coroutines still attached to this scope before the result is delivered.
        viewModelJob.cancel()
        super.onPostExecute(output)
    }

}
