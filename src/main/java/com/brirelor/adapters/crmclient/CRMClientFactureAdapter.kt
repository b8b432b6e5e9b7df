/*
 * Lists a client's bills in a RecyclerView with one row layout. Each row shows the bill date,
 * reference and total amount. A tap on the download icon is reported to an optional
 * IOnItemClicklistener with the row's current position. replaceData swaps the list and redraws
 * every row.
 */
package com.brirelor.adapters.crmclient

import android.content.Context
import android.graphics.PorterDuff
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.color3
import com.brirelor.objects.crmclient.Bill
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date

class CRMClientFactureAdapter(internal var mContext: Context?, internal var mData: List<Bill>)
    : RecyclerView.Adapter<CRMClientFactureAdapter.ViewHolder>() {
    /**
     * Read when a tap happens, so the listener can be set at any time. While it is null, taps do
     * nothing.
     */
    private var mOnClickListener: IOnItemClicklistener? = null

    private val mDateFormater = SimpleDateFormat("dd/MM/yyyy")
    private val mTimeFormater = (NumberFormat.getInstance() as DecimalFormat).apply { applyPattern("00") }

    fun replaceData(data: List<Bill>) {
        this.mData = data
        notifyDataSetChanged()
    }

    fun setItemListener(listener: IOnItemClicklistener) {
        this.mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_crm_client_bill, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(mData[position])
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * This holder's own mDateFormater shadows the adapter's one of the same name. Both use
     * dd/MM/yyyy.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val mDateFormater = SimpleDateFormat("dd/MM/yyyy")

        private val tvDocumentName: TextView = view.findViewById(R.id.tv_document_name)
        private val tvTime: TextView = view.findViewById(R.id.tv_time)
        private val imvDownload: ImageView = view.findViewById(R.id.imv_download)
        private val mTvMoney: TextView = view.findViewById(R.id.tv_money)

        init {
            // Selecting the name view lets a marquee ellipsize scroll, if the layout sets one.
            tvDocumentName.isSelected = true
            imvDownload.setOnClickListener {
                // The download icon is the only clickable view, and it reports through onItemClick
                // with the position at the time of the tap.
                mOnClickListener?.onItemClick(layoutPosition)
            }
            imvDownload.background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
        }

        fun bindData(bill: Bill) {
            // Date(Long) reads bill.date as epoch milliseconds.
            tvTime.text = mDateFormater.format(Date(bill.date))
            tvDocumentName.text = bill.reference
            // Amount and currency symbol are joined with no space between them.
            mTvMoney.text = "${bill.totalTtc}${bill.deviceSigle}"
        }
    }

    /**
     * The position passed indexes the list the adapter currently holds.
     */
    interface IOnItemClicklistener {
        fun onItemClick(position: Int)
    }
}
