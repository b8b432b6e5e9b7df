/*
 * Turns one grid row into an Equipment record on a background thread and stores it. The task then
 * advances the view model's shared progress and posts the rounded percentage, with each row task
 * adding one step toward the total that EmatMaterialOrDockyardHandler set.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.controls.db.emat.entities.Equipment
import com.brirelor.objects.emat.grid_data_001.Row
import kotlin.math.roundToInt

class EmatMaterialOrDockyardRowTask internal constructor(
    private val handler: EmatMaterialOrDockyardHandler,
    private val row: Row) : AsyncTask<Void, Void, Void>() {
    override fun doInBackground(vararg p0: Void?): Void? {
        val mappedData = row.datas
        val detail = Equipment()

        // The organization is read from shared preferences, not from the row, so every row in a
        // run gets the same value.
        detail.storeOrganization = handler.viewModel.mSharedPreferences.getString("emat_org_stored", "")!!

        // Map grid columns to equipment fields
        for (it in mappedData) {
            // Columns with any other number are ignored, and missing text becomes an empty string.
            when (it.number) {
                126288 -> detail.code = it.text ?: ""
                126289 -> detail.organization = it.text ?: ""
                126290 -> detail.description = it.text ?: ""
                126291 -> detail.department = it.text ?: ""
            }
        }

        handler.viewModel.mEquipmentRepository.insert(detail)

        // The counter is incremented from the task's own thread, and the total comes from mMax as
        // set by the handler. For example, 5 of 8 posts 63.0.
        handler.viewModel.mProgress++
        handler.viewModel.mLoadingProgress.postValue(handler.viewModel.mProgress.times(100.0f).div(handler.viewModel.mMax).roundToInt().toFloat())

        return null
    }
}
