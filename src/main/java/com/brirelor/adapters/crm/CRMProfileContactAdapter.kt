/*
 * Shows a list of team contacts as rows, each with a name, a company/function line, an avatar and
 * buttons for email, phone, mobile call and SMS. The adapter keeps the list and context; the view
 * holder reads both when a button is tapped. Each button opens the matching dialer, SMS or mail
 * screen for the row's contact. A tap on the row itself goes to the listener set through
 * setItemListener.
 */
package com.brirelor.adapters.crm

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.objects.crm.OvourageTeam
import com.squareup.picasso.Picasso

open class CRMProfileContactAdapter(
        internal var context: Context,
        internal var data: List<OvourageTeam>) : RecyclerView.Adapter<CRMProfileContactAdapter.ViewHolder>() {

    /**
     * Stays null until setItemListener is called; while null, row taps do nothing.
     */
    private var mOnClickListener: IOnItemClicklistener? = null

    /**
     * Swaps the list reference and redraws every row, with no per-item diff.
     */
    fun replaceData(data: List<OvourageTeam>) {
        this.data = data
        notifyDataSetChanged()
    }

    fun setItemListener(listener: IOnItemClicklistener) {
        this.mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_profile_contact, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.tvName.text = item.name
        // Shows "company - function", or whichever of the two is present
        val func = if (TextUtils.isEmpty(item.function)) item.company else if (TextUtils.isEmpty(item.company)) item.function else item.company + " - " + item.function
        // For example, company "Acme" with an empty function shows "Acme". If both are empty, the
        // empty company is shown.
        holder.tvFunction.text = func

        // Both branches set visibility because holders are recycled; otherwise a button hidden for
        // one contact would stay hidden for the next row.
        if (TextUtils.isEmpty(item.email)) {
            holder.btnEmail.visibility = View.GONE
        } else {
            holder.btnEmail.visibility = View.VISIBLE
        }
        if (TextUtils.isEmpty(item.tel)) {
            holder.btnTel.visibility = View.GONE
        } else {
            holder.btnTel.visibility = View.VISIBLE
        }
        // One mobile number drives two buttons, the second call button and the message button.
        if (TextUtils.isEmpty(item.mobile)) {
            holder.btnTel2.visibility = View.GONE
            holder.btnMessage.visibility = View.GONE
        } else {
            holder.btnTel2.visibility = View.VISIBLE
            holder.btnMessage.visibility = View.VISIBLE
        }
        // Without a picture, the default avatar is set directly; with one, Picasso shows it as a
        // placeholder until the image loads.
        if (TextUtils.isEmpty(item.picture)) {
            holder.imvAvatar.setImageResource(R.drawable.default_avatar)
        } else {
            Picasso.with(holder.itemView.context).load(item.picture)
                    .placeholder(R.drawable.default_avatar)
                    .into(holder.imvAvatar)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Inner class so the click handlers can reach the adapter's data, context and listener.
     */
    inner class ViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        internal var tvName: TextView
        internal var tvFunction: TextView
        internal var btnEmail: View
        internal var btnTel: View
        internal var btnTel2: View
        internal var btnMessage: View
        internal var imvAvatar: ImageView

        init {
            tvName = view.findViewById<View>(R.id.tv_name) as TextView
            tvName.setTypeface(Typeface.DEFAULT_BOLD)
            tvFunction = view.findViewById<View>(R.id.tv_function) as TextView
            tvFunction.setTypeface(Typeface.DEFAULT)
            btnEmail = view.findViewById(R.id.btn_email)
            btnTel = view.findViewById(R.id.btn_call)
            btnTel2 = view.findViewById(R.id.btn_call2)
            btnMessage = view.findViewById(R.id.btn_message)
            imvAvatar = view.findViewById(R.id.imv_avatar)

            // Handlers are attached once per holder and look up layoutPosition at click time, so a
            // recycled holder acts on the contact it currently shows.
            btnTel.setOnClickListener {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                val callIt = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data[layoutPosition].tel))
                context.startActivity(callIt)
            }

            btnTel2.setOnClickListener {
                val callIt = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data[layoutPosition].mobile))
                context.startActivity(callIt)
            }

            btnMessage.setOnClickListener {
                val intentsms = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + data[layoutPosition].mobile))
                context.startActivity(intentsms)
            }

            btnEmail.setOnClickListener {
                // Uri.fromParts encodes the address as the mailto part, so characters in the email
                // are escaped rather than parsed as URI syntax.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", data[layoutPosition].email, null))
                context.startActivity(intent)
            }

            itemView.setOnClickListener {
                if (mOnClickListener != null) mOnClickListener!!.onItemClick(data[layoutPosition])
            }
        }
    }

    interface IOnItemClicklistener {
        fun onItemClick(item: OvourageTeam)
    }
}
