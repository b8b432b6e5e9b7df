/*
 * Loads the user's ouvrage items on Dispatchers.Default into the structure item table, then bumps
 * the shared task's progress and releases one latch count.
 */
package com.brirelor.controls.ws.crm

import com.brirelor.controls.db.crm.atelier.roomdb.database.AtelierDatabase
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StructureItemsRefresh(
    private val task: LoadAtelierDataTask
) {

    suspend fun run() {
        val list = withContext(Dispatchers.Default) {
            task.mApi.workShopListOuvrageItem(task.userId)
        }

        AtelierDatabase.getInstance(task.mContext).getStructureItemDAO().clear()
        // Clearing first means rows missing from the new list do not survive.
        AtelierDatabase.getInstance(task.mContext).getStructureItemDAO().insert(list ?: ArrayList())
        // Example: progress 3 of maxProgress 6 publishes 50.
        task.progress++; task.publishProgress(((task.progress*100f)/task.maxProgress).roundToInt())
        // Skipped when the task has no latch.
        task.countDownLatch?.countDown()
    }
}
