/*
 * Builds one StorePart from a grid row for the user's store and saves it. It also keeps the part
 * in the view model's storeParts list and advances the progress shared through StorePartCallback.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.controls.db.emat.entities.StorePart
import com.brirelor.objects.emat.grid_data_001.Row
import kotlin.math.roundToInt

class StorePartTask(private val callback: StorePartCallback, private val row: Row): AsyncTask<Void, Void, Void>() {
    override fun doInBackground(vararg p0: Void?): Void? {
        val datas = row.datas
        val storePart = StorePart().apply {
            // storeCode is null when the callback has no userStore, and organization falls back to
            // an empty string.
            storeCode = callback.userStore?.entity
            organization = callback.viewModel.mSharedPreferences.getString("emat_org_stored", "")
        }
        for (data in datas) {
            // Unlisted numbers are ignored and null text becomes an empty string. A repeated
            // number keeps its last value.
            when(data.number) {
                795 -> storePart.code = data.text ?: ""
                    140 -> storePart.partCode = data.text ?: ""
                    141 -> storePart.entity = data.text ?: ""
                    103 -> storePart.description = data.text ?: ""
            }
        }
        callback.viewModel.mStorePartRepository.insert(storePart)
        callback.viewModel.storeParts.add(storePart)
        callback.progress.element = callback.progress.element + 1
            callback.viewModel.mLoadingProgress.postValue(
                (callback.progress.element * 100.0f / callback.max.element).roundToInt().toFloat())
        return null
    }
}
