/*
 * Fetches the comments attached to every stored receive order and saves each one as a Message
 * under the DOCK entity. onPreExecute loads the orders, then doInBackground sends one grid request
 * per order and blocks on a latch sized to the order count until the callbacks finish. Unlike the
 * other sync tasks, it parses the JSON itself and returns null without calling the base
 * doInBackground, so rows here do not pass through mapData.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.ApiEmatService
import com.brirelor.apiEmat.bodyRequest.GridBodyRequest
import com.brirelor.apiEmat.response.CommentResponse
import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.Message
import com.brirelor.helper.EmatUtils
import com.brirelor.objects.emat.grid_data_001.Row
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.ResponseBody
import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.CountDownLatch

class CommentReceiveOrderTask(
    onUpdateStatus: (progress: Float, finish: Boolean) -> Unit
) : BaseEmatSyncTask(onUpdateStatus) {

    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
        // Unused
    }

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        max = 1

        mSsrecvList = mReceiveOrderRepository.getAll().toMutableList()
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        // One progress step per order plus a final one; e.g. two orders give max 3, so the
        // callbacks report about 33% and 67% and the last increment reports 100%.
        max += mSsrecvList.size

        // With no orders the latch starts at zero and await returns at once.
        mLatch = CountDownLatch(mSsrecvList.size)
        mSsrecvList.forEach { order ->
            val commentsBody: GridBodyRequest = mEmatService.getCommentsBody("DOCK", order.poReceiptCode)
            // The mapper and service are looked up from the Koin instance registry on each
            // iteration rather than injected.
            val mapper: ObjectMapper = (StandAloneContext.koinContext as KoinContext).instanceRegistry.resolve(
                InstanceRequest("", ObjectMapper::class, null, emptyParameterDefinition())
            )
            val service: ApiEmatService = (StandAloneContext.koinContext as KoinContext).instanceRegistry.resolve(
                InstanceRequest("", ApiEmatService::class, null, emptyParameterDefinition())
            )
            // The !! operators assume getCommentsBody fills in both header and body; a null there
            // throws before the request is enqueued.
            service.getGridDataOnly(EmatUtils.ematBodyBuilder(header = commentsBody.header!!, body = commentsBody.body!!))
                .enqueue(object : Callback<ResponseBody> {
                    // A failed call still counts down and advances progress, so await is not left
                    // waiting on this order.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        mLatch.countDown()
                        progress += 1
                        publishProgress(progress * 100.0f / max)
                    }

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        // An IOException while reading the body is logged and then handled like a
                        // missing body.
                        val json = try { response.body()?.string() } catch (e: IOException) { e.printStackTrace(); null }
                        if (json != null) {
                            try {
                                val commentResponse = mapper.readValue(json, CommentResponse::class.java)
                                val listComment =
                                    commentResponse?.body?.result?.resultData?.comments?.listComment

                                if (!listComment.isNullOrEmpty()) {
                                    listComment.forEach { comment ->
                                        val message = Message().apply {
                                            // Record id and line number become 0 when absent or
                                            // not numeric; the text fields become empty strings.
                                            this.recordId = comment.recordId?.toIntOrNull() ?: 0
                                            this.name = comment.createdBy?.userCode ?: ""
                                            this.comment = comment.commentText ?: ""
                                            this.date = comment.createdDate?.date ?: ""
                                            this.lineNum = comment.entityCommentId?.lineNum?.toIntOrNull() ?: 0
                                            this.entityKeyCode = comment.entityCommentId?.entityKeyCode ?: ""
                                            this.entity = "DOCK"
                                            this.date = comment.createdDate?.date ?: ""
                                        }
                                        mMessageRepository.insert(message)
                                    }
                                }

                                mLatch.countDown()
                                progress += 1
                                publishProgress(progress * 100.0f / max)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                mLatch.countDown()
                                progress += 1
                                publishProgress(progress * 100.0f / max)
                            }
                        } else {
                            mLatch.countDown()
                            progress += 1
                            publishProgress(progress * 100.0f / max)
                        }
                    }
                })
        }
        mLatch.await()

        // This final step covers the extra 1 added to max and brings progress to 100%.
        progress += 1
        publishProgress(progress * 100.0f / max)

        return null
    }
}
