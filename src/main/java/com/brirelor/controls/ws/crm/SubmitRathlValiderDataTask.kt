/*
 * Sends every queued validation request to the server in a single phase, passing the whole saved
 * row and its intervenantId. It then clears the DGReathValidateRequest type from
 * FormSaveTableAdapter. With maxProgress at 1, the single increment publishes 100, which
 * onProgressUpdate hands to an ExtendedApiListener as onUpdate.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter

import java.util.concurrent.Executor

class SubmitRathlValiderDataTask(context: Context,
                                 apiListener: ApiListener<Boolean>?,
                                 userId: String,
                                 private val executor: Executor) : SaveFormBaseTask<Boolean>(context,
    apiListener, userId){

    private var exception: Exception? = null
    internal var progress = 0
    internal var maxProgress = 1

    override fun callApiMethod(): Boolean? {

        // Validate requests
        val validateFormArray = FormSaveTableAdapter.getInstance(mContext).getByUpdateType("DGReathValidateRequest")
        for (formSave in validateFormArray) {
            // The whole FormSave row goes with the call, not only selected fields.
            mApi.reathValidateRequest(userId, formSave, formSave.intervenantId)
        }
        // The type is cleared once the loop ends, and nothing checks what each validation call
        // returned.
        FormSaveTableAdapter.getInstance(mContext).clear("DGReathValidateRequest")
        progress++
        publishProgress(Math.round(progress * 100f / maxProgress))

        return true
    }

    override fun onProgressUpdate(vararg values: Any?) {
        super.onProgressUpdate(*values)
        // Only an Int first value reaches an ExtendedApiListener.
        if(mListener is ExtendedApiListener<*> && values[0] is Int) {
            @Suppress("UNCHECKED_CAST")
            (mListener as ExtendedApiListener<Boolean>).onUpdate(this, values[0] as Int)
        }
    }

}
