/*
 * Shows DigitalGroupPlanifyUser items as rows with a title and a horizontal strip of at most three
 * members. The members come from the view model's member-user repository and are handed to a
 * PlanifyMemberUserAdapter through setPlanifyMembers. Assigning planifyList refills the adapter's
 * list and redraws all rows, and onBindViewHolder calls bindData for each position. A tap on a
 * row's frame returns the item at that position through onClickItem.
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
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyUser
import com.brirelor.viewmodels.crm.CRMMainViewModel

class PlanificationUserListAdapter(
        private val mViewModel: CRMMainViewModel,
        private val onClickItem: (planifyItem: DigitalGroupPlanifyUser) -> Unit
): RecyclerView.Adapter<PlanificationUserListAdapter.PlanifyHolder>() {

    /**
     * Assigning a new list copies its contents into the existing backing list and redraws every
     * row.
     */
    var planifyList: MutableList<DigitalGroupPlanifyUser> = mutableListOf()
        set(value)
        {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    inner class PlanifyHolder(view: View): RecyclerView.ViewHolder(view) {

        private var memberAdapter = PlanifyMemberUserAdapter(mViewModel,false, 1)

        init {
            // Holders are excluded from reuse, so each row's member adapter is created once and
            // never shared with another row.
            setIsRecyclable(false)
            itemView.findViewById<RecyclerView>(R.id.mRvMembers)?.apply {
                // The nested list gets a horizontal layout manager so that its members line up
                // across the row.
                layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            }

            itemView.findViewById<RecyclerView>(R.id.mRvMembers)?.apply {
                adapter = memberAdapter
            }

            itemView.findViewById<FrameLayout>(R.id.mFramePlanify)?.apply {
                setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View?)
                    {
                        // layoutPosition must still be a valid index into planifyList when the
                        // click fires.
                        onClickItem(planifyList[layoutPosition])
                    }
                })
            }
        }

        fun bindData(digitalGroupPlanify: DigitalGroupPlanifyUser)
        {
            itemView.findViewById<TextView>(R.id.mTvPlanifyTitle)?.apply {
                text = digitalGroupPlanify.title
            }
            // A null id throws here. The repository result is cut to its first three entries, so
            // ten members still give three.
            memberAdapter.setPlanifyMembers(mViewModel.mDigitalGroupPlanifyMemberUserRepository.getByPlanify(digitalGroupPlanify.id!!).take(3).toMutableList())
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
