/*
 * Shows the messages of one group conversation and lets the user post to it, edit it or delete it.
 * The conversation arrives as a fragment argument and is pushed into the view model's LiveData.
 * The observer on that LiveData loads the messages for the current group from the shared
 * repository, fills the adapter, toggles the manager and posting controls, and asks the server to
 * mark unread messages as read. Each network task reports back through the ApiListener callbacks,
 * which show or hide the loading dialog and then refresh the list, leave the screen, or store read
 * flags and scroll. The callbacks use mDialog with !!, so initComponents must create it before any
 * task starts.
 */
package com.brirelor.fragments.crm.groupV2.childs

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.groupV2.GroupV2MessageAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation
import com.brirelor.controls.ws.crm.groupv2.AddDeleteConversationTask
import com.brirelor.controls.ws.crm.groupv2.AddDigitalConversationMessageTask
import com.brirelor.controls.ws.crm.groupv2.ReadConversationTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crm.digitalgroup.MessageDetailFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.AdsMessage
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.MessageViewModel
import java.util.Date

/**
 * Serves as the listener for all three of its tasks and tells them apart by type in
 * onConnectionSuccess.
 */
class ManagerMessageFragment : BaseFragment(), ApiListener<Any> {

    /**
     * Activity-scoped, so the current group and the message repository are the same objects the
     * other CRM screens use.
     */
    lateinit var mShareViewModel: CRMMainViewModel
    /**
     * Fragment-scoped; holds the current conversation and the messages last loaded for it.
     */
    lateinit var mViewModel: MessageViewModel

    private var mDialog: LoadingDialog? = null
    var mAdapter: GroupV2MessageAdapter? = null
    /**
     * The last message that was unread when the list loaded; it is the scroll target once the read
     * task succeeds, and it is then cleared.
     */
    var mesNotRead :AdsMessage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment has no activity at this point.
        mShareViewModel = activity?.let { ViewModelProviders.of(it).get(CRMMainViewModel::class.java) }!!
        mViewModel = ViewModelProviders.of(this).get(MessageViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_digital_messages_v2, container, false)
    }

    override fun initComponents() {
        mDialog = LoadingDialog(activity)
        mDialog!!.setCancelable(false)

        val data = mutableListOf<AdsMessage>()

        val userName = SharedPreferenceHelper.getInstance(context).getCRMUserName()
        // Tapping a message pushes its detail screen onto the back stack with slide animations.
        mAdapter = GroupV2MessageAdapter(data, userName) { m ->
            activity?.let {
                (it as CRMMainActivity).addFragmentBackStack(
                    MessageDetailFragment.newInstance(m),
                    R.id.frame_main,
                    R.anim.trans_right_to_left_in,
                    R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in,
                    R.anim.trans_left_to_right_out)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.mRvMessages)?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRvMessages)?.adapter = mAdapter
        requireView().findViewById<EditText>(R.id.mEdtMessage)?.hint = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("comment", "Comment").value

        // Fires each time mCurrentConversation changes, both for the argument set at the end of
        // this method and for values posted back from the edit screen.
        mViewModel.mCurrentConversation.observe(this, object : Observer<DigitalGroupConversation> {
            override fun onChanged(conversation: DigitalGroupConversation?) {
                conversation?.let {
                    activity?.runOnUiThread {
                        (activity as CRMMainActivity).setNavTitle(it.title)
                        val anuaireId = it.anuaireId
                        val crmId = SharedPreferenceHelper.getInstance(context).getCRMUserId().toInt()
                        // The manager controls show only when the conversation's anuaireId equals
                        // the logged-in CRM user id. For example, a stored id "42" becomes 42 and
                        // matches anuaireId 42. A non-numeric id makes toInt throw.
                        if (anuaireId == crmId) {
                            requireView().findViewById<RelativeLayout>(R.id.mRlManager)?.visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<RelativeLayout>(R.id.mRlManager)?.visibility = View.GONE
                        }

                        // Reloads the messages for the current group id and this conversation's
                        // id. The cast on the next line assumes the repository returns a mutable
                        // list.
                        mViewModel.messages = mShareViewModel.mDigitalGroupMessageRepository.getMessages(mShareViewModel.mCurrentGroupV2.id, mViewModel.mCurrentConversation.value?.id!!)
                        mAdapter?.replaceData(mViewModel.messages as MutableList<AdsMessage>)


                    }
                    // LiveData observers run on the main thread, so runOnUiThread runs the block
                    // above inline. mViewModel.messages is therefore already refreshed here. A
                    // null isAdd throws.
                    requireView().findViewById<LinearLayout>(R.id.mLlPostComment)?.visibility = if (mViewModel.mCurrentConversation.value?.isAdd!!) View.VISIBLE else View.GONE

                    // the most recent unread message, if any
                    mesNotRead = mViewModel.messages.lastOrNull { m -> !m.isRead }
                    // The read request is sent only when at least one loaded message is unread,
                    // stamped with the current time in Configs.DATE_FORMATTER12.
                    if (mesNotRead != null) {
                        ReadConversationTask(context!!, this@ManagerMessageFragment, SharedPreferenceHelper.getInstance(IApplication.mInstance).getCRMUserId(), mViewModel.mCurrentConversation.value?.id!!, Configs.DATE_FORMATTER12.format(Date())).execute()
                    }
                }
            }
        })

        val conversation = arguments?.getSerializable(EXTRA_CONVERSATION)
        // A missing argument sets null, and the observer's let then ignores it. The observer
        // receives the value only once the fragment is at least started.
        mViewModel.mCurrentConversation.value = conversation as DigitalGroupConversation?
    }

    override fun addListener() {
        requireView().findViewById<ImageView>(R.id.mBtnPostComment)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Empty input sends nothing. Whitespace-only text is not empty, so it is still
                // sent.
                if (requireView().findViewById<EditText>(R.id.mEdtMessage)?.text?.isNotEmpty()!!) {
                    AddDigitalConversationMessageTask(context!!
                        , this@ManagerMessageFragment
                        , mViewModel
                        , mShareViewModel
                        , SharedPreferenceHelper.getInstance(context).getCRMUserId()
                        , mShareViewModel.mCurrentGroupV2.id
                        , requireView().findViewById<EditText>(R.id.mEdtMessage)?.text.toString()
                        , mViewModel.mCurrentConversation.value).execute()
                }
            }
        })

        // Opens ConversationFragment with the current conversation as its argument.
        requireView().findViewById<ImageView>(R.id.mImgModify)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val argData = Bundle()
                argData.putSerializable(EXTRA_CONVERSATION, mViewModel.mCurrentConversation.value)

                activity?.let {
                    val fragment = Fragment.instantiate(context, ConversationFragment::class.java.name, argData) as ConversationFragment

                    // The edit screen hands back the changed conversation. postValue re-runs the
                    // observer, which refreshes the title, the visibility flags and the messages.
                    fragment.mOnModifyConversationListener = { conversation: DigitalGroupConversation? ->
                        mViewModel.mCurrentConversation.postValue(conversation)
                    }

                    (it as CRMMainActivity).addFragmentBackStack(
                        fragment,
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out)
                }
            }
        })

        // Asks for confirmation with translated texts before the delete task runs.
        requireView().findViewById<ImageView>(R.id.mImgDelete)?.setOnClickListener { v ->
            val text = mShareViewModel.mTransdataHelper.getTranslation("crm_delete_conversation", "crm_delete_conversation").value
            val textYes = mShareViewModel.mTransdataHelper.getTranslation("yes", "yes").value
            val textNo = mShareViewModel.mTransdataHelper.getTranslation("no", "no").value

            AlertDialog.Builder(context!!)
                    .setMessage(text)
                    .setPositiveButton(textYes) { dialog, which ->
                        AddDeleteConversationTask(context!!, this@ManagerMessageFragment, mShareViewModel, SharedPreferenceHelper.getInstance(context).getCRMUserId(), mViewModel.mCurrentConversation.value?.id!!).execute()
                        dialog.dismiss()
                    }
                    .setNegativeButton(textNo) { dialog, which ->
                        dialog.dismiss()
                    }
                    .create()
                    .show()
        }
    }

    /**
     * Each task blocks the screen with the non-cancelable loading dialog until a success or error
     * callback arrives.
     */
    override fun onConnectionOpen(task: BaseTask<*>) {
        mDialog!!.show()
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        mDialog!!.dismiss()
        if (task is AddDigitalConversationMessageTask) {
            // After a post, the list is reloaded from the repository for the same group and
            // conversation, and the input box is cleared.
            mAdapter?.replaceData(mShareViewModel.mDigitalGroupMessageRepository.getMessages(mShareViewModel.mCurrentGroupV2.id, mViewModel.mCurrentConversation.value?.id!!))
            requireView().findViewById<EditText>(R.id.mEdtMessage).setText("")
        } else if (task is AddDeleteConversationTask) {
            // Once the conversation is deleted, a back press removes this screen.
            activity?.let {
                mDialog!!.dismiss()
                (it as CRMMainActivity).onBackPressed()
            }
        }  else if (task is ReadConversationTask) {
            // Marks every message currently in the adapter as read and writes each one back to the
            // repository.
            mAdapter?.mData!!.forEach { m ->
                m.isRead = true
                mShareViewModel.mDigitalGroupMessageRepository.insert(m)
            }

            // post defers the scroll until the RecyclerView has handled pending layout, so the
            // position of the first-found unread message is applied to the filled list.
            requireView().findViewById<RecyclerView>(R.id.mRvMessages)?.post {
                 requireView().findViewById<RecyclerView>(R.id.mRvMessages)?.scrollToPosition(mViewModel.messages.indexOf(mesNotRead))
                mesNotRead = null
            }
        }
    }

    /**
     * Every task failure gets the same handling: the dialog closes and a generic network error is
     * shown.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        mDialog!!.dismiss()
        (activity as BaseActivity).showNetworkError()
    }

    /**
     * The nav back button stays visible while this screen is resumed. It is hidden again in
     * onDestroyView.
     */
    override fun onResume() {
        super.onResume()
        activity?.let { (it as CRMMainActivity).showNavBtnLeft() }
    }

    override fun onDestroyView() {
        activity?.let { (it as CRMMainActivity).hideNavBtnLeft() }
        super.onDestroyView()
    }

    companion object {

        /**
         * The same key is used for this fragment's own argument and for the argument handed to
         * ConversationFragment.
         */
        const val EXTRA_CONVERSATION = "conversation"
    }

}
