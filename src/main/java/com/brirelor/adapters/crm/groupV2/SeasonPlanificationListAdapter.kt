/*
 * Shows one collapsible section per season, each with a header and its own nested list of planify
 * entries. The nested list is filled by PlanificationUserListAdapter. Its rows come from the view
 * model's repository, filtered by the bound season and the current group. The click callback
 * passed in is handed unchanged to every nested adapter.
 */
package com.brirelor.adapters.crm.groupV2

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyUser
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.views.HeaderViewTeamV2

class SeasonPlanificationListAdapter(
    private val mViewModel: CRMMainViewModel,
    private val onClickForm: (DigitalGroupPlanifyUser) -> Unit
) : RecyclerView.Adapter<SeasonPlanificationListAdapter.PlanifyViewHolder>() {
    /**
     * The setter copies the given items into the existing backing list rather than keeping the
     * caller's list, so later changes to that list are not seen here; each assignment redraws
     * every row.
     */
    var seasons: MutableList<DigitalGroupPlanifyUser> = mutableListOf()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanifyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_category_test_layout, parent, false)
        return PlanifyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return seasons.size
    }

    override fun onBindViewHolder(holder: PlanifyViewHolder, position: Int) {
        holder.bindData(seasons[position])
    }

    inner class PlanifyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each holder creates one nested adapter, keeps it for its lifetime and reuses it whenever
         * the holder is rebound to another season.
         */
        private val mAdapter: PlanificationUserListAdapter = PlanificationUserListAdapter(mViewModel, onClickForm)

        init {
            // A header click passes this row's nested RecyclerView to the header's toggleShow.
            itemView.findViewById<HeaderViewTeamV2>(R.id.mHeaderCategory)?.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View) {
                    itemView.findViewById<HeaderViewTeamV2>(R.id.mHeaderCategory)
                        ?.toggleShow(itemView.findViewById<RecyclerView>(R.id.mRvTestList))
                }
            })

            // The layout manager and adapter are attached once per holder, so binding only has to
            // replace the nested adapter's data.
            itemView.findViewById<RecyclerView>(R.id.mRvTestList)
                ?.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            itemView.findViewById<RecyclerView>(R.id.mRvTestList)
                ?.adapter = mAdapter
        }

        fun bindData(test: DigitalGroupPlanifyUser) {
            // seasonTitle and seasonId must be non-null here, because the force-unwraps throw
            // otherwise.
            itemView.findViewById<HeaderViewTeamV2>(R.id.mHeaderCategory)?.setText(test.seasonTitle!!)
            // The repository is queried again on every bind, keyed by the season id and
            // mCurrentGroupV2.id, so scrolling back to a row reloads its entries.
            mAdapter.planifyList = mViewModel.mDigitalGroupPlanifyUserRepository.getBySeason(
                test.seasonId!!, mViewModel.mCurrentGroupV2.id
            ).toMutableList()

        }
    }

}
