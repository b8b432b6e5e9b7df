/*
 * Shows the members of the current group in a list split into sections by role title, and handles
 * a tap on a member by opening that member's group screen, syncing their data first, or offering
 * an access request. It reads the current team, the current group and the team-list repository
 * from the activity-scoped CRMMainViewModel shared with other fragments, while the grouped map
 * lives in this fragment's own MemViewModel. Both view models are set in onCreate, and
 * initComponents relies on them and on the inflated view already existing.
 */
package com.brirelor.fragments.crm.groupV2.childs

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.groupV2.WrapperTeamListModeV2Adapter
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTeamListMode
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.dialogs.crm.groupV2.MemberNoAccessV2Dialog
import com.brirelor.dialogs.crm.groupV2.SynchronizationUserDialog
import com.brirelor.fragments.crm.groupV2.UserGroupV2Fragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.MemViewModel
import android.arch.lifecycle.ViewModelProviders

class MemFragment : BaseFragment() {

    private lateinit var mLoading: LoadingDialog
    private lateinit var mAdapter: WrapperTeamListModeV2Adapter
    private lateinit var mShareViewModel: CRMMainViewModel
    private lateinit var mViewModel: MemViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity so this fragment sees the same current team and group as its
        // siblings; activity!! throws if the fragment is not attached yet.
        mShareViewModel = ViewModelProviders.of(activity!!).get(CRMMainViewModel::class.java)

        // Scoped to this fragment, so mMemLists outlives a configuration change but is still
        // rebuilt on every initComponents call.
        mViewModel = ViewModelProviders.of(this).get(MemViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mem_group_v2, container, false)
    }

    override fun initComponents() {
        mLoading = LoadingDialog(context)
        mLoading.setCancelable(false)
        // With no current team, no adapter is created and the RecyclerView gets nothing to show.
        if (mShareViewModel.mCurrentTeam != null) {
            // The flag passed is true for non-managers; roleIsManager!! throws if the role is
            // unknown.
            mAdapter = WrapperTeamListModeV2Adapter(!mShareViewModel.mCurrentTeam!!.roleIsManager!!,
                onClickItem = {
                    val bundle = Bundle()
                    bundle.putSerializable("extra_team_v2", it)
                    if (it.memberAccess == true) {
                        // The shared fragmentUserGroups list is cleared before any navigation from
                        // here.
                        activity?.let { acti ->
                            mShareViewModel.fragmentUserGroups.clear()
                            // A member already marked as loaded opens straight away; otherwise a
                            // sync dialog must finish first.
                            if (it.teamLoaded == true) {
                                (acti as CRMMainActivity).addFragment(
                                        Fragment.instantiate(acti, UserGroupV2Fragment::class.java.name, bundle),
                                        R.id.frame_main,
                                        R.anim.trans_right_to_left_in,
                                        R.anim.trans_right_to_left_out,
                                        R.anim.trans_left_to_right_in,
                                        R.anim.trans_left_to_right_out)
                            } else {
                                // On completion the member is marked loaded and saved through the
                                // repository, so later taps skip the sync.
                                val dialog = SynchronizationUserDialog(acti, it, object : SynchronizationUserDialog.CRMUpdateDataCallback {
                                    override fun onCompleted(updateDate: Long) {
                                        it.teamLoaded = true
                                        mShareViewModel.mTeamListRepository.update(it.id!!, it.groupeId!!)
                                        (acti as CRMMainActivity).addFragment(
                                                Fragment.instantiate(acti, UserGroupV2Fragment::class.java.name, bundle),
                                                R.id.frame_main,
                                                R.anim.trans_right_to_left_in,
                                                R.anim.trans_right_to_left_out,
                                                R.anim.trans_left_to_right_in,
                                                R.anim.trans_left_to_right_out)
                                    }

                                    // Errors are ignored, so a failed sync leaves teamLoaded false
                                    // and no screen opens.
                                    override fun onError(e: Exception?) {
                                    }

                                })
                                dialog.show()
                            }
                        }
                    } else {
                        // Members without access get a dialog whose callback asks permission for
                        // that member; the result lambda does nothing.
                        val dialog = MemberNoAccessV2Dialog(context!!, it, callback = {
                            mViewModel.askPermissionUser(it) {
                            }
                        })
                        dialog.show()
                    }

                }
            )
            // view!! only works because initComponents runs after onCreateView has inflated the
            // layout.
            view!!.findViewById<RecyclerView>(R.id.mRecyclerViewTeamList)?.let {
                it.adapter = mAdapter
            }
            // Managers get the rows from getGroupsUser, other users from getUsers, both for the
            // current group id.
            val teamLists: List<DigitalGroupTeamListMode> = if (mShareViewModel.mCurrentTeam?.roleIsManager == true) {
                mShareViewModel.mTeamListRepository.getGroupsUser(mShareViewModel.mCurrentGroupV2.id)
            } else {
                mShareViewModel.mTeamListRepository.getUsers(mShareViewModel.mCurrentGroupV2.id)
            }

            // The map is created once and then cleared on each pass, so rebuilding never doubles
            // the entries.
            if (mViewModel.mMemLists == null) {
                mViewModel.mMemLists = LinkedHashMap()
            }

            (mViewModel.mMemLists as MutableMap<String, List<DigitalGroupTeamListMode>>?)?.clear()

            // Group the members by their role title
            teamLists.forEach {
                // Members with a null or empty role title are left out of every section.
                if (!it.roleTitle.isNullOrEmpty()) {
                    // Each match copies the stored list, appends the member and puts it back.
                    // Members A (Sales), B (Support), C (Sales) give {Sales: [A, C], Support:
                    // [B]}, with keys in first-seen order.
                    var list: MutableList<DigitalGroupTeamListMode>? = mViewModel.mMemLists?.get(it.roleTitle!!)?.toMutableList()
                    if (list == null) {
                        list = ArrayList()
                    }
                    list.add(it)
                    (mViewModel.mMemLists as MutableMap<String, List<DigitalGroupTeamListMode>>?)?.put(it.roleTitle!!, list)
                }
            }

            // The cast holds because the map was set to a LinkedHashMap earlier in this method if
            // it had been null.
            mAdapter.teamLists = mViewModel.mMemLists as MutableMap<String, List<DigitalGroupTeamListMode>>
        }


    }

    /**
     * Member taps are already handled through the adapter's onClickItem.
     */
    override fun addListener() {
    }

}
