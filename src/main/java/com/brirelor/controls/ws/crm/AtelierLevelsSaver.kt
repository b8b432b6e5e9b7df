/*
 * Fetches structure item levels on the Default dispatcher, replaces the stored levels with them,
 * then advances the task's shared progress and releases one latch count.
 */
package com.brirelor.controls.ws.crm

import com.brirelor.controls.db.crm.atelier.roomdb.database.AtelierDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

class AtelierLevelsSaver(private val task: LoadAtelierDataTask) {

    suspend fun saveLevels() {
        val levels = withContext(Dispatchers.Default) {
            OuvrageItemLevelsFetch(task).fetch()
        }

        val db = AtelierDatabase.getInstance(task.mContext)
        // Clearing before inserting leaves only this fetch stored; a null fetch leaves the table
        // empty.
        db.structureItemLevelDAO.clear()
        db.structureItemLevelDAO.insert(levels ?: ArrayList())

        task.progress = task.progress + 1
        task.publishProgress(((task.progress * 100f) / task.maxProgress).roundToInt())
        task.countDownLatch?.countDown()
    }
}
