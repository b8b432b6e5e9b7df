/*
 * Fetches comments for every stock loaded from the local repository and stores each returned
 * comment as a Message. onPreExecute loads the stock list. doInBackground then enqueues one
 * asynchronous grid-data request per stock and blocks on a CountDownLatch until every request has
 * answered, whether it failed or succeeded. The callbacks share progress and max with the task:
 * each callback raises progress by one, and one last step after the latch fills the bar.
 */
package com.brirelor.controls.ws.emat

import com.brirelor.apiEmat.ApiEmatService
import com.brirelor.apiEmat.response.CommentResponse
import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.Message
import com.brirelor.helper.EmatUtils
import com.brirelor.objects.emat.grid_data_001.Row
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.ResponseBody
import org.koin.standalone.get
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.CountDownLatch

class CommentStocksTask(onUpdateStatus: (percentage: Float, isDone: Boolean) -> Unit) : BaseEmatSyncTask(onUpdateStatus) {

    override fun onPreExecute() {
        super.onPreExecute()
        progress = 0
        // Starts at one to keep a step for the final publish after all callbacks; doInBackground
        // adds one per stock.
        max = 1
        mStocks = mStockRepository.getAll().toMutableList()
    }

    override fun doInBackground(vararg params: MutableList<XmlGridDataResponse>?): Void? {
        // With 4 stocks max becomes 5, so each answered request moves the bar by 20% and the
        // publish after await lands on 100%.
        max += mStocks.size
        // One latch count per stock; each callback releases one
        mLatch = CountDownLatch(mStocks.size)

        mStocks.forEachIndexed { _, stock ->
            val comment = mEmatService.getCommentsBody("TRA", stock.stockCode ?: "")
            val mapper: ObjectMapper = get<ObjectMapper>()
            val service: ApiEmatService = get<ApiEmatService>()

            service.getGridDataOnly(EmatUtils.ematBodyBuilder(comment.header!!, comment.body!!)).enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Failures must count down too, or await would never return.
                    mLatch.countDown()
                    publishProgress(++progress * 100f / max)
                }

                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // A body that cannot be read is handled the same as an empty response.
                    val results = try { response.body()?.string() } catch (e: IOException) { e.printStackTrace(); null }
                    if (results != null) {
                        try {
                            val commentResponse = mapper.readValue(results, CommentResponse::class.java)
                            val data = commentResponse?.body?.result?.resultData?.comments?.listComment

                            // Each listed comment becomes one Message tagged with the entity used
                            // in the request. A missing user, date or key becomes an empty string,
                            // and a line number that cannot be parsed becomes null.
                            if (data != null && data.isNotEmpty()) {
                                for (it in data) {
                                    val msg = Message()
                                    msg.name = it.createdBy?.userCode ?: ""
                                    msg.comment = it.commentText
                                    msg.date = it.createdDate?.date ?: ""
                                    msg.lineNum = it.entityCommentId?.lineNum?.toIntOrNull()
                                    msg.entityKeyCode = it.entityCommentId?.entityKeyCode ?: ""
                                    msg.entity = "TRA"

                                    mMessageRepository.insert(msg)
                                }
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

            })
        }

        // With no stocks the latch starts at zero and await returns at once.
        mLatch.await()
        publishProgress(++progress * 100f / max)

        return null
    }

    /**
     * No grid rows are mapped here, because comments are stored directly in onResponse.
     */
    override fun mapData(index: Int, row: Row, datas: MutableList<Row.Data>) {
    }

}
