/*
 * Wraps EMAT header and body objects in SOAP envelopes, sends them through ApiEmatService and
 * turns the XML replies into typed results for callbacks. Grid downloads run in two stages: one
 * blocking request reads the grid's records count from the reply metadata, then getListRequest
 * splits the request into pages. It does this by changing numberOfRows and cursorPosition on the
 * caller's GridBodyRequest and rendering the envelope once per page. The synchronize functions
 * enqueue every page, gather the parsed XmlGridDataResponse objects and report through
 * onReturnResult. The handleResponse functions wrap single calls, parse with Jackson or with
 * XML-to-JSON plus Gson, and read the SOAP fault text on HTTP 500.
 */
package com.brirelor.apiEmat

import android.os.AsyncTask
import android.text.TextUtils
import com.brirelor.apiEmat.body.EmatBodyBase
import com.brirelor.apiEmat.body.EmatHeaderRequest
import com.brirelor.apiEmat.bodyRequest.GridBodyRequest
import com.brirelor.apiEmat.response.BaseEmatResponse
import com.brirelor.apiEmat.response.ErrorResponse
import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import fr.arnaudguyon.xmltojsonlib.XmlToJson
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Builds a SOAP request body from a header and any EmatBodyBase; both are put into the envelope
 * through their string forms, so their toString output must be the XML element text.
 */
fun <T : EmatBodyBase> ematBodyBuilder(
    header: EmatHeaderRequest,
    body: T
): RequestBody {
    val xml = """<?xml version="1.0" encoding="utf-8"?>
<Envelope xmlns="http://schemas.xmlsoap.org/soap/envelope/" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">
$header
$body
</Envelope>"""
    // The media type is text/xml with no charset parameter, matching what the getGridDataOnly
    // calls elsewhere in this file send.
    return RequestBody.create(MediaType.parse("text/xml"), xml)
}

/**
 * Blocking: it runs getGridDataOnly with execute(), so it must run off the main thread, as it does
 * inside doInBackground. The ApiEmatService and ObjectMapper come from the Koin standalone context
 * at call time, so Koin must already be started with both.
 */
fun handleNumberOfGrid(oldBody: GridBodyRequest, number: Int): List<String>? {
    val endpoint = (StandAloneContext.koinContext as KoinContext).get<ApiEmatService>()
    val mapper = (StandAloneContext.koinContext as KoinContext).get<ObjectMapper>()
    var amountNewBodyRequest: List<String>? = null
    val xml = """<?xml version="1.0" encoding="utf-8"?>
<Envelope xmlns="http://schemas.xmlsoap.org/soap/envelope/" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">
${oldBody.header}
${oldBody.body}</Envelope>"""
    // Four grid names get fixed paging without a network call, and number is used only in the else
    // branch. For example LVIRACT gives getListRequest(oldBody, 1, 1), which yields one envelope
    // with numberOfRows "1". SSRECV_DKL gives rId 500 and number 500, which yields one envelope of
    // 500 rows.
    when {
        xml.contains("GRID_NAME=\"LVIRACT\"") -> {
            return getListRequest(oldBody, 1, 1)
        }
        xml.contains("GRID_NAME=\"LVISSUEBIN\"") -> {
            return getListRequest(oldBody, 1, 1)
        }
        xml.contains("GRID_NAME=\"SSRECV_DKL\"") -> {
            return getListRequest(oldBody, 500, 500)
        }
        xml.contains("GRID_NAME=\"SSRECV_PLN\"") -> {
            return getListRequest(oldBody, 500, 500)
        }
        else -> {
            // A transport failure is printed and turned into an empty list, which callers read as
            // "no pages".
            val request = try {
                val requestBody = RequestBody.create(MediaType.parse("text/xml"), xml)
                endpoint.getGridDataOnly(requestBody).execute()
            } catch (e: Exception) {
                e.printStackTrace()
                return ArrayList()
            }
            if (request.isSuccessful) {
                try {
                    val str = request.body()?.string()
                    str?.let {
                        val result =
                            mapper.readValue(str, XmlGridDataResponse::class.java).body
                        // The records metadata may carry a trailing "+" when the server has more
                        // rows than it counted; "1200+" becomes 1200 here.
                        val recordId =
                            result?.gridResult?.gridData?.grid?.metaData?.records
                        // Empty or missing records leave rId at 0, and getListRequest then returns
                        // an empty list.
                        var rId: Int? = 0
                        if (!TextUtils.isEmpty(recordId)) {
                            rId = if (recordId!!.contains("+")) {
                                recordId.replace("+", "").toInt()
                            } else {
                                recordId.toInt()
                            }
                        }
                        // Paging starts at whatever cursorPosition oldBody already holds, and
                        // getListRequest leaves that cursor moved past the last page.
                        amountNewBodyRequest = getListRequest(oldBody, rId, number)
                    }
                    return amountNewBodyRequest
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // If parsing throws before the paging step, this returns null rather than an empty
                // list, so callers see the "list null" path.
                return amountNewBodyRequest
            }
            // A non-2xx reply also ends in an empty list, the same as a transport failure.
            return ArrayList()
        }
    }
}

/**
 * Blocking like handleNumberOfGrid, but the execute() call sits outside any try, so network
 * exceptions propagate to the caller. It returns the raw records text, "+" included.
 */
fun getRecordId(oldBody: GridBodyRequest): String? {
    val endpoint = (StandAloneContext.koinContext as KoinContext).get<ApiEmatService>()
    val mapper = (StandAloneContext.koinContext as KoinContext).get<ObjectMapper>()
    val xml = """<?xml version="1.0" encoding="utf-8"?>
<Envelope xmlns="http://schemas.xmlsoap.org/soap/envelope/" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">
${oldBody.header}
${oldBody.body}</Envelope>"""

    val requestBody = RequestBody.create(MediaType.parse("text/xml"), xml)

    val request = endpoint.getGridDataOnly(requestBody).execute()
    if (request.isSuccessful) {
        try {
            val str = request.body()?.string()
            str?.let {
                val result =
                    mapper.readValue(str, XmlGridDataResponse::class.java).body
                val recordId =
                    result?.gridResult?.gridData?.grid?.metaData?.records

                // A missing records field returns null here, whereas a non-2xx reply, a null body
                // or a parse failure falls through to the empty string below.
                return recordId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    return ""
}

/**
 * Pages the grid in 500-row requests and reports once, from the background thread, after every
 * page has answered or the wait has timed out.
 */
fun synchronizeResponseEmatXml(executor: Executor, oldBody: GridBodyRequest,
                               onReturnResult: (Boolean, response: List<XmlGridDataResponse>?, message: String) -> Unit) {

    val mapper = (StandAloneContext.koinContext as KoinContext).get<ObjectMapper>()
    val endpoint = (StandAloneContext.koinContext as KoinContext).get<ApiEmatService>()

    object : AsyncTask<Void, Void, List<String>?>() {
        override fun doInBackground(vararg params: Void?): List<String>? {
            val listRequests = handleNumberOfGrid(oldBody, 500)

            // A null page list skips the whole block and reports "list null" through the elvis
            // branch.
            listRequests?.let { listRequest ->
                val count = CountDownLatch(listRequest.size)
                val results = mutableListOf<XmlGridDataResponse>()
                if (listRequest.isNotEmpty()) {
                    // Each page is enqueued asynchronously, and results is shared by all the
                    // callbacks.
                    listRequest.forEach { xml ->
                        endpoint.getGridDataOnly(
                            RequestBody.create(
                                MediaType.parse("text/xml"),
                                xml
                            )
                        ).enqueue(object : Callback<ResponseBody> {
                            // A failed page adds nothing to results, but it still counts down so
                            // the wait can finish.
                            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                count.countDown()
                            }

                            override fun onResponse(
                                call: Call<ResponseBody>,
                                response: Response<ResponseBody>
                            ) {
                                try {
                                    val str = response.body()?.string()

                                    str?.let {
                                        mapper.readValue(str, XmlGridDataResponse::class.java)?.apply {
                                            results.add(this)
                                        }
                                    }
                                    count.countDown()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    count.countDown()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    count.countDown()
                                }

                            }
                        })
                    }

                    // After 120 seconds the result is reported even if some pages have not
                    // answered, so results may hold only part of the grid.
                    count.await(120, TimeUnit.SECONDS)
                    // Success means at least one page parsed. The callback runs on the AsyncTask
                    // thread, not the main thread.
                    onReturnResult(results.isNotEmpty(), results, "succuess")
                } else {
                    onReturnResult(false, null, "list empty")
                }
            } ?: onReturnResult(false, null, "list null")
            // Reporting happens inside doInBackground, so the null returned here leaves
            // onPostExecute with nothing to do.
            return null
        }

        override fun onPostExecute(listRequests: List<String>?) {
            super.onPostExecute(listRequests)

        }

    }.executeOnExecutor(executor)

}

// A "+" in the record count means more records exist; move the cursor on and ask again.
fun getMaxRecords(body: GridBodyRequest,
                  onReturnResult: (Boolean, response: List<XmlGridDataResponse>?, message: String) -> Unit):List<String>?{
    // Recursive: each call issues one blocking records request, and a "+" count moves the cursor
    // 10000 further and asks again. Trace: cursor 0 reads "10000+", the cursor becomes 10000, the
    // next read is "3500", and the result is one 10000-row envelope starting at cursor 10000.
    val recordId = getRecordId(body)
    var rId: Int? = 0
    recordId?.also {
        if (recordId.contains("+")) {
            onReturnResult(true, null, "update")
            // A missing or non-numeric cursorPosition ends the recursion with an exception, which
            // the caller catches.
            var cursorPosition = body.body?.cursorPosition?.toInt() ?: throw NullPointerException()
            cursorPosition += 10000
            body.body?.cursorPosition = cursorPosition.toString()
            // The page list comes from the deepest call only; each "+" step has already reported
            // "update" to the callback.
            return getMaxRecords(body,onReturnResult)
        } else {
            rId = recordId.toInt()
        }
    } ?: throw NullPointerException()

    // Paging starts from the cursor as left by any earlier "+" steps, with 10000 rows per page.
    return getListRequest(body, rId, 10000)

}


/**
 * Like synchronizeResponseEmatXml, but it reports progress per page. Each answer that is not the
 * last gives (true, null, "fake"), and the last gives (results not empty, results, "real").
 */
fun synchronizeResponseEmatXmlMaterial(executor: Executor, oldBody: GridBodyRequest,
                                       onReturnResult: (Boolean, response: List<XmlGridDataResponse>?, message: String) -> Unit) {
    val mapper = (StandAloneContext.koinContext as KoinContext).get<ObjectMapper>()
    val endpoint = (StandAloneContext.koinContext as KoinContext).get<ApiEmatService>()

    object : AsyncTask<Void, Void, List<String>?>() {
        override fun doInBackground(vararg params: Void?): List<String>? {
            // The first progress report, "20", runs on the background thread before any network
            // work.
            onReturnResult(true,null,"20")
            // Any exception from the recursive records lookup, including network errors from
            // getRecordId, becomes a null page list, which onPostExecute reports as failure.
            val listRequests = try {
                getMaxRecords(oldBody,onReturnResult)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            return listRequests
        }

        // The pages are enqueued from onPostExecute, so they start on the main thread once the
        // blocking lookups are done.
        override fun onPostExecute(listRequests: List<String>?) {
            super.onPostExecute(listRequests)
            listRequests?.let { listRequest ->
                val results = mutableListOf<XmlGridDataResponse>()
                // Counts answers of every kind. Only the call that brings the count to the page
                // count reports "real", so exactly one completion report is made per run.
                val done = AtomicInteger()
                if (listRequest.isNotEmpty()) {
                    // Three pages give two "fake" reports and then one "real" report, in whatever
                    // order the answers arrive.
                    listRequest.forEachIndexed { index, _xml ->
                        endpoint.getGridDataOnly(
                                RequestBody.create(
                                        MediaType.parse("text/xml"),
                                        _xml
                                )
                        ).enqueue(object : Callback<ResponseBody> {
                            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                // Completion is reported once every request has answered, whichever
                                // answer arrives last.
                                if(done.incrementAndGet() == listRequest.size){
                                    onReturnResult(results.isNotEmpty(), results, "real") // complete
                                }else{
                                    onReturnResult(true, null, "fake")
                                }
                            }

                            override fun onResponse(call: Call<ResponseBody>,
                                                    response: Response<ResponseBody>) {

                                try {
                                    val str = response.body()?.string()
                                    str?.let {
                                        mapper.readValue(str, XmlGridDataResponse::class.java)?.apply {
                                            results.add(this)
                                        }
                                    }
                                    if(done.incrementAndGet() == listRequest.size){
                                        onReturnResult(results.isNotEmpty(), results, "real") // complete
                                    }else{
                                        onReturnResult(true, null, "fake")
                                    }
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                    if(done.incrementAndGet() == listRequest.size){
                                        onReturnResult(results.isNotEmpty(), results, "real") // complete
                                    }else{
                                        onReturnResult(true, null, "fake")
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    if(done.incrementAndGet() == listRequest.size){
                                        onReturnResult(results.isNotEmpty(), results, "real") // complete
                                    }else{
                                        onReturnResult(true, null, "fake")
                                    }

                                }

                            }

                        })
                    }
                } else {
                    // An empty or null page list gives one failure report with an empty message.
                    onReturnResult(false, null, "")
                }
            } ?:  onReturnResult(false, null, "")
        }

    }.executeOnExecutor(executor)
}

// Splits the grid request into pages of `number` rows, moving the cursor position after each page.
fun getListRequest(body: GridBodyRequest, rId: Int?, number: Int): List<String> {
    // A local function rather than a value, so each call renders the envelope with the
    // numberOfRows and cursorPosition set at that moment.
    fun xml() = """<?xml version="1.0" encoding="utf-8"?>
<Envelope xmlns="http://schemas.xmlsoap.org/soap/envelope/" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">
${body.header}
${body.body}</Envelope>"""
    val listRequests = mutableListOf<String>()
    rId!!.also {
        // A zero or negative count gives no pages, and a null rId throws from the !! above.
        if (rId <= 0) {
            return listRequests
        }
        // A count that fits in one page still asks for a full page of rows; rId 300 with number
        // 500 gives one envelope with numberOfRows "500".
        if (rId <= number) {
            body.body?.numberOfRows = number.toString()
            listRequests.add(xml())
        } else {
            // Worked example: rId 1234 and number 500 give count 2 and remainder 234, so the else
            // branch loops 0..2 and emits three envelopes. Their cursors are c, c+500 and c+1000,
            // where c is the starting cursor.
            val count = rId / number
            val remainder = rId % number
            // An exact multiple needs no extra page; rId 1000 and number 500 give two envelopes.
            if (remainder == 0) {
                body.body?.numberOfRows = number.toString()
                for (i in 0 until count) {
                    listRequests.add(xml())
                    try {
                        var cursorPosition = body.body?.cursorPosition?.toInt()
                        body.body?.apply {
                            // The cursor moves after each render, so the body passed in ends with
                            // its cursor one page past the last envelope.
                            this.cursorPosition = (cursorPosition!!+number).toString()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }else{
                body.body?.numberOfRows = number.toString()
                for (i in 0..count) {
                    listRequests.add(xml())
                    try {
                        var cursorPosition = body.body?.cursorPosition?.toInt()
                        body.body?.apply {
                            this.cursorPosition = (cursorPosition!!+number).toString()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    return listRequests.toList()
}

/**
 * Reified so that T::class.java can be given to Jackson. The reply is read on the given executor,
 * and the callback then runs through onPostExecute.
 */
inline fun<reified T> handleResponseEmatXml(excutor: Executor, call: Call<ResponseBody>,
                                            noinline onReturnResult: (Boolean, response: T?, mess: String?) -> Unit) {

    val mapper = (StandAloneContext.koinContext as KoinContext).get<ObjectMapper>()

    call.enqueue(object : Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            onReturnResult(false, null, "")
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (response.isSuccessful) {
                // The body is read and parsed off the callback thread, and a parse failure is
                // reported as (false, null, "").
                object : AsyncTask<Void, Void, T?>() {
                    override fun doInBackground(vararg params: Void?): T? {
                        try {
                            val str = response.body()!!.string()
                            return mapper.readValue(str, T::class.java)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return null
                    }

                    override fun onPostExecute(result: T?) {
                        super.onPostExecute(result)
                        onReturnResult(result != null, result, "")
                    }
                }.executeOnExecutor(excutor)

            } else {
                // On HTTP 500 the message is the first exceptionInfo's exception message from the
                // SOAP fault. If that cannot be read, the message stays "" or becomes null when a
                // field on the path is missing.
                if (response.code() == 500) {
                    var message: String? = ""
                    try {
                        val str = response.errorBody()!!.string()
                        val xmlDataResponse = mapper.readValue(str, ErrorResponse::class.java)
                        message =
                            xmlDataResponse?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    onReturnResult(false, null, message)
                } else {
                    // Other error codes report failure with an empty message.
                    onReturnResult(false, null, "")
                }
            }
        }

    })
}

// The same reading as above for a call the caller enqueues itself; the body is handed on as text.
fun handleResponseEmatXml(excutor: Executor, onReturnResult: (Boolean, response: String?, mess: String?) -> Unit) =
    object : Callback<ResponseBody> {
        // The returned Callback does no parsing, so the caller gets the raw text of either the
        // body or the error body.
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            onReturnResult(false, null, "")
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            // The body is read on the executor because string() reads the whole stream.
            object : AsyncTask<Void, Void, String?>() {
                override fun doInBackground(vararg params: Void?): String? = try {
                    (if (response.isSuccessful) response.body() else response.errorBody())?.string()
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }

                override fun onPostExecute(result: String?) {
                    // Success needs both a 2xx status and readable text. A failed reply still
                    // passes its error text as result, so callers can show it.
                    onReturnResult(response.isSuccessful && result != null, result, "")
                }
            }.executeOnExecutor(excutor)
        }
    }

// Drops the namespace prefix of every JSON key, so "soap:Body" is read as "Body".
fun removeNameSpace(json: String): String = json.replace(Regex("\"[\\w.-]+:([\\w.-]+)\"(\\s*):"), "\"$1\"$2:")

/**
 * The reply goes from XML to JSON, then has its key prefixes removed, then is parsed by Gson with
 * the given Guava TypeToken. The token's type must therefore describe BaseEmatResponse of T, and
 * only its data field is returned.
 */
fun <T> handleResponseEmat(call: Call<ResponseBody>, type: TypeToken<*>,
                           onReturnResult: (Boolean, response: T?, mess: String?) -> Unit) {

    val mapper = (StandAloneContext.koinContext as KoinContext).get<ObjectMapper>()

    call.enqueue(object : Callback<ResponseBody> {
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            onReturnResult(false, null, "")
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if (response.isSuccessful) {
                object : AsyncTask<Void, Void, T?>() {
                    override fun doInBackground(vararg p0: Void?): T? {
                        try {
                            val str = response.body()!!.string()
                            // XmlToJson turns elements into JSON objects keyed by their prefixed
                            // tag names, which removeNameSpace then reduces to bare names.
                            val xmlToJson= XmlToJson.Builder(str).build().toFormattedString()
                            val result = removeNameSpace(xmlToJson)
                            // A null data field and a parse failure both come back as null, which
                            // onPostExecute reports as failure.
                            return parseBaseReponse<T>(json = result,type=type)?.data
                        } catch (e: JsonSyntaxException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return null
                    }

                    override fun onPostExecute(result: T?) {
                        super.onPostExecute(result)
                        onReturnResult(result != null, result, "")
                    }
                }.execute()

            } else {
                // Error handling matches the Jackson variant above. This success path instead runs
                // on AsyncTask's default serial executor rather than a caller-supplied one.
                if (response.code() == 500) {
                    var message: String? = ""
                    try {
                        val str = response.errorBody()!!.string()
                        val xmlDataResponse = mapper.readValue(str, ErrorResponse::class.java)
                        message =
                            xmlDataResponse?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    onReturnResult(false, null, message)
                } else {
                    onReturnResult(false, null, "")
                }
            }
        }

    })
}

private fun <T> parseBaseReponse(json:String,type: TypeToken<*>): BaseEmatResponse<T>?{
    val gson= Gson()
    // The cast to BaseEmatResponse<T> is unchecked; what Gson actually builds is decided only by
    // type.type.
    return gson.fromJson<BaseEmatResponse<T>>(json, type.type)
}
