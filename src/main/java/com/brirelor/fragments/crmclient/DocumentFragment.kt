/*
 * Shows the documents of one CRM project in a list and lets the user open a document's file or its
 * HTML text. When the network is up, initComponents starts a document fetch behind a loading
 * dialog and then reloads the list from the local document table. When offline, it reads that
 * table directly. The fragment is the listener for both the list fetch and the HTML fetch, so
 * onConnectionSuccess and onConnectionError share mArrayDocuments, mAdapter and mDialog. The
 * project must be set before initComponents runs, and a flag chosen at creation switches to a
 * layout with a documents header.
 */
package com.brirelor.fragments.crmclient

import android.content.Context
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

import com.brirelor.color3
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crmclient.CRMClientDocumentAdapter
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crmclient.DocumentTableAdapter
import com.brirelor.controls.ws.crm.client.GetDocHtmlTask
import com.brirelor.controls.ws.crm.client.GetDocumentsTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crmclient.workflow.SignCGUFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crmclient.Document
import com.brirelor.objects.crmclient.Project
import com.brirelor.utils.CRMClientConfigsHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils

import java.util.ArrayList

class DocumentFragment : BaseFragment(), View.OnClickListener,
    ApiListener<String?> {
    /**
     * Set only by the two-argument newInstance. When true, onCreateView inflates the header layout
     * and initComponents fills the header's label and icon. It is not written to arguments, so any
     * instance built another way keeps false.
     */
    private var isFromDetailProjectHoz = false
    var mProject: Project? = null
    private var mBtnMenu: FrameLayout? = null
    private var mImgMenu: ImageView? = null
    private var mImgAdd: ImageView? = null
    private var mListItems: RecyclerView? = null
    private var mAdapter: CRMClientDocumentAdapter? = null
    /**
     * Backing list handed to the adapter. It is reassigned from the local table after each load,
     * with null replaced by an empty list so the later !! calls hold.
     */
    private var mArrayDocuments: List<Document>? = null
    /**
     * Non-cancelable dialog shown only while the document list is being fetched, and dismissed in
     * either connection callback.
     */
    private var mDialog: LoadingDialog? = null
    private var mTATranslations: TranslationsDataHelper? = null
    private var mTvDocuments: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reads the arguments bundle only when newInstance has not already set the project, as
        // when the system recreates the fragment.
        if (mProject == null) {
            mProject = arguments?.getSerializable("PROJECT") as Project?
        }
        return inflater.inflate(if(isFromDetailProjectHoz) R.layout.fragment_crm_client_document_header else  R.layout.fragment_crm_client_document , container, false)
    }

    override fun initComponents() {
        mBtnMenu = requireView().findViewById<View>(R.id.crm_btn_menu) as FrameLayout
        mImgMenu = requireView().findViewById<View>(R.id.ic_crm_btn_menu) as ImageView
        mImgAdd = requireView().findViewById<View>(R.id.ic_crm_btn_action) as ImageView
        // SRC_ATOP keeps each drawable's shape and paints it in color3.
        mImgMenu?.background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
        mImgAdd?.background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
        mTATranslations = TranslationsDataHelper.getInstance(activity)
        mDialog = LoadingDialog(activity)
        mDialog!!.setCancelable(false)
        if(isFromDetailProjectHoz){
            mTvDocuments = requireView().findViewById(R.id.tv_documents)
            mTvDocuments!!.text = mTATranslations!!.getTranslation("crm_doc","Documents").value
            mTvDocuments?.setBackgroundColor(color3)

            val imageData = requireView().findViewById<ImageView>(R.id.imv_documents)

            imageData?.run {
                background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
            }
        }
        mListItems= requireView().findViewById(R.id.listItem)
        mListItems!!.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL, false
        )
        // Starts empty so the adapter has a list before any data arrives. Real data is swapped in
        // later through replaceData.
        mArrayDocuments = ArrayList()
        mAdapter = CRMClientDocumentAdapter(requireContext(), mArrayDocuments as ArrayList<Document>)
        mListItems!!.adapter = mAdapter
        mAdapter!!.setItemListener(object : CRMClientDocumentAdapter.IOnItemClicklistener {
            // Opens the document's file value as a URI in whatever app handles ACTION_VIEW. Only a
            // NullPointerException is caught here.
            override fun onDownload(position: Int) {
                try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(mArrayDocuments!![position].file)
                    )
                    startActivity(intent)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }

            override fun onView(position: Int) {
                val context: Context = requireContext()
                if (Utils.isNetworkConnected(context)) {

                    // Asks for the document's HTML for the current user, passing its file, id and
                    // title. The result arrives in onConnectionSuccess as one comma-joined string.
                    // No loading dialog is shown for this request.
                    GetDocHtmlTask(
                        context,
                        this@DocumentFragment,
                        CRMClientConfigsHelper.getInstance().userId,
                        mArrayDocuments!![position].file, mArrayDocuments!![position].id, mArrayDocuments!![position].title
                    ).execute()
                } else {
                    // Without a network, only an alert is shown, and only while the fragment is
                    // still attached to an activity.
                    if (activity != null) {
                        (activity as BaseActivity)
                            .showAlert(
                                TranslationsDataHelper.getInstance(context)
                                    .getTranslation(
                                        "crm_need_network",
                                        "crm_need_network"
                                    ).value
                            )
                    }
                }
            }
        })
        // On the online path the list is not filled from the task's data. It is re-read from
        // DocumentTableAdapter in onConnectionSuccess. The project's documentVersion is sent along
        // with its id.
        if (Utils.isNetworkConnected(requireContext())) {
            mDialog!!.show()
            GetDocumentsTask(
                activity, this@DocumentFragment,
                CRMClientConfigsHelper.getInstance().userId,
                mProject!!.id, mProject!!.documentVersion
            ).execute()
        } else {
            // On the offline path, whatever is already stored for the project is shown, or an
            // empty list if the lookup returns null.
            mArrayDocuments = DocumentTableAdapter.getInstance()
                .getByProjectById(mProject!!.id)
            if (mArrayDocuments == null) {
                mArrayDocuments = ArrayList()
            }
            mAdapter!!.replaceData(mArrayDocuments!!)
        }
    }

    override fun addListener() {
        mBtnMenu!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putSerializable("PROJECT",mProject)
                // Opens the project's list screen with the same project. When that screen closes,
                // the toolbar of whichever parent hosts this fragment is restored.
                val list= Fragment.instantiate(
                    context,
                    DetailProjectListFragment::class.java.name,
                    bundle
                ) as DetailProjectListFragment
                list.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
                    override fun onClose() {
                        // Only these two parent types are handled. Under any other parent, the
                        // toolbar is left as the list screen left it.
                        if (parentFragment is DetailProjectFragment) {
                            (parentFragment as DetailProjectFragment).initToolbar()
                        } else if (parentFragment is DetailProjectListFragment) {
                            if (activity != null) {
                                (activity as BaseActivity).showNavBtnLeft(null,
                                    R.drawable.ic_crm_client_back,object : View.OnClickListener{
                                        override fun onClick(v: View?) {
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
                        list ,
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out
                    )
                }
            }

        })
    }

    /**
     * Required by View.OnClickListener. The menu button uses its own listener from addListener
     * instead.
     */
    override fun onClick(v: View) {}

    override fun onConnectionOpen(task: BaseTask<*>) {}

    override fun onConnectionSuccess(task: BaseTask<*>, data: String?) {
        try {
            // The isShowing check is needed because onView starts GetDocHtmlTask without showing
            // the dialog.
            if (mDialog!!.isShowing) {
                mDialog!!.dismiss()
            }
            //refresh documents list
            if (task is GetDocumentsTask) {
                // The list is refreshed from the stored documents for the project. The data
                // argument is not read in this branch.
                mArrayDocuments = DocumentTableAdapter.getInstance()
                    .getByProjectById(mProject!!.id)
                if (mArrayDocuments == null) {
                    mArrayDocuments = ArrayList()
                }
                mAdapter!!.replaceData(mArrayDocuments!!)
                // Marks the fetched version as the old one, then broadcasts ACTION_RELOAD_DATA so
                // the home screen reloads.
                mProject!!.oldDocumentVersion = mProject!!.documentVersion
                if (activity != null) {
                    activity!!.sendBroadcast(Intent(HomeFragment.ACTION_RELOAD_DATA))
                }
            } else if (task is GetDocHtmlTask) {
                // data holds "html,title,docId"
                val parts: List<String> = data!!.split(",")
                // Only the last two commas act as separators, so commas inside the HTML survive.
                // For example, "<p>a,b</p>,Terms,42" splits into four parts and becomes
                // "<p>a,b</p>", "Terms" and "42". With no comma, as in "x", the HTML and title are
                // both "" and the id is "x".
                val infoHtml: List<String> = listOf(
                    parts.dropLast(2).joinToString(","),
                    parts.getOrElse(parts.size - 2) { "" },
                    parts.last()
                )

                val bundleS = Bundle()
                bundleS.putString("EXTRA_HTML", infoHtml[0])
                bundleS.putString("EXTRA_TITLE", infoHtml[1])
                bundleS.putString("EXTRA_DOC_ID", infoHtml[2])
                // The project id, document version and crmCguClient are all asserted non-null. A
                // project missing any of them throws here.
                bundleS.putString("EXTRA_PROJECT_ID", mProject?.id!!)
                bundleS.putLong("EXTRA_DOC_VERSION", mProject?.documentVersion!!)
                bundleS.putString("EXTRA_CGU_CLIENT", mProject?.crmCguClient!!)
                val info: SignCGUFragment =
                    instantiate(context, SignCGUFragment::class.java.name, bundleS) as SignCGUFragment
                // The current title is captured before SignCGUFragment is pushed, so onClose can
                // put it back.
                val pTitle = (activity as BaseActivity?)
                    ?.navTitle
                info.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
                    override fun onClose() {
                        if (parentFragment is DetailProjectFragment) {
                            (parentFragment as DetailProjectFragment).setLeftToolbar()
                        } else if (parentFragment is DetailProjectListFragment) {
                            (parentFragment as DetailProjectListFragment).setActionToolbar()
                        }
                        if (activity != null) {
                            (activity as BaseActivity).setNavTitle(pTitle)
                        }
                        // The list is re-read from the local table when the signing screen closes,
                        // so it reflects whatever that screen stored.
                        mArrayDocuments = DocumentTableAdapter.getInstance()
                            .getByProjectById(mProject!!.id)
                        if (mArrayDocuments == null) {
                            mArrayDocuments = ArrayList()
                        }
                        mAdapter!!.replaceData(mArrayDocuments!!)
                    }
                })
                if (activity != null) {
                    (activity as BaseActivity).addFragmentBackStack(
                        info,
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out
                    )
                }
            }
        } catch (e: IllegalArgumentException) {

        }
    }

    /**
     * The dialog is dismissed even when it was never shown, as for the HTML fetch.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        mDialog!!.dismiss()
        // Only a failed list fetch shows the network error. A failed HTML fetch shows nothing
        // beyond dismissing the dialog.
        if (task is GetDocumentsTask) {
            (activity as BaseActivity?)?.showNetworkError()
        }
    }

    companion object {
        /**
         * The project must be set before initComponents runs, since both the online and offline
         * branches there assert it is non-null. It is also kept in arguments, so a fragment
         * restored by the system gets it back.
         */
        fun newInstance(project: Project): DocumentFragment {
            val fragment = DocumentFragment()
            fragment.mProject = project
            fragment.arguments = Bundle().apply { putSerializable("PROJECT", project) }
            return fragment
        }
        /**
         * Same as the one-argument form, and also sets the flag that selects the header layout and
         * fills the documents label.
         */
        fun newInstance(project: Project,isFromDetailProjectHoz:Boolean): DocumentFragment {
            val fragment = DocumentFragment()
            fragment.mProject = project
            fragment.arguments = Bundle().apply { putSerializable("PROJECT", project) }
            fragment.isFromDetailProjectHoz = isFromDetailProjectHoz
            return fragment
        }
    }
}
