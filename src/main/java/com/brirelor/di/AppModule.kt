/*
 * Koin module that registers app-wide singletons: shared preferences, session manager, navigator,
 * translation and config helpers, and an XML object mapper. Each entry calls one of the factory
 * functions below with the Android context. Koin builds each one when it is first requested and
 * then reuses that instance.
 */
package com.brirelor.di

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.brirelor.controls.SessionManager
import com.brirelor.helper.Navigator
import com.brirelor.utils.ConfigsDataHelper
import com.brirelor.utils.TranslationsDataHelper
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule
import com.fasterxml.jackson.dataformat.xml.XmlMapper
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module.module

val appModule = module {
    single { sharedPreferences(androidContext()) }
    single { sessionManager(androidContext()) }
    single { navigator(androidContext()) }
    single { translationDataHelper(androidContext()) }
    single { configDataHelper(androidContext()) }

    // non-android objects
    single { xmlFactory() }
}

fun xmlFactory(): ObjectMapper {
    val xmlModule = JacksonXmlModule().apply {
        // Collections are read and written inside a wrapping element.
        setDefaultUseWrapper(true)
    }
    return XmlMapper(xmlModule).apply {
        // Unknown XML elements are ignored, so extra fields in a response do not make
        // deserialization fail.
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
    }
}

fun sharedPreferences(context: Context): SharedPreferences
        = PreferenceManager.getDefaultSharedPreferences(context)

fun sessionManager(context: Context): SessionManager {
    return SessionManager(context)
}

fun navigator(context: Context): Navigator {
    return Navigator(context)
}

fun translationDataHelper(context: Context): TranslationsDataHelper {
    // Returns the helper's own shared instance, so Koin hands out that same object.
    return TranslationsDataHelper.getInstance(context)
}

fun configDataHelper(context: Context): ConfigsDataHelper {
    return ConfigsDataHelper.getInstance(context)
}
