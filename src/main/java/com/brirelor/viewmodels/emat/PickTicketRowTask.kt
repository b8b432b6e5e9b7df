/*
 * Stores one pick-ticket grid row on a background thread and then counts it as a finished step of
 * the shared sync progress.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask

import com.brirelor.controls.db.emat.entities.PickTicket
import com.brirelor.objects.emat.grid_data_001.Row

import kotlin.math.roundToInt

/**
 * Reads its store, model, progress and max through the owning PickTicketCallback, so all rows of
 * one callback share the same counters.
 */
internal class PickTicketRowTask(private val owner: PickTicketCallback, private val row: Row): AsyncTask<Void?, Void?, Void?>() {
    override fun doInBackground(vararg params: Void?): Void? {
        val datas = row.datas
        val pickTicket = PickTicket()
        pickTicket.storeCode = owner.userStore.entity!!
        // Grid field numbers: 827 holds the ticket code, 103 its description
        for (data in datas) {
            // Fields with other numbers are ignored; a repeated number keeps the last text, and
            // null text becomes an empty string.
            when (data.number) {
                827 -> {
                    pickTicket.code = data.text ?: ""
                }
                103 -> {
                    pickTicket.description = data.text ?: ""
                }
            }
        }
        owner.model.mPickTicketRepository.insert(pickTicket)

        // Completes the step that the owner added to max for this row.
        ++owner.progress.element
        owner.model.mLoadingProgress.postValue(((100.0f * owner.progress.element) / owner.max.element).roundToInt().toFloat())
        return null
    }
}
