/*
 * Hosts one step of a report form, where the user picks an entity type, an entity, a supplier, a
 * gamme and a structure level, and each pick is written onto the report shared with the parent
 * fragment. ReportFormViewModel comes from the parent and StepBIViewModel from this fragment, and
 * the layout binding receives both. Every selection handler follows the same pattern: read
 * mReportLive, change fields, call compulsoryStepBI, then reassign the LiveData so observers fire.
 * The save button stores the report, updating it or inserting it with its gamme's forms, then
 * sends the parent to tab 3 and section 1.
 */
package com.brirelor.fragments.crm.atelier.report_control.childs

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.brirelor.R
import com.brirelor.adapters.crm.atelier.LevelsAdapter
import com.brirelor.controls.db.crm.atelier.AtelierReportTableAdapter
import com.brirelor.controls.db.crm.atelier.FournisseurTableAdapter
import com.brirelor.controls.db.crm.atelier.GammeTableAdapter
import com.brirelor.controls.db.crm.atelier.ReportFormTableAdapter
import com.brirelor.controls.db.crm.atelier.form.FormTableAdapter
import com.brirelor.controls.db.crm.atelier.roomdb.entities.TypeWithOuvrages
import com.brirelor.controls.db.crm.atelier.roomdb.entities.WorkShopOuvrage
import com.brirelor.databinding.FragmentStepBiReportBinding
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crm.atelier.report_control.ReportFormFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.viewmodels.crm.atelier.ReportFormViewModel
import com.brirelor.viewmodels.crm.atelier.StepBIViewModel
import kotlinx.android.synthetic.main.fragment_step_bi_report.*

class StepBIFragment : BaseFragment() {

    private lateinit var mViewModel: ReportFormViewModel
    private lateinit var mStepBIViewModel: StepBIViewModel
    private lateinit var mLoading: LoadingDialog
    private var mAdapter: LevelsAdapter?=null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the parent fragment so sibling steps see the same report; parentFragment!!
        // throws if this fragment is not nested inside another.
        mViewModel = ViewModelProviders.of(parentFragment!!)[ReportFormViewModel::class.java]
        mStepBIViewModel=ViewModelProviders.of(this)[StepBIViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When bind returns null, every binding call is skipped and onCreateView returns null.
        val binding= DataBindingUtil.bind<FragmentStepBiReportBinding>(inflater.inflate(R.layout.fragment_step_bi_report,container,false))
        binding?.lifecycleOwner=this
        binding?.report=mViewModel
        binding?.stepBI=mStepBIViewModel
        binding?.fragment=this
        return binding?.root
    }

    override fun initComponents() {
        mLoading= LoadingDialog(context)
        mLoading.setCancelable(false)
        // Before any handler below edits it, the shared report is replaced with what randomNumber
        // returns for the update flag and the current report.
        mViewModel.mReportLive.value=mStepBIViewModel.randomNumber(mViewModel.mIsUpdate,mViewModel.mReportLive.value)
        // A level click stores the item's id as structItemId; a null item or id becomes 0.
        mAdapter= LevelsAdapter { item->
            val report = mViewModel.mReportLive.value
            report?.structItemId=item?.id?.toInt()?:0
            println(report?.structItemId)
            mViewModel.compulsoryStepBI(report)
            // The same report object is reassigned so LiveData observers are notified of the
            // in-place edits.
            mViewModel.mReportLive.value = report

        }
        mRvStructAndLevel?.adapter=mAdapter
        // A new entity also sets structItemId to 0, so a level chosen under the previous entity is
        // not kept.
        mStepBIViewModel.mSelectedEntity.observe(this, Observer {ouvrage->
            if (ouvrage!=null) {
                val report = mViewModel.mReportLive.value
                report?.ouvrageId = ouvrage.id.toInt()
                report?.structItemId=0
                mViewModel.compulsoryStepBI(report)
                mViewModel.mReportLive.value = report
            }

        })
        mStepBIViewModel.mSelectedFournisseur.observe(this, Observer {fournisseur->
            if (fournisseur != null) {
                val report = mViewModel.mReportLive.value
                report?.fournisseurId = fournisseur.id.toInt()
                mViewModel.compulsoryStepBI(report)
                mViewModel.mReportLive.value = report
            }

        })
        loadData()
    }

    override fun addListener() {
        // Registers a callback on the shared view model; the gamme observer below invokes it to
        // recalculate controls.
        mViewModel.mCalculateControlObs = {report->
            mStepBIViewModel.calculateControl(report)
        }
        mSpinnerSupplier?.onItemSelectedListener=object :AdapterView.OnItemSelectedListener{
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The spinner position indexes mFournisseurs directly, so the spinner items
                    // must be in the same order; a null list yields a null selection, which the
                    // supplier observer ignores.
                    mStepBIViewModel.mSelectedFournisseur.value=mStepBIViewModel.mFournisseurs.value?.get(position)
            }
        }

        mStepBIViewModel.mSelectedGamme.observe(this, Observer {gamme->
            if (gamme!=null) {
                // Plain let rather than ?.let, so the block runs even for a null report and each
                // write is skipped by its ?. call.
                mViewModel.mReportLive.value.let { report ->

                    report?.gammeId = gamme.id?.toInt() ?: 0
                    report?.gammeTitle = gamme.title
                    report?.gammePlanRef = gamme.planRef
                    report?.gammePlanRepere = gamme.planRepere
                    report?.gammePlanRevision = gamme.planRevision
                    report?.gammePlanFolio = gamme.planFolio
                    report?.gammeDesignation = gamme.designation
                    report?.rapportCahierNum = gamme.gammeCahierNum
                    report?.gammeStatutEquip = gamme.statusEquip
                    report?.gammeCriticTitle = gamme.criticTitle
                    // Missing critic id and percent fall back to 0 and 0.0f; the validator is
                    // cleared whenever a gamme is chosen.
                    report?.gammeCriticId = gamme.criticId?.toInt() ?: 0
                    report?.gammeCriticPercent = gamme.criticPercent?.toFloat() ?: 0.0f
                    report?.rapportValidator=""

                    mViewModel.mCalculateControlObs?.invoke(report)



                    mViewModel.mReportLive.value = report
                }

            }
            // Runs on every emission, including a null gamme.
            mViewModel.compulsoryStepBI(mViewModel.mReportLive.value)
        })
        mBtnSaveBI?.setOnClickListener {
            // rapportId 0 marks an unsaved report; a null report also takes the update branch
            // because null != 0.
            if(mViewModel.mReportLive.value?.rapportId!=0)
                AtelierReportTableAdapter.getInstance(context)
                        .update(mViewModel.mReportLive.value)
            else{
                // New report: store it together with the forms of its gamme
                mViewModel.mReportLive.value= AtelierReportTableAdapter.getInstance(context)
                        .generateId(mViewModel.mReportLive.value)
                // generateId must run first so the stored report and the forms below carry its
                // rapportId.
                AtelierReportTableAdapter.getInstance(context)
                        .add(mViewModel.mReportLive.value)
                // gammeId is passed as a string by concatenating it with an empty string.
                val forms=FormTableAdapter.getInstance(context).getByGamme(""+mViewModel.mReportLive.value?.gammeId,"ND",false)
                for ((i,form) in forms.withIndex()){
                    form.reportId=(mViewModel.mReportLive.value?.rapportId ?: 0).toLong()
                    // Each form is linked to the report, then replaced in the list by the result
                    // of generateResponseId before the batch insert.
                    forms[i]=ReportFormTableAdapter.getInstance(context).generateResponseId(form)
                }
                ReportFormTableAdapter.getInstance(context).add(forms)
                mViewModel.mQuantityControl.value=mViewModel.mReportLive.value?.quantityControl
            }
            if(parentFragment!=null)
                (parentFragment as ReportFormFragment).enableTab(3)
            // Self-assignment re-notifies observers after either branch.
            mViewModel.mReportLive.value=mViewModel.mReportLive.value
            // Passes the selected gamme on to the parent's view model.
            mViewModel.mObserverGamme.value=mStepBIViewModel.mSelectedGamme.value
            if(parentFragment!=null)
                (parentFragment as ReportFormFragment).openSection(1)
        }

    }

    override fun loadData() {
        super.loadData()
        // Fills both lists synchronously from the table adapters; observers of these LiveData
        // receive the full lists.
        mStepBIViewModel.mGammes.value= GammeTableAdapter.getInstance(context).all
        mStepBIViewModel.mFournisseurs.value= FournisseurTableAdapter.getInstance(context).all

    }

    // One listener shared by the entity type spinner and the entity spinner, which it tells apart
    // by view id; other spinners are ignored.
    val mOnSpinnerSelectingItem=object : AdapterView.OnItemSelectedListener{
        override fun onNothingSelected(parent: AdapterView<*>?) {

        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            when(parent?.id){
                R.id.mSpinnerEntityType-> {
                    // Only items that differ from the current value are assigned, so reselecting
                    // the same item does not retrigger observers such as the entity observer,
                    // which resets structItemId.
                    if (parent!!.getItemAtPosition(position) != mStepBIViewModel.mSelectedTypeId.value)
                        mStepBIViewModel.mSelectedTypeId.value = (parent?.getItemAtPosition(position) as TypeWithOuvrages?)
                }
                R.id.mSpinnerEntity -> {
                    if(parent!!.getItemAtPosition(position)!=mStepBIViewModel.mSelectedEntity.value)
                        mStepBIViewModel.mSelectedEntity.value =parent?.getItemAtPosition(position) as WorkShopOuvrage?
                }
            }
        }

    }
}
