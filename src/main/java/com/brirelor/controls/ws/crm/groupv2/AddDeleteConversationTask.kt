/*
 * Deletes a group conversation: the server is told for the given user and conversation id, then
 * the local conversation row is removed and a value is posted to the shared view model's LiveData.
 */
package com.brirelor.controls.ws.crm.groupv2

import android.content.Context

import com.brirelor.controls.ApiListener
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.viewmodels.crm.CRMMainViewModel

class AddDeleteConversationTask(context: Context, listener: ApiListener<Any>?, private val mShareViewModel: CRMMainViewModel,
                                private var userId: String,
                                private var converId: Int) : BaseCRMTask<Any>(context, listener) {
    override fun callApiMethod(): Boolean {

        mApi.digitalGroupAddDeleteConversation(userId, converId)

        // The local delete runs only after the server call has returned, and postValue works from
        // any thread.
        mShareViewModel.mDigitalGroupConversationRepository.delete(converId)
        mShareViewModel.updateConservationLiveData.postValue(5)

        return true
    }

}
