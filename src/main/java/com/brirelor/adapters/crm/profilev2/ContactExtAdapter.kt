/*
 * Lists ContactExt entries grouped under role headings and reports taps with the tapped entry.
 * Setting contactList replaces the backing list and redraws every row. onBindViewHolder passes
 * each item to bindData, which compares the item with the one just before it in contactList to
 * decide whether the heading shows. Callers must pass entries already ordered so that equal
 * contactTypeId values sit next to each other, or the same heading will appear more than once.
 */
package com.brirelor.adapters.crm.profilev2

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.controls.db.crm.profileV2.entities.ContactExt

class ContactExtAdapter(val onClickContact: (ContactExt) -> Unit): RecyclerView.Adapter<ContactExtAdapter.ContactViewHolder>() {

    private val contactItems = arrayListOf<ContactExt>()

    var contactList: List<ContactExt>
        get() = contactItems
        set(value) {
            contactItems.clear()
            contactItems.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): ContactViewHolder {
        return ContactViewHolder(LayoutInflater.from(p0.context).inflate(R.layout.item_contact_ext_layout, p0, false))
    }

    override fun getItemCount(): Int = contactList.size

    override fun onBindViewHolder(p0: ContactViewHolder, p1: Int) {
        p0.bindData(contactList[p1])
    }

    inner class ContactViewHolder(view: View): RecyclerView.ViewHolder(view) {
        fun bindData(contactExt: ContactExt){
            // The role title is shown only on the first item of each contact type
            if (layoutPosition > 0){
                if (contactExt.contactTypeId != contactList[layoutPosition - 1].contactTypeId){
                    itemView.findViewById<TextView>(R.id.mTvRoleTitle)?.text = contactExt.contactTypeTitle
                    itemView.findViewById<TextView>(R.id.mTvRoleTitle)?.visibility = View.VISIBLE
                }else {
                    itemView.findViewById<TextView>(R.id.mTvRoleTitle)?.visibility = View.GONE
                }
            }else if (layoutPosition == 0){
                itemView.findViewById<TextView>(R.id.mTvRoleTitle)?.text = contactExt.contactTypeTitle
                itemView.findViewById<TextView>(R.id.mTvRoleTitle)?.visibility = View.VISIBLE
            }

            itemView.findViewById<TextView>(R.id.mTvAnnuaireName)?.text = contactExt.contactExtTitle
        }

        init {
            // The contact is looked up by layoutPosition on each tap, so the callback gets the
            // entry the row currently shows rather than the one it showed when first bound.
            itemView.setOnClickListener { onClickContact(contactList[layoutPosition]) }
        }
    }
}
