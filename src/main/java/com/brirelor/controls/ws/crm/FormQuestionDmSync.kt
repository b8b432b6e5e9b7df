/*
 * Fetches the user's "DM" questions on Dispatchers.Default, then swaps them into the question
 * table under the "DM" code. It then moves the task's shared step counter on by one, publishes the
 * new percentage and counts down the task's latch when one is set.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.atelier.form.FormQuestionTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Loads the "DM" questions for the user and replaces the stored "DM" rows.
 */
internal class FormQuestionDmSync(private val task: LoadAtelierDataTask) {

    suspend fun load() {
        val data = withContext(Dispatchers.Default) {
            task.mApi.getDynamicformGetQuestion(task.userId, "DM")
        }
        // Clear runs after the fetch, so a throwing API call keeps the previous "DM" questions.
        FormQuestionTableAdapter.getInstance(IApplication.mInstance as Context).clear("DM")
        // Both table calls cast IApplication.mInstance to Context, so the application instance
        // must be set before load runs.
        FormQuestionTableAdapter.getInstance(IApplication.mInstance as Context).add(data, "DM")
        task.progress++
        task.publishProgress((task.progress * 100f / task.maxProgress).roundToInt())
        // Counted down here on success; an earlier exception is counted down by the task's
        // exception handler.
        task.countDownLatch?.countDown()
    }
}
