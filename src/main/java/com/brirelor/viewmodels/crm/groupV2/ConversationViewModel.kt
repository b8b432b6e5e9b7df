/*
 * Creates or edits a group conversation on the CRM server and then mirrors the result into the
 * local repositories held by a shared CRMMainViewModel. Both methods run their server calls in
 * sequence inside an AsyncTask: save the conversation, add a scope for each checked member, close
 * with the end call, then reload the scope list. After that the local scope table is replaced, the
 * conversation is written and 5 is posted to updateConservationLiveData. mCurrentConversation and
 * mUserId are state shared by both methods, so the conversation has to be set before either one is
 * called.
 */
package com.brirelor.viewmodels.crm.groupV2

import android.arch.lifecycle.ViewModel
import android.content.Context
import android.os.AsyncTask
import com.brirelor.apiCRM.CRMServiceManager
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversationScope
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode
import com.brirelor.di.handleResponse
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel
import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext

class ConversationViewModel : ViewModel() {
    var mIsCreateConversation = false
    /**
     * Both methods send this object to the server. addNewConversation fills its id, date,
     * messageId and anuaireId. modifyConversation needs its id, title and isAdd to be non-null.
     */
    var mCurrentConversation: DigitalGroupConversation? = null
    var mConversationScopes: List<DigitalGroupConversationScope> = ArrayList()
    /**
     * Read once from shared preferences when the ViewModel is built, so a later change of CRM user
     * is not picked up. It must be numeric because addNewConversation calls toInt on it.
     */
    var mUserId: String =
        SharedPreferenceHelper.getInstance(IApplication.mInstance as Context).crmUserId

    // Resolved eagerly from the standalone Koin context
    private val mService: CRMServiceManager =
        (StandAloneContext.koinContext as KoinContext).instanceRegistry.resolve(
            InstanceRequest("", CRMServiceManager::class, null, emptyParameterDefinition())
        )

    /**
     * Runs the create sequence in the background and then calls onFinish on the main thread.
     * onFinish runs even when the server returns no message and nothing is saved.
     */
    fun addNewConversation(
        mShareViewModel: CRMMainViewModel,
        message: String,
        members: List<DigitalGroupTeamListMode>,
        onFinish: () -> Unit
    ) {
        object : AsyncTask<Void, Void, Void>() {
            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                onFinish.invoke()

            }

            override fun doInBackground(vararg params: Void?): Void? {
                // The first message returned carries the id that the server gave to the new
                // conversation, and every later call uses that id.
                val messages =
                    mService.digitalGroupAddConversation(mUserId, mCurrentConversation, message)
                        .handleResponse()
                // A null or empty response skips all scope, end and database work.
                if (!messages.isNullOrEmpty()) {
                    val message = messages[0]
                    // For example, a message with converId 42 makes 42 the conversation's id
                    // before it is inserted locally.
                    mCurrentConversation?.id = message.converId
                    mCurrentConversation?.date = message.date
                    mCurrentConversation?.messageId = message.id.toInt()
                    mCurrentConversation?.anuaireId = mUserId.toInt()
                    // One scope call is made for each checked member and unchecked members are
                    // skipped. Each checked member needs a non-null id.
                    members.filter { it.isChecked }.forEach { teamListMode ->
                        val teamListModeId = teamListMode.id!!.toString()
                        mService.digitalGroupAddConversationScope(teamListModeId, message.converId)
                            .handleResponse()
                    }

                    // Sent only after every scope call has been made.
                    mService.digitalGroupAddConversationEnd(mUserId, message.converId)
                        .handleResponse()

                    val listConversationScope =
                        mService.digitalGroupGetConversationScopeList(mUserId).handleResponse()

                    // Deleting before inserting replaces the whole local scope table with the
                    // server's list instead of merging into it.
                    mShareViewModel.mDigitalGroupConversationScopeRepository.delete()
                    mShareViewModel.mDigitalGroupConversationScopeRepository.insert(
                        listConversationScope
                    )

                    //Inserting Conversation and its Message to the DB
                    mShareViewModel.mDigitalGroupConversationRepository.insert(
                        mCurrentConversation
                    )
                    // The conversation row is written first, and then its messages.
                    mShareViewModel.mDigitalGroupMessageRepository.insert(messages)
                    // postValue is used because this code runs off the main thread.
                    mShareViewModel.updateConservationLiveData.postValue(5)
                }
                return null
            }

        }.execute()
    }

    /**
     * Same sequence as addNewConversation, but it reuses the existing conversation id. onFinish
     * receives mCurrentConversation on success, or null if the response was null or empty.
     */
    fun modifyConversation(
        mShareViewModel: CRMMainViewModel,
        members: List<DigitalGroupTeamListMode>,
        onFinish: (DigitalGroupConversation?) -> Unit
    ) {
        object : AsyncTask<Void, Void, DigitalGroupConversation?>() {
            override fun onPostExecute(result: DigitalGroupConversation?) {
                super.onPostExecute(result)
                onFinish.invoke(result)

            }

            override fun doInBackground(vararg params: Void?): DigitalGroupConversation? {
                val messages =
                    mService.digitalGroupModifyConversation(mUserId, mCurrentConversation)
                        .handleResponse()
                if (!messages.isNullOrEmpty()) {
                    // Scopes are added for checked members only. There is no call here that
                    // removes scopes from members who are not checked.
                    members.filter { it.isChecked }.forEach { teamListMode ->
                        val teamListModeId = teamListMode.id!!.toString()
                        mService.digitalGroupAddConversationScope(
                            teamListModeId,
                            mCurrentConversation?.id!!
                        )
                            .handleResponse()
                    }

                    mService.digitalGroupAddConversationEnd(mUserId, mCurrentConversation?.id!!)
                        .handleResponse()

                    val listConversationScope =
                        mService.digitalGroupGetConversationScopeList(mUserId).handleResponse()

                    mShareViewModel.mDigitalGroupConversationScopeRepository.delete()
                    mShareViewModel.mDigitalGroupConversationScopeRepository.insert(
                        listConversationScope
                    )

                    //Updating the Conversation in the DB
                    mShareViewModel.mDigitalGroupConversationRepository.update(
                        mCurrentConversation?.id!!,
                        mCurrentConversation?.title!!,
                        mCurrentConversation?.isAdd!!
                    )
                    mShareViewModel.updateConservationLiveData.postValue(5)
                    // Returns the same instance this ViewModel holds, not a copy.
                    return mCurrentConversation
                }
                return null
            }

        }.execute()
    }
}
