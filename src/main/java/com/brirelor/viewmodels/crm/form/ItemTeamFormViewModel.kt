/*
 * Tracks which team form is chosen in a spinner and calls onStructChange only when the choice
 * really changes. Position 0 clears the selection to null. Any other position takes the item from
 * the adapter and compares it with the current one by id.
 */
package com.brirelor.viewmodels.crm.form

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.view.View
import android.widget.AdapterView
import com.brirelor.base.BaseViewModel
import com.brirelor.objects.FormQuestionItem

class ItemTeamFormViewModel(app: Application) : BaseViewModel(app) {

    val mListTeamForms: MutableLiveData<List<FormQuestionItem>> by lazy {
        MutableLiveData<List<FormQuestionItem>>().apply { value = ArrayList() }
    }

    /**
     * Starts as a blank item, not null. Picking position 0 first therefore still counts as a
     * change: teamForm becomes null and onStructChange fires.
     */
    val teamForm: MutableLiveData<FormQuestionItem> by lazy {
        MutableLiveData<FormQuestionItem>().apply { value = FormQuestionItem() }
    }

    /**
     * Set by the caller. While it is null, teamForm still updates but nothing is notified.
     */
    var onStructChange: ((it: FormQuestionItem?) -> Unit)? = null


    var onItemSelectedSpinner: AdapterView.OnItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, rowId: Long) {
                    if (position == 0) {
                        if (teamForm.value != null) {
                            teamForm.value = null
                            onStructChange?.invoke(teamForm.value)
                        }
                    } else {
                        // The cast is nullable, so a null item is ignored. A non-null item of
                        // another type throws ClassCastException.
                        val item = parent?.getItemAtPosition(position) as FormQuestionItem?
                        item?.let {
                            // Compared by id, so choosing a different item with the same id leaves
                            // teamForm as it is and fires nothing.
                            if (it.id != teamForm.value?.id) {
                                teamForm.value = item
                                onStructChange?.invoke(teamForm.value)
                            }
                        }
                    }
                }

                // Nothing is cleared here, so teamForm keeps its last value when the selection
                // disappears.
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
}
