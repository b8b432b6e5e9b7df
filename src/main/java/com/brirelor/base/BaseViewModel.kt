/*
 * Gives subclasses a coroutine scope on the main dispatcher and a translation helper. Its job is
 * cancelled in onCleared, which stops every coroutine launched in the scope.
 */
package com.brirelor.base

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

import com.brirelor.utils.TranslationsDataHelper

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

open class BaseViewModel (protected val app: Application) : AndroidViewModel(app), CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + viewModelJob

    /**
     * A supervisor job keeps one failing child from cancelling its siblings.
     */
    val viewModelJob: Job = SupervisorJob()

    /**
     * Returns an empty string when the value is null.
     */
    fun translate(key: String, default: String) : String {
        return TranslationsDataHelper.getInstance(app).getTranslation(key, default)?.value.orEmpty()
    }

    override fun onCleared() {
        super.onCleared()
        viewModelJob.cancel()
    }
}
