/*
 * Asks the language web-service control for texts, using the session's app code and a fixed "fr"
 * code. SessionManager comes from the global Koin context at construction; mWSGetLanguage must be
 * assigned before getLanguage runs.
 */
package com.brirelor.viewmodels

import android.arch.lifecycle.ViewModel

import com.brirelor.controls.SessionManager
import com.brirelor.controls.ws.main.GetLanguageDeviceWSControl
import com.brirelor.utils.ConfigsDataHelper

import org.koin.core.KoinContext
import org.koin.standalone.StandAloneContext

class SplashViewModel : ViewModel() {

    val mSessionManager: SessionManager = (StandAloneContext.koinContext as KoinContext).get()

    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var mWSGetLanguage : GetLanguageDeviceWSControl
    lateinit var mTAConfigs : ConfigsDataHelper

    fun getLanguage() {

        /***************************
         * Get Datas
         ***************************/
        val deviceId    = mSessionManager.appCode

        val textCode = "fr"
        mWSGetLanguage.getLanguage(deviceId, textCode)
    }
}
