/*
 * Refreshes the locally stored "ND" question items: fetches them off the caller's dispatcher,
 * swaps them into the table and reports one finished step.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.atelier.form.FormQuestionItemTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

class SaveQuestionItemsNdCoroutine(private val task: LoadAtelierDataTask) {

    suspend operator fun invoke() {
        val list = withContext(Dispatchers.Default) {
            task.mApi.dynamicformGetQuestionItem(task.userId, "ND")
        }
        // Replaces only the "ND" rows, and only after the fetch succeeded.
        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance as Context).clear("ND")
        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance as Context).add(list, "ND")

        task.progress += 1
        // The step count becomes a rounded percentage, e.g. progress 3 of maxProgress 4 gives 3 *
        // 100 / 4 = 75.
        task.publishProgress((task.progress * 100.0f / task.maxProgress).roundToInt())
        // Counts down the task's latch, if one is set, after the data is stored.
        task.countDownLatch?.countDown()
    }
}
