/*
 * Handles one store part's bin lookup reply. Each returned row goes to its own PartBinTask, and
 * the call itself counts as one finished step on the shared counters.
 */
package com.brirelor.viewmodels.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.StorePart
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class PartBinCallback(val viewModel: EmatSyncViewModel, val max: Ref.IntRef, val storePart: StorePart, val progress: Ref.IntRef): (Boolean, List<XmlGridDataResponse>?, String?) -> Unit {
    override fun invoke(success: Boolean, response: List<XmlGridDataResponse>?, exception: String?) {
            if (success) {
                for (items in response!!) {
                    items.rows?.let { rows ->
                        max.element = max.element + rows.count()
                        for (row in rows) {
                            PartBinTask(this, row).executeOnExecutor(viewModel.mExecutor)
                        }
                    }

                }
            }
            // Counted whether or not the call succeeded, so the bar still advances on failure.
            progress.element = progress.element + 1

            viewModel.mLoadingProgress.postValue(
                (progress.element * 100.0f / max.element).roundToInt().toFloat())
        }
}
