/*
 * Fetches the user's ouvrage list on Dispatchers.Default, replaces the stored ouvrages with it,
 * then marks one more step done on the shared task.
 */
package com.brirelor.controls.ws.crm

import com.brirelor.controls.db.crm.atelier.roomdb.database.AtelierDatabase
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OuvragesRefresh(
    private val task: LoadAtelierDataTask
) {

    suspend fun run() {
        val list = withContext(Dispatchers.Default) {
            task.mApi.workShopListOuvrage(task.userId)
        }

        AtelierDatabase.getInstance(task.mContext).getOuvragesDAO().clear()
        // A null list leaves the table empty, since clearing already happened.
        AtelierDatabase.getInstance(task.mContext).getOuvragesDAO().insert(list ?: ArrayList())

        // Percent example: progress 2 of maxProgress 4 publishes 50.
        task.progress++; task.publishProgress(((task.progress*100f)/task.maxProgress).roundToInt())
        task.countDownLatch?.countDown()
    }
}
