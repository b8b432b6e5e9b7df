/*
 * Shows a list of HowToLegend entries in a RecyclerView, each row with a title tinted by the
 * configured "color_nav" color and content built by CustomHtmlSpanner. Assigning mList replaces
 * all items and triggers a full rebind. Each bind looks up both TextViews and fills them from one
 * legend.
 */
package com.brirelor.adapters.main.howto.legend

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.html.CustomHtmlSpanner
import com.brirelor.objects.howto.HowToLegend
import com.brirelor.utils.ConfigsDataHelper

class HowToLegendAdapter : RecyclerView.Adapter<HowToLegendAdapter.HowToLegendViewHolder>() {

    /**
     * Assigning a list copies its elements into the existing backing list rather than swapping the
     * reference, then redraws every row.
     */
    var mList: MutableList<HowToLegend> = mutableListOf()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            HowToLegendViewHolder {
        return HowToLegendViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_howto_legend, parent, false))
    }

    override fun getItemCount() = mList.size

    override fun onBindViewHolder(holder: HowToLegendViewHolder, position: Int) {
        holder.bindData(mList[position])
    }

    inner class HowToLegendViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val mTAConfigs = ConfigsDataHelper.getInstance(itemView.context)

        init {
            // The config value is joined to a leading hash. Color.parseColor throws
            // IllegalArgumentException if the combined string is not a valid color, and that would
            // fail holder creation.
            val titleColor = Color.parseColor("#" + mTAConfigs.getConfig("color_nav"))
            val title = itemView.findViewById<TextView>(R.id.mTvLegendTitle)
            title.setTextColor(titleColor)
        }

        @Suppress("DEPRECATION")
        fun bindData(howToLegend: HowToLegend) {
            val title = itemView.findViewById<TextView>(R.id.mTvLegendTitle)
            val content = itemView.findViewById<TextView>(R.id.mTvLegendContent)
            val legendTitle = howToLegend.howToLegendTitle
            // A colon is appended for display. A null or empty title leaves the view's current
            // text untouched.
            if (!legendTitle.isNullOrEmpty()) title.text = "${howToLegend.howToLegendTitle} :"
            try {
                // The spanner takes the content view's own text color, text size and solid color,
                // so the built text follows the layout's styling. Any exception is printed, and
                // the content text is left as it was.
                CustomHtmlSpanner(
                    content.currentTextColor,
                    content.textSize
                ).apply {
                    setBackgroundColor(content.solidColor)
                }
                    .fromHtml(howToLegend.howToLegendContent)
                    .let {
                        content.text = it.trim()
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
