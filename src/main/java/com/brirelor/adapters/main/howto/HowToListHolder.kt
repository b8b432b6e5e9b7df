/*
 * Styles each how-to row with colors from ConfigsDataHelper and passes taps on as adapter
 * positions. The "color_nav" and "color_nav_text" configs are read as hex strings without a
 * leading "#". They build a rounded, bordered background, color the title and tint the arrow. All
 * of this runs once per holder at construction. bind only sets the title.
 */
package com.brirelor.adapters.main.howto

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View

import com.brirelor.R
import com.brirelor.changeVectorColor
import com.brirelor.objects.howto.HowTo
import com.brirelor.utils.ConfigsDataHelper

import kotlinx.android.synthetic.main.item_how_to.view.*

class HowToListHolder(itemView: View, onItemClick: ((Int) -> Unit)): RecyclerView.ViewHolder(itemView){
    private var mTAConfigs: ConfigsDataHelper = ConfigsDataHelper.getInstance(itemView.context)

    init {
        // Color.parseColor throws IllegalArgumentException if the config value is not a valid hex
        // color.
        val colorNav = Color.parseColor("#${mTAConfigs.getConfig("color_nav")}")
        val colorNavText = Color.parseColor("#${mTAConfigs.getConfig("color_nav_text")}")

        // Prefixing "#99" adds an alpha of 0x99, about 60 percent opacity, so a config of "336699"
        // gives "#99336699". This works only when the config holds six hex digits.
        val colorBorder = Color.parseColor("#99" + mTAConfigs.getConfig("color_nav"))
        val colorArrow = Color.parseColor("#99" + mTAConfigs.getConfig("color_nav"))

        val mContainer = itemView.findViewById<ConstraintLayout>(R.id.mContainer)


        val backgroundDrawable = GradientDrawable()
        // Eight values give an x and a y radius for each of the four corners, all 32 pixels.
        backgroundDrawable.cornerRadii = floatArrayOf(32f, 32f, 32f, 32f, 32f, 32f, 32f, 32f)
        backgroundDrawable.setColor(colorNav)
        // The border is 12 pixels wide, drawn in the translucent nav color.
        backgroundDrawable.setStroke(12, colorBorder)
        mContainer.background = backgroundDrawable

        itemView.mTvTitle.setTextColor(colorNavText)

        val imgArrow = itemView.mImgArrow
        changeVectorColor(imgArrow, colorArrow, R.drawable.ic_arrow_right, "path")

        itemView.setOnClickListener {
            // The position may be -1 during a layout change, so such taps are ignored.
            if (adapterPosition != RecyclerView.NO_POSITION) onItemClick(adapterPosition)
        }
    }

    fun bind(howTo: HowTo) {
        itemView.mTvTitle.text = howTo.howToTitle
    }
}
