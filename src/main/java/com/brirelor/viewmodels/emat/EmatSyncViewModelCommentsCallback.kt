/*
 * Handles the reply to one comments request by storing the comments it lists and ticking sync
 * progress. A successful reply is read and parsed with Jackson in an AsyncTask on the supplied
 * executor. Each listed comment is then inserted as a Message through the view model's message
 * repository. Failed calls, 500 errors and other codes store nothing, but every path increments
 * the shared progress counter and posts the rounded percentage of maxProgress.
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

/**
 * progress is a counter shared by reference with the other callbacks of the same sync, so each
 * reply advances one common total; maxProgress is the step count that maps to 100.
 */
class EmatSyncViewModelCommentsCallback(
    private val objectMapper: ObjectMapper,
    private val executor: Executor,
    private val model: EmatSyncViewModel,
    private val progress: Ref.IntRef,
    private val maxProgress: Int
): Callback<ResponseBody> {
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        ++progress.element
        // Worked example: progress 3 of maxProgress 8 gives 300 / 8 = 37.5, which rounds to 38 and
        // is posted as 38.0.
        model.mLoadingProgress.postValue(((100.0f * progress.element) / maxProgress).roundToInt().toFloat())
    }

    override fun onResponse(call: Call<ResponseBody>, httpResponse: Response<ResponseBody>) {
        if (httpResponse.isSuccessful) {
            object: AsyncTask<Void, Void, CommentResponse?>() {
                override fun doInBackground(vararg params: Void?): CommentResponse? {
                    try {
                        // The body is read and parsed here on the executor rather than in the
                        // Retrofit callback itself.
                        val string = httpResponse.body()!!.string()
                        return objectMapper.readValue(string, CommentResponse::class.java)
                    }
                    catch (ee: IOException) {
                        ee.printStackTrace()
                    }
                    catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Any read or parse error ends here with null, so onPostExecute stores nothing
                    // yet still counts the step.
                    return null
                }

                override fun onPostExecute(result: CommentResponse?) {
                    super.onPostExecute(result)

                    if (result != null) {
                        // A missing level anywhere in this chain gives null and skips storing.
                        val comments = result.body?.result?.resultData?.comments?.listComment
                        if (comments != null) {
                            if (comments.isNotEmpty()) {
                                for (comment in comments) {
                                    val msg = Message()
                                    // A record id or line number that is not numeric becomes null
                                    // instead of throwing; a missing user code, date or key code
                                    // becomes an empty string.
                                    msg.recordId = comment.recordId?.toIntOrNull()
                                    msg.name = comment.createdBy?.userCode ?: ""
                                    msg.comment = comment.commentText
                                    msg.date = comment.createdDate?.date ?: ""
                                    msg.lineNum = comment.entityCommentId?.lineNum?.toIntOrNull()
                                    msg.entityKeyCode = comment.entityCommentId?.entityKeyCode ?: ""
                                    msg.entity = "DOCK"
                                    msg.date = comment.createdDate?.date ?: ""
                                    model.mMessageRepository.insert(msg)
                                }
                            }
                        }
                    }

                    // One step per reply, however many comments it held.
                    ++progress.element
                    model.mLoadingProgress.postValue(((100.0f * progress.element) / maxProgress).roundToInt().toFloat())
                }
            }.executeOnExecutor(executor)
        }
        else if (httpResponse.code() == 500) {
            try {
                val string = httpResponse.errorBody()!!.string()
                val errorResponse = objectMapper.readValue(string, ErrorResponse::class.java)
                // An empty exception list makes get(0) throw; the catch below absorbs that along
                // with any parse error.
                val message = errorResponse?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
            }
            catch (e: Exception) {
                e.printStackTrace()
            }

            ++progress.element
            model.mLoadingProgress.postValue(((100.0f * progress.element) / maxProgress).roundToInt().toFloat())
        }
        else {
            ++progress.element
            model.mLoadingProgress.postValue(((100.0f * progress.element) / maxProgress).roundToInt().toFloat())
        }
    }
}
