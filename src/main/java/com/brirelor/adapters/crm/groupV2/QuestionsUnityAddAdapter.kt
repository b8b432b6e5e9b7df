/*
 * Holds the list of questions for a unit test and edits each FormQuestion in place. Callers read
 * the results back from questions. The spinners list mViewModel.mCategories and
 * mViewModel.mDigits, and a spinner position maps straight to an index in those lists. bindData
 * sets mQuestion to null while it fills the views, so the listeners that fire from setText do not
 * write into any question.
 */
package com.brirelor.adapters.crm.groupV2

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import com.brirelor.R
import com.brirelor.controls.db.crm.groupV2.entities.CategoryTestItem
import com.brirelor.objects.FormQuestion
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.TestFormViewModel

/**
 * Edits the questions of a unit test: a title, a unit from the "UNI" list and a number of digits
 * per question; rows can be added and removed while the adapter is active.
 */
class QuestionsUnityAddAdapter(private val mShareViewModel: CRMMainViewModel, private val mViewModel: TestFormViewModel)
    : RecyclerView.Adapter<QuestionsUnityAddAdapter.QuestionViewHolder>() {

    /**
     * The list the adapter edits. It holds the same FormQuestion objects that were passed in, and
     * added rows are appended here.
     */
    var questions: MutableList<FormQuestion> = mutableListOf()
    private var isActive = true

    /**
     * The property setter of questions already compiles to setQuestions(List). This JVM name keeps
     * the two methods from clashing for Java callers.
     */
    @JvmName("setQuestionList")
    fun setQuestions(list: List<FormQuestion>) {
        // Copied into a new mutable list, so adding and removing rows leave the caller's list
        // unchanged.
        questions = list.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Rows read isActive only in bindData, so every row is bound again to apply the new state.
     */
    fun setActive(active: Boolean) {
        isActive = active
        notifyDataSetChanged()
    }

    fun addQuestion() {
        val question = FormQuestion()
        question.setTitle("")
        // Only the first category is used. If the list is empty or its id is null, unityItemId
        // keeps the default from FormQuestion.
        mViewModel.mCategories.firstOrNull()?.id?.let { question.unityItemId = it }
        // Uses the first digit count, or 0 when the list is empty.
        question.questNb1 = mViewModel.mDigits.firstOrNull() ?: 0L
        questions.add(question)
        // The row is appended at the end. For example, with 3 questions the new one is at index 3.
        notifyItemInserted(questions.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        return QuestionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_question_unity_add, parent, false))
    }

    override fun getItemCount() = questions.size

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        holder.bindData(questions[position])
    }

    inner class QuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val mEdtTitle = view.findViewById<View>(R.id.mEdtQuestionTitle) as EditText
        private val mSpinnerUnity = view.findViewById<View>(R.id.mSpinnerUnity) as Spinner
        private val mSpinnerDigit = view.findViewById<View>(R.id.mSpinnerDigit) as Spinner
        private val mImgDelete = view.findViewById<View>(R.id.mImgDeleteQuestion) as ImageView
        private var mQuestion: FormQuestion? = null

        init {
            // The hint is the translation for "title", with "title" as the fallback text.
            mEdtTitle.hint = mShareViewModel.mTransdataHelper.getTranslation("title", "title").value
            mSpinnerUnity.adapter = ArrayAdapter<CategoryTestItem>(view.context, android.R.layout.simple_spinner_dropdown_item, mViewModel.mCategories)
            mSpinnerDigit.adapter = ArrayAdapter<Long>(view.context, android.R.layout.simple_spinner_dropdown_item, mViewModel.mDigits)
            mEdtTitle.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Writes into the question this holder currently shows. Nothing is written
                    // while mQuestion is null during bindData.
                    mQuestion?.setTitle(s?.toString())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            mSpinnerUnity.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                    // The spinner position indexes mCategories directly. A category with a null id
                    // leaves unityItemId unchanged.
                    mViewModel.mCategories[position].id?.let { mQuestion?.unityItemId = it }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            mSpinnerDigit.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                    mQuestion?.questNb1 = mViewModel.mDigits[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            mImgDelete.setOnClickListener {
                // The guard skips taps on a row that is already leaving. The item is removed and
                // notified at the same index.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    questions.removeAt(adapterPosition)
                    notifyItemRemoved(adapterPosition)
                }
            }
        }

        fun bindData(question: FormQuestion) {
            // Cleared first so that setText, whose watcher fires at once, cannot copy this title
            // into the question a recycled holder showed before.
            mQuestion = null
            mEdtTitle.setText(question.title)
            val unity = mViewModel.mCategories.indexOfFirst { it.id == question.unityItemId }
            // If the unit is not in mCategories (index -1), the spinner keeps whatever it showed
            // before.
            if (unity >= 0) mSpinnerUnity.setSelection(unity)
            // indexOf compares boxed Long values with equals. For example, a questNb1 of 2 matches
            // the element 2L.
            val digit = mViewModel.mDigits.indexOf(question.questNb1)
            if (digit >= 0) mSpinnerDigit.setSelection(digit)
            mQuestion = question

            mEdtTitle.isEnabled = isActive
            mSpinnerUnity.isEnabled = isActive
            mSpinnerDigit.isEnabled = isActive
            // When inactive, the delete icon is removed from the layout, not just hidden.
            mImgDelete.visibility = if (isActive) View.VISIBLE else View.GONE
        }
    }
}
