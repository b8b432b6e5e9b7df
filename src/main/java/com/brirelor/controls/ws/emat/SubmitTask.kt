/*
 * Sends the stored requests for one section to the service in two phases and reports progress
 * through the callback given to the base task. Phase one replays each stored body: entries of type
 * "get_po_receipt_active_line" are posted raw and each reply becomes a sync row, while other types
 * go through EmatUtils.getXmlResponseAsync. Phase two posts one sync request for each collected
 * row. Each phase blocks on a CountDownLatch sized to its request count, so each callback path
 * counts down once. A failure flag written from callbacks decides whether the database is cleared
 * at the end.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.ApiEmatService
import com.brirelor.apiEmat.body.SyncPoReceiptActiveLine
import com.brirelor.apiEmat.response.GetPOReceiptActiveLineResponse
import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.StoreBodySend
import com.brirelor.helper.EmatUtils
import com.brirelor.objects.emat.grid_data_001.Row
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.koin.standalone.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.CountDownLatch

/**
 * The section picks which stored bodies are loaded and sent.
 */
class SubmitTask(private val section: String, onUpdateStatus: (status: Float, completed: Boolean) -> Unit) : BaseEmatSyncTask(onUpdateStatus) {
    /**
     * Filled in onPreExecute, so doInBackground must run after it.
     */
    private var mTaskPendings = mutableListOf<StoreBodySend>()
    /**
     * Appended from phase-one response callbacks and read only after the first latch opens.
     */
    private var mTaskSyncs = mutableListOf<SyncPoReceiptActiveLine>()
    /**
     * Written on callback threads and read on the background thread after the latches. Only null
     * replies to non-receipt sends and transport failures in phase two set it.
     */
    @Volatile
    private var mSyncSendFailed = false

    override fun onPreExecute() {
        super.onPreExecute()
        // The starting max of 1 covers the final step, so the last publish reaches 100. Example: 3
        // pendings and 2 rows give max 6, and after 5 callbacks plus the final step the value is 6
        // * 100 / 6 = 100.
        progress = 0
        max = 1

        mTaskPendings = mStoreBodySendRepository.getBySection(section)
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        // start send get_po_receipt_active_line
        val pendingsSize = mTaskPendings.size
        this.max += pendingsSize
        // A count of zero lets await return at once when nothing is pending.
        mLatch = CountDownLatch(pendingsSize)
        mTaskPendings.forEach {
            if (it.type == "get_po_receipt_active_line") {
                // A null stored body is sent as an empty string.
                val bodyRequest = it.body ?: ""
                val mapper = get<ObjectMapper>()
                val service = get<ApiEmatService>()
                // enqueue only starts the call, and the wait happens at the first await.
                service.getGridDataOnly(RequestBody.create(MediaType.parse("text/xml"), bodyRequest)).enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        // This is null when Retrofit gives no body, as for unsuccessful HTTP
                        // codes. That case still counts down in the else branch.
                        val responseString = response.body()?.string()
                        if (responseString != null) {
                            try {
                                val responseRead = mapper.readValue(responseString, GetPOReceiptActiveLineResponse::class.java)
                                if (responseRead != null) {
                                    val row = SyncPoReceiptActiveLine()
                                    // Safe calls turn any missing node into null instead of
                                    // throwing.
                                    val recordId = responseRead.body?.result?.resultData?.poReceiptActiveLine?.recordId
                                    val typeCode = responseRead.body?.result?.resultData?.poReceiptActiveLine?.purchaseOrderType?.typeCode
                                    val typeDescription = responseRead.body?.result?.resultData?.poReceiptActiveLine?.purchaseOrderType?.description
                                    val orderId = responseRead.body?.result?.resultData?.poReceiptActiveLine?.orderLineId?.orderId?.purchaseOrderCode
                                    val orderOrganiation = responseRead.body?.result?.resultData?.poReceiptActiveLine?.orderLineId?.orderId?.organizationId?.code
                                    val orderLineNum = responseRead.body?.result?.resultData?.poReceiptActiveLine?.orderLineId?.lineNum
                                    val statusCode = responseRead.body?.result?.resultData?.poReceiptActiveLine?.poReceiptLineStatus?.statusCode
                                    val descStatusCode = responseRead.body?.result?.resultData?.poReceiptActiveLine?.poReceiptLineStatus?.description
                                    val receivedValue = responseRead.body?.result?.resultData?.poReceiptActiveLine?.receivedQuantity?.value
                                    val receivedNumOfDec = responseRead.body?.result?.resultData?.poReceiptActiveLine?.receivedQuantity?.numOfDec
                                    val partCode = responseRead.body?.result?.resultData?.poReceiptActiveLine?.partId?.code
                                    val partCodeOrgCode = responseRead.body?.result?.resultData?.poReceiptActiveLine?.partId?.organizationId?.code
                                    row.run {
                                        this.recordId = recordId
                                        // A missing required field throws here. The catch below
                                        // then skips the row but still counts down.
                                        this.partCode = partCode!!
                                        this.partOrganization = partCodeOrgCode!!
                                        this.purchaseOrderTypeCode = typeCode
                                        this.purchaseOrderDescription = typeDescription
                                        this.purchaseOrderCode = orderId!!
                                        this.organizationOrder = orderOrganiation!!
                                        this.lineNumber = orderLineNum?.toString()!!
                                        this.statusCode = statusCode!!
                                        this.statusDescription = descStatusCode!!
                                        // An absent value becomes the text "null" rather than
                                        // failing.
                                        this.ematQteUda = receivedValue.toString()
                                        this.descreceivedquantity = receivedNumOfDec!!
                                    }
                                    mTaskSyncs.add(row)
                                }
                                mLatch.countDown()
                                publishProgress(++progress * 100f / max)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                mLatch.countDown()
                                publishProgress(++progress * 100f / max)
                            }
                        } else {
                            mLatch.countDown()
                            publishProgress(++progress * 100f / max)
                        }
                    }

                    // A failed lookup counts down but leaves the failure flag unset.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        mLatch.countDown()
                        publishProgress(++progress * 100f / max)
                    }

                })
            } else {
                // A null reply from the helper marks the whole run as failed.
                EmatUtils.getXmlResponseAsync(it.body ?: "") {
                    if (it == null) mSyncSendFailed = true
                    this.mLatch.countDown()
                    publishProgress(++progress * 100f / max)
                }
            }
        }
        // Phase two needs every row, so this blocks until all phase-one callbacks finish.
        this.mLatch.await()

        // start send down syncs
        val syncsSize = mTaskSyncs.size
        this.max += syncsSize
        // The field is replaced, and phase-two callbacks read mLatch when they run, so they count
        // down this new latch.
        mLatch = CountDownLatch(syncsSize)
        mTaskSyncs.forEach {
            // Only the header and body of the built request are posted below.
            val request = mEmatService.syncPOReceiptActiveLineNew(it)
            val mapper = get<ObjectMapper>()
            val service = get<ApiEmatService>()
            service.getGridDataOnly(EmatUtils.ematBodyBuilder(request.header!!, request.body!!)).enqueue(object: Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // The reply is parsed only to check that it is readable. A parse error counts
                    // down without marking failure.
                    val responseRead = response.body()?.string()?.run {
                        try {
                            mapper.readValue(this, Any::class.java)
                            mLatch.countDown()
                            publishProgress(++progress * 100f / max)
                        } catch (e: IOException) {
                            e.printStackTrace()
                            mLatch.countDown()
                            publishProgress(++progress * 100f / max)
                        }
                    }
                    // A missing body counts down here, since the block above did not run.
                    if (responseRead == null) {
                        mLatch.countDown()
                        publishProgress(++progress * 100f / max)
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Transport failures block the final database clear.
                    mSyncSendFailed = true
                    mLatch.countDown()
                    publishProgress(++progress * 100f / max)
                }

            })
        }
        this.mLatch.await()
        // Tables are cleared only for this section, and only after both phases have finished
        // with every send delivered.
        if (section == "Emat_send_inventory" && !mSyncSendFailed) {
            // This clears every table of the database, not just the rows for this section.
            mEmatDatabase.clearAllTables()
        }
        // This is the extra step that max started with.
        publishProgress(++progress * 100f / max)
        return null
    }

    /**
     * Empty, so no grid rows are mapped for this task.
     */
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {

    }
}
