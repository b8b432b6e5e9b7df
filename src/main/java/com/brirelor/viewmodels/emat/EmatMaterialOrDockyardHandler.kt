/*
 * Drives progress for the equipment grid sync, using msg as a mode selector. The value "real"
 * resets the view model's counters, sets the maximum to the total row count, and starts one row
 * task per row. "update" and "fake" advance progress, and any other value adds a number to the
 * maximum. A call with success false ends loading at 100.
 */
package com.brirelor.viewmodels.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import kotlin.jvm.functions.Function3

internal class EmatMaterialOrDockyardHandler(
    internal val viewModel: EmatSyncViewModel
) : Function3<Boolean, List<XmlGridDataResponse>?, String?, Unit> {
    override fun invoke(success: Boolean, response: List<XmlGridDataResponse>?, msg: String?) {
        if (success) {
            when (msg) {
                "real" -> {
                    // Counters are reset before row tasks start, so progress from any earlier run
                    // does not carry over.
                    viewModel.mProgress = 0
                    viewModel.mMax = 0
                    for (it in response!!) {
                        val grid = it.rows

                        if (grid != null) {
                            // For example, grids of 3 and 5 rows give mMax 8 and eight row tasks.
                            viewModel.mMax += grid.size
                            grid.forEach { x -> EmatMaterialOrDockyardRowTask(this, x).executeOnExecutor(viewModel.mExecutor) }
                        }
                    }
                }
                "update" -> {
                    viewModel.mProgress += 1
                    viewModel.mLoadingProgress.postValue(viewModel.mProgress.times(100.0f).div(viewModel.mMax))
                }
                "fake" -> {
                    // This adds a step and completes it at once, so the percentage counts an item
                    // that has no row task. For example, 2 of 4 becomes 3 of 5, which posts 60.0.
                    viewModel.mMax += 1
                    viewModel.mProgress += 1
                    viewModel.mLoadingProgress.postValue(viewModel.mProgress.times(100.0f).div(viewModel.mMax))
                }
                else -> {
                    // Here msg must be a numeric string. Its value extends the maximum without
                    // adding to progress.
                    viewModel.mMax += msg?.toInt()!!
                }
            }
        } else {
            viewModel.mLoadingProgress.postValue(100f)
        }
    }

}
