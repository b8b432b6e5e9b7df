/*
 * Shows a project's workflow steps as numbered square StepView items, styled as previous, current
 * or next relative to the selected step. Clicks are disabled for steps whose id is beyond the
 * project's stepId. The listSteps setter and handleSparseArray fill two sparse arrays that
 * bindData reads. A click invokes the callback, moves currentStep and recomputes the states.
 */
package com.brirelor.adapters.crmclient

import android.support.v7.widget.RecyclerView
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.objects.crm.ProjectStep
import com.brirelor.objects.crmclient.Project
import com.brirelor.widgets.StepView

class StepsAdapter(private val mProject: Project?, private val mOnClickStep: (Int) -> (Unit)) : RecyclerView.Adapter<StepsAdapter.StepHolder>() {

    /**
     * The setter never replaces the backing field; it fills sparseBoo, copies the items into the
     * existing list, then rebuilds sparseInt. A null project throws as soon as the new list has an
     * item.
     */
    var listSteps: MutableList<ProjectStep> = mutableListOf(); set(value) {
        value.forEachIndexed { index, step ->
            sparseBoo.put(index, step.id > mProject!!.stepId)
        }

        this.listSteps.clear()
        this.listSteps.addAll(value)
        notifyDataSetChanged()
        handleSparseArray()
    }


    /**
     * Only triggers a redraw and does not rebuild sparseInt, which is why the click handler calls
     * handleSparseArray right after setting it.
     */
    var currentStep = 0; set(value) {
        field = value
        notifyDataSetChanged()
    }

    var sparseInt = SparseIntArray()
    var sparseBoo = SparseBooleanArray()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepHolder {
        return StepHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_step_layout, parent, false))
    }

    override fun getItemCount() = listSteps.size

    override fun onBindViewHolder(holder: StepHolder, position: Int) {
        holder.bindData(listSteps[position])
    }

    // Marks each step as 0 = previous, 1 = current, 2 = next
    private fun handleSparseArray() {
        for (step in 0 until this.listSteps.size) {
            // With five steps and currentStep 2, the codes become 0, 0, 1, 2, 2.
            if (step < currentStep) sparseInt.put(step, 0)
            else if (step == currentStep) sparseInt.put(step, 1)
            else sparseInt.put(step, 2)
        }
    }


    inner class StepHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // Items are square at a 3.5th of screen width, so 1080 px gives 308 px.
            val dm = itemView.resources.displayMetrics.widthPixels / 3.5
            itemView.layoutParams.width = dm.toInt()
            itemView.layoutParams.height = dm.toInt()
        }

        fun bindData(step: ProjectStep) {
            // Position 0 shows 01, and position 11 shows 12.
            val number = (adapterPosition + 1).let { if (it < 10) "0$it" else it.toString() }
            itemView.findViewById<StepView>(R.id.mStepView)?.setText(number)

            // SparseIntArray returns 0 for a missing key, so an unmapped position is drawn as
            // previous.
            when (sparseInt.get(adapterPosition)) {
                0 -> itemView.findViewById<StepView>(R.id.mStepView)?.previous()
                1 -> itemView.findViewById<StepView>(R.id.mStepView)?.current()
                2 -> itemView.findViewById<StepView>(R.id.mStepView)?.next()
            }

            // A missing key reads false, so that step stays clickable.
            if (sparseBoo.get(adapterPosition)) itemView.findViewById<StepView>(R.id.mStepView)?.setOnClickListener(null)
            else itemView.findViewById<StepView>(R.id.mStepView)?.setOnClickListener {
                mOnClickStep.invoke(adapterPosition)
                currentStep = adapterPosition
                handleSparseArray()
            }
        }
    }
}
