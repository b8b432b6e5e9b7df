/*
 * Handles the reply to one comment request that is part of a larger batch, and each outcome
 * advances a progress counter by exactly one. On a network failure or a non-success status it only
 * advances the counter. On success it parses the JSON body with an AsyncTask on the given
 * executor, stores every returned comment as a Message, and advances the counter once storing is
 * done. The counter and its maximum are Ref.IntRef boxes, so every callback built with the same
 * boxes moves one shared counter, and each reports a whole-number percentage.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.apiEmat.response.CommentResponse
import com.brirelor.apiEmat.response.ErrorResponse
import com.brirelor.controls.db.emat.entities.Message
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.IOException
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmatCommentsStockCallback(
    private val objectMapper: ObjectMapper,
    private val excutor: Executor,
    private val viewModel: EmatSyncViewModel,
    private val progress: Ref.IntRef,
    private val maxProgress: Ref.IntRef) : Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // Counts the failed request as finished so the bar can still reach 100. For example,
        // progress 3 of 8 gives 3 * 100 / 8 = 37.5, which rounds to 38 and is posted as 38.0.
        progress.element++
        viewModel.mLoadingProgress.postValue(progress.element.times(100.0f).div(maxProgress.element).roundToInt().toFloat())
    }

    override fun onResponse(call: Call<ResponseBody>, httpResponse: Response<ResponseBody>) {
        if (!httpResponse.isSuccessful) {
            if (httpResponse.code() == 500) {
                try {
                    // The error body is a stream that can be read only once. The message is taken
                    // from the first exception info, and a missing level in the chain gives null
                    // rather than an error.
                    val response = objectMapper.readValue(httpResponse.errorBody()!!.string(), ErrorResponse::class.java)
                    val message = response?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
                } catch (ex: Exception) {
                    // A parse failure is only logged, so the progress step below still runs.
                    ex.printStackTrace()
                }
                progress.element++
                viewModel.mLoadingProgress.postValue(progress.element.times(100.0f).div(maxProgress.element).roundToInt().toFloat())
            } else {
                // Any other error status is counted as finished without reading the body.
                progress.element++
                viewModel.mLoadingProgress.postValue(progress.element.times(100.0f).div(maxProgress.element).roundToInt().toFloat())
            }
        } else {
            @Suppress("DEPRECATION")
            object : AsyncTask<Void, Void, CommentResponse?>() {
                /**
                 * This runs on the executor's thread, so reading and parsing the whole body stays
                 * off the main thread.
                 */
                override fun doInBackground(vararg p0: Void?): CommentResponse? {
                    return try {
                        objectMapper.readValue(httpResponse.body()!!.string(), CommentResponse::class.java)
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                        // Returning null still lets onPostExecute advance progress, so a reply
                        // that cannot be parsed does not stall the count.
                        null
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                        null
                    }
                }

                override fun onPostExecute(result: CommentResponse?) {
                    super.onPostExecute(result)
                    if (result != null) {
                        // If any level of the chain is missing, the list is null and nothing is
                        // stored.
                        val listComment = result.body?.result?.resultData?.comments?.listComment
                        if (!listComment.isNullOrEmpty()) {
                            for (comment in listComment) {
                                val message = Message()
                                // A missing creator code or date is stored as an empty string. A
                                // line number that is absent or not an integer becomes null.
                                message.name = comment.createdBy?.userCode ?: ""
                                message.comment = comment.commentText
                                message.date = comment.createdDate?.date ?:""
                                message.lineNum = comment.entityCommentId?.lineNum?.toIntOrNull()
                                message.entityKeyCode = comment.entityCommentId?.entityKeyCode ?: ""
                                // Every comment from this reply is tagged with the same fixed
                                // entity value.
                                message.entity = "TRA"

                                viewModel.mMessageRepository.insert(message)
                            }
                        }
                    }
                    // This runs whether or not anything was stored, so every successful reply
                    // counts exactly once.
                    progress.element++
                    viewModel.mLoadingProgress.postValue(progress.element.times(100.0f).div(maxProgress.element).roundToInt().toFloat())
                }
            }.executeOnExecutor(excutor)
        }
    }
}
