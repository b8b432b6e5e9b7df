/*
 * Deletes one intel question on the server and then from the local question table, returning true.
 */
package com.brirelor.controls.ws.crm.intel

import android.content.Context
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.digital.IntelQuestionTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.objects.crm.intel.IntelQuestion
import com.brirelor.utils.SharedPreferenceHelper

class RemoveIntelQuestionTask(context: Context, listener: ApiListener<Any>?, var question:IntelQuestion) : BaseCRMTask<Any>(context, listener) {


    @Throws(Exception::class)
    override fun callApiMethod(): Boolean {
        val authTokenClient =SharedPreferenceHelper.getInstance(IApplication.mInstance!!).crmUserId
        // The local row is removed only after this call returns; if it throws, the exception
        // propagates and the local row remains.
        mApi.digitalGroupIntelQuestionDelete(authTokenClient, question.id)
        IntelQuestionTableAdapter.getInstance(IApplication.mInstance!!).delete(question.id)
        return true
    }



}
