package com.brirelor.controls.ws.crm

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.atelier.form.FormQuestionItemTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Tải các lựa chọn của câu hỏi form (VI) từ ws, thay thế dữ liệu VI trong DB rồi cập nhật tiến độ.
 */
internal class FormQuestionItemSync(private val task: LoadAtelierDataTask) {

    suspend fun run() {
        val listFormQuestionItem = withContext(Dispatchers.Default) {
            task.mApi.dynamicformGetQuestionItem(task.userId, "VI")
        }
        // Clearing "VI" happens before the add, so rows for that language are replaced, never
        // merged with older ones.
        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance as Context)
            .clear("VI")
        FormQuestionItemTableAdapter.getInstance(IApplication.mInstance as Context)
            .add(listFormQuestionItem, "VI")

        task.progress++
        val percent = (task.progress * 100.0f / task.maxProgress).roundToInt()
        task.publishProgress(percent)
        task.countDownLatch?.countDown()
    }
}
