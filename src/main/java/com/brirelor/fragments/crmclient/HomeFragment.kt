/*
 * Shows the signed-in CRM client's projects in a vertical list, read from the local
 * ProjectTableAdapter table and re-read when a verify call succeeds, when the device is offline,
 * or when a reload broadcast arrives. onCreate parses seven theme colors from config into shared
 * top-level color variables, which initComponents and onResume then apply to the bars and nav.
 * initComponents builds the list, adapter and loading dialog, starts VerifyTask if the network is
 * up, and registers the reload receiver that onDestroyView unregisters. Tapping a project opens
 * one of two pages, chosen by its status. The ApiListener callbacks show and dismiss the loading
 * dialog and trigger the reload.
 */
package com.brirelor.fragments.crmclient

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.brirelor.R
import com.brirelor.activities.DashboardFragmentActivity
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.base.BaseFragmentActivity
import com.brirelor.adapters.crmclient.CRMClientProjectAdapter
import com.brirelor.color1
import com.brirelor.color2
import com.brirelor.color3
import com.brirelor.color4
import com.brirelor.color5
import com.brirelor.color6
import com.brirelor.color7
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crmclient.ProjectTableAdapter
import com.brirelor.controls.ws.crm.client.VerifyTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crmclient.workflow.ProjectStepFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crmclient.Project
import com.brirelor.utils.CRMClientConfigsHelper
import com.brirelor.utils.ConfigsDataHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils

import java.util.ArrayList

class HomeFragment: BaseFragment(),
        View.OnClickListener,
        ApiListener<List<Project>> {

    private var mDialog: LoadingDialog? = null

    /**
     * Set only through newInstance; a fragment built with the no-arg constructor keeps true.
     */
    private var doNotVerify: Boolean = true

    private var mListItems :RecyclerView?= null

    private var mAdapter :CRMClientProjectAdapter ?= null
    private var mTATranslations: TranslationsDataHelper? = null

    private var mProjects : MutableList<Project> ?= null

    companion object {
        /**
         * Intent action that reloadReceiver listens for; any broadcast carrying it makes this
         * fragment re-read projects from the local table.
         */
        var ACTION_RELOAD_DATA = "com.bisengo.placeapp.fragments.crmclient.HomeFragment.RELOADING_DATA"

        fun newInstance(doNotVerify: Boolean): HomeFragment {
            val fragment = HomeFragment()

            fragment.doNotVerify = doNotVerify

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each config value is expected as hex without the leading hash, so "FF0000" becomes
        // "#FF0000"; Color.parseColor throws IllegalArgumentException on anything unparsable.
        // These assignments overwrite shared top-level variables, so other code reading color1 to
        // color7 sees these values afterwards.
        color1 = Color.parseColor("#" + ConfigsDataHelper.getInstance(context).getConfig("color_text"))
        color2 = Color.parseColor("#" + ConfigsDataHelper.getInstance(context).getConfig("color_bg"))
        color3 = Color.parseColor("#" + ConfigsDataHelper.getInstance(context).getConfig("color_nav"))
        color4 = Color.parseColor("#" + ConfigsDataHelper.getInstance(context).getConfig("color_text_home"))
        color5 = Color.parseColor("#" + ConfigsDataHelper.getInstance(context).getConfig("color_bg_home"))
        color6 = Color.parseColor("#" + ConfigsDataHelper.getInstance(context).getConfig("color_active"))
        color7 = Color.parseColor("#" + ConfigsDataHelper.getInstance(context).getConfig("color_nav_text"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_client_home, container, false)
    }

    override fun initComponents() {
        view!!.findViewById<View>(R.id.mViewTop)?.setBackgroundColor(color3)
        view!!.findViewById<View>(R.id.mViewBottom)?.setBackgroundColor(color3)
        mTATranslations = TranslationsDataHelper.getInstance(activity)
        mListItems = view!!.findViewById(R.id.listItem)
        mListItems!!.setLayoutManager(LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false))
        mListItems!!.setHasFixedSize(true)

        mDialog = LoadingDialog(activity)
        mDialog!!.setCancelable(false)
        // Starts empty so the list shows nothing until loadData runs.
        mProjects = ArrayList()
        mAdapter = CRMClientProjectAdapter(context!!, mProjects!!)
        mListItems!!.setAdapter(mAdapter)
        mAdapter!!.setItemListener(object : CRMClientProjectAdapter.IOnItemClicklistener {
            override fun onItemClick(position: Int) {
                val bundle = Bundle()
                // The position is used directly on mProjects, so it relies on the adapter showing
                // that same list in the same order.
                bundle.putSerializable("PROJECT", mProjects!![position])
                // A click can arrive after the fragment has detached, when activity is null; the
                // cast below also assumes the host is a DashboardFragmentActivity.
                if (activity != null) {
                    // projects with status 5 or 6 open the workflow steps instead of the detail page
                    if (mProjects!![position].status != 5L && mProjects!![position].status != 6L) {
                        (activity as DashboardFragmentActivity).addFragment(Fragment.instantiate(context, DetailProjectFragment::class.java.name, bundle),
                                R.id.frame_main,
                                R.anim.trans_right_to_left_in,
                                R.anim.trans_right_to_left_out,
                                R.anim.trans_left_to_right_in,
                                R.anim.trans_left_to_right_out)
                    } else {
                        (activity as DashboardFragmentActivity).addFragment(Fragment.instantiate(context, ProjectStepFragment::class.java.name, bundle),
                                R.id.frame_main,
                                R.anim.trans_right_to_left_in,
                                R.anim.trans_right_to_left_out,
                                R.anim.trans_left_to_right_in,
                                R.anim.trans_left_to_right_out)
                    }
                }
            }
        })
        // Online, the list stays empty until VerifyTask succeeds and onConnectionSuccess calls
        // loadData; if verification fails, loadData is not called here. Offline, the cached rows
        // load at once.
        if (Utils.isNetworkConnected(context)) {
            VerifyTask(activity, this, CRMClientConfigsHelper.getInstance().userId).execute()
        } else {
            loadData()
        }

        val filter = IntentFilter()
        filter.addAction(ACTION_RELOAD_DATA)
        // Paired with the unregister in onDestroyView, so the receiver lives only while this view
        // exists.
        activity!!.registerReceiver(reloadReceiver, filter)

        (activity as DashboardFragmentActivity).setNavTitle(mTATranslations!!.getTranslation("crm_your_project", "Your projects").value)
    }

    override fun onResume() {
        super.onResume()

        // A null userId means the client session is gone, so the activity is sent to its CRM
        // client screen instead of staying on this list.
        if (CRMClientConfigsHelper.getInstance().userId == null) {
            (activity as DashboardFragmentActivity).showCRMClient()
        }

        (activity as BaseActivity).showNavBtnRight(null, R.drawable.ic_logout_crm_client, object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Clears the client session and leaves for the login page.
                logout()
            }
        })
        (activity as BaseActivity).showNavBtnLeft(null, R.drawable.ic_crm_client_menu_top, object: View.OnClickListener {
            override fun onClick(v: View?) {
                (activity as DashboardFragmentActivity).openOrCloseMenu()
            }
        })
        (activity as BaseActivity).setNavBackgroundColor(color3)
        (activity as DashboardFragmentActivity).setBackground(CRMClientConfigsHelper.getInstance().background)
        (activity as BaseActivity).setNavTitleTextColor(Color.WHITE)
    }

    /**
     * Reloads from the local table only; it makes no network call.
     */
    private val reloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadData()
        }
    }

    override fun loadData() {
        super.loadData()
        // The table may return null, which is replaced by an empty list so the adapter is never
        // given null.
        mProjects = ProjectTableAdapter.getInstance().all
        if(mProjects == null) {
            mProjects = ArrayList()
        }
        mAdapter!!.replaceData(mProjects!!)
    }

    override fun addListener() {

    }

    override fun onClick(v: View) {
    }

    private fun logout() {
        // Clearing the config also clears userId, which is the condition onResume checks to leave
        // this screen.
        CRMClientConfigsHelper.getInstance().clearData()
        (activity as BaseFragmentActivity).setNewPage(LoginFragment())
    }



    /**
     * Matches the whole text against Android's EMAIL_ADDRESS pattern; empty text gives false.
     */
    fun validateEmail(edt: EditText): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(edt.text.toString()).matches()
    }

    override fun onDestroyView() {
        (activity as BaseFragmentActivity).hideNavBtnRight()
        // Must match the registration in initComponents; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        activity!!.unregisterReceiver(reloadReceiver)
        super.onDestroyView()
    }

    /**
     * The right nav button is hidden here and shown again in onResume, so it appears only while
     * this fragment is in front.
     */
    override fun onPause() {
        (activity as BaseActivity).hideNavBtnRight()
        super.onPause()
    }

    override fun onConnectionOpen(task: BaseTask<*>) {
        // The dialog was made non-cancelable in initComponents, so it stays up until the success
        // or error callback dismisses it.
        mDialog!!.show()
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: List<Project>) {
        // Dismissing a dialog whose window is no longer attached can throw
        // IllegalArgumentException, which this catch swallows. The returned data is ignored; the
        // list always comes from the local table through loadData.
        try{
            if (mDialog!!.isShowing) {
                mDialog!!.dismiss()
            }
            if(task is VerifyTask) loadData()
        } catch(e: IllegalArgumentException){}

    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        // The dialog is dismissed for any failing task, but the network error is shown only for
        // VerifyTask and only while attached to a BaseActivity.
        mDialog!!.dismiss()
        if (task is VerifyTask) {
            if(activity != null && activity is BaseActivity) (activity as BaseActivity).showNetworkError()
        }
    }
}
