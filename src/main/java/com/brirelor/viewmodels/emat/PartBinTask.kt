/*
 * Turns one grid row into a StorePartBin for the callback's store part and stores it when it
 * carries a bin code or description. It then advances the progress counter it shares with
 * PartBinCallback and the other row tasks.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.controls.db.emat.entities.StorePartBin
import com.brirelor.objects.emat.grid_data_001.Row
import kotlin.math.roundToInt

class PartBinTask(private val callback: PartBinCallback, private val row: Row): AsyncTask<Void, Void, Void>() {
    override fun doInBackground(vararg p0: Void?): Void? {
        try {
            val datas = row.datas
            val partBin = StorePartBin().apply {
                partCode = callback.storePart.partCode
                storeCode = callback.storePart.storeCode
                // Cells are matched by number. A missing cell or null text leaves an empty string,
                // and the first match wins if a number repeats.
                binCode = datas.firstOrNull { it.number == 830 }?.text ?: ""
                binDescritpion = datas.firstOrNull { it.number == 824 }?.text ?: ""
            }
            // A bin without a description is only kept when it has a code
            if (partBin.binDescritpion.isNullOrEmpty()) {
                if (!partBin.binCode.isNullOrEmpty()) {
                    callback.viewModel.mStorePartBinRepository.insert(partBin)
                }
            } else {
                callback.viewModel.mStorePartBinRepository.insert(partBin)
            }
            callback.progress.element = callback.progress.element + 1
            println("${callback.progress.element},${callback.max.element}")

                // Example: progress 3 with max 8 gives 300 / 8 = 37.5, which rounds to 38 and is
                // posted as 38.0.
                callback.viewModel.mLoadingProgress.postValue((callback.progress.element * 100.0f / callback.max.element).roundToInt().toFloat())
        } catch (e: Exception){
            e.printStackTrace()
            // A row that threw still counts as done, so the bar does not stall on it.
            callback.progress.element = callback.progress.element + 1
                callback.viewModel.mLoadingProgress.postValue((callback.progress.element * 100.0f / callback.max.element).roundToInt().toFloat())
        }
        return null
    }
}
