/*
 * Lists the signs of a form and routes the user to confirm one. SignsListViewModel does the
 * fetching and reports back through this fragment's ApiListener<Int> callbacks. onCreate wires the
 * view model with this listener, the form from the arguments and a sign-tap handler.
 * initComponents then sets translated labels, attaches SignsAdapter and starts the first load. The
 * integer passed to onConnectionSuccess decides the next step: refresh the adapter, fetch again,
 * or leave the screen.
 */
package com.brirelor.fragments.crm.ovourage.sign

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.ouvrage.SignsAdapter
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.ovourage.SignsListViewModel
import com.brirelor.objects.crm.ovourage.Sign

class SignsListFragment : BaseFragment(), ApiListener<Int> {

    private lateinit var mViewModel: SignsListViewModel
    private lateinit var mAdapter: SignsAdapter
    private lateinit var mLoading: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelProviders.of(this) scopes the view model to this fragment, so it outlives
        // configuration changes.
        mViewModel = ViewModelProviders.of(this).get(SignsListViewModel::class.java)
        // The listener must be set before any request, otherwise results would not reach this
        // fragment.
        mViewModel.listener = this
        // The form is null when the argument is missing, and the nullable cast keeps that from
        // throwing.
        mViewModel.mForm = arguments?.getSerializable("EXTRA_FORM") as Form?

        mViewModel.mOnSignCalled = { sign ->
            val bundle = Bundle()
            bundle.putSerializable("EXTRA_SIGN", sign)
            bundle.putSerializable("EXTRA_FORM", mViewModel.mForm)

            val fragment =
                    Fragment.instantiate(context, ConfirmCredentialFragment::class.java.name, bundle) as ConfirmCredentialFragment
            // Reload the list once the confirmation screen is closed
            fragment.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
                // Closing the confirmation screen triggers a fresh fetch, so the list shows any
                // change made there.
                override fun onClose() {
                    loadData()
                }
            })

            activity?.let {
                (it as CRMMainActivity).addFragmentBackStack(fragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_signs_list, container, false)

    override fun initComponents() {

        // The dialog is shown when a request opens and dismissed on success or error; making it
        // non-cancelable keeps the user from dismissing it mid-request.
        mLoading = LoadingDialog(context)
        mLoading.setCancelable(false)

        view!!.findViewById<TextView>(R.id.mTvChooseSign)?.let {
            it.text = TranslationsDataHelper.getInstance(context).getTranslation("choose_sign", "choose_sign").value
        }
        view!!.findViewById<Button>(R.id.mBtnResetSign)?.let {
            it.text = TranslationsDataHelper.getInstance(context).getTranslation("reset_sign", "reset_sign").value
        }
        view!!.findViewById<Button>(R.id.mBtnSendCode)?.let {
            it.text = TranslationsDataHelper.getInstance(context).getTranslation("send", "send").value
        }

        mAdapter = SignsAdapter(mViewModel)

        view!!.findViewById<RecyclerView>(R.id.mRvSignsList)?.let {
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            it.layoutManager = layoutManager
        }
        view!!.findViewById<RecyclerView>(R.id.mRvSignsList)?.let {
            it.adapter = mAdapter
        }

        // The load starts only after mAdapter exists, because a code 1 result writes straight into
        // it.
        loadData()
    }

    override fun loadData() {
        super.loadData()

        mViewModel.getSignList()
    }

    override fun onConnectionOpen(baseTask: BaseTask<*>?) {
        mLoading.show()
    }

    override fun onConnectionSuccess(baseTask: BaseTask<*>?, data: Int?) {
        mLoading.dismiss()

        // The !! throws on a null result, and codes other than 1, 2 and 3 are ignored.
        when (data!!) {
            1 -> {
                // Code 1 hands the view model's fetched list to the adapter.
                mAdapter.mSignsList = mViewModel.mSignsList as MutableList<Sign>
            }
            2 -> {
                // Code 2 starts a new fetch, which later arrives as code 1.
                loadData()
            }
            3 -> {
                // POP_BACK_STACK_INCLUSIVE removes SignSelectFragment as well, not just the
                // screens above it.
                activity?.let { (it as CRMMainActivity).popToFragment(SignSelectFragment::class.java.name, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
            }
        }
    }

    override fun onConnectionError(baseTask: BaseTask<*>?, exception: Exception?) {
        // Errors only hide the dialog and show no message.
        mLoading.dismiss()
    }

    override fun addListener() {
        view!!.findViewById<Button>(R.id.mBtnSendCode)?.let {
            it.setOnClickListener {
            }
        }
        view!!.findViewById<Button>(R.id.mBtnResetSign)?.let {
            it.setOnClickListener {
                // The outcome arrives through onConnectionSuccess like any other request.
                mViewModel.removeAllTeamSign()
            }
        }
    }

    override fun onStop() {
        // Background tasks are removed before the superclass stop runs.
        mViewModel.removeBackgroundTasks()
        super.onStop()
    }

}
