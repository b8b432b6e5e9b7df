/*
 * Shows the contacts of one formation group as a vertical list. The group arrives through
 * newInstance, both in a field and in the arguments bundle. initComponents reads that group's team
 * members from the local table and orders them. It then hands the ordered list to
 * CRMFormationContactAdapter. The inflated view is kept in mView, so a later onCreateView returns
 * the same view instead of inflating a new one.
 */
package com.brirelor.fragments.crm.formation

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.adapters.crm.formation.CRMFormationContactAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.formation.TeamTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.FormationGroup
import com.brirelor.objects.crm.OvourageTeam

import java.util.Collections
import java.util.Comparator

import kotlinx.android.synthetic.main.fragment_list3.view.*

class ContactsFragment : BaseFragment() {

    private var mView: View? = null
    private lateinit var mGroup : FormationGroup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflates only on the first call; later calls reuse the cached view, and everything under
        // it keeps its state.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_list3, container, false)
        }
        return mView
    }


    override fun initComponents() {
        // newInstance sets mGroup directly, but a fragment recreated by the system comes back with
        // the field uninitialised, so the group is read back from the "group" argument.
        if (!this::mGroup.isInitialized) {
            mGroup = arguments!!.getSerializable("group") as FormationGroup
        }
        var mLLManager = LinearLayoutManager(activity)
        mLLManager.isAutoMeasureEnabled = true
        // Relies on onCreateView having already returned a view, since view!! throws otherwise.
        view!!.list.layoutManager = mLLManager

        val formationTeamTable = TeamTableAdapter.getInstance(IApplication.mInstance)
        val teamList = formationTeamTable.getByGroupId(mGroup.id)
        // Members with the "FOR" profile come first, then sorted by name
        Collections.sort(teamList, object : Comparator<OvourageTeam> {
            override fun compare(o1: OvourageTeam?, o2: OvourageTeam?): Int {
                // With o1 "FOR" and o2 anything else, o1 sorts first (-1); the mirror case below
                // returns 1.
                if (o1!!.groupeProfile == "FOR" && o2!!.groupeProfile != "FOR") {
                    return -1
                }
                if (o1.groupeProfile != "FOR" && o2!!.groupeProfile == "FOR") {
                    return 1
                }
                // Both members are "FOR" or both are not, so name decides, using String.compareTo.
                // That comparison is case-sensitive, so "Zoe" sorts before "adam".
                return o1.name.compareTo(o2!!.name)
            }
        })
        view!!.list.adapter = CRMFormationContactAdapter(activity!!, teamList)
    }

    override fun loadData() {
        super.loadData()
    }

    override fun addListener() {
    }

    companion object {
        @JvmStatic
        fun newInstance(data: FormationGroup): ContactsFragment {
            val fragment = ContactsFragment()
            fragment.mGroup = data
            fragment.arguments = Bundle().apply { putSerializable("group", data) }
            return fragment
        }
    }
}
