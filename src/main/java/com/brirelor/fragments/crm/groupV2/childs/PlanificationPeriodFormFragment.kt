/*
 * Edits one planification response of the current group as a dynamic question form, then saves its
 * answers to the local answer table. onCreate takes the response from the arguments, or starts a
 * new one, and sets up the host's navigation bar. initComponents labels the save button and builds
 * the form, filling team-based questions with team items. Tapping save validates the answers
 * recursively, stores them on a background task, hands the response to onSaveResponse and
 * navigates back. The shared view model supplies translations, the id repository and the current
 * group.
 */
package com.brirelor.fragments.crm.groupV2.childs

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.digital.FormTableAdapter
import com.brirelor.controls.db.crm.digital.Team2TableAdapter
import com.brirelor.controls.db.crm.digital.TeamTableAdapter
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyResponse
import com.brirelor.controls.db.crm.profile.FormQuestionAnswers3TableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.FormQuestion
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.views.formquestion.FormQuestionsLayout

class PlanificationPeriodFormFragment : BaseFragment() {

    /**
     * Activity-scoped view model, so it is the same instance other fragments of the host activity
     * get. It provides translations, the response repository and mCurrentGroupV2.
     */
    private lateinit var mShareViewModel: CRMMainViewModel

    /**
     * Response being edited. Its id stays null until the first save assigns one.
     */
    private lateinit var mResponse: DigitalGroupPlanifyResponse
    /**
     * Called on the main thread once the answers are stored. It is lateinit, so the owner must set
     * it before the user can tap save, otherwise reading it throws.
     */
    lateinit var onSaveResponse: (response: DigitalGroupPlanifyResponse) -> Unit

    companion object {
        const val PLANIFY_RESPONSE = "planify_response"
        /**
         * Offset added to the repository's new id when the response has no id yet. It defaults to
         * 1 when the argument is absent.
         */
        const val COUNT_ADD_NEW_PLANIFY_RESPONSE = "count_planify_response"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity!! requires the fragment to be attached when it is created.
        mShareViewModel = ViewModelProviders.of(activity!!).get(CRMMainViewModel::class.java)

        val targetResponse = arguments?.getSerializable(PLANIFY_RESPONSE)
        mResponse = if (targetResponse != null) {
            // A serializable of another type under this key would throw ClassCastException here.
            targetResponse as DigitalGroupPlanifyResponse
        } else {
            DigitalGroupPlanifyResponse()
        }

        // The host must be a CRMMainActivity, because the cast fails for any other activity.
        activity?.apply {
            (this as CRMMainActivity)
                .also {
                    it.showNavBtnLeft()
                    it.setNavTitle(mResponse.planifyResponseTitle)
                    it.hideCRMAction()
                }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_planification_period_form, container, false)
    }

    override fun initComponents() {
        view!!.findViewById<Button>(R.id.mBtnSave)?.apply {
            // "save" is both the translation key and the fallback text.
            text = mShareViewModel.mTransdataHelper.getTranslation("save", "save").value
        }

        loadAndShowQuestions()
    }

    override fun addListener() {
        view!!.findViewById<Button>(R.id.mBtnSave)?.apply {
            setOnClickListener {
                LoadingDialog(this@PlanificationPeriodFormFragment.context)
                        .also {
                            it.setCancelable(false)
                            it.show()

                            // Validation runs on the main thread while the non-cancelable dialog
                            // is shown. A result of -1 means an alert was already displayed, so
                            // the dialog is closed and nothing is written.
                            if (this@PlanificationPeriodFormFragment.validate(this@PlanificationPeriodFormFragment.view!!.findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout).data, this@PlanificationPeriodFormFragment.view!!.findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout)) == -1) {
                                it.dismiss()

                                return@setOnClickListener
                            }

                            // Read before the task starts. Example: getNewId() returns 10 and the
                            // count is 2, so a new response gets id 12.
                            val countPlanifyResponse = arguments!!.getInt(COUNT_ADD_NEW_PLANIFY_RESPONSE, 1)

                            object : AsyncTask<Void, Void, Void?>() {

                                // Runs on the main thread after doInBackground has finished, so
                                // the callback sees the response with its id set.
                                override fun onPostExecute(result: Void?) {
                                    super.onPostExecute(result)

                                    this@PlanificationPeriodFormFragment.onSaveResponse(mResponse)

                                    it.dismiss()

                                    this@PlanificationPeriodFormFragment.activity?.apply {
                                        (this as CRMMainActivity)
                                                .also {
                                                    // Going back removes this form once the save is
                                                    // reported.
                                                    it.onBackPressed()
                                                }
                                    }
                                }

                                override fun doInBackground(vararg p0: Void?): Void? {

                                    // Only a response without an id gets one, so editing a saved
                                    // response keeps its id.
                                    if (mResponse.id == null) {
                                        mResponse.id = mShareViewModel.mDigitalGroupPlanifyResponseRepository.getNewId() + countPlanifyResponse
                                    }
                                    // For each question in the layout's data, the stored answers
                                    // for that question and response are deleted before the
                                    // current ones are added. Saving the same response again
                                    // therefore replaces its answers instead of duplicating them.
                                    this@PlanificationPeriodFormFragment.view!!.findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout).data
                                            .forEach { question ->
                                                //Replace stored answers of the question
                                                FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).remove(question.id, mResponse.id!!.toLong())
                                                question.answers.forEach { answer ->
                                                    //Save answer
                                                    FormQuestionAnswers3TableAdapter.getInstance(IApplication.mInstance).add(answer, question.id, mResponse.id!!.toLong())
                                                }
                                            }

                                    return null
                                }
                            }.execute()
                        }
            }
        }
    }

    /**
     * Returns -1 at the first failing question, after showing one alert naming it, and 0 when all
     * pass. With the fallback text and a question titled "Start date", the alert reads "Please
     * enter Start date". For SE questions only childQuestions are checked, by recursion;
     * linkedQuestions are not validated.
     */
    fun validate(questions: List<FormQuestion>, questionLayout: FormQuestionsLayout): Int {
        val text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("compulsory_field", "Please enter [FIELD]").value

        //Check what is compulsory
        questions.forEach { question ->
            if (question.type == "DR") {
                // For DR questions, every config marked isField needs a non-empty answer stored
                // under its columnName.
                question.drConfigs.forEach { drConfigObject ->
                    if (drConfigObject.isField) {
                        val drAnswer = question.drAnswers[drConfigObject.columnName]

                        // A missing map entry and an empty value both count as unanswered.
                        if (drAnswer == null || TextUtils.isEmpty(drAnswer.value)) {
                            (activity as BaseActivity).showAlert(text.replace("[FIELD]", drConfigObject.displayName))

                            return -1
                        }
                    }
                }
            } else if (question.type == "SE") {
                // A failure in any nested level is passed straight up, which stops the outer loop
                // as well.
                if (validate(question.childQuestions, questionLayout) == -1) {
                    return -1
                }
            } else {
                // isRequired is compared as the string "true", so any other value makes the
                // question optional. Only an explicit false from isValid fails it.
                if ("true" == question.isRequired && questionLayout.isValid(question) == false) {
                    (activity as BaseActivity).showAlert(text.replace("[FIELD]", question.title))
                    return -1
                }
            }
        }

        return 0
    }

    /**
     * Builds the question list for the response's form and attaches the team items that team-type
     * questions choose from. mResponse.formId must be set, or the !! throws.
     */
    private fun loadAndShowQuestions() {
        //Load form then questions

        val forms = FormTableAdapter.getInstance(context).getById(mResponse.formId!!.toLong())
        // 0 stands for a response that has not been saved yet. It is used both in the answer query
        // and to pick the team source below.
        val mResponseId = if (mResponse.id == null) 0 else mResponse.id

        // Answers are looked up by the response id as a string, so a new response queries with
        // "0".
        val questions = FormQuestionTableAdapter.getInstance(context).getQuestions3(mResponse.formId!!.toLong(), mResponseId?.toString())

        //Pass all the current filtered data: Teams + filtered question answers
        questions.forEach { question ->
            when (question.type) {
                "RU",
                "CU",
                "OU",
                "MU",
                "UU"
                -> {
                    // These types always list the current group's teams, whether or not the
                    // response was saved.
                    question.questions.addAll(TeamTableAdapter.getInstance(IApplication.mInstance).getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString()))
                }
                "UM",
                "UN" -> {
                    // UM/UN questions on a new response list the group's teams. A saved response
                    // instead uses Team2 items scoped to the group, the form id and the response
                    // id.
                    if (mResponseId == 0) {
                        //No saved response yet: load the team items of the group
                        question.questions.addAll(TeamTableAdapter.getInstance(IApplication.mInstance).getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString()))
                    } else {
                        question.questions.addAll(Team2TableAdapter.getInstance(IApplication.mInstance).getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString(), forms.id, mResponseId!!.toLong()))
                    }
                }
                "SE" -> {
                    //Linked questions first, then child questions
                    question.linkedQuestions.forEach { childQuestion ->
                        when (childQuestion.type) {
                            "RU",
                            "CU",
                            "OU",
                            "MU",
                            "UU"
                            -> {
                                // Linked questions of a section get the same team filling as
                                // top-level ones. This happens one level deep only.
                                childQuestion.questions.addAll(TeamTableAdapter.getInstance(IApplication.mInstance).getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString()))
                            }
                            "UM",
                            "UN" -> {
                                if (mResponseId == 0) {
                                    childQuestion.questions.addAll(TeamTableAdapter.getInstance(IApplication.mInstance).getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString()))
                                } else {
                                    childQuestion.questions.addAll(Team2TableAdapter.getInstance(IApplication.mInstance).getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString(), forms.id, mResponseId!!.toLong()))
                                }
                            }
                        }
                    }
                    // Child questions are filled after linked ones, with the same type rules.
                    question.childQuestions.forEach { childQuestion ->
                        when (childQuestion.type) {
                            "RU",
                            "CU",
                            "OU",
                            "MU",
                            "UU"
                            -> {
                                childQuestion.questions.addAll(TeamTableAdapter.getInstance(IApplication.mInstance).getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString()))
                            }
                            "UM",
                            "UN" -> {
                                if (mResponseId == 0) {
                                    childQuestion.questions.addAll(TeamTableAdapter.getInstance(IApplication.mInstance).getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString()))
                                } else {
                                    childQuestion.questions.addAll(Team2TableAdapter.getInstance(IApplication.mInstance).getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString(), forms.id, mResponseId!!.toLong()))
                                }
                            }
                        }
                    }
                }
            }
        }

        // Text is drawn in black. Activity starts and permission requests go through this
        // fragment, so their results come back to its onActivityResult and
        // onRequestPermissionsResult.
        view!!.findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout)?.init(forms, questions, Color.BLACK, object : FormQuestionsLayout.FormQuestionLayoutCallBack {
            override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout?, intent: Intent?, requestCode: Int) {
                startActivityForResult(intent, requestCode)
            }

            override fun onRequestPermission(formQuestionsLayout: FormQuestionsLayout?, permissions: Array<out String>?, requestCode: Int) {
                // A null permissions array would throw here.
                requestPermissions(permissions!!, requestCode)
            }

            override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout?): Int {
                // Buttons inside the form use white text.
                return Color.WHITE
            }

            // No custom background is set, so the layout's own button styling stays in place.
            override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout?, button: View?) {
            }

            // Limit changes are not tracked by this screen.
            override fun onLimitChanged(question: FormQuestion?, isEditting: Boolean, valid: Boolean) {
            }
        })
    }
}
