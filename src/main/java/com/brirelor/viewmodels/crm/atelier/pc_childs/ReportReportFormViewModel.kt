/*
 * Holds the form being answered for an atelier report and writes its answers through a task.
 * saveFormReport takes the form's current value and the update flag and passes them into a
 * SaveFormReport task, then executes it. The task's callApiMethod runs saveQuestion, which stamps
 * the response date and rewrites answer rows question by question through the answers table
 * adapter.
 */
package com.brirelor.viewmodels.crm.atelier.pc_childs

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.db.crm.atelier.form.FormQuestionAnswersTableAdapter
import com.brirelor.controls.ws.crm.SaveFormBaseTask
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.crm.atelier.AtelierReport
import java.util.Date

class ReportReportFormViewModel : ViewModel() {
    var mForm: MutableLiveData<Form> = MutableLiveData()
    var mReport: AtelierReport? = null
    /**
     * Copied into each SaveFormReport as isUpdate at the moment saveFormReport is called, so later
     * changes do not affect a task already created.
     */
    var mIsUpdate: Boolean = false

    fun saveFormReport(questions: MutableList<FormQuestion>, listener: ApiListener<Boolean>?, userId: String) {
        // mForm.value is read here, once. A form set afterwards does not reach this save, and a
        // null value makes saveQuestion store nothing.
        SaveFormReport(mIsUpdate, questions, mForm.value, listener, userId).execute()
    }

    /**
     * A nested class, not an inner one, so it cannot reach the view model's fields; everything it
     * needs comes through the constructor.
     */
    class SaveFormReport(private val isUpdate: Boolean, private val questions: MutableList<FormQuestion>, private var mForm: Form?, listener: ApiListener<Boolean>?, userId: String) : SaveFormBaseTask<Boolean>(IApplication.mInstance, listener, userId) {

        override fun callApiMethod(): Boolean {
            saveQuestion(mForm, questions)
            // The result is false whatever saveQuestion wrote, because saveQuestion reports no
            // outcome.
            return false
        }

        // Replaces the stored answers of every question (and of section children) with the current ones
        private fun saveQuestion(form: Form?, questions: MutableList<FormQuestion>) {
            if (form == null) return
            // The response date is set in epoch milliseconds before any answer is written, even
            // when the question list is empty.
            form.responseDate = Date().time
            questions.forEach { question ->
                if (question.type.equals("SE")) {
                    val chids: MutableList<FormQuestion> = question.childQuestions
                    // Removal runs before the adds for each child, so the rows just added are not
                    // the ones removed.
                    chids.forEach { childQuestion ->
                        FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).remove(childQuestion.id, form.responseId?.toLong()
                                ?: 0, question.id, childQuestion.sectionId)

                        childQuestion.answers.forEach {
                            // A null responseId is passed as 0, so those answers are keyed under
                            // response 0.
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(it, childQuestion.id, form.responseId?.toLong()
                                    ?: 0, question.id, childQuestion.sectionId)
                        }
                    }

                } else {
                    // Plain questions use only the question id and the response id as their key,
                    // with no parent or section.
                    FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).remove(question.id, form.responseId?.toLong()
                            ?: 0)
                    question.answers.forEach {
                        FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(it, question.id, form.responseId?.toLong()
                                ?: 0)
                    }
                }
            }
        }

    }

}
