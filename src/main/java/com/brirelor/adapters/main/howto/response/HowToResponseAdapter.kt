/*
 * Shows a list of HowToResponse answers, each row with its text on a rounded background and an
 * information icon. The icon is visible only when HowToTableAdapter reports legends for that
 * question and response pair. Colors come from ConfigsDataHelper and are applied once per holder
 * in init, while bind only sets the text and the icon's visibility. Clicks on the row and on the
 * icon both call onResponseClick with the response at the holder's current position, passing false
 * for the row and true for the icon. setData replaces the list and redraws all rows.
 */
package com.brirelor.adapters.main.howto.response

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.changeVectorColor
import com.brirelor.controls.db.main.HowToTableAdapter
import com.brirelor.objects.howto.HowToResponse
import com.brirelor.utils.ConfigsDataHelper

class HowToResponseAdapter(val onResponseClick: (HowToResponse, Boolean) -> Unit)
    : RecyclerView.Adapter<HowToResponseAdapter.HowToResponseHolder>() {

    /**
     * Internal, so code in the same module can read the current items. The click listeners index
     * into it by adapterPosition.
     */
    internal val list = mutableListOf<HowToResponse>()

    fun setData(newList: List<HowToResponse>) {
        list.clear()
        list.addAll(newList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        HowToResponseHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_how_to_response, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: HowToResponseHolder, position: Int) {
        holder.bind(list[position])
    }

    inner class HowToResponseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mTAConfigs = ConfigsDataHelper.getInstance(itemView.context)
        /**
         * Each holder creates its own HowToTableAdapter from the item's context, and bind uses it
         * for the legend check.
         */
        private val mHowToTableAdapter = HowToTableAdapter(itemView.context)

        init {
            val color = Color.parseColor("#" + mTAConfigs.getConfig("color_nav"))
            val colorText = Color.parseColor("#" + mTAConfigs.getConfig("color_nav_text"))
            val activeColor = Color.parseColor("#" + mTAConfigs.getConfig("color_active"))

            val colorTextBackground = GradientDrawable().apply {
                // The eight values are x and y radii for each of the four corners, so every corner
                // is rounded by 16 pixels on both axes.
                cornerRadii = floatArrayOf(16F, 16F, 16F, 16F, 16F, 16F, 16F, 16F)
                setColor(color)
            }
            val linearLayout = itemView.findViewById<RelativeLayout>(R.id.mRlTextView)
            val textViewResponse = itemView.findViewById<TextView>(com.sikiwis.CREPSReims.R.id.mTvTitle)
            linearLayout.background = colorTextBackground
            textViewResponse.setTextColor(colorText)

            val colorImageBackground = GradientDrawable().apply {
                cornerRadii = floatArrayOf(16F, 16F, 16F, 16F, 16F, 16F, 16F, 16F)
                setColor(activeColor)
            }
            val imageViewResponse = itemView.findViewById<ImageView>(R.id.mImgInformation)
            imageViewResponse.background = colorImageBackground
            // The icon gets the same text color used for the response title, along with its
            // drawable and the path names it applies to.
            imageViewResponse
                .changeVectorColor(colorText, R.drawable.ic_information_white,
                    "path4", "path5", "path6")

            // Listeners are set once per holder and read adapterPosition when clicked, so a
            // recycled holder reports the item it currently shows, not the one it first bound.
            itemView.setOnClickListener {
                onResponseClick.invoke(list[adapterPosition], false)
            }
            imageViewResponse.setOnClickListener {
                onResponseClick.invoke(list[adapterPosition], true)
            }
        }

        fun bind(howToResponse: HowToResponse) {
            itemView.findViewById<TextView>(com.sikiwis.CREPSReims.R.id.mTvTitle).text = howToResponse.howToResponseText
            val imgInformation = itemView.findViewById<ImageView>(R.id.mImgInformation)
            val rlContent = itemView.findViewById<RelativeLayout>(R.id.mRlTextView)
            // This check runs on every bind. GONE rather than INVISIBLE means rows without legends
            // give the icon no space.
            if (mHowToTableAdapter.checkResponseLegends(howToResponse.howToQuestionId,
                    howToResponse.howToResponseId)) {
                imgInformation.visibility = View.VISIBLE
            } else imgInformation.visibility = View.GONE
        }
    }
}
