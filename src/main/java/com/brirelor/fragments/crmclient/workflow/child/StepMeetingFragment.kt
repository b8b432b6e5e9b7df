/*
 * Shows the meetings of a project step on a two-page pager, a list page and a calendar page, and
 * offers an action button for creating a meeting from one of the step's forms. The current project
 * and step come from a ProjectStepViewModel shared with the parent fragment. Whenever the observed
 * step changes, the button's visibility is recomputed from the step's forms. Tapping the button
 * opens a form chooser. The chosen form's meeting is opened as a MeetingCardFragment, and closing
 * that card re-publishes the step.
 */
package com.brirelor.fragments.crmclient.workflow.child

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crmclient.PagerMeetingAdapter
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crmclient.MeetingFormTableAdapter
import com.brirelor.controls.db.crmclient.StepFormTableAdapter
import com.brirelor.controls.ws.crm.client.GetTicketTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.dialogs.crm.ClientFormChosenDialog
import com.brirelor.fragments.crmclient.meeting.MeetingCardFragment
import com.brirelor.fragments.crmclient.workflow.child.meeting.StepCalendarMeetingFragment
import com.brirelor.fragments.crmclient.workflow.child.meeting.StepListMeetingFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crmclient.Form
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crmClient.ProjectStepViewModel
import com.brirelor.views.CantTouchViewPager

/**
 * Also acts as the ApiListener for network tasks, so the loading dialog is dismissed on each
 * success or error callback.
 */
class StepMeetingFragment: BaseFragment(), ApiListener<Any> {

    private var mDialog: LoadingDialog? = null
    private var mTATranslations: TranslationsDataHelper? = null
    private lateinit var mAdapter: PagerMeetingAdapter
    private lateinit var mViewPagerMeeting: CantTouchViewPager
    private lateinit var mTabSection: TabLayout
    private val mFragments: MutableList<BaseFragment> = mutableListOf()
    private var mBtnMenu: FrameLayout? = null
    private var mBtnAction: FrameLayout? = null
    private lateinit var mViewModel: ProjectStepViewModel

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any) {
        if (mDialog!!.isShowing)
            mDialog!!.dismiss()
    }

    override fun onConnectionError(task: BaseTask<*>, exception: java.lang.Exception) {
        if (mDialog!!.isShowing)
            mDialog!!.dismiss()

        // Only a failed GetTicketTask shows the activity's network error; other failures just
        // close the dialog.
        if (task is GetTicketTask) {
            (activity as BaseActivity?)?.showNetworkError()
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the parent fragment, so this fragment sees the same project
        // and step as its parent and siblings. This requires the fragment to be nested.
        mViewModel = ViewModelProviders.of(parentFragment!!).get(ProjectStepViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.fragment_crm_client_step_meeting, container, false)
    }

    override fun initComponents() {
        mBtnMenu = view!!.findViewById(R.id.crm_btn_menu)
        mBtnAction = view!!.findViewById(R.id.crm_btn_action)
        mTabSection = view!!.findViewById(R.id.mTabSection)
        mViewPagerMeeting = view!!.findViewById(R.id.mViewPagerMeeting)

        // The adapter keeps a reference to mFragments, so pages filled into the list below appear
        // after notifyDataSetChanged.
        mAdapter = PagerMeetingAdapter(context, mFragments, childFragmentManager)
        mViewPagerMeeting.setAdapter(mAdapter)
        mViewPagerMeeting.setOffscreenPageLimit(mFragments.size)
        mViewPagerMeeting.addOnPageChangeListener(mAdapter)
        mTabSection.setupWithViewPager(mViewPagerMeeting, true)

        mTATranslations = TranslationsDataHelper.getInstance(activity)
        mDialog = LoadingDialog(activity)
        mDialog!!.setCancelable(false)

        // Clearing first keeps the pager at exactly two pages if this method runs again.
        mFragments.clear()
        mFragments.add(StepListMeetingFragment.newInstance(mViewModel.mCurrentProject))
        mFragments.add(StepCalendarMeetingFragment.newInstance(mViewModel.mCurrentProject))
        mAdapter.notifyDataSetChanged()
        // Page 1 is the calendar fragment added second, so the pager opens on the calendar, with
        // no scroll animation.
        mViewPagerMeeting.setCurrentItem(1, false)

        // The observer is bound to this fragment's lifecycle. Null steps are ignored, so the
        // button keeps its last visibility until a real step arrives.
        mViewModel.mCurrentStep.observe(this, Observer {
            if (it != null) {
                showOrHiddenAction()
            }
        })
    }

    override fun addListener() {
        mBtnAction!!.setOnClickListener {
            // The step id is passed as a string. With no current step, the lookup gets null.
            val formList = StepFormTableAdapter.getInstance(context).getByProjectStep(mViewModel.mCurrentStep.value?.id?.toString())

            val dialog = ClientFormChosenDialog(context, formList, true, object: ClientFormChosenDialog.OnFormChosenListener {
                override fun onFormChosen(form: Form) {
                    // The chosen form's id is used to load the meeting form passed to the card.
                    val meeting = MeetingFormTableAdapter.getInstance(context).getById(form.id)
                    val args = Bundle()
                    args.putSerializable("extra_meeting_form", meeting)
                    args.putSerializable("extra_project", mViewModel.mCurrentProject)
                    args.putBoolean("extra_is_update", false)
                    args.putBoolean("extra_is_step", true)
                    // The card opens as a new meeting (not an update) in step mode.
                    val fragment = Fragment.instantiate(context, MeetingCardFragment::class.java.name, args) as MeetingCardFragment
                    fragment.setmOnDestroyViewListener(object: BaseFragment.OnDestroyViewListener {
                        override fun onClose() {
                            // Assigning the same value again makes LiveData notify every observer
                            // of the step, so views depending on it refresh after the card closes.
                            mViewModel.mCurrentStep.value = mViewModel.mCurrentStep.value
                            showOrHiddenAction()
                        }
                    })

                    if (activity != null) {
                        (activity as BaseActivity).addFragmentBackStack(fragment, R.id.frame_main, R.anim.trans_right_to_left_in,
                                R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
                    }
                }
            })

            dialog.show()
        }
    }

    internal fun showOrHiddenAction() {
        val formList = StepFormTableAdapter.getInstance(context).getByProjectStep(mViewModel.mCurrentStep.value?.id?.toString())
        // For example, a step with no stored forms hides the button entirely (GONE), and one or
        // more forms show it.
        mBtnAction?.visibility = if (formList.isEmpty()) View.GONE else View.VISIBLE
    }
}
