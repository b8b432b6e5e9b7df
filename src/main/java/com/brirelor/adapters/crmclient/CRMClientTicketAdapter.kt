/*
 * Shows a list of Ticket items as rows with the ticket title and a coloured dot. The dot is green
 * or red depending on the ticket status. The tap listener is fixed at construction and is wired
 * once per ViewHolder. replaceData swaps in a new list and refreshes all rows.
 */
package com.brirelor.adapters.crmclient

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.brirelor.getColor3
import com.brirelor.getColor7
import com.brirelor.R
import com.brirelor.objects.crmclient.Ticket
import com.brirelor.views.CircleView

import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * The list is nullable, but getItemCount and onBindViewHolder dereference it with !!, so a
 * non-null list must be supplied before the RecyclerView asks for items.
 */
class CRMClientTicketAdapter(private var mData: List<Ticket>?,
                             private val mOnClickListener: IOnItemClicklistener?
                                ) : RecyclerView.Adapter<CRMClientTicketAdapter.ViewHolder>() {
    private val mTimeFormater = NumberFormat.getInstance() as DecimalFormat

    init {
        mTimeFormater.applyPattern("00")
    }

    fun replaceData(data: List<Ticket>) {
        this.mData = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_crm_client_ticket_new_design, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(mData!![position])
    }

    override fun getItemCount(): Int {
        return mData!!.size
    }


    interface IOnItemClicklistener {
        fun onClick(position: Int)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val mTvNumber : CircleView = view.findViewById(R.id.mTvNumber)
        internal var tvTicketName: TextView = view.findViewById(R.id.tv_ticket_name)
        private val mRlBackground : RelativeLayout = view.findViewById(R.id.mRlBackground)
        private val mImgArrow : ImageView= view.findViewById(R.id.mImgArrow)
        init {
            mRlBackground.setBackgroundColor(getColor3())
            tvTicketName.setTextColor(getColor7())
            mImgArrow.setColorFilter(getColor7())

            // The listener is attached once per holder, not on each bind. layoutPosition is read
            // at tap time, so a recycled holder still reports the row it currently shows.
            itemView.setOnClickListener {
                if(mOnClickListener != null){
                    mOnClickListener.onClick(layoutPosition)
                }
            }
        }

        fun bindData(ticket: Ticket) {
            // The cutoff is strict: status 0 or 1 gives green, and status 2 or above gives red.
            if(ticket.status < 2){
                mTvNumber.setColor(Color.GREEN)
            }else{
                mTvNumber.setColor(Color.RED)
            }

            tvTicketName.text = ticket.title
        }
    }
}
