/*
 * Shows a list of group members in a RecyclerView, in a horizontal or a vertical row layout chosen
 * by the constructor's type. The adapter owns a mutable member list that setPlanifyMembers refills
 * and that getPlanifyMembers hands out as the same instance. Each holder looks up the member's id
 * in the shared view model's team list repository and loads that group's photo. When modification
 * is enabled, vertical rows show a delete icon that removes the member from the shared list
 * directly.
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
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUser
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode
import com.brirelor.viewmodels.crm.CRMMainViewModel
import de.hdodenhof.circleimageview.CircleImageView

/**
 * A type of 1 selects the horizontal holder; any other value, including null, selects the vertical
 * one. isModify is read only by the vertical holder.
 */
class PlanifyMemberUserAdapter(private val mShareViewModel: CRMMainViewModel, private val isModify: Boolean, val type: Int?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val planifyMembers: MutableList<DigitalGroupPlanifyMemberUser> = mutableListOf()

    /**
     * Returns the live backing list rather than a copy, so deletions made through the delete icon
     * are visible to whoever reads it afterwards.
     */
    fun getPlanifyMembers(): MutableList<DigitalGroupPlanifyMemberUser> = planifyMembers

    fun setPlanifyMembers(value: List<DigitalGroupPlanifyMemberUser>) {
        planifyMembers.clear()
        planifyMembers.addAll(value)
        // The whole contents are replaced, so a full refresh is used instead of per-item
        // notifications.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        var subActivityView: View
        val viewHolder: RecyclerView.ViewHolder

        // onBindViewHolder repeats this same test, so each holder it casts always matches the one
        // created here.
        if (type != null && type == 1) {
            subActivityView = inflater.inflate(R.layout.view_holder_planify_member, parent, false)
            viewHolder = PlanifyMemberViewHolder(subActivityView)
        } else {
            subActivityView = inflater.inflate(R.layout.view_holder_planify_vertical_member, parent, false)
            viewHolder = VerticalPlanifyMemberViewHolder(subActivityView)
        }

        return viewHolder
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

    /**
     * Horizontal row that shows the avatar, plus the name on tablets only.
     */
    inner class PlanifyMemberViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // The name view stays in the layout but is hidden when the isTablet resource is false,
            // so phones show only the avatar.
            val isTablet = itemView.resources.getBoolean(R.bool.isTablet)
            itemView.findViewById<TextView>(R.id.mTvNameHorizontal)?.apply {
                visibility = if (isTablet) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }

        fun bindData(digitalGroupPlanifyMember: DigitalGroupPlanifyMemberUser) {

            // The !! throws a NullPointerException for a member without an id. When the repository
            // finds no group, a null photo is passed to Glide.
            val group: DigitalGroupTeamListMode? = mShareViewModel.mTeamListRepository.getGroup(digitalGroupPlanifyMember.id!!)

            // When the photo cannot be loaded, Glide shows default_avatar instead.
            GlideApp.with(itemView.context).load(group?.annuairePhoto).error(R.drawable.default_avatar).into(itemView.findViewById<CircleImageView>(R.id.mImgAvatarHorizontal))
            itemView.findViewById<TextView>(R.id.mTvNameHorizontal)?.apply {
                this.text = digitalGroupPlanifyMember.name
            }

        }
    }

    /**
     * Vertical row whose delete icon is visible and active only when isModify is true.
     */
    inner class VerticalPlanifyMemberViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {

        init {
            if (isModify) {
                itemView.findViewById<ImageView>(R.id.mImgDelete)?.apply {
                    visibility = View.VISIBLE
                }

                itemView.findViewById<ImageView>(R.id.mImgDelete)?.setOnClickListener {
                    // Ignore repeated clicks until the holder is bound again
                    if (!isDeleting) {
                        isDeleting = true
                        // layoutPosition is read at click time, so it reflects earlier removals.
                        // For example, tapping the third of five rows removes index 2 and leaves
                        // four members.
                        val position = layoutPosition
                        getPlanifyMembers().removeAt(position)

                        // Notifying only this removal animates the single row away, and the later
                        // rows shift up by one.
                        notifyItemRemoved(position)

                    }
                }
            } else {
                itemView.findViewById<ImageView>(R.id.mImgDelete)?.apply {
                    visibility = View.GONE
                }
            }
        }

        /**
         * Stays true after a deletion so that a second tap on the same holder does nothing until
         * bindData clears it.
         */
        private var isDeleting: Boolean = false

        fun bindData(digitalGroupPlanifyMember: DigitalGroupPlanifyMemberUser) {
            // Holders are recycled for other members, so the deletion guard must be cleared on
            // each bind.
            isDeleting = false

            val group: DigitalGroupTeamListMode? = mShareViewModel.mTeamListRepository.getGroup(digitalGroupPlanifyMember.id!!)

            GlideApp.with(itemView.context).load(group?.annuairePhoto).error(R.drawable.default_avatar).into(itemView.findViewById<CircleImageView>(R.id.mImgAvatarVertical))
            itemView.findViewById<TextView>(R.id.mTvNameVertical)?.apply {
                this.text = digitalGroupPlanifyMember.name
            }

        }
    }
}
