/*
 * Shows one form's questions for an atelier report and saves the answers. onCreate puts the Form
 * and AtelierReport from the arguments into the view model, which the bound layout shares.
 * initComponents loads the stored questions into mDynamicQuestions. The save button stores the
 * form locally, then hands the answers to the view model with this fragment as the ApiListener.
 * The callbacks show and dismiss the loading dialog, and onDestroyView reports whether save was
 * pressed along with the latest form.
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
import com.brirelor.application.IApplication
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

import kotlinx.android.synthetic.main.fragment_report_report_form_atelier.*

class PieceReportFormFragment : BaseFragment(), FormQuestionsLayout.FormQuestionLayoutCallBack, ApiListener<Boolean>{
    // Set to true by the save button and reset by initComponents; onDestroyView passes it to the
    // close listener.
    private var mOnChangedAnswer = false
    private var mLoading: LoadingDialog? = null

    companion object {
        const val ARGS_FORM = "args_form"
        const val ARGS_REPORT = "args_report"
    }

    private lateinit var mViewModel: ReportReportFormViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(ReportReportFormViewModel::class.java)
        // The form goes into the observable mForm so the layout and the save flow read the same
        // value; the report is only a plain field.
        mViewModel.mForm.value = arguments?.getSerializable(ARGS_FORM) as Form?
        mViewModel.mReport = arguments?.getSerializable(ARGS_REPORT) as AtelierReport?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.bind<FragmentReportReportFormAtelierBinding>(inflater.inflate(R.layout.fragment_report_report_form_atelier, container, false))
        binding?.lifecycleOwner = this
        binding?.model = mViewModel
        return binding?.root
    }

    override fun initComponents() {
        mOnChangedAnswer = false
        context?.let {
            mLoading = LoadingDialog(it)
            mLoading?.setCancelable(false)
        }
        // Missing ids fall back to 0. The last argument is true only when savedId is above 0, so
        // savedId 5 gives true and 0 gives false.
        val questions = FormQuestionTableAdapter.getInstance(context).getQuestions(mViewModel.mForm.value?.id ?: 0L, mViewModel.mForm.value?.responseId?.toLong() ?: 0L, (mViewModel.mForm.value?.savedId ?: 0L) > 0L)
        mDynamicQuestions?.init(mViewModel.mForm.value, questions, Color.BLACK, this)
    }

    override fun addListener() {
        mBtnSave?.setOnClickListener {
            mOnChangedAnswer = true
            var form = mViewModel.mForm.value
            form?.reportId = mViewModel.mReport?.rapportId?.toLong() ?: 0L
            // A savedId of 0 gets a newly generated id. Otherwise the existing id is passed to
            // remove before add re-adds the form below. If the form is null, form!! throws.
            if(form?.savedId == 0L){
                form = ReportFormTableAdapter.getInstance(IApplication.mInstance).generateSaveId(form!!)
            }else{
                ReportFormTableAdapter.getInstance(IApplication.mInstance).remove(form?.savedId ?: 0L)
            }

            // responseId is a string, and only the exact value "0" makes a new response id be
            // generated.
            if(form?.responseId=="0"){
                form = ReportFormTableAdapter.getInstance(IApplication.mInstance).generateResponseId(form!!)
            }

            ReportFormTableAdapter.getInstance(IApplication.mInstance).add(form, form?.projectId ?: "")
            // Storing the updated form back lets onDestroyView hand the latest ids to the close
            // listener.
            mViewModel.mForm.value = form

            // Nothing is sent when the context is null; the flag stays true either way.
            context?.let { it1 -> mViewModel.saveFormReport(mDynamicQuestions.getData(), this, SharedPreferenceHelper.getInstance(it1).crmUserId) }
        }
    }

    override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout?, intent: Intent?, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun onRequestPermission(formQuestionsLayout: FormQuestionsLayout?, permission: Array<String>?, requestCode: Int) {
        // A null permission array makes permission!! throw.
        requestPermissions(permission!!, requestCode)
    }

    override fun onLimitChanged(question: FormQuestion?, isEditting: Boolean, isValid: Boolean) {
    }

    override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout?): Int {
        return Color.WHITE
    }

    override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout?, button: View?) {
        button?.setBackgroundResource(R.drawable.bg_crm_button)
    }

    override fun onDestroyView() {
        // This runs before super so the listener still gets the flag and the form.
        mOnDestroyViewListenerWithDataChanged?.onClose(mOnChangedAnswer, mViewModel.mForm.value)
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results go only to the questions layout; super is not called.
        mDynamicQuestions?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mDynamicQuestions?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
        mLoading?.show()
    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Boolean?) {
        mLoading?.dismiss()
        // On success, popping the back stack leaves this screen.
        fragmentManager?.popBackStack()
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        // On failure the dialog closes and the fragment stays open for another try.
        mLoading?.dismiss()
    }
}
