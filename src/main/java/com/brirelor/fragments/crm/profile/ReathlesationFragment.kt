/*
 * Shows one digital group's forms in three collapsible lists (awaiting validation, open requests,
 * closed requests) and opens a tapped form in a detail fragment stacked over the main frame. Each
 * list is filled from the local response table by a pair of status values and the group's id.
 * initComponents looks up the headers, lists and loading dialog that loadData, addListener and the
 * connection callbacks later dereference with !!, so it must run before any of them. The group
 * comes only from newInstance.
 */
package com.brirelor.fragments.crm.profile

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.ReathlesationFormListAdapter
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.digital.ReathResponseTableAdapter
import com.brirelor.controls.ws.crm.client.GetTicketTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crm.digitalgroup.ReathFormFragment
import com.brirelor.fragments.crm.digitalgroup.ReathNewFormFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.crm.DigitalGroup
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.HeaderViewClient

class ReathlesationFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {

    /**
     * Assigned only in newInstance; reading it earlier throws
     * UninitializedPropertyAccessException. Its id filters every query in loadData and is handed
     * to each opened form fragment.
     */
    private lateinit var mData : DigitalGroup

    private var mTATranslations : TranslationsDataHelper? = null

    private var mDialog : LoadingDialog? = null

    private var mHeaderWaitValidation : HeaderViewClient? = null
    private var mHeaderOpenRequest : HeaderViewClient? = null
    private var mHeaderClosedRequest : HeaderViewClient? = null
    private var mRvWaitValidation : RecyclerView? = null
    private var mRvOpenRequest : RecyclerView? = null
    private var mRvClosedRequest : RecyclerView? = null

    /**
     * The adapter is built with 1, while the others use 2 and 3. This list holds rows from
     * getByStatus(0, 0, id), so the click handler picks the editor from each form's own status
     * field.
     */
    private val mWaitValidationAdapter = ReathlesationFormListAdapter(1, { form: Form ->

        // Forms with status 1 open in the new form editor
        if(form.status == 1) {
            openReathForm(form)
        } else {
            openForm(form)
        }
    })

    /**
     * Every form in the open list, from getByStatus(2, 0, id), opens in ReathFormFragment whatever
     * its status.
     */
    private val mOpenRequestAdapter = ReathlesationFormListAdapter(2, { form: Form ->

        openForm(form)
    })

    /**
     * Every form in the closed list, from getByStatus(2, 2, id), also opens in ReathFormFragment.
     */
    private val mClosedRequestAdapter = ReathlesationFormListAdapter(3, { form: Form ->

        openForm(form)
    })

    companion object {

        // Use this factory rather than the constructor, because mData has no other setter.
        @JvmStatic
        fun newInstance(data: DigitalGroup): ReathlesationFragment {

            val fragment = ReathlesationFragment()
            fragment.mData = data
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reathlesation_layout, container, false)
    }

    override fun onClick(v: View) {

    }

    /**
     * Hides the CRM action, then adds the form fragment into frame_main with enter, exit and pop
     * animations. If the fragment is detached, activity is null and nothing happens. The cast
     * throws ClassCastException if the host is not a CRMMainActivity.
     */
    private fun openForm(form: Form) {

        var fragment = ReathFormFragment.newInstance(form, mData)

        fragment.setmOnDestroyViewListener {

        }

        var activity = activity

        if (activity != null) {
            (activity as CRMMainActivity).hideCRMAction()
            activity.addFragment(fragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,

                    R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        }
    }

    /**
     * Same flow as openForm, but it opens the new form editor. Only the validation list's handler
     * calls it, for forms whose status is 1.
     */
    private fun openReathForm(form : Form) {
        var fragment = ReathNewFormFragment.newInstance(form, mData)

        fragment.setmOnDestroyViewListener {

        }

        var activity = activity

        if (activity != null) {
            (activity as CRMMainActivity).hideCRMAction()
            activity.addFragment(fragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,

                    R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        }
    }

    /**
     * Uses view!!, so it must run after onCreateView has returned the inflated layout. Each header
     * gets its title from the translation helper, and each list gets a vertical layout manager and
     * its fixed adapter.
     */
    override fun initComponents() {

        mTATranslations = TranslationsDataHelper.getInstance(activity)

        mHeaderWaitValidation = view!!.findViewById(R.id.mHeaderWaitValidation)
        mHeaderWaitValidation!!.text = mTATranslations!!.getTranslation("rat_wait_validation", "rat_wait_validation").value

        mRvWaitValidation = view!!.findViewById(R.id.mRvWaitValidation)
        mRvWaitValidation!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRvWaitValidation!!.adapter = mWaitValidationAdapter

        mHeaderOpenRequest = view!!.findViewById(R.id.mHeaderOpenRequest)
        mHeaderOpenRequest!!.text = mTATranslations!!.getTranslation("rat_open_request", "rat_open_request").value

        mRvOpenRequest = view!!.findViewById(R.id.mRvOpenRequest)
        mRvOpenRequest!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRvOpenRequest!!.adapter = mOpenRequestAdapter

        mHeaderClosedRequest = view!!.findViewById(R.id.mHeaderClosedRequest)
        mHeaderClosedRequest!!.text = mTATranslations!!.getTranslation("rat_closed_request", "rat_closed_request").value

        mRvClosedRequest = view!!.findViewById(R.id.mRvClosedRequest)
        mRvClosedRequest!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRvClosedRequest!!.adapter = mClosedRequestAdapter

        mDialog = LoadingDialog(activity)
        // Non-cancelable, so only onConnectionSuccess or onConnectionError dismisses it once
        // shown.
        mDialog!!.setCancelable(false)
    }

    /**
     * Each assignment replaces an adapter's whole list. For example, a form stored with statuses
     * (2, 0) appears only under open requests, and one with (2, 2) appears only under closed.
     */
    override fun loadData() {
        super.loadData()

        var waitForm = ReathResponseTableAdapter.getInstance(context).getByStatus(0, 0, mData.id)
        mWaitValidationAdapter.formList = waitForm

        var openRequestForm = ReathResponseTableAdapter.getInstance(context).getByStatus(2, 0, mData.id)
        mOpenRequestAdapter.formList = openRequestForm

        var closedRequestForm = ReathResponseTableAdapter.getInstance(context).getByStatus(2, 2, mData.id)
        mClosedRequestAdapter.formList = closedRequestForm
    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    /**
     * Requires initComponents to have run, since mDialog is dereferenced with !!.
     */
    override fun onConnectionSuccess(task: BaseTask<*>, data: Any) {

        if (mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        if (mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }

        // Only a GetTicketTask failure shows the network error; other failed tasks just close the
        // dialog.
        if(task is GetTicketTask) {

            (activity as BaseActivity).showNetworkError()
        }
    }

    /**
     * Each header's click shows or hides the list below it. It dereferences the fields set in
     * initComponents, so it must be called after that.
     */
    override fun addListener() {

        mHeaderWaitValidation!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mHeaderWaitValidation!!.toggleShow(mRvWaitValidation!!)
            }
        })

        mHeaderOpenRequest!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mHeaderOpenRequest!!.toggleShow(mRvOpenRequest!!)
            }
        })

        mHeaderClosedRequest!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mHeaderClosedRequest!!.toggleShow(mRvClosedRequest!!)
            }
        })
    }
}
