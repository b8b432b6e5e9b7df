/*
 * Shows chat messages, putting a message on the right layout when its author matches mUsername,
 * ignoring case, and on the left otherwise. replaceData swaps in a new list and addMessage appends
 * to the current one; both redraw every row. A tap passes the message at the holder's
 * adapterPosition to onClick. The holder fills in author, date and text, then tints the bubble in
 * the owner or friend colour.
 */
package com.brirelor.adapters.crm.groupV2

import android.graphics.PorterDuff
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.objects.crm.AdsMessage
import java.text.SimpleDateFormat
import java.util.Date

/**
 * mData may start null. addMessage creates it; getItemCount reports 0 until a list is
 * supplied, and getItemViewType and onBindViewHolder use !!.
 */
class GroupV2MessageAdapter(var mData: MutableList<AdsMessage>?, private val mUsername: String  , val onClick : (AdsMessage?) -> Unit) : RecyclerView.Adapter<GroupV2MessageAdapter.ViewHolder>() {
    /**
     * View type values shared by getItemViewType, onCreateViewHolder and the holder's own viewType
     * field.
     */
    private val OWNER_TYPE = 1
    private val FRIEND_TYPE = 2
    /**
     * Shows day, month and year only, without the time, in the default time zone.
     */
    private val mDateFormater = SimpleDateFormat("dd/MM/yyyy")

    public fun replaceData(data: MutableList<AdsMessage>){
        // Keeps the caller's list itself, not a copy. Later changes the caller makes to that list
        // appear only after another notify.
        this.mData = data
        notifyDataSetChanged()
    }



    public fun addMessage(message : AdsMessage){
        if(mData == null) {
            mData = mutableListOf()
        }

        // Appends at the end, so messages show in the order they were added. The full notify
        // rebinds every row.
        mData!!.add(message)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Comparison ignores letter case, so an author differing from mUsername only in case still
        // gets OWNER_TYPE.
        return if (mUsername.equals(mData!![position].author, true)) OWNER_TYPE else FRIEND_TYPE
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder

        // Any view type other than FRIEND_TYPE, not just OWNER_TYPE, falls through to the
        // right-hand owner layout.
        if (viewType == FRIEND_TYPE) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_message_v2_left, viewGroup, false)
            viewHolder = ViewHolder(view,FRIEND_TYPE)
        } else {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_message_v2_right, viewGroup, false)
            viewHolder = ViewHolder(view, OWNER_TYPE)
        }

        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bindData(mData!![position])
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    inner class ViewHolder(view: View, internal var viewType: Int) : RecyclerView.ViewHolder(view) {
        internal var tvUserName: TextView = view.findViewById<View>(R.id.tv_name) as TextView
        /**
         * tv_date and imv_attach_file resolve through a different generated R class than the other
         * ids here.
         */
        internal var tvTime: TextView = view.findViewById<View>(com.sikiwis.CREPSReims.R.id.tv_date) as TextView
        internal var tvMessage: TextView = view.findViewById<View>(R.id.tv_message) as TextView
        internal var imvAttachFile: ImageView = view.findViewById<View>(com.sikiwis.CREPSReims.R.id.imv_attach_file) as ImageView

        init {
            // mData is read when the tap happens, so the message reflects any replaceData or
            // addMessage since binding.
            itemView.setOnClickListener { onClick(mData?.get(adapterPosition)) }
        }

        fun bindData(item: AdsMessage) {
            tvUserName.text = item.author
            // item.date is treated as epoch milliseconds.
            tvTime.text = mDateFormater.format(Date(item.date))
            tvMessage.text = item.message

            if (viewType == OWNER_TYPE) {
                // Each layout carries its own bubble id. The safe calls skip tinting when the
                // bubble or its background is missing.
                itemView.findViewById<ImageView>(R.id.mImgBubbleOwner)?.background?.setColorFilter(itemView.resources.getColor(R.color.item_chatting_owner), PorterDuff.Mode.SRC_ATOP)
            } else {
                itemView.findViewById<ImageView>(R.id.mImgBubbleUser)?.background?.setColorFilter(itemView.resources.getColor(R.color.item_chatting_user), PorterDuff.Mode.SRC_ATOP)
            }
        }

    }
}
