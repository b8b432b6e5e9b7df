/*
 * Shows and edits the document-control list for one report step, holding the list in
 * StepEDViewModel's mGammeDocControls LiveData and reading report state from a ReportFormViewModel
 * shared with the parent fragment. Both view models are fetched in onCreate, which must run before
 * the binding and adapter use them. Rows come from ReportDocControlTableAdapter: by report id when
 * updating, or whenever mObserverGamme fires, by gamme id (new report) or by report and gamme id
 * (update). The save button writes the adapter's rows and, 2000 ms later, reloads them by report
 * id.
 */
package com.brirelor.fragments.crm.atelier.report_control.childs

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.add
import com.brirelor.removeAt
import com.brirelor.adapters.crm.atelier.GammeDocControlAdapter
import com.brirelor.controls.db.crm.atelier.GammeDocControlTypeTableAdapter
import com.brirelor.controls.db.crm.atelier.ReportDocControlTableAdapter
import com.brirelor.databinding.FragmentStepEdReportBinding
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.atelier.GammeDocControl
import com.brirelor.viewmodels.crm.atelier.ReportFormViewModel
import com.brirelor.viewmodels.crm.atelier.StepEDViewModel

import kotlinx.android.synthetic.main.fragment_step_ed_report.*

class StepEDFragment : BaseFragment(){
    // Stays null when the fragment has no activity, so every use goes through a safe call.
    private var mLoading: LoadingDialog? = null
    // Scoped to the parent fragment, so this step and its siblings read and write the same report
    // state; parentFragment!! throws if this fragment is not nested.
    private lateinit var mViewModel: ReportFormViewModel
    private lateinit var mStepEDViewModel: StepEDViewModel

    override fun initComponents() {
        mLoading = activity?.let { LoadingDialog(it) }
        mLoading?.setCancelable(false)

        mRvDocControls?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // The store id is forced with !!, so mStore must already hold a value when components are
        // initialised.
        mRvDocControls?.adapter =
                GammeDocControlAdapter(mViewModel, GammeDocControlTypeTableAdapter.
                getInstance(context).getByStoreId(mViewModel.mStore.value?.storeId!!))
                {
                    // Delete callback: the dialog is only shown for a fixed 2000 ms, while the row
                    // passed in as it is removed from mGammeDocControls at once.
                    mLoading?.show()
                    Handler().postDelayed ({
                        mLoading?.dismiss()
                    }, 2000)
                    removeAt(mStepEDViewModel.mGammeDocControls, it)
                }

        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(parentFragment!!).get(ReportFormViewModel::class.java)
        mStepEDViewModel = ViewModelProviders.of(this).get(StepEDViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.bind<FragmentStepEdReportBinding>(inflater.inflate(R.layout.fragment_step_ed_report, container, false))

        // Without a lifecycle owner the binding would not follow changes to the LiveData fields of
        // either view model.
        binding?.lifecycleOwner = this

        binding?.report = mViewModel
        binding?.stepED = mStepEDViewModel

        return binding?.root
    }

    override fun loadData() {
        super.loadData()

        // In update mode the rows already stored for this report are loaded; a missing report
        // falls back to report id 0.
        if(mViewModel.mIsUpdate){
            mStepEDViewModel.mGammeDocControls.value =
                    ReportDocControlTableAdapter.getInstance(context)
                            .getByReportId(mViewModel.mReportLive.value?.rapportId ?: 0)
        }
    }

    override fun addListener() {
        mStepEDViewModel.mGammeDocControls.observe(this, Observer {
            // Sets mControlsEDIsOk only in update mode: true if at least one row has docOk ==
            // true, e.g. [false, null, true] gives true and an empty list gives false; a null list
            // leaves the flag unchanged.
            if(mViewModel.mIsUpdate && it != null){
                mViewModel.mControlsEDIsOk.value = it.firstOrNull { gamme ->
                    gamme.docOk == true
                } != null
            }
        })

        mViewModel.mObserverGamme.observe(this , Observer {
            if(!mViewModel.mIsUpdate){
                mStepEDViewModel.mGammeDocControls.value =
                        ReportDocControlTableAdapter.getInstance(context)
                                .getByGammeId(mViewModel.mReportLive.value?.gammeId ?: 0)
            }else{
                mStepEDViewModel.mGammeDocControls.value =
                        ReportDocControlTableAdapter.getInstance(context)
                                .getByReportIdAndGammeId(mViewModel.mReportLive.value?.rapportId ?: 0,
                                        mViewModel.mReportLive.value?.gammeId ?: 0)

            }

        })

        mBtnNewDoc?.setOnClickListener {
            // The new row takes the current report's gamme, report and store ids as they are,
            // including nulls.
            mStepEDViewModel.mGammeDocControls.add(
                    GammeDocControl(
                            mViewModel.mReportLive.value?.gammeId,
                            mViewModel.mReportLive.value?.rapportId,
                            mViewModel.mReportLive.value?.storeId
                    )
            )
        }
        mBtnSaveED?.setOnClickListener {
            mLoading?.show()
            // saveED runs before the reload is posted; the reload then replaces the list with the
            // rows stored under the report id.
            saveED()

            // Reload the saved controls once the loading dialog has been shown for a moment
            Handler().postDelayed ({
                mLoading?.dismiss()
                mStepEDViewModel.mGammeDocControls.value =
                        ReportDocControlTableAdapter.getInstance(context)
                                .getByReportId(mViewModel.mReportLive.value?.rapportId ?: 0)
            }, 2000)
        }
    }

    fun saveED(){
        if(mRvDocControls?.adapter != null){
            val adapter = mRvDocControls?.adapter as GammeDocControlAdapter
            // Nothing is written unless the adapter reports isAllTitleCompulsory; the delayed
            // reload after the button press still runs either way.
            if(adapter.isAllTitleCompulsory){
                val docs = adapter.mData as MutableList<GammeDocControl>
                // The adapter's whole row list is written under the report id, or 0 when there is
                // no report.
                ReportDocControlTableAdapter.getInstance(context).update(docs, mViewModel.mReportLive.value?.rapportId ?: 0)
            }
        }
    }
}
