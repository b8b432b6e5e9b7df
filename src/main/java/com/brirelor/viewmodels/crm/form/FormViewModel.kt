/*
 * Keeps a form's editing state as LiveData. It holds the form, its distinct question ids, the team
 * form items as a list, as a keyed map and as grouped entries, and the selected item.
 */
package com.brirelor.viewmodels.crm.form

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestionItem

class FormViewModel : ViewModel() {
    /**
     * Lazy, so the blank Form and its LiveData are created on first access, and observers get a
     * non-null value at once.
     */
    val mData by lazy {
        MutableLiveData<Form>().apply { value = Form() }
    }

    val mDistinctQuestIds by lazy {
        MutableLiveData<List<String>>().apply { value = ArrayList() }
    }

    /**
     * Unlike the others, this starts with no value and can be reassigned, so observers must handle
     * null.
     */
    var mDataTeamForms = MutableLiveData<List<MutableMap.MutableEntry<String, List<FormQuestionItem>>>>()

    val mListTeamForms: MutableLiveData<List<FormQuestionItem>> by lazy {
        MutableLiveData<List<FormQuestionItem>>().apply { value = ArrayList() }
    }

    /**
     * LinkedHashMap keeps entries in insertion order, and each value may be null.
     */
    val mMapTeamForm: MutableLiveData<LinkedHashMap<String, FormQuestionItem?>> by lazy {
        MutableLiveData<LinkedHashMap<String, FormQuestionItem?>>().apply { value = LinkedHashMap() }
    }

    val mSelectedTeamForm: MutableLiveData<FormQuestionItem> by lazy {
        MutableLiveData<FormQuestionItem>().apply { value = FormQuestionItem() }
    }
}
