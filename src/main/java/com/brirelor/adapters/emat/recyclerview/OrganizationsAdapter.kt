/*
 * Lists organizations, binding each one's entity and description into a row. Tapping a row toggles
 * that row's background between dark gray and transparent. It then passes the row's adapter
 * position to the onClick callback given to the constructor.
 */
package com.brirelor.adapters.emat.recyclerview

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brirelor.R
import com.brirelor.controls.db.emat.entities.Organization

class OrganizationsAdapter(val onClick: (clickedPosition : Int) -> Unit)
    : RecyclerView.Adapter<OrganizationsAdapter.OrgViewHolder>() {

    // Setting replaces the contents of the backing list instead of the list itself
    var mOrganizations: MutableList<Organization> = mutableListOf()
        set(value) {
            // The getter keeps returning the same list object, so callers holding it see later
            // replacements; notifyDataSetChanged then rebinds every row.
            field.clear()
            field.addAll(value)
            this.notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrgViewHolder {

        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_text_organization, parent, false)

        return OrgViewHolder(v)

    }

    override fun getItemCount(): Int = mOrganizations.size

    override fun onBindViewHolder(holder: OrganizationsAdapter.OrgViewHolder, position: Int) {
        holder.bindData(mOrganizations[position])
    }

    inner class OrgViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The highlight state belongs to the holder, not to an Organization, and bindData doesn't
         * reset it.
         */
        var isClicked = false

        init {

            itemView.setOnClickListener {

                isClicked = !isClicked
                if (isClicked) {
                    itemView.setBackgroundColor(Color.DKGRAY)
                }else {
                    itemView.setBackgroundColor(Color.TRANSPARENT)
                }

                // During layout changes adapterPosition can be RecyclerView.NO_POSITION (-1), and
                // it is passed to the callback unchecked.
                onClick(adapterPosition)

            }

        }

        fun bindData(org: Organization) {
            itemView.findViewById<TextView>(R.id.mTvTextEntity)?.text = org.entity
            itemView.findViewById<TextView>(R.id.mTvTextDescription)?.text = org.description
        }

    }


}
