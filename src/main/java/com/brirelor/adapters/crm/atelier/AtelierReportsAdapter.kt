/*
 * Binds atelier reports from the base adapter's mData into data-bound rows and passes a tapped
 * report to mOnClickReport. Each holder keeps a ReportHolderViewModel in sparseViewModel, keyed by
 * adapter position, and reuses it when that position is bound again. The model is tagged with the
 * tab given to the constructor. A single isHandling flag is shared by every holder, so it
 * throttles clicks across the whole list and not per row.
 */
package com.brirelor.adapters.crm.atelier

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewConfiguration
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.adapters.BaseAdapterRv
import com.brirelor.databinding.ItemReportAtelierBinding
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.viewmodels.crm.atelier.ReportHolderViewModel

class AtelierReportsAdapter(private val tab: Int, private val mOnClickReport: (AtelierReport) -> Unit) :
        BaseAdapterRv<AtelierReportsAdapter.ReportViewHolder>() {
    // Blocks repeated clicks for a double-tap timeout or until the next bind
    private var isHandling: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        // The parent is passed only for layout params; RecyclerView attaches the view itself, so
        // attachToParent must stay false.
        val view: ItemReportAtelierBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context), R.layout.item_report_atelier,
                parent, false)
        return ReportViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) =
            holder.bindData(mData[position] as AtelierReport)

    inner class ReportViewHolder(private val binding: ItemReportAtelierBinding) :
            RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.setOnClickListener {
                // Once a click is handled, later clicks on any row are ignored for a double-tap
                // timeout or until some row is bound again.
                if (isHandling) return@setOnClickListener
                isHandling = true
                // Clears the flag after the platform double-tap timeout, so a later tap is
                // accepted again.
                itemView.postDelayed({ isHandling = false },
                        ViewConfiguration.getDoubleTapTimeout().toLong())
                // The position is read at click time, so it matches the row's current place in
                // mData.
                mOnClickReport(mData[adapterPosition] as AtelierReport)
            }
        }

        fun bindData(report: AtelierReport) {
            isHandling = false
            // A cached model is looked up by position, so a row bound again at the same position
            // keeps its model.
            var model = sparseViewModel.get(adapterPosition) as ReportHolderViewModel?
            if (null == model)
                model = ReportHolderViewModel()
            // A report is set only when the model has none, so a reused model keeps the report it
            // first got.
            if (model.mReport.value == null)
                model.mReport.value = report
            model.mTab = tab
            binding.model = model
            // Storing the model back lets the next bind at this position find it.
            sparseViewModel.put(adapterPosition, model)
        }
    }
}
