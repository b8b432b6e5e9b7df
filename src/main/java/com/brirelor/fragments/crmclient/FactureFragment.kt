/*
 * Shows a project's bills in a list, split into two tabs by bill status. initComponents finds the
 * views, builds the adapter and loads the bills. When online it runs GetBillsTask, and
 * onConnectionSuccess then reads the bills back from the local bills table. When offline it reads
 * that table directly. The full list is kept in mArrayBills, and filterData copies the bills for
 * the selected tab into mArrayData, which the adapter shows. addListener dereferences views that
 * initComponents assigns, so it must run after initComponents.
 */
package com.brirelor.fragments.crmclient

import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crmclient.CRMClientFactureAdapter
import com.brirelor.color3
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crmclient.BillsTableAdapter
import com.brirelor.controls.ws.crm.client.GetBillsTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crmclient.Bill
import com.brirelor.objects.crmclient.Project
import com.brirelor.utils.CRMClientConfigsHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils

import java.io.Serializable

/**
 * Acts as its own tab click handler and as the listener for the bills request.
 */
class FactureFragment : BaseFragment(), View.OnClickListener, ApiListener<List<Bill>> {

    private var mDialog: LoadingDialog? = null
    private var mTATranslations: TranslationsDataHelper? = null

    private var mTvSend: TextView? = null
    private var mTvPayed: TextView? = null
    private var mTvCurrent: TextView? = null
    private var mTvFactures: TextView? = null
    /**
     * The same list object is passed to the adapter and refilled in place by filterData, so
     * clicked positions index into it directly.
     */
    private val mArrayData = ArrayList<Bill>()
    /**
     * Unfiltered bills for the project; it stays null until the first load, and filterData does
     * nothing while it is null.
     */
    private var mArrayBills: MutableList<Bill>? = null
    /**
     * The selected tab, which decides the status that filterData keeps.
     */
    private var mType: BILL_TYPE? = BILL_TYPE.SEND
    private var mListItems: RecyclerView? = null
    private var mAdapter: CRMClientFactureAdapter? = null
    /**
     * Set directly by newInstance, or restored from the "PROJECT" argument in onCreateView when
     * the field is null.
     */
    internal var mProject: Project? = null

    private var mBtnMenu: FrameLayout? = null
    private var mImgMenu: ImageView? = null
    private var mImgAdd: ImageView? = null
    private var isFromDetailProjectHoz: Boolean = false

    private enum class BILL_TYPE {
        /**
         * Payed and Send facture
         */
        SEND, PAYED
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? {
        if (mProject == null) {
            // The cast is nullable, so missing arguments leave mProject null, and the later
            // non-null asserts on mProject then throw.
            mProject = arguments?.getSerializable("PROJECT") as Project?
        }
        // The header layout is used only when newInstance was given true for
        // isFromDetailProjectHoz.
        val layoutResource = if (isFromDetailProjectHoz) R.layout.fragment_crm_client_facture_header else R.layout.fragment_crm_client_facture
        return inflater.inflate(layoutResource, container, false)
    }

    /**
     * Each tab click clears the old tab's selected state, marks the clicked tab, switches mType
     * and refilters the already loaded bills without a new request.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_payed -> {
                if (mTvCurrent != null) {
                    mTvCurrent!!.isSelected = false
                }
                mTvCurrent = mTvPayed
                mTvCurrent!!.isSelected = true
                mType = BILL_TYPE.PAYED
                filterData()
            }
            R.id.tv_send -> {
                if (mTvCurrent != null) {
                    mTvCurrent!!.isSelected = false
                }
                mTvCurrent = mTvSend
                mTvCurrent!!.isSelected = true
                mType = BILL_TYPE.SEND
                filterData()
            }
            else           -> {
            }
        }
    }

    override fun addListener() {
        mTvSend!!.setOnClickListener(this)
        mTvPayed!!.setOnClickListener(this)

        // The menu opens a DetailProjectListFragment for the same project on the activity's back
        // stack.
        mBtnMenu!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val bundle = Bundle()
                bundle.putSerializable("PROJECT", mProject as Serializable)
                val fragment = Fragment.instantiate(this@FactureFragment.context,
                        DetailProjectListFragment::class.java.name, bundle) as DetailProjectListFragment
                // When that list fragment is closed, the toolbar is restored to fit the parent
                // that hosts this fragment.
                fragment.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
                    override fun onClose() {
                        // Under DetailProjectFragment the parent rebuilds its own toolbar. Under
                        // DetailProjectListFragment the activity gets a back button on the left
                        // and its right button is hidden.
                        if (this@FactureFragment.parentFragment is DetailProjectFragment) {
                            (this@FactureFragment.parentFragment as DetailProjectFragment?)!!.initToolbar()
                        } else if (this@FactureFragment.parentFragment is DetailProjectListFragment) {
                            if (this@FactureFragment.activity != null) {
                                (this@FactureFragment.activity as BaseActivity).showNavBtnLeft(
                                        null, R.drawable.ic_crm_client_back,
                                        object : View.OnClickListener {
                                            override fun onClick(view: View?) {
                                                this@FactureFragment.activity!!.onBackPressed()
                                            }
                                        })
                                (this@FactureFragment.activity as BaseActivity).hideNavBtnRight()
                            }
                        }
                    }
                })
                if (this@FactureFragment.activity != null) {
                    (this@FactureFragment.activity as BaseActivity).addFragmentBackStack(fragment,
                            R.id.frame_main,
                            R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out)
                }
            }
        })
    }

    override fun initComponents() {
        mBtnMenu = view!!.findViewById(R.id.crm_btn_menu)
        mImgMenu = view!!.findViewById(R.id.ic_crm_btn_menu)
        mImgAdd = view!!.findViewById(R.id.ic_crm_btn_action)

        // Tints both toolbar icon backgrounds with color3, and the safe calls skip any view or
        // background that is missing.
        mImgMenu?.background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
        mImgAdd?.background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)

        mTATranslations = TranslationsDataHelper.getInstance(activity)
        mDialog = LoadingDialog(activity)
        mDialog!!.setCancelable(false)
        mTvSend = view!!.findViewById(R.id.tv_send)
        mTvPayed = view!!.findViewById(R.id.tv_payed)

        // Tab labels come from translation keys, with the French text used as the fallback.
        val translation = mTATranslations!!.getTranslation("facture_statut5", "Envoy\u00e9es")
        mTvSend!!.text = translation.getValue()

        val translation2 = mTATranslations!!.getTranslation("facture_statut4", "Pay\u00e9es")
        mTvPayed!!.text = translation2.getValue()

        mListItems = view!!.findViewById(R.id.listItem)
        mListItems!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mAdapter = CRMClientFactureAdapter(context, mArrayData)
        mListItems!!.adapter = mAdapter
        // Tapping a bill opens its url with ACTION_VIEW. The position is read from mArrayData, so
        // it matches the filtered list on screen.
        mAdapter!!.setItemListener(object : CRMClientFactureAdapter.IOnItemClicklistener {
            override fun onItemClick(position: Int) {
                val bill = mArrayData[position]
                val uri = Uri.parse(bill.url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                this@FactureFragment.startActivity(intent)
            }
        })

        // Only the header layout has the factures title and icon, so they are looked up only in
        // that mode.
        if (isFromDetailProjectHoz) {
            mTvFactures = view!!.findViewById(R.id.tv_factures)
            mTvFactures!!.text = mTATranslations!!.getTranslation("crm_bill", "Factures").value
            mTvFactures?.setBackgroundColor(color3)
            val imvFactures = view!!.findViewById<ImageView>(R.id.imv_factures)
            imvFactures?.run {
                background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
            }
        }

        // Every load starts on the "sent" tab, whatever tab was selected before.
        mTvCurrent = mTvSend
        mTvCurrent!!.isSelected = true
        mType = BILL_TYPE.SEND
        if (Utils.isNetworkConnected(context!!)) {
            // The non-cancelable dialog blocks the screen until onConnectionSuccess or
            // onConnectionError dismisses it.
            mDialog!!.show()
            val mAPIFacture = GetBillsTask(activity,
                    this,
                    CRMClientConfigsHelper.getInstance().userId,
                    mProject!!.id, mProject!!.billVersion)
            mAPIFacture.execute()
        } else {
            // A null result from the table becomes an empty list, so filterData clears the list
            // instead of returning early.
            mArrayBills = BillsTableAdapter.getInstance().getByProjectById(mProject!!.id) ?: mutableListOf<Bill>()
            filterData()
        }
    }

    /**
     * Copies the bills whose status matches the tab into mArrayData. The "sent" tab keeps status
     * 5, and any other tab keeps status 4, so bills with other statuses never show. For example,
     * statuses [5, 4, 5] show two bills on the "sent" tab and one on the "paid" tab.
     */
    fun filterData() {
        if (mArrayBills == null) {
            return
        }
        mArrayData.clear()
        if (mType === BILL_TYPE.SEND) {
            for (billFacture in mArrayBills!!) {
                if (billFacture.status == 5) {
                    mArrayData.add(billFacture)
                }
            }
        } else {
            for (billFacture in mArrayBills!!) {
                if (billFacture.status == 4) {
                    mArrayData.add(billFacture)
                }
            }
        }
        mAdapter!!.replaceData(mArrayData)
        //Scroll the list to the last Item
        if (mArrayData.size > 0) {
            // After refiltering, the list jumps to its last row. With 3 matching bills it scrolls
            // to position 2.
            mListItems!!.scrollToPosition(mArrayData.size - 1)
        }
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * The data argument is not used. The bills are read again from the local table by project id.
     */
    override fun onConnectionSuccess(task: BaseTask<*>, data: List<Bill>) {
        try {
            if (mDialog!!.isShowing) {
                mDialog!!.dismiss()
            }
            if (task is GetBillsTask) {
                mArrayBills = BillsTableAdapter.getInstance().getByProjectById(mProject!!.id) ?: mutableListOf<Bill>()
                filterData()
                // Sets the project's old bill version to the version just loaded, then broadcasts
                // ACTION_RELOAD_DATA so listeners can reload.
                mProject!!.setOldBillVersion(mProject!!.billVersion)
                activity!!.sendBroadcast(Intent(HomeFragment.ACTION_RELOAD_DATA))
            }
        } catch (e: IllegalArgumentException) {

        }

    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    /**
     * The dialog is dismissed on any failed task. The network error is shown only for the bills
     * request, and only if the activity is a BaseActivity.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        mDialog!!.dismiss()
        if (task is GetBillsTask) {
            (activity as BaseActivity?)?.showNetworkError()
        }
    }

    companion object {
        /**
         * Sets the project both as a field and as the "PROJECT" argument. The argument is what
         * onCreateView reads if the field is null.
         */
        fun newInstance(project: Project): FactureFragment {
            val fragment = FactureFragment()
            fragment.mProject = project
            fragment.arguments = Bundle().apply { putSerializable("PROJECT", project as Serializable) }
            return fragment
        }

        /**
         * Same as the other factory, but also chooses the header layout and the factures title.
         */
        fun newInstance(project: Project, isFromDetailProjectHoz: Boolean): FactureFragment {
            val fragment = FactureFragment()
            fragment.mProject = project
            fragment.arguments = Bundle().apply { putSerializable("PROJECT", project as Serializable) }
            fragment.isFromDetailProjectHoz = isFromDetailProjectHoz
            return fragment
        }
    }
}
