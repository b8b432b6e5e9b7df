/*
 * Wraps the EMAT grid calls of com.brirelor.apiEmat for callers on the main thread. The body and
 * paging helpers delegate directly. getRecordId and getXmlResponseAsync run their blocking calls
 * on AsyncTask's thread pool and post the outcome through one main-looper Handler. Failures are
 * printed and turned into "" or null, so each call posts its callback, failure included.
 */
package com.brirelor.helper

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import com.brirelor.apiEmat.ApiEmatService
import com.brirelor.apiEmat.body.EmatBodyBase
import com.brirelor.apiEmat.body.EmatHeaderRequest
import com.brirelor.apiEmat.bodyRequest.GridBodyRequest
import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.MediaType
import okhttp3.RequestBody
import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext

/**
 * The EMAT grid requests of the sync tasks: bodies, paging, record counts, and grid answers read
 * in the background and handed back on the main thread.
 */
object EmatUtils {

    /**
     * Bound to the main looper, so every callback runs on the UI thread, whichever thread called.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun <T : EmatBodyBase> ematBodyBuilder(header: EmatHeaderRequest, body: T): RequestBody =
        com.brirelor.apiEmat.ematBodyBuilder(header, body)

    /**
     * toMutableList returns a new list, so callers can change it without touching the source.
     */
    fun getListRequest(body: GridBodyRequest, rId: Int?, number: Int): MutableList<String> =
        com.brirelor.apiEmat.getListRequest(body, rId, number).toMutableList()

    /** The record count without the "+" the server adds when more records follow. */
    fun removePlus(recordId: String): String = recordId.replace("+", "").trim()

    /** The grid's record count ("" when the request fails). */
    fun getRecordId(body: GridBodyRequest, onResult: (String) -> Unit) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            val recordId = try {
                // A null count is reported as "", the same as a failure, so callers see one empty
                // value for both.
                com.brirelor.apiEmat.getRecordId(body) ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            mainHandler.post { onResult(recordId) }
        }
    }

    /** Posts one grid request (a whole envelope) and reads its answer; null when it fails. */
    fun getXmlResponseAsync(xmlRequest: String, onResult: (XmlGridDataResponse?) -> Unit) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            val response: XmlGridDataResponse? = try {
                // The service and the Jackson mapper come from Koin's standalone context; a failed
                // lookup is caught like any other error and gives null.
                val koin = StandAloneContext.koinContext as KoinContext
                val service = koin.get<ApiEmatService>()
                val mapper = koin.get<ObjectMapper>()
                val call = service.getGridDataOnly(RequestBody.create(MediaType.parse("text/xml"), xmlRequest)).execute()
                // A non-successful status or a missing body gives null without parsing; string()
                // reads and consumes the body once.
                val text: String? = if (call.isSuccessful) call.body()?.string() else null
                if (text == null) null else mapper.readValue(text, XmlGridDataResponse::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            mainHandler.post { onResult(response) }
        }
    }
}
