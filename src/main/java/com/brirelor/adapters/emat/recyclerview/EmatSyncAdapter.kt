/*
 * Shows one row per sync section title: rows before the current section read as sent, the current
 * one as in progress with a progress bar, and later ones as pending. mData holds the titles,
 * mSection the index of the row being sent, and progress that row's fill amount. Setting mSection
 * resets progress to 0, so a caller must set progress after mSection. Through these setters every
 * row is rebound.
 */
package com.brirelor.adapters.emat.recyclerview

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.MHorProgressBar

class EmatSyncAdapter : RecyclerView.Adapter<EmatSyncAdapter.ViewHolder>() {

    /**
     * Being a set, duplicate titles collapse into one row; the setter refills the existing set
     * instead of keeping the assigned collection.
     */
    var mData = mutableSetOf<String>()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }
    /**
     * At -1 no row is greater or equal, so every row shows as pending; a value at or past the row
     * count marks every row sent.
     */
    var mSection = -1
        set(value) {
            field = value
            progress = 0F
        }
    var progress = 0F
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_emat_loading, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // elementAt walks the set up to the index, so rows follow the set's iteration order, which
        // for mutableSetOf is insertion order.
        holder.bindData(mData.elementAt(position), position)
    }

    override fun getItemCount() = mData.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both status strings are looked up once, when the holder is created, not on every bind.
         */
        private val stringSentOk = TranslationsDataHelper.getInstance(itemView.context).getTranslation("ok", "Ok")!!.value
        private val stringSending = TranslationsDataHelper.getInstance(itemView.context).getTranslation("crm_in_progress", "in progress")!!.value
        fun bindData(title: String, position: Int) {
            itemView.findViewById<TextView?>(R.id.mTvTitle)?.apply {
                // The title serves both as the translation key and as its fallback text.
                text = TranslationsDataHelper.getInstance(itemView.context).getTranslation(title, title)!!.value}
            if (mSection == layoutPosition) {
                itemView.findViewById<TextView?>(R.id.mTvMessage)?.apply { text = stringSending }
                itemView.findViewById<TextView?>(R.id.mTvMessage)?.apply { gravity = Gravity.LEFT }
                itemView.findViewById<TextView?>(R.id.mTvMessage)?.apply { setBackgroundColor(Color.TRANSPARENT) }
                itemView.findViewById<MHorProgressBar?>(R.id.mHorProgressBar)?.apply { visibility = View.VISIBLE }
                itemView.findViewById<MHorProgressBar?>(R.id.mHorProgressBar)?.apply { durProgress = this@EmatSyncAdapter.progress }
                // At 0 the current section has not started yet, so its message keeps a colour of
                // its own instead of white.
                if (progress == 0F) {
                    itemView.findViewById<TextView>(R.id.mTvMessage).setTextColor(0x719ECF)
                } else {
                    itemView.findViewById<TextView>(R.id.mTvMessage).setTextColor(Color.WHITE)
                }
            } else if (mSection > layoutPosition) {
                itemView.findViewById<TextView?>(R.id.mTvMessage)?.apply { setTextColor(Color.WHITE) }
                itemView.findViewById<TextView?>(R.id.mTvMessage)?.apply { text = stringSentOk }
                itemView.findViewById<TextView?>(R.id.mTvMessage)?.apply { gravity = Gravity.RIGHT }
                itemView.findViewById<TextView?>(R.id.mTvMessage)?.apply { setBackgroundResource(R.drawable.bg_crm_progress_finished) }
                itemView.findViewById<MHorProgressBar?>(R.id.mHorProgressBar)?.apply { visibility = View.GONE }
                itemView.findViewById<MHorProgressBar?>(R.id.mHorProgressBar)?.apply { durProgress = 100F }
            } else {
                itemView.findViewById<TextView?>(R.id.mTvMessage)?.apply { text = "" }
                itemView.findViewById<TextView?>(R.id.mTvMessage)?.apply { setBackgroundResource(R.drawable.bg_crm_progress_none_finished) }
                itemView.findViewById<MHorProgressBar?>(R.id.mHorProgressBar)?.apply { visibility = View.GONE }
                itemView.findViewById<MHorProgressBar?>(R.id.mHorProgressBar)?.apply { durProgress = 0F }
            }
        }
    }
}
