/*
 * Shows editable IntelQuestion rows and writes the title and unique flag straight back into the
 * items of data as the user changes them. Deletion is only reported to the callback; the adapter
 * never removes items itself. The checkbox label is looked up once per view holder, not on every
 * bind.
 */
package com.brirelor.adapters.crm.digital

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.objects.crm.intel.IntelQuestion
import com.brirelor.utils.TranslationsDataHelper
import kotlinx.android.synthetic.main.item_crm_digital_itl_status0.view.*

class ITLStatus0QuestionAdapter(var data: ArrayList<IntelQuestion>, private var callback: ITLStatus0QuestionAdapter.Callback?) : RecyclerView.Adapter<ITLStatus0QuestionAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_digital_itl_status0, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val question = data[position]
        holder.itemView.edtQuestionTitle.setText(question.title)
        holder.itemView.cbUnique.isChecked = question.isUnique
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {

            // The label is the same for every row, so it is fetched when the holder is created
            // rather than in onBindViewHolder.
            val t = TranslationsDataHelper.getInstance(view.context).getTranslation("response_unique", "response_unique")
            itemView.cbUnique.text = t.value

            // The caller must remove the question from data and notify the adapter for the row to
            // disappear.
            itemView.btnRemove.setOnClickListener {

                val question = data[layoutPosition]
                callback?.onDeleteItem(question)
            }

            itemView.edtQuestionTitle.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Every keystroke copies the field's full text into the question. This keeps data
                // current without a separate save step.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    val question = data[layoutPosition]
                    question.title = itemView.edtQuestionTitle.text.toString()

                }
            })

            // The flag is written to the item at the row's current layout position.
            itemView.cbUnique.setOnCheckedChangeListener { _, isChecked ->
                data[layoutPosition].isUnique = isChecked
            }
        }
    }

    // Implemented by the owner of the question list to handle removals and changes.
    interface Callback {
        fun onDeleteItem(question: IntelQuestion)
        fun onItemChanged(data: ArrayList<IntelQuestion>, question: IntelQuestion?)
    }
}
