/*
 * Shows four collapsible lists of forms read from a local table by status pairs, with one adapter
 * per list whose click callback opens that form in a pushed screen. initComponents finds the
 * headers and lists, sets translated titles, wires the adapters, creates a loading dialog and then
 * calls loadData. addListener dereferences the header and list fields with !!, so it must run
 * after initComponents has set them. loadData refills all four adapters and runs again each time a
 * pushed form screen reports onClose. The connection callbacks only dismiss the dialog, and a
 * GetTicketTask error also shows a network error.
 */
package com.brirelor.fragments.crm.rathlValider

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.ReathlesationValidateFormListAdapter
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.profile.ReathResponseValiderTableAdapter
import com.brirelor.controls.ws.crm.client.GetTicketTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.HeaderViewClient

/**
 * Acts as its own click and API listener, though onClick and onConnectionOpen do nothing.
 */
class RathlValiderFragment: BaseFragment(), View.OnClickListener, ApiListener<Any>
{

    /**************************************************************************************************
     *
     *
     * Private
     *
     *
     */

    private var mTATranslations: TranslationsDataHelper? = null

    private var mHeaderAthlValidator: HeaderViewClient? = null
    private var mRvAthlValidator: RecyclerView? = null
    /**
     * The adapters are built with the fragment, not with its view, so the same instances are
     * attached again whenever initComponents runs. Each passes a tapped form to openForm.
     */
    private val mAthlValidatorAdapter = ReathlesationValidateFormListAdapter(1) { form ->
        openForm(form)
    }

    private var mHeaderWaitValidation: HeaderViewClient? = null
    private var mRvWaitValidation: RecyclerView? = null
    /**
     * Built with 3 and filled by loadData from status (3, 0).
     */
    private val mWaitValidationAdapter = ReathlesationValidateFormListAdapter(3) { form ->
        openForm(form)
    }


    private var mHeaderOpenRequest: HeaderViewClient? = null
    private var mRvOpenRequest: RecyclerView? = null
    /**
     * Built with 2 and filled by loadData from status (2, 0).
     */
    private val mOpenRequestAdapter = ReathlesationValidateFormListAdapter(2) { form ->
        openForm(form)
    }

    private var mHeaderClosedRequest: HeaderViewClient? = null
    private var mRvClosedRequest: RecyclerView? = null
    /**
     * Built with 4 but filled by loadData from two queries, (2, 2) followed by (1, 0).
     */
    private val mClosedRequestAdapter = ReathlesationValidateFormListAdapter(4) { form ->
        openForm(form)
    }

    /**
     * Created in initComponents; both connection callbacks use it with !!, so a callback before
     * then would throw.
     */
    private var mDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_rathl_valider_layout, container, false)
    }

    private fun openForm(form: Form)
    {
        // The listener set below makes closing the form screen refresh every list here.
        val fragment = ReathValiderFormFragment.newInstance(form)
        // Reload the lists once the form screen is closed
        fragment.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener
        {
            override fun onClose()
            {
                loadData()
            }

        })

        // The nullable cast gives null when the fragment is detached, which skips the push. A host
        // of any other type throws ClassCastException.
        val activity = activity as CRMMainActivity?
        activity?.let {
            // The CRM action is hidden before the form fragment is added into frame_main with
            // slide-in and slide-out animations.
            it.hideCRMAction()
            it.addFragment(fragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        }
    }

    /**************************************************************************************************
     *
     *
     * Implements
     *
     *
     */

    /**
     * initComponents
     */
    override fun initComponents()
    {
        mTATranslations = TranslationsDataHelper.getInstance(activity as Context)

        mHeaderAthlValidator = view!!.findViewById(R.id.mHeaderAthlValidator)
        // The same key is passed as both arguments. The !! throws if getTranslation returns null.
        mHeaderAthlValidator!!.setText(mTATranslations!!.getTranslation("athl_validor0", "athl_validor0")!!.value)

        mRvAthlValidator = view!!.findViewById(R.id.mRvAthlValidator)
        // Each list uses a vertical, non-reversed layout.
        mRvAthlValidator!!.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        mRvAthlValidator!!.adapter = mAthlValidatorAdapter


        mHeaderWaitValidation = view!!.findViewById(R.id.mHeaderWaitValidation)
        mHeaderWaitValidation!!.setText(mTATranslations!!.getTranslation("rat_wait_validation", "rat_wait_validation")!!.value)

        mRvWaitValidation = view!!.findViewById(R.id.mRvWaitValidation)
        mRvWaitValidation!!.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        mRvWaitValidation!!.adapter = mWaitValidationAdapter

        mHeaderOpenRequest = view!!.findViewById(R.id.mHeaderOpenRequest)
        mHeaderOpenRequest!!.setText(mTATranslations!!.getTranslation("rat_open_request", "rat_open_request")!!.value)

        mRvOpenRequest = view!!.findViewById(R.id.mRvOpenRequest)
        mRvOpenRequest!!.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        mRvOpenRequest!!.adapter = mOpenRequestAdapter

        mHeaderClosedRequest = view!!.findViewById(R.id.mHeaderClosedRequest)
        mHeaderClosedRequest!!.setText(mTATranslations!!.getTranslation("rat_closed_request", "rat_closed_request")!!.value)

        mRvClosedRequest = view!!.findViewById(R.id.mRvClosedRequest)
        mRvClosedRequest!!.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        mRvClosedRequest!!.adapter= mClosedRequestAdapter

        mDialog = LoadingDialog(activity as Context)
        // Not cancelable, so the user cannot close it; only the connection callbacks dismiss it.
        mDialog!!.setCancelable(false)

        // The first fill runs only after every adapter is attached.
        loadData()
    }

    /**
     * loadData
     */
    public override fun loadData()
    {
        super.loadData()

        // Each line fetches the table instance again. The trailing !! throws if the instance or
        // the query result is null.
        mAthlValidatorAdapter.formList = ReathResponseValiderTableAdapter.getInstance(context)?.getByStatus(0, 0)!!
        mOpenRequestAdapter.formList = ReathResponseValiderTableAdapter.getInstance(context)?.getByStatus(2, 0)!!
        mWaitValidationAdapter.formList = ReathResponseValiderTableAdapter.getInstance(context)?.getByStatus(3, 0)!!

        // The closed list starts with the (2, 2) forms.
        mClosedRequestAdapter.formList = ReathResponseValiderTableAdapter.getInstance(context)?.getByStatus(2, 2)!!
        var closedTickets = mClosedRequestAdapter.formList as MutableList<Form>

        // The closed list also shows the forms with status (1, 0)
        var oldClosedRequestTickets = ReathResponseValiderTableAdapter.getInstance(context)?.getByStatus(1, 0)!!
        // The (1, 0) forms are appended in place to that same list. For example, 3 forms at (2, 2)
        // and 2 at (1, 0) give 5 rows, with the (2, 2) forms first.
        closedTickets?.addAll(oldClosedRequestTickets)
    }

    /**
     * onConnectionSuccess
     *
     * @param task
     * BaseTask<*>
     * @param data
     * Any
     */
    public override fun onConnectionSuccess(task: BaseTask<*>, data: Any)
    {
        // The check avoids dismissing a dialog that is not shown.
        if ( mDialog!!.isShowing )
        {
            mDialog!!.dismiss()
        }

    }

    /**
     * onConnectionError
     *
     * @param task
     * BaseTask<*>
     * @param exception
     * Exception
     */
    public override fun onConnectionError(task: BaseTask<*>, exception: Exception)
    {
        if ( mDialog!!.isShowing )
        {
            mDialog!!.dismiss()
        }

        // Errors from other tasks only close the dialog.
        if ( task is GetTicketTask )
        {
            (activity as BaseActivity).showNetworkError()
        }
    }

    /**
     * addListener
     */
    override fun addListener()
    {
        // Each header toggles the visibility of its own list.
        mHeaderAthlValidator!!.setOnClickListener{ mHeaderAthlValidator!!.toggleShow(mRvAthlValidator!!) }
        mHeaderWaitValidation!!.setOnClickListener{ mHeaderWaitValidation!!.toggleShow(mRvWaitValidation!!) }
        mHeaderOpenRequest!!.setOnClickListener{ mHeaderOpenRequest!!.toggleShow(mRvOpenRequest!!) }
        mHeaderClosedRequest!!.setOnClickListener{ mHeaderClosedRequest!!.toggleShow(mRvClosedRequest!!) }
    }

    /**
     * onClick
     *
     * @param v
     * View
     */
    public override fun onClick(v: View)
    {

    }

    /**
     * onConnectionOpen
     *
     * @param task
     * BaseTask<*>
     */
    public override fun onConnectionOpen(task: BaseTask<*>)
    {
    }
}
