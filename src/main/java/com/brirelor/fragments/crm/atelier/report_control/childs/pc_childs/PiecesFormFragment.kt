/*
 * Edits one piece of an atelier report. The piece's forms are split into three sections (VI, DM,
 * ND), and each section gets its own ControlerFormsAdapter, all sharing PieceFormViewModel.
 * onCreate seeds the view model from the arguments, onCreateView binds it, and initComponents
 * builds the three lists and then loads their data. Saving stores the piece row, saves each
 * adapter's answers under the piece id, and then either returns to ReportFormFragment or sends the
 * report first. Activity and permission results are routed back through the static
 * mCurrentDynamicQuestion map to the FormQuestionsLayout that asked.
 */
package com.brirelor.fragments.crm.atelier.report_control.childs.pc_childs

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.atelier.ControlerFormsAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.atelier.AtelierManageStoreAdapter
import com.brirelor.controls.db.crm.atelier.InstanceTableAdapter
import com.brirelor.controls.db.crm.atelier.ReportInstanceFormTableAdapter
import com.brirelor.controls.db.crm.atelier.ReportPieceTableAdapter
import com.brirelor.controls.db.crm.atelier.form.FormTableAdapter
import com.brirelor.controls.ws.crm.atelier.SendPieceFormReport
import com.brirelor.databinding.FragmentPieceFormAtelierBinding
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.dialogs.crm.FormMessageDialog
import com.brirelor.fragments.crm.atelier.report_control.ReportFormFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.objects.crm.atelier.ReportPiece
import com.brirelor.objects.crm.ovourage.treeview.InstanceEquip
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.atelier.pc_childs.PieceFormViewModel
import com.brirelor.views.HeaderViewClient
import com.brirelor.views.formquestion.FormQuestionsLayout
import com.brirelor.widgets.ButtonTranslated
import com.brirelor.widgets.CustomAutoComplete

/**
 * Also serves as the FormQuestionsLayout callback, so picker intents and permission prompts start
 * from this fragment and their results come back to it.
 */
class PiecesFormFragment : BaseFragment(), FormQuestionsLayout.FormQuestionLayoutCallBack {

    companion object {
        const val ARGS_REPORT = "atelier_report"
        const val ARGS_PIECE_REPORT = "atelier_piece_report"
        const val ARGS_IS_UPDATE = "is_update"
        const val ARGS_IS_CREATION = "is_creation"

        /**
         * These section codes filter the form queries in loadData; the adapters stand for the same
         * sections by the numbers 1, 2 and 3.
         */
        const val FORM_VI = "VI"
        const val FORM_DM = "DM"
        const val FORM_ND = "ND"

        /**
         * Lives in the companion, so every instance of this fragment shares it. The key is a
         * section number (1 to 3) and the value is a row position; it is read once and cleared in
         * onActivityResult and onRequestPermissionsResult.
         */
        var mCurrentDynamicQuestion: MutableMap<Int, Int>? = mutableMapOf()
            // A dropped map is created again on the next read
            get() {
                if (field == null) field = mutableMapOf()
                return field
            }
    }

    private  lateinit var mViewModel: PieceFormViewModel
    private var mVIAdapter: ControlerFormsAdapter? = null
    private var mDMAdapter: ControlerFormsAdapter? = null
    private var mNDAdapter: ControlerFormsAdapter? = null
    private lateinit var mLoading: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(PieceFormViewModel::class.java)
        mViewModel.mOnFormQuestionsCallback = this
        // arguments!! throws if the fragment was created without a bundle. mIsUpdate picks the
        // data source in loadData and decides whether the instance picker is wired.
        mViewModel.mIsUpdate = arguments!!.getBoolean(ARGS_IS_UPDATE, false)
        mViewModel.mIsCreation = arguments!!.getBoolean(ARGS_IS_CREATION, false)
        mViewModel.mReport.value = arguments?.getSerializable(ARGS_REPORT) as AtelierReport?
        mViewModel.mPieceReport.value = arguments?.getSerializable(ARGS_PIECE_REPORT) as ReportPiece?
        if (mViewModel.mPieceReport.value?.id == null) {
            mViewModel.mPieceReport.value?.storeId = mViewModel.mReport.value?.storeId?: 0
            mViewModel.mPieceReport.value?.reportId = mViewModel.mReport.value?.rapportId?: 0
        }

        val activatedButtons = mViewModel.mActivatedSave
        val hasInstance = (mViewModel.mPieceReport.value?.instanceId?: 0) > 0
        val filledLocal = !(mViewModel.mPieceReport.value?.localisation).isNullOrEmpty()
        val isSerie = mViewModel.mPieceReport.value?.isSerie?: false

        // Save is enabled when an instance is chosen and a localisation is filled, or when the
        // piece is a series. For example, instanceId 5 with an empty localisation and isSerie
        // false gives false. The observer in addListener applies the same rule again.
        activatedButtons.value = (hasInstance && filledLocal) || isSerie
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated and bound to the view model; setting lifecycleOwner lets LiveData
        // changes refresh the bound views.
        val binding = DataBindingUtil.bind<FragmentPieceFormAtelierBinding>(inflater.inflate(R.layout.fragment_piece_form_atelier, container, false))
        binding?.lifecycleOwner = this
        binding?.model = mViewModel
        return binding?.root
    }

    override fun initComponents() {
        // Not cancellable, so the send started from Save cannot be dismissed by the user while it
        // runs.
        mLoading = LoadingDialog(context).apply {
            setCancelable(false)
        }

        activity?.let {
            (it as CRMMainActivity).setNavTitle(TranslationsDataHelper.getInstance(it).getTranslation("tab_rapportpiece", "tab_rapportpiece").value)
        }

        view!!.findViewById<RecyclerView>(R.id.mRvVisuel)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The numbers 1, 2 and 3 match the section keys used in mCurrentDynamicQuestion. Only the
        // ND adapter gets a click handler; the other two get null.
        mVIAdapter = ControlerFormsAdapter(mViewModel, 1, null)
        view!!.findViewById<RecyclerView>(R.id.mRvVisuel)?.adapter = mVIAdapter

        view!!.findViewById<RecyclerView>(R.id.mRvDimensionel)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mDMAdapter = ControlerFormsAdapter(mViewModel, 2, null)
        view!!.findViewById<RecyclerView>(R.id.mRvDimensionel)?.adapter = mDMAdapter

        view!!.findViewById<RecyclerView>(R.id.mRvNondes)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Opens PieceReportFormFragment for the tapped form, passing the form and the parent
        // report.
        mNDAdapter = ControlerFormsAdapter(mViewModel, 3) { form, listener ->
            val args = Bundle().apply {
                putSerializable("args_form", form)
                putSerializable("args_report", mViewModel.mReport.value)
            }
            val fragment = Fragment.instantiate(context, PieceReportFormFragment::class.java.name, args) as PieceReportFormFragment
            // The current title is captured before the new fragment replaces it, so onClose can
            // restore it.
            val mNavTitle = if (activity != null) (activity as CRMMainActivity).getNavTitle() else null
            fragment.setmOnDestroyViewListenerWithDataChanged(object : BaseFragment.OnDestroyViewListenerWithDataChanged {
                override fun onClose(hasChanged: Boolean, form: Form) {
                    activity?.let {
                        (it as CRMMainActivity).setNavTitle(mNavTitle)
                    }

                    // The adapter's listener runs only when the child reports a change, with the
                    // form it returned.
                    if (hasChanged) {
                        listener?.invoke(hasChanged, form)
                    }
                }
            })


            (activity as CRMMainActivity?)?.addFragmentBackStack(fragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        }
        view!!.findViewById<RecyclerView>(R.id.mRvNondes)?.adapter = mNDAdapter

        // Called last because loadData fills LiveData that the adapters just built are observing.
        loadData()
    }

    override fun loadData() {
        super.loadData()

        // For an update, saved answers are read by piece id; otherwise blank forms are read by the
        // report's gammeId. The false flag is passed the same way in all six calls.
        if (mViewModel.mIsUpdate) {
            mViewModel.mVisuels.value = ReportInstanceFormTableAdapter.getInstance(context).getBySection(mViewModel.mPieceReport.value?.id.toString(), FORM_VI, false)
            mViewModel.mDimensionels.value = ReportInstanceFormTableAdapter.getInstance(context).getBySection(mViewModel.mPieceReport.value?.id.toString(), FORM_DM, false)
            mViewModel.mNondess.value = ReportInstanceFormTableAdapter.getInstance(context).getBySection(mViewModel.mPieceReport.value?.id.toString(), FORM_ND, false)
        } else {
            mViewModel.mVisuels.value = FormTableAdapter.getInstance(context).getByGamme(mViewModel.mReport.value?.gammeId.toString(), FORM_VI, false)
            mViewModel.mDimensionels.value = FormTableAdapter.getInstance(context).getByGamme(mViewModel.mReport.value?.gammeId.toString(), FORM_DM, false)
            mViewModel.mNondess.value = FormTableAdapter.getInstance(context).getByGamme(mViewModel.mReport.value?.gammeId.toString(), FORM_ND, false)
        }

        // The full instance list is the pool that the autocomplete selection is matched against.
        mViewModel.mInstances.value = InstanceTableAdapter.getInstance(context).getAll()
    }

    override fun addListener() {
        // Each header shows or hides its own section's list.
        view!!.findViewById<HeaderViewClient>(R.id.mHeaderVisuel)?.setOnClickListener {
            view!!.findViewById<HeaderViewClient>(R.id.mHeaderVisuel)?.toggleShow(view!!.findViewById<RecyclerView>(R.id.mRvVisuel))
        }

        view!!.findViewById<HeaderViewClient>(R.id.mHeaderDimensionel)?.setOnClickListener {
            view!!.findViewById<HeaderViewClient>(R.id.mHeaderDimensionel)?.toggleShow(view!!.findViewById<RecyclerView>(R.id.mRvDimensionel))
        }

        view!!.findViewById<HeaderViewClient>(R.id.mHeaderNondes)?.setOnClickListener {
            view!!.findViewById<HeaderViewClient>(R.id.mHeaderNondes)?.toggleShow(view!!.findViewById<RecyclerView>(R.id.mRvNondes))
        }

        // The instance picker is wired only when not in update mode, so an existing piece keeps
        // its instance.
        if (!mViewModel.mIsUpdate) {
            view!!.findViewById<CustomAutoComplete>(R.id.mCtvInstances)?.setOnItemClickListener { parent, view, position, id ->
                val code = parent.adapter?.getItem(position)?.toString()?.toLowerCase()

                mViewModel.mInstances.value?.let {
                    val selectedInstance = it.firstOrNull { instance -> (instance.lequip?: "").toLowerCase() == code }

                    mViewModel.mSelectedInstance.value = selectedInstance
                }
            }
        }

        // Copies the picked instance onto the piece, sets status 1 and recomputes the save flag
        // with the same rule as onCreate.
        mViewModel.mSelectedInstance.observe(this, Observer<InstanceEquip> {
            it?.let { instance ->
                mViewModel.mPieceReport.value?.instanceId = instance.instanceId
                mViewModel.mPieceReport.value?.lequip = instance.lequip?: ""
                mViewModel.mPieceReport.value?.status = 1

                mViewModel.mActivatedSave.value = ((((mViewModel.mPieceReport.value?.instanceId?: 0) > 0) && !((mViewModel.mPieceReport.value?.localisation)).isNullOrEmpty())
                        || (mViewModel.mPieceReport.value?.isSerie?: false))

                // The piece was changed in place, so assigning it to itself is what notifies the
                // observers of mPieceReport.
                mViewModel.mPieceReport.value = mViewModel.mPieceReport.value
            }
        })


        view!!.findViewById<ButtonTranslated>(R.id.mBtnSave)?.setOnClickListener {

            // Stays false if any adapter is null, so the piece is then saved with status 1.
            var isValid: Boolean = false

            mVIAdapter?.let { visuels ->
                val visuelsOk = (0 until visuels.itemCount).all { (visuels.mData.getOrNull(it) as? Form)?.isReportIsOk!! }

                mDMAdapter?.let { dimensionels ->
                    val dimensionelsOk = (0 until dimensionels.itemCount).all { (dimensionels.mData.getOrNull(it) as? Form)?.isReportIsOk!! }

                    mNDAdapter?.let { nondes ->
                        val nondesOk = (0 until nondes.itemCount).all { (nondes.mData.getOrNull(it) as? Form)?.isReportIsOk!! }

                        isValid = visuelsOk && dimensionelsOk && nondesOk
                    }
                }
            }

            // Status is 2 only when all three sections pass, otherwise 1.
            mViewModel.mPieceReport.value?.status = if (isValid) 2 else 1

            // An id of null or 0 means a new row, so it is inserted and the returned id is kept;
            // otherwise the existing row is updated.
            if ((mViewModel.mPieceReport.value?.id?: 0) == 0) {
                mViewModel.mPieceReport.value?.id = ReportPieceTableAdapter.getInstance(IApplication.mInstance).add(mViewModel.mPieceReport.value)
            } else {
                ReportPieceTableAdapter.getInstance(IApplication.mInstance).update(mViewModel.mPieceReport.value)
            }

            // The piece is written first so its id exists before each section saves its answers
            // under that id.
            val pieceId = mViewModel.mPieceReport.value?.id!!.toString()
            mVIAdapter?.saveFormQuestions(pieceId)
            mDMAdapter?.saveFormQuestions(pieceId)
            mNDAdapter?.saveFormQuestions(pieceId)


            // With rapportStatut 0 the fragment just returns to ReportFormFragment. Otherwise the
            // report, its store and this piece are sent, and the return happens in the completion
            // lambda.
            if (mViewModel.mReport.value?.rapportStatut == 0) {
                (activity as CRMMainActivity?)?.popToFragment(ReportFormFragment::class.java.name, 0)
            } else {
                // The store is null when there is no context or no report.
                val store = context?.let { ctx -> mViewModel.mReport.value?.let { AtelierManageStoreAdapter.getInstance(ctx).getAtelierStoreById(it.storeId) } }
                SendPieceFormReport(
                        mutableListOf(mViewModel.mReport.value!!),
                        store,
                        mutableListOf(mViewModel.mPieceReport.value!!),
                        object : ApiListener<List<AtelierReport>> {
                            // The loading dialog covers the request: it is shown when the
                            // connection opens and dismissed on success or error.
                            override fun onConnectionOpen(task: BaseTask<*>?) {
                                mLoading.show()
                            }

                            override fun onConnectionSuccess(task: BaseTask<*>?, data: List<AtelierReport>?) {
                                mLoading.dismiss()
                            }

                            override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
                                mLoading.dismiss()
                            }
                        },
                        mViewModel.mExecutor,
                        mViewModel.mIsCreation
                ) {
                    (activity as CRMMainActivity?)?.popToFragment(ReportFormFragment::class.java.name, 0)
                }.executeOnExecutor(mViewModel.mExecutor)
            }
        }

        // Cancel goes through the same confirmation dialog as onBack.
        view!!.findViewById<ButtonTranslated>(R.id.mBtnCancel)?.setOnClickListener {
            onBack()
        }
    }

    /**
     * Requests are started from the fragment, not the activity, so the results arrive in this
     * fragment's callbacks below.
     */
    override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout?, intent: Intent?, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    /**
     * Validate buttons inside the dynamic questions get white text on the CRM button background.
     */
    override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout?): Int {
      return  Color.WHITE
    }

    override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout?, btnValidate: View?) {
        btnValidate?.setBackgroundResource(R.drawable.bg_crm_button)
    }

    override fun onRequestPermission(formQuestionsLayout: FormQuestionsLayout?, permission: Array<String>?, requestCode: Int) {
        // permission!! throws if the layout passes a null array.
        requestPermissions(permission!!, requestCode)
    }

    override fun onLimitChanged(question: FormQuestion?, isEditting: Boolean, isValid: Boolean) {

    }

    /**
     * Returns false at once, without waiting for the dialog. Button 1 pops the back stack and
     * drops unsaved edits, button 0 clicks Save and so runs the full save path, and any other
     * position does nothing.
     */
    fun onBack(): Boolean {

        FormMessageDialog(context, object : FormMessageDialog.CallBack{
            override fun onButtonClicked(position: Int) {
                when(position) {
                    1 -> {
                        fragmentManager!!.popBackStack()
                    }
                    0 -> {
                        view!!.findViewById<ButtonTranslated>(R.id.mBtnSave)?.performClick()
                    }
                }
            }
        }).show()



        return false
    }

    /**
     * The shared map is emptied and set to null; its getter builds a new one on the next read.
     */
    override fun onDestroyView() {
        mCurrentDynamicQuestion?.clear()
        mCurrentDynamicQuestion = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mCurrentDynamicQuestion?.let {
            if (it.isNotEmpty()) {
                // Only the first entry is used. Its key is the section (1 VI, 2 DM, 3 ND), and its
                // value is a position in that adapter's cacheBindings, which keyAt turns into a
                // form id. The entry is taken once, so the next request is recorded alone.
                val (formKey, valueKey) = it.entries.elementAt(0)
                it.clear()

                // Section keys other than 1 to 3 are ignored, and if keyAt or the cached binding
                // gives nothing, the result is dropped.
                when(formKey) {
                    1 -> {
                        mVIAdapter?.cacheBindings?.keyAt(valueKey)?.let { formId ->
                            mVIAdapter?.getCacheBinding(formId)?.root?.findViewById<FormQuestionsLayout>(R.id.mDynamicQuestions)?.onActivityResult(requestCode, resultCode, data)
                        }
                    }
                    2 -> {
                        mDMAdapter?.cacheBindings?.keyAt(valueKey)?.let { formId ->
                            mDMAdapter?.getCacheBinding(formId)?.root?.findViewById<FormQuestionsLayout>(R.id.mDynamicQuestions)?.onActivityResult(requestCode, resultCode, data)
                        }
                    }
                    3 -> {
                        mNDAdapter?.cacheBindings?.keyAt(valueKey)?.let { formId ->
                            mNDAdapter?.getCacheBinding(formId)?.root?.findViewById<FormQuestionsLayout>(R.id.mDynamicQuestions)?.onActivityResult(requestCode, resultCode, data)
                        }
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // super runs first, then the same routing as onActivityResult hands the result to the
        // FormQuestionsLayout that asked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        mCurrentDynamicQuestion?.let {
            if (it.isNotEmpty()) {
                val (formKey, valueKey) = it.entries.elementAt(0)
                // The entry is cleared before dispatch, just as for activity results, so a later
                // request is recorded on its own.
                it.clear()

                when(formKey) {
                    1 -> {
                        mVIAdapter?.cacheBindings?.keyAt(valueKey)?.let { formId ->
                            mVIAdapter?.getCacheBinding(formId)?.root?.findViewById<FormQuestionsLayout>(R.id.mDynamicQuestions)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
                        }
                    }
                    2 -> {
                        mDMAdapter?.cacheBindings?.keyAt(valueKey)?.let { formId ->
                            mDMAdapter?.getCacheBinding(formId)?.root?.findViewById<FormQuestionsLayout>(R.id.mDynamicQuestions)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
                        }
                    }
                    3 -> {
                        mNDAdapter?.cacheBindings?.keyAt(valueKey)?.let { formId ->
                            mNDAdapter?.getCacheBinding(formId)?.root?.findViewById<FormQuestionsLayout>(R.id.mDynamicQuestions)?.onRequestPermissionsResult(requestCode, permissions, grantResults)
                        }
                    }
                }
            }
        }
    }

}
