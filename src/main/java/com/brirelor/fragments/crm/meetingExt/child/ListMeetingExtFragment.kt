/*
 * Shows the meetings recorded for the ouvrage and user currently selected in a view model shared
 * with the parent fragment, and opens a card editor when one is tapped. initComponents sets up
 * observers on both selections, so that each non-null change reruns loadData. loadData lazily
 * builds the adapter, attaches it to the RecyclerView once, and swaps in rows read from
 * MeetingExtTableAdapter. Tapping a row pushes MeetingExtCardEditFragment onto the back stack;
 * when that editor's view is destroyed, the list reloads and the parent's action is reinitialised.
 * The API callbacks only dismiss the loading dialog and, for GetTicketTask failures, report a
 * network error.
 */
package com.brirelor.fragments.crm.meetingExt.child

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.MeetingFormAdapter
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.profile.MeetingExtTableAdapter
import com.brirelor.controls.ws.crm.client.GetTicketTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crm.meetingExt.MeetingExtCardEditFragment
import com.brirelor.fragments.crm.meetingExt.MeetingExtFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.meetingExt.MeetingExtViewModel

class ListMeetingExtFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {

    private lateinit var mViewModel: MeetingExtViewModel

    private var mDialog: LoadingDialog? = null
    private var mTATranslations: TranslationsDataHelper? = null
    private var mAdapter: MeetingFormAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the parent fragment, and the !! makes creation throw a
        // NullPointerException when this fragment has no parent.
        mViewModel = parentFragment?.let { ViewModelProviders.of(it).get(MeetingExtViewModel::class.java) }!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_crm_client_list_meeting, container, false)

    override fun initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(activity)

        mDialog = LoadingDialog(activity)
        // The dialog is non-cancelable, so only the connection callbacks below dismiss it.
        mDialog!!.setCancelable(false)


        // The meeting returns section is hidden
        val tvMeetingReturns = requireView().findViewById<TextView>(R.id.mTvMeetingReturns)
        tvMeetingReturns?.visibility = View.GONE
        val rvMeetingReturns = requireView().findViewById<RecyclerView>(R.id.mRvMeetingReturns)
        rvMeetingReturns?.visibility = View.GONE

        // LiveData also delivers the current value when the observer becomes active, so together
        // with the direct call below, loadData can run more than once on start.
        mViewModel.mSelectedOuv.observe(this, Observer {
            if (it != null) {
                loadData()
            }
        })

        mViewModel.mSelectedUser.observe(this, Observer {
            if (it != null) {
                loadData()
            }
        })

        loadData()
    }

    override fun loadData() {
        super.loadData()

        // The adapter is created once and reused; the click callback gets a row position and looks
        // it up in the current meetings, passing null when meetings is null.
        if (mAdapter == null) {
            mAdapter = MeetingFormAdapter {
                modifyMeetingCard(mAdapter?.meetings?.get(it))
            }
        }

        if (requireView().findViewById<RecyclerView>(R.id.mRvMeeting) != null) {
            // The layout manager and adapter are attached only the first time, so later reloads
            // just replace the adapter's data.
            if (requireView().findViewById<RecyclerView>(R.id.mRvMeeting).adapter == null) {
                requireView().findViewById<RecyclerView>(R.id.mRvMeeting)?.layoutManager =
                    LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                requireView().findViewById<RecyclerView>(R.id.mRvMeeting)?.adapter = mAdapter
            }
        }

        // Meetings are listed only once both an ouvrage and a user are selected; with none (an
        // empty list) the list stays empty.
        val ouvrage = mViewModel.mSelectedOuv.value ?: return
        val user = mViewModel.mSelectedUser.value ?: return
        mAdapter?.apply {
            // Both ids are narrowed to Int for the query, and the result replaces the whole list.
            meetings = (
                MeetingExtTableAdapter.getInstance(context).getMeetingExts(
                    ouvrage.ouvrageId.toInt(),
                    user.id.toInt()
                )
            )
        }
    }

    override fun onClick(v: View) {

    }

    override fun addListener() {

    }

    private fun modifyMeetingCard(meeting: Form?) {
        val b = Bundle()

        b.putSerializable("extra_meeting_form", meeting)

        val f =
            Fragment.instantiate(context, MeetingExtCardEditFragment::class.java.name, b) as MeetingExtCardEditFragment

        // When the editor's view is torn down, the list is reread so edits show up. The parent
        // must be a MeetingExtFragment or the cast throws.
        f.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
            override fun onClose() {
                loadData()
                parentFragment?.let { (it as MeetingExtFragment).initAction() }
            }
        })

        // The host must be a CRMMainActivity; its CRM action is hidden before the editor slides in
        // over frame_main.
        activity?.let {
            (it as CRMMainActivity).hideCRMAction()
            (it as BaseActivity).addFragmentBackStack(
                f, R.id.frame_main,
                R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
            )
        }
    }

    /*
     * API
     */


    override fun onConnectionOpen(task: BaseTask<*>) {}

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any) {
        if (mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        if (mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
        // Only GetTicketTask failures show a network error; other task errors just close the
        // dialog.
        if (task is GetTicketTask) {
            (activity as BaseActivity).showNetworkError()
        }
    }
}
