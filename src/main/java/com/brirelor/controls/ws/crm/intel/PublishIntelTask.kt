/*
 * Saves an intel and its questions to the server, publishes it, and rebuilds the local intel and
 * question tables from the server's lists. The calls run in a fixed order: the intel is saved
 * first so it has an id, the questions are saved under that id, and only then is the intel
 * published. Any call that throws stops the steps after it.
 */
package com.brirelor.controls.ws.crm.intel

import android.content.Context
import android.text.TextUtils
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.digital.IntelQuestionTableAdapter
import com.brirelor.controls.db.crm.digital.IntelTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.objects.crm.intel.Intel
import com.brirelor.objects.crm.intel.IntelQuestion
import com.brirelor.utils.SharedPreferenceHelper

class PublishIntelTask(context: Context, listener: ApiListener<Any>?, private var intel: Intel, private var questions: ArrayList<IntelQuestion>) : BaseCRMTask<Any>(context, listener) {


    @Throws(Exception::class)
    override fun callApiMethod(): Intel {
        val authTokenClient = SharedPreferenceHelper.getInstance(IApplication.mInstance!!).crmUserId
        var intelId = mApi.digitalGroupIntelSave(authTokenClient, intel.groupId, intel.id, intel.title, intel.type)
        // A nonzero id means the intel already exists, so its old local row is dropped before
        // re-adding; a new intel (id 0) takes the id returned by the save instead.
        if(intel.id!=0L) {
            IntelTableAdapter.getInstance(IApplication.mInstance!!).delete(intel.id, intel.groupId)
        }
        else
            intel.id = intelId
        IntelTableAdapter.getInstance(IApplication.mInstance!!).add(intel)

        for (question in questions) {
            // Questions with a null or empty title are not sent.
            if (!TextUtils.isEmpty(question.title))
                mApi.digitalGroupIntelQuestionSave(authTokenClient, intel.id, question.id,
                        question.title, question.isUnique)
        }

        // This val shadows the questions field, so from here on questions is the server's full
        // list.
        val questions = mApi.digitalGroupIntelQuestionList(authTokenClient)
        IntelQuestionTableAdapter.getInstance(IApplication.mInstance!!).clear()
        IntelQuestionTableAdapter.getInstance(IApplication.mInstance!!).add(questions!!)


        mApi.digitalGroupIntelPublish(authTokenClient, intel.id)
        val intels = mApi.digitalGroupIntelList(authTokenClient)
        IntelTableAdapter.getInstance(mContext).clear()
        IntelTableAdapter.getInstance(mContext).add(intels!!)

        return intel
    }



}
