/*
 * Handles the reply to a purchase-order receipt active-line request. On a successful status, the
 * body is parsed by Jackson on the supplied executor, and the required fields are checked. Their
 * values are then copied into the view model's syncPoReceiptActiveLineBody before onFinish reports
 * the outcome. A 500 reply is parsed as an ErrorResponse so that its first exception message can
 * be passed on. Every other path reports false, and each path calls onFinish exactly once.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.apiEmat.response.ErrorResponse
import com.brirelor.apiEmat.response.GetPOReceiptActiveLineResponse
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.util.concurrent.Executor
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * onFinish is the only way results reach the caller: true with "success" once the view model body
 * is filled, otherwise false with an empty, null or server-supplied message.
 */
class PoReceiptActiveLineCallback(
    private val objectMapper: ObjectMapper,
    private val executor: Executor,
    private val viewModel: EmatViewModel,
    private val onFinish: (success: Boolean, message: String?) -> Unit
) : Callback<ResponseBody> {
    /**
     * The throwable is dropped, so a transport failure looks the same to the caller as a non-500
     * error status.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        onFinish(false, "")
    }

    override fun onResponse(
        call: Call<ResponseBody>,
        response: Response<ResponseBody>
    ) {
        if (response.isSuccessful) {
            // Parsing runs off the callback thread, and the body stream is read only here, inside
            // doInBackground.
            object : AsyncTask<Void?, Void?, GetPOReceiptActiveLineResponse?>() {
                override fun doInBackground(vararg params: Void?): GetPOReceiptActiveLineResponse? {
                    try {
                        // A missing body throws from the non-null assertion, and malformed JSON
                        // throws from readValue. Both land in the catch blocks below and yield
                        // null.
                        return objectMapper.readValue(
                            response.body()!!.string(),
                            GetPOReceiptActiveLineResponse::class.java
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return null
                }

                override fun onPostExecute(getActiveLineRespons: GetPOReceiptActiveLineResponse?) {
                    super.onPostExecute(getActiveLineRespons)
                    // A non-null result only means parsing produced an object; the field checks
                    // below can still turn the outcome into a failure.
                    val isSuccess = getActiveLineRespons != null
                    if (isSuccess) {
                        val recordPoActiveLineResponse = getActiveLineRespons?.body?.result?.resultData?.poReceiptActiveLine?.recordId
                        val typeCode = getActiveLineRespons?.body?.result?.resultData?.poReceiptActiveLine?.purchaseOrderType?.typeCode
                        val description = getActiveLineRespons?.body?.result?.resultData?.poReceiptActiveLine?.purchaseOrderType?.description
                        val orderCodeResponse = getActiveLineRespons?.body?.result?.resultData?.poReceiptActiveLine?.orderLineId?.orderId?.purchaseOrderCode
                        val organisationCodeResponse = getActiveLineRespons?.body?.result?.resultData?.poReceiptActiveLine?.orderLineId?.orderId?.organizationId?.code
                        val lineNumResponse = getActiveLineRespons?.body?.result?.resultData?.poReceiptActiveLine?.orderLineId?.lineNum
                        val statusCode = getActiveLineRespons?.body?.result?.resultData?.poReceiptActiveLine?.poReceiptLineStatus?.statusCode
                        val statusDescription =getActiveLineRespons?.body?.result?.resultData?.poReceiptActiveLine?.poReceiptLineStatus?.description
                        val ematQte =getActiveLineRespons?.body?.result?.resultData?.poReceiptActiveLine?.receivedQuantity?.value
                        val decNum= getActiveLineRespons?.body?.result?.resultData?.poReceiptActiveLine?.receivedQuantity?.numOfDec
                        val partCodeResponse=getActiveLineRespons?.body?.result?.resultData?.poReceiptActiveLine?.partId?.code
                        val partOrganisationCodeResponse=getActiveLineRespons?.body?.result?.resultData?.poReceiptActiveLine?.partId?.organizationId?.code
                        // recordId, typeCode, description and ematQte are not checked here, so
                        // they may reach the view model as null.
                        if (partCodeResponse == null || partOrganisationCodeResponse == null || orderCodeResponse == null ||
                            organisationCodeResponse == null || lineNumResponse == null || statusCode == null ||
                            statusDescription == null || decNum == null) {
                            // Returning before any write leaves syncPoReceiptActiveLineBody with
                            // whatever values it held before.
                            onFinish(false, "")
                            return
                        }
                        // onFinish is called only after every field is written, so the caller can
                        // read the body as soon as it is told of success.
                        viewModel.syncPoReceiptActiveLineBody.recordId=recordPoActiveLineResponse
                        // The asserted fields were checked above, so these non-null assertions
                        // hold; a line lacking any of them is reported as failure with an empty
                        // message.
                        viewModel.syncPoReceiptActiveLineBody.partCode=partCodeResponse!!
                        viewModel.syncPoReceiptActiveLineBody.partOrganization=partOrganisationCodeResponse!!
                        viewModel.syncPoReceiptActiveLineBody.purchaseOrderTypeCode=typeCode
                        viewModel.syncPoReceiptActiveLineBody.purchaseOrderDescription= description
                        viewModel.syncPoReceiptActiveLineBody.purchaseOrderCode= orderCodeResponse!!
                        viewModel.syncPoReceiptActiveLineBody.organizationOrder=organisationCodeResponse!!
                        // lineNum was checked above, so the safe call always yields text and no
                        // text null is stored.
                        viewModel.syncPoReceiptActiveLineBody.lineNumber=lineNumResponse?.toString()!!
                        viewModel.syncPoReceiptActiveLineBody.statusCode=statusCode!!
                        viewModel.syncPoReceiptActiveLineBody.statusDescription=statusDescription!!
                        // Kotlin's toString on a null value gives the text "null", so a missing
                        // quantity is stored as that four-letter string.
                        viewModel.syncPoReceiptActiveLineBody.ematQteUda=ematQte.toString()
                        viewModel.syncPoReceiptActiveLineBody.descreceivedquantity=decNum!!
                        onFinish(isSuccess, "success")
                    } else {
                        onFinish(isSuccess, "")
                    }
                }
            }.executeOnExecutor(executor)
        } else if (response.code() == 500) {
            var message: String? = ""
            try {
                val errorResponse = objectMapper.readValue(
                    response.errorBody()!!.string(),
                    ErrorResponse::class.java
                )
                // If any link in the chain is null, message becomes null. If exceptionInfos is an
                // empty list, get(0) throws, the catch runs, and message keeps its empty start
                // value.
                message =
                    errorResponse?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Unlike the success path, the error body is parsed synchronously on the thread that
            // delivered the callback.
            onFinish(false, message)
        } else {
            onFinish(false, "")
        }
    }
}
