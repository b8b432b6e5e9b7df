/*
 * Binds each Form in the base adapter's mData to a data-bound row and hands the Form of a tapped
 * row to the constructor's lambda. Each row gets a ReportPCHolderViewModel that is cached in
 * sparseViewModel under its adapter position. A later bind at that position reuses the same view
 * model and only swaps in the new Form.
 */
package com.brirelor.adapters.crm.atelier

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.adapters.BaseAdapterRv
import com.brirelor.databinding.ItemReportHolderSteppcAtelierBinding
import com.brirelor.objects.Form
import com.brirelor.viewmodels.crm.atelier.pc_childs.ReportPCHolderViewModel

class ReportStepPCAdapter(private val mOnClickReport: (Form) -> Unit) : BaseAdapterRv<ReportStepPCAdapter.ReportViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        // The binding is inflated as a generic ViewDataBinding and then cast. The cast holds only
        // while this layout generates ItemReportHolderSteppcAtelierBinding.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context),
                R.layout.item_report_holder_steppc_atelier,
                parent,
                false) as ItemReportHolderSteppcAtelierBinding

        return ReportViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
       holder.bindData(mData[position] as Form)
    }

    inner class ReportViewHolder(private val binding: ItemReportHolderSteppcAtelierBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The Form is looked up at click time, so the tap reports whatever item sits at the
            // row's current adapter position.
            itemView.setOnClickListener {
                mOnClickReport(mData[adapterPosition] as Form)

            }
        }
        fun bindData(form: Form) {
            // The lookup is keyed by position, not by Form. Position 3 gets back the model stored
            // for position 3 even if a different Form now lives there.
            var model = sparseViewModel[adapterPosition] as ReportPCHolderViewModel?
            if(model == null) {
                model = ReportPCHolderViewModel()
            }
            // The model is reused, so the Form is overwritten on every bind. A reused model never
            // shows the previous row's data.
            model.mForm.value = form
            binding.model = model
            // Storing the model after binding lets the next bind at this position find and reuse
            // it.
            sparseViewModel.put(adapterPosition, model)
        }

    }
}
