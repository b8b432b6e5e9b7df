/*
 * Lists store groups from the local store table, lets the user switch groups through a dialog, and
 * for the selected group shows its stores and its spent budget against the group budget. State
 * lives in a view model shared with the host activity: the group list, its labels, the selected
 * group and the store list. onCreate loads the groups and builds their labels. initComponents
 * relies on the views bound in onCreateView, observes the selected group and then selects the
 * first group. Tapping a store may open its budget screen.
 */
package com.brirelor.fragments.crm.store

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.store.StoreGroupAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.OrderTableAdapter
import com.brirelor.controls.db.crm.store.StoreTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Store
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.views.GradientProgressBar

class StoreGroupFragment : BaseFragment() {

    /**
     * Created with the fragment, so item taps go to openBudget. Its list is replaced each time a
     * group is selected.
     */
    private val mAdapter: StoreGroupAdapter = StoreGroupAdapter { store -> openBudget(store) }
    private lateinit var mRecyclerViewGroupStore: RecyclerView
    private lateinit var mLlStoreGroups: LinearLayout
    private lateinit var mTvStoreGroup: TextView
    private lateinit var mProgressBar: GradientProgressBar
    private lateinit var mTvBudget: TextView

    private lateinit var mViewModel: CRMMainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the host activity, so the selection is shared with the activity's other
        // fragments. Throws a null-pointer exception if the fragment has no activity.
        mViewModel = activity?.let { ViewModelProviders.of(it).get(CRMMainViewModel::class.java) }!!

        val stores = StoreTableAdapter.getInstance(IApplication.mInstance)
        mViewModel.mStoreGroupList = stores.getAll(false)
        // Clearing before rebuilding keeps label i matched to group i, which the chooser dialog in
        // addListener depends on.
        mViewModel.mDistinctStoreGroupList.clear()
        mViewModel.mStoreGroupList.forEachIndexed { index, store ->
            mViewModel.mDistinctStoreGroupList.add(index, store.structureName + " - " + store.serviceName)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_store_group, container, false)
        mRecyclerViewGroupStore = view.findViewById(R.id.mRecyclerViewGroupStore)
        mRecyclerViewGroupStore.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerViewGroupStore.adapter = mAdapter
        mLlStoreGroups = view.findViewById(R.id.mLlStoreGroups)
        mTvStoreGroup = view.findViewById(R.id.mTvStoreGroup)
        mProgressBar = view.findViewById(R.id.mProgressBar)
        mTvBudget = view.findViewById(com.sikiwis.CREPSReims.R.id.mTvBudget)
        return view
    }

    override fun initComponents() {
        mProgressBar.setProgressColor(Color.argb(255, 39, 209, 91), Color.argb(255, 37, 201, 87), Color.argb(255, 30, 161, 70))
        // Tied to the fragment's lifecycle. Each new selection reloads the stores and recomputes
        // the budget display.
        mViewModel.mSelectedGroup.observe(this,
                Observer {
                    mTvStoreGroup.text = it?.structureName + " - " + it?.serviceName

                    val stores = StoreTableAdapter.getInstance(IApplication.mInstance)
                    // A null selection throws here.
                    mViewModel.mStoreList = stores.getById(it!!.id,false)
                    mAdapter.mList = mViewModel.mStoreList

                    val orders = OrderTableAdapter.getInstance(IApplication.mInstance)
                    val budgetAmount = orders.getBudgetAmount(it.id,
                            SharedPreferenceHelper.getInstance(context).crmUserId, it.isManager)

                    // The spent amount is truncated to whole units. For example, 1250.7 spent of a
                    // 5000 budget with sign S shows "1250S/5000S".
                    mTvBudget.text = "${budgetAmount.toLong()}${it.deviseSigle}/${it.groupeBudget}${it.deviseSigle}"
                    // For example, 1250 of 5000 gives 25.
                    val percent = Math.round(100f * budgetAmount / it.budgetAmount)
                    // At or above budget, progress equals max, so the bar is full. Below budget,
                    // the bar shows percent out of 100.
                    if (budgetAmount >= it.budgetAmount) {
                        mProgressBar.setProgress(it.budgetAmount.toFloat(), it.budgetAmount.toFloat())
                    } else {
                        mProgressBar.setProgress(percent.toFloat(), 100f)
                    }

                })
        // Setting the value fires the observer, which fills the list and budget. With no groups,
        // nothing is shown.
        if (mViewModel.mStoreGroupList.isNotEmpty())
            mViewModel.mSelectedGroup.value = (mViewModel.mStoreGroupList[0])
        // With zero or one group there is nothing to switch to, so the chooser row is hidden.
        if(mViewModel.mStoreGroupList.size <= 1)
            mLlStoreGroups.visibility = View.GONE
    }

    /**
     * Does nothing unless the store's budget amount is positive and its access profile is one of
     * the two codes. Otherwise it pushes the budget screen onto the back stack of the activity's
     * main frame, casting the context to CRMMainActivity.
     */
    private fun openBudget(store: Store) {
        val orders = OrderTableAdapter.getInstance(IApplication.mInstance)
        val budgetAmount = orders.getBudgetAmount(store.id,
                SharedPreferenceHelper.getInstance(activity).crmUserId, store.isManager)
        if(budgetAmount > 0)
            if(store.accessProfile == "RES" || store.accessProfile == "ADM")
                if(context != null)
                    (context as CRMMainActivity).addFragmentBackStack(BudgetFragment.newInstance(store),
                            R.id.frame_main,
                            R.anim.trans_right_to_left_in,R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in,R.anim.trans_left_to_right_out)
    }

    override fun addListener() {
        mLlStoreGroups.setOnClickListener {
            val dialog = AlertDialog.Builder(activity!!)
            // Dialog index i maps directly into mStoreGroupList because the labels were built in
            // the same order. Assigning the value triggers the observer.
            dialog.setItems(mViewModel.mDistinctStoreGroupList.toTypedArray(), { _, i ->
                mViewModel.mSelectedGroup.value = mViewModel.mStoreGroupList[i]
            }).show()
        }
    }

}
