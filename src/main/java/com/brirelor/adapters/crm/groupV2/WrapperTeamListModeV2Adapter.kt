/*
 * Groups teams under headers, one row per map key, and each row holds a nested list backed by its
 * own TeamListModeV2Adapter. That nested adapter receives the same isUser flag and onClickItem
 * callback, so clicks inside it behave as described for that adapter. For example, the map {"A":
 * [t1, t2], "B": [t3]} gives two rows, and the row at position 1 shows header "B" over one team.
 */
package com.brirelor.adapters.crm.groupV2

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode
import com.brirelor.views.HeaderViewTeamV2

class WrapperTeamListModeV2Adapter(private val isUser: Boolean,private val onClickItem: (DigitalGroupTeamListMode) -> Unit)
    : RecyclerView.Adapter<WrapperTeamListModeV2Adapter.WrapperTeamViewHolder>() {
    var teamLists: MutableMap<String, List<DigitalGroupTeamListMode>> = mutableMapOf()

        set(value) {
            // mutableMapOf keeps insertion order, so rows follow the order in which putAll
            // iterates the new map.
            field.clear()
            field.putAll(value)
            notifyDataSetChanged()
        }
    inner class WrapperTeamViewHolder(view: View) : RecyclerView.ViewHolder(view){
        /**
         * A nested adapter is created once per holder and reused when the row is recycled; bind
         * only replaces its list.
         */
        private var mAdapter: TeamListModeV2Adapter? = TeamListModeV2Adapter(isUser,onClickItem)
        init {
            itemView.findViewById<RecyclerView>(R.id.mRvTeams)?.adapter = mAdapter
            // Tapping the header calls toggleShow on the nested list.
            itemView.findViewById<HeaderViewTeamV2>(R.id.mHeaderTeam)?.setOnClickListener {
                itemView.findViewById<HeaderViewTeamV2>(R.id.mHeaderTeam)?.toggleShow(itemView.findViewById<RecyclerView>(R.id.mRvTeams))
            }
            // toggleShow also runs once at creation. bind never calls it, so a recycled row keeps
            // whatever toggle state it had.
            itemView.findViewById<HeaderViewTeamV2>(R.id.mHeaderTeam)?.toggleShow(
                itemView.findViewById<RecyclerView>(R.id.mRvTeams))
        }

        fun bind(entry: Map.Entry<String, List<DigitalGroupTeamListMode>>) {
            itemView.findViewById<HeaderViewTeamV2>(R.id.mHeaderTeam).setText(entry.key)
            // The list is copied before it is handed over, and the nested setter then redraws the
            // nested rows.
            mAdapter?.teamLists = entry.value.toMutableList()
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WrapperTeamViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return WrapperTeamViewHolder(
            inflater.inflate(
                R.layout.item_wrapper_team_list_v2, parent, false))
    }

    override fun getItemCount() = teamLists.size

    override fun onBindViewHolder(holder: WrapperTeamViewHolder, position: Int) {
        // elementAt walks the entry set from the start, so each bind costs time linear in its
        // position.
        holder.bind(teamLists.entries.elementAt(position))
    }
}
