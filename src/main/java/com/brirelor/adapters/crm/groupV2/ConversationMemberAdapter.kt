/*
 * Renders team members with one checkbox each and keeps each member's checked state on its
 * DigitalGroupTeamListMode item. A tap on a checkbox writes straight into teamListItems at the
 * holder's position. setCheckAll sets every item and the checkAll flag together. getTeamLists
 * hands callers those same items, so they can read the selection. When a conversation is given,
 * the member whose id equals its anuaireId is shown checked and cannot be changed.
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
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode

class ConversationMemberAdapter(private val mConversation: DigitalGroupConversation?) : RecyclerView.Adapter<ConversationMemberAdapter.TeamViewHolder>() {

    private val teamListItems: MutableList<DigitalGroupTeamListMode> = mutableListOf()

    /**
     * Only records the last value passed to setCheckAll; single checkbox taps leave it unchanged.
     */
    private var checkAll: Boolean = false

    fun setTeamLists(lists: List<DigitalGroupTeamListMode>) {
        teamListItems.clear()
        teamListItems.addAll(lists)
        notifyDataSetChanged()
    }

    fun getTeamLists(): List<DigitalGroupTeamListMode> {
        return teamListItems
    }

    fun isCheckAll(): Boolean {
        return checkAll
    }

    /**
     * The flag is written into every item before redrawing, so the checkboxes follow the data when
     * rows rebind.
     */
    fun setCheckAll(isCheckAll: Boolean) {
        checkAll = isCheckAll
        teamListItems.forEachIndexed { index, digitalGroupTeamListMode ->
            digitalGroupTeamListMode.isChecked = isCheckAll
            teamListItems[index] = digitalGroupTeamListMode
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): TeamViewHolder {
        return TeamViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_team_list_add_user, parent, false))
    }

    override fun getItemCount(): Int {
        return teamListItems.size
    }

    override fun onBindViewHolder(holder: TeamViewHolder, p1: Int) {
        holder.bindData(teamListItems[p1])
    }

    inner class TeamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // With recycling off, a checkbox and its listener are not reused for a different
            // member.
            setIsRecyclable(false)
            itemView.findViewById<CheckBox>(R.id.mCheckBoxMember)?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                    // This also fires when bindData changes isChecked in code, which writes the
                    // shown value back into the item.
                    teamListItems[layoutPosition].isChecked = p1
                }
            })
        }

        fun bindData(team: DigitalGroupTeamListMode) {
            itemView.findViewById<TextView>(R.id.mTvAnnuaireName)?.text = team.name

            if (mConversation != null) {

                // The conversation's own member stays checked and cannot be unchecked
                if (team.id!! == mConversation.anuaireId) {
                    itemView.findViewById<CheckBox>(R.id.mCheckBoxMember)?.isEnabled = false
                    // Setting true fires the listener when the box was unchecked, so the locked
                    // member's item also becomes checked.
                    itemView.findViewById<CheckBox>(R.id.mCheckBoxMember)?.isChecked = true
                } else {
                    itemView.findViewById<CheckBox>(R.id.mCheckBoxMember)?.isChecked = team.isChecked
                }
            } else {
                // With no conversation, no member is locked and every checkbox just mirrors its
                // item.
                itemView.findViewById<CheckBox>(R.id.mCheckBoxMember)?.isChecked = team.isChecked
            }

        }
    }
}
