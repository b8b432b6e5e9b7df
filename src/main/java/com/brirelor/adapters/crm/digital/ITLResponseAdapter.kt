/*
 * Lists IntelResponse texts. When isSelectable is true, tapping a row toggles that response in
 * selectedItems and reports the change to the callback. The selection outlives view recycling
 * because each bind recomputes the checkbox from selectedItems.
 */
package com.brirelor.adapters.crm.digital

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.objects.crm.intel.IntelResponse
import kotlinx.android.synthetic.main.item_crm_digital_itl_response.view.*

class ITLResponseAdapter(var data: ArrayList<IntelResponse>, private var isSelectable:Boolean, private var callback: ITLResponseAdapter.Callback?) : RecyclerView.Adapter<ITLResponseAdapter.ViewHolder>() {

    // Callers can read this list but not reassign it; the adapter itself adds and removes entries.
    // Membership uses IntelResponse equality, and a response is added only when it is absent, so
    // it never holds two equal entries.
    var selectedItems: ArrayList<IntelResponse> = ArrayList()
        private set
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_digital_itl_response, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val response = data[position]

        holder.itemView.edtResponse.text = response.response

        // Recycled views keep their previous checkbox state, so it is reset on every bind.
        holder.itemView.cbSelected.isChecked = selectedItems.contains(response)
        holder.itemView.cbSelected.visibility = if (isSelectable) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.setOnClickListener {

                // With selection off, taps change nothing and the callback is not called.
                if (isSelectable) {

                    val response = data[layoutPosition]

                    if (selectedItems.contains(response)) {

                        selectedItems.remove(response)
                        // The checkbox is updated directly instead of through a notify, so only
                        // this row redraws.
                        itemView.cbSelected.isChecked = false

                    } else {

                        selectedItems.add(response)
                        itemView.cbSelected.isChecked = true
                    }

                    // The callback receives the adapter's own live list, not a copy. Example:
                    // tapping A, then B, then A leaves [B], with A reported last.
                    callback?.onSelectedItemsChanged(selectedItems, response)
                }
            }
        }
    }

    interface Callback {

        fun onSelectedItemsChanged(selectedItems: ArrayList<IntelResponse>, response:IntelResponse)
    }
}
