/*
 * Runs on the UI thread to reload the activity's stock adapter from the repository's filtered
 * list.
 */
package com.brirelor.fragments.emat.stock.child

import android.support.v4.app.FragmentActivity
import com.brirelor.activities.emat.EmatActivity

internal class SuccessRefreshRunnable(val activity: FragmentActivity?, val owner: SaveRefreshCallback, val status: Boolean, val msg: String?) : Runnable {
    /**
     * Unlike ResultUiRunnable, it shows no dialog and leaves currentInventoryLiveData untouched;
     * activity must be an EmatActivity or the cast throws.
     */
    override fun run() {
        (activity as EmatActivity).mStocksAdapter.setList(owner.owner.owner.fragment.mViewModel.mStockRepository.getAllByFilter("Approuv\u00e9", "").toMutableList())
    }
}
