/*
 * Fetches entries from loadTask.mApi on Dispatchers.Default and appends them to
 * ReportDocControlTableAdapter without clearing it first. It then reports one step of progress and
 * releases the latch.
 */
package com.brirelor.controls.ws.crm

import com.brirelor.controls.db.crm.atelier.ReportDocControlTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

internal class GammeDocControlsStep(
    private val loadTask: LoadAtelierDataTask
) {

    suspend fun run() {
        val entries = withContext(Dispatchers.Default) {
            loadTask.mApi.workShopListGammeDocControl(loadTask.userId)
        }
        if (entries != null) {
            ReportDocControlTableAdapter.getInstance(loadTask.mContext).add(entries)
        }

        // After the increment, progress 3 and maxProgress 4 give 300 / 4 = 75 percent.
        loadTask.progress += 1
        val percent = (loadTask.progress * 100.0f / loadTask.maxProgress).roundToInt()
        loadTask.publishProgress(percent)
        loadTask.countDownLatch?.countDown()
    }
}
