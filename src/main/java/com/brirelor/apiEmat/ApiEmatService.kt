/*
 * Retrofit interface that posts a caller-built XML body to EWSConnector with a text/xml UTF-8
 * content type and returns the raw response.
 */
package com.brirelor.apiEmat

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ApiEmatService {
    @Headers("Content-type:text/xml;charset=UTF-8")
    @POST("EWSConnector")
    fun getGridDataOnly(
        @Body body: RequestBody
    ): Call<ResponseBody>

}
