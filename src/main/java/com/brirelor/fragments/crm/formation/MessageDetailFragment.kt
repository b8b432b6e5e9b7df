/*
 * Shows one CRM message (author, date, text) and the list of members who have or have not read it.
 * The view is inflated once and then reused. initComponents fills the header, attaches an empty
 * member adapter and starts GetFormationMessageReadListTask with this fragment as its listener.
 * The task's callbacks open a blocking loading dialog and close it on success or error, and
 * success loads the returned members into the adapter. Two read/unread toggles share one click
 * handler that re-filters the adapter by their selected states.
 */
package com.brirelor.fragments.crm.formation

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crm.CRMDigitalGroupMessageMemberAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.ws.crm.GetFormationMessageReadListTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.FormationGroup
import com.brirelor.objects.crm.AdsMessage
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import kotlinx.android.synthetic.main.fragment_crm_digital_message_detail.view.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

class MessageDetailFragment : BaseFragment(), ApiListener<Any> {


    private var mData: AdsMessage? = null
    private var mGroup: FormationGroup? = null

    private var mDialog: LoadingDialog? = null

    private var mView: View? = null

    private var mMemberAdapter: CRMDigitalGroupMessageMemberAdapter? = null


    /**
     * Formats as abbreviated weekday, two-digit day and abbreviated month in French, so the 5th of
     * a month prints its day as "05".
     */
    private val mDateFormatter = SimpleDateFormat("EEE dd MMM", Locale.FRENCH)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The inflated view is kept in mView and returned on later calls, so inflation happens
        // only once per fragment instance.
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_crm_digital_message_detail, container, false)

        return mView

    }

    override fun initComponents() {
        if (mData == null) {
            // newInstance sets mData directly, and this Bundle read covers an instance where only
            // its arguments are present.
            mData = arguments!!.getSerializable("message") as AdsMessage
        }
        mDialog = LoadingDialog(activity)
        // The dialog cannot be dismissed by the user, so it closes only from onConnectionSuccess
        // or onConnectionError.
        mDialog!!.setCancelable(false)

        val mgr = LinearLayoutManager(activity)
        mgr.isAutoMeasureEnabled = true
        view!!.list_member!!.layoutManager = mgr
        // The adapter starts empty and gets its rows from onConnectionSuccess.
        mMemberAdapter = CRMDigitalGroupMessageMemberAdapter(ArrayList())
        view!!.list_member!!.adapter = mMemberAdapter


        // set traductions
        view!!.tv_cb_read.text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_read", "Read").value
        view!!.tv_cb_unread.text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_not_read", "Unread").value
        view!!.tv_members.text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_dg_members", "Members").value

        view!!.tv_username.text = mData!!.author
        // Date(long) treats mData.date as epoch milliseconds.
        view!!.tv_date.text = mDateFormatter.format(Date(mData!!.date))
        view!!.tv_content.text = mData!!.message

        // both filters start enabled so every member is listed
        view!!.cb_read.isSelected = true
        view!!.cb_unread.isSelected = true


        // Because this fragment is the listener, the task's results arrive through the
        // onConnection methods below.
        GetFormationMessageReadListTask(activity, this, SharedPreferenceHelper.getInstance(IApplication.mInstance).getCRMUserId(), mData!!.id).execute()
    }

    override fun loadData() {
        super.loadData()
    }

    override fun addListener() {
        val onClick = object : View.OnClickListener {
            override fun onClick(v: View) {
                // The toggle is flipped before filtering so the adapter gets the new state, for
                // example read off and unread on gives filter(false, true).
                v.isSelected = !v.isSelected

                mMemberAdapter!!.filter(view!!.cb_read.isSelected, view!!.cb_unread.isSelected)
            }

        }

        view!!.cb_read.setOnClickListener(onClick)
        view!!.cb_unread.setOnClickListener(onClick)
    }


    override fun onConnectionOpen(task: BaseTask<*>) {
        mDialog!!.show()
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any) {
        mDialog!!.dismiss()

        // The cast expects the task to deliver a mutable list of OvourageTeam.
        mMemberAdapter!!.replaceData(data as MutableList<OvourageTeam>)
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        mDialog!!.dismiss()

        (activity as BaseActivity).showNetworkError()
    }


    companion object {

        @JvmStatic
        fun newInstance(group: FormationGroup, data: AdsMessage) =
                MessageDetailFragment().apply {
                    mGroup = group

                    mData = data
                    // The message is also stored under "message", the same key initComponents
                    // reads back.
                    arguments = Bundle().apply { putSerializable("message", data) }
                }
    }
}
