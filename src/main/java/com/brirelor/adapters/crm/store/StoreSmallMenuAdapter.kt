/*
 * Draws a row of menu icons with one position highlighted. The selected icon is tinted with the
 * main store color and the others with the unactivated color, and each icon can show a
 * notification badge. Taps only go to the listener. The selection changes only through
 * setSelectedPosition, which redraws every row so the old and new icons both recolor.
 */
package com.brirelor.adapters.crm.store

import android.graphics.PorterDuff
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.brirelor.R
import com.brirelor.objects.crm.MenuItem
import com.brirelor.views.RoundedTextView

class StoreSmallMenuAdapter(var data: List<MenuItem>, internal var mListener : OnItemClickListener?) : RecyclerView.Adapter<StoreSmallMenuAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(item : MenuItem, position : Int)
    }

    /**
     * Defaults to 0, so until a position is set selectedItem is the first entry, and reading it on
     * an empty list throws.
     */
    var selectedItemPosition = 0
        internal set
    val selectedItem: MenuItem
        get() = data.get(selectedItemPosition)

    /**
     * The position is not range-checked. With a value outside the list, every icon stays
     * unselected and reading selectedItem throws.
     */
    fun setSelectedPosition(position: Int) {
        selectedItemPosition = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_crm_store_menu, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data.get(position)
        holder.itemView.findViewById<ImageView>(R.id.imageView).setImageResource(item.iconRes)
        if (selectedItemPosition == position) {
            // SRC_IN recolors every visible pixel with the tint but keeps the icon's alpha, so the
            // shape stays and only the color changes.
            holder.itemView.findViewById<ImageView>(R.id.imageView).setColorFilter(holder.selectedColor, PorterDuff.Mode.SRC_IN)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imageView).setColorFilter(holder.unselectedColor, PorterDuff.Mode.SRC_IN)
        }

        if (item.notifyCount > 0) {
            holder.itemView.findViewById<RoundedTextView>(R.id.tvNotificationCount).visibility = View.VISIBLE
            holder.itemView.findViewById<RoundedTextView>(R.id.tvNotificationCount).text = item.notifyCount.toString()
        } else {
            holder.itemView.findViewById<RoundedTextView>(R.id.tvNotificationCount).visibility = View.GONE
        }

    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var selectedColor: Int = 0
        var unselectedColor: Int = 0
        init {
            // The two colors are looked up once, when the holder is created, and reused on each
            // bind.
            selectedColor = view.resources.getColor(R.color.crm_store_main_color)
            unselectedColor = view.resources.getColor(R.color.crm_store_unactivated_color)
            view.setOnClickListener {
                mListener?.onItemClick(data.get(layoutPosition), layoutPosition)
            }
        }
    }
}
