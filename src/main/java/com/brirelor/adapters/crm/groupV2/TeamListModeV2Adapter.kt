/*
 * Shows one row per team, with its name and photo, from a list that the setter refills in place
 * and then redraws in full. Each holder sets its click listeners once, at creation, according to
 * isUser. When isUser is true, both the info icon and the top layout open a MemberV2Dialog.
 * Otherwise only the icon opens the dialog, and the top layout passes the team to onClickItem. The
 * listeners look up teamLists at the holder's layoutPosition when clicked, so they use the current
 * contents rather than the team bound earlier.
 */
package com.brirelor.adapters.crm.groupV2

import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brirelor.GlideApp
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode
import com.brirelor.dialogs.crm.groupV2.MemberV2Dialog
import com.brirelor.viewmodels.crm.CRMMainViewModel

class TeamListModeV2Adapter(
    private val isUser: Boolean,
    private val onClickItem: (DigitalGroupTeamListMode) -> Unit
) : RecyclerView.Adapter<TeamListModeV2Adapter.TeamViewHolder>() {
    var teamLists: MutableList<DigitalGroupTeamListMode> = mutableListOf()

        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }
    inner class TeamViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The context must be a CRMMainActivity, or the cast throws; a null context makes the !!
         * throw. The ViewModel is looked up with the activity as its scope, so every row receives
         * the same instance.
         */
        private var mViewModel: CRMMainViewModel = itemView.context?.run {
            ViewModelProviders.of(itemView.context as CRMMainActivity).get(CRMMainViewModel::class.java)
        }!!

        init {
            // This branch is decided once per holder; a holder never switches between modes after
            // it is created.
            if(isUser){
                itemView.findViewById<ImageView>(R.id.mImgInfor)?.setOnClickListener {
                    val team = teamLists[layoutPosition]
                    MemberV2Dialog(itemView.context,team).show()
                }
                itemView.findViewById<RelativeLayout>(R.id.mRlTop)?.setOnClickListener {
                    val team = teamLists[layoutPosition]
                    MemberV2Dialog(itemView.context,team).show()
                }
            }else{
                itemView.findViewById<ImageView>(R.id.mImgInfor)?.setOnClickListener {
                    val team = teamLists[layoutPosition]
                    MemberV2Dialog(itemView.context,team).show()
                }
                // In the non-user mode, a tap on the top layout goes to the owner's callback
                // instead of opening the dialog.
                itemView.findViewById<RelativeLayout>(R.id.mRlTop)?.setOnClickListener {
                    onClickItem(teamLists[layoutPosition])
                }
            }

        }

        fun bindData(team: DigitalGroupTeamListMode){
            itemView.findViewById<TextView>(R.id.mTvAnnuaireName)?.text = team.name
            // Glide loads the photo asynchronously into this row's ImageView.
            GlideApp.with(itemView.context).load(team.annuairePhoto).into(itemView.findViewById<ImageView>(R.id.mImgPhoto))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return TeamViewHolder(
            inflater.inflate(
                R.layout.item_team_list_v2, parent, false))
    }

    override fun getItemCount() = teamLists.size

    override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
        holder.bindData(teamLists[position])
    }
}
