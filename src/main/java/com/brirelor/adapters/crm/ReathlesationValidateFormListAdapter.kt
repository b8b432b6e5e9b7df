/*
 * Turns a list of Form objects into one-line rows for four list types. Each row's sentence comes
 * from a translation template whose [FORM], [USER] and [DATE] placeholders are filled with the
 * form's title, userName and a formatted date. Assigning formList replaces the copied items and
 * redraws all rows, and a tap on a row passes that row's form to onClickForm.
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

class ReathlesationValidateFormListAdapter(private val type: Int, private val onClickForm: ((Form) -> Unit)) : RecyclerView.Adapter<ReathlesationValidateFormListAdapter.FormViewHolder>() {

    private val formListData: MutableList<Form> = mutableListOf()

    var formList: List<Form>
        get() = formListData
        set(value) {
            // The items are copied, so the caller's list can change without affecting the rows
            // until formList is reassigned; notifyDataSetChanged then rebinds every row.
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
                // Reads layoutPosition when tapped, so the form matches what the recycled row now
                // displays.
                onClickForm(formList[layoutPosition])
            }
        }

        fun bindData(form: Form) {
            // Both dates are computed for every row: types 1 and 3 use responseDate, types 2 and 4
            // use dispoDay, and a 0 timestamp formats as the epoch.
            val responseDate = Configs.DATE_FORMATTER8.format(Date(form.responseDate))
            val dispoDate = Configs.DATE_FORMATTER8.format(Date(form.dispoDay))
            // Any type other than 1 to 4 gives an empty row.
            val text = when (type) {
                1 -> { // Await
                    // The await template is fixed here, and the form's status plays no part.
                    val status = "rat_await_text"
                    TranslationsDataHelper.getInstance(itemView.context).getTranslation(status, status).value
                            .replace("[FORM]", form.title)
                            .replace("[USER]", form.userName)
                            .replace("[DATE]", responseDate)
                }
                2 -> { // Open
                    // A dispoDay of 0 picks the first open template, but [DATE] is still filled
                    // from dispoDay, so that row shows the epoch date if the template contains the
                    // placeholder.
                    val status = if (form.dispoDay == 0L) "rat_open_text1" else "rat_open_text2"
                    TranslationsDataHelper.getInstance(itemView.context).getTranslation(status, status).value
                            .replace("[FORM]", form.title)
                            .replace("[USER]", form.userName)
                            .replace("[DATE]", dispoDate)
                }
                3 -> { // Awaiting
                    val status = "rat_awaiting_text"
                    TranslationsDataHelper.getInstance(itemView.context).getTranslation(status, status).value
                            .replace("[FORM]", form.title)
                            .replace("[USER]", form.userName)
                            .replace("[DATE]", responseDate)
                }
                4 -> { // Closed
                    val status = "rat_closed_text"
                    TranslationsDataHelper.getInstance(itemView.context).getTranslation(status, status).value
                            .replace("[FORM]", form.title)
                            .replace("[USER]", form.userName)
                            .replace("[DATE]", dispoDate)
                }
                else -> ""
            }
            // The ?. skips the assignment when the item layout has no mTvName view.
            itemView.findViewById<TextView>(R.id.mTvName)?.text = text
        }
    }
}
