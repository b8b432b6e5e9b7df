/*
 * Shows a project's meetings in two vertical lists read only from local tables: regular meetings,
 * and returns, whose header and list are hidden when there are none. initComponents recovers the
 * project from the field or the arguments, prepares a loading dialog and the layout managers, and
 * then calls loadData, which creates each adapter once and fills both lists through loadForms.
 * Tapping a card pushes an edit or return fragment onto the activity back stack. When that
 * fragment's view is destroyed, its listener restores the parent's toolbar or nav buttons and
 * reloads the lists from the tables. Network callbacks only dismiss the dialog and, for
 * GetTicketTask failures, report a network error.
 */
package com.brirelor.fragments.crmclient.meeting

import android.content.Context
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
import com.brirelor.adapters.crmclient.MeetingFormAdapter
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crmclient.MeetingReturnTableAdapter
import com.brirelor.controls.db.crmclient.MeetingTableAdapter
import com.brirelor.controls.ws.crm.client.GetTicketTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crmclient.DetailProjectFragment
import com.brirelor.fragments.crmclient.DetailProjectListFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crmclient.Form
import com.brirelor.objects.crmclient.Project
import com.brirelor.utils.TranslationsDataHelper

class ListMeetingFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {


    companion object {

        /**
         * The project is set on the field and also kept in the arguments Bundle, so it is restored
         * if the system recreates the fragment.
         */
        fun newInstance(project: Project): ListMeetingFragment {
            val f = ListMeetingFragment()
            f.mProject = project
            f.arguments = Bundle().apply { putSerializable("extra_project", project) }
            return f
        }

    }

    private var mTATranslations: TranslationsDataHelper? = null

    private var mAdapter: MeetingFormAdapter? = null
    private var mAdapterReturns: MeetingFormAdapter? = null

    private var mProject: Project? = null

    private var mDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_client_list_meeting, container, false)
    }

    override fun initComponents() {

        mTATranslations = TranslationsDataHelper.getInstance(activity as Context)
        // After the system recreates the fragment, only the arguments Bundle survives, so the
        // project is read back from "extra_project"; if that is missing, it stays null and the
        // lists load with group id 0.
        if (mProject == null) {
            mProject = arguments?.getSerializable("extra_project") as? Project
        }

        mDialog = LoadingDialog(activity as Context)
        mDialog?.setCancelable(false)
        // The header text comes from the translation key "crm_mrdv_returns", and the same string
        // is passed as the fallback.
        view?.findViewById<TextView>(R.id.mTvMeetingReturns)?.apply {
            text = TranslationsDataHelper.getInstance(context)
                .getTranslation("crm_mrdv_returns", "crm_mrdv_returns").value
        }
        view?.findViewById<RecyclerView>(R.id.mRvMeeting)?.apply {
            layoutManager = LinearLayoutManager(this@ListMeetingFragment.context, RecyclerView.VERTICAL, false)
        }
        view?.findViewById<RecyclerView>(R.id.mRvMeetingReturns)?.apply {
            layoutManager = LinearLayoutManager(this@ListMeetingFragment.context, RecyclerView.VERTICAL, false)
        }
        loadData()

    }

    override fun loadData() {
        super.loadData()
        // The null check lets loadData run again without replacing adapters that are already
        // attached; each call still refreshes their contents through loadForms.
        if (mAdapter == null) {
            mAdapter = MeetingFormAdapter(
                (fun(position) {
                    // The click callback receives a position and reads that item from the
                    // adapter's current list; if the adapter or its list is null, an empty Form is
                    // opened instead.
                    val f = mAdapter?.meetings?.get(position) ?: Form()
                    modifyMeetingCard(f)
                })
            )
            view?.findViewById<RecyclerView>(R.id.mRvMeeting)?.apply {
                adapter = mAdapter
            }
        }
        if (mAdapterReturns == null) {
            // The second adapter is wired the same way, but its clicks open the return card
            // instead of the edit card.
            mAdapterReturns = MeetingFormAdapter(
                (fun(position) {
                    val f = mAdapterReturns?.meetings?.get(position) ?: Form()
                    modifyMeetingReturnCard(f)
                })
            )
            view?.findViewById<RecyclerView>(R.id.mRvMeetingReturns)?.apply {
                adapter = mAdapterReturns
            }
        }
        loadForms()
    }

    private fun modifyMeetingCard(form: Form) {
        val b = Bundle()
        b.putSerializable("extra_meeting_form", form)
        b.putSerializable("extra_project", mProject)
        // The new fragment receives the tapped form and the current project through its arguments,
        // under the same keys this fragment uses.
        val f = Fragment.instantiate(context, MeetingCardEditFragment::class.java.name, b) as MeetingCardEditFragment
        // onClose runs when the edit fragment's view is torn down, which is the point where the
        // parent's chrome and this fragment's data must be restored.
        f.setmOnDestroyViewListener(object : OnDestroyViewListener {
            override fun onClose() {

                // Which chrome to restore depends on the host: DetailProjectFragment rebuilds its
                // own toolbar, while under DetailProjectListFragment the activity gets a back
                // button and loses its right button.
                if (parentFragment is DetailProjectFragment) {
                    (parentFragment as DetailProjectFragment).initToolbar()
                } else if (parentFragment is DetailProjectListFragment) {

                    if (activity != null) {
                        (activity as BaseActivity).showNavBtnLeft(null, R.drawable.ic_crm_client_back, View.OnClickListener {
                            activity!!.onBackPressed()
                        })
                        (activity as BaseActivity).hideNavBtnRight()
                    }

                }

                // loadForms reloads both tables, because an edit may have changed the rows shown
                // in either list.
                loadForms()
            }
        })
        // The card is only shown while an activity is attached; its enter and exit animations
        // slide right-to-left, and popping it slides left-to-right.
        activity?.let {
            (it as BaseActivity).addFragmentBackStack(
                f,
                R.id.frame_main,
                R.anim.trans_right_to_left_in,
                R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in,
                R.anim.trans_left_to_right_out
            )
        }
    }

    private fun modifyMeetingReturnCard(form: Form) {
        val b = Bundle()
        b.putSerializable("extra_meeting_form", form)
        b.putSerializable("extra_project", mProject)
        val f = Fragment.instantiate(context, MeetingCardReturnFragment::class.java.name, b) as MeetingCardReturnFragment
        f.setmOnDestroyViewListener(object : OnDestroyViewListener {
            override fun onClose() {
                if (parentFragment is DetailProjectFragment) {
                    (parentFragment as DetailProjectFragment).initToolbar()
                } else if (parentFragment is DetailProjectListFragment) {

                    activity?.run {
                        (this as BaseActivity).showNavBtnLeft(null, R.drawable.ic_crm_client_back, View.OnClickListener {
                            onBackPressed()
                        })
                        hideNavBtnRight()
                    }
                }

                // Only the returns list is reloaded after a return card closes, unlike the full
                // reload after an edit.
                loadReturnMeetings()
            }
        })
        activity?.let {
            (it as BaseActivity).addFragmentBackStack(
                f,
                R.id.frame_main,
                R.anim.trans_right_to_left_in,
                R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in,
                R.anim.trans_left_to_right_out
            )
        }
    }

    /**
     * Cargar datos, sin llamadas al servidor
     */
    internal fun loadForms() {
        // When there is no context, the meetings list is cleared instead of left stale. The group
        // id is the project id as a Long, so project id 42 becomes 42L, and a missing project or
        // id gives 0L.
        mAdapter?.meetings = context?.let {
            MeetingTableAdapter.getInstance(it).getByGroupId(mProject?.id?.toLong()?:0L)
        } ?: ArrayList()
        loadReturnMeetings()
    }

    private fun loadReturnMeetings(){
        val list = context?.let {
            MeetingReturnTableAdapter.getInstance(it).getByGroupId(mProject?.id?.toLong()?:0)
        } ?: ArrayList()
        // An empty result hides the header and the list but leaves the adapter's previous items in
        // place; only a non-empty result is handed to the adapter.
        if (list.isEmpty()){
            view?.findViewById<TextView>(R.id.mTvMeetingReturns)?.apply {
                visibility = View.GONE
            }
            view?.findViewById<RecyclerView>(R.id.mRvMeetingReturns)?.apply {
                visibility = View.GONE
            }
        }else{
            view?.findViewById<TextView>(R.id.mTvMeetingReturns)?.apply {
                visibility = View.VISIBLE
            }
            view?.findViewById<RecyclerView>(R.id.mRvMeetingReturns)?.apply {
                visibility = View.VISIBLE
            }
            mAdapterReturns?.meetings = list
        }
    }

    /* #############################################
     ############ 3. SISTEMA DE EVENTOS ##############
     ############################################# */

    override fun addListener() {

    }

    override fun onClick(v: View) {}

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any) {
        // The dialog is dismissed only if it is showing, so a response with no visible dialog does
        // nothing else.
        if (mDialog?.isShowing!!) {
            mDialog?.dismiss()
        }
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        if (mDialog?.isShowing!!) {
            mDialog?.dismiss()
        }
        // Only GetTicketTask failures are reported to the user; errors from other tasks just close
        // the dialog.
        if (task is GetTicketTask) {
            (activity as BaseActivity?)?.showNetworkError()
        }
    }


}
