/*
 * Publishes a single progress step and returns true without sending any data. The progress value
 * is forwarded to listeners that accept updates.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.controls.ApiListener
import com.brirelor.controls.ExtendedApiListener
import com.brirelor.controls.ws.crm.annuaire.AnnuaireApi

import java.util.concurrent.Executor

import kotlin.math.roundToInt

class SubmitAnnuaireDataTask(context: Context, listener: ApiListener<Boolean>?, userId: String, private val executor: Executor) : SaveFormBaseTask<Boolean>(context, listener, userId) {

    private var exception: Exception? = null
    private val mService = AnnuaireApi(mContext,"https://directory.example/services/DirectoryServiceV1.asmx")
    internal var progress: Int = 0
    internal var maxProgress: Int = 1

    override fun callApiMethod(): Boolean? {
        // Starting from 0 with maxProgress 1, progress becomes 1, so 1 × 100 / 1 publishes 100
        // percent.
        progress++
        publishProgress((progress * 100f / maxProgress).roundToInt())
        return true
    }

    override fun onProgressUpdate(vararg values: Any) {
        super.onProgressUpdate(*values)
        // The value is forwarded only when the listener is an ExtendedApiListener and the first
        // value is an Int.
        if ((mListener is ExtendedApiListener<*>) && values[0] is Int) {
            (mListener as ExtendedApiListener<Boolean>).onUpdate(this, values[0] as Int)
        }
    }

}
