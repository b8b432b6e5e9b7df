/*
 * Shows a form question as an auto-complete field and mirrors the single chosen item into the
 * question's answers list. Assigning mChooseditem runs chooseItem, which replaces the answers,
 * updates the field text and notifies mListener with the new and previous first answer. Assigning
 * mItems only rebinds the adapter. init wires the focus and click handlers and preselects a first
 * answer. setItems later reconciles the stored answers with a new item list by title, with the
 * listener muted during the reselection.
 */
package com.brirelor.views.formquestion

import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.view.View
import com.brirelor.R
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.setCustomAdapter
import com.brirelor.widgets.CustomAutoComplete

class DHFormQuestionView(context: Context, allQuestions: List<FormQuestion>, question: FormQuestion, textColor:Int, isEnabled:Boolean, internal var mListener:OnQuestionAnswerChangedListener?): BaseFormQuestionView(context, allQuestions, question, textColor, isEnabled) {

    override fun getContentLayoutId(): Int = R.layout.item_question_dh

    //region Objet
    private var mItems: List<FormQuestionItem>? = null
        set(value) {
            field = value
            // The adapter receives a mutable copy of the new list wrapped in MutableLiveData; this
            // setter never touches the question's answers.
            mAcSearch?.setCustomAdapter(MutableLiveData<List<FormQuestionItem>>().apply {
                this.value = mItems?.toMutableList()
            })
        }

    private var mChooseditem: FormQuestionItem? = null
        set(value) {
            field = value
            // Every assignment, even of the same item or null, goes through chooseItem and so
            // reaches the listener whenever one is set.
            chooseItem()
        }
    //endregion

    //region Variables View
    private var mAcSearch: CustomAutoComplete? = null
    //endregion

    //region Interface
    interface OnQuestionAnswerChangedListener {
        fun onQuestionAnswerChanged(question: FormQuestion, answer: FormQuestionItem?, previousItem: FormQuestionItem?)
    }
    //endregion

    override fun init(){
        super.init()
        mAcSearch = findViewById(R.id.mAcSearch)
        mAcSearch?.onFocusChangeListener = object : View.OnFocusChangeListener{
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                // On losing focus, the typed text is compared case-insensitively with each adapter
                // title, so "paris" matches "Paris" and keeps the current choice; with no match
                // the choice is cleared, which empties the field and reports a null answer.
                if (!hasFocus) {
                    val s = mAcSearch?.text?.toString()
                    var exist = false
                    for (i in 0 until (mAcSearch?.adapter?.count ?: 0)) {
                        val item = mAcSearch?.adapter?.getItem(i) as FormQuestionItem?
                        ///Si l'adapter contient l'item saisie
                        if (item?.title?.toLowerCase() == s?.toLowerCase()) {
                            exist = true
                            break
                        }
                    }
                    ///Sinon on vide la saisie
                    if (exist) {
                        return
                    } else{
                        mChooseditem = null
                    }
                }
            }


        }
        mAcSearch?.isEnabled = isEnabled
        mAcSearch?.setOnItemClickListener { parent, _, position, _ ->
            mChooseditem = parent.adapter?.getItem(position) as FormQuestionItem?
        }

        // With no stored answer, the first entry of questions becomes the default, so the field
        // starts filled whenever options exist.
        if (mQuestion.answers.size == 0) {
            if (mQuestion.questions.size > 0) {
                mQuestion.answers.add(mQuestion.questions[0])
            }
        }
        if (mQuestion.answers.size > 0) {
            // This assignment runs chooseItem during init, so a set listener is called with the
            // same item as both answer and previous item.
            mChooseditem = mQuestion.answers[0]

        }
        if(mQuestion.questionType == "EVE" || mQuestion.questionType == "PRO") {
            if (mQuestion.questionFormat == "FNM" || mQuestion.questionFormat == "FMJ") {
                isEnabled = false
            }
        }
    }

    private fun chooseItem()
    {
        var previousItem:FormQuestionItem? = null
        if (mQuestion.answers.size>0)
            previousItem = mQuestion.answers[0]
        // Clearing before adding keeps the question at one answer at most.
        mQuestion.answers.clear()
        if (mChooseditem != null) {
            mQuestion.addAnswer(mChooseditem!!)
            mAcSearch?.setText(mChooseditem?.title)
        } else
            mAcSearch?.setText("")
        mListener?.onQuestionAnswerChanged(mQuestion,mChooseditem,previousItem)


    }
    fun setItems(items:List<FormQuestionItem>) {
        //Garder les Items déja choisi
        var previousItem:FormQuestionItem? = null
        if (mQuestion.answers.size>0)
            previousItem = mQuestion.answers[0]
        val selectedItems = ArrayList<FormQuestionItem>()
        // Old answers are matched to the new items by title, keeping the new instances; each
        // answer takes only the first matching item.
        mQuestion.answers.forEach { answer ->
            items.let { itemsValues ->
                for (item in itemsValues) {
                    if (answer.title == item.title) {
                        selectedItems.add(item)
                        break
                    }
                }
            }
        }
        mQuestion.answers.clear()
        mQuestion.answers.addAll(selectedItems)
        if (mQuestion.answers.size == 0) {
            if (items.size > 0)
                mQuestion.answers.add(items[0])
        }

        ///Garder l'item choisi
        val listener = mListener
        // Muting the listener stops chooseItem from notifying here; whether to notify is decided
        // below by comparing ids.
        mListener = null
        if (mQuestion.answers.size > 0)
            mChooseditem = mQuestion.answers[0]
        else
            mChooseditem = null
        mListener = listener
        mItems = items
        // Notifies when there is an answer and its id differs from the previous first answer,
        // or when a previous answer no longer exists.
        if (mQuestion.answers.size>0 && mListener != null && (previousItem == null || previousItem.id != mQuestion.answers[0].id))
            mListener?.onQuestionAnswerChanged(mQuestion,mQuestion.answers[0],previousItem)
        else if (mQuestion.answers.size == 0 && previousItem != null)
            // Answers end up empty only when items is empty, so this reports that the earlier
            // answer was lost.
            mListener?.onQuestionAnswerChanged(mQuestion,null,previousItem)
    }
}
