/*
 * Refreshes the locally stored "ND" question linked items: fetches them through task.mApi on
 * Dispatchers.Default, replaces the stored "ND" rows with them, then reports one finished step of
 * the task.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.atelier.form.FormQuestionLinkedItemTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

class SaveLinkedItemsNdCoroutine(private val task: LoadAtelierDataTask) {

    suspend operator fun invoke() {
        val list = withContext(Dispatchers.Default) {
            task.mApi.dynamicformGetQuestionLinkedItem(task.userId, "ND")
        }
        // The fetch runs first, so if it fails the old "ND" rows stay; clearing before adding
        // keeps reruns from duplicating them.
        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance as Context).clear("ND")
        FormQuestionLinkedItemTableAdapter.getInstance(IApplication.mInstance as Context).add(list, "ND")

        task.progress += 1
        task.publishProgress((task.progress * 100.0f / task.maxProgress).roundToInt())
        task.countDownLatch?.countDown()
    }
}
