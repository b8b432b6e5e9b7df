/*
 * Used as the completion function for a store-part grid request. On success, each row of each
 * response adds one to the shared total max and starts its own GetStorePartTask on the view
 * model's pool. Every call, successful or not, then counts itself as one finished unit of
 * progress.
 */
package com.brirelor.viewmodels.emat

import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.UserStore
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

class GetStorePartCallback internal constructor(val viewModel: EmatSyncViewModel, val max: Ref.IntRef, val userStore: UserStore?, val progress: Ref.IntRef) : (Boolean, List<XmlGridDataResponse>?, String?) -> Unit {

    override fun invoke(success: Boolean, responses: List<XmlGridDataResponse>?, message: String?) {
        if (success) {
            // Success is expected to come with a non-null list; a null list throws here.
            val responseList = responses!!
            for (data in responseList) {
                val rows = data.rows

                if (rows != null) {
                    // The total is raised before the row tasks start, so each task's own progress
                    // step is measured against a total that already includes its row.
                    max.element += rows.size
                    for (i in rows.indices) {
                        val task = GetStorePartTask(this, rows[i])
                        task.executeOnExecutor(viewModel.mExecutor)
                    }
                }
            }
        }
        // Example: max 1 raised by 3 rows to 4, and progress going from 0 to 1, posts 25.0.
        progress.element++
        viewModel.mLoadingProgress.postValue((progress.element * 100f / max.element).roundToInt().toFloat())
    }
}
