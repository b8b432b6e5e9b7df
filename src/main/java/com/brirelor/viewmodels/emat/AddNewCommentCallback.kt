/*
 * Sends the result of an add-comment request to `onFinish`, and on success stores a local copy of
 * the comment. A successful body is parsed on `executor`. It counts as success only if the server
 * returned an entity code. The stored `Message` combines the constructor's record id, text and
 * entity with the server's line number and entity code, plus the saved username and the current
 * time. Every failure path reports a non-empty message: the server's exception text for a 500
 * reply, otherwise "can't add".
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask
import com.brirelor.apiEmat.response.AddCommentResponse
import com.brirelor.apiEmat.response.ErrorResponse
import com.brirelor.controls.db.emat.entities.Message
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executor

/**
 * `recordId` arrives as text and is converted to a number only when the `Message` is built.
 * `dateFormat` formats the local timestamp stored with the comment.
 */
internal class AddNewCommentCallback(private val objectMapper: ObjectMapper, private val executor: Executor, private val viewModel: EmatViewModel, private val recordId: String, private val commentText: String, private val entity: String, private val dateFormat: SimpleDateFormat, private val onFinish: (success: Boolean, resultMsg: String?) -> Unit): Callback<ResponseBody> {

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // The condition is constant, so this always yields "can't add".
        val msg = if("".isEmpty()) "can't add" else ""
        onFinish.invoke(false, msg)
    }

    override fun onResponse(call: Call<ResponseBody>, httpResponse: Response<ResponseBody>) {
        if(httpResponse.isSuccessful){
            object: AsyncTask<Void, Void, Any?>() {
                override fun doInBackground(vararg params: Void?): Any? {
                    try {
                        val responseStr = httpResponse.body()!!.string()
                        return objectMapper.readValue(responseStr, AddCommentResponse::class.java)
                    }
                    catch (ex: IOException){
                        ex.printStackTrace()
                    }
                    catch (ex: Exception){
                        ex.printStackTrace()
                    }
                    return null
                }

                override fun onPostExecute(o: Any?) {
                    super.onPostExecute(o)
                    // This is stricter than a plain parse check: a null parse result and a reply
                    // without an entity code both give false through the safe calls.
                    val success = (o as AddCommentResponse?)?.body?.result?.resultData?.entityCommentId?.entityCode != null
                    var msg = ""
                    if(success) {
                        val response = o
                        val message = Message().apply {
                            // A non-numeric id gives null rather than throwing; for example "42"
                            // becomes 42 and "abc" becomes null.
                            this.recordId = this@AddNewCommentCallback.recordId.toIntOrNull()
                            this.comment = commentText
                            lineNum = response?.body?.result?.resultData?.entityCommentId?.lineNum?.toIntOrNull()
                            // A missing entityCode is reported as a failure above, so this
                            // branch always has one.
                            entityKeyCode = response?.body?.result?.resultData?.entityCommentId?.entityCode!!
                            // The username is read from shared preferences under "emat_username"
                            // with a default of "Anonymous". The `?: ""` only matters when a null
                            // string was stored.
                            name = viewModel.mSharedPrefs.getString("emat_username", "Anonymous") ?: ""
                            this.entity = this@AddNewCommentCallback.entity
                            // The timestamp is the device's current time at the moment the reply
                            // is handled, not a time sent by the server.
                            date = dateFormat.format(Date())
                        }
                        // The comment is saved locally only after the server has confirmed it.
                        viewModel.mMessageRepository.insert(message)
                        msg = "success"
                    }else {
                        // `msg` is still empty at this point, so failure here always reports
                        // "can't add".
                        msg = if(msg.isEmpty()) "can't add" else msg
                    }
                    onFinish.invoke(success, msg)
                }
            }.executeOnExecutor(executor)
        }else if(httpResponse.code() == 500){
            var msg = ""
            try {
                val errorStr = httpResponse.errorBody()!!.string()
                val errorResponse = objectMapper.readValue(errorStr, ErrorResponse::class.java)
                // The `?: ""` keeps `msg` non-null, so the fallback below can test it with
                // `isEmpty()`.
                msg = errorResponse?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message ?: ""
            }catch (e: java.lang.Exception){
                e.printStackTrace()
            }
            // If parsing fails or no exception message is found, the caller still gets "can't
            // add".
            msg = if(msg.isEmpty()) "can't add" else msg
            onFinish.invoke(false, msg)
        }else {
            // Non-500 error codes get the same constant "can't add" text as a transport failure.
            val msg = if("".isEmpty()) "can't add" else ""
            onFinish(false, msg)
        }
    }
}
