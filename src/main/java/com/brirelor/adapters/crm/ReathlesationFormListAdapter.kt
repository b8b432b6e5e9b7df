/*
 * Turns a list of Form objects into one-line rows whose sentence comes from a translation
 * template, chosen by the adapter's fixed type and by the form's state. Callers assign formList,
 * which copies the items and redraws the whole list. Binding fills the [FORM], [USER] and [DATE]
 * placeholders, and tapping a row hands that row's form to onClickForm.
 */
package com.brirelor.adapters.crm

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.objects.Form
import com.brirelor.utils.Configs
import com.brirelor.utils.TranslationsDataHelper

import java.util.Date

class ReathlesationFormListAdapter(private val type: Int, private val onClickForm: ((Form) -> Unit)) : RecyclerView.Adapter<ReathlesationFormListAdapter.FormViewHolder>() {

    private val formListData: MutableList<Form> = mutableListOf()

    var formList: List<Form>
        get() = formListData
        set(value) {
            // Copying means later edits to the caller's list don't show until formList is set
            // again; notifyDataSetChanged then rebinds every row.
            formListData.clear()
            formListData.addAll(value)
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_reathlesation_form, parent, false)
        return FormViewHolder(view)
    }

    override fun getItemCount(): Int = formList.size

    override fun onBindViewHolder(holder: FormViewHolder, position: Int) {
        holder.bindData(formList[position])
    }

    inner class FormViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.setOnClickListener {
                // layoutPosition is read at tap time, so a recycled holder reports the form it
                // currently shows.
                onClickForm(formList[layoutPosition])
            }
        }

        fun bindData(form: Form) {
            // Both dates are formatted before the branch, even where a branch doesn't use them; a
            // zero timestamp formats as the epoch.
            val responseDate = Configs.DATE_FORMATTER8.format(Date(form.responseDate))
            val dispoDate = Configs.DATE_FORMATTER8.format(Date(form.dispoDay))
            // Types other than 1, 2 or 3 leave the row text empty.
            val text = when {
                type == 1 -> { // Await
                    // Form status 1 selects the second await template and skips the [DATE]
                    // replacement; any other status inserts the response date.
                    val status = if (form.status == 1) "rat_await_text2" else "rat_await_text"
                    TranslationsDataHelper.getInstance(itemView.context).getTranslation(status, status).value
                            .replace("[FORM]", form.title)
                            .replace("[USER]", form.recipientname)
                            .let {
                                if (form.status != 1)
                                    it.replace("[DATE]", responseDate)
                                else
                                    it
                            }
                }
                type == 2 -> { // Open
                    // A responseDate of 0 picks the first open template, yet [DATE] is filled with
                    // the dispoDay date in both cases.
                    val status = if (form.responseDate == 0L) "rat_open_text1" else "rat_open_text2"
                    TranslationsDataHelper.getInstance(itemView.context).getTranslation(status, status).value
                            .replace("[FORM]", form.title)
                            .replace("[USER]", form.recipientname)
                            .replace("[DATE]", dispoDate)
                }
                type == 3 -> { // closed
                    val status = "rat_closed_text"
                    TranslationsDataHelper.getInstance(itemView.context).getTranslation(status, status).value
                            .replace("[FORM]", form.title)
                            .replace("[USER]", form.recipientname)
                            .replace("[DATE]", dispoDate)
                }
                else -> ""
            }
            // The ?. skips the assignment when the item layout has no mTvName view.
            itemView.findViewById<TextView>(R.id.mTvName)?.text = text
        }
    }
}
