/*
 * Shows a list of SpecificModuleSM rows, each with its label, a striped background and, when
 * dateLimit is set, a coloured deadline badge. onCreateViewHolder inflates
 * item_crm_specific_module_sm, and onBindViewHolder passes the item and its position to
 * ViewHolder.bindModule. setData replaces the list that getItemCount and onBindViewHolder both
 * read.
 */
package com.brirelor.adapters.crm

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.objects.crm.SpecificModuleSM
import com.brirelor.utils.Configs
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils

import java.util.Date
import kotlin.math.abs

class SpecificModuleSMItemAdapter(private var data: List<SpecificModuleSM>) :
    RecyclerView.Adapter<SpecificModuleSMItemAdapter.ViewHolder>() {

    /**
     * Keeps the given list as it is and asks for a full rebind, which redraws every visible row.
     */
    fun setData(data: List<SpecificModuleSM>) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.bindModule(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_crm_specific_module_sm, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val COL_RED = 0xFFDC2233.toInt()
        val COL_GREEN = 0xFF2DCF7D.toInt()
        val COL_ORANGE = 0xFFFF9625.toInt()
        /**
         * Overdue label text, looked up once when the holder is created rather than on every bind.
         */
        var sFail: String = TranslationsDataHelper.getInstance(itemView.context)
            .getTranslation("a_faire", "A Fair").value

        /**
         * Every branch sets the text, colour and visibility of both date views, because a recycled
         * holder would otherwise keep the previous row's state.
         */
        fun bindModule(module: SpecificModuleSM, position: Int) {
            itemView.findViewById<TextView>(R.id.tvLabel).text = module.label

            // Alternates the row background by position: rows 0, 2 and 4 get the first colour, and
            // rows 1, 3 and 5 get the second.
            if (position % 2 == 0) {
                itemView.setBackgroundColor(0xFFEDEDED.toInt())
            } else {
                itemView.setBackgroundColor(0xFFFFFFFF.toInt())
            }

            // A dateLimit of 0 or less means there is no deadline. Both date views are then hidden
            // with INVISIBLE, so they still keep their space in the layout.
            if (module.dateLimit > 0) {
                itemView.findViewById<TextView>(R.id.tvDateExam).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvDateNB).visibility = View.VISIBLE

                // Day count from now to dateLimit. More than 30 shows dateExam in COL_GREEN, 1 to
                // 30 shows it in COL_ORANGE, and 0 or less shows sFail in COL_RED.
                val nbJour = Utils.getDifferenceDays(System.currentTimeMillis(), module.dateLimit)
                if (nbJour > 30) {
                    itemView.findViewById<TextView>(R.id.tvDateExam).text =
                        Configs.DATE_FORMATTER.format(Date(module.dateExam))
                    itemView.findViewById<TextView>(R.id.tvDateExam)
                        .setBackgroundColor(COL_GREEN.toInt())    //Green
                    itemView.findViewById<TextView>(R.id.tvDateNB).setTextColor(COL_GREEN.toInt())  //Green
                    itemView.findViewById<TextView>(R.id.tvDateNB).text =
                        nbJour.toString()
                } else if (nbJour >= 1 && nbJour <= 30) {
                    itemView.findViewById<TextView>(R.id.tvDateExam).text =
                        Configs.DATE_FORMATTER.format(Date(module.dateExam))
                    itemView.findViewById<TextView>(R.id.tvDateExam)
                        .setBackgroundColor(COL_ORANGE.toInt())   //Orange
                    itemView.findViewById<TextView>(R.id.tvDateNB).setTextColor(COL_ORANGE.toInt())
                    itemView.findViewById<TextView>(R.id.tvDateNB).text =
                        nbJour.toString()

                } else {
                    itemView.findViewById<TextView>(R.id.tvDateExam)
                        .setBackgroundColor(COL_RED.toInt())
                    itemView.findViewById<TextView>(R.id.tvDateNB).setTextColor(COL_RED.toInt())
                    itemView.findViewById<TextView>(R.id.tvDateExam).text = sFail
                    // A count of 0 is shown as is. A negative count loses its sign and gets a
                    // plus, so -5 is shown as "+5".
                    if (nbJour == 0L) {
                        itemView.findViewById<TextView>(R.id.tvDateNB).text =
                            nbJour.toString()
                    } else {
                        itemView.findViewById<TextView>(R.id.tvDateNB).text =
                            "+" + abs(nbJour)
                    }
                }
            } else {
                itemView.findViewById<TextView>(R.id.tvDateExam).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.tvDateNB).visibility = View.INVISIBLE
            }
        }
    }
}
