/*
 * Lists the documents of the workflow's current child step and opens them either as a file link or
 * as an HTML page for signing. It shares a ProjectStepViewModel with its parent fragment: whenever
 * the parent's current child step changes, the documents for that step are read from the local
 * table and shown in a RecyclerView, or a no-data label is shown instead. The view action calls
 * GetDocHtmlTask, and its result comes back to onConnectionSuccess. That method pushes a
 * SignCGUFragment, and closing it restores the toolbar and title and reloads the list.
 */
package com.brirelor.fragments.crmclient.workflow.child

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crmclient.CRMClientDocumentAdapter
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.SessionManager
import com.brirelor.controls.db.crmclient.StepDocumentTableAdapter
import com.brirelor.controls.ws.crm.client.GetDocHtmlTask
import com.brirelor.controls.ws.crm.client.GetDocumentsTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crmclient.workflow.ProjectStepFragment
import com.brirelor.fragments.crmclient.workflow.SignCGUFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.ProjectStep
import com.brirelor.objects.crmclient.Document
import com.brirelor.utils.CRMClientConfigsHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.brirelor.viewmodels.crmClient.ProjectStepViewModel

import java.util.ArrayList

class StepDocumentFragment : BaseFragment(), View.OnClickListener, ApiListener<String> {
    private lateinit var mViewModel : ProjectStepViewModel

    private var mTATranslations: TranslationsDataHelper? = null
    private var mArrayDocuments: List<Document>? = null
    private var mListItems: RecyclerView? = null
    private var mAdapter: CRMClientDocumentAdapter? = null
    private var mBtnMenu: FrameLayout? = null

    private var mDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the parent fragment, so this fragment sees the same step
        // selection as its parent; it must be created as a child fragment, since parentFragment!!
        // throws otherwise.
        mViewModel = ViewModelProviders.of(parentFragment!!).get(ProjectStepViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_client_step_document, container, false)
    }

    override fun initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(activity)
        mDialog = LoadingDialog(activity)
        mDialog!!.setCancelable(false)

        // Each new child step reloads the document list for that step's id; null values are
        // ignored.
        mViewModel.mCurrentChildStep.observe(this, object : Observer<ProjectStep> {
            override fun onChanged(t: ProjectStep?) {
                t?.let {
                    loadDoc(t.id.toString())
                }
            }

        })

        mBtnMenu = view!!.findViewById(R.id.crm_btn_menu)

        mListItems = view!!.findViewById(R.id.listItem)
        mListItems!!.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        // Starts empty so the adapter and the click handlers always have a list; loadDoc later
        // swaps in the stored documents.
        mArrayDocuments = ArrayList<Document>()
        mAdapter = CRMClientDocumentAdapter(context!!, mArrayDocuments as ArrayList<Document>)
        mListItems!!.adapter = mAdapter
        mAdapter!!.setItemListener(object : CRMClientDocumentAdapter.IOnItemClicklistener{
            override fun onDownload(position: Int) {
                try {
                    // The document's file string is handed to whatever app handles ACTION_VIEW for
                    // that URI.
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(mArrayDocuments!![position].file))
                    startActivity(i)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }

            }

            override fun onView(position: Int) {
                // The HTML is fetched only when a network is available; otherwise an alert is
                // shown with the crm_need_network translation, which also serves as its own
                // fallback.
                if (Utils.isNetworkConnected(context!!)) {
                    // The task reports back through this fragment's ApiListener methods, with the
                    // file, id and title of the tapped document.
                    GetDocHtmlTask(context, this@StepDocumentFragment, CRMClientConfigsHelper.getInstance().userId, mArrayDocuments!![position].file
                            , mArrayDocuments!![position].id
                            , mArrayDocuments!![position].title).execute()
                } else {
                    if (activity != null) {
                        (activity as BaseActivity).showAlert(TranslationsDataHelper.getInstance(context)
                                .getTranslation("crm_need_network", "crm_need_network").value)
                    }
                }
            }
        })

        // Loads the documents right away when a child step is already selected, without waiting
        // for the observer.
        if(mViewModel.mCurrentChildStep.value !=null){
            loadDoc(mViewModel.mCurrentChildStep.value!!.id.toString())
        }

        val lbTitle = view!!.findViewById<TextView>(R.id.mTvNoData)
        if (lbTitle != null) {
            val sessionManager = SessionManager(context)
            val language = sessionManager.getLanguage("fr")
            // The stored language defaults to "fr"; only "fr" gives French text, and any other
            // value gives English.
            lbTitle.text = if (language == "fr") "Pas de données disponibles" else "No data available"
        }
    }

    private fun loadDoc(id : String) {
        // Reads the documents stored for this step id; a null result is treated as an empty list.
        mArrayDocuments = StepDocumentTableAdapter.getInstance().getByProjectById(id)
        if (mArrayDocuments == null) mArrayDocuments = ArrayList<Document>()
        mAdapter!!.replaceData(mArrayDocuments!!)
        // The list and the no-data label are shown one at a time: the label only when there are no
        // documents.
        if (mArrayDocuments!!.isEmpty()) {
            if (mListItems != null) mListItems!!.visibility = View.GONE
            val lbTitle = view!!.findViewById<TextView>(R.id.mTvNoData)
            if (lbTitle != null) lbTitle.visibility = View.VISIBLE
        } else {
            if (mListItems != null) mListItems!!.visibility = View.VISIBLE
            val lbTitle = view!!.findViewById<TextView>(R.id.mTvNoData)
            if (lbTitle != null) lbTitle.visibility = View.GONE
        }
    }

    override fun addListener() {

    }

    /**
     * Item clicks are handled by the adapter's listener, not here.
     */
    override fun onClick(v: View) {

    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: String?) {
        try {
            if (mDialog!!.isShowing) mDialog!!.dismiss()
            if (task is GetDocHtmlTask) {
                // The result string holds HTML, title and document id, in that order, separated by
                // commas; the last two fields are taken from the end so commas inside the HTML are
                // kept, and a result with fewer than three parts is ignored.
                val arrays = (data as String).split(",")
                if (arrays.size < 3) return
                val `in` = Bundle()
                // For example, "<p>a,b</p>,Terms,42" splits into four parts; dropping the last two
                // and rejoining gives "<p>a,b</p>", the title is "Terms" and the id is "42".
                `in`.putString("EXTRA_HTML", arrays.dropLast(2).joinToString(","))
                `in`.putString("EXTRA_TITLE", arrays[arrays.size - 2])
                `in`.putString("EXTRA_DOC_ID", arrays[arrays.size - 1])
                // These three values require a current project with non-null id, document version
                // and CGU client; a null here throws before the fragment is built.
                `in`.putString("EXTRA_PROJECT_ID", mViewModel.mCurrentProject?.id!!)
                `in`.putLong("EXTRA_DOC_VERSION", mViewModel.mCurrentProject?.documentVersion!!)
                `in`.putString("EXTRA_CGU_CLIENT", mViewModel.mCurrentProject?.crmCguClient!!)

                val fragment = Fragment.instantiate(context, SignCGUFragment::class.java.name, `in`) as SignCGUFragment
                // The navigation title is captured before the new fragment is pushed, so it can be
                // put back when that fragment closes.
                val pTitle = if (activity == null) null else (activity as BaseActivity).navTitle
                // On close, the parent's left toolbar and the saved title are restored, and the
                // list is reloaded for the current child step, which must still be set.
                fragment.setmOnDestroyViewListener(object : OnDestroyViewListener {
                    override fun onClose() {
                        if(parentFragment is ProjectStepFragment)
                        (parentFragment as ProjectStepFragment).setLeftToolbar()
                        if (activity != null) (activity as BaseActivity).setNavTitle(pTitle)
                        loadDoc(mViewModel.mCurrentChildStep.value!!.id.toString())
                    }
                })
                // The signing fragment goes onto the back stack in the main frame with slide
                // animations; nothing is pushed while the fragment is detached from an activity.
                if (activity != null) {
                    (activity as BaseActivity).addFragmentBackStack(fragment, R.id.frame_main
                            , R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out
                            , R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
                }
            }
        } catch (e: IllegalArgumentException) {
        }

    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        mDialog!!.dismiss()
        // The network error alert is shown only for GetDocumentsTask failures; for any other task
        // the dialog is dismissed and nothing more happens.
        if (task is GetDocumentsTask) {
            (activity as BaseActivity?)?.showNetworkError()
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }
}
