/*
 * Shows a project's meetings as a tabbed pager holding a list page and a calendar page, with two
 * header buttons that open a project list screen and a new-meeting form screen. initComponents
 * binds the pager to the shared mFragments list, tints the icons and then shows
 * MeetingCrmClientDialog, and only that dialog's onCompleted fills the pages. addListener attaches
 * the button handlers, and each one pushes a fragment onto the activity back stack. When that
 * fragment closes, a callback restores the toolbar of whichever parent hosts this screen. The
 * ApiListener callbacks close the loading dialog, and a GetTicketTask failure also shows a network
 * error.
 */
package com.brirelor.fragments.crmclient

import android.graphics.PorterDuff
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crmclient.PagerMeetingAdapter
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crmclient.MeetingFormTableAdapter
import com.brirelor.controls.ws.crm.client.GetTicketTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.dialogs.crm.ClientFormChosenDialog
import com.brirelor.dialogs.crm.MeetingCrmClientDialog
import com.brirelor.fragments.crmclient.meeting.CalendarMeetingFragment
import com.brirelor.fragments.crmclient.meeting.ListMeetingFragment
import com.brirelor.fragments.crmclient.meeting.MeetingCardFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.getColor3
import com.brirelor.objects.crmclient.Form
import com.brirelor.objects.crmclient.Project
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.CantTouchViewPager

class MeetingFragment : BaseFragment(), View.OnClickListener , ApiListener<Any> {

    /**
     * Set directly by newInstance and also stored under "PROJECT" in the arguments, so
     * onCreateView can recover it from the bundle when the field is null, as on an instance the
     * system recreated through the no-argument constructor.
     */
    var mProject: Project? = null
    private lateinit var mTabSection: TabLayout
    private lateinit var mViewPagerMeeting: CantTouchViewPager
    /**
     * The list handed to the adapter; onCompleted refills it in place and then calls
     * notifyDataSetChanged, so pages are never assigned by replacing this reference.
     */
    var mFragments = mutableListOf<BaseFragment>()
    private lateinit var mAdapter: PagerMeetingAdapter

    private var mBtnMenu: FrameLayout? = null
    private var mBtnAction: FrameLayout? = null

    private var mImgMenu: ImageView? = null
    private var mImgAdd: ImageView? = null


    /**
     * Selects the header layout and turns on the translated title and tinted meeting icon; it is
     * not written to the arguments, so only an instance built by the second newInstance carries
     * true.
     */
    private var isFromDetailProjectHoz: Boolean = false
    private var mTvMeeting: TextView? = null

    private var mTATranslations: TranslationsDataHelper? = null

    companion object {
        /**
         * Shared by every instance; it starts empty and onResume overwrites it with the parent's
         * class name, or null when this fragment has no parent fragment.
         */
        var DETAIL_PROJECT_RUNNING: String? = ""
        fun newInstance(project: Project): MeetingFragment {
            val fragment = MeetingFragment()
            fragment.mProject = project
            fragment.arguments = Bundle().apply { putSerializable("PROJECT", project) }
            return fragment
        }
        /**
         * Same as the single-argument factory but also sets isFromDetailProjectHoz, which must be
         * set before onCreateView picks the layout.
         */
        fun newInstance(project: Project, isFromDetailProjectHoz: Boolean): MeetingFragment {
            val fragment = MeetingFragment()
            fragment.mProject = project
            fragment.arguments = Bundle().apply { putSerializable("PROJECT", project) }
            fragment.isFromDetailProjectHoz = isFromDetailProjectHoz
            return fragment
        }
    }

    private var mDialog: LoadingDialog? = null

    /**
     * Prefers the field set by newInstance and falls back to the arguments bundle; the layout
     * choice depends on isFromDetailProjectHoz at this moment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mProject == null) {
            mProject = arguments?.getSerializable("PROJECT") as Project?
        }
        return inflater.inflate(
            if (isFromDetailProjectHoz) R.layout.fragment_crm_client_meeting_header else R.layout.fragment_crm_client_meeting,
            container,
            false
        )
    }

    /**
     * Relies on view!!, so it must run after onCreateView has produced a view, and before
     * addListener or any ApiListener callback, which dereference the buttons and mDialog with !!.
     */
    override fun initComponents() {
        mBtnMenu = view!!.findViewById(R.id.crm_btn_menu)
        mBtnAction = view!!.findViewById(R.id.crm_btn_action)
        mTabSection = view!!.findViewById(R.id.mTabSection)
        mViewPagerMeeting = view!!.findViewById(R.id.mViewPagerMeeting)

        mAdapter = PagerMeetingAdapter(context, mFragments, childFragmentManager)
        mViewPagerMeeting.adapter = mAdapter
        // Read from the list size at this moment only; later refills in onCompleted do not update
        // the limit.
        mViewPagerMeeting.offscreenPageLimit = mFragments.size
        mViewPagerMeeting.addOnPageChangeListener(mAdapter)
        // Passing true makes the tabs repopulate whenever the adapter's data changes, so the tabs
        // appear once onCompleted adds the pages.
        mTabSection.setupWithViewPager(mViewPagerMeeting, true)
        mTATranslations = TranslationsDataHelper.getInstance(activity)

        mDialog = LoadingDialog(activity)
        // With cancel disabled, the back key cannot close it; only onConnectionSuccess or
        // onConnectionError dismiss it.
        mDialog!!.setCancelable(false)
        if (isFromDetailProjectHoz) {
            mTvMeeting = view!!.findViewById(R.id.tv_meeting)
            val translationToolbar = mTATranslations!!.getTranslation(
                "crm_meeting",
                "Meeting"
            )
            mTvMeeting!!.text = translationToolbar.value
            mTvMeeting?.setBackgroundColor(getColor3())
            val imvMeeting = view?.findViewById<ImageView>(R.id.imv_meeting)
            imvMeeting?.background?.setColorFilter(getColor3(), PorterDuff.Mode.SRC_ATOP)
        }
        mImgMenu = view!!.findViewById(R.id.ic_crm_btn_menu)
        mImgAdd = view!!.findViewById(R.id.ic_crm_btn_action)

        // SRC_ATOP paints the theme colour only over the drawable's visible pixels, keeping the
        // icon shape; the safe calls skip views or backgrounds that are absent.
        mImgMenu?.background?.setColorFilter(getColor3(), PorterDuff.Mode.SRC_ATOP)
        mImgAdd?.background?.setColorFilter(getColor3(), PorterDuff.Mode.SRC_ATOP)

        // The pages are built only when this dialog completes. Until then mFragments is empty, and
        // the menu button's close callback finds no list page at index 0 to reload.
        MeetingCrmClientDialog(context, object : MeetingCrmClientDialog.CRMUpdateDataCallback {
            // Clearing first keeps a repeated completion from doubling the pages; index 0 is the
            // list and index 1 the calendar, so setCurrentItem(1, false) opens the calendar
            // without animation. mProject!! throws if no project was supplied.
            override fun onCompleted(updateDate: Long) {
                mFragments.clear()
                mFragments.add(ListMeetingFragment.newInstance(mProject!!))
                mFragments.add(CalendarMeetingFragment.newInstance(mProject!!))
                mAdapter.notifyDataSetChanged()
                mViewPagerMeeting.setCurrentItem(1, false)
            }

            // The dialog can report back after the fragment has left its activity, so the alert is
            // shown only while an activity is attached.
            override fun onError(e: Exception) {
                if (activity != null) {
                    (activity as BaseActivity).showAlert(e.message)
                }
            }

        }).show()
    }

    override fun onResume() {
        // Remember which parent screen currently hosts the meetings
        DETAIL_PROJECT_RUNNING = this.parentFragment?.javaClass?.name
        // The static field is written before the base class resumes.
        super.onResume()
    }

    override fun onClick(v: View) {

    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    /**
     * The returned data is ignored; success only closes the loading dialog, and mDialog!! fails if
     * initComponents has not run.
     */
    override fun onConnectionSuccess(task: BaseTask<*>, data: Any) {
        if (mDialog!!.isShowing()) {
            mDialog!!.dismiss()
        }
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        if (mDialog!!.isShowing()) {
            mDialog!!.dismiss()
        }

        // Failures of other task types only close the dialog, with no message.
        if (task is GetTicketTask) {
            (activity as BaseActivity?)?.showNetworkError()
        }
    }

    override fun addListener() {
        // Opens the project list screen with the same project under "PROJECT";
        // Fragment.instantiate builds it by class name and attaches the bundle as its arguments.
        mBtnMenu!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val args = Bundle()
                args.putSerializable("PROJECT", mProject)
                val fragment = Fragment.instantiate(
                    context,
                    DetailProjectListFragment::class.java.name,
                    args
                ) as DetailProjectListFragment
                // Runs when the pushed screen's view is destroyed: a DetailProjectFragment parent
                // rebuilds its toolbar, while a DetailProjectListFragment parent gets a back arrow
                // that calls onBackPressed and has its right button hidden.
                fragment.setmOnDestroyViewListener(object : OnDestroyViewListener {
                    override fun onClose() {
                        if (parentFragment is DetailProjectFragment) {
                            (parentFragment as DetailProjectFragment).initToolbar()
                        } else {
                            if (parentFragment is DetailProjectListFragment && activity != null) {
                                (activity as BaseActivity).showNavBtnLeft(
                                    null,
                                    R.drawable.ic_crm_client_back,
                                    object : View.OnClickListener {
                                        override fun onClick(p0: View?) {
                                            activity!!.onBackPressed()
                                        }
                                    })
                                (activity as BaseActivity).hideNavBtnRight()
                            }
                        }
                        // Reloads the list page so changes made on the pushed screen show;
                        // getOrNull does nothing while the pages are not yet built.
                        mFragments.getOrNull(0)?.loadData()
                    }
                })
                // The push is skipped when the fragment is detached, since the cast needs a live
                // BaseActivity.
                if (activity != null) {
                    (activity as BaseActivity).addFragmentBackStack(
                        fragment,
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out
                    )

                }
            }
        })

        // Offers every meeting form stored in the local table and opens a meeting card for the
        // chosen one.
        mBtnAction!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var formTableAdapter = MeetingFormTableAdapter.getInstance(getContext())
                var forms = formTableAdapter.getAll()
                ClientFormChosenDialog(
                    getContext(),
                    forms,
                    true,
                    object : ClientFormChosenDialog.OnFormChosenListener {
                        // The chosen form, which may be null, goes into the bundle unchanged with
                        // the project, and "extra_is_update" is set to false.
                        override fun onFormChosen(form: Form?) {
                            var args = Bundle()
                            args.putSerializable("extra_meeting_form", form)
                            args.putSerializable("extra_project", mProject)
                            args.putBoolean("extra_is_update", false);

                            var fragment = Fragment.instantiate(
                                getContext(),
                                MeetingCardFragment::class.java.name,
                                args
                            ) as MeetingCardFragment
                            // Restores the toolbar exactly as the menu screen's callback does, but
                            // does not reload the list page afterwards.
                            fragment.setmOnDestroyViewListener(object : OnDestroyViewListener {
                                override fun onClose() {
                                    if (parentFragment is DetailProjectFragment) {
                                        (parentFragment as DetailProjectFragment).initToolbar()
                                    } else {
                                        if (parentFragment is DetailProjectListFragment && activity != null) {
                                            (activity as BaseActivity).showNavBtnLeft(
                                                null,
                                                R.drawable.ic_crm_client_back,
                                                object : View.OnClickListener {
                                                    override fun onClick(p0: View?) {
                                                        activity!!.onBackPressed()
                                                    }
                                                })
                                            (activity as BaseActivity).hideNavBtnRight()
                                        }
                                    }
                                }
                            })

                            if (activity != null) {
                                (activity as BaseActivity).addFragmentBackStack(
                                    fragment,
                                    R.id.frame_main,
                                    R.anim.trans_right_to_left_in,
                                    R.anim.trans_right_to_left_out,
                                    R.anim.trans_left_to_right_in,
                                    R.anim.trans_left_to_right_out
                                )

                            }
                        }
                    }
                ).show()
            }
        })
    }
}
