/*
 * Shows DigitalGroupPlanifyResponse items as rows with a title and an edit icon. Whether the icon
 * shows is fixed by the isModify flag given at construction. Assigning planifyList refills the
 * adapter's list and redraws every row, and onBindViewHolder passes each item to bindData. A tap
 * anywhere on a row sends the matching item back through onClickItem.
 */
package com.brirelor.adapters.crm.groupV2

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyResponse

class PlanificationResponseListAdapter(private val isModify: Boolean,
                                       private val onClickItem: (planifyItem: DigitalGroupPlanifyResponse) -> Unit): RecyclerView.Adapter<PlanificationResponseListAdapter.PlanifyResponseHolder>() {

    /**
     * The setter keeps the same backing list and copies value's contents into it, then redraws all
     * rows at once.
     */
    var planifyList: MutableList<DigitalGroupPlanifyResponse> = mutableListOf()
        set(value)
        {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    inner class PlanifyResponseHolder(view: View): RecyclerView.ViewHolder(view) {

        init {
            // The holder is kept out of reuse, so its listener and icon setting stay tied to this
            // one row.
            setIsRecyclable(false)
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Indexes planifyList with the row's laid-out position, so the list must not
                    // change between layout and the click.
                    onClickItem(planifyList[layoutPosition])
                }
            })
            // This is decided once per holder, because isModify never changes. INVISIBLE, rather
            // than GONE, keeps the icon's space, so titles sit in the same place in both modes.
            if(isModify)
            {
                itemView.findViewById<ImageView>(R.id.mImgEdit)?.apply {
                    visibility = View.VISIBLE
                }
            }
            else
            {
                itemView.findViewById<ImageView>(R.id.mImgEdit)?.apply {

                    visibility = View.INVISIBLE
                }
            }
        }

        fun bindData(digitalGroupPlanify: DigitalGroupPlanifyResponse)
        {
            itemView.findViewById<TextView>(R.id.mTvTitle)?.apply {
                text = digitalGroupPlanify.planifyResponseTitle
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanifyResponseHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_planify_response, parent, false)
        return PlanifyResponseHolder(v)
    }

    override fun getItemCount(): Int {
        return planifyList.size
    }

    override fun onBindViewHolder(holder: PlanifyResponseHolder, position: Int) {
        holder.bindData(planifyList[position])
    }
}
