/*
 * Shows a list of forms and hands a tapped form to onClickForm. setFormList replaces the contents.
 * When type is 1, a form whose getFormSize() is "DAY" is dropped if any saved response has a
 * responseDate on today's calendar day. Saved responses come from FormSaveTableAdapter, keyed by
 * the current group id, the CRM user id, "RL" and the form id. Other types keep every form, and
 * the holder adds the formatted responseDate to the title.
 */
package com.brirelor.adapters.crm.groupV2

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter
import com.brirelor.objects.Form
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel
import java.util.Calendar
import java.util.Date

class FormListSanAdapter(private val type: Int, private val mViewModel: CRMMainViewModel , private val onClickForm : (Form) -> Unit) : RecyclerView.Adapter<FormListSanAdapter.FormViewHolder>() {

    /**
     * Backing list for the rows. getFormList returns this same object, so the click handler and
     * callers index exactly what is displayed.
     */
    private val formItems: MutableList<Form> = mutableListOf()

    fun getFormList(): List<Form> {
        return formItems
    }

    fun setFormList(value: List<Form>) {
        formItems.clear()
        if (type == 1) {
            val values = mutableListOf<Form>()
            for (item in value) {
                if(item.getFormSize() == "DAY"){

                    // One lookup runs per daily form on each setFormList call.
                    val list = with(FormSaveTableAdapter.getInstance(IApplication.mInstance)) {
                        getBySection(mViewModel.mCurrentGroupV2.id.toLong(),
                                SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId.toLong(),
                                "RL",item.id)
                    }
                    // Daily forms already answered today are hidden
                    var isHit = false
                    for(each in list){
                        // The year and the day of the year are compared together.
                        val current = Calendar.getInstance().let { it.get(Calendar.YEAR) * 1000 + it.get(Calendar.DAY_OF_YEAR) }
                        // Both calendars use the default time zone, so "today" follows the
                        // device's local day, not UTC.
                        val change = Calendar.getInstance().apply {
                            clear()
                            timeInMillis = each.responseDate
                        }.let { it.get(Calendar.YEAR) * 1000 + it.get(Calendar.DAY_OF_YEAR) }

                        if(current ==change){
                            isHit = true
                            break
                        }

                    }
                    // Skips values.add, so a daily form answered today never reaches formItems.
                    if(isHit) continue

                }
                values.add(item)
            }
            formItems.addAll(values)
        } else {
            formItems.addAll(value)
        }
        // Redraws every row, because the whole list was replaced.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormViewHolder {
        val formBinding = LayoutInflater.from(parent.context).inflate(R.layout.item_crm_teamv2, parent, false)
        return FormViewHolder(formBinding)
    }

    override fun getItemCount(): Int {
        return formItems.size
    }

    override fun onBindViewHolder(holder: FormViewHolder, position: Int) {
        holder.bindData(formItems[position])
    }

    inner class FormViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.setOnClickListener {
                // layoutPosition is read at tap time, so the click resolves against the current
                // contents of formItems.
                onClickForm(getFormList()[layoutPosition])
            }
        }

        fun bindData(form: Form) {
            if(type == 1) {
                itemView.findViewById<TextView>(R.id.tv_audit_form_name)?.text = form.title
            } else {
                itemView.findViewById<TextView>(R.id.tv_audit_form_name)?.text =
                        "${form.title} - ${Configs.DATE_FORMATTER8.format(Date(form.responseDate))}"
            }
        }
    }

}
