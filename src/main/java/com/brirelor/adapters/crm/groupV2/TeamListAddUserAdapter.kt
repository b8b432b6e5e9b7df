/*
 * Lists team entries as checkbox rows. Rows whose id appears in selectedUser or usedMembers are
 * shown ticked and locked. For usedMembers matches, the name is extended with that entry's
 * planifyTitle. Unlocked rows read their tick state from each entry's isChecked flag. The checkbox
 * listener writes ticks back into teamLists by position, so teamLists holds the live selection.
 * isCheckedAll sets that flag on every entry at once and redraws.
 */
package com.brirelor.adapters.crm.groupV2

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import com.brirelor.R
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMember
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMemberUsed
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode

class TeamListAddUserAdapter(
    private val selectedUser: MutableList<DigitalGroupPlanifyMember>,
    private val usedMembers: MutableList<DigitalGroupPlanifyMemberUsed>)
    : RecyclerView.Adapter<TeamListAddUserAdapter.TeamViewHolder>() {
    /**
     * Setting this flag marks every entry, including locked ones; an empty list gives the range
     * 0..-1, so nothing is touched apart from a redraw.
     */
    var isCheckedAll = true
        set(value) {
            field = value
            // check all current team
            for (i in 0..(teamLists.size - 1)) {
                teamLists[i] = teamLists[i].apply {
                    this.isChecked = value
                }
            }
            notifyDataSetChanged()
        }
    /**
     * As with the seasons adapter, the setter copies items into the same backing list and then
     * redraws.
     */
    var teamLists = mutableListOf<DigitalGroupTeamListMode>()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_team_list_add_user, parent, false)
        return TeamViewHolder(view)
    }

    override fun getItemCount(): Int {
        return teamLists.size
    }

    override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
        holder.bindData(teamLists[position])
    }

    inner class TeamViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            itemView.findViewById<CheckBox>(R.id.mCheckBoxMember)
                ?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, checked: Boolean) {
                        // layoutPosition ties the tick to the entry this holder currently shows.
                        // The isChecked assignments made in bindData also fire this listener.
                        teamLists[layoutPosition].isChecked = checked
                    }
                })
        }

        fun bindData(team: DigitalGroupTeamListMode) {
           // disable user alredy added to this planify
           selectedUser.find {
               it.id == team.id
           }?.let {
                itemView.findViewById<CheckBox>(R.id.mCheckBoxMember)?.isChecked = true
                itemView.findViewById<CheckBox>(R.id.mCheckBoxMember)?.isEnabled = false
                itemView.findViewById<TextView>(R.id.mTvAnnuaireName)?.text = team.name.toString()
            } ?:
                itemView.run {
                    // Recycled holders may still be disabled from a locked row, so enabled state
                    // and tick are reset here from the entry itself.
                    findViewById<CheckBox>(R.id.mCheckBoxMember)?.isEnabled = true
                    findViewById<TextView>(R.id.mTvAnnuaireName)?.text = team.name
                    findViewById<CheckBox>(R.id.mCheckBoxMember)?.isChecked = team.isChecked
                }

            usedMembers.find { it.id == team.id}?.let {
                itemView.findViewById<CheckBox>(R.id.mCheckBoxMember)?.isChecked = true
                itemView.findViewById<CheckBox>(R.id.mCheckBoxMember)?.isEnabled = false
                itemView.findViewById<TextView>(R.id.mTvAnnuaireName)?.text = "${team.name} - ${it.planifyTitle}"
            }
        }
    }

}
