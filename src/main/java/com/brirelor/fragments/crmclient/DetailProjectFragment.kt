/*
 * Shows one CRM project, read from the serializable "PROJECT" argument, as six tappable sections:
 * messages, documents, tickets, bills, forms and meetings. Each section is visible only when the
 * project's matching flag is set. initComponents reads the project, binds views and translated
 * labels, then sets up the toolbar and the sections; addListener then wires every section to
 * onClick. A tap opens the matching child fragment in an overlay container through the child
 * fragment manager's back stack. The toolbar buttons belong to the host activity and are restored
 * through the child fragments' close callbacks, while the ApiListener callbacks show and hide a
 * loading dialog.
 */
package com.brirelor.fragments.crmclient

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.brirelor.R
import com.brirelor.activities.DashboardFragmentActivity
import com.brirelor.activities.base.BaseActivity
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.getColor3
import com.brirelor.objects.crmclient.Project
import com.brirelor.utils.CRMClientConfigsHelper
import com.brirelor.utils.TranslationsDataHelper

/**
 * Project detail with 6 tabs
 */
@SuppressLint("NewApi")
class DetailProjectFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {
    /**
     * Each group view is a tappable section: setupTabs sets its visibility from a project flag,
     * and translateFragment uses its id to pick the child fragment.
     */
    private var mGroupMessage: View? = null
    private var mGroupDocument: View? = null
    private var mGroupTicket: View? = null
    private var mGroupFacture: View? = null
    private var mGroupForms: View? = null
    private var mGroupMeeting: View? = null
    private var mCurrentGroup: View? = null
    private var mTvMessages: TextView? = null
    private var mTvDocuments: TextView? = null
    private var mTvTickets: TextView? = null
    private var mTvFactures: TextView? = null
    private var mTvForms: TextView? = null
    private var mTvMeeting: TextView? = null
    /**
     * Created non-cancelable in initComponents; the ApiListener callbacks below dereference it
     * with !!, so they rely on initComponents having run.
     */
    private var mDialog: LoadingDialog? = null
    /**
     * initComponents reads labels through this helper, so onCreate has to run before
     * initComponents.
     */
    lateinit var mTATranslations: TranslationsDataHelper
    private var mCurrentProject: Project? = null
    /**
     * Starts null and is reused across showToast calls once created.
     */
    private var toast: Toast? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTATranslations = TranslationsDataHelper.getInstance(this.context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_crm_client_project_detail_new_design, container, false)
    }

    override fun initComponents() {
        // Throws if the arguments bundle or its PROJECT entry is missing, since both arguments!!
        // and the non-null cast reject null.
        mCurrentProject = arguments!!.getSerializable("PROJECT") as Project
        val a = activity
        if (a != null) {
            (a as BaseActivity).setNavTitle(if (mCurrentProject != null) mCurrentProject!!.name else "CRM")
        }
        mDialog = LoadingDialog(context)
        mDialog!!.setCancelable(false)
        // view!! requires onCreateView to have returned a view, so initComponents has to run after
        // it.
        mTvMessages = view!!.findViewById<View>(R.id.tv_messages) as TextView
        mTvDocuments = view!!.findViewById<View>(R.id.tv_documents) as TextView
        mTvTickets = view!!.findViewById<View>(R.id.tv_tickets) as TextView
        mTvFactures = view!!.findViewById<View>(R.id.tv_factures) as TextView
        mTvForms = view!!.findViewById<View>(R.id.tv_form) as TextView
        mTvMeeting = view!!.findViewById<View>(R.id.tv_meeting) as TextView
        mGroupMessage = view!!.findViewById(R.id.group_message)
        mGroupDocument = view!!.findViewById(R.id.group_document)
        mGroupTicket = view!!.findViewById(R.id.group_ticket)
        mGroupFacture = view!!.findViewById(R.id.group_facture)
        mGroupForms = view!!.findViewById(R.id.group_form)
        mGroupMeeting = view!!.findViewById(R.id.group_meeting)

        mTvMessages!!.text = mTATranslations.getTranslation("crm_messagerie", "Messagerie").getValue()
        mTvDocuments!!.text = mTATranslations.getTranslation("crm_doc", "Documents").getValue()
        mTvTickets!!.text = mTATranslations.getTranslation("crm_ticket", "Tickets").getValue()
        mTvFactures!!.text = mTATranslations.getTranslation("crm_bill", "Factures").getValue()
        mTvForms!!.text = mTATranslations.getTranslation("crm_form", "Forms").getValue()
        mTvMeeting!!.text = mTATranslations.getTranslation("crm_meeting", "Meeting").getValue()

        // Both calls need the views bound above; setupTabs also looks up the top and bottom bars
        // itself.
        initToolbar()
        setupTabs()
    }

    private fun setupTabs() {
        // Each section is VISIBLE when its flag is true and GONE otherwise, so a hidden section
        // takes no space and cannot be tapped; for example, a project with only isDoc and isTicket
        // true shows just Documents and Tickets.
        if (mCurrentProject != null) {
            if (mCurrentProject!!.isMessage) {
                mGroupMessage?.visibility = View.VISIBLE
            } else {
                mGroupMessage?.visibility = View.GONE
            }
            if (mCurrentProject!!.isDoc) {
                mGroupDocument?.visibility = View.VISIBLE
            } else {
                mGroupDocument?.visibility = View.GONE
            }
            if (mCurrentProject!!.isTicket) {
                mGroupTicket?.visibility = View.VISIBLE
            } else {
                mGroupTicket?.visibility = View.GONE
            }
            if (mCurrentProject!!.isBill) {
                mGroupFacture?.visibility = View.VISIBLE
            } else {
                mGroupFacture?.visibility = View.GONE
            }
            if (mCurrentProject!!.isForm) {
                mGroupForms?.visibility = View.VISIBLE
            } else {
                mGroupForms?.visibility = View.GONE
            }
            if (mCurrentProject!!.isMeeting) {
                mGroupMeeting?.visibility = View.VISIBLE
            } else {
                mGroupMeeting?.visibility = View.GONE
            }
        }
        // Coloring applies whether or not a project is set, and also covers the top and bottom
        // bars found below.
        mGroupMessage?.setBackgroundColor(getColor3())
        mGroupDocument?.setBackgroundColor(getColor3())
        mGroupTicket?.setBackgroundColor(getColor3())
        mGroupFacture?.setBackgroundColor(getColor3())
        mGroupForms?.setBackgroundColor(getColor3())
        mGroupMeeting?.setBackgroundColor(getColor3())
        // The safe calls mean a layout without these bars is simply left uncolored.
        val mViewTop: View? = view!!.findViewById<View>(R.id.mViewTop)
        mViewTop?.setBackgroundColor(getColor3())
        val mViewBottom: View? = view!!.findViewById<View>(R.id.mViewBottom)
        mViewBottom?.setBackgroundColor(getColor3())
    }

    /**
     * Runs at setup and again from the close callbacks of child fragments, which restores the
     * right button that setActionToolBar hides.
     */
    fun initToolbar() {
        setLeftToolbar()
        val a = activity
        if (a != null) {
            (a as BaseActivity).showNavBtnRight(null, R.drawable.ic_crm_client_menu_top, object : View.OnClickListener {
                override fun onClick(v: View) {
                    // replace fragment
                    val bundle = Bundle()
                    bundle.putSerializable("PROJECT", mCurrentProject)
                    val fragment = Fragment.instantiate(context, DetailProjectListFragment::class.java.name, bundle)
                    (fragment as DetailProjectListFragment).setmOnDestroyViewListener(object : OnDestroyViewListener {

                        override fun onClose() {
                            initToolbar()
                        }
                    })
                    val manager =
                        childFragmentManager
                    // Pops only the top child entry, closing an open section, before the list is
                    // added to the activity's frame_main; this requires the activity to be a
                    // DashboardFragmentActivity or the cast throws.
                    if (manager.backStackEntryCount > 0) {
                        manager.popBackStackImmediate()
                    }
                    (a as DashboardFragmentActivity).addFragment(
                        fragment, R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out
                    )
                }
            })
        }
    }

    /**
     * A null title restores the default: the project name, or "CRM" when there is no project.
     */
    fun setTitle(title: String?) {
        val a = activity
        if (a != null) {
            if (title == null) {
                (a as BaseActivity)
                    .setNavTitle(if (mCurrentProject != null) mCurrentProject!!.name else "CRM")
            } else {
                (a as BaseActivity)
                    .setNavTitle(title)
            }
        }
    }

    /**
     * Only the six group views are registered with this listener in addListener, and each of their
     * ids assigns fragment in one branch below.
     */
    private fun translateFragment(v: View) {
        lateinit var fragment: BaseFragment
        when (v.id) {
            R.id.group_document -> fragment = DocumentFragment.newInstance(mCurrentProject!!, true)
            R.id.group_ticket -> fragment = TicketFragment.newInstance(mCurrentProject!!, true)
            R.id.group_facture -> fragment = FactureFragment.newInstance(mCurrentProject!!, true)
            R.id.group_message -> fragment = MessageFragment.newInstance(mCurrentProject!!, true)
            R.id.group_form -> fragment = FormsFragment.newInstance(mCurrentProject!!, true)
            R.id.group_meeting -> fragment = MeetingFragment.newInstance(mCurrentProject!!, true)
        }
        // On close, the overlay container is hidden again and the toolbar is rebuilt, undoing the
        // two steps below.
        fragment.setmOnDestroyViewListener(object : OnDestroyViewListener {
            override fun onClose() {
                val frameLayout =
                    view!!.findViewById<FrameLayout>(R.id.mFlContainerProject)
                frameLayout?.visibility = View.GONE
                initToolbar()
            }
        })
        // The right button stays hidden while a section is open.
        setActionToolBar()
        val frameLayout =
            view!!.findViewById<FrameLayout>(R.id.mFlContainerProject)
        frameLayout?.visibility = View.VISIBLE

        addFragment(
            fragment, R.id.mFlContainerProject, R.anim.slide_in_bottom,
            R.anim.slide_out_bottom,
            R.anim.slide_in_top,
            R.anim.slide_out_top
        )
    }

    /**
     * Back first unwinds this fragment's child stack one section at a time. Only when that stack
     * is empty does it hide both buttons and hand the back press to the activity.
     */
    fun setLeftToolbar() {
        val a = activity
        if (a != null) {
            (a as BaseActivity).showNavBtnLeft(null, R.drawable.ic_crm_client_back, object : View.OnClickListener {
                override fun onClick(v: View) {
                    val manager =
                        childFragmentManager
                    if (manager.backStackEntryCount > 0) {
                        manager.popBackStackImmediate()
                    } else {
                        a
                            .hideNavBtnRight()
                        a
                            .hideNavBtnLeft()
                        a.onBackPressed()
                    }
                }
            })
        }
    }

    fun setActionToolBar() {
        val a = activity
        if (a != null) {
            (a as BaseActivity).hideNavBtnRight()
        }
    }

    /**
     * Each call replaces the container's content and adds one back-stack entry, so one left-button
     * press or back press undoes one open. The animations run in order: enter, exit, pop enter,
     * pop exit. commitAllowingStateLoss commits even after the state has been saved, and the
     * transaction can then be lost if the state is restored.
     */
    private fun addFragment(
        fragment: Fragment,
        frameId: Int,
        animEnter: Int,
        animExit: Int,
        animBackEnter: Int,
        animBackExit: Int
    ) {
        val fragmentManager = childFragmentManager
        fragmentManager.beginTransaction()
            .setCustomAnimations(animEnter, animExit, animBackEnter, animBackExit)
            .replace(frameId, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Uses the group views bound in initComponents with !!, so it throws unless initComponents ran
     * first.
     */
    override fun addListener() {
        mGroupMessage!!.setOnClickListener(this)
        mGroupDocument!!.setOnClickListener(this)
        mGroupTicket!!.setOnClickListener(this)
        mGroupFacture!!.setOnClickListener(this)
        mGroupForms!!.setOnClickListener(this)
        mGroupMeeting!!.setOnClickListener(this)
        if (mCurrentGroup != null) {
            mCurrentGroup!!.performClick()
        }
    }

    /**
     * On the first call toast is null, so toast!! throws and the catch creates a centered short
     * toast; later calls reuse it, only replace the text, and show it again.
     */
    override fun showToast(st: String) {
        try {
            if (toast!!.view.isShown) {
                toast!!.setText(st)
            } else {
                toast!!.setText(st)
            }
        } catch (e: Exception) {
            toast = Toast.makeText(context, st, Toast.LENGTH_SHORT)
            toast!!.setGravity(Gravity.CENTER, 0, 0)
        }
        toast!!.show()
    }

    override fun onResume() {
        super.onResume()
        (activity as BaseActivity).setNavBackgroundColor(getColor3())
        val mainActivity: DashboardFragmentActivity = activity as DashboardFragmentActivity
        mainActivity.setBackground(CRMClientConfigsHelper.getInstance().background)
    }

    override fun onClick(v: View) {
        translateFragment(v)
    }

    /**
     * The dialog is modal for the duration of a request and is dismissed on both success and
     * error, so it never stays open after a finished task.
     */
    override fun onConnectionOpen(task: BaseTask<*>) {
        mDialog!!.show()
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any) {
        mDialog!!.dismiss()
    }

    override fun onConnectionError(task: BaseTask<*>, exception: java.lang.Exception) {
        mDialog!!.dismiss()
    }
}
