/*
 * Builds the HTTP stack and registers it with Koin as singletons: a shared dispatcher and logging
 * interceptor feed one OkHttpClient, which with the custom Gson feeds one Retrofit builder that
 * each service factory finishes with its own base URL. The managers receive their services from
 * the same graph. The handleResponse helpers reduce every call outcome to a success flag plus an
 * optional body. cancelAllQueueRequest and handleResponseHowTo resolve objects from the global
 * Koin context, so Koin must already be started.
 */
package com.brirelor.di

import android.util.Log
import com.brirelor.api.ApiService
import com.brirelor.apiCRM.CRMService
import com.brirelor.apiCRM.CRMServiceManager
import com.brirelor.apiEmat.ApiEmatService
import com.brirelor.apiEmat.ApiEmatServiceManager
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.KoinContext
import org.koin.dsl.module.module
import org.koin.standalone.StandAloneContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

const val BASE_URL_CRM = "https://crm.example/services/"

val serviceModule = module {

    // Each get() resolves by type from the singletons below, so every service shares this one
    // dispatcher and client.
    single<Dispatcher> { createDispatcher() }
    single<HttpLoggingInterceptor> { loggingInterceptor() }
    single<OkHttpClient> { okHttp(get(), get()) }
    single<Gson> { createGson() }
    single<Retrofit.Builder> { retrofit(get(), get()) }
    single<ApiService> { apiService(get()) }
    single<CRMService> { crmService(get()) }
    single<ApiEmatService> { ematService(get()) }
    single<CRMServiceManager>{ CRMServiceManager(get()) }
    single<ApiEmatServiceManager>{ ApiEmatServiceManager(get()) }
}

fun loggingInterceptor() = HttpLoggingInterceptor().apply {
    level = HttpLoggingInterceptor.Level.HEADERS
    // The later assignment wins, so full request and response bodies are logged.
    level = HttpLoggingInterceptor.Level.BODY
}

fun createDispatcher() : Dispatcher {
    val dispatcher = Dispatcher()
    // At most 10 calls run at once across all hosts; further enqueued calls wait in the
    // dispatcher's queue.
    dispatcher.maxRequests = 10
    return dispatcher
}

fun createGson() : Gson{
    // serializeNulls writes null fields out as JSON null instead of omitting them.
    val builder = GsonBuilder().serializeNulls()
    // Reads a "+02:00" date string as epoch millis, falling back to a raw numeric value
    val newDateSerialize = JsonDeserializer<Long> { json, typeOfT, context ->
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss'+'02:00", Locale.getDefault())
        sdf.timeZone = TimeZone.getTimeZone("GMT+02:00")
        if (json != null) {
            val date = json.asString
            try {
                // A value that does not match the pattern, such as "1500", throws ParseException
                // and falls through to asLong, giving 1500.
                val d = sdf.parse(date)
                d.time
            } catch (e: ParseException) {
                json.asLong
            }
        } else 0L
    }
    val stringNullDeserializer = JsonDeserializer<String> { json, typeOfT, context -> "" + json.asString }
    builder.registerTypeAdapter(Long::class.java, newDateSerialize)
    // These adapters replace Gson's defaults for every Long and String field parsed through this
    // instance.
    builder.registerTypeAdapter(String::class.java, stringNullDeserializer)
    return builder.create()
}

fun cancelAllQueueRequest(){
    val client : OkHttpClient = (StandAloneContext.koinContext as KoinContext).get()
    val dispatcher = client.dispatcher()
    // Only waiting calls are cancelled; calls already running on the shared dispatcher continue.
    val queuedCalls = dispatcher.queuedCalls()
    for (call in queuedCalls){
        call.cancel()
    }
}

fun okHttp(loggingInterceptor: HttpLoggingInterceptor , dispatcher: Dispatcher): OkHttpClient {
    val httpClient = OkHttpClient.Builder()
    httpClient.addInterceptor(loggingInterceptor)
    // Both timeouts are 90 seconds, so a stalled request can hold one of the 10 dispatcher slots
    // that long.
    httpClient.readTimeout(90, TimeUnit.SECONDS)
    httpClient.connectTimeout(90, TimeUnit.SECONDS)
    httpClient.dispatcher(dispatcher)
    return httpClient.build()
}

fun retrofit(okHttpClient: OkHttpClient, gson: Gson) : Retrofit.Builder {
    return Retrofit.Builder().client(okHttpClient).addConverterFactory(GsonConverterFactory.create(gson))
}

fun apiService(retrofit: Retrofit.Builder) : ApiService {
    // baseUrl is set immediately before build, so each service gets its own URL even though all
    // factories share one builder.
    return retrofit.baseUrl("https://api.example/MobileApplication/PlaceServiceV9.asmx/").build().create(ApiService::class.java)
}

fun crmService(retrofit: Retrofit.Builder) : CRMService {
    return retrofit.baseUrl(BASE_URL_CRM)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build().create(CRMService::class.java)
}

fun ematService(retrofit: Retrofit.Builder) : ApiEmatService {
    return retrofit.baseUrl("https://equipment.example/axis/services/")
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build().create(ApiEmatService::class.java)
}

fun <T: Any?> handleResponse(call: Call<T>, onReturnResult: (isSuccess : Boolean, response :T?) -> Unit){
    call.enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if(response.isSuccessful) {
                val data = response.body()
                // A successful response with an empty body is reported as failure.
                if (data != null) onReturnResult(true,data) else onReturnResult(false,null)}
            else if(response.code() == 500){
                onReturnResult(false,null)
                // A 500 response is reported like any other failure, with an added debug log.
                Log.d("ResponseMessage: ", "Wrong method request{GET,POST}")
            }
            else onReturnResult(false,null)

        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            onReturnResult(false,null)
        }
    })
}

fun <T: Any?> handleResponse(call: Call<T> ) : T? {
    // Blocks the calling thread; an IOException from execute is not caught here.
    val response = call.execute()
    return if (response!!.isSuccessful) response.body() else null
}

/**
 * The JVM name keeps this extension from clashing with the top-level function, which has the same
 * erased signature.
 */
@JvmName("handleResponseOf")
fun <T: Any?> Call<T>.handleResponse(): T? = handleResponse(this)

/**
 * T is reified so T::class.java can be passed to Jackson; the callback is noinline because the
 * anonymous Callback captures it.
 */
inline fun <reified T: Any> handleResponseHowTo(call: Call<ResponseBody>, noinline onReturnResult: (isSuccess : Boolean, response :T?) -> Unit){
    val mapper : ObjectMapper = (StandAloneContext.koinContext as KoinContext).get()
    call.enqueue(object : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            if(response.isSuccessful) {
                val data = response.body()!!.string()
                // Jackson's parse errors extend IOException, so malformed or mismatched JSON gives
                // null and a false result.
                val obj: T? = try { mapper.readValue(data, T::class.java) } catch (e: IOException) { null }
                if (obj != null) {
                    onReturnResult(true, obj)
                    // Only successful parses are logged, with the request URL and raw body.
                    Log.d("howToResponse","api: ${call.request().url()} ,data: $data")
                }
                else onReturnResult(false,null)}
            else {
                onReturnResult(false,null)
            }

        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            onReturnResult(false,null)
        }
    })
}
