/*
 * Lists the action plans stored for one selected ouvrage structure and opens a detail screen for
 * the one tapped. newInstance copies the ouvrage, plage, both structures and the sync date
 * straight into fields. initComponents then sets the translated heading, reads the plans from
 * ActionPlanTableAdapter keyed by the selected structure's ouvrageId and id, and binds them to the
 * list. Selecting a plan forwards the same context plus the plan to
 * ChecklistActionPlanDetailFragment.
 */
package com.brirelor.fragments.crm.ovourage

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.CRMOvourageCheckListActionPlanAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.ovourage.ActionPlanTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.ActionPlan
import com.brirelor.objects.crm.ChecklistPlage
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.OvourageStructure
import com.brirelor.utils.TranslationsDataHelper

class ChecklistActionPlansFragment : BaseFragment() {

    /**
     * Set only by newInstance; reading it on an instance built another way throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOvourage: Ovourage
    private var mSelectedPlage: ChecklistPlage? = null
    private var mStructure: OvourageStructure? = null
    private var mSelectedStructure: OvourageStructure? = null
    private var mSynchronizedDate: Long = 0
    private lateinit var mPlanAdapter: CRMOvourageCheckListActionPlanAdapter

    companion object {
        @JvmStatic
        fun newInstance(
            ovourage: Ovourage, plage: ChecklistPlage, structure: OvourageStructure,
            selectedStructure: OvourageStructure, date: Long
        ): ChecklistActionPlansFragment {
            val fragment = ChecklistActionPlansFragment()
            fragment.mOvourage = ovourage
            fragment.mSelectedPlage = plage
            fragment.mStructure = structure
            fragment.mSelectedStructure = selectedStructure
            fragment.mSynchronizedDate = date
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_crm_ovourage_checklist_actionplans, container, false)

    override fun initComponents() {
        val tvMy = requireView().findViewById<TextView>(R.id.tvMyCheckPoint)
        tvMy.text = TranslationsDataHelper.getInstance(IApplication.mInstance)
            .getTranslation("crm_checkpoints", "crm_checkpoints").value
        val layoutManager =
            LinearLayoutManager(activity)
        // Auto-measure lets the RecyclerView size itself from its items rather than from its
        // parent alone.
        layoutManager.isAutoMeasureEnabled = true
        requireView().findViewById<RecyclerView>(R.id.listPoints).layoutManager = layoutManager
        // The query uses mSelectedStructure's ovourageId and id, so mSelectedStructure must be
        // non-null or the !! throws.
        mPlanAdapter = CRMOvourageCheckListActionPlanAdapter(
            ActionPlanTableAdapter.getInstance(IApplication.mInstance).get(
                mSelectedStructure!!.ovourageId,
                mSelectedStructure!!.id
            ),
            object : CRMOvourageCheckListActionPlanAdapter.OnItemSelectedListener {
                // The detail fragment receives all five values given to newInstance plus the
                // tapped plan. The !! calls require plage and both structures to be set, and the
                // host must be a CRMMainActivity.
                override fun onItemSelected(item: ActionPlan) {
                    (activity as CRMMainActivity).addFragment(
                        ChecklistActionPlanDetailFragment.newInstance(
                            mOvourage,
                            mSelectedPlage!!, mStructure!!, mSelectedStructure!!, mSynchronizedDate, item
                        ), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
                    )
                }
            })
        requireView().findViewById<RecyclerView>(R.id.listPoints).adapter = mPlanAdapter
    }

    /**
     * Requires mStructure to be set, since the !! throws otherwise.
     */
    override fun addListener() {
        val list = ArrayList<OvourageStructure>()
        list.add(mStructure!!)
    }
}
