/*
 * Parses an add-receipt HTTP response off the main thread, then on the main thread turns a parsed
 * result into a receive order that it stores locally. It then starts two follow-ups at once. One
 * fetches the receipt, and GetPoReceiptCallback uses it to add the record id. The other retrieves
 * the packing slip, and MovePackingSlipCallback turns its completion into a packing slip move. A
 * failed parse or a missing receipt code ends at the handler's onFinish.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.apiEmat.response.AddPoReceiptResponse
import com.brirelor.controls.db.emat.entities.ReceiveOrder
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import okhttp3.ResponseBody
import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext
import retrofit2.Response

class AddPoReceiptTask(
    val outer: AddPoReceiptHandler,
    val httpResponse: Response<ResponseBody>
) : AsyncTask<Void, Void, AddPoReceiptResponse?>() {

    /**
     * Returns null on any read or parse failure. A null body makes the !! throw, and the general
     * Exception branch catches it.
     */
    override fun doInBackground(vararg params: Void?): AddPoReceiptResponse? {
        try {
            val json = httpResponse.body()!!.string()
            return outer.objectMapper.readValue<AddPoReceiptResponse>(
                json,
                AddPoReceiptResponse::class.java
            )
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    override fun onPostExecute(o: AddPoReceiptResponse?) {
        super.onPostExecute(o)

        // Status is true exactly when parsing produced an object, so GetPoReceiptCallback always
        // receives true from this task.
        val status = o != null

        if(status){

            // A response without a receipt code is reported as a failure.
            val code = o?.body?.resultData?.poReceiptId?.receiptCode?.code
            if (code == null) {
                outer.onFinish(false, o?.body?.info?.message ?: "")
                return
            }

            // The code is written to poReceipt before the copy below, so the new order's
            // poReceiptCode carries the code the server returned.
            outer.outer.poReceipt.receptionCode = code

            // A fresh ReceiveOrder replaces whatever order the outer object held, and every field
            // is copied from poReceipt.
            outer.outer.receiveOrder = ReceiveOrder()
            outer.outer.receiveOrder.poReceiptCode = outer.outer.poReceipt.receptionCode
            outer.outer.receiveOrder.reciptDescription = outer.outer.poReceipt.receptionDesc
            outer.outer.receiveOrder.purchaseOrderCode = outer.outer.poReceipt.order
            outer.outer.receiveOrder.supplierCode = outer.outer.poReceipt.supplier
            outer.outer.receiveOrder.store = outer.outer.poReceipt.store
            outer.outer.receiveOrder.poRecieptStatus = outer.outer.poReceipt.status
            outer.outer.receiveOrder.reciptOrganization = outer.outer.poReceipt.entity
            outer.outer.receiveOrder.updatedBy = outer.outer.poReceipt.receiveBy
            outer.outer.receiveOrder.receptionDate = outer.outer.poReceipt.receptionDate

            // The order is inserted before the fetch so that GetPoReceiptCallback can later set a
            // record id on this same object and insert it again.
            outer.outer.mReceiveOrderRepository.insert(outer.outer.receiveOrder)

            // This callback's ObjectMapper comes from the Koin standalone context rather than
            // outer.objectMapper, and o!! cannot throw here because status is true.
            outer.outer.mEmatService.getPORecipt(
                outer.outer.receiveOrder.poReceiptCode,
                outer.outer.receiveOrder.reciptOrganization
            ).enqueue(
                GetPoReceiptCallback(
                    (StandAloneContext.koinContext as KoinContext).get<ObjectMapper>(),
                    outer.outer.mExecutor,
                    status,
                    o!!,
                    this
                )
            )
            // The packing slip retrieval starts right after the enqueue without waiting for it, so
            // the two follow-ups may complete in either order.
            outer.outer.retrievePackingSlip(code, MovePackingSlipCallback(code, this))
        }

        else {
            // Here o is null, so the message is always the empty string.
            outer.onFinish(status, o?.body?.info?.message ?: "")
        }

    }
}
