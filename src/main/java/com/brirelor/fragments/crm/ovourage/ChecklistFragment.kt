/*
 * Lists the checklists passed to newInstance, and a tap on one opens ChecklistCheckFragment with
 * that checklist plus the ovourage, plage, structures and start date this fragment was given. All
 * fields are set only in newInstance, so the fragment must be built that way before its view is
 * created. Taps are the only interaction, and addListener does nothing.
 */
package com.brirelor.fragments.crm.ovourage

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.CRMOvourageCheckListAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.CheckList
import com.brirelor.objects.crm.ChecklistPlage
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.OvourageStructure

class ChecklistFragment : BaseFragment()
{
    private lateinit var mAdapter: CRMOvourageCheckListAdapter

    /**
     * The adapter is built on this exact list, so an empty list shows no rows, and reading it
     * before newInstance has set it throws UninitializedPropertyAccessException.
     */
    private lateinit var mCheckList: ArrayList<CheckList>

    private lateinit var mOvourage: Ovourage
    private var mSelectedPlage: ChecklistPlage? = null
    private var mStructure: OvourageStructure? = null
    private var mSelectedStructure: OvourageStructure? = null
    /**
     * The start date is not used here and is forwarded unchanged to ChecklistCheckFragment.
     */
    private var mStartCheckingDate: Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_list3, container, false)
    }

    override fun initComponents() {
        val llManager = LinearLayoutManager(activity)
        val rvTiles = requireView().findViewById<RecyclerView>(R.id.list)
        rvTiles.layoutManager = llManager
        // Each tap sends the chosen CheckList back through this listener, and the listener
        // navigates away from the list.
        mAdapter = CRMOvourageCheckListAdapter(mCheckList, object : CRMOvourageCheckListAdapter.OnItemSelectedListener {
            override fun onItemSelected(checkList: CheckList) {
                // The !! mean that a missing plage or structure throws here, at tap time, not when
                // the fragment is created.
                val fragment = ChecklistCheckFragment.newInstance(mOvourage,
                        mSelectedPlage!!, mStructure!!,
                        mSelectedStructure!!, mStartCheckingDate,
                        checkList)

                (activity as CRMMainActivity).addFragment(fragment,
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out)
            }
        })

        val rvTiles2 = requireView().findViewById<RecyclerView>(R.id.list)
        // The adapter is attached after the layout manager, on the same RecyclerView found again
        // by id.
        rvTiles2.adapter = mAdapter
    }

    /**
     * Nothing is registered here because item taps are already handled by the adapter listener.
     */
    override fun addListener() {}

    companion object
    {
        @JvmStatic
        fun newInstance(ovourage: Ovourage, plage: ChecklistPlage, structure: OvourageStructure, selectedStructure: OvourageStructure, date: Long, checkList: ArrayList<CheckList>): ChecklistFragment
        {
            val fragment = ChecklistFragment()
            fragment.mOvourage = ovourage
            fragment.mSelectedPlage = plage
            fragment.mStructure = structure
            fragment.mSelectedStructure = selectedStructure
            fragment.mStartCheckingDate = date
            fragment.mCheckList = checkList

            return fragment
        }
    }
}
