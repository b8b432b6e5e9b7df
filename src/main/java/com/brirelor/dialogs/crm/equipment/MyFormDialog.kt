package com.brirelor.dialogs.crm.equipment

import android.content.Context
import android.support.v7.app.AlertDialog
import com.brirelor.objects.Form

/**
 * Lists the report forms by title; picking one closes the dialog and hands the form to onChosen.
 */
class MyFormDialog(context: Context?, forms: List<Form>, onChosen: (Form) -> Unit) : AlertDialog(context!!) {

    init {
        val list = android.widget.ListView(context)
        // A form with no title is listed as an empty row, so labels stay aligned by index with
        // forms.
        list.adapter = android.widget.ArrayAdapter(context!!, android.R.layout.simple_list_item_1, forms.map { it.title ?: "" })
        list.setOnItemClickListener { _, _, position, _ ->
            dismiss()
            // The dialog is closed before onChosen runs, whatever the callback then does.
            onChosen(forms[position])
        }
        setView(list)
    }
}
