/*
 * Refreshes the locally stored "ND" questions the same way, clearing and re-adding them after the
 * fetch returns.
 */
package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.atelier.form.FormQuestionTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

class SaveQuestionsNdCoroutine (private val task: LoadAtelierDataTask) {

    suspend operator fun invoke() {
        val list = withContext(Dispatchers.Default) {
            task.mApi.getDynamicformGetQuestion(task.userId, "ND")
        }
        FormQuestionTableAdapter.getInstance(IApplication.mInstance as Context).clear("ND")
        FormQuestionTableAdapter.getInstance(IApplication.mInstance as Context).add(list, "ND")

        // Adds one finished step to the progress that this task's steps all share.
        task.progress += 1
        task.publishProgress((task.progress * 100.0f / task.maxProgress).roundToInt())
        task.countDownLatch?.countDown()
    }
}
