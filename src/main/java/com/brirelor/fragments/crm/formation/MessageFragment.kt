/*
 * Shows the stored messages of one formation group in a list and, only when the group profile is
 * "RES" or "FOR", lets the user post a new message. The group comes from newInstance or, after the
 * system recreates the fragment, from its arguments; initComponents then loads that group's
 * messages from MessageTableAdapter and shows or hides the post bar. Posting runs
 * AddFormationMessageTask and marking a message read runs FormationReadMessageTask, both reporting
 * through the ApiListener callbacks, which share one loading dialog. After a successful post the
 * list is reloaded from MessageTableAdapter and the input is cleared.
 */
package com.brirelor.fragments.crm.formation

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.CRMDigitalGroupMessageAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.formation.MessageTableAdapter
import com.brirelor.controls.ws.crm.AddFormationMessageTask
import com.brirelor.controls.ws.crm.FormationReadMessageTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.FormationGroup
import com.brirelor.objects.crm.AdsMessage
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import java.util.Date

class MessageFragment : BaseFragment(), ApiListener<Any>, CRMDigitalGroupMessageAdapter.Callback
{
    companion object
    {
        // Public Static Methods
        fun newInstance(group: FormationGroup): MessageFragment
        {
            // The group is set on a field and also put in the arguments, from which a fragment
            // recreated by the system reads it back.
            val fragment = MessageFragment()

            // Save Data
            fragment.mGroup = group
            fragment.arguments = Bundle().apply { putSerializable("group", group) }

            return fragment
        }
    }

    // Private Variables
    private var mDialog: LoadingDialog? = null
    // Set by newInstance, otherwise filled in initComponents from the "group" argument; reading it
    // before either throws.
    private lateinit var mGroup: FormationGroup
    private var mAdapter: CRMDigitalGroupMessageAdapter? = null
    // Kept across view re-creation so onCreateView hands back the same inflated layout instead of
    // inflating again.
    internal var mView: View? = null
    

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflates only on the first call; later calls return the cached view with its current
        // list and text.
        if (mView == null)
        {
            mView = inflater.inflate(R.layout.fragment_crm_digital_messages, container, false)
        }
        return mView
    }

    override fun initComponents()
    {
        // A fragment rebuilt by the system has no field value, so the group is read back from the
        // arguments; the non-null assertion throws if the fragment was not built through
        // newInstance.
        if (!this::mGroup.isInitialized)
        {
            mGroup = arguments!!.getSerializable("group") as FormationGroup
        }
        mDialog = LoadingDialog(activity)
        // Not cancelable, so it stays up until onConnectionSuccess or onConnectionError dismisses
        // it.
        mDialog!!.setCancelable(false)
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.setAutoMeasureEnabled(true)
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = linearLayoutManager

        val adapter = MessageTableAdapter.getInstance(IApplication.mInstance)
        val messages = adapter.getByGroupId(mGroup.id)
        // True only for the profiles "RES" and "FOR"; a profile of "FOR" shows the send button and
        // the post bar below, while any other value, null included, hides both.
        val showSendButton = mGroup.groupProfile == "RES" || mGroup.groupProfile == "FOR"
        mAdapter = CRMDigitalGroupMessageAdapter(activity, messages, showSendButton, this)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = mAdapter

        // Set comment hint
        val message = requireView().findViewById<EditText>(R.id.edt_message)
        val translation = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("comment", "Comment")
        message.hint = translation.value

        if (mGroup.groupProfile == "RES" || mGroup.groupProfile == "FOR")
        {
            requireView().findViewById<LinearLayout>(R.id.layout_post_comment).visibility = View.VISIBLE
        }
        else
        {
            requireView().findViewById<LinearLayout>(R.id.layout_post_comment).visibility = View.GONE
        }
    }

    override fun loadData()
    {
        super.loadData()
    }

    override fun addListener()
    {
        // Btn post comment listener
        requireView().findViewById<ImageView>(R.id.btn_post_comment).setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(view: View?)
            {
                // Text that is empty or only whitespace sends nothing; otherwise the trimmed text
                // is sent with the stored CRM user id and the group id.
                if (!requireView().findViewById<EditText>(R.id.edt_message).text.toString().trim().isEmpty())
                {
                    // Post comment
                    var task = AddFormationMessageTask(activity, this@MessageFragment, SharedPreferenceHelper.getInstance(activity).crmUserId, mGroup.id, requireView().findViewById<EditText>(R.id.edt_message).text.toString().trim())
                    task.execute()
                }
            }


        })
    }

    override fun onConnectionOpen(task: BaseTask<*>)
    {
        // Relies on initComponents having created the dialog before any task starts.
        mDialog!!.show()
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any)
    {
        mDialog!!.dismiss()
        // Only a finished post refreshes the screen; a finished read task changes nothing here.
        if (task is AddFormationMessageTask)
        {
            // Update adapter
            val adapter = MessageTableAdapter.getInstance(IApplication.mInstance)
            val messages = adapter.getByGroupId(mGroup.id)
            val showSendButton = mGroup.groupProfile == "RES" || mGroup.groupProfile == "FOR"
            // Builds a new adapter with the reloaded messages rather than updating the existing
            // one.
            requireView().findViewById<RecyclerView>(R.id.list).adapter = CRMDigitalGroupMessageAdapter(activity, messages, showSendButton, this)

            // Clear text
            requireView().findViewById<EditText>(R.id.edt_message).setText("")
        }
        else if (task is FormationReadMessageTask)
        {
            // Message is read
        }
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception)
    {
        // The same network error is shown for a failed post or read; the typed text stays in place
        // because it is cleared only on success.
        mDialog!!.dismiss()

        (activity as BaseActivity).showNetworkError()
    }

    override fun onMessageClick(message: AdsMessage)
    {
        // Marks the message read with the current time in epoch milliseconds.
        var task = FormationReadMessageTask(activity, this, SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId, message.id, Date().time)
        task.execute()
    }

    override fun onView(message: AdsMessage)
    {
        // Groups with profile "RES" or "FOR" open the detail screen; every other group only marks
        // the message read.
        if (mGroup.groupProfile == "RES" || mGroup.groupProfile == "FOR")
        {
            (activity as CRMMainActivity).addFragment(MessageDetailFragment.newInstance(mGroup, message), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        }
        else
        {
            onMessageClick(message)
        }
    }

}
