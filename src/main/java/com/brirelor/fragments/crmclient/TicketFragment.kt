/*
 * Shows one project's tickets in a list and opens the ticket detail, add-ticket and project-list
 * screens on top of it. newInstance stores the project and the header flag on the fields and in
 * the arguments, and onCreateView reads them back from the arguments when the fields are empty.
 * initComponents builds the adapter, then either starts GetTicketTask behind a loading dialog or
 * reads the local table straight away. The list is filled only from TicketTableAdapter through
 * loadData; the data passed to onConnectionSuccess is not used.
 */
package com.brirelor.fragments.crmclient

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.color3
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crmclient.CRMClientTicketAdapter
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crmclient.TicketTableAdapter
import com.brirelor.controls.ws.crm.client.GetTicketTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crmclient.Project
import com.brirelor.objects.crmclient.Ticket
import com.brirelor.utils.CRMClientConfigsHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.brirelor.views.LinearLayoutManagerWithSmoothScroller

class TicketFragment : BaseFragment(), View.OnClickListener, ApiListener<List<Ticket>> {

    /**
     * Set by newInstance, or restored from the "PROJECT" argument in onCreateView; initComponents,
     * loadData and the click handlers dereference it with !!, so it must be set before any of them
     * runs.
     */
    internal var mProject: Project? = null

    //view
    private var mImgMenu: ImageView? = null
    private var mImgAdd: ImageView? = null
    private var mImgTicket: ImageView? = null
    private var mBtnMenu: FrameLayout? = null
    private var mBtnAction: FrameLayout? = null
    private var mTvTickets: TextView? = null
    private var mListItems: RecyclerView? = null
    private var mAdapter: CRMClientTicketAdapter? = null
    /**
     * The adapter gets this list when it is built, and loadData swaps in a new one. The row click
     * handler reads mArrayTickets[position], so this field must stay the list the adapter is
     * showing.
     */
    private var mArrayTickets = ArrayList<Ticket>()
    private var mDialog: LoadingDialog? = null

    private var mTATranslations: TranslationsDataHelper? = null

    /**
     * True selects the header layout and makes initComponents look up and tint tv_tickets and
     * imv_tickets; false skips them.
     */
    private var isFromDetailProjectHoz = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // isFromDetailProjectHoz must be set before the view is created, which newInstance
        // guarantees (also through the arguments for a re-created fragment), because it picks the
        // layout and whether the header views are looked up.
        if (mProject == null) {
            mProject = arguments?.getSerializable("PROJECT") as Project?
            isFromDetailProjectHoz = arguments?.getBoolean("IS_FROM_DETAIL_PROJECT_HOZ") ?: false
        }
        return inflater.inflate(if (isFromDetailProjectHoz)
            R.layout.fragment_crm_client_ticket_header
        else
            R.layout.fragment_crm_client_ticket, container, false)
    }

    enum class DATA_TYPE {
        UNLOCK, LOCK
    }

    override fun initComponents() {

        // addListener uses mBtnMenu and mBtnAction with !!, so both layouts must contain these two
        // ids.
        mBtnMenu = view!!.findViewById(R.id.crm_btn_menu)
        mBtnAction = view!!.findViewById(R.id.crm_btn_action)
        mImgMenu = view!!.findViewById(R.id.ic_crm_btn_menu)
        mImgAdd = view!!.findViewById(R.id.ic_crm_btn_action)

        // Each icon background is tinted with color3 using SRC_ATOP, which keeps the drawable's
        // shape and replaces its colour; null views or backgrounds are skipped.
        if (mImgMenu != null) {
            if (mImgMenu!!.background != null) {
                mImgMenu!!.background.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
            }
        }
        if (mImgAdd != null) {
            if (mImgAdd!!.background != null) {
                mImgAdd!!.background.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
            }
        }
        mTATranslations = TranslationsDataHelper.getInstance(activity)
        mDialog = LoadingDialog(activity)
        // The dialog cannot be dismissed by the user; only onConnectionSuccess and
        // onConnectionError close it.
        mDialog!!.setCancelable(false)

        if (isFromDetailProjectHoz) {
            mTvTickets = view!!.findViewById(R.id.tv_tickets)
            mTvTickets!!.text = mTATranslations!!.getTranslation("crm_ticket", "Tickets").value
            if (mTvTickets != null) {
                mTvTickets!!.setBackgroundColor(color3)
            }
            mImgTicket = view!!.findViewById(R.id.imv_tickets)
            if (mImgTicket != null) {
                if (mImgTicket!!.background != null)
                    mImgTicket!!.background.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
            }
        }

        mListItems = view!!.findViewById(R.id.listItem)
        mListItems!!.layoutManager = LinearLayoutManagerWithSmoothScroller(activity, RecyclerView.VERTICAL, false)
        // A row click opens TicketViewFragment for the current project and the ticket at that
        // position; when it closes, the parent fragment is asked to restore its action toolbar.
        mAdapter = CRMClientTicketAdapter(mArrayTickets, object : CRMClientTicketAdapter.IOnItemClicklistener {
            override fun onClick(position: Int) {

                val blueLink = TicketViewFragment.newInstance(mProject!!, mArrayTickets[position])
                blueLink.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {

                    override fun onClose() {
                        // Only these two parent types are handled; with any other parent nothing
                        // is restored.
                        if (parentFragment is DetailProjectListFragment) {
                            (parentFragment as DetailProjectListFragment).setActionToolbar()
                        } else if (parentFragment is DetailProjectFragment) {
                            (parentFragment as DetailProjectFragment).setActionToolBar()
                        }
                    }

                })
                // The fragment may already be detached when the click arrives, and then nothing is
                // opened.
                if (activity != null) {
                    (activity as BaseActivity).addFragmentBackStack(blueLink, R.id.frame_main, R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_top, R.anim.slide_out_top)
                }

            }
        })
        mListItems!!.adapter = mAdapter
        // Online, the fetch uses the user id, project id and project ticketVersion, and the list
        // stays empty until the task answers. Offline, the cached rows are shown at once.
        if (Utils.isNetworkConnected(context!!)) {
            mDialog!!.show()
            GetTicketTask(activity, this, CRMClientConfigsHelper.getInstance().userId, mProject!!.id, mProject!!.ticketVersion).execute()
        } else {
            loadData()
        }
    }

    override fun loadData() {
        super.loadData()
        // Replaces the field with the table's rows for this project and hands the same list to the
        // adapter, which keeps the click index in step with what is displayed.
        mArrayTickets = TicketTableAdapter.getInstance().getByProjectById(mProject!!.id)
        mAdapter!!.replaceData(mArrayTickets)
    }

    override fun addListener() {

        mBtnMenu!!.setOnClickListener {
            val bundle = Bundle()
            bundle.putSerializable("PROJECT", mProject)
            // The project list screen gets the project through the same "PROJECT" key that
            // onCreateView reads.
            val fragment = Fragment.instantiate(context, DetailProjectListFragment::class.java.name, bundle) as DetailProjectListFragment

            fragment.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {

                // On close, a DetailProjectFragment parent rebuilds its toolbar. Under a
                // DetailProjectListFragment parent, the activity instead shows a back button that
                // calls onBackPressed and hides the right button.
                override fun onClose() {
                    if (parentFragment is DetailProjectFragment) {
                        (parentFragment as DetailProjectFragment).initToolbar()
                    } else if (parentFragment is DetailProjectListFragment && activity != null) {
                        (activity as BaseActivity).showNavBtnLeft(null, R.drawable.ic_crm_client_back, View.OnClickListener { activity!!.onBackPressed() })
                        (activity as BaseActivity).hideNavBtnRight()
                    }
                }

            })
            if (activity != null) {
                (activity as BaseActivity).addFragmentBackStack(fragment, R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
            }

        }

        mBtnAction!!.setOnClickListener {
            val addTicket = AddTicketFragment.newInstance(mProject)
            addTicket.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {

                override fun onClose() {
                    if (parentFragment is DetailProjectListFragment) {
                        (parentFragment as DetailProjectListFragment).setActionToolbar()
                    } else if (parentFragment is DetailProjectFragment) {
                        (parentFragment as DetailProjectFragment).setActionToolBar()
                    }
                    // Reloads from the local table so the list reflects anything stored while the
                    // add screen was open.
                    loadData()
                }
            })
            if (activity != null) {
                (activity as BaseActivity).addFragmentBackStack(addTicket, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
            }
        }

    }

    override fun onClick(v: View) {

    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    /**
     * For GetTicketTask the list is reloaded from the local table, the project is marked as up to
     * date, and other screens are told to reload through a broadcast.
     */
    override fun onConnectionSuccess(task: BaseTask<*>, data: List<Ticket>) {
        if (mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
        try {
            when (task) {
                is GetTicketTask -> {
                    loadData()
                    // Copies the current version into oldTicketVersion; for example, a project
                    // with ticketVersion 5 and oldTicketVersion 3 ends with both at 5.
                    mProject!!.oldTicketVersion = mProject!!.ticketVersion
                    if (activity != null) {
                        activity!!.sendBroadcast(Intent(HomeFragment.ACTION_RELOAD_DATA))
                    }
                }
                else -> {
                }
            }
        } catch (e: IllegalArgumentException) {

        }

    }

    /**
     * The dialog is closed first so it cannot stay on screen. Only a GetTicketTask failure shows
     * the network error, and the safe-call cast skips it when the fragment has no activity. The
     * list is left as it was, which is empty after a fresh initComponents.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        if (mDialog!!.isShowing) {
            mDialog!!.dismiss()
        }
        when (task) {
            is GetTicketTask -> (activity as BaseActivity?)?.showNetworkError()

            else -> {
            }
        }
    }


    companion object {

        val CAPTURE_IMAGE = 1
        val SELECT_PHOTO = 2

        /**
         * The boolean argument is not written, so a re-created fragment reads false and uses the
         * plain layout.
         */
        fun newInstance(project: Project): TicketFragment {
            val fragment = TicketFragment()
            fragment.mProject = project
            fragment.arguments = Bundle().apply { putSerializable("PROJECT", project) }
            return fragment
        }

        /**
         * The flag is set on the field as well as in the arguments because onCreateView reads the
         * arguments only when mProject is null, which it is not right after this call.
         */
        fun newInstance(project: Project, isFromDetailProjectHoz: Boolean): TicketFragment {
            val fragment = TicketFragment()
            fragment.mProject = project
            fragment.arguments = Bundle().apply {
                putSerializable("PROJECT", project)
                putBoolean("IS_FROM_DETAIL_PROJECT_HOZ", isFromDetailProjectHoz)
            }
            fragment.isFromDetailProjectHoz = isFromDetailProjectHoz
            return fragment
        }
    }

}
