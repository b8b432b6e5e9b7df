/*
 * Posts a message to a group conversation and keeps it locally. The server is called only when the
 * network is connected, but the message is always written to the local message repository. The
 * conversation row is then updated with the message time and the new row id, and the conversation
 * is posted again to the message view model so its observers refresh.
 */
package com.brirelor.controls.ws.crm.groupv2

import android.content.Context

import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.objects.crm.AdsMessage
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.Utils
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.MessageViewModel

class AddDigitalConversationMessageTask(context: Context, listener: ApiListener<Any>?, private val mViewModel: MessageViewModel, private val mShareViewModel: CRMMainViewModel,
                                        private val userId: String,
                                        private val groupId: Int, private var mMessage: String,
                                        private var conver: DigitalGroupConversation?) : BaseCRMTask<Any>(context, listener)
{

    /**
     * conver must be non-null, since every use of its id is forced with !!. Returns null because
     * the result is stored in the repository and LiveData.
     */
    override fun callApiMethod(): List<AdsMessage>?
    {
        // Send to the server only when online; the message is stored locally in any case
        if (Utils.isNetworkConnected(mContext)) {
            mApi.digitalGroupAddConversationMessage(userId, groupId, mMessage, conver?.id!!)
        }

        val data = AdsMessage()
        data.adsId = groupId.toLong()
        data.author = SharedPreferenceHelper.getInstance(mContext)!!.crmUserName
        data.date = System.currentTimeMillis()
        data.message = mMessage
        data.authorId = SharedPreferenceHelper.getInstance(mContext)!!.crmUserId
        data.converId = conver?.id!!
        // Marked read because the author is the current CRM user taken from preferences.
        data.read = true

        // insert returns the new row id as a Long, narrowed to Int for the conversation update
        // below.
        val id = mShareViewModel.mDigitalGroupMessageRepository.insert(data).toInt()
        // Update digital group conversation
        mShareViewModel.mDigitalGroupConversationRepository.update(conver?.id!!, data.date, id)

        mViewModel.mCurrentConversation.postValue(conver)


        return null
    }

}
