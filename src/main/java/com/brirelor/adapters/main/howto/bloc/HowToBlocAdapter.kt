/*
 * RecyclerView adapter that holds its own list of HowToBloc items, inflates item_how_to_bloc for
 * each row and hands the item at each position to a HowToBlocHolder to fill in.
 */
package com.brirelor.adapters.main.howto.bloc

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.objects.howto.HowToBloc

class HowToBlocAdapter() : RecyclerView.Adapter<HowToBlocHolder>() {
    
    private val list = ArrayList<HowToBloc>()

    /**
     * The list is cleared and refilled, so the adapter keeps its own copy rather than the caller's
     * list, and notifyDataSetChanged redraws every row.
     */
    fun setData(newList: List<HowToBloc>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HowToBlocHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_how_to_bloc, parent, false)
        return HowToBlocHolder(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: HowToBlocHolder, position: Int) {
        holder.bind(list[position])
    }
}
