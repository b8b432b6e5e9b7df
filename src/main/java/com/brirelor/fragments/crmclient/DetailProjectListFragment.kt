/*
 * Shows a project's feature tiles (messages, documents, tickets, bills, forms, meetings) and opens
 * the matching child screen when one is tapped. initComponents reads the "PROJECT" argument, binds
 * and styles the tiles, then sets up the toolbar and hides tiles the project's flags turn off. A
 * tap slides the tile up by its top offset, shows the inner container and pushes the child
 * fragment onto the child back stack. When that child's view is destroyed, the tile slides back,
 * the container hides and the home toolbar returns. The ApiListener callbacks only show or dismiss
 * a loading dialog.
 */
package com.brirelor.fragments.crmclient

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.brirelor.R
import com.brirelor.color3
import com.brirelor.GlideApp
import com.brirelor.activities.base.BaseActivity
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crmclient.Project
import com.brirelor.utils.CRMClientConfigsHelper
import com.brirelor.utils.TranslationsDataHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

@SuppressLint("NewApi")
class DetailProjectListFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {

    /**
     * Set once in initComponents and never null afterwards. It supplies the title, drives which
     * tiles are visible, and is handed to every child fragment.
     */
    private var mCurrentProject: Project? = null
    /**
     * If non-null when addListener runs, its click is replayed so the matching child screen opens
     * at once.
     */
    private var mCurrentGroup: View? = null

    private var mHashMapViews: Map<View, Int>? = null
    private var mFragments: ArrayList<BaseFragment>? = null

    lateinit var mTATranslations: TranslationsDataHelper

    /**
     * Created non-cancelable in initComponents, so the user cannot dismiss it between
     * onConnectionOpen and the success or error callback.
     */
    private var mDialog: LoadingDialog? = null


    private var mTvMessages: TextView? = null
    private var mTvDocuments: TextView? = null
    private var mTvTickets: TextView? = null
    private var mTvFactures: TextView? = null
    private var mTvForms: TextView? = null
    private var mTvMeeting:TextView? = null

    /**
     * Reused by showToast, so a new message replaces the visible one instead of queuing behind it.
     */
    private var toast: Toast? = null

    private var mGroupMessage: View? = null
    private var mGroupDocument: View? = null
    private var mGroupTicket: View? = null
    private var mGroupFacture: View? = null
    private var mGroupForms: View? = null
    private var mGroupMeeting: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mTATranslations = TranslationsDataHelper.getInstance(context)

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_crm_client_project_detail_list_new_design, container, false)


    override fun initComponents() {

        // Throws if the fragment has no arguments or the "PROJECT" entry is absent or not a
        // Project, because a null cannot be cast to the non-null type.
        mCurrentProject = arguments!!.getSerializable("PROJECT") as Project

        activity?.let {
            (it as BaseActivity).setNavTitle(if (mCurrentProject != null) mCurrentProject!!.name else "CRM")
        }

        mDialog = LoadingDialog(context)
        mDialog!!.setCancelable(false)


        //Set background
        GlideApp
                .with(context!!)
                .asDrawable()
                .load(CRMClientConfigsHelper.getInstance().getBackground())
                .into(object : SimpleTarget<Drawable>() {
                    // Glide may deliver the image after the view is gone, so the safe call skips
                    // the background update when there is no view.
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        view?.findViewById<RelativeLayout>(R.id.mRlContainer)?.background = resource
                    }
                })

        // These lookups use view!!, so initComponents must run only after onCreateView has
        // returned the inflated layout.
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


        mTvMessages!!.text = mTATranslations.getTranslation("crm_messagerie", "Messagerie").value

        //Documents
        mTvDocuments!!.text = mTATranslations.getTranslation("crm_doc", "Documents").value
        //Tickets
        mTvTickets!!.text = mTATranslations.getTranslation("crm_ticket", "Tickets").value
        //Factures
        mTvFactures!!.text = mTATranslations.getTranslation("crm_bill", "Factures").value
        //Forms
        mTvForms!!.text = mTATranslations.getTranslation("crm_form", "Forms").value
        //Meeting
        mTvMeeting!!.text = mTATranslations.getTranslation("crm_meeting", "Meeting").value

        //Message
        mTvMessages?.setBackgroundColor(color3)
        //Document
        mTvDocuments?.setBackgroundColor(color3)
        //Ticket
        mTvTickets?.setBackgroundColor(color3)
        //Facture
        mTvFactures?.setBackgroundColor(color3)
        //Forms
        mTvForms?.setBackgroundColor(color3)
        //Meetings
        mTvMeeting?.setBackgroundColor(color3)


        // SRC_ATOP paints color3 only where the icon background is already opaque. The shape keeps
        // its alpha and only its colour changes, matching the tinted labels.
        view!!.findViewById<ImageView>(R.id.imv_messages)?.background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
        view!!.findViewById<ImageView>(R.id.imv_tickets)?.background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
        view!!.findViewById<ImageView>(R.id.imv_documents)?.background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
        view!!.findViewById<ImageView>(R.id.imv_factures)?.background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
        view!!.findViewById<ImageView>(R.id.imv_form)?.background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)
        view!!.findViewById<ImageView>(R.id.imv_meeting)?.background?.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP)



        // The toolbar is set first, and setupTabs then relies on mCurrentProject being assigned
        // above.
        initToolbar()
        setupTabs()
    }

    /**
     * Setup tabs based on Project
     */
    fun setupTabs(){
        // Each project flag controls one tile: true makes it VISIBLE and false makes it GONE, so
        // hidden tiles take no layout space. If there is no project, visibility is left as
        // inflated.
        mCurrentProject?.let {
            //Check Message
            if(it.isMessage)mGroupMessage?.visibility = View.VISIBLE else mGroupMessage?.visibility = View.GONE
            //Check Documents
            if(it.isDoc)mGroupDocument?.visibility = View.VISIBLE else mGroupDocument?.visibility = View.GONE
            //Check Ticket
            if(it.isTicket)mGroupTicket?.visibility = View.VISIBLE else mGroupTicket?.visibility = View.GONE
            //Check Facture
            if(it.isBill)mGroupFacture?.visibility = View.VISIBLE else mGroupFacture?.visibility = View.GONE
            //Check Form
            if(it.isForm)mGroupForms?.visibility = View.VISIBLE else mGroupForms?.visibility = View.GONE
            //Check Meeting
            if(it.isMeeting)mGroupMeeting?.visibility = View.VISIBLE else mGroupMeeting?.visibility = View.GONE
        }
    }

    /**
     * Home mode hides the left button and puts a home button on the right. Pressing it pops one
     * child entry if there is one, then asks the activity to open HomeFragment.newInstance(false).
     * onClose calls this again to undo setActionToolbar.
     */
    fun initToolbar() {

        activity?.let {
            (it as BaseActivity).hideNavBtnLeft()
            it.showNavBtnRight(null, R.drawable.ic_crm_client_home, object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (childFragmentManager.backStackEntryCount > 0) {
                        childFragmentManager.popBackStackImmediate()
                    }
                    it.setNewPage(HomeFragment.newInstance(false))
                }
            })
        }
    }

    /**
     * A null title falls back to the project name, or "CRM" when there is no project. Any other
     * value is shown as given.
     */
    fun setTitle(title: String?) {
        activity?.let {
            if (title == null) {
                (it as BaseActivity).setNavTitle(if (mCurrentProject != null) mCurrentProject!!.name else "CRM")
            } else {
                (it as BaseActivity).setNavTitle(title)
            }
        }

    }

    /**
     * Open fragment based on user choice
     *
     * @param view Current view
     */
    private fun translateFragment(view: View) {
        // Only the six group ids assign it. A view with any other id would leave it unset, and the
        // first use below would throw UninitializedPropertyAccessException.
        lateinit var elementToOpen: BaseFragment
        when (view.id) {
            R.id.group_message -> elementToOpen = MessageFragment.newInstance(mCurrentProject!!)
            R.id.group_document -> elementToOpen = DocumentFragment.newInstance(mCurrentProject!!)
            R.id.group_ticket -> elementToOpen = TicketFragment.newInstance(mCurrentProject!!)
            R.id.group_facture -> elementToOpen = FactureFragment.newInstance(mCurrentProject!!)
            R.id.group_form -> elementToOpen = FormsFragment.newInstance(mCurrentProject!!)
            R.id.group_meeting -> elementToOpen = MeetingFragment.newInstance(mCurrentProject!!)
        }
        // The distance in pixels from the tile's top to its parent's top. For example, a tile with
        // top = 300 moves by -300 so it lands at the parent's top edge, and onClose moves it +300
        // back.
        val translation = view.top
        // Runs when the child's view is destroyed. The toolbar is restored only while the fragment
        // is still attached. The reverse slide hides the container at its start and re-enables the
        // tile at its end.
        elementToOpen.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
            override fun onClose() {
                if (activity != null) {
                    initToolbar()
                }
                view.animate().translationYBy(translation.toFloat()).withStartAction(object : Runnable {
                    override fun run() {
                        val frameLayout = this@DetailProjectListFragment.view!!.findViewById<FrameLayout>(R.id.mFlContainerProject)
                        frameLayout?.let {
                            frameLayout.visibility = View.GONE
                        }
                    }
                }).withEndAction((object : Runnable {
                    override fun run() {
                        view.isEnabled = true
                    }
                })).setDuration(200).start()
            }
        })
        // The start action disables the tile so repeated taps cannot start a second opening, shows
        // the container and switches the toolbar to back mode. The child is added only in the end
        // action, after the 200 ms slide has finished.
        view.animate().translationYBy(-translation.toFloat()).withStartAction(object : Runnable {
            override fun run() {
                view.isEnabled = false
                val frameLayout = this@DetailProjectListFragment.view!!.findViewById<FrameLayout>(R.id.mFlContainerProject)
                if (frameLayout != null) {
                    frameLayout.visibility = View.VISIBLE
                }
                setActionToolbar()
            }
        }).withEndAction(object : Runnable {
            override fun run() {
                addFragment(
                    elementToOpen, R.id.mFlContainerProject
                    , R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_top, R.anim.slide_out_top
                )
            }
        }).setDuration(200).start()

    }

    /**
     * Back mode puts a back button on the left that pops one child back stack entry when there is
     * one, and hides the right button.
     */
    fun setActionToolbar() {
        activity?.let {
            (it as BaseActivity).showNavBtnLeft(null, R.drawable.ic_crm_client_back, object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (childFragmentManager.backStackEntryCount > 0) {
                        childFragmentManager.popBackStackImmediate()
                    }

                }
            })
            it.hideNavBtnRight()
        }
    }

    /**
     * Uses replace plus addToBackStack, so the back and home buttons can pop the child.
     * commitAllowingStateLoss lets the commit run even after the host's state is saved, but the
     * transaction may be missing when the state is restored.
     */
    private fun addFragment(fragment: Fragment, frameLayoutId: Int, animStart: Int, animEnd: Int, animStartPop: Int, animEndPop: Int) {

        val transaction = childFragmentManager.beginTransaction()

        transaction.setCustomAnimations(animStart, animEnd, animStartPop, animEndPop)

        transaction.replace(frameLayoutId, fragment).addToBackStack(null).commitAllowingStateLoss()

    }


    /**
     * The group views are dereferenced with !!, so this must run after initComponents has bound
     * them.
     */
    override fun addListener() {
        mGroupMessage!!.setOnClickListener(this)
        mGroupDocument!!.setOnClickListener(this)
        mGroupTicket!!.setOnClickListener(this)
        mGroupFacture!!.setOnClickListener(this)
        mGroupForms!!.setOnClickListener(this)
        mGroupMeeting!!.setOnClickListener(this)

        // performClick goes through onClick, so the same open animation and child fragment path
        // runs as for a real tap.
        if (mCurrentGroup != null) {
            mCurrentGroup!!.performClick()
        }
    }


    /**
     * The first call, or any exception on the reuse path, lands in the catch block. That builds a
     * new centred short toast. Otherwise the existing toast is reused with new text.
     */
    override fun showToast(st: String) {
        try {
            toast!!.view.isShown
            toast!!.setText(st)
        } catch (e: Exception) {
            toast = Toast.makeText(context, st, Toast.LENGTH_SHORT)
            toast!!.setGravity(Gravity.CENTER, 0, 0)
        }
        toast!!.show()
    }

    /**
     * All six tiles share this listener; translateFragment chooses the child from the view id.
     */
    override fun onClick(v: View) {
        translateFragment(v)
    }


    /**
     * Blocks the screen with the non-cancelable dialog while a request runs.
     */
    override fun onConnectionOpen(task: BaseTask<*>) {
        mDialog!!.show()
    }

    /**
     * The returned data is ignored; only the dialog is closed.
     */
    override fun onConnectionSuccess(task: BaseTask<*>, data: Any) {
        mDialog!!.dismiss()

    }

    /**
     * The exception is not reported; the dialog is dismissed the same way as on success.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        mDialog!!.dismiss()
    }
}
