/*
 * Completes a grid-data request by building a StockPart from every returned row, running one
 * record-id lookup per part, and storing every part through the view model's repository. The max
 * and progress IntRef holders are shared counters. First, max is raised by the row count of all
 * responses. After that, each lookup that ends, whether it succeeds, fails or returns an error
 * status, stores its part and adds one to progress. onFinish(true, "") fires when progress reaches
 * max, or straight away when no rows exist. A failed grid request reports false.
 */
package com.brirelor.viewmodels.emat

import android.os.AsyncTask

import com.brirelor.apiEmat.response.ErrorResponse
import com.brirelor.apiEmat.response.GetPhysicalInventoryLineResponse
import com.brirelor.apiEmat.response.XmlGridDataResponse
import com.brirelor.controls.db.emat.entities.StockPart
import com.fasterxml.jackson.databind.ObjectMapper

import java.io.IOException

import kotlin.jvm.internal.Ref

import okhttp3.ResponseBody

import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements the function type so an instance can be passed directly as a (success, grids,
 * message) callback. p1 is the success flag and p2 holds the grids; p3 is not read.
 */
class StockPartResultHandler(private val viewModel: EmatViewModel, private val max: Ref.IntRef, private val progress: Ref.IntRef, private val onFinish: (Boolean, String?) -> Unit) : (Boolean, List<XmlGridDataResponse>?, String?) -> Unit {
    override fun invoke(p1: Boolean, p2: List<XmlGridDataResponse>?, p3: String?) {
        if (p1) {
            // p2 must be non-null when p1 is true, or !! throws. The totals are summed before any
            // lookup is enqueued, so no completion compares against a partial max. For example,
            // responses with 3 and 1 rows give max 4.
            p2!!.forEach {
                if (it.rows != null)
                    max.element += it.rows!!.size
            }
            if (max.element == 0) {
                onFinish.invoke(true, "")
                return
            }
            p2.forEach { xml ->
                if (xml.rows != null) {
                    val stockPartList = mutableListOf<StockPart>()
                    xml.rows!!.forEach { row ->
                        val datas = row.datas
                        // Tagging each part with the current stock's code supplies the first key
                        // of its lookup.
                        val stockPart = StockPart().apply { physicalInvenrotyCode = viewModel.stock.stockCode }
                        // The cell's number selects which field receives its text. Cells with
                        // unlisted numbers are ignored, and a later cell with the same number
                        // overwrites an earlier one.
                        datas.forEach { data ->
                            when (data.number) {
                                6030 -> stockPart.store = data.text
                                2284 -> stockPart.lineNumber = data.text
                                2287 -> stockPart.binCode = data.text
                                2286 -> stockPart.partOrganization = data.text
                                2285 -> stockPart.partCode = data.text
                                103 -> stockPart.partDescription = data.text
                                2288 -> stockPart.lotCode = data.text
                                // Blank or non-numeric text leaves the quantity null: "12" gives
                                // 12, while "" or "1.5" give null.
                                2289 -> stockPart.expectedQuantity = if (data.text.isNullOrEmpty()) null else data.text?.toIntOrNull()
                                2290 -> stockPart.physicalQuantity = if (data.text.isNullOrEmpty()) null else data.text?.toIntOrNull()
                                2762 -> stockPart.message = data.text
                            }
                        }
                        stockPartList.add(stockPart)
                    }

                    stockPartList.forEach { stockPart ->
                        val call = viewModel.mEmatService.getPhysicalInventoryCode(stockPart.physicalInvenrotyCode!!, stockPart.lineNumber!!)
                        // The ObjectMapper comes from the Koin standalone context, resolved once
                        // for each part, because the constructor does not receive one.
                        val context = StandAloneContext.getKoinContext() as KoinContext
                        val objectMapper = context.instanceRegistry.resolve<ObjectMapper>(InstanceRequest("", ObjectMapper::class, null, emptyParameterDefinition()))
                        call.enqueue(object : Callback<ResponseBody> {

                            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                // A failed lookup still stores the part, just without a record id,
                                // and counts toward progress so completion can still be reached.
                                viewModel.mStockPartRepository.insert(stockPart)
                                progress.element += 1
                                // finished once every part of every response has been handled
                                val per = ((progress.element * 100f) / max.element)
                                // If max stays 0 because no rows exist, no lookup runs and
                                // onFinish is called before any lookup.
                                if (per == 100f) {
                                    onFinish.invoke(true, "")
                                }
                            }

                            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                if (response.isSuccessful) {
                                    object : AsyncTask<Void, Void, Any?>() {

                                        /**
                                         * The body is read and parsed off the main thread. Any
                                         * exception becomes a null result instead of escaping the
                                         * task.
                                         */
                                        override fun doInBackground(vararg params: Void?): Any? {
                                            return try {
                                                val string = response.body()!!.string()
                                                val output = objectMapper.readValue(string, GetPhysicalInventoryLineResponse::class.java)
                                                output

                                            } catch (e: IOException) {
                                                e.printStackTrace()
                                                null
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                null
                                            }
                                        }

                                        override fun onPostExecute(result: Any?) {
                                            super.onPostExecute(result)
                                            val success = result != null
                                            result as GetPhysicalInventoryLineResponse?
                                            if (success) {
                                                // recordId is set only after a successful parse. A
                                                // missing link in the path leaves it null.
                                                val recordId = result?.body?.result?.resultData?.physicalInventoryLine?.recordId
                                                stockPart.recordId = recordId
                                            }
                                            // The part is stored and counted only after the
                                            // background parse, so its record id is already in
                                            // place when it is saved.
                                            viewModel.mStockPartRepository.insert(stockPart)
                                            progress.element += 1
                                            // With max 4, completions give 25, 50, 75 and then
                                            // 100f, and only that last one calls onFinish.
                                            val per = ((progress.element * 100f) / max.element)
                                            if (per == 100f) {
                                                onFinish.invoke(true, "")
                                            }
                                        }
                                    }.executeOnExecutor(viewModel.mExecutor)
                                } else if (response.code() == 500) {
                                    var message: String? = ""
                                    try {
                                        val str = response.errorBody()!!.string()
                                        val errorResponse = objectMapper.readValue(str, ErrorResponse::class.java)
                                        message = errorResponse?.body?.fault?.detail?.exceptionInfoList?.exceptionInfos?.get(0)?.exception?.message
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    // A server error also stores the part without a record id and
                                    // counts it, so the batch still finishes with true.
                                    viewModel.mStockPartRepository.insert(stockPart)
                                    progress.element += 1
                                    val per = ((progress.element * 100f) / max.element)
                                    if (per == 100f) {
                                        onFinish.invoke(true, "")
                                    }

                                } else {
                                    // Any other status is handled the same way: the part is stored
                                    // as it is and counted.
                                    viewModel.mStockPartRepository.insert(stockPart)
                                    progress.element += 1
                                    val per = ((progress.element * 100f) / max.element)
                                    if (per == 100f) {
                                        onFinish.invoke(true, "")
                                    }
                                }
                            }
                        })
                    }
                }
            }
        } else {
            // No parts are built or stored when the grid request fails, and p3 is not forwarded.
            onFinish.invoke(false, "")
        }
    }

}
