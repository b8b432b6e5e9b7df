/*
 * Binds each map entry (a team key and its list of FormQuestionItem options) to an
 * ItemTeamFormViewModel. One view model per key is cached in mMapViewModel, so a row keeps the
 * same model when it is rebound. When a row's selection changes, answers for later questions are
 * dropped from the shared FormViewModel.mMapTeamForm and from the cache, and the new selection is
 * stored there. clear() empties the cache.
 */
package com.brirelor.adapters.crm.form

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.application.IApplication
import com.brirelor.base.BaseRecyclerViewAdapter
import com.brirelor.databinding.ItemTeamFormBinding
import com.brirelor.objects.FormQuestionItem
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.form.FormViewModel
import com.brirelor.viewmodels.crm.form.ItemTeamFormViewModel

class TeamFormAdapter(private val mFormViewModel: FormViewModel) : BaseRecyclerViewAdapter<MutableMap.MutableEntry<String, MutableList<FormQuestionItem>>, ItemTeamFormViewModel, TeamFormAdapter.TeamFormHolder>() {

    private val mMapViewModel: MutableMap<String, ItemTeamFormViewModel> = mutableMapOf()

    /**
     * After this, the next bind of every key builds a new view model.
     */
    fun clear(): Unit {
        mMapViewModel.clear()
    }

    override fun onCreate(parent: ViewGroup, viewType: Int): ViewDataBinding {
        return DataBindingUtil.inflate<ItemTeamFormBinding>(LayoutInflater.from(parent.context), R.layout.item_team_form, parent, false)
    }

    override fun onNewInstanceHolder(binding: ViewDataBinding, viewType: Int): TeamFormHolder {
        return TeamFormHolder(binding as ItemTeamFormBinding)
    }

    inner class TeamFormHolder(binding: ItemTeamFormBinding) : BaseHolder<MutableMap.MutableEntry<String, MutableList<FormQuestionItem>>, ItemTeamFormViewModel>(binding) {

        override fun bind(t: MutableMap.MutableEntry<String, MutableList<FormQuestionItem>>?) {
            val key = t?.key
            // Null or empty keys bind nothing, so the holder keeps whatever it showed before.
            if (key != null && key.isNotEmpty()) {
                mViewModel = mMapViewModel[key]
                if (mViewModel == null) {
                    mViewModel = ItemTeamFormViewModel(IApplication.mInstance)
                    // The handler is attached only when the model is created, so t here is the
                    // entry from that first bind. It acts only when the new item differs from the
                    // answer stored for that key.
                    mViewModel?.onStructChange = { item ->
                        if (mFormViewModel.mMapTeamForm.value?.get(t?.key ?: "") != item) {
                            // A new selection drops every team answer whose question comes after the changed one
                            mFormViewModel.mDistinctQuestIds.value?.mapNotNull { it?.toLong() }?.filter { id ->
                                item != null && item.questionId != null && id > (item.questionId?.toIntOrNull() ?: 0)
                            }?.forEach { id ->
                                mFormViewModel.mMapTeamForm.value?.remove(id.toString())
                                // The id is parsed as a Long and compared with questionId parsed
                                // as an Int, or 0 if it is not numeric. With distinct ids 3, 5, 7
                                // and questionId "5", only "7" is removed. A non-numeric
                                // questionId removes every positive id. Dropping the cached model
                                // makes that row build a fresh model on its next bind.
                                mMapViewModel.remove(id.toString())
                            }
                            mFormViewModel.mMapTeamForm.value?.set(t?.key ?: "", item)
                            // The map was changed in place, so the same map is set again to
                            // publish the change.
                            mFormViewModel.mMapTeamForm.setValue(mFormViewModel.mMapTeamForm.value)
                        }
                    }
                }
                // The option list is rebuilt on every bind from a copy, so the entry's own list
                // never holds the placeholder.
                mViewModel?.mListTeamForms?.let {
                    val listData = t?.value?.toMutableList()
                    if (t != null && listData != null) {
                        // Placeholder entry prompting the user to pick a team
                        val first = FormQuestionItem()
                        first.title = TranslationsDataHelper.getInstance(itemView.context).getTranslation("select_field","select_field").value.replace("[FIELD]",TranslationsDataHelper.getInstance(itemView.context).getTranslation("crm_team","Team").value)
                        // The placeholder goes at index 0 of a copy of the entry's list, so it shows
                        // first and each bind shows it once.
                        listData.add(0, first)
                    }
                    // A null entry or null list sets the options to null.
                    it.value = listData
                }
                // The current selection for this key is restored from the shared form map.
                mViewModel?.teamForm?.let { it.value = mFormViewModel.mMapTeamForm.value?.get(key) }
                super.bind(t)
                // The model is stored under its key after binding, so the next bind of this key
                // reuses it.
                mMapViewModel[key] = mViewModel as ItemTeamFormViewModel
            }
        }
    }
}
