/*
 * Shows a list of forms in one of two row styles, fixed for the adapter's life by isOriForm: a
 * title-only row, or a meeting row with a date, a time span and a title. Every row uses the same
 * style because viewType is ignored. The list is typed as Any, and each item is cast to Form when
 * it is bound, so any other element type fails at that cast. Taps in either style go to the
 * current mOnClickListener with the tapped position.
 */
package com.brirelor.adapters.crm

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brirelor.R
import com.brirelor.objects.Form
import com.brirelor.utils.Configs
import com.brirelor.utils.FontUtils
import java.util.Date

class MeetingExtFormChosenAdapter(
    private var mData: List<Any>?,
    private val isOriForm: Boolean,
    private var mOnClickListener: IOnItemClicklistener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    fun replaceData(data: List<Any>) {
        mData = data
        notifyDataSetChanged()
    }

    /**
     * Both holder types read mOnClickListener at the moment of a tap, so a listener set here also
     * applies to rows already on screen.
     */
    fun setItemListener(listener: IOnItemClicklistener) {
        mOnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (isOriForm) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_crm_form_chosen, parent, false)
            return ViewHolder(view)
        }
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.view_holder_meeting_form, parent, false)
        return MeetingFormHolder(view) { position -> mOnClickListener?.onItemClick(position) }
    }

    override fun getItemCount(): Int {
        // Throws if mData is null, so a list must come from the constructor or from replaceData
        // before the RecyclerView asks for a count.
        return mData!!.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var tvAuditProjectName: TextView
        internal var tvFormCount: TextView

        init {
            view.findViewById<View>(com.sikiwis.CREPSReims.R.id.layout_item_content)
                .setBackgroundColor(view.context.resources.getColor(R.color.crm_ovourage_color))
            tvAuditProjectName = view.findViewById<View>(R.id.tv_audit_project_name) as TextView
            tvAuditProjectName.setTypeface(
                FontUtils.getTypeface(
                    view.context,
                    "fonts/GOTHICB0.TTF"
                )
            )
            tvFormCount = view.findViewById<View>(R.id.tv_form_count) as TextView
            tvFormCount.setTypeface(FontUtils.getTypeface(view.context, "fonts/GOTHICB0.TTF"))
            // Selected state lets a TextView run a marquee when its layout sets that ellipsize
            // mode.
            tvAuditProjectName.isSelected = true
            // layoutPosition is read at tap time and gives the row's position as of the last
            // layout pass.
            itemView.setOnClickListener { mOnClickListener?.onItemClick(layoutPosition) }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val form: Form = mData!![position] as Form
            holder.tvAuditProjectName.text = form.title
            // Title-only rows always hide the count field.
            holder.tvFormCount.visibility = View.GONE
        } else if (holder is MeetingFormHolder) {
            val form: Form = mData!![position] as Form
            holder.bindData(form)
        }
    }

    /**
     * Interface to receive item click listener from an activity or a fragment
     */
    interface IOnItemClicklistener {
        /**
         * Fire item click event
         *
         * @param position position of this item in the list
         */
        fun onItemClick(position: Int)
    }

    /**
     * <p>Description: Meeting capable view holder</p>
     */
    inner class MeetingFormHolder(view: View, val onClick: (Int) -> Unit) :
        RecyclerView.ViewHolder(view) {

        init {
            // Holders marked this way are not put back in the pool for reuse at other positions.
            setIsRecyclable(false)
            itemView.setOnClickListener {
                onClick(layoutPosition)
            }
        }

        fun bindData(form: Form) {
            // Minutes are not zero-padded: beginHour 9, beginMinute 5, endHour 10 and endMinute 30
            // give "9:5 - 10:30".
            val timeString =
                form.beginHour.toString() + ":" + form.beginMinute + " - " + form.endHour + ":" + form.endMinute
            // dispoDay is converted to Long and used as milliseconds since the epoch; if the view
            // is missing, the safe call skips it.
            itemView.findViewById<TextView>(R.id.mTvDate)?.text =
                    Configs.DATE_FORMATTER8.format(Date(form.dispoDay.toLong()))

            itemView.findViewById<TextView>(R.id.mTvTime)?.text = timeString
            itemView.findViewById<TextView>(R.id.mTvName)?.text = form.title
        }
    }
}
