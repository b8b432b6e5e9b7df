/*
 * Fetches the user's "DM" question items on Dispatchers.Default, then replaces the rows stored
 * under "DM" in the question item table with them. The fetch runs before the clear, so a throwing
 * call leaves the old rows in place. Afterwards the task's shared step counter rises by one, its
 * percentage is published and its latch, if set, counts down.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.atelier.form.FormQuestionItemTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Loads the "DM" question items for the user and replaces the stored "DM" rows.
 */
internal class FormQuestionItemDmSync(private val task: LoadAtelierDataTask) {

    suspend fun load() {
        val data = withContext(Dispatchers.Default) {
            task.mApi.dynamicformGetQuestionItem(task.userId, "DM")
        }
        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance as Context).clear("DM")
        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance as Context).add(data, "DM")
        // Progress is a percentage of steps done, e.g. step 3 of 8 gives 37.5, rounded to 38.
        task.progress++
        task.publishProgress((task.progress * 100f / task.maxProgress).roundToInt())
        // Reached only after the fetch and both table writes returned, so a waiter on the latch
        // finds this step's rows stored.
        task.countDownLatch?.countDown()
    }
}
