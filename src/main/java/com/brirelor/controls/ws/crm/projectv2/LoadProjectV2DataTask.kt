/*
 * Downloads CRM project data from a remote service and rebuilds the local project database from
 * it, reporting percentage progress while it runs. callApiMethod wipes every table, then starts
 * one coroutine per data set on Dispatchers.Default. Each coroutine clears its table, stores what
 * the service returns, advances the shared progress and counts a shared latch down. The project
 * coroutine also starts one AsyncTask per project to fetch that project's actions. The task's
 * background thread blocks on the latch until every loader and per-project task has finished.
 */
package com.brirelor.controls.ws.crm.projectv2

import android.content.Context
import android.os.AsyncTask
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.projectv2.database.ProjectV2Database
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.utils.CountUpAndDownLatch
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Runs the coroutines in its own scope, so onPostExecute can cancel whatever is still running
 * through viewModelJob.
 */
open class LoadProjectV2DataTask constructor(context: Context, listener: ApiListener<Void>?, userId: String, executor: Executor?) : BaseCRMTask<Void>(context, listener), CoroutineScope {


    /**
     * Used only to run the per-project action tasks.
     */
    internal var executor: Executor? = executor
        set(value) {
            field = value
        }
    internal var userId: String = userId
        set(value) {
            field = value
        }

    /**
     * Resolved on first use from the base task's context.
     */
    val mDatabase by lazy {
        ProjectV2Database.getInstance(mContext)
    }
    /**
     * Under a SupervisorJob, a failing child coroutine does not cancel its sibling loaders.
     */
    val viewModelJob: Job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = viewModelJob + Dispatchers.Default

    @get:Synchronized
    @set:Synchronized
    var progress = 0
    /**
     * Starts at eight, one per table step: projects, types, structure, clients, services, domains,
     * sub-domains and admins.
     */
    @get:Synchronized
    @set:Synchronized
    var maxProgress = 8
    // One count per loader below; raised by the number of projects once they are known
    var countDownLatch = CountUpAndDownLatch(maxProgress)

    internal val mService = ProjectApi(mContext, "https://crm-service.example/services/DigitalizrServiceV1.asmx")

    override fun callApiMethod(): Void? {
        // Clears every table before any loader starts.
        mDatabase.clearAllTables()
        launch {
            // A failed request becomes null, so an empty list is stored instead.
            val list = try { mService.projectV2List() } catch (e: Exception) { null }
            mDatabase.projectsDAO.clear()
            mDatabase.projectsDAO.insert(list ?: ArrayList())

            mDatabase.actionsDAO.clear()
            // The latch is raised before this coroutine counts itself down, so its count stays at
            // least one and cannot reach zero while project tasks are still pending.
            countDownLatch.countUp(list?.size ?: 0)
            // With 12 projects, maxProgress becomes 8 + 12 = 20.
            maxProgress += list?.size ?: 0
            list?.forEach { project ->
                object : AsyncTask<Long, Void, Void?>() {
                    override fun doInBackground(vararg id: Long?): Void? {
                        // id[0] is the project id passed to executeOnExecutor below.
                        val _list = try { mService.projectActionListforProjectv2(id[0].toString()) } catch (e: Exception) { null }

                        mDatabase.actionsDAO.insert(_list ?: ArrayList())
                        // With maxProgress 20, the fifth finished step publishes 5 * 100 / 20 = 25
                        // percent.
                        progress++
                        publishProgress(
                            (progress * 100.0f / maxProgress).roundToInt()
                        )
                        return null
                    }

                    override fun onPostExecute(result: Void?) {
                        super.onPostExecute(result)
                        // Each project task counts down once, matching the countUp of list size
                        // above.
                        countDownLatch?.countDownOrWaitIfZero()
                    }
                }.executeOnExecutor(executor, project.id)

            }
            progress++
            publishProgress(
                (progress * 100.0f / maxProgress).roundToInt()
            )
            // Counts down for the project list itself, one of the eight initial counts.
            countDownLatch?.countDownOrWaitIfZero()
        }

        launch {
            mDatabase.projectTypesDAO.clear()
            // A null result is stored as an empty list, as in every loader here.
            val list = mService.projectV2ListType()
            mDatabase.projectTypesDAO.insert(list ?: ArrayList())
            progress++
            publishProgress(
                (progress * 100.0f / maxProgress).roundToInt()
            )
            countDownLatch?.countDownOrWaitIfZero()
        }

        launch {
            mDatabase.structureDAO.clear()
            val list = mService.annuaireClientStructureItemList()
            mDatabase.structureDAO.insert(list ?: ArrayList())
            progress++
            publishProgress(
                (progress * 100.0f / maxProgress).roundToInt()
            )
            countDownLatch?.countDownOrWaitIfZero()

        }
        launch {
            mDatabase.clientDAO.clear()
            val list = mService.annuaireClientList()
            mDatabase.clientDAO.insert(list ?: ArrayList())
            progress++
            publishProgress(
                (progress * 100.0f / maxProgress).roundToInt()
            )
            countDownLatch?.countDownOrWaitIfZero()
        }

        launch {
            mDatabase.servicesDAO.clear()
            val list = try { mService.crmServicesList() } catch (e: Exception) { null }
            mDatabase.servicesDAO.insert(list ?: ArrayList())
            progress++
            publishProgress(
                (progress * 100.0f / maxProgress).roundToInt()
            )
            countDownLatch?.countDownOrWaitIfZero()

        }

        launch {
            mDatabase.domainesDAO.clear()
            val list = mService.cloudProjetDomaineList()
            mDatabase.domainesDAO.insert(list ?: ArrayList())
            progress++
            publishProgress(
                (progress * 100.0f / maxProgress).roundToInt()
            )
            // This coroutine counts down twice: once for domains and once for sub-domains.
            countDownLatch?.countDownOrWaitIfZero()
            // Sub-domains point at their domains (foreign key), so they are stored after them.
            mDatabase.subDomainsDAO.clear()
            val subDomaines = mService.cloudProjetSubDomaineList()
            mDatabase.subDomainsDAO.insert(subDomaines ?: ArrayList())
            progress++
            publishProgress(
                (progress * 100.0f / maxProgress).roundToInt()
            )
            countDownLatch?.countDownOrWaitIfZero()
        }

        launch {
            mDatabase.adminsDAO.clear()
            val list = mService.adminBackListShort()
            mDatabase.adminsDAO.insert(list ?: ArrayList())
            progress++
            publishProgress(
                (progress * 100.0f / maxProgress).roundToInt()
            )
            countDownLatch?.countDownOrWaitIfZero()
        }
        // Blocks the task's background thread until all counts reach zero, so callApiMethod
        // returns only after every loader and project task has counted down.
        countDownLatch.waitUntilZero()

        return null
    }

    /**
     * Forwards integer percentages only to listeners that implement ExtendedApiListener.
     */
    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)

        if (mListener is ExtendedApiListener<*>) {
            if (values[0] is Int) {
                val listener = mListener as ExtendedApiListener<Void>
                listener.onUpdate(this, values[0] as Int)
            }
        }
    }

    override fun onPostExecute(output: Void?) {
        // Cancels any coroutine still running in the scope before the base class delivers the
        // result.
        viewModelJob?.cancel()
        super.onPostExecute(output)
    }
}
