/*
 * Fetches the XML section display data from the API and replaces the locally stored copy with it.
 */
package com.brirelor.controls.ws.place

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.main.XMLDisplayTableAdapter

class LoadXMLDisplayTask(context: Context, listener: ApiListener<Void>?) :
        BasePlaceTask<Void>(context, listener) {
    override fun callApiMethod(): Void? {
        val data = mApi.XMLSectionGetDisplay()
        // The table is cleared before adding, so old display rows are replaced rather than kept
        // alongside the new ones.
        XMLDisplayTableAdapter.getInstance(IApplication.mInstance).clear()
        XMLDisplayTableAdapter.getInstance(IApplication.mInstance).add(data)
        return null
    }
}
