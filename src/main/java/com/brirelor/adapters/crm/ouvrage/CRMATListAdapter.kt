/*
 * Shows a list of OuvrageAT entries as rows that display each entry's atcode, and reports a tapped
 * entry through the onClick callback. Each ATHolder styles its row once, when it is created, from
 * the color_nav value in ConfigsDataHelper; bind only replaces the text, so reused holders keep
 * their styling.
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
import com.brirelor.objects.crm.ovourage.OuvrageAT
import com.brirelor.utils.ConfigsDataHelper

class CRMATListAdapter(val list: List<OuvrageAT>, val onClick: (OuvrageAT) -> Unit) : RecyclerView.Adapter<CRMATListAdapter.ATHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ATHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_at_item, parent, false)

        return ATHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ATHolder, position: Int) {
        holder.bind(list[position])

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Uses the position given to this bind call; the listener is replaced each time
                // the holder is rebound.
                onClick(list[position])
            }

        })
    }

    class ATHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val mTAConfigs = ConfigsDataHelper.getInstance(itemView.context)


        /**
         * Color.parseColor reads "#AARRGGBB", so a config of "1A2B3C" becomes "#801A2B3C", the
         * same color at alpha 0x80; a config that is not six hex digits makes parseColor throw
         * when the holder is created.
         */
        private val colorNav = "#80" + mTAConfigs.getConfig("color_nav")
        private val textColor = "#" + mTAConfigs.getConfig("color_nav")
        /**
         * Text, stroke and icon colors all come from the same color_nav key, fully opaque.
         */
        private val accentColor = "#" + mTAConfigs.getConfig("color_nav")

        init {


            val parsedColorNav: Int = Color.parseColor(colorNav)
            val textColor: Int = Color.parseColor(textColor)
            val iconColor: Int = Color.parseColor(accentColor)

            itemView.findViewById<ConstraintLayout>(R.id.mContainer).background = GradientDrawable().apply {
                // Eight values give the x and y radius of each of the four corners, 32 px each;
                // the stroke below is 9 px wide.
                cornerRadii = floatArrayOf(32f, 32f, 32f, 32f, 32f, 32f, 32f, 32f)
                setColor(parsedColorNav)
                setStroke(9, iconColor)
            }


            itemView.findViewById<TextView>(R.id.mTvATCode).setTextColor(textColor)

            itemView.findViewById<ImageView>(R.id.mImgEdit).setColorFilter(iconColor)

        }

        fun bind(ouvrageAT: OuvrageAT) {
            itemView.findViewById<TextView>(R.id.mTvATCode).text = ouvrageAT.atcode
        }
    }
}
