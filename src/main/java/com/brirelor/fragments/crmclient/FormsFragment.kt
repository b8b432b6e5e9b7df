/*
 * Lists the saved forms of one CRM client project in three collapsible lists: not sent, not yet
 * processed ("trait") and processed. The project comes from newInstance or from the "PROJECT"
 * argument. The layout is chosen in onCreateView, and the base class's initComponents and
 * addListener wire the views. A FormsCrmClientDialog is shown from initComponents, and when it
 * completes, loadData fills the three adapters from FormSaveTableAdapter. Tapping a list row or
 * picking a form from the add dialog goes through openForm, which pushes a FormFragment and
 * reloads the lists when that fragment's view is destroyed.
 */
package com.brirelor.fragments.crmclient

import android.graphics.PorterDuff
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
import com.brirelor.getColor3
import com.brirelor.activities.DashboardFragmentActivity
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crmclient.ClientFormListAdapter
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crmclient.forms.FormSaveTableAdapter
import com.brirelor.controls.db.crmclient.forms.FormTableAdapter
import com.brirelor.controls.ws.crm.client.GetTicketTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.dialogs.crm.FormsCrmClientDialog
import com.brirelor.dialogs.crm.OvourageFormChosenDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crmclient.Project
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.HeaderViewClient

/**
 * Also acts as ApiListener so network task results can close the loading dialog, though no task is
 * started from this class.
 */
class FormsFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {

    private var mBtnMenu: FrameLayout? = null
    private var mBtnAction: FrameLayout? = null

    private var mImgMenu: ImageView? = null
    private var mImgAdd: ImageView? = null

    private var mRvNotSend: RecyclerView? = null
    private var mRvNotTrait: RecyclerView? = null
    private var mRvTraited: RecyclerView? = null

    private var mHeaderNotSend: HeaderViewClient? = null
    private var mHeaderNotTrait: HeaderViewClient? = null
    private var mHeaderTraited: HeaderViewClient? = null

    private var mDialog: LoadingDialog? = null

    /**
     * All three adapters send a tapped row to openForm, so each list opens its forms the same way.
     */
    private val mNotSendAdapter = ClientFormListAdapter { openForm(it) }
    private val mNotTraitAdapter = ClientFormListAdapter { openForm(it) }
    private val mTraitedAdapter = ClientFormListAdapter { openForm(it) }

    private var mTATranslations: TranslationsDataHelper? = null
    private var mTvForm: TextView? = null
    /**
     * Public so newInstance can set it directly; onCreateView only reads the argument bundle when
     * this is still null.
     */
    var mProject: Project? = null
    /**
     * Stays false unless the two-argument newInstance sets it, and it is not written into the
     * arguments bundle.
     */
    private var isFromDetailProjectHoz: Boolean = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mProject == null) {
            mProject = arguments?.getSerializable("PROJECT") as Project?
        }
        // The header variant has an extra forms title and icon, which initComponents looks up only
        // when this flag is set.
        val resource = if (isFromDetailProjectHoz) R.layout.fragment_crm_client_forms_header
        else R.layout.fragment_crm_client_forms
        return inflater.inflate(resource, container, false)
    }

    override fun initComponents() {
        mTATranslations = TranslationsDataHelper.getInstance(activity)
        mBtnMenu = view!!.findViewById(R.id.crm_btn_menu)
        mBtnAction = view!!.findViewById(R.id.crm_btn_action)

        mImgMenu = view!!.findViewById(R.id.ic_crm_btn_menu)
        mImgAdd = view!!.findViewById(R.id.ic_crm_btn_action)
        mImgMenu?.background?.setColorFilter(getColor3(), PorterDuff.Mode.SRC_ATOP)
        mImgAdd?.background?.setColorFilter(getColor3(), PorterDuff.Mode.SRC_ATOP)

        mHeaderNotSend = view!!.findViewById(R.id.mHeaderNotSend)
        // Each getTranslation call passes the key as its second argument, the same value the Forms
        // title gives as its English text.
        mHeaderNotSend!!.setText(mTATranslations!!.getTranslation("crm_crmform_not_sent","crm_crmform_not_sent").value)
        mRvNotSend = view!!.findViewById(R.id.mRvNotSend)
        // The three lists use the same vertical, non-reversed linear layout; only the adapter
        // differs.
        mRvNotSend!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRvNotSend!!.adapter = mNotSendAdapter

        mHeaderNotTrait = view!!.findViewById(R.id.mHeaderNotTrait)
        mHeaderNotTrait!!.setText(mTATranslations!!.getTranslation("crm_form_not_trait","crm_form_not_trait").value)
        mRvNotTrait = view!!.findViewById(R.id.mRvNotTrait)
        mRvNotTrait!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRvNotTrait!!.adapter = mNotTraitAdapter

        mHeaderTraited = view!!.findViewById(R.id.mHeaderTraited)
        mHeaderTraited!!.setText(mTATranslations!!.getTranslation("crm_form_traited","crm_form_traited").value)
        mRvTraited = view!!.findViewById(R.id.mRvTraited)
        mRvTraited!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRvTraited!!.adapter = mTraitedAdapter

        mDialog = LoadingDialog(activity)
        // Made non-cancelable so only onConnectionSuccess or onConnectionError can dismiss it.
        mDialog!!.setCancelable(false)


        if (isFromDetailProjectHoz) {

            mTvForm = view!!.findViewById(R.id.tv_forms)
            mTvForm!!.text = mTATranslations!!.getTranslation("crm_form", "Forms").value
            mTvForm?.setBackgroundColor(getColor3())

            view!!.findViewById<ImageView>(R.id.imv_forms)?.background?.setColorFilter(
                    getColor3(),
                    PorterDuff.Mode.SRC_ATOP
            )

        }

        // The lists are filled from loadData in this callback, after the dialog reports
        // completion; the update time it receives is not used, and onError leaves the lists as
        // they are.
        FormsCrmClientDialog(context, object : FormsCrmClientDialog.CRMUpdateDataCallback {
            override fun onCompleted(updateDate: Long) {
                loadData()

            }

            override fun onError(e: Exception) {

            }
        }).show()
    }

    override fun loadData() {
        super.loadData()
        // With no project or a null id, every query uses "0" as the project id, so the three lists
        // come from whatever rows match that id.
        val notSends = FormSaveTableAdapter.getInstance(context).getNotSends(mProject?.id ?: "0")
        val notTraits = FormSaveTableAdapter.getInstance(context).getNotTraits(mProject?.id ?: "0")
        val traiteds = FormSaveTableAdapter.getInstance(context).getTraiteds(mProject?.id ?: "0")

        // Each call replaces an adapter's list, so calling loadData again after a form closes
        // shows the new state rather than adding duplicates.
        mNotSendAdapter.setFormList(notSends)
        mNotTraitAdapter.setFormList(notTraits)
        mTraitedAdapter.setFormList(traiteds)
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any) {
        // mDialog is set in initComponents, so these callbacks must not arrive before that runs.
        if (mDialog!!.isShowing) mDialog!!.dismiss()
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        if (mDialog!!.isShowing) mDialog!!.dismiss()
        // Only a failed GetTicketTask shows the activity's network error; other task failures just
        // close the dialog.
        if (task is GetTicketTask) (activity as BaseActivity?)?.showNetworkError()
    }

    override fun onClick(v: View) {

    }

    override fun addListener() {
        // Each header toggles only its own RecyclerView, so the three sections open and close
        // independently.
        mHeaderNotSend!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mHeaderNotSend!!.toggleShow(mRvNotSend!!)
            }
        })

        mHeaderNotTrait!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mHeaderNotTrait!!.toggleShow(mRvNotTrait!!)
            }
        })

        mHeaderTraited!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mHeaderTraited!!.toggleShow(mRvTraited!!)
            }
        })

        mBtnMenu!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val args = Bundle()
                args.putSerializable("PROJECT", mProject)
                // The project is handed over as a serializable "PROJECT" argument, as newInstance
                // also keeps it for this fragment.
                val fragment = Fragment.instantiate(context, DetailProjectListFragment::class.java.name, args) as DetailProjectListFragment
                // When the detail list closes, the toolbar is restored based on this fragment's
                // parent: a DetailProjectFragment rebuilds its own toolbar, and under a
                // DetailProjectListFragment the left back button and hidden right button are set
                // again.
                fragment.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
                    override fun onClose() {
                        if (parentFragment is DetailProjectFragment) (parentFragment as DetailProjectFragment).initToolbar() else if (parentFragment is DetailProjectListFragment && activity != null) {
                            (activity as BaseActivity).showNavBtnLeft(null, R.drawable.ic_crm_client_back, object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    activity!!.onBackPressed()
                                }
                            })
                            (activity as BaseActivity).hideNavBtnRight()
                        }
                    }
                })

                // Added to the back stack in frame_main with matching enter and exit animations,
                // so Back returns to this fragment.
                if (activity != null) (activity as BaseActivity).addFragmentBackStack(fragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)

            }
        })

        mBtnAction!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (activity != null) {
                    // Loads the forms of section "FC", the same section code openForm passes to
                    // FormFragment.
                    val forms = FormTableAdapter.getInstance(context).getBySection("FC", true)
                    val dialog = OvourageFormChosenDialog(context, forms, object : OvourageFormChosenDialog.OnFormChosenListener {
                        override fun onFormChosen(form: Form) {
                            openForm(form)
                        }
                    })
                    (activity as DashboardFragmentActivity).showCRMClientAddForm(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            (activity as DashboardFragmentActivity).lockRightMenu()
                            dialog.show()
                        }
                    })
                }
            }
        })
    }

    fun openForm(form: Form) {
        // The project id is a string turned into a Long with toLong, so it must be numeric text;
        // with no project or id the form is opened for id 0.
        val fragment = FormFragment.newInstance(Ovourage(mProject?.id?.toLong() ?: 0), form, "FC")
        fragment.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
            override fun onClose() {
                // Reloading here refreshes all three lists after a form may have been saved or
                // sent.
                loadData()
                // The back button keeps the activity that was current when the form closed
                val currentActivity = activity
                if (currentActivity != null) {
                    (currentActivity as BaseActivity).showNavBtnLeft(null, R.drawable.ic_crm_client_back, object : View.OnClickListener {
                        override fun onClick(v: View) {
                            currentActivity.onBackPressed()
                        }
                    })
                    // Uses currentActivity rather than the activity property, so the button setup
                    // and its Back call act on the same activity instance.
                    currentActivity.hideNavBtnRight()
                }
            }
        })
        if (activity != null) {
            (activity as BaseActivity).addFragmentBackStack(fragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    override fun onDestroyView() {
        if (activity != null) {
            (activity as DashboardFragmentActivity).lockRightMenu()
        }
        super.onDestroyView()
    }

    companion object {
        /**
         * The project is kept in a field and also in arguments, so it is restored if the system
         * recreates the fragment.
         */
        fun newInstance(project: Project): FormsFragment {
            val f = FormsFragment()
            f.mProject = project
            f.arguments = Bundle().apply { putSerializable("PROJECT", project) }
            return f
        }

        /**
         * Same as the single-argument version, but it also sets the layout variant flag, which
         * must be set before onCreateView runs.
         */
        fun newInstance(project: Project, isFromDetailProjectHoz: Boolean): FormsFragment {
            val f = FormsFragment()
            f.mProject = project
            f.arguments = Bundle().apply { putSerializable("PROJECT", project) }
            f.isFromDetailProjectHoz = isFromDetailProjectHoz
            return f
        }
    }


}
