/*
 * Lists Form entries as rows titled with the form's title and lequip, and forwards row taps to
 * onClick and delete-icon taps to onDelete. The adapter removes nothing by itself on a delete tap:
 * onDelete gets the form, its current position and the adapter, so the caller can decide and then
 * call deleteItem. Holders are inner classes, so their listeners read mData and the callbacks of
 * the owning adapter.
 */
package com.brirelor.adapters.crm.ouvrage

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.objects.Form
import com.brirelor.utils.ConfigsDataHelper

/**
 * mData is the live backing list; changing it from outside without a notify call leaves the shown
 * rows out of step with it.
 */
class CRMOvourageEquipmentFormAdapter(internal var mData: MutableList<Form>, val onDelete: (Form, Int, CRMOvourageEquipmentFormAdapter) -> Unit, val onClick: (Form) -> Unit) : RecyclerView.Adapter<CRMOvourageEquipmentFormAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_equipment_report, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mData[position])
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val mTAConfigs = ConfigsDataHelper.getInstance(itemView.context)


        private val colorNav = "#80" + mTAConfigs.getConfig("color_nav")
        private val textColor = "#" + mTAConfigs.getConfig("color_nav")
        private val accentColor = "#" + mTAConfigs.getConfig("color_nav")

        /**
         * Styling and listeners are set once per holder here; bind only updates the title.
         */
        init {

            // With a color_nav of "1A2B3C" the background is "#801A2B3C", and the stroke, title
            // and delete icon are "#1A2B3C".
            val parsedColorNav: Int = Color.parseColor(colorNav)
            val textColor: Int = Color.parseColor(textColor)
            val iconColor: Int = Color.parseColor(accentColor)

            itemView.findViewById<ConstraintLayout>(R.id.mContainer).background = GradientDrawable().apply {
                cornerRadii = floatArrayOf(32f, 32f, 32f, 32f, 32f, 32f, 32f, 32f)
                setColor(parsedColorNav)
                setStroke(9, iconColor)
            }


            itemView.findViewById<TextView>(R.id.mTvFormTitle).setTextColor(textColor)

            itemView.findViewById<ImageView>(R.id.mImgDelete).setColorFilter(iconColor)
            // adapterPosition is read at click time, so after removals it still points at the
            // current item; it is -1 while the holder has no position, and the click is then
            // ignored.
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onClick(mData[adapterPosition])
            }
            itemView.findViewById<ImageView>(R.id.mImgDelete).setOnClickListener {
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                onDelete(mData[position], position, this@CRMOvourageEquipmentFormAdapter)
            }
        }

        fun bind(item: Form) {
            itemView.findViewById<TextView>(R.id.mTvFormTitle).text = item.title + " - " + item.lequip
        }

    }

    /**
     * position must be within mData or removeAt throws; notifyItemRemoved then lets the list
     * animate the removal and shift the following rows up.
     */
    fun deleteItem(position: Int) {
        mData.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount() = mData.size
}
