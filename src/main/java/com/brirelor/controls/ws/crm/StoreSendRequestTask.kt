/*
 * Sends a purchase request to the server in ordered steps and returns the id of the new request.
 * The request is created first, with an optional quote file sent as a Base64 string. Then up to
 * three photos are attached, one call is made per requested product line, and the request is
 * closed last. Every later call uses the id returned by the first call.
 */
package com.brirelor.controls.ws.crm

import android.content.Context

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.objects.crm.store.RequestProduct
import com.brirelor.objects.crm.store.Store
import com.brirelor.utils.CreateBase64FromFile
import com.brirelor.utils.SharedPreferenceHelper

import java.io.File

class StoreSendRequestTask(context: Context, listener: ApiListener<Any>?, private val store: Store, private val fournisseur: String,
                           private val description: String, private val devis: File?,
                           private val photo1: File?, private val photo2: File?, private val photo3: File?,
                           private val products: ArrayList<RequestProduct>) : BaseCRMTask<Any>(context, listener) {

    override fun callApiMethod(): Long {
        var prefs = SharedPreferenceHelper.getInstance(IApplication.mInstance)
        var crmUserId = prefs.crmUserId
        // The quote is attached only when the file is non-null and exists on disk. Otherwise empty
        // strings are sent for both the file name and the content.
        var newRequestId: Long = if ((devis != null) && (devis.exists())) {
            mApi.storeRequestSendV2(crmUserId, store.id, store.groupeId, fournisseur, description, devis.name, CreateBase64FromFile.getBase64FromFile(devis))
        } else {
            mApi.storeRequestSendV2(crmUserId, store.id, store.groupeId, fournisseur, description, "", "")
        }

        // Each photo keeps its fixed slot number. For example, if only photo2 exists, one picture
        // is sent with slot 2.
        if ((photo1 != null) && (photo1.exists())) mApi.storeRequestAddPicture(crmUserId, newRequestId, 1, photo1.name, CreateBase64FromFile.getBase64FromFile(photo1))
        if ((photo2 != null) && (photo2.exists())) mApi.storeRequestAddPicture(crmUserId, newRequestId, 2, photo2.name, CreateBase64FromFile.getBase64FromFile(photo2))
        if ((photo3 != null) && (photo3.exists())) mApi.storeRequestAddPicture(crmUserId, newRequestId, 3, photo3.name, CreateBase64FromFile.getBase64FromFile(photo3))

        // A line with null content throws here, so the request is never closed.
        for (line in products) mApi.storeRequestAddLine(crmUserId, newRequestId, line.content!!, line.quantity, line.priceUnit, line.vat)

        // The request is closed after all pictures and lines have been sent.
        mApi.storeRequestEnd(crmUserId, newRequestId)
        return newRequestId

    }
}
