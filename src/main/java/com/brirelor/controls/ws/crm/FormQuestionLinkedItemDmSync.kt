/*
 * Fetches the user's "DM" linked items on Dispatchers.Default and swaps them into the linked item
 * table under the "DM" code, clearing that code's rows only once the fetch has returned. The
 * task's shared progress counter and latch are then advanced in the same way as in the task's
 * other loaders.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.atelier.form.FormQuestionLinkedItemTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Same as the "VI" loader but for "DM"; rows with the other code stay untouched.
 */
internal class FormQuestionLinkedItemDmSync(private val task: LoadAtelierDataTask) {

    suspend fun load() {
        val data = withContext(Dispatchers.Default) {
            task.mApi.dynamicformGetQuestionLinkedItem(task.userId, "DM")
        }
        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance as Context).clear("DM")
        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance as Context).add(data, "DM")
        // Counter increment is not atomic if loaders run concurrently on different threads.
        task.progress++
        task.publishProgress((task.progress * 100f / task.maxProgress).roundToInt())
        // Skipped when the fetch or a table write throws, so counting down here marks a step whose
        // rows are stored.
        task.countDownLatch?.countDown()
    }
}
