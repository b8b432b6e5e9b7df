/*
 * Fetches reports on Dispatchers.Default and, if the result is non-null, clears
 * AtelierReportTableAdapter before adding them so only the fresh rows remain.
 */
package com.brirelor.controls.ws.crm

import com.brirelor.controls.db.crm.atelier.AtelierReportTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

internal suspend fun LoadAtelierDataTask.loadReports() {
    withContext(Dispatchers.Default) { fetchReports() }?.also { reports ->
        AtelierReportTableAdapter.getInstance(mContext).run {
            clear()
            add(reports)
        }
    }
    ++progress
    publishProgress((progress * 100.0F / maxProgress).roundToInt())
    // Counted down even after a null fetch, so waiters on the latch are still released.
    countDownLatch?.countDown()
}
