package com.brirelor.adapters.crm.groupV2

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation
import com.brirelor.objects.crm.AdsMessage
import com.brirelor.utils.Configs
import com.brirelor.viewmodels.crm.CRMMainViewModel
import kotlinx.android.synthetic.main.item_conversation.view.*

class ConversationsAdapter(private val mShareViewModel: CRMMainViewModel, private val onClickItem: (conversation: DigitalGroupConversation) -> Unit) :
    RecyclerView.Adapter<ConversationsAdapter.ConversationHolder>() {

    private val conversationItems = mutableListOf<DigitalGroupConversation>()

    // The public list is a view of conversationItems, so the setter copies the given list in and
    // later changes to the caller's list do not reach the adapter.
    var conversations: List<DigitalGroupConversation> = conversationItems
        set(value) {
            conversationItems.clear()
            conversationItems.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationHolder {
        return ConversationHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_conversation, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return conversations.size
    }

    override fun onBindViewHolder(holder: ConversationHolder, position: Int) {
        holder.bindData(conversations[position])
    }

    inner class ConversationHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.mViewNotRead?.setColor( itemView.resources.getColor(R.color.color_red))
            // layoutPosition is read at click time, not captured at bind time, so the click
            // reports the row currently shown even after rows move.
            itemView.setOnClickListener { onClickItem(conversations[layoutPosition]) }
        }

        fun bindData(conversation: DigitalGroupConversation) {
            val mDataMessage: AdsMessage? =
                mShareViewModel.mDigitalGroupMessageRepository.getMessageNotRead(conversation.groupId,conversation.id)
            // The red dot shows only when the repository returns an unread message for this group
            // and conversation; INVISIBLE keeps its space so the title does not shift.
            itemView.mViewNotRead?.visibility = (mDataMessage?.let {
                View.VISIBLE
            } ?: View.INVISIBLE)
            itemView.mTvTitle?.text = conversation.title
            itemView.mTvDate?.text = Configs.DATE_FORMATTER8.format(conversation.date)
            val message =
                mShareViewModel.mDigitalGroupMessageRepository.getMessage(conversation.messageId)
            // When no message is found the text is left as it was, so a recycled row can keep the
            // previous conversation's message.
            message?.let {
                itemView.mTvMessage?.text = message.message
            }
        }
    }

}
