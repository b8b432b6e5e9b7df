/*
 * Holds the choices for one sync run and the thread pool that runs its work. Four boolean flags
 * decide which named sections calculateSectionsSync puts, in order, into mListSection. newTask
 * drops pending work and starts a single BaseEmatSyncTask on the shared pool. mLoadingProgress
 * starts at 0 and is the progress value the sync posts to. onCleared shuts the pool down, so it
 * takes no new work after that.
 */
package com.brirelor.viewmodels.emat

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.brirelor.controls.ws.emat.BaseEmatSyncTask
import com.brirelor.di.cancelAllQueueRequest
import java.util.LinkedHashSet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class EmatSyncViewModel2 : ViewModel() {

    /**
     * Read once, when the ViewModel is built; mExecutor is sized from this value at that moment,
     * so changing the field later does not resize the pool.
     */
    var NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()
    /**
     * The LinkedBlockingQueue is unbounded, so extra work waits in the queue instead of adding
     * threads. With 4 cores, at most 4 threads run even though the maximum is set to 8.
     */
    var mExecutor = ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES * 2, 1800L,
            TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
    var isSyncGiveArticle = false
    var isSyncUpdate = false
    var isSyncReceiveOrder = false
    var isSyncStock = false

    var mRunningTask: BaseEmatSyncTask? = null

    /**
     * A LinkedHashSet keeps the order of the first add and drops repeats. "emat_LVPERS",
     * "emat_quantity_article" and "emat_LVCLASS" can be added by two flags each, but they appear
     * only once.
     */
    val mListSection: MutableSet<String> = LinkedHashSet()
    var mLoadingProgress: MutableLiveData<Float> = MutableLiveData()
    fun calculateSectionsSync() {
        // Emptied first so the result reflects only the current flags and nothing from an earlier
        // call.
        mListSection.clear()

        // Upload sections go at the front of the ordered set, ahead of every download section.
        if (isSyncUpdate) {
            mListSection.add("emat_send_give")
            mListSection.add("emat_send_reception")
            mListSection.add("Emat_send_inventory")
        }
        // These five are added whatever the flags say. With all flags false, the set holds just
        // these.
        mListSection.add("emat_SSSTOR")
        mListSection.add("emat_LVIRPART")
        mListSection.add("emat_LVSTRBIN")
        mListSection.add("emat_LVISSUEBIN")
        mListSection.add("emat_lot")
        if (isSyncGiveArticle) {
            mListSection.add("emat_LVIROBJ")
            mListSection.add("emat_LVIRMATL")
            mListSection.add("emat_LVIREVNT")
            mListSection.add("emat_quantity_article")
            mListSection.add("emat_LVIRACT")
            mListSection.add("emat_LVISSUEPICKLIST")
            mListSection.add("emat_LIVRMRCS")
            mListSection.add("emat_LVPERS")
            mListSection.add("picklist_part")
            mListSection.add("article_list_of_piece")
            mListSection.add("emat_LVIRPROJ")
            mListSection.add("emat_LVPROJBUD")
        }
        if (isSyncReceiveOrder) {
            mListSection.add("emat_LVCLASS")
            mListSection.add("emat_SSRECV")
            mListSection.add("emat_LVORG")
            mListSection.add("emat_LVRECVORDERS")
            mListSection.add("emat_line_recp")
            mListSection.add("emat_class_emat_recp")
            mListSection.add("emat_LVCOMP")
            mListSection.add("emat_receive_comment")
            mListSection.add("emat_LVPERS")
            mListSection.add("emat_LVSHIPVIA")
        }
        if (isSyncStock) {
            mListSection.add("emat_SSPINV")
            mListSection.add("emat_stock")
            mListSection.add("emat_SSPINV_PAR")
            mListSection.add("emat_stock_par")
            mListSection.add("emat_quantity_article")
            mListSection.add("emat_LVCLASS")
            mListSection.add("emat_LVPARTCLASS")
            mListSection.add("emat_stock_comment")
        }
    }

    init {
        // Runs after the property initializers above, so observers see 0 rather than null before
        // any sync posts.
        mLoadingProgress.value = 0f
    }

    fun newTask(task: BaseEmatSyncTask) {
        cancelAllQueueRequest()
        // Removes tasks still waiting in the pool's queue so they never start. Tasks already
        // running are not interrupted. The queue's iterator is weakly consistent, so removing
        // while looping does not throw.
        if (!mExecutor.queue.isEmpty()) {
            for (runnable in mExecutor.queue) mExecutor.remove(runnable)
        }
        mRunningTask = task
        if (mRunningTask != null) {
            mRunningTask!!.executeOnExecutor(mExecutor)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // shutdown lets queued and running work finish but refuses any new submission, including
        // later newTask calls.
        mExecutor.shutdown()
    }
}
