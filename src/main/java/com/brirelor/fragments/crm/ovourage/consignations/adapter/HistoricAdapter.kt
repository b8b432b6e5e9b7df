/*
 * Shows a consignation's history as a list, one row per history entry. The adapter reads rows from
 * `list` by position and hands each one to `HistoricViewHolder.bindData`. That method fills in the
 * row's title, the creator and date, and the question with its answer. It also applies the item's
 * optional color and alternates the activated state between rows.
 */
package com.brirelor.fragments.crm.ovourage.consignations.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.controls.db.crm.consignation.entity.EquipmentInstanceHistoric
import com.brirelor.utils.Configs
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.CircleView

import java.util.Date

class HistoricAdapter  : RecyclerView.Adapter<HistoricAdapter.HistoricViewHolder>() {
    /**
     * The whole list is swapped by assigning this field. A plain assignment does not notify the
     * adapter, so the caller has to refresh the view after changing it.
     */
    var list:List<EquipmentInstanceHistoric> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoricViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return HistoricViewHolder(inflater.inflate(R.layout.item_equipment_historic, parent, false))
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: HistoricViewHolder, position: Int) {
        holder.bindData(list[position])
    }

    inner class HistoricViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Every view is looked up again on each bind. Every text field is written on each bind, so
         * a recycled row does not keep text from an entry bound to it before.
         */
        @SuppressLint("SetTextI18n")
        fun bindData(equipmentInstanceHistoric: EquipmentInstanceHistoric){
            // Apply the item's custom color, if one is set
            if (!TextUtils.isEmpty(equipmentInstanceHistoric.itemColor?.trim()))
            {
                // `Color.parseColor` throws `IllegalArgumentException` when it does not recognise
                // the color string. Catching it lets the rest of the row bind without the custom
                // color.
                try {
                    val color = Color.parseColor(equipmentInstanceHistoric.itemColor!!.trim())

                    itemView?.findViewById<CircleView>(R.id.mCircleView)?.setColor(color)

                    itemView?.findViewById<TextView>(R.id.mTvResponseText)?.setTextColor(color)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }

            }

            if (layoutPosition >= RecyclerView.NO_POSITION) {
                // Even layout positions are activated and odd ones are not, which alternates the
                // row state. For example, rows 0 and 2 are activated and row 1 is not.
                itemView?.setActivated(layoutPosition % 2 == 0)
            }

            itemView?.findViewById<TextView>(R.id.mTvResponseTitle)?.text = equipmentInstanceHistoric.responseTitle
            val userName = equipmentInstanceHistoric.creator
            // A creation date of zero or below falls back to the current time, so the row always
            // shows a formatted date.
            val date =  Configs.DATE_FORMATTER3.format(if (equipmentInstanceHistoric.dateCreation > 0)equipmentInstanceHistoric.dateCreation else Date().time)
            itemView?.findViewById<TextView>(R.id.mTvCreatorDateCreation)?.text = "$userName, $date"
            // The question title is reset from the entry before any suffix is added, so rebinding
            // does not stack suffixes.
            itemView?.findViewById<TextView>(R.id.mTvQuestTitle)?.text = equipmentInstanceHistoric.questTitle
            // With response text, the title ends in ": " and the answer goes in its own view.
            // Without it, that view is cleared and the title gets a translated true or false label
            // appended.
            if (equipmentInstanceHistoric.responseText.isNotEmpty()) {
                itemView?.findViewById<TextView>(R.id.mTvQuestTitle)?.let {
                    it.text = "${itemView?.findViewById<TextView>(R.id.mTvQuestTitle)?.text}: "
                }
                itemView?.findViewById<TextView>(R.id.mTvResponseText)?.let {
                    it.text = equipmentInstanceHistoric.responseText
                }

            } else {
                itemView?.findViewById<TextView>(R.id.mTvResponseText)?.text = ""
                if (equipmentInstanceHistoric.responseboolean) {
                    itemView?.findViewById<TextView>(R.id.mTvQuestTitle)?.let {
                        // The second argument to `getTranslation` appears to be fallback text for
                        // when no translation is stored.
                        val translation = TranslationsDataHelper.getInstance(itemView.context).getTranslation("consignation_true", "consignation true")
                        it.text = "${itemView?.findViewById<TextView>(R.id.mTvQuestTitle)?.text} : ${translation.value}"
                    }

                } else {
                    itemView?.findViewById<TextView>(R.id.mTvQuestTitle)?.let {
                        val translation = TranslationsDataHelper.getInstance(itemView.context).getTranslation("consignation_false", "consignation false")
                        it.text = "${itemView?.findViewById<TextView>(R.id.mTvQuestTitle)?.text}: ${translation.value}"
                    }
                }
            }
        }

    }
}
