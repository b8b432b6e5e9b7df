/*
 * Holds the sign list for one form and runs CRM API calls for it on a thread pool owned by this
 * view model. Each operation is a BaseCRMTask subclass whose callApiMethod makes the API call and
 * returns a code for the operation: 1 after loading the list, 2 after changing one sign, 3 after
 * removing all. The listener is handed to every task. mForm should be set first, since its
 * responseId identifies the form in each call except single-sign removal.
 */
package com.brirelor.viewmodels.crm.ovourage

import android.arch.lifecycle.ViewModel
import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.objects.Form
import com.brirelor.objects.crm.ovourage.Sign
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class SignsListViewModel : ViewModel() {
    var mOnSignCalled: ((Sign?) -> Unit)? = null
    var mForm: Form? = null
    var mSignsList: List<Sign>? = ArrayList()
    var listener: ApiListener<Int>? = null

    /**
     * Only tasks still waiting in the queue are dropped; running tasks continue. Removing while
     * iterating is allowed because the queue's iterator is weakly consistent.
     */
    fun removeBackgroundTasks() {
        mExecutor.queue.forEach {
            mExecutor.remove(it)
        }
    }

    override fun onCleared() {
        // After shutdown, new tasks are rejected, so task methods called after clearing will fail.
        mExecutor.shutdown()
        super.onCleared()
    }

    fun getSignList() {
        object : BaseCRMTask<Int>(IApplication.mInstance as Context, listener) {
            override fun callApiMethod(): Int {
                // The list is replaced on a pool thread, not the main thread.
                mSignsList = mApi.ouvrageGetSignList(mForm?.responseId.toString())
                return 1
            }

        }.executeOnExecutor(mExecutor)
    }

    fun sign(sign: Sign?) {
        if (mOnSignCalled != null)
            mOnSignCalled!!.invoke(sign)
    }

    fun resendCode(sign: Sign?) {
        object : BaseCRMTask<Int>(IApplication.mInstance as Context, listener) {
            override fun callApiMethod(): Int {

                // Resending removes the existing sign first, then inserts a new one by lid. A
                // trimmed type of "contact" inserts a contact; any other type, including null,
                // inserts a user.
                mApi.ouvrageGetTeamSignRemove(sign!!.id.toString())

                when (sign.type?.trim()) {
                    "contact" -> mApi.ouvrageGetTeamSignInsertContact(sign.lid.toString(), mForm?.responseId.toString())
                    else -> mApi.ouvrageGetTeamSignInsertUser(sign.lid.toString(), mForm?.responseId.toString())
                }

                return 2
            }

        }.executeOnExecutor(mExecutor)
    }

    fun removeTeamSign(sign: Sign) {
        object : BaseCRMTask<Int>(IApplication.mInstance as Context, listener) {
            override fun callApiMethod(): Int {
                mApi.ouvrageGetTeamSignRemove(sign.id.toString())
                return 2
            }

        }.executeOnExecutor(mExecutor)
    }

    fun removeAllTeamSign() {
        object : BaseCRMTask<Int>(IApplication.mInstance as Context, listener) {
            override fun callApiMethod(): Int {
                mApi.ouvrageGetTeamSignRemoveAll(mForm?.responseId.toString())
                return 3
            }

        }.executeOnExecutor(mExecutor)
    }

    //region Initializations
    internal var NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()

    /**
     * With an unbounded queue, the pool never grows past its core size. For example, on 4 cores at
     * most 4 tasks run and the rest wait in the queue.
     */
    internal var mExecutor: ThreadPoolExecutor = ThreadPoolExecutor(
            NUMBER_OF_CORES,
            NUMBER_OF_CORES * 2,
            60L,
            TimeUnit.SECONDS,
            LinkedBlockingQueue<Runnable>())
    //endregion
}
