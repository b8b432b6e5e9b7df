/*
 * Fetches the user's ouvrage types on Dispatchers.Default, replaces the stored types with them,
 * then advances the task's progress and latch like the other refreshes.
 */
package com.brirelor.controls.ws.crm

import com.brirelor.controls.db.crm.atelier.roomdb.database.AtelierDatabase
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TypeOuvragesRefresh(
    private val task: LoadAtelierDataTask
) {

    suspend fun run() {
        val list = withContext(Dispatchers.Default) {
            task.mApi.workShopListTypeOuvrage(task.userId)
        }

        AtelierDatabase.getInstance(task.mContext).getTypeOuvragesDAO().clear()
        // A null response is stored as an empty list.
        AtelierDatabase.getInstance(task.mContext).getTypeOuvragesDAO().insert(list ?: ArrayList())

        // Example: progress 1 of maxProgress 3 gives 33.3, rounded to 33.
        task.progress++; task.publishProgress(((task.progress*100f)/task.maxProgress).roundToInt())
        task.countDownLatch?.countDown()
    }
}
