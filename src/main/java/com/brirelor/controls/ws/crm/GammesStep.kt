/*
 * Loads gamme entries through loadTask.mApi off the main thread, then clears and refills
 * GammeTableAdapter. Finally it bumps the shared progress, publishes the percentage and counts
 * down the latch.
 */
package com.brirelor.controls.ws.crm

import com.brirelor.controls.db.crm.atelier.GammeTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

internal class GammesStep(
    private val loadTask: LoadAtelierDataTask
) {

    suspend fun run() {
        val entries = withContext(Dispatchers.Default) {
            loadTask.mApi.workShopListGamme(loadTask.userId)
        }
        if (entries != null) {
            GammeTableAdapter.getInstance(loadTask.mContext).clear()
            GammeTableAdapter.getInstance(loadTask.mContext).add(entries)
        }

        loadTask.progress += 1
        val percent = (loadTask.progress * 100.0f / loadTask.maxProgress).roundToInt()
        loadTask.publishProgress(percent)
        // Counted down last, so a latch waiter sees the table and progress already updated; this
        // is skipped when the latch is null.
        loadTask.countDownLatch?.countDown()
    }
}
