/*
 * Creates or edits a group conversation. onCreate reads an optional conversation from the
 * arguments, loads its member scopes and the current group's users, and marks the users who belong
 * to it before handing them to the member adapter. initComponents fills in the translated labels
 * and picks edit mode or create mode from whether a conversation was loaded. addListener checks
 * the input, copies the form onto the conversation and saves it through the view model.
 * Repositories, the current group and translations come from the activity-scoped CRMMainViewModel.
 * onCreate must run first, because the later steps read the adapter and the shared model it sets
 * up.
 */
package com.brirelor.fragments.crm.groupV2.childs

import android.os.Bundle
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.groupV2.ConversationMemberAdapter
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupConversation
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.ConversationViewModel

class ConversationFragment : BaseFragment() {

    private lateinit var mViewModel : ConversationViewModel
    private lateinit var mShareViewModel : CRMMainViewModel
    private lateinit var mMembersAdapter : ConversationMemberAdapter
    /**
     * Set by the host before a save in edit mode; it is called only after a modify finishes, and
     * reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var mOnModifyConversationListener : (conversation : DigitalGroupConversation?) -> Unit
    private lateinit var mLoading : LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so this fragment sees the same instance as the activity; the !!
        // throws if the fragment is not attached.
        mShareViewModel = activity?.run {
            ViewModelProviders.of(this).get(CRMMainViewModel::class.java)
        }!!

        mViewModel = ViewModelProviders.of(this).get(ConversationViewModel::class.java)
        var conversation = arguments?.getSerializable("conversation")

        // Without a "conversation" argument this becomes null and no scopes are loaded;
        // initComponents later reads that null as create mode.
        mViewModel.mCurrentConversation = conversation?.let {
            it as DigitalGroupConversation

            mViewModel.mConversationScopes =
                mShareViewModel.mDigitalGroupConversationScopeRepository.getMembersBelongToConversation(it.id, mShareViewModel.mCurrentGroupV2.id)

            it
        }

        var members = mShareViewModel.mTeamListRepository.getGroupsUser(mShareViewModel.mCurrentGroupV2.id).toMutableList()

        // Checks each group user whose id appears among the conversation's scopes, e.g. users 1,
        // 2, 3 with scope 2 leaves only user 2 checked.
        for (i in 0 until members.size) {
            var member = members[i]
            member.isChecked =  mViewModel.mConversationScopes.find { it.id == member.id } !== null
            members[i] = member
        }

        // The conversation may be null here, in create mode.
        mMembersAdapter = ConversationMemberAdapter(mViewModel.mCurrentConversation)
        mMembersAdapter.setTeamLists(members)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_conversation, container, false)
    }

    override fun initComponents() {
        mLoading = LoadingDialog(context)

        view!!.findViewById<Button>(R.id.mBtnSave) ?.let {
            it.text = mShareViewModel.mTransdataHelper.getTranslation("send", "send").value
        }

        view!!.findViewById<EditText>(R.id.mEdtTitle) ?.let {
            it.hint = mShareViewModel.mTransdataHelper.getTranslation("crm_convers_title", "crm_convers_title").value
        }

        view!!.findViewById<EditText>(R.id.mEdtMessage) ?.let {
            it.hint = mShareViewModel.mTransdataHelper.getTranslation("crm_convers_message", "crm_convers_message").value
        }

        view!!.findViewById<CheckBox>(R.id.mCbAuthorizeMemberAdd) ?.let {
            it.text = mShareViewModel.mTransdataHelper.getTranslation("crm_authorize_member_add", "crm_authorize_member_add").value
        }

        view!!.findViewById<CheckBox>(R.id.mCbAllMembers) ?.let {
            it.text = mShareViewModel.mTransdataHelper.getTranslation("crm_all_members", "crm_all_members").value
        }

        view!!.findViewById<RecyclerView>(R.id.mRvMembers) ?.let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }

        view!!.findViewById<RecyclerView>(R.id.mRvMembers) ?.let {
            it.adapter = mMembersAdapter
        }

        // This listener is attached before create mode sets the box to true, so a new conversation
        // starts with every member checked in the adapter as well.
        view!!.findViewById<CheckBox>(R.id.mCbAllMembers) ?.setOnCheckedChangeListener { _, isChecked ->
            mMembersAdapter.setCheckAll(isChecked)
        }

        // In edit mode the title and permission are prefilled and the first-message field is
        // hidden.
        if(mViewModel.mCurrentConversation != null) {
            mViewModel.mIsCreateConversation = false

            view!!.findViewById<EditText>(R.id.mEdtTitle) ?.let {
                it.setText(mViewModel.mCurrentConversation?.title)
            }

            view!!.findViewById<CheckBox>(R.id.mCbAuthorizeMemberAdd) ?.let {
                // The !! throws if the loaded conversation has no isAdd value.
                it.isChecked =  mViewModel.mCurrentConversation?.isAdd!!
            }

            view!!.findViewById<EditText>(R.id.mEdtMessage) ?.let {
                it.visibility = View.GONE
            }
        } else {
            view!!.findViewById<CheckBox>(R.id.mCbAllMembers) ?.isChecked = true
            view!!.findViewById<CheckBox>(R.id.mCbAuthorizeMemberAdd) ?.isChecked = true
            // Gives the save path an object to fill, since it writes fields through
            // mCurrentConversation?.run.
            mViewModel.mCurrentConversation = DigitalGroupConversation()
            mViewModel.mIsCreateConversation = true

            view!!.findViewById<EditText>(R.id.mEdtMessage) ?.let {
                it.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Assumes the host is CRMMainActivity; any other host causes a ClassCastException.
        activity?.run {
            (this as CRMMainActivity).showNavBtnLeft()
        }
    }

    override fun addListener() {
        view!!.findViewById<Button>(R.id.mBtnSave) ?.setOnClickListener {
            mLoading.show()
            // The template's [FIELD] placeholder is replaced below with the translated name of the
            // missing field.
            var compuls_field = mShareViewModel.mTransdataHelper.getTranslation("compulsory_field", "Please enter [FIELD]").value
            var validTitle = view!!.findViewById<EditText>(R.id.mEdtTitle)?.text?.isNotEmpty()!!
            // Read in both modes, but checked only when creating, since edit mode hides this
            // field.
            var validFirstMessage = view!!.findViewById<EditText>(R.id.mEdtMessage)?.text?.isNotEmpty()!!

            if(!validTitle) {
                // The loading dialog is shown before validation, so every early return must
                // dismiss it.
                mLoading.dismiss()

                activity?.run {
                    (activity as BaseActivity).showAlert(
                            compuls_field.replace("[FIELD]", mShareViewModel.mTransdataHelper.getTranslation("crm_convers_title", "crm_convers_title").value)
                    )
                }

                return@setOnClickListener
            }

            // Form values are copied onto the conversation before the branch, so both create and
            // modify send the updated title, group id and add permission.
            mViewModel.mCurrentConversation?.run {
                this.title = view!!.findViewById<EditText>(R.id.mEdtTitle)?.text?.toString()!!
            }

            mViewModel.mCurrentConversation?.run {
                this.groupId = mShareViewModel.mCurrentGroupV2.id
            }

            mViewModel.mCurrentConversation?.run {
                this.isAdd = view!!.findViewById<CheckBox>(R.id.mCbAuthorizeMemberAdd)?.isChecked!!
            }

            if(mViewModel.mIsCreateConversation) {
                if (!validFirstMessage) {
                    mLoading.dismiss()

                    activity?.run {
                        (activity as BaseActivity).showAlert(
                                compuls_field.replace("[FIELD]", mShareViewModel.mTransdataHelper.getTranslation("crm_convers_message", "crm_convers_message").value)
                        )
                    }

                    return@setOnClickListener
                }

                // Sends the first message with the adapter's member list, including each member's
                // checked flag; the callback closes the dialog and goes back.
                mViewModel.addNewConversation(mShareViewModel, view!!.findViewById<EditText>(R.id.mEdtMessage)?.text?.toString()!!, mMembersAdapter.getTeamLists()) {
                    mLoading.dismiss()

                    activity?.run {
                        (this as CRMMainActivity).onBackPressed()
                    }
                }
            }
            else {
                // The result is passed to mOnModifyConversationListener before the screen closes,
                // so the host can refresh its copy.
                mViewModel.modifyConversation(mShareViewModel, mMembersAdapter.getTeamLists()) {
                    mOnModifyConversationListener(it)

                    mLoading.dismiss()

                    activity?.run {
                        (this as CRMMainActivity).onBackPressed()
                    }
                }
            }
        }
    }

}
