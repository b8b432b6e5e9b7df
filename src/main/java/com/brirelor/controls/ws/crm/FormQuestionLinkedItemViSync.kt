/*
 * Fetches the user's "VI" linked items on Dispatchers.Default and replaces the rows stored under
 * "VI" in the linked item table, leaving rows under other codes as they are.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.atelier.form.FormQuestionLinkedItemTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Loads the "VI" linked items for the user into the local table and reports one step of progress.
 */
internal class FormQuestionLinkedItemViSync(private val task: LoadAtelierDataTask) {

    suspend fun load() {
        // Only the network call leaves the caller's dispatcher; withContext brings its result
        // back, so the table writes run on the caller's context.
        val data = withContext(Dispatchers.Default) {
            task.mApi.dynamicformGetQuestionLinkedItem(task.userId, "VI")
        }
        // Clearing only after the fetch returns means a failed call leaves the old "VI" rows in
        // place.
        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance as Context).clear("VI")
        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance as Context).add(data, "VI")
        // The counter is shared by all the task's loaders, so after this step it holds the
        // finished steps; over maxProgress it gives the percent, e.g. 5 of 10 gives 50.
        task.progress++
        task.publishProgress((task.progress * 100f / task.maxProgress).roundToInt())
        // Counted down last, so a waiter sees stored data; an exception earlier skips it.
        task.countDownLatch?.countDown()
    }
}
