/*
 * Shows one form for an Ovourage, stores its answers in local tables, and can submit them through
 * a network task. The form's status1 picks the mode. Below 2, the main question layout is edited
 * and sent. From 2 onward, a second "trait" layout, built from the form's fill-form questions,
 * takes over, and the main layout stays on screen disabled. initComponents binds the views and
 * then calls loadData, which builds both layouts through loadAndShowQuestions and picks the theme.
 * onClick saves or sends by deleting and re-adding each question's answers under the saved id, and
 * the task callbacks plus the limit checks control the loading dialog, the isPaused flag and
 * whether the save and send buttons are enabled.
 */
package com.brirelor.fragments.crmclient

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.brirelor.R
import com.brirelor.activities.DashboardFragmentActivity
import com.brirelor.activities.base.BaseActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crmclient.forms.FormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crmclient.forms.FormQuestionTableAdapter
import com.brirelor.controls.db.crmclient.forms.FormSaveTableAdapter
import com.brirelor.controls.db.crmclient.forms.FormStepTableAdapter
import com.brirelor.controls.db.crmclient.forms.ProfileFormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crmclient.forms.QuestionLinkedProfileTableAdapter
import com.brirelor.controls.db.crmclient.forms.TeamTableAdapter
import com.brirelor.controls.db.crmclient.forms.ThemeTableAdapter
import com.brirelor.controls.ws.crmclient.forms.OvourageValidateFormTask
import com.brirelor.controls.ws.crmclient.forms.SubmitOvourageFormTask
import com.brirelor.controls.ws.crmclient.forms.SubmitOvourageFormTraitTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.FormStep
import com.brirelor.objects.crm.Fournisseur
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.OvourageStructure
import com.brirelor.utils.CRMClientConfigsHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.brirelor.views.formquestion.DCFormQuestionView
import com.brirelor.views.formquestion.DTFormQuestionView
import com.brirelor.views.formquestion.FormQuestionsLayout
import com.brirelor.views.formquestion.INFormQuestionView
import com.brirelor.views.formquestion.REFormQuestionView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TreeMap

/**
 * The fragment serves three roles: click listener for its own buttons, ApiListener for the submit
 * tasks (whose Int result drives onConnectionSuccess), and callback for both FormQuestionsLayout
 * instances. Because of this, each layout callback has to work out from status1 which layout is
 * currently active.
 */
class FormFragment : BaseFragment(), View.OnClickListener, ApiListener<Int>,
    FormQuestionsLayout.FormQuestionLayoutCallBack {

    /**
     * Holds the questions of form.getId(). It is built on every load and disabled as soon as
     * status1 is above 0.
     */
    internal lateinit var mFormQuestionsLayout: FormQuestionsLayout
    /**
     * Holds the questions of form.getFillFormId(). It is built only when status1 is above 0, and
     * hidden and disabled when status2 is 0.
     */
    internal lateinit var mFormTraitQuestionsLayout: FormQuestionsLayout
    /**
     * Used as a filter in the theme lookup and written into the form on both Save and Send.
     */
    private var mType: String? = null
    /**
     * Set only by newInstance. Almost every method dereferences it with !!, so the fragment must
     * be created through that factory before its views are initialised.
     */
    private var mData: Form? = null
    private var mDialog: LoadingDialog? = null
    private var mBtnSave: Button? = null
    private var mBtnSend: Button? = null
    private var mBtnValidate: Button? = null
    private var mBtnReject: Button? = null
    private var mBtnSign: Button? = null
    private var mEdtComment: EditText? = null
    private var mTvFormInfo: TextView? = null
    private var mTvStruct: TextView? = null
    private var mTvTheme: TextView? = null
    /**
     * Its id filters the themes, supplies the team question items, and is stored as the project id
     * on Save and Send.
     */
    private var mOvourage: Ovourage? = null
    private var mStructs: ArrayList<OvourageStructure>? = null
    internal var mSelectedStruct: OvourageStructure? = null
    internal var mSelectedTheme: Fournisseur? = null
    private var mThemes: ArrayList<Fournisseur>? = null
    internal var mProfileData: Map<String, String>? = null

    /**
     * Formats the stored response time (epoch milliseconds) as day/month/four-digit year for the
     * read-only info text.
     */
    private val mDateFormatter = SimpleDateFormat("dd/MM/yyyy")

    /**
     * Steps of the form, reloaded in loadAndShowQuestions. Stepped display needs this list and a
     * step grouping to both be non-empty.
     */
    internal var mSteps = ArrayList<FormStep>()
    /**
     * Questions grouped by step id. TreeMap keeps the groups in ascending step id order. When
     * status1 is above 0 it is filled from the trait questions, and while status1 is at most 1 it
     * is then replaced by the main grouping. From status1 2 on it therefore reflects the trait
     * layout, which is the one Save advances in that mode.
     */
    internal var mQuestionSteps: MutableMap<Long, MutableList<FormQuestion>> = TreeMap()
    /**
     * Read from the config helper on every access. It keys the profile-answer lookups and is
     * passed to both submit tasks.
     */
    private val userId: String
        get() = CRMClientConfigsHelper.getInstance().getUserId()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_crm_ovourage_form, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag here lets onLimitChanged react again, even though the task callbacks
        // also set and clear it.
        isPaused = false
    }

    override fun onPause() {
        super.onPause()
        // While paused, limit changes reported by the layouts are ignored.
        isPaused = true
    }

    /**
     * Puts a back arrow in the toolbar that forwards to the activity's back handling. Nothing is
     * set when the fragment is detached.
     */
    private fun setLeftToolbar() {
        val activity = this.activity
        if (activity != null) {
            (activity as BaseActivity).showNavBtnLeft(
                null,
                R.drawable.ic_crm_client_back,
                View.OnClickListener {
                    activity.onBackPressed()
                }
            )
        }
    }

    /**
     * Order matters here: every view field must be bound before loadData runs, because
     * loadAndShowQuestions sets visibility and enabled state on the buttons and both layouts.
     */
    override fun initComponents() {
        setLeftToolbar()

        // Without a form the title is set to an empty string.
        if (this.activity != null) {
            (this.activity as DashboardFragmentActivity).setNavTitle(if (mData != null) mData!!.getTitle() else "")
        }

        // Made non-cancelable so it stays up for the whole task. It is closed only in
        // onConnectionSuccess or onConnectionError.
        mDialog = LoadingDialog(this.context)
        mDialog!!.setCancelable(false)

        mEdtComment = view!!.findViewById<View>(R.id.edt_comment) as EditText
        mTvFormInfo = view!!.findViewById<View>(R.id.tv_form_info) as TextView
        mBtnSign = view!!.findViewById(R.id.btn_sign)
        mBtnSave = view!!.findViewById<View>(R.id.btn_save) as Button
        mBtnSend = view!!.findViewById<View>(R.id.btn_send) as Button
        mBtnValidate = view!!.findViewById<View>(R.id.btn_validate) as Button
        mBtnReject = view!!.findViewById<View>(R.id.btn_reject) as Button
        mTvStruct = view!!.findViewById<View>(R.id.tv_structure_name) as TextView
        mTvTheme = view!!.findViewById<View>(R.id.tv_theme_name) as TextView
        mFormQuestionsLayout = view!!.findViewById<View>(R.id.form_question_view) as FormQuestionsLayout
        mFormTraitQuestionsLayout = view!!.findViewById<View>(R.id.form_trait_question_view) as FormQuestionsLayout

        // Each label comes from a translation key, with the second argument used as the fallback
        // text.
        mBtnSign!!.text = TranslationsDataHelper.getInstance(this.context).getTranslation("sign", "sign").value
        mBtnSend!!.text = TranslationsDataHelper.getInstance(this.context).getTranslation("send", "Envoyer").value
        mBtnSave!!.text = TranslationsDataHelper.getInstance(this.context).getTranslation("save", "Save").value
        mBtnValidate!!.text = TranslationsDataHelper.getInstance(this.context).getTranslation("validate", "Validate").value
        mBtnReject!!.text = TranslationsDataHelper.getInstance(this.context).getTranslation("reject", "Reject").value
        mEdtComment!!.hint = TranslationsDataHelper.getInstance(this.context)
            .getTranslation("comment", "Comment").getValue()
        mTvStruct!!.hint = TranslationsDataHelper.getInstance(this.context)
            .getTranslation("crm_ouv_structure", "Structure").getValue()
        mTvTheme!!.hint = TranslationsDataHelper.getInstance(this.context)
            .getTranslation("crm_ouv_theme", "Theme").getValue()

        // Send appears only on the last section. For example, with 3 sections, moving to index 2
        // gives 2 >= 3 - 1 and shows it, while moving back to index 1 hides it again.
        mFormQuestionsLayout.setSectionChangedListener(object : FormQuestionsLayout.OnSectionChangedListener {
            override fun onSectionChanged(oldSection: Int, newSection: Int) {
                if (newSection >= mFormQuestionsLayout.getNumberSection() - 1) {
                    mBtnSend!!.visibility = View.VISIBLE
                } else {
                    mBtnSend!!.visibility = View.GONE
                }
            }

        })


        // Same last-section rule for the trait layout. Both listeners drive the same send button.
        mFormTraitQuestionsLayout.setSectionChangedListener(object : FormQuestionsLayout.OnSectionChangedListener {
            override fun onSectionChanged(oldSection: Int, newSection: Int) {
                if (newSection >= mFormTraitQuestionsLayout.getNumberSection() - 1) {
                    mBtnSend!!.visibility = View.VISIBLE
                } else {
                    mBtnSend!!.visibility = View.GONE
                }
            }

        })
        // Runs last, once all views and listeners are in place.
        loadData()
    }

    /**
     * Questions are built first, then themes. The selected theme is the one whose id matches the
     * form's theme id, or else the first theme in the list. The theme row is hidden when the list
     * is empty, and the structure row is always hidden.
     */
    override fun loadData() {
        loadAndShowQuestions(mData, mData!!.getSavedId())

        val themeAdapter = ThemeTableAdapter.getInstance(IApplication.mInstance as Context)
        // Themes are filtered by the Ovourage id together with mType.
        mThemes = themeAdapter.getByType(mOvourage!!.getId(), mType)
        if (mData == null || mThemes!!.isEmpty()) {
            view!!.findViewById<View>(R.id.layout_theme).visibility = View.GONE
        } else {
            for (f in mThemes!!) {
                if (mData!!.getThemeId() == f.id) {
                    mSelectedTheme = f
                    break
                }
            }
            // Fallback when no id matched. For example, themes [A, B] and a form theme id equal to
            // neither of them preselects A, so Save and Send never see a missing theme in that
            // case.
            if (mThemes!!.size >= 1 && mSelectedTheme == null) {
                mSelectedTheme = mThemes!![0]
            }
            if (mSelectedTheme != null) {
                mTvTheme!!.text = mSelectedTheme!!.getName()
            }
            view!!.findViewById<View>(R.id.layout_theme).visibility = View.VISIBLE
        }
        view!!.findViewById<View>(R.id.layout_structure).visibility = View.GONE
    }

    /**
     * Decides whether a PRO question stays in the caller's list, where false means it is removed.
     * For child type 1, with a linked question id other than -5 and at least one mapped profile
     * question, the result is whether this user's profile answers contain those mappings. Every
     * other path returns true.
     */
    private fun loadFormProfile(formQuestion: FormQuestion, isPrefilled: Boolean): Boolean {
        if (formQuestion.getChildType() == 1) {
            val eventLinkedId = formQuestion.getEventLinkedQuestionId()
            if (eventLinkedId != -5L) {
                val adapter =
                    QuestionLinkedProfileTableAdapter.getInstance(IApplication.mInstance as Context)
                val mappedQuestions = adapter.getByQuestionId(formQuestion.getId())
                if (mappedQuestions.size > 0) {
                    return ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context)
                        .isContains(userId, mappedQuestions)
                }
            }
        } else if (formQuestion.getChildType() == 2) {
            // For child type 2 the question is kept, but items tied to a profile item (id > 0)
            // with no profile answer from this user are removed in place. count is stepped back
            // after each removal so the element shifted into that index is still checked: removing
            // B from [A, B, C] at index 1 leaves C at index 1 for the next pass.
            var count = 0
            while (count < formQuestion.getQuestions().size) {
                val item = formQuestion.getQuestions()[count] as FormQuestionItem
                if (item.getProfileItemId() > 0 &&
                    !ProfileFormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context)
                        .isContains(userId, item.getProfileItemId())
                ) {
                    formQuestion.getQuestions().remove(item)
                    count--
                }
                count++
            }
        }
        return true
    }


    /**
     * The keyboard is hidden while the activity is still reachable, before the view is torn down.
     * This casts the activity to DashboardFragmentActivity.
     */
    override fun onDestroyView() {
        (this.activity as DashboardFragmentActivity).hideKeyboard()
        super.onDestroyView()
    }

    /**
     * Save and Send follow the same pattern: check the theme, copy metadata into mData, create the
     * local record once, then replace the stored answers question by question. Required-field
     * checks run only on Send; Save enforces only the theme.
     */
    override fun onClick(v: View) {
        // A template with a [FIELD] placeholder, replaced below by the label of the missing field.
        val compulsoryMsg =
            TranslationsDataHelper.getInstance(IApplication.mInstance as Context).getTranslation("compulsory_field", "Please enter [FIELD]").value
        when (v.id) {
            R.id.btn_save -> {
                // Below status1 2, the main layout is the one being edited.
                if (mData!!.getStatus1() < 2) {
                    // A theme is required only for forms with section id 0, and only when at least
                    // one theme exists.
                    if (mData!!.getSectionId() == 0L && mSelectedTheme == null) {
                        if (mThemes != null && !mThemes!!.isEmpty()) {
                            (this.activity as BaseActivity).showAlert(
                                compulsoryMsg.replace(
                                    "[FIELD]",
                                    mTvTheme?.hint?.toString() ?: ""
                                )
                            )
                            return
                        }
                    }

                    // The theme is written only for section id 0. With no selection it becomes an
                    // empty name and id 0.
                    if (mData!!.getSectionId() == 0L) {
                        mData!!.setThemeName(mSelectedTheme?.getName() ?: "")
                        mData!!.setThemeId(mSelectedTheme?.getId() ?: 0L)
                    }
                    mData!!.setProjectId(mOvourage!!.getId().toString())
                    mData!!.setType(mType)
                    mData!!.setUserName(CRMClientConfigsHelper.getInstance().getUsername())
                    mData!!.setResponseDate(Date().time)
                    // A saved id of 0 means no local record exists yet. add returns the new id,
                    // which then keys every answer row. This runs before the section check below,
                    // so the first Save on a stepped form creates the record even when it only
                    // advances a section.
                    if (mData!!.getSavedId() == 0L) {
                        mData!!.setStatus1(0)
                        mData!!.setSavedId(
                            FormSaveTableAdapter.getInstance(IApplication.mInstance as Context)
                                .add(mData!!)
                        )
                    }
                    // On a stepped form with step type SEC, Save moves to the next section and
                    // returns without storing any answers until the last section is showing. With
                    // 3 sections, Save from sections 0 and 1 only advances.
                    if (mData!!.isStep() && mSteps.size > 0 && mQuestionSteps.size > 0) {
                        if (mData!!.getStepType() == "SEC") {
                            val currentSection = mFormQuestionsLayout.getCurrentSection()
                            if (currentSection < mFormQuestionsLayout.getNumberSection() - 1) {
                                // show next section
                                mFormQuestionsLayout.showNextSection()
                                return
                            }
                        }
                    }
                    // Answers are replaced rather than merged: rows for the question and saved id
                    // are removed, then every current answer is added. Type SE questions store
                    // their child questions' answers, keyed additionally by the parent id and the
                    // child's section id.
                    for (q in mFormQuestionsLayout.getData()) {
                        if (q.getType() == "SE") {
                            for (subQuestion in q.getChildQuestions()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context)
                                    .remove(subQuestion.getId(), mData!!.getSavedId(), q.getId(), subQuestion.getSectionId())
                                for (ans in subQuestion.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context)
                                        .add(ans, subQuestion.getId(), mData!!.getSavedId(), q.getId(), subQuestion.getSectionId())
                                }
                            }
                        } else {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context).remove(q.getId(), mData!!.getSavedId())
                            for (ans in q.getAnswers()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context).add(ans, q.getId(), mData!!.getSavedId())
                            }
                        }
                    }
                    Toast.makeText(
                        this.activity,
                        TranslationsDataHelper.getInstance(this.activity).getTranslation("form_save", "form_save").value, Toast.LENGTH_LONG
                    ).show()

                    // After a successful save the screen closes, returning to the previous
                    // back-stack entry.
                    fragmentManager!!.popBackStack()
                } else {
                    // From status1 2 on, Save works on the trait layout, using the same
                    // section-advance rule as the main branch.
                    if (mData!!.isStep() && mSteps.size > 0 && mQuestionSteps.size > 0) {
                        if (mData!!.getStepType() == "SEC") {
                            val currentSection = mFormTraitQuestionsLayout.getCurrentSection()
                            if (currentSection < mFormTraitQuestionsLayout.getNumberSection() - 1) {
                                // show next section
                                mFormTraitQuestionsLayout.showNextSection()
                                return
                            }
                        }
                    }

                    // The record already exists in this mode, so it is updated in place with
                    // status1 2 before the trait answers are rewritten.
                    mData!!.setStatus1(2)
                    FormSaveTableAdapter.getInstance(IApplication.mInstance as Context).update(mData!!)
                    for (q in mFormTraitQuestionsLayout.getData()) {
                        if (q.getType() == "SE") {
                            for (subQuestion in q.getChildQuestions()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context)
                                    .remove(subQuestion.getId(), mData!!.getSavedId(), q.getId(), subQuestion.getSectionId())
                                for (ans in subQuestion.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context)
                                        .add(ans, subQuestion.getId(), mData!!.getSavedId(), q.getId(), subQuestion.getSectionId())
                                }
                            }
                        } else {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context).remove(q.getId(), mData!!.getSavedId())
                            for (ans in q.getAnswers()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context).add(ans, q.getId(), mData!!.getSavedId())
                            }
                        }
                    }
                    fragmentManager!!.popBackStack()
                }
            }
            R.id.btn_send -> {
                // Sending from the main layout validates, stores locally, then submits.
                if (mData!!.getStatus1() < 2) {
                    if (mData!!.getSectionId() == 0L && mSelectedTheme == null) {
                        if (mThemes!!.size > 0) {
                            (this.activity as BaseActivity).showAlert(
                                compulsoryMsg.replace(
                                    "[FIELD]",
                                    mTvTheme?.hint?.toString() ?: ""
                                )
                            )
                            return
                        }
                    }
                    // Validation runs over every question before anything is written. A DR
                    // question needs a non-empty answer, looked up by column name, for each config
                    // flagged as a field. Other questions are checked only when getIsRequired is
                    // the string "true". The first failure shows an alert naming that field and
                    // stops the send.
                    for (question in mFormQuestionsLayout.getData()) {
                        if (question.getType() == "DR") {
                            for (config in question.getDRConfigs()) {
                                if (config.isField()) {
                                    val drAnswer = question.getDrAnswers()[config.columnName]
                                    if (drAnswer == null || TextUtils.isEmpty(drAnswer.value)) {
                                        (this.activity as BaseActivity).showAlert(
                                            compulsoryMsg.replace(
                                                "[FIELD]",
                                                config.displayName
                                            )
                                        )
                                        return
                                    }
                                }
                            }
                        } else if ("true" == question.getIsRequired()) {
                            if (!mFormQuestionsLayout.isValid(question)) {
                                (this.activity as BaseActivity).showAlert(
                                    compulsoryMsg.replace(
                                        "[FIELD]",
                                        question.getTitle()
                                    )
                                )
                                return
                            }
                        }
                    }

                    // Unlike Save, the theme fields are overwritten only when a theme is actually
                    // selected.
                    if (mData!!.getSectionId() == 0L && mSelectedTheme != null) {
                        mData!!.setThemeName(mSelectedTheme?.getName() ?: "")
                        mData!!.setThemeId(mSelectedTheme?.getId() ?: 0L)
                    }
                    mData!!.setProjectId(mOvourage!!.getId().toString())
                    mData!!.setType(mType)
                    mData!!.setUserName(CRMClientConfigsHelper.getInstance().getUsername())
                    mData!!.setResponseDate(Date().time)

                    if (mData!!.getSavedId() == 0L) {
                        mData!!.setStatus1(0)
                        mData!!.setSavedId(
                            FormSaveTableAdapter.getInstance(IApplication.mInstance as Context)
                                .add(mData!!)
                        )
                    }
                    // Answers are stored before submitting, so a send without network still keeps
                    // them.
                    for (q in mFormQuestionsLayout.getData()) {
                        if (q.getType() == "SE") {
                            for (subQuestion in q.getChildQuestions()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context)
                                    .remove(subQuestion.getId(), mData!!.getSavedId(), q.getId(), subQuestion.getSectionId())
                                for (ans in subQuestion.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context)
                                        .add(ans, subQuestion.getId(), mData!!.getSavedId(), q.getId(), subQuestion.getSectionId())
                                }
                            }
                        } else {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context).remove(q.getId(), mData!!.getSavedId())
                            for (ans in q.getAnswers()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context).add(ans, q.getId(), mData!!.getSavedId())
                            }
                        }
                    }
                    // With network, the task reports back through onConnectionOpen,
                    // onConnectionSuccess and onConnectionError. Without network the screen closes
                    // and the answers remain stored locally.
                    if (Utils.isNetworkConnected(this.context)) {
                        SubmitOvourageFormTask(this.context!!, this, userId, mData!!).execute()
                    } else {
                        fragmentManager!!.popBackStack()
                    }
                } else {
                    // The trait send skips the theme and required-field checks; it only stores and
                    // submits the trait answers.
                    for (q in mFormTraitQuestionsLayout.getData()) {
                        if (q.getType() == "SE") {
                            for (subQuestion in q.getChildQuestions()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context)
                                    .remove(subQuestion.getId(), mData!!.getSavedId(), q.getId(), subQuestion.getSectionId())
                                for (ans in subQuestion.getAnswers()) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context)
                                        .add(ans, subQuestion.getId(), mData!!.getSavedId(), q.getId(), subQuestion.getSectionId())
                                }
                            }
                        } else {
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context).remove(q.getId(), mData!!.getSavedId())
                            for (ans in q.getAnswers()) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context).add(ans, q.getId(), mData!!.getSavedId())
                            }
                        }
                    }
                    if (Utils.isNetworkConnected(this.context)) {
                        SubmitOvourageFormTraitTask(this.context!!, this, userId, mData!!).execute()
                    } else {
                        fragmentManager!!.popBackStack()
                    }
                }

            }
            // Opens the single-choice theme list.
            R.id.layout_theme -> showDialogChooseTheme()
        }
    }

    /**
     * Validate, reject and the structure row are registered as well, but onClick has branches only
     * for save, send and the theme row.
     */
    override fun addListener() {
        mBtnSave!!.setOnClickListener(this)
        mBtnSend!!.setOnClickListener(this)
        mBtnValidate!!.setOnClickListener(this)
        mBtnReject!!.setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_structure)
            .setOnClickListener(this)
        view!!.findViewById<View>(R.id.layout_theme)
            .setOnClickListener(this)
    }

    /**
     * When status1 is above 0, this builds the read-only info and the trait layout first. It then
     * always builds the main layout from form.getId(). Both passes append team items to RU, CU,
     * OU, MU and UU questions, drop PRO questions that loadFormProfile rejects, and group
     * questions with a positive step id by step.
     */
    private fun loadAndShowQuestions(form: Form?, savedId: Long) {
        // Steps are loaded from the form's id and shared by both layouts.
        mSteps = FormStepTableAdapter.getInstance(IApplication.mInstance as Context)
            .getByFormId(mData!!.getId())
        // Any status1 above 0 makes the main layout read-only and hides Save and Send. The info
        // text then lists the structure, the theme when present, and who answered and when.
        if (mData!!.getStatus1() > 0) {
            mFormQuestionsLayout.setEnabled(false)
            view!!.findViewById<View>(R.id.layout_add_form).visibility = View.GONE
            view!!.findViewById<View>(R.id.layout_form_info).visibility =
                View.VISIBLE
            mBtnSave!!.visibility = View.GONE
            mBtnSend!!.visibility = View.GONE
            val data = StringBuilder()
            data.append(TranslationsDataHelper.getInstance(this.activity).getTranslation("crm_structure", "Structure").value).append("\n")
                .append(mData!!.getStructName()).append("\n\n")
            if (!TextUtils.isEmpty(mData!!.getThemeName())) {
                data.append(TranslationsDataHelper.getInstance(this.activity).getTranslation("crm_ouv_fournisseur", "Theme").value).append("\n")
                    .append(mData!!.getThemeName()).append("\n\n")
            }

            // The by_date template has [USER] replaced by the stored user name and [DATE] by the
            // formatted response time.
            data.append(
                TranslationsDataHelper.getInstance(this.activity).getTranslation("by_date", "By [USER] the [DATE]").value.replace("[USER]", mData!!.getUserName())
                    .replace("[DATE]", mDateFormatter.format(Date(mData!!.getResponseDate())))
            )
            mTvFormInfo!!.text = data.toString()
            if (mData!!.getStatus1() > 0) {
                // With status2 0 the trait layout itself is hidden and disabled, although its
                // surrounding container is still made visible below.
                if (mData!!.getStatus2() == 0) {
                    mFormTraitQuestionsLayout.setEnabled(false)
                    mFormTraitQuestionsLayout.visibility = View.GONE
                }
                view!!.findViewById<View>(R.id.form_trait_question_layout).visibility =
                    View.VISIBLE
                // Trait questions come from the fill-form id and use the same saved id for their
                // stored answers.
                var questionABCs = FormQuestionTableAdapter.getInstance(this.activity)
                    .getQuestions(form!!.getFillFormId(), savedId, true)

                // Same in-place removal as in loadFormProfile: after a rejected PRO question is
                // removed, count steps back so the next element is not skipped.
                var count = 0
                while (count < questionABCs.size) {
                    val questionABC = questionABCs[count]
                    if (questionABC.getType() == "RU"
                        || questionABC.getType() == "CU"
                        || questionABC.getType() == "OU"
                        || questionABC.getType() == "MU"
                        || questionABC.getType() == "UU"
                    ) {
                        questionABC.getQuestions().addAll(
                            TeamTableAdapter.getInstance(IApplication.mInstance as Context)
                                .getQuestionItems(mOvourage!!.getId())
                        )
                    }
                    if ("PRO" == questionABC.getQuestionType()) {
                        if (!loadFormProfile(questionABC, mData!!.getStatus1() < 5)) {
                            questionABCs.remove(questionABC)
                            count--
                        }
                    }
                    count++
                }

                // Cleared so a reload does not mix in groups from an earlier pass.
                mQuestionSteps.clear()
                // Only questions with a positive step id are grouped. The rest still reach init
                // through questionABCs.
                if (mData!!.isStep()) {
                    for (q in questionABCs) {
                        if (q.getStepId() > 0) {
                            if (mQuestionSteps.containsKey(q.getStepId())) {
                                mQuestionSteps[q.getStepId()]?.add(q)
                            } else {
                                val stepQuestions = ArrayList<FormQuestion>()
                                stepQuestions.add(q)
                                mQuestionSteps[q.getStepId()] = stepQuestions
                            }
                        }
                    }
                }

                // Stepped init requires isStep, at least one step and at least one grouped
                // question. Otherwise the flat init is used.
                if (mData!!.isStep() && mSteps.size > 0 && mQuestionSteps.size > 0) {
                    mFormTraitQuestionsLayout.init(
                        mData, mSteps, mQuestionSteps,
                        questionABCs, Color.BLACK, this
                    )
                    // With more than one step and step type SEC, Send starts hidden, and the
                    // section listener reveals it on the last section.
                    if (mSteps.size > 1) {
                        if (mData!!.getStepType() == "SEC") {
                            mBtnSend!!.visibility = View.GONE
                        }
                    }
                } else {
                    mFormTraitQuestionsLayout.init(
                        mData, questionABCs, Color.BLACK,
                        this
                    )
                }
            }
        } else {
            // For a form with a section id, the add-form area is hidden while the form is still
            // editable.
            if (mData!!.getSectionId() != 0L) {
                view!!.findViewById<View>(R.id.layout_add_form).visibility =
                    View.GONE
            } else {
                view!!.findViewById<View>(R.id.layout_add_form).visibility =
                    View.VISIBLE
            }

        }

        // Main questions are loaded from the form id, filtered the same way as the trait
        // questions.
        var questionABCs = FormQuestionTableAdapter.getInstance(this.activity)
            .getQuestions(form!!.getId(), savedId, true)

        var count = 0
        while (count < questionABCs.size) {
            val questionABC = questionABCs[count]
            if (questionABC.getType() == "RU"
                || questionABC.getType() == "CU"
                || questionABC.getType() == "OU"
                || questionABC.getType() == "MU"
                || questionABC.getType() == "UU"
            ) {
                questionABC.getQuestions().addAll(
                    TeamTableAdapter.getInstance(IApplication.mInstance as Context)
                        .getQuestionItems(mOvourage!!.getId())
                )
            }
            if ("PRO" == questionABC.getQuestionType()) {
                if (!loadFormProfile(questionABC, mData!!.getStatus1() < 2)) {
                    questionABCs.remove(questionABC)
                    count--
                }
            }
            count++
        }
        // A local map keeps the main grouping from replacing the trait grouping in mQuestionSteps
        // once status1 reaches 2.
        val questionSteps: MutableMap<Long, MutableList<FormQuestion>> = TreeMap()
        if (mData!!.isStep()) {

            for (q in questionABCs) {
                if (q.getStepId() > 0) {
                    if (questionSteps.containsKey(q.stepId)) {
                        questionSteps[q.getStepId()]?.add(q)
                    } else {
                        val stepQuestions = ArrayList<FormQuestion>()
                        stepQuestions.add(q)
                        questionSteps[q.getStepId()] = stepQuestions
                    }
                }
            }
            // Only while status1 is at most 1 does the main grouping become the shared one that
            // Save checks.
            if (mData!!.getStatus1() <= 1)
                mQuestionSteps = questionSteps
        }

        if (mData!!.isStep() && mSteps.size > 0 && questionSteps.size > 0) {
            mFormQuestionsLayout.init(
                mData, mSteps, questionSteps,
                questionABCs, Color.BLACK, this
            )
            // Send is hidden on multi-step SEC forms only while the main layout is still editable.
            if (mData!!.getStatus1() <= 1 && mSteps.size > 1) {
                if (mData!!.getStepType() == "SEC") {
                    mBtnSend!!.visibility = View.GONE
                }
            }
        } else {
            mFormQuestionsLayout.init(mData, questionABCs, Color.BLACK, this)

            // The initial limit check runs only for flat, editable forms. Stepped forms rely on
            // onLimitChanged instead.
            if (mData!!.getStatus1() <= 1) {
                // buttons stay enabled only while every limited answer is within its limit
                var isEnableButton = true
                // Each question with a limit other than NON has its first answer's title parsed:
                // as Long for IN, ST and DT, as Double for DC and RE. The parsed value is passed
                // to the matching view's validator. Any exception, such as no answer at all or a
                // non-numeric title like "abc" on toLong, counts as invalid and stops the loop.
                for (vq in mFormQuestionsLayout.getData()) {
                    if (!TextUtils.isEmpty(vq.getQuestionLimit())
                        && vq.getQuestionLimit() != "NON"
                    ) {
                        try {
                            if (vq.getType() == "IN" || vq.getType() == "ST") {
                                val actual = (vq.getAnswers()[0] as FormQuestionItem).getTitle().toLong()
                                isEnableButton = INFormQuestionView.isValidINQuestion(vq, actual);
                                if (!isEnableButton) {
                                    break
                                }
                            } else if (vq.getType() == "DT") {
                                val actual = (vq.getAnswers()[0] as FormQuestionItem).getTitle().toLong()
                                isEnableButton = DTFormQuestionView.isValidDTQuestion(vq, actual);
                                if (!isEnableButton) {
                                    break
                                }
                            } else if (vq.getType() == "DC") {
                                val actual = (vq.getAnswers()[0] as FormQuestionItem).getTitle().toDouble()
                                isEnableButton = DCFormQuestionView.isValidDCQuestion(vq, actual);
                                if (!isEnableButton) {
                                    break
                                }
                            } else if (vq.getType() == "RE") {
                                val actual = (vq.getAnswers()[0] as FormQuestionItem).getTitle().toDouble()
                                isEnableButton = REFormQuestionView.isValid(vq, actual);
                                if (!isEnableButton) {
                                    break
                                }
                            }
                        } catch (ex: Exception) {
                            isEnableButton = false
                            break
                        }
                    }
                }

                // Save and Send are always enabled or disabled together.
                if (isEnableButton) {
                    mBtnSave!!.isEnabled = true
                    mBtnSend!!.isEnabled = true
                } else {
                    mBtnSave!!.isEnabled = false
                    mBtnSend!!.isEnabled = false
                }
            }
        }
    }

    /**
     * isPaused is set so limit callbacks fired while the dialog is showing are ignored.
     */
    override fun onConnectionOpen(task: BaseTask<*>) {
        if (!mDialog!!.isShowing) {
            mDialog!!.show()
        }
        isPaused = true
    }

    /**
     * A result of 1 triggers the send click again, which validates, stores and submits once more
     * for the current status1. Any other result from the three submit or validate task types
     * closes the screen. isPaused is cleared afterwards in both cases.
     */
    override fun onConnectionSuccess(task: BaseTask<*>?, data: Int?) {
        mDialog!!.dismiss()
        if (data != null && data == 1) {
            mBtnSend!!.performClick()
        } else if (task is SubmitOvourageFormTraitTask || task is SubmitOvourageFormTask || task is OvourageValidateFormTask) {
            fragmentManager!!.popBackStack()
        }
        isPaused = false
    }

    /**
     * The screen stays open after an error, with answers already stored locally, so Send can be
     * pressed again.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        mDialog!!.dismiss()
        (this.activity as BaseActivity).showNetworkError()
        isPaused = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Activity results go to whichever layout is active: the main layout below status1 2, the
        // trait layout from 2 onward.
        if (mData!!.getStatus1() < 2) {
            mFormQuestionsLayout.onActivityResult(requestCode, resultCode, data)
        } else {
            mFormTraitQuestionsLayout.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * isAddingZoneImage is cleared before launching. The result comes back through
     * onActivityResult, which routes it by status1.
     */
    override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout, intent: Intent, requestCode: Int) {
        isAddingZoneImage = false
        startActivityForResult(intent, requestCode)
    }

    /**
     * The fragment makes the request so the result arrives in onRequestPermissionsResult below.
     */
    override fun onRequestPermission(formQuestionsLayout: FormQuestionsLayout, permission: Array<String>, requestCode: Int) {
        requestPermissions(permission, requestCode)
    }

    override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout, button: View) {
        button.setBackgroundResource(R.drawable.bg_crm_button)
    }

    /**
     * Permission results are forwarded only to the main layout, whatever the value of status1.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mFormQuestionsLayout.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Called by a layout when a limited answer changes. If the changed answer is valid, the other
     * limited questions in the active layout are rechecked with the same parsing as in
     * loadAndShowQuestions, and the buttons are enabled only if all pass. If it is invalid, both
     * buttons are disabled at once, and when the user is not editing and the limit type is ALE,
     * the question's limit message is shown.
     */
    override fun onLimitChanged(question: FormQuestion, isEditting: Boolean, isValid: Boolean) {
        if (isPaused) {
            return
        }
        if (TextUtils.isEmpty(question.getQuestionLimit())
            || question.getQuestionLimit() == "NON"
        )
            return;
        // The active layout is chosen by status1, matching the rule used in onActivityResult.
        var mainFormQuestionLayout = if (mData!!.getStatus1() < 2) mFormQuestionsLayout else mFormTraitQuestionsLayout
        if (isValid) {
            var isEnableButton = true
            for (vq in mainFormQuestionLayout.getData()) {
                // The changed question is skipped because isValid already reports its state.
                if (TextUtils.isEmpty(vq.getQuestionLimit())
                    || vq.getQuestionLimit() == "NON"
                    || question.getId() == vq.getId()
                )
                    continue;
                try {
                    if (vq.getType() == "IN" || vq.getType() == "ST") {
                        val actual = (vq.getAnswers()[0] as FormQuestionItem).getTitle().toLong()
                        isEnableButton = INFormQuestionView.isValidINQuestion(vq, actual);
                        if (!isEnableButton) {
                            break
                        }
                    } else if (vq.getType() == "DT") {
                        val actual = (vq.getAnswers()[0] as FormQuestionItem).getTitle().toLong()
                        isEnableButton = DTFormQuestionView.isValidDTQuestion(vq, actual);
                        if (!isEnableButton) {
                            break
                        }
                    } else if (vq.getType() == "DC") {
                        val actual = (vq.getAnswers()[0] as FormQuestionItem).getTitle().toDouble()
                        isEnableButton = DCFormQuestionView.isValidDCQuestion(vq, actual);
                        if (!isEnableButton) {
                            break
                        }
                    } else if (vq.getType() == "RE") {
                        val actual = (vq.getAnswers()[0] as FormQuestionItem).getTitle().toDouble()
                        isEnableButton = REFormQuestionView.isValid(vq, actual);
                        if (!isEnableButton) {
                            break
                        }
                    }
                } catch (ex: Exception) {
                    isEnableButton = false
                    break
                }
            }

            if (isEnableButton) {
                mBtnSave!!.isEnabled = true
                mBtnSend!!.isEnabled = true
            } else {
                mBtnSave!!.isEnabled = false
                mBtnSend!!.isEnabled = false
            }
        } else {
            mBtnSave!!.isEnabled = false
            mBtnSend!!.isEnabled = false
            if (!isEditting
                && question.getQuestionLimitType() == "ALE"
            ) {
                (this.activity as BaseActivity).showAlert(question.getQuestionLimitMessage())
            }
        }
    }

    /**
     * White button text, paired with the bg_crm_button background set in setBtnBackground.
     */
    override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout): Int {
        return Color.WHITE
    }

    /**
     * Theme names are added in mThemes order, so the tapped index maps straight back into mThemes.
     * Picking a theme updates mSelectedTheme and the label, which Save and Send then copy into the
     * form.
     */
    private fun showDialogChooseTheme() {
        (activity as BaseActivity).hideKeyboard()
        val builder = AlertDialog.Builder(activity)
        val adapter = ArrayAdapter<String>(
            activity!!,
            android.R.layout.simple_list_item_single_choice
        )

        for (theme in mThemes!!) {

            adapter.add(theme.getName())
            if (mSelectedTheme != null) {
                if (mSelectedTheme!!.getId() >= theme.getId()) {

                }
            }

        }

        builder.setAdapter(adapter) { di, which ->
            mSelectedTheme = mThemes!![which]
            mTvTheme!!.text = mSelectedTheme!!.getName()
            di.dismiss()
        }

        builder.show()
    }

    companion object {
        val CAPTURE_IMAGE = 1001
        val SELECT_PHOTO = 1002
        val DRAW_PICTURE = 1003
        /**
         * Assigns the fields directly on the instance. These must be set before initComponents,
         * because loading dereferences mData and mOvourage.
         */
        fun newInstance(ovourage: Ovourage, form: Form, type: String): FormFragment {
            val fragment = FormFragment()
            fragment.mOvourage = ovourage
            fragment.mData = form
            fragment.mType = type
            return fragment
        }
    }

    /**
     * True while a submit task runs or the fragment is paused. onLimitChanged returns early while
     * it is set.
     */
    internal var isPaused = false
    /**
     * Cleared each time a layout launches an activity for a result.
     */
    internal var isAddingZoneImage = false
}
