/*
 * Shows DigitalGroupPlanify items as rows, each with a title and a horizontal strip of up to three
 * members loaded from the view model's member repository. The caller assigns planifyList, which
 * refills the adapter's own list and redraws every row. onBindViewHolder then passes each item to
 * its holder's bindData. A tap on a row's frame sends the matching item from planifyList back
 * through onClickItem.
 */
package com.brirelor.adapters.crm.groupV2

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanify
import com.brirelor.viewmodels.crm.CRMMainViewModel

class PlanificationListAdapter(private val mViewModel: CRMMainViewModel,
    private val onClickItem: (planifyItem: DigitalGroupPlanify) -> Unit): RecyclerView.Adapter<PlanificationListAdapter.PlanifyHolder>() {

    /**
     * The setter keeps the same backing list and refills it with the contents of value. It then
     * redraws every row instead of working out which rows changed.
     */
    var planifyList: MutableList<DigitalGroupPlanify> = mutableListOf()
    set(value)
    {
        field.clear()
        field.addAll(value)
        notifyDataSetChanged()
    }

    inner class PlanifyHolder(view: View): RecyclerView.ViewHolder(view) {

        private var memberAdapter = PlanifyMemberAdapter(mViewModel,false, 1)

        init {
            // This holder is never recycled, so each row keeps its own member adapter and click
            // listener for as long as it lives.
            setIsRecyclable(false)
            itemView.findViewById<RecyclerView>(R.id.mRvMembers)?.apply {
                // Members scroll sideways inside the row, in the normal left-to-right order.
                layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            }

            itemView.findViewById<RecyclerView>(R.id.mRvMembers)?.apply {
                adapter = memberAdapter
            }

            itemView.findViewById<FrameLayout>(R.id.mFramePlanify)?.apply {
                setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View?)
                    {
                        // layoutPosition is used as an index into planifyList, so the list must
                        // still match the rows on screen when the click arrives.
                        onClickItem(planifyList[layoutPosition])
                    }
                })
            }
        }

        fun bindData(digitalGroupPlanify: DigitalGroupPlanify)
        {
            itemView.findViewById<TextView>(R.id.mTvPlanifyTitle)?.apply {
                text = digitalGroupPlanify.title
            }
            // Throws if the item's id is null. Only the first three members returned are passed
            // on, so a plan with five members shows three.
            memberAdapter.planifyMembers = mViewModel.mDigitalGroupPlanifyMemberRepository.getByPlanify(digitalGroupPlanify.id!!).take(3).toMutableList()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanifyHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_planify, parent, false)
        return PlanifyHolder(v)
    }

    override fun getItemCount(): Int {
        return planifyList.size
    }

    override fun onBindViewHolder(holder: PlanifyHolder, position: Int) {
        holder.bindData(planifyList[position])
    }
}
