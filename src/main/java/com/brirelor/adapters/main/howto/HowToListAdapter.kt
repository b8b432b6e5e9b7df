/*
 * Shows a list of HowTo items and reports taps. Each holder gets a callback that looks up the
 * tapped position in this adapter's list at the moment of the tap, so the item passed to
 * onItemClick is the one shown there now.
 */
package com.brirelor.adapters.main.howto

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.objects.howto.HowTo

open class HowToListAdapter(val onItemClick: (HowTo) -> Unit): RecyclerView.Adapter<HowToListHolder>() {
    private var howToList: ArrayList<HowTo> = ArrayList()

    fun setData(list: List<HowTo>) {
        // Clearing and then copying means later changes to the caller's list do not reach this
        // adapter until setData is called again.
        howToList.clear()
        howToList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HowToListHolder = HowToListHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_how_to, parent, false),
        { pos: Int -> onItemClick(howToList[pos]) }
    )

    override fun getItemCount(): Int {
        return howToList.size
    }

    override fun onBindViewHolder(holder: HowToListHolder, position: Int) {
        holder.bind(howToList[position])
    }
}
