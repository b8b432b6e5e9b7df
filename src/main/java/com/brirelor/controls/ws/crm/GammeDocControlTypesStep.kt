/*
 * Fetches entries from loadTask.mApi off the main thread and replaces the stored table with them.
 * It then reports one unit of progress on the shared loadTask and counts down its latch.
 */
package com.brirelor.controls.ws.crm

import com.brirelor.controls.db.crm.atelier.GammeDocControlTypeTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

internal class GammeDocControlTypesStep(
    private val loadTask: LoadAtelierDataTask
) {

    suspend fun run() {
        val entries = withContext(Dispatchers.Default) {
        loadTask.mApi.workShopListGammeDocControlType(loadTask.userId)
        }
        // On a null result the table is left untouched, but progress still advances.
        if (entries != null) {
            GammeDocControlTypeTableAdapter.getInstance(loadTask.mContext).clear()
            GammeDocControlTypeTableAdapter.getInstance(loadTask.mContext).add(entries)
        }

        loadTask.progress += 1
        val percent = (loadTask.progress * 100.0f / loadTask.maxProgress).roundToInt()
        loadTask.publishProgress(percent)
        loadTask.countDownLatch?.countDown()
    }
}
