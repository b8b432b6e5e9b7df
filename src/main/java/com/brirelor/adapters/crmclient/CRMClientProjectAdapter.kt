/*
 * Shows a list of Project items as rows that each show the project's name and a badge. The badge
 * is visible only when a project's current versions differ from its stored old versions. The
 * caller swaps the whole list through replaceData, which refreshes every row. A listener
 * registered with setItemListener receives the row position when a row is tapped. Each ViewHolder
 * colours its row once when it is created and fills in project data each time it is bound.
 */
package com.brirelor.adapters.crmclient

import android.content.Context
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
import com.brirelor.objects.crmclient.Project
import com.brirelor.views.CircularTextView

import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat

/**
 * mData is replaced as a whole by replaceData rather than edited in place, so row count and
 * contents always come from the latest list passed in.
 */
class CRMClientProjectAdapter(internal var mContext: Context, internal var mData: List<Project>) : RecyclerView.Adapter<CRMClientProjectAdapter.ViewHolder>() {
    private val mDateFormater = SimpleDateFormat("dd/MM/yyyy")
    private val mTimeFormater = NumberFormat.getInstance() as DecimalFormat
    private var mOnClickListener: IOnItemClicklistener? = null

    init {
        mTimeFormater.applyPattern("00")
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so there is no per-item animation or
     * diffing; each call costs a full refresh.
     */
    fun replaceData(data: List<Project>) {
        this.mData = data
        notifyDataSetChanged()
    }

    /**
     * The listener is read only when a row is tapped, so it can be set after rows are bound and
     * still takes effect; setting it again replaces the previous one.
     */
    fun setItemListener(listener: (IOnItemClicklistener)) {
        mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_crm_client_project_new_design, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindData(mData[position])
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    interface IOnItemClicklistener {
        fun onItemClick(position: Int)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var tvProjectName: TextView = view.findViewById(R.id.tv_project_name)
        internal var tvTime: TextView? = view.findViewById(R.id.tv_time)
        internal var mTvNumber: CircularTextView = view.findViewById(R.id.mTvNumber)
        internal var mRlBackground: RelativeLayout = view.findViewById(R.id.mRlBackground)
        internal var mImgArrow: ImageView = view.findViewById(R.id.mImgArrow)

        /**
         * Colours do not depend on the bound project, so they are applied once per created holder
         * instead of on every bind.
         */
        init {
            mRlBackground.setBackgroundColor(getColor3())
            tvProjectName.setTextColor(getColor7())
            mImgArrow.setColorFilter(getColor7())
        }

        fun bindData(project: Project) {
            // odd rows are drawn in the selected state
            val position = layoutPosition % 2
            // layoutPosition is the row's current position in the layout, so rows 0, 2, 4 come out
            // unselected and rows 1, 3 selected.
            itemView.isSelected = !(position == 0)
            // Any one differing pair makes the badge visible, e.g. ticketVersion 3 with
            // oldTicketVersion 2. INVISIBLE rather than GONE keeps the badge's space, so the name
            // keeps its place whether or not the badge shows.
            if (project.ticketVersion == project.oldTicketVersion &&
                    project.documentVersion == project.oldDocumentVersion &&
                    project.messageVersion == project.oldMessageVersion &&
                    project.billVersion == project.oldBillVersion) {
                mTvNumber.visibility = View.INVISIBLE
            } else {
                mTvNumber.visibility = View.VISIBLE
            }
            tvProjectName.text = project.name

            /* item click */
            itemView.setOnClickListener {
                if (mOnClickListener != null) {
                    mOnClickListener?.onItemClick(layoutPosition)
                }
            }
        }
    }
}
