/*
 * Lists SpecificModulePL results in a RecyclerView, one row per entry with competition, formatted
 * date, edition and rank. Ranks 1 to 3 show a gold, silver or bronze medal image in place of the
 * number. The fixed header labels are set once when a holder is created, while bindModule refills
 * the item fields on every bind. setData swaps the whole list and redraws every row.
 */
package com.brirelor.adapters.crm

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.objects.crm.SpecificModulePL
import com.brirelor.utils.Configs
import com.brirelor.utils.TranslationsDataHelper

import java.util.Date

class SpecificModulePLItemAdapter(private var data: List<SpecificModulePL>) : RecyclerView.Adapter<SpecificModulePLItemAdapter.ViewHolder>() {

    /**
     * notifyDataSetChanged rebinds all visible rows, because no finer change information is
     * computed.
     */
    fun setData(data: List<SpecificModulePL>){
        this.data = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SpecificModulePLItemAdapter.ViewHolder, position: Int) {
        val module = data[position]
        holder.bindModule(module)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecificModulePLItemAdapter.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_specific_module_pl, parent, false)
        return ViewHolder(view)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        /**
         * The headers do not depend on the item, so they are set once per holder rather than on
         * every bind. The second argument to getTranslation is passed exactly as written.
         */
        init {
            itemView.findViewById<TextView>(R.id.tvEditionHeader).text = TranslationsDataHelper.getInstance(itemView.context).getTranslation("edition", "Edittion").value
            itemView.findViewById<TextView>(R.id.tvRankingHeader).text = TranslationsDataHelper.getInstance(itemView.context).getTranslation("classement", "Classement").value
        }
        /**
         * Every branch sets the visibility of both the text and the image, because recycled
         * holders keep whatever the previous item left. For example, a holder that showed a gold
         * medal for rank 1 and is rebound to rank 4 must hide the image and show "4" again.
         * INVISIBLE keeps the hidden view's space, so the row layout does not shift.
         */
        fun bindModule(module: SpecificModulePL){
            itemView.findViewById<TextView>(R.id.tvCompetition).text = module.competition
            itemView.findViewById<TextView>(R.id.tvDate).text = Configs.DATE_FORMATTER.format(Date(module.date))
            itemView.findViewById<TextView>(R.id.tvEdition).text = module.edition
            // The first three ranks show a medal instead of the number
            if(module.rang.toInt() == 1){
                itemView.findViewById<TextView>(R.id.tvRanking).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.imvRanking).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.imvRanking).setImageResource(R.drawable.medal_gold)
            } else if(module.rang.toInt() == 2){
                itemView.findViewById<TextView>(R.id.tvRanking).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.imvRanking).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.imvRanking).setImageResource(R.drawable.medal_silver)
            }else if(module.rang.toInt() == 3){
                itemView.findViewById<TextView>(R.id.tvRanking).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.imvRanking).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.imvRanking).setImageResource(R.drawable.medal_bronze)
            }else{
                // Ranks outside 1 to 3, including 0 or negative values, land here. The text comes
                // from rang.toString() rather than from the toInt() value used in the comparisons.
                itemView.findViewById<TextView>(R.id.tvRanking).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.imvRanking).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.tvRanking).text = module.rang.toString()
            }
        }
    }
}
