/*
 * Lists the current team's test categories and opens a TestFormFragment for a tapped item. The
 * team and the category repository come from the activity-scoped CRMMainViewModel that onCreate
 * assigns, and initComponents depends on it. initComponents fills the adapter once. It then
 * refills the adapter whenever updateTestLiveData emits 5.
 */
package com.brirelor.fragments.crm.groupV2.childs

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.groupV2.CategoriesTestListAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.viewmodels.crm.CRMMainViewModel

import kotlinx.android.synthetic.main.fragment_test_layout.*

class TesFragment : BaseFragment() {
    private lateinit var mViewModel: CRMMainViewModel

    private lateinit var mAdapter: CategoriesTestListAdapter

    override fun initComponents() {
        // Without a current team id nothing below runs: no adapter is built, no observer is
        // registered, and the list stays empty.
        val teamId = mViewModel.mCurrentTeam?.id
        if (teamId != null) {
            // The lambda gets the tapped item and stores it as a Serializable under
            // EXTRA_DIGITAL_GROUP_TEST, so the opened TestFormFragment receives it in its
            // arguments.
            mAdapter = CategoriesTestListAdapter(teamId) {
                val bundle: Bundle = Bundle()
                bundle.putSerializable(TestCardFragment.EXTRA_DIGITAL_GROUP_TEST, it)
                activity?.let { activity ->
                    (activity as CRMMainActivity).addFragment(
                            Fragment.instantiate(context, TestFormFragment::class.java.name, bundle),
                            R.id.frame_main,
                            R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
                }
            }
            mRvGroupTests?.layoutManager = LinearLayoutManager(context, LinearLayout.VERTICAL, false)
            mRvGroupTests?.adapter = mAdapter

            // toMutableList gives the adapter a new list rather than the repository's own.
            mAdapter.setTestDataList(mViewModel.mDigitalGroupTestRepository.getCategories().toMutableList())
            // Reload the list when the view model reports update code 5
            mViewModel.updateTestLiveData.observe(this, Observer<Int> {
                if(it == 5) {
                    mAdapter.setTestDataList(mViewModel.mDigitalGroupTestRepository.getCategories().toMutableList())
                }
            })
        }
    }

    override fun addListener() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoping to the activity means this fragment shares one CRMMainViewModel with the
        // activity's other fragments; !! throws if the fragment is not attached.
        mViewModel = activity?.let {
            ViewModelProviders.of(it).get(CRMMainViewModel::class.java)
        }!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_test_layout, container, false)
    }

    // Undoes the showNavBtnLeft done by TestCardFragment; the cast throws if the host is not a
    // CRMMainActivity.
    override fun onDestroyView() {
        activity?.let {
            (activity as CRMMainActivity).hideNavBtnLeft()
        }
        super.onDestroyView()
    }
}
