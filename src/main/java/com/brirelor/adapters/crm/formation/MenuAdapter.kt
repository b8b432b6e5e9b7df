/*
 * Renders a strip of menu icons with one highlighted position and forwards taps to mListener.
 * selectedItemPosition starts at 0 and changes only through setSelectedPosition, which rebinds
 * every row so both the old and new selection update; a tap by itself does not move the highlight.
 * Each row shows either a local icon resource or a remote logo loaded with Picasso, with colors
 * chosen by whether the row is selected.
 */
package com.brirelor.adapters.crm.formation

import android.graphics.Color
import android.graphics.PorterDuff
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.brirelor.R
import com.brirelor.objects.crm.MenuItem
import com.squareup.picasso.Picasso

class MenuAdapter(var data: List<MenuItem>, internal var mListener: OnItemClickListener?) : RecyclerView.Adapter<MenuAdapter.ViewHolder>() {
    var selectedItemPosition: Int = 0
        internal set
    fun getSelectedItem(): MenuItem {
        // Reads data at the selected index, so it throws on an empty list or when the index is
        // past its end.
        return data.get(selectedItemPosition)
    }

    fun setSelectedPosition(position: Int) {
        this.selectedItemPosition = position
        // The whole set is rebound because the previously selected row is not tracked.
        notifyDataSetChanged()
    }

    interface OnItemClickListener{
        fun onItemClick(item: MenuItem, position :Int)
    }

    inner class ViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        var selectedColor: Int = 0
        init{
            // The theme color serves both as the unselected background and as the selected icon
            // tint.
            this.selectedColor = view.resources.getColor(R.color.crm_ovourage_color)
            view.setOnClickListener { mListener?.onItemClick(data[layoutPosition], layoutPosition) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_formation_menu, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: MenuAdapter.ViewHolder, position: Int) {
        val item = data[position]
        if(TextUtils.isEmpty(item.logo)){
            holder.itemView.findViewById<ImageView>(R.id.imageView).setImageResource(item.getIconRes())
            // Selected and unselected rows swap colors: a white background with a tinted icon
            // versus a colored background with a white icon.
            if(selectedItemPosition == position){
                holder.itemView.findViewById<ImageView>(R.id.imageView).setBackgroundColor(Color.WHITE)
                holder.itemView.findViewById<ImageView>(R.id.imageView).setColorFilter(holder.selectedColor, PorterDuff.Mode.SRC_IN)
            }
            else{
                holder.itemView.findViewById<ImageView>(R.id.imageView).setBackgroundColor(holder.selectedColor)
                holder.itemView.findViewById<ImageView>(R.id.imageView).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            }
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imageView).clearColorFilter()
            if(selectedItemPosition == position){
                holder.itemView.findViewById<ImageView>(R.id.imageView).setBackgroundColor(Color.WHITE)
                holder.itemView.findViewById<ImageView>(R.id.imageView).setColorFilter(holder.selectedColor, PorterDuff.Mode.SRC_IN)
            }
            else{
                holder.itemView.findViewById<ImageView>(R.id.imageView).setBackgroundColor(holder.selectedColor)
                holder.itemView.findViewById<ImageView>(R.id.imageView).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            }
            // The logo loads asynchronously after the colors are set; the color filter stays on
            // the ImageView and also applies to the loaded image.
            Picasso.with(holder.itemView.context).load(item.logo).into(holder.itemView.findViewById<ImageView>(R.id.imageView))
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
