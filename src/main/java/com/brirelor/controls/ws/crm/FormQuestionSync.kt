package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.atelier.form.FormQuestionTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Tải câu hỏi form (VI) từ ws, thay thế dữ liệu VI trong DB rồi cập nhật tiến độ.
 */
internal class FormQuestionSync(private val task: LoadAtelierDataTask) {

    suspend fun run() {
        val listFormQuestion = withContext(Dispatchers.Default) {
            task.mApi.getDynamicformGetQuestion(task.userId, "VI")
        }
        // Only the "VI" rows are cleared; the result is written back without any null check,
        // unlike report pieces.
        FormQuestionTableAdapter.getInstance(IApplication.mInstance as Context)
            .clear("VI")
        FormQuestionTableAdapter.getInstance(IApplication.mInstance as Context)
            .add(listFormQuestion, "VI")

        // Every step adds one to the shared progress, so maxProgress must equal the number of
        // steps that count.
        task.progress++
        val percent = (task.progress * 100.0f / task.maxProgress).roundToInt()
        task.publishProgress(percent)
        // The latch count must match the steps that call countDown.
        task.countDownLatch?.countDown()
    }
}
