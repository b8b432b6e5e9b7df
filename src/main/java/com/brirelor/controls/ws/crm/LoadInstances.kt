/*
 * Runs FetchInstancesCoroutine on Dispatchers.Default and, when it yields non-null instances,
 * replaces InstanceTableAdapter's contents with them; progress still advances afterwards.
 */
package com.brirelor.controls.ws.crm

import com.brirelor.controls.db.crm.atelier.InstanceTableAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

internal suspend fun LoadAtelierDataTask.loadInstances() {
    withContext(Dispatchers.Default) { FetchInstancesCoroutine(this@loadInstances)() }?.also { instances ->
        InstanceTableAdapter.getInstance(mContext).run {
            clear()
            add(instances)
        }
    }
    ++progress
    // With progress 3 of maxProgress 4, this publishes 75.
    publishProgress((progress * 100.0F / maxProgress).roundToInt())
    countDownLatch?.countDown()
}
