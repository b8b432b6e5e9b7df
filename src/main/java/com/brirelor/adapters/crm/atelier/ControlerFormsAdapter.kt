/*
 * Shows one kind of piece-control form per adapter, chosen by the constructor's type, and keeps
 * each row's answers editable and saveable. Each bind reuses or creates a per-position view model
 * that wraps the Form, then stores it and the row's binding in the base adapter's position maps.
 * The row's listeners read those maps at event time. Checkbox and description edits write into the
 * bound Form and request a rebind. Question-limit changes recompute conformity through
 * checkValidQuestion. saveFormQuestions later walks every cached binding to store each form
 * instance and replace its stored answers.
 */
package com.brirelor.adapters.crm.atelier

import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.graphics.Color
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.brirelor.R
import com.brirelor.adapters.BaseAdapterRv
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.atelier.ReportFormTableAdapter
import com.brirelor.controls.db.crm.atelier.ReportInstanceFormTableAdapter
import com.brirelor.controls.db.crm.atelier.form.FormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crm.atelier.form.FormQuestionTableAdapter
import com.brirelor.databinding.ItemPieceFormDimensionelAtelierBinding
import com.brirelor.databinding.ItemPieceFormNondesAtelierBinding
import com.brirelor.databinding.ItemPieceFormVisuelAtelierBinding
import com.brirelor.fragments.crm.atelier.report_control.childs.pc_childs.PiecesFormFragment
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.viewmodels.crm.atelier.pc_childs.ControllerPieceFormViewModel
import com.brirelor.viewmodels.crm.atelier.pc_childs.PieceFormViewModel
import com.brirelor.views.formquestion.DCFormQuestionView
import com.brirelor.views.formquestion.DTFormQuestionView
import com.brirelor.views.formquestion.FormQuestionsLayout
import com.brirelor.views.formquestion.INFormQuestionView
import com.brirelor.views.formquestion.REFormQuestionView
import com.brirelor.widgets.ButtonTranslated
import com.brirelor.widgets.EditTextWithFocus
import java.util.Date

/**
 * mViewModel is the report-level model that supplies the report id and the form-question callback.
 * type fixes the layout of every row. mOnOpenFormND is called by the view button on ND rows with
 * the linked form and a completion callback.
 */
class ControlerFormsAdapter(private val mViewModel: PieceFormViewModel, private val type: Int, private val mOnOpenFormND : ((Form?, (isEditting: Boolean, form: Form) -> Unit) -> Unit)?) : BaseAdapterRv<RecyclerView.ViewHolder>() {

    /**
     * viewType is ignored, so every row of one adapter uses the same layout. For example, type 1
     * gives the visual layout, 2 the dimensional layout, and any other value such as 0 or 3 the ND
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.type) {
            1 -> {
                val binding = DataBindingUtil.inflate<ItemPieceFormVisuelAtelierBinding>(LayoutInflater.from(parent.context), R.layout.item_piece_form_visuel_atelier, parent, false)
                VisuelHolder(binding)
            }
            2 -> {
                val binding = DataBindingUtil.inflate<ItemPieceFormDimensionelAtelierBinding>(LayoutInflater.from(parent.context), R.layout.item_piece_form_dimensionel_atelier, parent, false)
                DimensionelHolder(binding)
            }
            else -> {
                val binding = DataBindingUtil.inflate<ItemPieceFormNondesAtelierBinding>(LayoutInflater.from(parent.context), R.layout.item_piece_form_nondes_atelier, parent, false)
                NondesHolder(binding)
            }
        }
    }

    /**
     * Each mData item is cast to Form, and an item of another class throws ClassCastException. The
     * holder checks only pick the bindData that matches the layout made in onCreateViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is ControlerFormsAdapter.VisuelHolder) {
            viewHolder.bindData(mData[position] as Form)
        } else if (viewHolder is ControlerFormsAdapter.DimensionelHolder) {
            viewHolder.bindData(mData[position] as Form)
        } else if (viewHolder is ControlerFormsAdapter.NondesHolder) {
            viewHolder.bindData(mData[position] as Form)
        }
    }

    /**
     * Holds the visual row: a conformity checkbox, an AQ checkbox, a description field and the
     * dynamic question layout.
     */
    inner class VisuelHolder(private val binding: ItemPieceFormVisuelAtelierBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The Form whose questions were last loaded into mDynamicQuestions. It is compared by
         * identity (!==), so an equal but distinct Form object still causes a reload.
         */
        private var mQuestionsForm: Form? = null
        private val mScConformite = itemView.findViewById<AppCompatCheckBox>(R.id.mScConformite)
        private val mEdtDescription = itemView.findViewById<EditTextWithFocus>(R.id.mEdtDescription)
        private val mCbIsAQ = itemView.findViewById<AppCompatCheckBox>(R.id.mCbIsAQ)

        val mDynamicQuestions = itemView.findViewById<FormQuestionsLayout>(R.id.mDynamicQuestions)

        init {
            // The listeners are set once per holder and can serve several positions over its life.
            // They therefore look up the view model by adapterPosition when the event fires and
            // never capture a form.
            this.mScConformite.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    val cViewModel = sparseViewModel.get(adapterPosition) as ControllerPieceFormViewModel?
                    val form = cViewModel?.mPieceForm?.value
                    // The form is written and the row notified only when the value differs. If the
                    // rebind sets the checkbox back from the form, the repeated callback sees no
                    // difference and stops there. When no view model is registered, form is null
                    // and the row is still notified, with a null payload.
                    if (form == null || form.isReportIsOk != isChecked) {
                        form?.isReportIsOk = isChecked
                        notifyItemChanged(adapterPosition, form)
                    }
                }
            })
            this.mCbIsAQ.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    val cViewModel = sparseViewModel.get(adapterPosition) as ControllerPieceFormViewModel?
                    val form = cViewModel?.mPieceForm?.value
                    if (form == null || form.isReportIsAQ != isChecked) {
                        form?.isReportIsAQ = isChecked
                        notifyItemChanged(adapterPosition, form)
                    }
                }
            })
            // The description is committed on onInputCompleted, not on each keystroke. A missing
            // form or description counts as "". For example, with a stored "abc", a commit of
            // "abc" does nothing, while "abd" is stored and the row refreshed.
            this.mEdtDescription.setInputEventListener(object : EditTextWithFocus.InputEventListener {
                override fun onInputCompleted(focus: EditTextWithFocus, editable: Editable) {
                    val cViewModel = sparseViewModel.get(adapterPosition) as ControllerPieceFormViewModel?
                    val form = cViewModel?.mPieceForm?.value
                    val description = form?.description ?: ""
                    if (description != editable.toString()) {
                        form?.description = editable.toString()
                        notifyItemChanged(adapterPosition, form)
                    }
                }
            })
        }

        /**
         * The view model is keyed by adapter position, not by form. A holder rebound at the same
         * position reuses the existing model, and a new one is made only for a position with none.
         */
        fun bindData(form: Form) {
            var cViewModel = sparseViewModel.get(adapterPosition) as ControllerPieceFormViewModel?
            if (cViewModel == null) {
                cViewModel = ControllerPieceFormViewModel()
            }
            cViewModel.mPieceForm.value = form
            cViewModel.mType = type
            binding.model = cViewModel
            binding.report = mViewModel
            // Registering the model and binding under this position is what the listeners and
            // saveFormQuestions later read back.
            sparseViewModel.put(adapterPosition, cViewModel)
            cacheBindings.put(adapterPosition, binding)
            // The dynamic questions are loaded and the layout initialised only while it holds no
            // data or holds another form's data. A recycled holder keeps its questions only while
            // it shows the same form. The ND view button clears them to force a reload.
            if (mDynamicQuestions?.data.isNullOrEmpty() || mQuestionsForm !== form) {
                mQuestionsForm = form
                // A missing responseId falls back to 0. The third argument tells the lookup
                // whether the form has a saved instance, meaning savedId is above 0.
                val questions = FormQuestionTableAdapter.getInstance(itemView.context).getQuestions(form.id, form.responseId?.toLong()
                        ?: 0, form.savedId > 0)
                this.mDynamicQuestions?.init(form, questions, Color.BLACK, object : FormQuestionsLayout.FormQuestionLayoutCallBack {
                    override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout?, intent: Intent?, requestCode: Int) {
                        // The adapter type is recorded against this row's position in the shared
                        // PiecesFormFragment map before the request is handed to the report
                        // callback. Because the key is the type, only the latest requesting row
                        // per adapter type is kept.
                        PiecesFormFragment.mCurrentDynamicQuestion?.put(type, adapterPosition)
                        mViewModel.mOnFormQuestionsCallback?.onStartActivityForResult(formQuestionsLayout, intent, requestCode)
                    }

                    override fun onRequestPermission(formQuestionsLayout: FormQuestionsLayout?, permission: Array<String?>?, requestCode: Int) {
                        PiecesFormFragment.mCurrentDynamicQuestion?.put(type, adapterPosition)
                        mViewModel.mOnFormQuestionsCallback?.onRequestPermission(formQuestionsLayout, permission, requestCode)
                    }

                    override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout?, button: View?) {
                        mViewModel.mOnFormQuestionsCallback?.setBtnBackground(formQuestionsLayout, button)
                    }

                    // Returns 0 when the report model has no form-question callback.
                    override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout?): Int {
                        return mViewModel.mOnFormQuestionsCallback?.getButtonTextColor(formQuestionsLayout)
                                ?: 0
                    }

                    // Conformity follows the limit check of the changed question. A change already
                    // reported as invalid sets isReportIsOk to false without running the per-type
                    // checks. The question data is asserted non-null here.
                    override fun onLimitChanged(question: FormQuestion?, isEditting: Boolean, valid: Boolean) {
                        val viewModel = sparseViewModel.get(adapterPosition) as ControllerPieceFormViewModel?
                        val isValid = checkValidQuestion(mDynamicQuestions?.data!!, question, valid)
                        val form = viewModel?.mPieceForm?.value
                        if (form == null || form.isReportIsOk != isValid) {
                            form?.isReportIsOk = isValid
                            notifyItemChanged(adapterPosition, form)
                        }
                    }
                })
            }
        }
    }

    /**
     * Same flow as the visual row, but without a conformity checkbox. Conformity on this row
     * changes only through question limits.
     */
    inner class DimensionelHolder(private val binding: ItemPieceFormDimensionelAtelierBinding) : RecyclerView.ViewHolder(binding.root) {
        private var mQuestionsForm: Form? = null
        private val mEdtDescription = itemView.findViewById<EditTextWithFocus>(R.id.mEdtDescription)
        private val mCbIsAQ = itemView.findViewById<AppCompatCheckBox>(R.id.mCbIsAQ)

        val mDynamicQuestions = itemView.findViewById<FormQuestionsLayout>(R.id.mDynamicQuestions)

        init {
            this.mCbIsAQ.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    val cViewModel = sparseViewModel.get(adapterPosition) as ControllerPieceFormViewModel?
                    val form = cViewModel?.mPieceForm?.value
                    if (form == null || form.isReportIsAQ != isChecked) {
                        form?.isReportIsAQ = isChecked
                        notifyItemChanged(adapterPosition, form)
                    }
                }
            })
            this.mEdtDescription.setInputEventListener(object : EditTextWithFocus.InputEventListener {
                override fun onInputCompleted(focus: EditTextWithFocus, editable: Editable) {
                    val cViewModel = sparseViewModel.get(adapterPosition) as ControllerPieceFormViewModel?
                    val form = cViewModel?.mPieceForm?.value
                    val description = form?.description ?: ""
                    if (description != editable.toString()) {
                        form?.description = editable.toString()
                        notifyItemChanged(adapterPosition, form)
                    }
                }
            })
        }

        fun bindData(form: Form) {
            var cViewModel = sparseViewModel.get(adapterPosition) as ControllerPieceFormViewModel?
            if (cViewModel == null) {
                cViewModel = ControllerPieceFormViewModel()
            }
            cViewModel.mPieceForm.value = form
            cViewModel.mType = type
            binding.model = cViewModel
            binding.report = mViewModel
            sparseViewModel.put(adapterPosition, cViewModel)
            cacheBindings.put(adapterPosition, binding)
            if (mDynamicQuestions?.data.isNullOrEmpty() || mQuestionsForm !== form) {
                mQuestionsForm = form
                // responseId is converted directly with toLong(), which throws
                // NumberFormatException on a non-numeric string.
                val questions = FormQuestionTableAdapter.getInstance(itemView.context).getQuestions(form.id, form.responseId.toLong(), form.savedId > 0)
                this.mDynamicQuestions?.init(form, questions, Color.BLACK, object : FormQuestionsLayout.FormQuestionLayoutCallBack {
                    override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout?, intent: Intent?, requestCode: Int) {
                        PiecesFormFragment.mCurrentDynamicQuestion?.put(type, adapterPosition)
                        mViewModel.mOnFormQuestionsCallback?.onStartActivityForResult(formQuestionsLayout, intent, requestCode)
                    }

                    override fun onRequestPermission(formQuestionsLayout: FormQuestionsLayout?, permission: Array<String?>?, requestCode: Int) {
                        PiecesFormFragment.mCurrentDynamicQuestion?.put(type, adapterPosition)
                        mViewModel.mOnFormQuestionsCallback?.onRequestPermission(formQuestionsLayout, permission, requestCode)
                    }

                    override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout?, button: View?) {
                        mViewModel.mOnFormQuestionsCallback?.setBtnBackground(formQuestionsLayout, button)
                    }

                    override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout?): Int {
                        return mViewModel.mOnFormQuestionsCallback?.getButtonTextColor(formQuestionsLayout)
                                ?: 0
                    }

                    override fun onLimitChanged(question: FormQuestion?, isEditting: Boolean, valid: Boolean) {
                        val viewModel = sparseViewModel.get(adapterPosition) as ControllerPieceFormViewModel?
                        val isValid = checkValidQuestion(mDynamicQuestions?.data!!, question, valid)
                        val form = viewModel?.mPieceForm?.value
                        if (form == null || form.isReportIsOk != isValid) {
                            form?.isReportIsOk = isValid
                            notifyItemChanged(adapterPosition, form)
                        }
                    }
                })
            }
        }
    }

    /**
     * The ND row also loads the report's linked ND form into mForm. That form's ids key the saved
     * answers.
     */
    inner class NondesHolder(private val binding: ItemPieceFormNondesAtelierBinding) : RecyclerView.ViewHolder(binding.root) {
        private var mQuestionsForm: Form? = null
        private val mEdtDescription = itemView.findViewById<EditTextWithFocus>(R.id.mEdtDescription)
        private val mBtnView = itemView.findViewById<ButtonTranslated>(R.id.mBtnView)
        private val mScConformite = itemView.findViewById<AppCompatCheckBox>(R.id.mScConformite)
        private val mCbIsAQ = itemView.findViewById<AppCompatCheckBox>(R.id.mCbIsAQ)

        val mDynamicQuestions = itemView.findViewById<FormQuestionsLayout>(R.id.mDynamicQuestions)

        init {
            this.mScConformite.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    val cViewModel = sparseViewModel.get(adapterPosition) as ControllerPieceFormViewModel?
                    val form = cViewModel?.mPieceForm?.value
                    if (form == null || form.isReportIsOk != isChecked) {
                        form?.isReportIsOk = isChecked
                        notifyItemChanged(adapterPosition, form)
                    }
                }
            })
            this.mCbIsAQ.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    val cViewModel = sparseViewModel.get(adapterPosition) as ControllerPieceFormViewModel?
                    val form = cViewModel?.mPieceForm?.value
                    if (form == null || form.isReportIsAQ != isChecked) {
                        form?.isReportIsAQ = isChecked
                        notifyItemChanged(adapterPosition, form)
                    }
                }
            })
            this.mEdtDescription.setInputEventListener(object : EditTextWithFocus.InputEventListener {
                override fun onInputCompleted(focus: EditTextWithFocus, editable: Editable) {
                    val cViewModel = sparseViewModel.get(adapterPosition) as ControllerPieceFormViewModel?
                    val form = cViewModel?.mPieceForm?.value
                    val description = form?.description ?: ""
                    if (description != editable.toString()) {
                        form?.description = editable.toString()
                        notifyItemChanged(adapterPosition, form)
                    }
                }
            })
            // The linked ND form (mForm), which may be null, is handed over, not the piece form.
            // adapterPosition is read when the completion callback fires, so it refers to wherever
            // the holder sits at that moment.
            mBtnView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val cViewModel = sparseViewModel.get(adapterPosition) as ControllerPieceFormViewModel?
                    mOnOpenFormND?.invoke(cViewModel?.mForm?.value) { isAdded, form ->
                        if (isAdded) {
                            mDynamicQuestions?.data?.clear()
                            notifyItemChanged(adapterPosition)
                        }
                    }
                }
            })
        }

        fun bindData(form: Form) {
            var cViewModel = sparseViewModel.get(adapterPosition) as ControllerPieceFormViewModel?
            if (cViewModel == null) {
                cViewModel = ControllerPieceFormViewModel()
            }
            cViewModel.mPieceForm.value = form
            cViewModel.mType = type

            // The linked form is read on every bind, before the reload check, so mForm tracks the
            // stored state even when the questions are kept. The lookup uses the piece form's id,
            // the report id (0 when no report is loaded) and the kind "ND".
            cViewModel.mForm.value = ReportFormTableAdapter.getInstance(itemView.context).getById(form.id, mViewModel.mReport.value?.rapportId?.toLong()
                    ?: 0, "ND")

            binding.model = cViewModel
            binding.report = mViewModel
            sparseViewModel.put(adapterPosition, cViewModel)
            cacheBindings.put(adapterPosition, binding)
            if (mDynamicQuestions?.data.isNullOrEmpty() || mQuestionsForm !== form) {
                mQuestionsForm = form
                // Answers for ND rows are keyed by the linked ND form's responseId and savedId,
                // not the piece form's. When no linked form was found, no saved answers are read.
                val questions = FormQuestionTableAdapter.getInstance(itemView.context).getQuestions(form.id, cViewModel.mForm.value?.responseId?.toLong()
                        ?: 0, (cViewModel.mForm.value?.savedId ?: 0L) > 0)
                this.mDynamicQuestions?.init(form, questions, Color.BLACK, object : FormQuestionsLayout.FormQuestionLayoutCallBack {
                    override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout?, intent: Intent?, requestCode: Int) {
                        PiecesFormFragment.mCurrentDynamicQuestion?.put(type, adapterPosition)
                        mViewModel.mOnFormQuestionsCallback?.onStartActivityForResult(formQuestionsLayout, intent, requestCode)
                    }

                    override fun onRequestPermission(formQuestionsLayout: FormQuestionsLayout?, permission: Array<String?>?, requestCode: Int) {
                        PiecesFormFragment.mCurrentDynamicQuestion?.put(type, adapterPosition)
                        mViewModel.mOnFormQuestionsCallback?.onRequestPermission(formQuestionsLayout, permission, requestCode)
                    }

                    override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout?, button: View?) {
                        mViewModel.mOnFormQuestionsCallback?.setBtnBackground(formQuestionsLayout, button)
                    }

                    override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout?): Int {
                        return mViewModel.mOnFormQuestionsCallback?.getButtonTextColor(formQuestionsLayout)
                                ?: 0
                    }

                    override fun onLimitChanged(question: FormQuestion?, isEditting: Boolean, valid: Boolean) {
                        val viewModel = sparseViewModel.get(adapterPosition) as ControllerPieceFormViewModel?
                        val isValid = checkValidQuestion(mDynamicQuestions?.data!!, question, valid)
                        val form = viewModel?.mPieceForm?.value
                        if (form == null || form.isReportIsOk != isValid) {
                            form?.isReportIsOk = isValid
                            notifyItemChanged(adapterPosition, form)
                        }
                    }
                })
            }
        }
    }

    /**
     * Returns valid unchanged when the question has no limit, has the limit "NON", or is already
     * invalid. Otherwise it re-checks the list entry with the same id against its first answer's
     * title. IN and ST titles parse as Long, DC and RE as Double, and DT as Long. A parse failure,
     * a missing first answer or a failed cast makes the result false. For example, an IN title of
     * "12" is checked as 12L, while "1.5" throws on toLong and yields false.
     */
    fun checkValidQuestion(questions: MutableList<FormQuestion>, question: FormQuestion?, valid: Boolean): Boolean {
        var isValid = valid
        if (TextUtils.isEmpty(question?.questionLimit) || question?.questionLimit == "NON" || !isValid) return isValid

        for (q in questions) {

            // Entries without a limit are skipped even if their id matches. If several entries
            // share the id, each is checked, and the first failure returns immediately.
            if (!TextUtils.isEmpty(q.questionLimit) && q.questionLimit != "NON") {
                if (question?.getId() == q.getId()) {
                    if (q.type == "IN" || q.type == "ST") {

                        try {
                            isValid = INFormQuestionView.isValidINQuestion(q, (q.answers[0] as FormQuestionItem).title.toLong())
                            if (!isValid) return isValid
                        } catch (e: Exception) {
                            isValid = false
                            return isValid
                        }

                    } else if (q.type == "DC") {
                        try {
                            isValid = DCFormQuestionView.isValidDCQuestion(q, (q.answers[0] as FormQuestionItem).title.toDouble())
                            if (!isValid) return isValid
                        } catch (e: Exception) {
                            isValid = false
                            return isValid
                        }
                    } else if (q.type == "RE") {
                        try {
                            isValid = REFormQuestionView.isValid(q, (q.answers[0] as FormQuestionItem).title.toDouble())
                            if (!isValid) return isValid
                        } catch (e: Exception) {
                            isValid = false
                            return isValid
                        }
                    } else if (q.type == "DT") {
                        try {
                            isValid = DTFormQuestionView.isValidDTQuestion(q, (q.answers[0] as FormQuestionItem).title.toLong())
                            if (!isValid) return isValid
                        } catch (e: Exception) {
                            isValid = false
                            return isValid
                        }
                    }
                }
            }
        }

        // Reached when no matching entry failed. This includes the case where no entry matched at
        // all, which leaves the incoming valid, true at this point, as the result.
        return isValid
    }

    /**
     * Each cached row is saved in turn. The form is stamped with the report id (0 if none), the
     * current time in milliseconds and controllerId. Next its stored instance record is prepared,
     * then its answers are replaced, and the form instance is added last.
     */
    fun saveFormQuestions(controllerId: String) {
        for (i in 0 until cacheBindings.size()) {
            // Keys are adapter positions, and a position with no binding returned is skipped.
            val binding = getCacheBinding(cacheBindings.keyAt(i))
            if (binding != null) {
                // The answers are read from the question layout inside the cached binding, not
                // from a holder. A missing layout gives an empty list, so only the form record is
                // rewritten.
                var dynamicQuestions = binding.root.findViewById<FormQuestionsLayout>(R.id.mDynamicQuestions)
                val questions = dynamicQuestions?.getData() ?: mutableListOf()
                var form: Form? = null
                if (binding is ItemPieceFormVisuelAtelierBinding) {
                    form = binding.model?.mPieceForm?.value
                } else if (binding is ItemPieceFormDimensionelAtelierBinding) {
                    form = binding.model?.mPieceForm?.value
                } else {
                    form = (binding as ItemPieceFormNondesAtelierBinding).model?.mPieceForm?.value
                }
                if (form != null) {
                    form.reportId = mViewModel.mReport.value?.rapportId?.toLong() ?: 0
                    form.responseDate = Date().time
                    form.projectId = controllerId
                    // A form never saved (savedId 0) gets a new save id from generateSaveId. An
                    // already saved form has its old instance removed first, so the add at the end
                    // replaces it rather than duplicating it.
                    form = if (form.savedId == 0L) {
                        ReportInstanceFormTableAdapter.getInstance(IApplication.mInstance).generateSaveId(form)
                    } else {
                        ReportInstanceFormTableAdapter.getInstance(IApplication.mInstance).remove(form.savedId)
                        form
                    }

                    // ND forms keep their answers under the linked ND form's response id
                    val nResponseId: Form?
                    if (binding is ItemPieceFormVisuelAtelierBinding) {
                        // A responseId of "0" means none has been assigned yet, so generateId
                        // supplies one. Otherwise the form keeps its own.
                        nResponseId = if (form?.responseId != "0") {
                            form
                        } else {
                            ReportInstanceFormTableAdapter.getInstance(IApplication.mInstance).generateId(form)
                        }
                        form = nResponseId
                    } else if (binding is ItemPieceFormDimensionelAtelierBinding) {
                        nResponseId = if (form?.responseId != "0") {
                            form
                        } else {
                            ReportInstanceFormTableAdapter.getInstance(IApplication.mInstance).generateId(form)
                        }
                        form = nResponseId
                    } else {
                        nResponseId = (binding as ItemPieceFormNondesAtelierBinding).model?.mForm?.value
                    }
                    // For each question, the stored answers are removed before the current ones
                    // are added, so saving twice leaves one copy. A missing response id keys
                    // everything under 0.
                    for (q in questions) {
                        // For an SE section, each child question is replaced using its own id plus
                        // the section question's id and the child's sectionId. childQuestions and
                        // each child's answers are asserted non-null.
                        if (q.type == "SE") {
                            for (sq in q.childQuestions!!) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).remove(sq.id, nResponseId?.responseId?.toLong()
                                        ?: 0, q.id, sq.sectionId)
                                for (ans in sq?.answers!!) {
                                    FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(ans, sq.id, nResponseId?.responseId?.toLong()
                                            ?: 0, q.id, sq.sectionId)
                                }
                            }
                        } else {
                            // A plain question's answers are keyed only by its id and the response
                            // id.
                            FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).remove(q.id, nResponseId?.responseId?.toLong()
                                    ?: 0)
                            for (ans in q.answers) {
                                FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance).add(ans, q.id, nResponseId?.responseId?.toLong()
                                        ?: 0)
                            }
                        }
                    }
                    // For ND rows, this record is the piece form, while its answers were stored
                    // under the linked ND form's response id.
                    ReportInstanceFormTableAdapter.getInstance(IApplication.mInstance).add(form, controllerId)
                }
            }
        }
    }
}
