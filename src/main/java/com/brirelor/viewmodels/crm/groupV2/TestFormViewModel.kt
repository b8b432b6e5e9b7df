/*
 * Saves a group test to the CRM service on an AsyncTask and then rebuilds the local copies of the
 * test data. The steps run in a fixed order: send the test to get its id, send each question under
 * that id, send the end call, then replace the locally stored "TT" questions and the repository's
 * test list. onPostExecute calls onFinish on the main thread after the background work, whether or
 * not the server returned an id. mTestForm must be set before saving, because it is dereferenced
 * with !!.
 */
package com.brirelor.viewmodels.crm.groupV2

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.os.AsyncTask
import android.os.SystemClock

import com.brirelor.apiCRM.CRMServiceManager
import com.brirelor.application.IApplication
import com.brirelor.controls.CRMApi
import com.brirelor.controls.db.crm.groupV2.entities.CategoryTestItem
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTest
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.di.handleResponse
import com.brirelor.objects.FormQuestion
import com.brirelor.viewmodels.crm.CRMMainViewModel

import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext

class TestFormViewModel : ViewModel() {
    // Resolved eagerly from the standalone Koin context
    private val mService: CRMServiceManager = (StandAloneContext.koinContext as KoinContext).instanceRegistry.resolve(
            InstanceRequest("", CRMServiceManager::class, null, emptyParameterDefinition()))
    private val mApi = CRMApi(IApplication.mInstance!!, "https://api.example/services/DigitalizrServiceV1.asmx")

    var mTestForm: DigitalGroupTest? = null
    var mIsUserMode: Boolean? = true
    var mCategories: List<CategoryTestItem> = ArrayList()
    var mDigits: List<Long> = mutableListOf(0L, 1L, 2L)
    var mCurrentCategory: MutableLiveData<CategoryTestItem>? = MutableLiveData()

    /**
     * mCurrentTeam and its id must be non-null. They are read on the calling thread before the
     * task starts.
     */
    fun saveDigitalGroupTest(mShareViewModel: CRMMainViewModel, groupId: Int, questions: List<FormQuestion>?, onFinish: () -> Unit) {
        val userId = mShareViewModel.mCurrentTeam!!.id!!.toLong()
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? {
                // When handleResponse yields null or an empty list, every later step is skipped
                // and only onFinish runs.
                val newTestId = mService.digitalGroupTestUpdate(userId, groupId, mTestForm!!).handleResponse()
                newTestId?.let {
                    if (it.isNotEmpty()) {
                        // The first element's getInt becomes the test id. Writing it back into
                        // mTestForm lets later saves send it.
                        val testId = newTestId[0].getInt
                        mTestForm?.id = testId
                        // Questions are sent one at a time on the background thread, each with
                        // mIsUserMode, which must be non-null.
                        questions?.forEach { it ->
                            mService.digitalGroupTestQuestionUpdate(userId, testId!!.toLong(), it, mIsUserMode!!).handleResponse()
                        }
                        mService.digitalGroupTestUpdateEnd(userId, testId!!.toLong()).handleResponse()

                        //////////// Refresh Local List
                        SystemClock.sleep(2000)
                        // The section is cleared before the fetched questions are added, so the
                        // table ends up holding only the new list.
                        FormQuestionTableAdapter.getInstance(IApplication.mInstance!!).clearSection("TT")
                        val questionList = mApi.getDynamicformGetQuestion(userId.toString(), "TT")
                        FormQuestionTableAdapter.getInstance(IApplication.mInstance!!).add(questionList, "TT")

                        // Each returned test is tagged with the team id as its clientId before it
                        // is stored.
                        val testList: MutableList<DigitalGroupTest> = mService.digitalGroupGetTestList(userId).handleResponse()!!
                        testList.forEach {
                            it.clientId = userId.toInt()
                        }
                        // Delete followed by insert replaces the whole cached list, not just the
                        // changed test.
                        mShareViewModel.mDigitalGroupTestRepository.delete()
                        mShareViewModel.mDigitalGroupTestRepository.insert(testList)
                    }
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                onFinish()
            }
        }.execute()
    }
}
