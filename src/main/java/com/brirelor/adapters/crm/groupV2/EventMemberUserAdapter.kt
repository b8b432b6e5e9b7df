/*
 * Shows team entries with a checkbox each and keeps every entry's `isChecked` flag in step with
 * the user's taps. Tapping a checkbox writes the new state into the item at the holder's position.
 * Setting `isCheckedAll` overwrites the flag on all items and redraws, and `bindData` copies each
 * item's flag back onto its checkbox.
 */
package com.brirelor.adapters.crm.groupV2

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.brirelor.R
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode
import com.brirelor.objects.crm.Event
import com.brirelor.viewmodels.crm.CRMMainViewModel

class EventMemberUserAdapter(private val event: Event?, private val mViewModel: CRMMainViewModel) :
    RecyclerView.Adapter<EventMemberUserAdapter.TeamViewHolder>() {

    /**
     * Shared by the `teamLists` property, `isCheckedAll` and the checkbox listener, all of which
     * change these items in place.
     */
    private val teamListItems = ArrayList<DigitalGroupTeamListMode>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
        val layoutInflator = LayoutInflater.from(parent.context)
        return TeamViewHolder(layoutInflator.inflate(R.layout.item_team_list_add_user, parent, false))
    }

    override fun getItemCount(): Int = teamLists.size

    /**
     * Starts as true, but the setter does not run for the initial value, so items keep their own
     * flags until this property is assigned.
     */
    var isCheckedAll: Boolean = true
        set(value) {
            field = value
            teamListItems.let {
                it.forEachIndexed { index, mTeamListMode ->
                    mTeamListMode.isChecked = value
                    // Puts the same object back at its own index; the list's contents stay the
                    // same.
                    it[index] = mTeamListMode
                }
                notifyDataSetChanged()
            }
        }

    /**
     * Replaces all entries, and the items keep whatever `isChecked` values they already carry.
     */
    var teamLists: List<DigitalGroupTeamListMode>
        get() = teamListItems
        set(value) {
            teamListItems.clear()
            teamListItems.addAll(value)
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
        holder.bindData(teamListItems[position])
    }

    inner class TeamViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        init {
            // The listener is attached once per holder and updates whichever item the holder shows
            // when the checkbox changes.
            view.findViewById<CheckBox>(R.id.mCheckBoxMember)?.setOnCheckedChangeListener { _, isChecked ->
                teamListItems[layoutPosition].isChecked = isChecked
            }
        }

        fun bindData(team: DigitalGroupTeamListMode) {
            // Re-enables the checkbox on every bind, so a row always comes out tappable.
            view.findViewById<CheckBox>(R.id.mCheckBoxMember)?.isEnabled = true

            view.findViewById<CheckBox>(R.id.mCheckBoxMember)?.isChecked = team.isChecked
            view.findViewById<TextView>(R.id.mTvAnnuaireName)?.text = team.name
        }

    }
}
