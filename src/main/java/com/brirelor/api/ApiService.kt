/*
 * Declares the Retrofit GET endpoints for loading how-to data, each returning the raw ResponseBody
 * for the caller to parse. All five send the app code as "thecode". The first also sends "langue",
 * and the other four send "lid".
 */
package com.brirelor.api

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    @GET("HowToList")
    fun howToList(@Query("thecode") appCode: String,
                  @Query("langue") langue: String): Call<ResponseBody>

    /**
     * Each method returns an unexecuted Call, so no request is sent until the caller runs execute
     * or enqueue.
     */
    @GET("HowToListBloc")
    fun howToListBloc(@Query("thecode") appCode: String,
                      @Query("lid") lId: String): Call<ResponseBody>

    @GET("HowToListQuestion")
    fun howToListQuestion(@Query("thecode") appCode: String,
                          @Query("lid") lId: String): Call<ResponseBody>

    @GET("HowToListReponse")
    fun howToListResponse(@Query("thecode") appCode: String,
                          @Query("lid") lId: String): Call<ResponseBody>

    @GET("HowToListReponseLegend")
    fun howToListResponseLegend(@Query("thecode") appCode: String,
                                @Query("lid") lId: String): Call<ResponseBody>
}
