/*
 * Shows a list of OvourageTeam entries in a RecyclerView. Each row has a bold name, an avatar, a
 * background tint chosen by alert level and a notify icon. Rows are bound from mData by position.
 * A tap reports the item at the row's current layout position to mOnClickListener, which may be
 * null or may be replaced at any time.
 */
package com.brirelor.adapters.crm

import android.graphics.Color
import android.graphics.Typeface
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

class CRMDigitalGroupTeamAdapter(private var mData: List<OvourageTeam>, private var mOnClickListener: IOnItemClicklistener?) : RecyclerView.Adapter<CRMDigitalGroupTeamAdapter.ViewHolder>() {

    /**
     * Replaces the whole list and redraws every row, so later taps resolve their positions against
     * the new list.
     */
    fun setData(data: List<OvourageTeam>) {
        this.mData = data
        this.notifyDataSetChanged()
    }

    /**
     * Each ViewHolder reads this field when a tap happens, so a new listener also applies to rows
     * that already exist.
     */
    fun setItemListener(listener: IOnItemClicklistener) {
        mOnClickListener = listener;
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_digital_team, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData!![position]
        holder.tvName.text = item.name

        // TextUtils.isEmpty is true for both null and an empty string, so either one shows the
        // bundled default avatar without a network load.
        if (TextUtils.isEmpty(item.picture)) {
            holder.imageView.setImageResource(R.drawable.default_avatar)
        } else {
            Picasso.with(holder.itemView.context).load(item.picture)
                    .placeholder(R.drawable.default_avatar)
                    .into(holder.imageView)
        }


        // Levels 3, 2 and 1 each get their own fixed color. Any other value, such as 0, sets
        // transparent, which also clears a tint left over from a recycled row.
        if (item.alertLevel == 3) {
            holder.layoutContent.setBackgroundColor(0x66E75E5E)
        } else if (item.alertLevel == 2) {
            holder.layoutContent.setBackgroundColor(0x66DCA77D)
        } else if (item.alertLevel == 1) {
            holder.layoutContent.setBackgroundColor(0x66E5E68A)
        } else {
            holder.layoutContent.setBackgroundColor(Color.TRANSPARENT)
        }

        // Both branches set the visibility, so a recycled row that showed the icon hides it again
        // when the new item has no notification.
        if (item.isHasNotify) {
            holder.icNotify.visibility = View.VISIBLE
        } else {
            holder.icNotify.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return mData!!.size
    }

    interface IOnItemClicklistener {
        fun onItemClick(item: OvourageTeam)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var tvName: TextView
        internal var imageView: ImageView
        internal var icNotify: ImageView
        internal var layoutContent: View

        init {
            tvName = view.findViewById(R.id.tv_name) as TextView
            tvName.setTypeface(Typeface.DEFAULT_BOLD)
            imageView = view.findViewById(R.id.imageView) as ImageView
            icNotify = view.findViewById(R.id.ic_notify) as ImageView
            layoutContent = view.findViewById(R.id.layout_item_content)

            itemView.setOnClickListener {
                if (mOnClickListener != null) {
                    mOnClickListener!!.onItemClick(mData!![layoutPosition])
                }
            }
        }
    }
}
