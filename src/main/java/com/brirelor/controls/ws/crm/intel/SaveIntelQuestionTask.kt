/*
 * Saves an intel and its titled questions to the server without publishing it, then replaces the
 * local intel and question tables with the server's lists. The intel is stored first so that a new
 * one gets the server's id, which the question saves then use, and the returned intel carries that
 * id.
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

class SaveIntelQuestionTask(context: Context, listener: ApiListener<Any>?, private var intel: Intel, private var questions: ArrayList<IntelQuestion>) : BaseCRMTask<Any>(context, listener) {


    @Throws(Exception::class)
    override fun callApiMethod(): Intel {
        val authTokenClient = SharedPreferenceHelper.getInstance(IApplication.mInstance!!).crmUserId
        var intelId = mApi.digitalGroupIntelSave(authTokenClient, intel.groupId, intel.id, intel.title, intel.type)
        // An id of 0 marks a new intel, which takes the id the server returned; otherwise the
        // stale local row for that id and group is deleted before the updated one is added.
        if(intel.id!=0L) {
            IntelTableAdapter.getInstance(IApplication.mInstance!!).delete(intel.id, intel.groupId)
        }
        else
            intel.id = intelId
        IntelTableAdapter.getInstance(IApplication.mInstance!!).add(intel)

        for (question in questions) {
            if (!TextUtils.isEmpty(question.title))
                mApi.digitalGroupIntelQuestionSave(authTokenClient, intel.id, question.id,
                        question.title, question.isUnique)
        }

        // Shadows the questions field; the full server list replaces every local question row.
        val questions = mApi.digitalGroupIntelQuestionList(authTokenClient)
        IntelQuestionTableAdapter.getInstance(IApplication.mInstance!!).clear()
        IntelQuestionTableAdapter.getInstance(IApplication.mInstance!!).add(questions!!)

        val intels = mApi.digitalGroupIntelList(authTokenClient)
        IntelTableAdapter.getInstance(mContext).clear()
        IntelTableAdapter.getInstance(mContext).add(intels!!)

        return intel
    }



}
