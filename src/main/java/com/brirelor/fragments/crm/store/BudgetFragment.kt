/*
 * Shows a store group's orders counted against that group's budget, with a progress bar and a
 * "total/budget" label. newInstance hands the Store to the fragment, and initComponents then
 * queries order data by group id, the CRM user id from shared preferences and the manager flag.
 * BudgetAdapter receives that data and the currency symbol and supplies the total used by the
 * progress bar and label. Tapping an order pushes an order-detail pager onto the main frame's back
 * stack.
 */
package com.brirelor.fragments.crm.store

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.store.BudgetAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.store.OrderTableAdapter
import com.brirelor.fragments.crm.store.orderdetail.OrderDetailPagerFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.store.Store
import com.brirelor.objects.crm.store.StoreOrder
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.StringUtils
import com.brirelor.views.GradientProgressBar

class BudgetFragment : BaseFragment() {
    private var mAdapter: BudgetAdapter? = null
    private var mData: Store? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_store_budget, container, false)
    }

    override fun initComponents() {
        (activity as CRMMainActivity).hideCRMAction()
        val list = view!!.findViewById(R.id.list) as RecyclerView
        list.layoutManager = LinearLayoutManager(activity)
        // The order list depends on whether the store marks the user as a manager; a null groupeId
        // or isManager throws here.
        val budget = OrderTableAdapter.getInstance(IApplication.mInstance).getBudget(mData?.groupeId!!,
                SharedPreferenceHelper.getInstance(activity).crmUserId, mData?.isManager!!)
        mAdapter = BudgetAdapter(budget, mData?.deviseSigle!!, object : BudgetAdapter.IOnItemClickListener {
            // Opens the pager at index 0 for the tapped order, with slide-in/out animations for
            // both forward and back navigation.
            override fun onItemClick(item: StoreOrder) {
                (activity as CRMMainActivity).addFragmentBackStack(OrderDetailPagerFragment.newInstance(mData!!, item, 0),
                        R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
            }
        })
        (view!!.findViewById(R.id.list) as RecyclerView).adapter = mAdapter

        (view!!.findViewById(R.id.prgBudget) as GradientProgressBar).setProgressColor(Color.argb(255, 39, 209, 91),
                Color.argb(255, 37, 201, 87), Color.argb(255, 30, 161, 70))
        // Progress is capped at the budget: a total of 1200 against a budget of 1000 gives
        // setProgress(1000, 1000), a full bar, while 400 gives setProgress(400, 1000).
        if (mAdapter!!.total > mData?.groupeBudget!!) {
            (view!!.findViewById(R.id.prgBudget) as GradientProgressBar).setProgress(mData?.groupeBudget!!.toFloat(), mData?.groupeBudget!!.toFloat())
        } else {
            (view!!.findViewById(R.id.prgBudget) as GradientProgressBar).setProgress(mAdapter!!.total.toFloat(), mData?.groupeBudget!!.toFloat())
        }
        (view!!.findViewById(R.id.tvBudget) as TextView).text = StringUtils.toString(mAdapter!!.total.toDouble()).replace(" ", "") + "/" + StringUtils.toString(mData?.groupeBudget!!.toDouble()).replace(" ", "")
    }

    /**
     * No listeners to add; the item click is wired through the adapter in initComponents.
     */
    override fun addListener() {

    }

    override fun onResume() {
        super.onResume()

        // The context check skips the title update while the fragment is not attached to an
        // activity.
        if(context != null)
            (context as CRMMainActivity).setNavTitle(mData?.groupName)
    }

    companion object {
        /**
         * The Store is assigned straight to the field, not put into fragment arguments.
         */
        @JvmStatic
        fun newInstance(data: Store): BudgetFragment {
            val fragment = BudgetFragment()
            fragment.mData = data
            return fragment
        }
    }

}
