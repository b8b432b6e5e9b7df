/*
 * Maps atelier reports and stores to integer display codes and sends a validated report to the
 * CRM. The static helpers read a report's validator and flags, or a store's profile. onValidate
 * hands the report to SendWorkShopReport on this view model's thread pool, or, without a network,
 * saves it in a waiting table for a later send. The pool lives until onCleared shuts it down.
 */
package com.brirelor.viewmodels.crm.atelier

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.content.Context

import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.atelier.WaitForSendAtelierReportTableAdapter
import com.brirelor.controls.ws.crm.atelier.SendWorkShopReport
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.objects.crm.atelier.AtelierStore
import com.brirelor.objects.crm.atelier.Validator
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils

import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmStatic

class StepVLViewModel : ViewModel()
{
    companion object
    {
        // 1: SRE report, 2: AQ report, 3: other report, 0: report not validated by the current user
        @JvmStatic
        fun howToShowStatus1(report: AtelierReport?): Int
        {
            // A missing report counts as not validated by the current user.
            if(report == null)
                return 0

            val validatorId = report.validatorId
            val sp = SharedPreferenceHelper.getInstance(IApplication.mInstance)
            // Only reports whose validator id equals the CRM user id in shared preferences get a
            // non-zero code; any other validator falls through to 0.
            if(validatorId == sp.crmUserId)
            {
                // SRE is checked first, so a report flagged both SRE and AQ yields 1.
                if(report.isRapportIsSRE)
                    return 1

                if (report.isAQ)
                    return 2

                if (!report.isRapportIsSRE && !report.isAQ)
                    return 3
            }

            return 0
        }

        @JvmStatic
        fun howToShowStatus2(store: AtelierStore?): Int
        {
            // A null store or null profile lands in the else branch and yields 3, like any unknown
            // profile.
            return when(store?.storeProfile)
            {
                "SRE" -> 1
                "UAQ" -> 2
                else -> 3
            }
        }
    }
    internal var NUMBER_OF_CORES:Int = Runtime.getRuntime().availableProcessors()
    /**
     * Core and maximum size are equal and the queue is unbounded, so the pool holds a fixed 35
     * threads per core, e.g. 140 on 4 cores, and extra tasks wait in the queue.
     */
    internal var mExecutor: ThreadPoolExecutor = ThreadPoolExecutor(NUMBER_OF_CORES*35, NUMBER_OF_CORES*35, 60, TimeUnit.SECONDS, LinkedBlockingQueue())

    var mValidators: MutableLiveData<List<Validator>> = MutableLiveData()
    var mSelectedValidator: MutableLiveData<Validator> = MutableLiveData()
    /**
     * Must be assigned before onValidate runs with a network, otherwise reading it throws.
     */
    lateinit var mApiListener: ApiListener<List<AtelierReport>>
    var translation = TranslationsDataHelper.getInstance(IApplication.mInstance)
    var mOnSendReportFinish: ((List<AtelierReport>?) -> Unit)? = null
    fun onValidate(report: AtelierReport, store: AtelierStore)
    {
        // First check for the internet connection
        if(Utils.isNetworkConnected(IApplication.mInstance))
        {
            // if available call the SendWorkShopReport service to send the report to crm
            mutableListOf(report).run {
                // The same executor is passed to the sender and also runs it.
                SendWorkShopReport(this, store, mApiListener, mExecutor, mOnSendReportFinish).executeOnExecutor(
                    mExecutor)


            }
        }
        else
        {
            // else save the report to database to send it later
            val dataAdapter = WaitForSendAtelierReportTableAdapter.getInstance(IApplication.mInstance)
            // Keyed on rapportId, so validating the same report offline again overwrites the
            // stored copy instead of adding a second one.
            if(dataAdapter.getReport(report.rapportId) == null)
                dataAdapter.add(report)
            else
                dataAdapter.update(report)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // After shutdown the pool rejects new tasks, so onValidate must not be called once the
        // view model is cleared.
        mExecutor.shutdown()
    }

    fun howToShowSupReturn(gammeStatusEquip: String?): Boolean
    {
        // True only for exactly "NEU"; null, empty or any other value gives false.
        return !gammeStatusEquip.isNullOrEmpty() && gammeStatusEquip=="NEU"
    }
}
