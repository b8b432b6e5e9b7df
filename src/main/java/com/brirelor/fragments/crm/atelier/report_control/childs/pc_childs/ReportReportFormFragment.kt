/*
 * Shows a report's dynamic question form and saves the answers. The form and report come in
 * through the fragment arguments and are stored on the view model. The questions are read from the
 * local question table, and the fragment passes itself to the question layout as its callback. On
 * save, the form row is updated locally and the answers go to the view model together with this
 * fragment as the API listener. That listener shows a blocking loading dialog while the request
 * runs. On success it leaves the screen; on error the user stays on the form.
 */
package com.brirelor.fragments.crm.atelier.report_control.childs.pc_childs

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.atelier.ReportFormTableAdapter
import com.brirelor.controls.db.crm.atelier.form.FormQuestionTableAdapter
import com.brirelor.databinding.FragmentReportReportFormAtelierBinding
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.viewmodels.crm.atelier.pc_childs.ReportReportFormViewModel
import com.brirelor.views.formquestion.FormQuestionsLayout
import com.brirelor.widgets.ButtonTranslated

class ReportReportFormFragment : BaseFragment(), FormQuestionsLayout.FormQuestionLayoutCallBack, ApiListener<Boolean> {

    /**
     * Assigned in onCreate, which runs before onCreateView binds it to the layout, so the binding
     * never sees an uninitialised model.
     */
    private lateinit var mViewModel: ReportReportFormViewModel
    /**
     * Stays null if there is no context when initComponents runs; every use is a safe call, so no
     * dialog appears in that case.
     */
    private var mLoading: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: FragmentReportReportFormAtelierBinding? =
            DataBindingUtil.bind(inflater.inflate(R.layout.fragment_report_report_form_atelier, container, false))
        binding?.lifecycleOwner = this
        binding?.model = mViewModel
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewModel = ViewModelProviders.of(this).get(ReportReportFormViewModel::class.java)
        // If the argument is missing the form value is null, and initComponents then falls back to
        // id 0 and saved id 0.
        mViewModel?.mForm?.value = arguments?.getSerializable(ARGS_FORM) as Form?
        mViewModel.mReport = arguments?.getSerializable(ARGS_REPORT) as AtelierReport?

    }

    override fun initComponents() {
        context?.let {
            mLoading = LoadingDialog(it)
            mLoading?.setCancelable(false)
        }

        // The saved id decides whether saved answers are loaded. For example, a saved id of 7
        // passes 7 and true, while a null or 0 saved id passes 0 and false.
        val questions = FormQuestionTableAdapter.getInstance(getContext())
            .getQuestions(mViewModel.mForm.value?.id ?: 0L, mViewModel.mForm.value?.savedId ?: 0L, (mViewModel.mForm.value?.savedId ?: 0L) > 0L)
        // Black is passed as the text colour, and this fragment receives the layout's callbacks
        // for button styling, activity launches and permission requests.
        view?.findViewById<FormQuestionsLayout>(R.id.mDynamicQuestions)?.init(mViewModel.mForm.value, questions,  Color.BLACK, this)
    }

    override fun addListener() {
        view?.findViewById<ButtonTranslated>(R.id.mBtnSave)?.setOnClickListener {
            // The local form row is updated before the remote save starts, so it is written
            // whatever the request's outcome.
            ReportFormTableAdapter.getInstance(getContext()).update(mViewModel.mForm.value)
            // The answers are read from the question layout at click time; nothing is saved if the
            // fragment has no context.
            context?.let { mViewModel?.saveFormReport(
                view!!.findViewById<FormQuestionsLayout>(R.id.mDynamicQuestions).data, this,
                SharedPreferenceHelper.getInstance(it).crmUserId) }
        }
    }

    override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout?, button: View?) {
       button?.setBackgroundResource(R.drawable.bg_crm_button)
    }

    override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout?): Int {
        return Color.WHITE
    }

    override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout?, intent: Intent?, requestCode: Int) {
        // Launching through the fragment routes the result back to onActivityResult below, which
        // hands it to the question layout.
        startActivityForResult(intent, requestCode)
    }

    override fun onRequestPermission(
        formQuestionsLayout: FormQuestionsLayout?,
        permission: Array<String>?,
        requestCode: Int
    ) {
        requestPermissions(permission!!, requestCode)
    }

    override fun onLimitChanged(question: FormQuestion?, isEditting: Boolean, isValid: Boolean) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        view?.findViewById<FormQuestionsLayout>(R.id.mDynamicQuestions)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the permission outcome to the question layout that asked for it through
        // onRequestPermission.
        view?.findViewById<FormQuestionsLayout>(R.id.mDynamicQuestions)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
        mLoading?.show()
    }

    /**
     * The boolean result is not checked; any success closes this screen by popping the back stack.
     */
    override fun onConnectionSuccess(task: BaseTask<*>?, data: Boolean?) {
        mLoading?.dismiss()
        fragmentManager?.popBackStack()
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        // On failure only the dialog is hidden, so the filled-in form stays on screen for another
        // attempt.
        mLoading?.dismiss()
    }

    companion object {
        const val ARGS_FORM = "args_form"
        const val ARGS_REPORT = "args_report"
    }
}
