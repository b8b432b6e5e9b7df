/*
 * Shows the forms of the current report in a list, opens a form in PieceReportFormFragment when
 * one is tapped, and reloads the list when that form closes. StepPCViewModel comes from the parent
 * fragment and ReportFormViewModel from the grandparent, so both are shared with other fragments,
 * while ReportViewModel belongs to this fragment alone. loadData queries the forms for the shared
 * report into mForms. An observer turns that list into isFormsConfigured, which in turn sets
 * tabVlOkOrNot and mFormsNotControlled. initComponents and addListener rely on the view models set
 * up in onCreate.
 */
package com.brirelor.fragments.crm.atelier.report_control.childs.pc_childs

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.adapters.crm.atelier.ReportStepPCAdapter
import com.brirelor.controls.db.crm.atelier.ReportFormTableAdapter
import com.brirelor.databinding.FragmentPcReportAtelierBinding
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.viewmodels.crm.atelier.ReportFormViewModel
import com.brirelor.viewmodels.crm.atelier.StepPCViewModel
import com.brirelor.viewmodels.crm.atelier.pc_childs.ReportViewModel
import com.brirelor.activities.crm.CRMMainActivity
import kotlinx.android.synthetic.main.fragment_pc_report_atelier.*

class ReportFragment : BaseFragment() {

    lateinit var mReportFormViewModel: ReportFormViewModel
    private lateinit var mViewModel: StepPCViewModel
    private lateinit var mReportViewModel: ReportViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(parentFragment!!).get(StepPCViewModel::class.java)
        // The double !! throws if this fragment is not nested two levels deep under another
        // fragment.
        mReportFormViewModel = ViewModelProviders.of(parentFragment!!.parentFragment!!).get(ReportFormViewModel::class.java)
        mReportViewModel = ViewModelProviders.of(this).get(ReportViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding =
            DataBindingUtil.bind<FragmentPcReportAtelierBinding>(inflater.inflate(R.layout.fragment_pc_report_atelier, container, false))
        binding?.lifecycleOwner = this
        binding?.report = mReportViewModel
        return binding?.root
    }

    override fun initComponents() {
        mRvForms?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The tapped form arrives as it and is passed on with the shared report as the new
        // fragment's arguments.
        mRvForms?.adapter = ReportStepPCAdapter {
            val bundle = Bundle()
            bundle.putSerializable("args_form", it)
            bundle.putSerializable("args_report", mReportFormViewModel.mReportLive.value)

            val fragment = Fragment.instantiate(
                context,
                PieceReportFormFragment::class.java.name,
                bundle
            ) as PieceReportFormFragment

            // The title is captured before navigating so onClose can restore it, then reload the
            // list.
            val title = (activity as CRMMainActivity?)?.navTitle
            fragment.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
                override fun onClose() {
                    (activity as CRMMainActivity?)?.navTitle = title
                    loadData()
                }
            })

            (activity as CRMMainActivity?)?.addFragmentBackStack(
                fragment, R.id.frame_main,
                R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
            )
        }
        loadData()
    }

    override fun loadData() {
        super.loadData()
        // With no report loaded, mForms becomes null, and the mForms observer then sets
        // isFormsConfigured to false.
        mReportViewModel.mForms.value =
                mReportFormViewModel.mReportLive.value?.let {
                    // The report id is converted to Int before the query, which also passes the
                    // "ND" argument.
                    ReportFormTableAdapter.getInstance(context).getByReportId(it.rapportId.toInt(), "ND")
                }
    }

    override fun addListener() {
        // Any value emitted by mObserverGamme triggers a fresh query.
        mReportFormViewModel.mObserverGamme.observe(this, Observer { loadData() })
        // Forms count as configured only when none of them is left without a response
        mReportViewModel.mForms.observe(this, Observer {
            // A null responseId counts as "0". For forms with ids "12" and null, any finds the
            // null one, so the result is false. An empty list gives true.
            if (it != null) mReportFormViewModel.isFormsConfigured.value =
                !it.any { form -> (form.responseId ?: "0") == "0" }
            else mReportFormViewModel.isFormsConfigured.value = false
        })
        mReportFormViewModel.isFormsConfigured.observe(this, Observer {
            // This is recomputed only when isFormsConfigured changes, so a later change to
            // isPiecesControlled alone does not update it here.
            mReportFormViewModel.tabVlOkOrNot.value =
                it == true && mReportFormViewModel.isPiecesControlled.value == true
            // Lists only the unanswered form titles, as a comma-separated string.
            if (it == false) mReportFormViewModel.mFormsNotControlled.value = mReportViewModel.mForms.value
                ?.filter { form -> (form.responseId ?: "0") == "0" }?.joinToString { form -> form.title }
        })
    }

}
