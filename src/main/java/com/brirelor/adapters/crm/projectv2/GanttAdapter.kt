/*
 * Shows a Gantt chart as a list of day rows, each holding its own nested list of cells built by
 * CellGanttAdapter. Row 0 gets the header layout and header holders, and every other row gets bar
 * holders. A GanttHolder copies its day's calendar into its cell adapter's currentDate, and each
 * CellGanttHolder reads that value when it binds. Every bind, at both the row level and the cell
 * level, creates a fresh view model, so no state carries over between binds.
 */
package com.brirelor.adapters.crm.projectv2

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.base.BaseRecyclerViewAdapter
import com.brirelor.controls.db.crm.projectv2.entities.DayWithBar
import com.brirelor.controls.db.crm.projectv2.entities.GanttItem
import com.brirelor.databinding.ItemCellBarGanttHolderBinding
import com.brirelor.databinding.ItemCellTitleGanttHolderBinding
import com.brirelor.databinding.ItemDayWithBarHolderBinding
import com.brirelor.databinding.ItemHeaderDayWithBarHolderBinding
import com.brirelor.viewmodels.crm.projectv2.holder.ItemCellBarGanttViewModel
import com.brirelor.viewmodels.crm.projectv2.holder.ItemDayWithBarViewModel
import java.util.Calendar

class GanttAdapter : BaseRecyclerViewAdapter<DayWithBar, ItemDayWithBarViewModel, BaseRecyclerViewAdapter.BaseHolder<DayWithBar, ItemDayWithBarViewModel>>() {
    override fun onCreate(parent: ViewGroup, viewType: Int): ViewDataBinding {
        // The view type decides the layout here, and onNewInstanceHolder must pick the matching
        // binding class.
        return DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                if (viewType == 0) R.layout.item_header_day_with_bar_holder else R.layout.item_day_with_bar_holder,
                parent, false)
    }

    override fun onNewInstanceHolder(binding: ViewDataBinding, viewType: Int): BaseRecyclerViewAdapter.BaseHolder<DayWithBar, ItemDayWithBarViewModel> {
        // The cast has to agree with the layout inflated in onCreate, otherwise a
        // ClassCastException is thrown.
        return if(viewType == 0) HeaderGanttHolder(binding as ItemHeaderDayWithBarHolderBinding)
        else GanttHolder(binding as ItemDayWithBarHolderBinding)
    }

    // The view type is the position itself, so only the first row (0) uses the header layout.
    override fun getItemViewType(position: Int): Int = position

    /**
     * isHeader is fixed per instance, so all cells in one nested list share one layout.
     * currentDate holds the current time until a GanttHolder bind replaces it with its row's day.
     */
    inner class CellGanttAdapter(private val isHeader: Boolean, var currentDate: Calendar? = Calendar.getInstance())
        : BaseRecyclerViewAdapter<GanttItem, ItemCellBarGanttViewModel, BaseRecyclerViewAdapter.BaseHolder<GanttItem, ItemCellBarGanttViewModel>>() {
        override fun onCreate(parent: ViewGroup, viewType: Int): ViewDataBinding {
            return DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                    if (isHeader) R.layout.item_cell_title_gantt_holder else R.layout.item_cell_bar_gantt_holder,
                    parent, false)
        }

        override fun onNewInstanceHolder(binding: ViewDataBinding, viewType: Int): BaseRecyclerViewAdapter.BaseHolder<GanttItem, ItemCellBarGanttViewModel> {
            return if(isHeader) CellHeaderGanttHolder(binding as ItemCellTitleGanttHolderBinding)
            else CellGanttHolder(binding as ItemCellBarGanttHolderBinding)
        }

        inner class CellHeaderGanttHolder(binding: ItemCellTitleGanttHolderBinding) : BaseRecyclerViewAdapter.BaseHolder<GanttItem, ItemCellBarGanttViewModel>(binding){

            override fun bind(t: GanttItem?) {
                // A new view model is made on every bind and filled before the base bind runs, so
                // a recycled cell keeps no old values.
                mViewModel = ItemCellBarGanttViewModel(IApplication.mInstance)
                mViewModel?.item?.value = t
                super.bind(t)
            }

            fun toggleProjectInside(){

            }
        }

        inner class CellGanttHolder(binding: ItemCellBarGanttHolderBinding) : BaseRecyclerViewAdapter.BaseHolder<GanttItem, ItemCellBarGanttViewModel>(binding){

            override fun bind(t: GanttItem?) {
                mViewModel = ItemCellBarGanttViewModel(IApplication.mInstance)
                // currentDate is read at bind time, so its value is whatever the owning
                // GanttHolder last assigned.
                mViewModel?.mCalendar?.value = currentDate
                mViewModel?.item?.value = t
                super.bind(t)
            }
        }
    }

    inner class HeaderGanttHolder(binding: ItemHeaderDayWithBarHolderBinding) : BaseRecyclerViewAdapter.BaseHolder<DayWithBar, ItemDayWithBarViewModel>(binding){

        /**
         * The header row's cell adapter uses the title layout and is never given a date.
         */
        private val adapter = CellGanttAdapter(true)

        init {
            // The nested adapter is attached once, when the holder is created; later binds change
            // only the view model.
            binding.mRvCells.adapter = adapter
        }


        override fun bind(t: DayWithBar?) {
            mViewModel = ItemDayWithBarViewModel(IApplication.mInstance)
            // The header row passes only its Gantt items and leaves mCalendar unset.
            mViewModel?.mGanttItems?.value = t?.ganttItems
            super.bind(t)
        }
    }

    inner class GanttHolder(binding: ItemDayWithBarHolderBinding) : BaseRecyclerViewAdapter.BaseHolder<DayWithBar, ItemDayWithBarViewModel>(binding){

        private val adapter = CellGanttAdapter(false)

        init {
            binding.mRvCells.adapter = adapter
        }

        override fun bind(t: DayWithBar?) {
            mViewModel = ItemDayWithBarViewModel(IApplication.mInstance)
            mViewModel?.mCalendar?.value = t?.calendar
            // The cell adapter is not notified here, so cells pick up this date only when they are
            // next bound. For example, a row for the 5th gives each of its cells mCalendar set to
            // the 5th.
            adapter.currentDate = t?.calendar
            mViewModel?.mGanttItems?.value = t?.ganttItems
            super.bind(t)
        }
    }
}
