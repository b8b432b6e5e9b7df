/*
 * Syncs pick tickets in two phases, all on the background thread. First it requests grid data for
 * each user store loaded in onPreExecute, waits on a latch until every store has replied, and
 * passes the replies to the base class; mapData collects PickTicket objects in mPickTickets. Then
 * it asks for the pick list of each collected ticket, fills in the job number and equipment code
 * from the reply, and saves the ticket through mPickTicketRepository. Progress is published as a
 * percentage of max, and max grows as each phase learns how many items it has.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.ApiEmatService
import com.brirelor.apiEmat.response.GetPickListResponse
import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.PickTicket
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

class PickTicketTask(onUpdateStatus: (progress: Float, isFinished: Boolean) -> Unit)
    :BaseEmatSyncTask(onUpdateStatus)
{

    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        val pickTicket = PickTicket()
        // The index picks the store at the same position in mUserStores; if that store is missing
        // or its entity is null, storeCode is empty.
        pickTicket.storeCode = mUserStores?.getOrNull(index)?.entity ?: ""
        // Grid columns are looked up by their field number
        pickTicket.code = datas.firstOrNull { it.number == 827 }?.text ?: ""
        pickTicket.description = datas.firstOrNull { it.number == 103 }?.text ?: ""
        // Tickets are only collected here; each one is saved later in doInBackground, after its
        // pick list reply arrives.
        mPickTickets?.add(pickTicket)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        this.progress = 0
        this.max = 1
        // Starting at 0 of 1 lets the extra step after each wait bring progress exactly to max;
        // doInBackground sizes its latch from mUserStores, so the stores must be loaded here
        // first.
        mUserStores = mUserStoreRepo.getStores()
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        val list = mutableListOf<XmlGridDataResponse>()
        // With N stores, max becomes N + 1: one step per store reply plus one after the wait, so 2
        // stores end at 3 of 3, which is 100%.
        max = max.plus(mUserStores?.size ?: 0)
        // When there are no stores the count is zero, and await returns at once.
        mLatch = CountDownLatch(mUserStores?.size ?: 0)
        mUserStores?.forEachIndexed { index, userStore ->
            val request = mEmatService.bs(userStore.entity ?: "")
            getDataXmlAsync(index, request){
                if (it.isNotEmpty())
                    list.addAll(it)
                // Each store's callback counts down once; the latch reaches zero only when every
                // store has answered.
                mLatch.countDown()
                this.progress += 1
                this.publishProgress(this.progress * 100.0f / this.max)
            }
        }
        mLatch.await()

        this.progress += 1
        this.publishProgress(this.progress * 100.0f / this.max)
        // mPickTickets is read only after this call, so the next phase covers every ticket that
        // mapData added while the call ran.
        super.doInBackground(list)

        mLatch = CountDownLatch(mPickTickets?.size ?: 0)
        // max grows by the ticket count, so the percentage drops back: 2 stores and 4 tickets give
        // 3 of 7, about 43%, and it then climbs to 7 of 7.
        max = max.plus(mPickTickets?.size ?: 0)
        mPickTickets?.forEachIndexed { index, _ ->
            val pickTicket = mPickTickets?.getOrNull(index)
            if (pickTicket != null) {
                val pickListRequest = mEmatService.getPickList(pickTicket.code ?: "")
                val mapper = (StandAloneContext.koinContext as KoinContext).instanceRegistry
                        .resolve<ObjectMapper>(InstanceRequest("", ObjectMapper::class, null as Scope?, emptyParameterDefinition()))
                val service = (StandAloneContext.koinContext as KoinContext).instanceRegistry
                        .resolve<ApiEmatService>(InstanceRequest("", ApiEmatService::class, null as Scope?, emptyParameterDefinition()))
                // The header and body are asserted non-null, so if either is null this throws
                // instead of sending the request.
                service.getGridDataOnly(EmatUtils.ematBodyBuilder(pickListRequest.header!!, pickListRequest.body!!))
                        .enqueue(object : Callback<ResponseBody>{
                    // Every outcome (failure, unreadable or null body, parse error or success)
                    // advances progress and counts the latch down exactly once, so the final await
                    // returns only after every ticket has been handled.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        progress += 1
                        publishProgress(progress * 100.0f / max)
                        mLatch.countDown()
                        return
                    }

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        val body = try { response.body()?.string() } catch (e: IOException) { e.printStackTrace(); null }
                        if (body != null)
                        {
                            try {
                                // The body text is parsed with Jackson into GetPickListResponse;
                                // if parsing throws, the catch below runs and the ticket is not
                                // saved.
                                val pickListResponse = mapper.readValue(body, GetPickListResponse::class.java)
                                pickListResponse?.let{response ->
                                    pickTicket.jobNum = response.body?.resultData?.pickList?.pickListResult?.activity?.activityId?.jobNum?.jobNum
                                    pickTicket.equipmentCode = response.body?.resultData?.pickList?.pickListResult?.assetId?.equipmentCode
                                    mPickTicketRepository.insert(pickTicket)
                                }
                                progress += 1
                                publishProgress(progress * 100.0f / max)
                                mLatch.countDown()
                                return
                            }catch (e:Exception){
                                e.printStackTrace()
                                progress += 1
                                publishProgress(progress * 100.0f / max)
                                mLatch.countDown()
                                return
                            }
                        }
                        progress += 1
                        publishProgress(progress * 100.0f / max)
                        mLatch.countDown()
                        return
                    }

                })
            } else {
                // A null entry sends no request but still counts down, so the latch can reach
                // zero.
                progress += 1
                publishProgress(progress * 100.0f / max)
                mLatch.countDown()
            }
        }
        mLatch.await()
        return null
    }
}
