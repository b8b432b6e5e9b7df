/*
 * Fetches report doc control entries from loadTask.mApi on Dispatchers.Default and appends them to
 * ReportDocControlTableAdapter with no clear. Like the other steps, it finishes by advancing
 * progress and counting down the latch.
 */
package com.brirelor.controls.ws.crm

import com.brirelor.controls.db.crm.atelier.ReportDocControlTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

internal class ReportDocControlsStep(
    private val loadTask: LoadAtelierDataTask
) {

    suspend fun run() {
        val entries = withContext(Dispatchers.Default) {
            loadTask.mApi.workShopListReportDocControl(loadTask.userId)
        }
        if (entries != null) {
            ReportDocControlTableAdapter.getInstance(loadTask.mContext).add(entries)
        }

        loadTask.progress += 1
        // The 100.0f forces float division, so a small ratio such as 1 / 4 becomes 25 rather than
        // being truncated to zero before rounding.
        val percent = (loadTask.progress * 100.0f / loadTask.maxProgress).roundToInt()
        loadTask.publishProgress(percent)
        loadTask.countDownLatch?.countDown()
    }
}
