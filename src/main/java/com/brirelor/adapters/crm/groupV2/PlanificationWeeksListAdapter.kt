/*
 * Lists the week keys of one planification, labeling each row with its matching response title, or
 * else with the raw key plus a red marker. Callers set responses and weekLists; binding records
 * each week's response in weekMapResponse, and the edit icon passes the row's week key to
 * onClickItem.
 */
package com.brirelor.adapters.crm.groupV2

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanify
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyResponse

class PlanificationWeeksListAdapter(
    private val mPlanify: DigitalGroupPlanify,
    private val onClickItem: (week: String) -> Unit
) : RecyclerView.Adapter<PlanificationWeeksListAdapter.PlanifyWeekHolder>() {

    /**
     * Row order follows this set's iteration order, which getItemCount and both elementAt lookups
     * rely on; assigning copies the entries in and redraws all rows.
     */
    var weekLists: MutableSet<String> = mutableSetOf()
        set(value) {
            field.clear()
            field.addAll(value)
            this.notifyDataSetChanged()
        }

    /**
     * Filled only during binding, so weeks that were never bound have no entry.
     */
    var weekMapResponse: MutableMap<String, DigitalGroupPlanifyResponse> = mutableMapOf()

    var responses: MutableList<DigitalGroupPlanifyResponse> = mutableListOf()
        set(value) {
            field.clear()
            field.addAll(value)
            this.notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanifyWeekHolder =
        PlanifyWeekHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_planify_week, parent, false)
        )

    override fun getItemCount(): Int = this.weekLists.size

    override fun onBindViewHolder(holder: PlanifyWeekHolder, position: Int) {
        holder.bindData(weekLists.elementAt(position))
    }

    inner class PlanifyWeekHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // Reads layoutPosition at tap time, so a recycled holder reports the week it currently
            // shows.
            itemView.findViewById<ImageView>(R.id.mImgEdit)?.setOnClickListener {
                onClickItem(weekLists.elementAt(this@PlanifyWeekHolder.layoutPosition))
            }
        }

        fun bindData(week: String) {
            // week is formatted as "<week>-<year>"
            val split = week.split("-")
            // A match needs equal week and year plus a non-null mPlanify.id equal to planifyId;
            // for "12-2024" that means semaine 12 and annee 2024. A non-numeric part makes toInt
            // throw.
            val hasResponse = responses.firstOrNull {
                it.semaine == split[0].toInt() && it.annee == split[1].toInt() &&
                    mPlanify.id != null && mPlanify.id == it.planifyId
            }?.let {
                weekMapResponse[week] = it
                itemView.findViewById<TextView>(R.id.mTvNumberOfWeek)?.text =
                    it.planifyResponseTitle
                true
            } ?: run {
                // Without a match, a blank response holding only week and year is stored, so every
                // bound week gets an entry.
                weekMapResponse[week] = DigitalGroupPlanifyResponse().apply {
                    semaine = week.split("-")[0].toInt()
                    annee = week.split("-")[1].toInt()
                }
                itemView.findViewById<TextView>(R.id.mTvNumberOfWeek)?.text =
                    week
                false
            }
            itemView.findViewById<ImageView>(R.id.mImgRedCircle)?.visibility =
                if (hasResponse) View.INVISIBLE else View.VISIBLE
        }
    }
}
