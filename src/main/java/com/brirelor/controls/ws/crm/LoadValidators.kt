/*
 * Fetches validators on Dispatchers.Default and, when the result is non-null, clears
 * ValidatorTableAdapter and then adds them; a null result leaves the table untouched.
 */
package com.brirelor.controls.ws.crm

import com.brirelor.controls.db.crm.atelier.ValidatorTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

internal suspend fun LoadAtelierDataTask.loadValidators() {
    withContext(Dispatchers.Default) { fetchValidators() }?.also { validators ->
        ValidatorTableAdapter.getInstance(mContext).run {
            clear()
            add(validators)
        }
    }
    ++progress
    // Rounds to the nearest whole number: 1 of maxProgress 3 gives 33.3, published as 33.
    publishProgress((progress * 100.0F / maxProgress).roundToInt())
    countDownLatch?.countDown()
}
