/*
 * Shows store order messages as a chat list, using a right-side layout for admin messages and a
 * left-side layout for all others. Each bound row shows the content, creator and formatted date.
 * When the message has a file, the row also shows an attachment block whose icon is chosen from
 * the file extension. Every bind also reports the message to listener.onItemVisible, so the
 * callback fires again whenever a row is rebound after scrolling. Taps on the attachment block
 * send the item at the holder's current position to onItemClick.
 */
package com.brirelor.adapters.crm.store

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreMessage
import com.brirelor.utils.Configs
import com.brirelor.utils.Utils
import com.squareup.picasso.Picasso
import java.util.Date

class OrderMessageAdapter(var data: ArrayList<StoreMessage>,
                          private val store: Store,
                          var listener: Callback?) : RecyclerView.Adapter<OrderMessageAdapter.ViewHolder>() {

    interface Callback {
        fun onItemClick(item: StoreMessage)
        fun onItemVisible(item: StoreMessage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType comes from getItemViewType. A value of 1 (admin) inflates the right layout, and
        // any other value, in practice 2, inflates the left one.
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store_order_message_right, parent, false)
                ViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store_order_message_left, parent, false)
                ViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (data[position].isAdmin) 1 else 2
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = data[position]
        holder.tvContent.text = message.content
        holder.tvCreator.text = message.creator
        // createdDate is passed to Date as milliseconds since the epoch.
        holder.tvDate.text = Configs.DATE_FORMATTER3.format(Date(message.createdDate))
        // TextUtils.isEmpty is true for null as well as for an empty string, so the else branch
        // only runs with a non-null file, which the !! below relies on.
        if (TextUtils.isEmpty(message.file)) {
            holder.layoutAttachment.visibility = View.GONE
        } else {
            holder.layoutAttachment.visibility = View.VISIBLE
            holder.tvFileName.text = Utils.getFileName(message.file)
            holder.loadImage(message.file!!)
        }

        // Region:: Show the store name for admin messages
        if (message.isAdmin) {
            // This runs after tvCreator was filled from message.creator. For a non-manager store
            // it replaces the creator of admin messages with the store name, so the order of these
            // steps matters.
            if (!store.isManager)
                holder.itemView.findViewById<TextView>(R.id.tvCreator).text = store.name
        }
        // End region

        listener?.onItemVisible(message)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvContent: TextView = view.findViewById(com.sikiwis.CREPSReims.R.id.tvContent)
        val tvCreator: TextView = view.findViewById(com.sikiwis.CREPSReims.R.id.tvCreator)
        val icAttachment: ImageView = view.findViewById(R.id.icAttachment)
        val tvFileName: TextView = view.findViewById(R.id.tvFileName)
        val layoutAttachment: View = view.findViewById(R.id.layoutAttachment)
        val tvDate: TextView = view.findViewById(com.sikiwis.CREPSReims.R.id.tvDate)

        init {
            layoutAttachment.setOnClickListener {
                listener?.onItemClick(data[layoutPosition])
            }
        }

        fun loadImage(uri: String) {
            // Get file extension
            val ext = Utils.getFileExtension(uri)

            // Region:: Load the icon matching the file extension
            if (ext.isNotEmpty()) {
                val url = "file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/" + ext + ".png"

                Picasso.with(itemView.context).load(url).into(icAttachment, object : com.squareup.picasso.Callback {

                    // Nothing more is needed on success, because Picasso has already placed the
                    // icon.
                    override fun onSuccess() {
                    }

                    override fun onError() {
                        // Load default file icon
                        val url = "file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/" + "no.png"
                        Picasso.with(itemView.context).load(url).into(icAttachment)
                    }
                })
            } else {
                // Load default file icon
                val url = "file:///android_asset/" + Configs.MEDIA_FILE_ICONS_ASSETS + "/" + "no.png"
                Picasso.with(itemView.context).load(url).into(icAttachment)
            }
            // End region
        }
    }
}
