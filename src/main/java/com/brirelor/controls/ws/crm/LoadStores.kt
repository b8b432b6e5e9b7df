/*
 * Fetches stores on Dispatchers.Default; a non-null result replaces AtelierManageStoreAdapter's
 * data, which is cleared first and then saved.
 */
package com.brirelor.controls.ws.crm

import com.brirelor.controls.db.crm.atelier.AtelierManageStoreAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

internal suspend fun LoadAtelierDataTask.loadStores() {
    withContext(Dispatchers.Default) { fetchStores() }?.also { stores ->
        AtelierManageStoreAdapter.getInstance(mContext).clear()
        AtelierManageStoreAdapter.getInstance(mContext).saveAtelierGetListManageAtelier(stores)
    }
    // Progress advances whether or not stores arrived; 1 of maxProgress 4 publishes 25.
    ++progress
    publishProgress((progress * 100.0F / maxProgress).roundToInt())
    countDownLatch?.countDown()
}
