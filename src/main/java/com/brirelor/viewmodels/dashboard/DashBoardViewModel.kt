package com.brirelor.viewmodels.dashboard

import android.arch.lifecycle.ViewModel
import android.text.TextUtils
import android.util.Log
import com.brirelor.GlideApp
import com.brirelor.api.ApiService
import com.brirelor.api.response.HowToBlocResponse
import com.brirelor.api.response.HowToLegendResponse
import com.brirelor.api.response.HowToQuestionResponse
import com.brirelor.api.response.HowToResponseResponse
import com.brirelor.api.response.HowToResponses
import com.brirelor.application.IApplication
import com.brirelor.controls.SessionManager
import com.brirelor.controls.db.main.HowToTableAdapter
import com.brirelor.objects.howto.HowTo
import com.brirelor.utils.Commons
import com.bumptech.glide.Glide
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import okhttp3.ResponseBody
import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * This class is used to
 * take decisions for data in between view and model
 */

class DashBoardViewModel : ViewModel() {

    /**
     * Both dependencies are resolved from the global Koin context when the view model is
     * constructed, so Koin must already be started by then.
     */
    val mApiService : ApiService = (StandAloneContext.koinContext as KoinContext).get<ApiService>()
    val mSessionManager : SessionManager = (StandAloneContext.koinContext as KoinContext).get<SessionManager>()

    /**
     * The adapter must be assigned before howToList runs, because its callbacks use it.
     */
    lateinit var mHowToTableAdapter: HowToTableAdapter
    /**
     * This client is not used inside this class. The owner registers locationCallback with it.
     */
    lateinit var fucesLocation: FusedLocationProviderClient
    var mLocationRequest: LocationRequest = LocationRequest.create()
    var locationCallback: LocationCallback

    /**
     * Initializing the location request to taken the interval after the regular intervals in
     * Milli seconds
     */
    init {
        // High accuracy asks the fused provider to use GPS when it is available.
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // Updates are requested every 5000 ms, but they may arrive as often as every 1000 ms when
        // another client is already getting fixes.
        mLocationRequest.interval = 5000
        mLocationRequest.fastestInterval = 1000

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                super.onLocationResult(locationResult)

                // locationResult and lastLocation may be null, and a null value leaves the stored
                // location unchanged.
                locationResult?.let {
                    val location = it.lastLocation
                    location?.let {
                        // Each fix overwrites the shared Commons.currentLocation, so readers
                        // always see the latest position.
                        Commons.currentLocation = LatLng(location.latitude, location.longitude)
                        Log.d("location", location.toString())
                    }
                }

            }
        }
    }

    /**
     * The below method will hep to fetch How to list from server in bulk
     * @param appCode the app code from the application
     * @param placeHowToVersion the place version code from the application
     * @param onSuccess will be responsible to make calls to when the task is done
     */
    fun howToList(appCode: String, placeHowToVersion: Int, onSuccess: () -> Unit) {
        var progress = -1
        var maxProgress = 0
        val apiCall = mApiService.howToList(appCode, mSessionManager.language)
        // The ObjectMapper is looked up again on every call instead of being kept in a field.
        val mapper = (StandAloneContext.koinContext as KoinContext).get<ObjectMapper>()
        apiCall.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // A failure of the list request ends the task, so onSuccess is called here.
                onSuccess()
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // Retrofit gives a non-null body for successful responses, and string() reads
                    // and closes it, so it can be read only once.
                    val body = response.body()!!
                    val str = body.string()
                    // readValue throws if the body is not valid JSON for HowToResponses. In that
                    // case the task ends here.
                    val placeResponse = try {
                        mapper.readValue(str, HowToResponses::class.java)
                    } catch (e: IOException) {
                        onSuccess()
                        return
                    }
                    if (placeResponse != null) {
                        val placeList = placeResponse.data
                        if (placeList != null && !placeList.isEmpty()) {
                            // The stored version is updated only when the server returns at least
                            // one entry.
                            mSessionManager.howToVersion = placeHowToVersion
                            mHowToTableAdapter.clear()
                            mHowToTableAdapter.add(placeList)
                            // The counter starts from 0 only once the list has at least one entry.
                            // An empty or null list leaves it at -1.
                            progress = 0
                            // Every entry triggers four child requests, each of which bumps the
                            // counter once when it finishes, so three entries give 4 * 3 = 12
                            // completions before the counter reaches maxProgress.
                            maxProgress = placeList.size * 4
                            for (lId: HowTo in placeList) {
                                howToQuestionList(appCode, lId.howToId) {
                                    // The four child callbacks share this counter. onSuccess fires
                                    // only on an exact match with maxProgress, so a child that
                                    // never calls back keeps the total from being reached.
                                    progress++
                                    if (progress == maxProgress) {
                                        onSuccess()
                                    }
                                }
                                howToResponseList(appCode, lId.howToId) {
                                    progress++
                                    if (progress == maxProgress) {
                                        onSuccess()
                                    }
                                }
                                howToBlocList(appCode, lId.howToId) {
                                    progress++
                                    if (progress == maxProgress) {
                                        onSuccess()
                                    }
                                }
                                howToResponseLegendList(appCode, lId.howToId) {
                                    progress++
                                    if (progress == maxProgress) {
                                        onSuccess()
                                    }
                                }
                            }
                        }
                        // progress is still -1 only when the list was empty or null, so onSuccess
                        // runs here in that case. Otherwise the child requests call it once the
                        // counter reaches maxProgress.
                        if (progress == -1) {
                            onSuccess()
                        }
                        Log.d("howToResponse", "api: " + call.request().url() + " ,data: " + str)
                    } else {
                        // The body parsed to null, so progress is still -1 here and onSuccess is
                        // not called.
                        if (progress == 0 || progress != -1) {
                            onSuccess()
                        }
                    }
                } else {
                    // Any unsuccessful status ends the task.
                    onSuccess()
                }
            }
        })
    }


    /**
     * The below method will hep to fetch How to question list from server in bulk
     * @param appCode the app code from the application
     * @param lId the how to id from the application
     * @param onSuccess will be responsible to make calls to
     * when the task is done
     */
    private fun howToQuestionList(appCode: String, lId: Int, onSuccess: () -> Unit) {
        val apiCall = mApiService.howToListQuestion(appCode, lId.toString())
        val mapper = (StandAloneContext.koinContext as KoinContext).get<ObjectMapper>()
        apiCall.enqueue(object : Callback<ResponseBody> {
            // A network failure still counts as a completion, so the parent counter keeps
            // advancing.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                onSuccess()
            }

            override fun onResponse(call: Call<ResponseBody>,
                                    response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val body = response.body()!!
                    val str = body.string()
                    val placeResponse = try {
                        mapper.readValue(str, HowToQuestionResponse::class.java)
                    } catch (e: IOException) {
                        onSuccess()
                        return
                    }
                    if (placeResponse != null) {
                        val placeList = placeResponse.data
                        if (placeList != null && !placeList.isEmpty()) {
                            mHowToTableAdapter.addHowToQuestion(placeList)
                            for (lId in placeList) {
                                if (!TextUtils.isEmpty(lId.howToQuestionPicture)) {
                                    // submit() starts a Glide load for the picture without a
                                    // target, which fills Glide's cache ahead of time. The load
                                    // requests are issued while holding the view model's lock.
                                    synchronized(this@DashBoardViewModel) {
                                        val requestBuilder =
                                            GlideApp.with(IApplication.mInstance)
                                        requestBuilder.load(lId.howToQuestionPicture).submit()
                                    }
                                }
                                Log.d("howToQuestion: ", lId.howToId.toString() + "," + lId.responseTriggerId)
                            }
                        }
                        // This runs for both an empty and a non-empty list, so each successful
                        // parse counts exactly once.
                        onSuccess()

                        Log.d("howToResponse", "api: " + call.request().url() + " ,data: " + str)
                    } else {
                        onSuccess()
                    }
                } else {
                    // Any unsuccessful status counts as a completion for the parent counter.
                    onSuccess()
                }
            }
        })
    }


    /**
     * The below method will hep to fetch How to response list from server in bulk
     * @param appCode the app code from the application
     * @param lId the how to id from the application
     * @param onSuccess will be responsible to make calls
     * to when the task is done
     */
    private fun howToResponseList(appCode: String, lId: Int, onSuccess: () -> Unit) {
        val apiCall = mApiService.howToListResponse(appCode, lId.toString())
        val mapper = (StandAloneContext.koinContext as KoinContext).get<ObjectMapper>()
        apiCall.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                onSuccess()
            }

            override fun onResponse(call: Call<ResponseBody>,
                                    response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val body = response.body()!!
                    val str = body.string()
                    // The response list is parsed and stored the same way as questions, but it has
                    // no pictures to preload.
                    val placeResponse = try {
                        mapper.readValue(str, HowToResponseResponse::class.java)
                    } catch (e: IOException) {
                        onSuccess()
                        return
                    }
                    if (placeResponse != null) {
                        val placeList = placeResponse.data
                        if (placeList != null && !placeList.isEmpty()) {
                            mHowToTableAdapter.addHowToResponse(placeList)
                            for (lId in placeList) {
                                Log.d("howToResponse: ", lId.howToResponseId.toString() + "," + lId.howToQuestionId)
                            }
                        }
                        onSuccess()
                        Log.d("howToResponse", "api: " + call.request().url() + " ,data: " + str)
                    } else {
                        onSuccess()
                    }
                } else {
                    onSuccess()
                }
            }
        })
    }

    /**
     * The below method will hep to fetch How to bloc list from server in bulk
     * @param appCode the app code from the application
     * @param lId the how to id from the application
     * @param onSuccess will be responsible to make calls to
     * when the task is done
     */
    private fun howToBlocList(appCode: String, lId: Int, onSuccess: () -> Unit) {
        val apiCall = mApiService.howToListBloc(appCode, lId.toString())
        val mapper = (StandAloneContext.koinContext as KoinContext).get<ObjectMapper>()
        apiCall.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                onSuccess()
            }

            override fun onResponse(call: Call<ResponseBody>,
                                    response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val body = response.body()!!
                    val str = body.string()
                    val placeResponse = try {
                        mapper.readValue(str, HowToBlocResponse::class.java)
                    } catch (e: IOException) {
                        onSuccess()
                        return
                    }
                    if (placeResponse != null) {
                        val placeList = placeResponse.data
                        if (placeList != null && !placeList.isEmpty()) {
                            mHowToTableAdapter.addHowToBloc(placeList)
                            for (lId in placeList) {
                                if (!TextUtils.isEmpty(lId.howToQuestionPicture)) {
                                    // This block uses Glide directly rather than GlideApp, but it
                                    // also starts a load without a target so the picture ends up
                                    // in Glide's cache.
                                    synchronized(this@DashBoardViewModel) {
                                        val requestManager = Glide.with(IApplication.mInstance)
                                        requestManager.load(lId.howToQuestionPicture).submit()
                                    }
                                }
                                Log.d("howToBloc: ", lId.howToBlocId.toString() + "," + lId.howToQuestionId)
                            }
                        }
                        onSuccess()
                        Log.d("howToResponse", "api: " + call.request().url() + " ,data: " + str)
                    } else {
                        onSuccess()
                    }
                } else {
                    onSuccess()
                }
            }
        })
    }

    /**
     * The below method will help to fetch How to response legend list from server in bulk
     * @param appCode the app code from the application
     * @param lId the how to id from the application
     * @param onSuccess will be responsible to make calls to
     * when the task is done
     */
    private fun howToResponseLegendList(appCode: String, lId: Int, onSuccess: () -> Unit) {
        val apiCall = mApiService.howToListResponseLegend(appCode, lId.toString())
        val mapper = (StandAloneContext.koinContext as KoinContext).get<ObjectMapper>()
        apiCall.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // A failure counts as done so the parent still reaches its total.
                onSuccess()
            }

            override fun onResponse(call: Call<ResponseBody>,
                                    response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val body = response.body()!!
                    val str = body.string()
                    val placeResponse = try {
                        mapper.readValue(str, HowToLegendResponse::class.java)
                    } catch (e: IOException) {
                        onSuccess()
                        return
                    }
                    if (placeResponse != null) {
                        val placeList = placeResponse.data
                        if (placeList != null && !placeList.isEmpty()) {
                            // Legends are stored only when the list is non-empty, yet onSuccess
                            // below is called either way.
                            mHowToTableAdapter.addHowToLegends(placeList)
                        }
                        onSuccess()
                        Log.d("howToResponse", "api: " + call.request().url() + " ,data: " + str)
                    } else {
                        onSuccess()
                    }
                } else {
                    onSuccess()
                }
            }
        })
    }
}
