/*
 * Shows Form entries as rows of the form title followed by its formatted response date. The
 * adapter keeps its own mutable list that setFormList refills and refreshes. Tapping a row passes
 * the Form at that position to the onClickForm callback given to the constructor.
 */
package com.brirelor.adapters.crmclient

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.objects.Form
import com.brirelor.utils.Configs

import java.util.Date

class ClientFormListAdapter(private val onClickForm: (Form) -> Unit) : RecyclerView.Adapter<ClientFormListAdapter.FormViewHolder>() {

    private val formList: MutableList<Form> = mutableListOf()

    fun getFormList(): List<Form> = formList

    /**
     * Clears and refills the adapter's own list from the given elements, so later changes to the
     * caller's list object do not show up in the rows.
     */
    fun setFormList(value: List<Form>) {
        formList.clear()
        formList.addAll(value)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_crm_client_form, parent, false)
        return FormViewHolder(view)
    }

    override fun getItemCount(): Int {
        return formList.size
    }

    override fun onBindViewHolder(holder: FormViewHolder, position: Int) {
        holder.bindData(formList[position])
    }

    inner class FormViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.setOnClickListener {
                // The form is looked up by the row's position at tap time, so after setFormList
                // the callback gets the form now shown in that row.
                onClickForm(getFormList()[layoutPosition])
            }
        }

        fun bindData(form: Form) {
            // responseDate is passed to the Date(Long) constructor, so it is read as milliseconds
            // since the epoch.
            val responseDate = Configs.DATE_FORMATTER8.format(Date(form.responseDate))
            // The safe call leaves the row unchanged if the layout has no mTvName view. The text
            // looks like "Title - <formatted date>".
            itemView.findViewById<TextView>(R.id.mTvName)?.text = "${form.title} - $responseDate"
        }
    }
}
