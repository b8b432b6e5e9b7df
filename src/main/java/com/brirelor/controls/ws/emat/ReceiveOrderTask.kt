/*
 * Fetches receive orders in two stages. First, one grid request produces rows that are turned into
 * ReceiveOrder items. Then one receipt-detail request runs per item to fill in its record id
 * before the item is saved. Each stage blocks the background thread on mLatch until its callbacks
 * have counted down, so the stages run in order. mapData only collects items into mSsrecvList, and
 * items reach mReceiveOrderRepository one by one from the second-stage callbacks. progress and max
 * are shared by both stages, and max grows by the item count once the first stage ends.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.ApiEmatService
import com.brirelor.apiEmat.response.GetPoReceiptResponse
import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.ReceiveOrder
import com.brirelor.helper.EmatUtils
import com.brirelor.objects.emat.grid_data_001.Row
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.ResponseBody
import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.core.scope.Scope
import org.koin.standalone.StandAloneContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.CountDownLatch

class ReceiveOrderTask(onUpdateStatus: (Float, complete: Boolean) -> Unit) :
    BaseEmatSyncTask(onUpdateStatus) {

    /**
     * Each field comes from the first cell whose number matches, and a missing cell gives an empty
     * string; the row id becomes lineNum.
     */
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val item = ReceiveOrder()
        item.lineNum = "${row.id}"
        item.updatedBy = datas.find { it.number == 2573 }?.text ?: ""
        item.poRecieptStatus = datas.find { it.number == 2566 }?.text ?: ""
        item.poReceiptCode = datas.find { it.number == 2557 }?.text ?: ""
        item.purchaseOrderCode = datas.find { it.number == 2560 }?.text ?: ""
        item.reciptOrganization = datas.find { it.number == 2558 }?.text ?: ""
        item.reciptDescription = datas.find { it.number == 3877 }?.text ?: ""
        item.supplierCode = datas.find { it.number == 2559 }?.text ?: ""
        // Every ".0" in the text is removed, so "12.0" becomes "12".
        item.receptionDate = datas.find { it.number == 2567 }?.text?.replace(".0","") ?: ""
        item.store = datas.find { it.number == 2561 }?.text ?: ""
        mSsrecvList.add(item)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        // Starting at 0 of 1 lets the grid fetch alone report 1/1 = 100% before max is raised for
        // the items.
        progress = 0
        max = 1
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {

        val list = mutableListOf<XmlGridDataResponse>()
        // A count of one: the callback counts down once whether or not any responses came back.
        mLatch = CountDownLatch(1)
        getDataXmlAsync(0, mEmatService.ssrecv()) {
            if (it.isNotEmpty()) {
                list.addAll(it)
            }
            mLatch.countDown()
        }
        mLatch.await()
        progress++
        publishProgress(progress * 100f / max)

        // mSsrecvList is read only after this returns, so items mapped during the base processing
        // are included.
        super.doInBackground(list)

        // One count per item; with no items the latch starts at zero and the final await returns
        // at once. Example: 4 items raise max from 1 to 5, and each finished item adds one until
        // progress reaches 5/5 = 100%.
        mLatch = CountDownLatch(mSsrecvList.size)
        max += mSsrecvList.size

        mSsrecvList.forEach { item ->

            mEmatService.getPOReciptBody(
                item.poReceiptCode,
                item.reciptOrganization
            ).run {
                // Resolve the mapper and API service from the Koin container
                val scope: Scope? = null
                val mapper = (StandAloneContext.koinContext as KoinContext).instanceRegistry
                    .resolve<ObjectMapper>(
                        InstanceRequest("", ObjectMapper::class, scope, emptyParameterDefinition())
                    )
                val service = (StandAloneContext.koinContext as KoinContext).instanceRegistry
                    .resolve<ApiEmatService>(
                        InstanceRequest("", ApiEmatService::class, scope, emptyParameterDefinition())
                    )
                // The header and body come from the getPOReciptBody result, which is the receiver
                // of run.
                service.getGridDataOnly(
                    EmatUtils.ematBodyBuilder(
                        header = this.header!!, body = this.body!!
                    )
                ).enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        // A failed read is printed and then treated like an absent body.
                        val IsBody = try { response.body()?.string() } catch (e: IOException) { e.printStackTrace(); null }
                        // Every path through this callback (parsed, unparsable or empty) saves the
                        // item, adds progress and counts down exactly once; only recordId differs
                        // between them.
                        if (IsBody != null) {
                            try {
                                mapper.readValue<GetPoReceiptResponse>(
                                    IsBody, GetPoReceiptResponse::class.java
                                )?.let {
                                    // Falls back to 0 when any level of the nested response is
                                    // null.
                                    item.recordId =
                                        it.body?.resultData?.poReceipt?.receiptCode?.recordId ?: 0

                                }
                                mReceiveOrderRepository.insert(item)
                                progress++
                                publishProgress(progress * 100f / max)
                                mLatch.countDown()
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                mReceiveOrderRepository.insert(item)
                                progress++
                                publishProgress(progress * 100f / max)
                                mLatch.countDown()
                            }
                        } else {
                            mReceiveOrderRepository.insert(item)
                            progress++
                            publishProgress(progress * 100f / max)
                            mLatch.countDown()
                        }
                    }

                    // A transport failure still saves the item and counts down, leaving recordId
                    // unset by this request.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        mReceiveOrderRepository.insert(item)
                        progress++
                        publishProgress(progress * 100f / max)
                        mLatch.countDown()
                    }
                })
            }


        }
        // Blocks until each item's callback has counted down, so the task returns only after every
        // item has been inserted.
        mLatch.await()
        return null
    }
}
