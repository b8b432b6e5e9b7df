/*
 * Shows a list of event members in one of two layouts, chosen once by the constructor's `type`.
 * Type 1 gives a horizontal avatar with a name that is visible only on tablets; any other value,
 * including null, gives a vertical avatar with a name and a hidden delete icon. Both holders
 * resolve each member's id through `mViewModel.mTeamListRepository.getGroup` to get the displayed
 * name and photo. Assigning `members` replaces the list and redraws everything.
 */
package com.brirelor.adapters.crm.groupV2

import android.support.v7.widget.RecyclerView
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.GlideApp
import com.brirelor.R
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupEventMember
import com.brirelor.viewmodels.crm.CRMMainViewModel

import de.hdodenhof.circleimageview.CircleImageView

class EventMemberAdapter(
    private val mViewModel: CRMMainViewModel,
    val type: Int?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing store for `members`; the setter clears it, copies the new items in and notifies a
     * full refresh.
     */
    private val memberList = ArrayList<DigitalGroupEventMember>()

    var members: List<DigitalGroupEventMember>
        get() = memberList
        set(value) {
            memberList.clear()
            memberList.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflator = LayoutInflater.from(parent.context)
        // `type == null || type != 1` is true for every value except 1, so only 1 selects the
        // horizontal layout.
        val layoutId = if (type == null || type != 1) R.layout.view_holder_planify_vertical_member
        else R.layout.view_holder_planify_member
        val mView = layoutInflator.inflate(layoutId, parent, false)
        // The holder class must match the layout just chosen, because `onBindViewHolder` casts
        // using the same condition.
        return if (type == null || type != 1) VerticalPlanifyMemberViewHolder(mView)
        else EventMemberViewHolder(mView)
    }

    override fun getItemCount(): Int = members.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // Both casts are sound only because `type` is a `val` and cannot change between
            // creating and binding a holder.
            type == null || type != 1 -> (holder as EventMemberAdapter.VerticalPlanifyMemberViewHolder).bindData(members[position])
            else -> (holder as EventMemberAdapter.EventMemberViewHolder).bindData(members[position])
        }
    }

    inner class EventMemberViewHolder(private val view: View): RecyclerView.ViewHolder(view) {

        init {
            // `isTablet` comes from a boolean resource, so the name label shows or hides depending
            // on device configuration.
            val isTablet = itemView.resources.getBoolean(R.bool.isTablet)
            view.findViewById<TextView>(R.id.mTvNameHorizontal)?.visibility = if (isTablet) View.VISIBLE else View.GONE
        }

        fun bindData(member: DigitalGroupEventMember) {
            // `member.id!!` throws if the id is null. A null group leaves the name empty and hands
            // Glide a null photo.
            val group = mViewModel.mTeamListRepository.getGroup(member.id!!)
            view.findViewById<TextView>(R.id.mTvNameHorizontal)?.text = group?.name
            GlideApp.with(view.context)
                .load(group?.annuairePhoto)
                .error(R.drawable.default_avatar)
                .into(view.findViewById<CircleImageView>(R.id.mImgAvatarHorizontal))
            // Selecting the TextView is what lets a marquee-ellipsized label scroll, so long names
            // can move instead of being cut off.
            view.findViewById<TextView>(R.id.mTvNameHorizontal)?.isSelected = true
            view.findViewById<TextView>(R.id.mTvNameHorizontal)?.movementMethod = ScrollingMovementMethod()
        }
    }

    inner class VerticalPlanifyMemberViewHolder(private val view: View): RecyclerView.ViewHolder(view) {

        init {
            // The delete icon is hidden once at creation, because this list only displays members.
            view.findViewById<ImageView?>(R.id.mImgDelete)?.visibility = View.GONE
        }

        fun bindData(digitalGroupPlanifyMember: DigitalGroupEventMember) {
            // Uses the same id lookup as the horizontal holder; a null `id` throws here too.
            val member = mViewModel.mTeamListRepository.getGroup(digitalGroupPlanifyMember.id!!)
            GlideApp.with(view.context)
                .load(member?.annuairePhoto)
                .error(R.drawable.default_avatar)
                .into(view.findViewById<CircleImageView>(R.id.mImgAvatarVertical))
            view.findViewById<TextView?>(R.id.mTvNameVertical)?.text = member?.name
        }
    }
}
