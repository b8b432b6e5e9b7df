/*
 * Lists the current group's conversations through ConversationsAdapter, fed from the conversation
 * repository of the activity-scoped CRMMainViewModel. onCreate fetches the view model first, so it
 * exists when initComponents builds the adapter, fills it and starts observing
 * updateConservationLiveData. Any other update code is ignored. A tapped conversation is
 * serialised into a Bundle and opens ManagerMessageFragment on the back stack in frame_main.
 */
package com.brirelor.fragments.crm.groupV2.childs

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.groupV2.ConversationsAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.viewmodels.crm.CRMMainViewModel

/**
 * The messages tab of a group (manager and member views): the group's conversations, newest
 * first. A tapped conversation opens its messages; the list is read again when a conversation is
 * added, modified or deleted (update code 5).
 */
class MesFragment : BaseFragment() {
    private lateinit var mShareViewModel: CRMMainViewModel
    private lateinit var mAdapter: ConversationsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity scope lets this tab see the same current group and update LiveData as the other
        // group screens.
        mShareViewModel = ViewModelProviders.of(activity!!).get(CRMMainViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_group_v2_conversations, container, false)
    }

    override fun initComponents() {
        // The lambda receives the tapped conversation; it is stored under ManagerMessageFragment's
        // own extra key so that fragment can read it back.
        mAdapter = ConversationsAdapter(mShareViewModel) {
            val bundle = Bundle()
            bundle.putSerializable(ManagerMessageFragment.EXTRA_CONVERSATION, it)
            (activity as CRMMainActivity).addFragmentBackStack(
                    instantiate(activity, ManagerMessageFragment::class.java.name, bundle),
                    R.id.frame_main,
                    R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        }
        // Vertical and not reversed, so rows keep the repository's order.
        view!!.findViewById<RecyclerView>(R.id.mRvConversations).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.mRvConversations).adapter = mAdapter
        loadData()
        // Observed with this fragment as owner, so updates stop when the fragment is destroyed.
        mShareViewModel.updateConservationLiveData.observe(this, Observer<Int> {
            if (it == 5) {
                loadData()
            }
        })
    }

    override fun loadData() {
        // The guard keeps a call made before initComponents from touching the lateinit adapter;
        // such a call simply does nothing.
        if (this::mAdapter.isInitialized) {
            mAdapter.conversations = mShareViewModel.mDigitalGroupConversationRepository.getConversation(mShareViewModel.mCurrentGroupV2.id)
        }
    }

    /**
     * No listeners here: taps are handled by the adapter's lambda.
     */
    override fun addListener() {
    }
}
