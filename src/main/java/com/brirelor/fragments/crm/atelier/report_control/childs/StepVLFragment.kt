/*
 * A report step that lets the user pick a validator for the report held in the parent fragment's
 * shared ReportFormViewModel. onCreate gets both view models, and onCreateView binds them to the
 * layout. initComponents builds the loading dialog and fills mValidators from the local table for
 * the current store. addListener links spinner picks to mSelectedValidator, whose observer copies
 * the pick into the shared report. It also sets a send-finished callback that reloads atelier data
 * and pops back to ReportFormFragment.
 */
package com.brirelor.fragments.crm.atelier.report_control.childs

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.AppCompatSpinner
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.atelier.ValidatorTableAdapter
import com.brirelor.controls.ws.crm.LoadAtelierDataTask
import com.brirelor.databinding.FragmentStepVlReportBinding
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crm.atelier.report_control.ReportFormFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.viewmodels.crm.atelier.ReportFormViewModel
import com.brirelor.viewmodels.crm.atelier.StepVLViewModel

class StepVLFragment : BaseFragment(), ApiListener<List<AtelierReport>> {

    private lateinit var mViewModel: ReportFormViewModel

    lateinit var mStepVlViewModel: StepVLViewModel

    lateinit var mLoading: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the parent fragment, so this step edits the same report and
        // store as ReportFormFragment. The !! throws if this fragment is not nested.
        mViewModel = ViewModelProviders.of(parentFragment!!).get(ReportFormViewModel::class.java)
        mStepVlViewModel = ViewModelProviders.of(this).get(StepVLViewModel::class.java)
        // This fragment becomes the view model's API listener, so its connection open and error
        // callbacks show and hide mLoading.
        mStepVlViewModel.mApiListener = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.bind<FragmentStepVlReportBinding>(
                inflater.inflate(R.layout.fragment_step_vl_report, container, false)
        )

        // Without a lifecycle owner, LiveData changes in either model would not reach the bound
        // views.
        binding?.lifecycleOwner = this
        binding?.report = mViewModel
        binding?.model = mStepVlViewModel

        return binding?.root
    }

    override fun initComponents() {
        // mLoading is set only when a context exists. The connection callbacks use it without a
        // check, so they depend on this having run first.
        context?.let {
            mLoading = LoadingDialog(it)
            mLoading.setCancelable(false)
        }

        loadData()
    }


    override fun loadData() {
        super.loadData()

        // Reads validators synchronously from the local table. With no store selected, store id 0
        // is passed.
        mStepVlViewModel.mValidators.value = ValidatorTableAdapter.getInstance(context).getByStoreId(
                mViewModel.mStore.value?.storeId ?: 0
        )
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
        mLoading.show()
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        mLoading.dismiss()
    }

    override fun addListener() {
        // Runs once the report send finishes. It starts LoadAtelierDataTask with the CRM user id
        // on the view model's executor and leaves this step whether the reload succeeds or fails.
        mStepVlViewModel.mOnSendReportFinish = {
            mLoading.dismiss()

            LoadAtelierDataTask(context!!,
                    object : ApiListener<Void?> {
                        override fun onConnectionOpen(task: BaseTask<*>?) {
                            mLoading.show()
                        }

                        override fun onConnectionSuccess(task: BaseTask<*>?, data: Void?) {
                            mLoading.dismiss()
                            activity?.let {
                                // On success, any exception from the cast or popToFragment is
                                // printed and swallowed. The error path below has no such guard.
                                try {
                                    (activity as CRMMainActivity).popToFragment(ReportFormFragment::class.java.name, 1)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                        override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
                            mLoading.dismiss()
                            activity?.let {
                                (activity as CRMMainActivity).popToFragment(ReportFormFragment::class.java.name, 1)
                            }
                        }
                    },
                    SharedPreferenceHelper.getInstance(context).crmUserId,
                    mStepVlViewModel.mExecutor
            ).executeOnExecutor(mStepVlViewModel.mExecutor)
        }

        // Validator spinner
        (view!!.findViewById<AppCompatSpinner?>(R.id.mSpinnerValidators))?.let {
            it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Position indexes straight into mValidators, so spinner rows must be in the
                    // same order as that list. A null list yields a null selection, which the
                    // observer ignores.
                    mStepVlViewModel.mSelectedValidator.value = mStepVlViewModel.mValidators.value?.get(position)
                }
            }
        }

        mStepVlViewModel.mSelectedValidator.observe(this, Observer {
            it?.let { validator ->
                if (validator.id.toString() != mViewModel.mReportLive.value?.validatorId) {
                    mViewModel.mReportLive.value?.validatorId = validator.id.toString()
                    mViewModel.mReportLive.value?.rapportValidator = validator.name
                    // Reassigning the same object makes LiveData notify observers of the field
                    // changes made in place above.
                    mViewModel.mReportLive.value = mViewModel.mReportLive.value
                }
            }
        })
    }


    /**
     * Left empty; this fragment does not use the returned report list.
     */
    override fun onConnectionSuccess(task: BaseTask<*>?, data: List<AtelierReport>?) {

    }

}
