/*
 * Lists planification members in one of two row layouts chosen by type: a horizontal
 * avatar-and-name row when type is 1, otherwise a vertical row that can remove members when
 * isModify is true. Both rows look up the member's group by id through the shared view model to
 * load its photo. Deletion edits planifyMembers in place, so the list held here reflects removals.
 */
package com.brirelor.adapters.crm.groupV2

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.GlideApp
import com.brirelor.R
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMember
import com.brirelor.viewmodels.crm.CRMMainViewModel
import de.hdodenhof.circleimageview.CircleImageView

class PlanifyMemberAdapter(
    private val mShareViewModel: CRMMainViewModel, private val isModify: Boolean,
    val type : Int?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var planifyMembers: MutableList<DigitalGroupPlanifyMember> = mutableListOf()
        set(value) {
            field.clear()
            field.addAll(value)
            this.notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // onBindViewHolder repeats this exact test to cast the holder, so the two must stay in
        // step; null and any value other than 1 give the vertical layout.
        return if (type != null && type == 1) {
            PlanifyMemberViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_planify_member, parent, false))
        } else {
            VerticalPlanifyMemberViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_holder_planify_vertical_member, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return planifyMembers.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (type != null && type == 1) {
            (holder as PlanifyMemberViewHolder).bindData(planifyMembers[position])
        } else {
            (holder as VerticalPlanifyMemberViewHolder).bindData(planifyMembers[position])
        }
    }

    inner class PlanifyMemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The name label shows only when the isTablet resource is true.
            itemView.resources.getBoolean(R.bool.isTablet)?.let {
                itemView.findViewById<TextView>(R.id.mTvNameHorizontal)?.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        fun bindData(digitalGroupPlanifyMember: DigitalGroupPlanifyMember) {

            // id must be non-null or !! throws; .error shows default_avatar when the photo cannot
            // be loaded.
            val group = mShareViewModel.mTeamListRepository.getGroup(digitalGroupPlanifyMember.id!!)

            GlideApp.with(itemView.context)
                    .load(group?.annuairePhoto)
                    .error(R.drawable.default_avatar)
                    .into(itemView.findViewById<CircleImageView>(R.id.mImgAvatarHorizontal))

            itemView.findViewById<TextView>(R.id.mTvNameHorizontal)?.text =
                digitalGroupPlanifyMember.name
        }
    }

    inner class VerticalPlanifyMemberViewHolder(view: View) :  RecyclerView.ViewHolder(view) {
        /**
         * Blocks a second tap from removing another row before this holder is rebound; bindData
         * clears it.
         */
        var isDeleting = false

        init {
            // Visibility and listener are set once per holder, since isModify is fixed for the
            // adapter.
            if (isModify) {
                itemView.findViewById<ImageView>(R.id.mImgDelete)?.apply {
                    this.visibility = View.VISIBLE
                }
                itemView.findViewById<ImageView>(R.id.mImgDelete)?.setOnClickListener {
                    if (!isDeleting) {
                        isDeleting = true
                        // layoutPosition is read at tap time; for example, tapping row 2 of 5
                        // removes planifyMembers[2], and notifyItemRemoved(2) shifts the later
                        // rows up without a full rebind.
                        val position = this@VerticalPlanifyMemberViewHolder.layoutPosition
                        planifyMembers.removeAt(position)
                        notifyItemRemoved(position)
                    }
                }
            } else {
                itemView.findViewById<ImageView>(R.id.mImgDelete)?.apply {
                    this.visibility = View.GONE
                }
            }
        }

        fun bindData(digitalGroupPlanifyMember: DigitalGroupPlanifyMember) {
            // Reset so that a recycled holder can delete again.
            isDeleting = false
            val group = mShareViewModel.mTeamListRepository.getGroup(digitalGroupPlanifyMember.id!!)

            GlideApp.with(itemView.context)
                    .load(group?.annuairePhoto)
                    .error(R.drawable.default_avatar)
                    .into(itemView.findViewById<CircleImageView>(R.id.mImgAvatarVertical))

            itemView.findViewById<TextView>(R.id.mTvNameVertical)?.text =
                digitalGroupPlanifyMember.name
        }
    }
}
