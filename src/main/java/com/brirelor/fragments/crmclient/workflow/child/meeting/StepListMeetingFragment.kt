/*
 * Shows two lists of meeting forms: forms of the current child step, read from a local
 * step-meeting table, and return meetings, read from a local return table by project id. The view
 * model comes from the grandparent fragment, so other fragments under that grandparent see the
 * same current child step, and each non-null change reloads both lists. Tapping a row opens an
 * edit or return card on the activity back stack, and the matching list reloads when that card's
 * view is destroyed. initComponents must run after onCreate, because it reads mViewModel.
 */
package com.brirelor.fragments.crmclient.workflow.child.meeting

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crmclient.MeetingFormAdapter
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crmclient.MeetingReturnTableAdapter
import com.brirelor.controls.db.crmclient.StepMeetingTableAdapter
import com.brirelor.controls.ws.crm.client.GetTicketTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crmclient.meeting.MeetingCardEditFragment
import com.brirelor.fragments.crmclient.meeting.MeetingCardReturnFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crmclient.Form
import com.brirelor.objects.crmclient.Project
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crmClient.ProjectStepViewModel

import kotlinx.android.synthetic.main.fragment_crm_client_list_meeting.*

class StepListMeetingFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {

    private lateinit var mAdapter: MeetingFormAdapter
    private lateinit var mAdapterReturns: MeetingFormAdapter
    private var mProject: Project? = null
    private var mTATranslations: TranslationsDataHelper? = null
    private var mDialog: LoadingDialog? = null

    private lateinit var mViewModel: ProjectStepViewModel

    companion object {

        fun newInstance(project: Project?) =
            StepListMeetingFragment().apply {
                // The project is also kept in arguments so it survives recreation by the system.
                arguments = Bundle().apply { putSerializable("extra_project", project) }
                mProject = project
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument wins when present. The field set in newInstance is used only if the
        // argument is missing or null.
        mProject = arguments?.getSerializable("extra_project") as Project? ?: mProject
        // Both !! throw unless this fragment is nested exactly two levels deep, since the view
        // model is scoped to the grandparent.
        mViewModel = ViewModelProviders.of(parentFragment!!.parentFragment!!).get(ProjectStepViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_crm_client_list_meeting, container, false)

    override fun addListener() {
    }

    override fun initComponents() {

        // The observer is tied to this fragment's lifecycle. Null steps are ignored, so the lists
        // keep their last contents.
        mViewModel.mCurrentChildStep.observe(this, Observer { data ->
            if (data!=null){
                loadForms()
            }
        })

        //instanciar servicio de traducciones
        mTATranslations = TranslationsDataHelper.getInstance(activity)

        //loading dialog
        mDialog = LoadingDialog(activity)
        // Not cancelable, so the user cannot dismiss it while a task is running. Only the
        // connection callbacks below close it.
        mDialog!!.setCancelable(false)

        mTvMeetingReturns?.let{
            // The same key is passed as both the lookup key and the fallback value.
            val textTranslate = TranslationsDataHelper.getInstance(context).getTranslation("crm_mrdv_returns", "crm_mrdv_returns")
            it.text = textTranslate.value
        }

        //Recycler view de los meetings
        mAdapter = MeetingFormAdapter { i ->
            val form = mAdapter.meetings[i]
            // i is a position in this adapter's current meetings list, so the form clicked is the
            // one shown.
            modifyMeetingCard(form)
        }

        //el layout manager para el recycler view
        mRvMeeting?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        //se asigna el adaptador
        mRvMeeting?.adapter = mAdapter

        // Return rows open a return card instead of an edit card.
        mAdapterReturns = MeetingFormAdapter { i ->
            val form = mAdapterReturns.meetings[i]
            modifyMeetingReturnCard(form)
        }

        //el layout manager para el recycler view
        mRvMeetingReturns?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        //se asigna el adaptador
        mRvMeetingReturns?.adapter = mAdapterReturns

        loadForms()

    }

    private fun modifyMeetingCard(form: Form) {
        val args = Bundle()
        args.putSerializable("extra_meeting_form", form)
        args.putSerializable("extra_project", mProject)
        args.putSerializable("extra_is_step", true)

        val fragmentProject = Fragment.instantiate(context, MeetingCardEditFragment::class.java.name, args) as MeetingCardEditFragment
        // When the edit card's view is destroyed, both lists are reloaded so they reflect what was
        // saved to the tables.
        fragmentProject.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
            override fun onClose() {
                loadForms()
            }
        })

        (activity as BaseActivity?)?.addFragmentBackStack(
            fragmentProject, R.id.frame_main,
            R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
        )
    }

    private fun modifyMeetingReturnCard(form: Form) {
        val args = Bundle()
        args.putSerializable("extra_meeting_form", form)
        args.putSerializable("extra_project", mProject)
        args.putSerializable("extra_is_step", true)

        val fragmentProject = Fragment.instantiate(context, MeetingCardReturnFragment::class.java.name, args) as MeetingCardReturnFragment
        fragmentProject.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
            override fun onClose() {
                // Only the return list is reloaded, because a return card does not touch the step
                // meetings.
                loadReturnMeetings()
            }
        })

        (activity as BaseActivity?)?.addFragmentBackStack(
            fragmentProject, R.id.frame_main,
            R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
        )
    }

    private fun loadForms() {
        // With no current step, the step list is left as it was, but the return list is still
        // refreshed below.
        if(mViewModel.mCurrentChildStep.value != null ){
            var meetings: ArrayList<Form>? = ArrayList()
            if (context != null) {
                // The step id is passed as a string. For example, id 12 queries "12", and a null
                // id queries an empty string. A null result becomes an empty list.
                meetings = StepMeetingTableAdapter.getInstance(context!!).getByProjectStep(mViewModel.mCurrentChildStep.value?.id?.toString()
                        ?: "")
                if (meetings == null) {
                    meetings = ArrayList()
                }
            }
            // Without a context, the step list is cleared to an empty list.
            mAdapter.meetings = meetings ?: ArrayList()
        }
        // Every loadForms call ends by refreshing the return meetings.
        loadReturnMeetings()
    }

    private fun loadReturnMeetings() {
        var returnMeetings: ArrayList<Form>? = ArrayList()
        if (context != null) {
            // Returns are looked up by the project id as a Long, with 0 used when there is no
            // project or id.
            returnMeetings = MeetingReturnTableAdapter.getInstance(context!!).getByGroupId(mProject?.id?.toLong() ?: 0)
            if (returnMeetings == null) {
                returnMeetings = ArrayList()
            }
        }

        // An empty result hides the header and the list but does not update the adapter. Its old
        // rows come back only when a later non-empty load replaces them.
        if ((returnMeetings!!.isEmpty())) {
            mTvMeetingReturns?.visibility = View.GONE
            mRvMeetingReturns?.visibility = View.GONE
        } else {
            mTvMeetingReturns?.visibility = View.VISIBLE
            mRvMeetingReturns?.visibility = View.VISIBLE
            mAdapterReturns.meetings = returnMeetings
        }
    }

    override fun onClick(v: View) {
    }

    override fun onConnectionOpen(task: BaseTask<*>) {
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        // The dialog is dismissed on any task error. Only a GetTicketTask error also shows the
        // activity's network error.
        if (mDialog!!.isShowing()) {
            mDialog!!.dismiss()
        }

        if (task is GetTicketTask) {
            (activity as BaseActivity?)?.showNetworkError()
        }
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any) {
        // On success the data is ignored, and only the dialog is closed.
        if (mDialog!!.isShowing()) {
            mDialog!!.dismiss()
        }
    }
}
