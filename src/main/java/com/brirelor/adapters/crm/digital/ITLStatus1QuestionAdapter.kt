/*
 * Shows a list of IntelQuestion rows, each with its title, a "unique" label that appears only for
 * unique questions, and an edit icon whose visibility follows the adapter-wide isEditable flag.
 * Each ViewHolder sets the label's translated text once when it is created, and forwards row taps
 * to the optional callback with the question currently at that row.
 */
package com.brirelor.adapters.crm.digital

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brirelor.R
import com.brirelor.objects.crm.intel.IntelQuestion
import com.brirelor.utils.TranslationsDataHelper
import kotlinx.android.synthetic.main.item_crm_digital_itl_status1.view.*

class ITLStatus1QuestionAdapter(var data: ArrayList<IntelQuestion>, private var isEditable: Boolean,
                                private var callback: Callback?) : RecyclerView.Adapter<ITLStatus1QuestionAdapter.ViewHolder>() {

    interface Callback {
        fun onItemClick(question: IntelQuestion)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_digital_itl_status1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.let {
            it.itemView.tvQuestionTitle.text = item.title
            it.itemView.tvIsUnique.visibility = if (item.isUnique) TextView.VISIBLE else TextView.GONE
            // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not
            // editing is allowed.
            it.itemView.icEdit.visibility = if (isEditable) ImageView.VISIBLE else ImageView.INVISIBLE
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The label text does not depend on the item, so it is set once per holder instead of
            // on every bind.
            itemView.tvIsUnique.text = TranslationsDataHelper.getInstance(view.context).getTranslation("response_unique", "response_unique").value
            itemView.setOnClickListener {
                // layoutPosition is read when the tap happens, so a recycled holder reports its
                // current row; with no callback a tap does nothing.
                callback?.let { it.onItemClick(data[layoutPosition]) }
            }
        }
    }
}
