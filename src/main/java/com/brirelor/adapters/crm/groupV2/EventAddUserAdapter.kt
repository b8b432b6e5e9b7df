/*
 * Shows a checkbox list of teams. A team whose id is in selectedUser is shown checked and has its
 * flag set to true each time it is bound. Ticking a checkbox writes the new state back to the item
 * at that row. Assigning isCheckedAll sets every item's flag at once, and assigning teamLists
 * replaces the items; both redraw the whole list.
 */
package com.brirelor.adapters.crm.groupV2

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupEventMember
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode
import kotlinx.android.synthetic.main.item_team_list_add_user.view.*

class EventAddUserAdapter(private val selectedUser: List<DigitalGroupEventMember>) :
    RecyclerView.Adapter<EventAddUserAdapter.TeamViewHolder>() {

    // The initial value of true is only a stored flag and does not touch any item until the
    // property is assigned.
    var isCheckedAll: Boolean = true
        set(value) {
            field = value
            for (i in 0 until teamLists.size) {
                val team = teamLists[i]
                team.isChecked = value
                teamListItems[i] = team
            }
            notifyDataSetChanged()
        }

    private val teamListItems = mutableListOf<DigitalGroupTeamListMode>()

    // The setter refills teamListItems and never assigns the backing field, so reads always return
    // the same list object.
    var teamLists: List<DigitalGroupTeamListMode> = teamListItems
        set(value) {
            teamListItems.clear()
            teamListItems.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
        return TeamViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_team_list_add_user,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = teamLists.size

    override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
        holder.bindData(teamLists[position])
    }

    inner class TeamViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The listener is set once per holder and uses layoutPosition at the time of the
            // click, so it updates whichever team is currently bound to that row.
            itemView.mCheckBoxMember?.setOnCheckedChangeListener { _, isChecked ->
                teamLists[layoutPosition].isChecked = isChecked
            }
        }

        fun bindData(team: DigitalGroupTeamListMode) {
            // Teams are matched by id. A match sets the checkbox to true regardless of the team's
            // stored flag.
            val data = selectedUser.firstOrNull { it.id == team.id }
            if (data != null) {
                team.isChecked = true
                itemView.mCheckBoxMember?.isChecked = true
                itemView.mTvAnnuaireName?.text = "${team.name}"
            } else {
                itemView.mTvAnnuaireName?.text = team.name
                itemView.mCheckBoxMember?.isChecked = team.isChecked
            }
        }
    }

}
