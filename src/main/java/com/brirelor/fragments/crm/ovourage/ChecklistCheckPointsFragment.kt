/*
 * Shows the checkpoints of one chosen structure of an Ovourage in a list, and opens a
 * ChecklistScanFragment for whichever checkpoint is tapped. All state comes in through newInstance
 * and is read later by initComponents, by the item callback and by the map button, so the fragment
 * has to be created through newInstance. The map button opens OvourageStructureChosenDialog, and a
 * confirmed structure becomes mSelectedStructure. The checkpoint list is then reloaded from
 * CheckPointTableAdapter for that structure.
 */
package com.brirelor.fragments.crm.ovourage

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.CRMOvourageCheckListCheckPointAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.ovourage.CheckPointTableAdapter
import com.brirelor.dialogs.crm.OvourageStructureChosenDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.CheckPoint
import com.brirelor.objects.crm.ChecklistPlage
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.OvourageStructure
import com.brirelor.utils.TranslationsDataHelper

class ChecklistCheckPointsFragment : BaseFragment() {

    /**
     * These fields are assigned only in newInstance, and the later steps dereference the nullable
     * ones with !!, so a fragment built any other way fails once its view is set up.
     */
    private lateinit var mOvourage: Ovourage
    private var mSelectedPlage: ChecklistPlage? = null
    private var mStructure: OvourageStructure? = null
    /**
     * This is the key for every checkpoint query, and the dialog's confirm callback replaces it,
     * so after a new pick both the list and any scan screen opened from it refer to the new
     * structure.
     */
    internal var mSelectedStructure: OvourageStructure? = null
    /**
     * This value is not used here and is forwarded unchanged to ChecklistScanFragment.
     */
    private var mSynchronizedDate: Long = 0

    /**
     * The dialog callback calls setData on this adapter, so initComponents must have run before a
     * structure is confirmed, or the lateinit access throws.
     */
    internal lateinit var mAdapter: CRMOvourageCheckListCheckPointAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_ovourage_checklist_checkpoints, container, false)
    }

    override fun initComponents() {
        val btnMap = requireView().findViewById<Button>(R.id.btnViewMap)
        // The button label comes from the translation helper rather than from a string resource,
        // and the same applies to the title below.
        val mapTranslation = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("map", "map")
        btnMap.text = mapTranslation.value

        val tvMyCheckPoints = requireView().findViewById<TextView>(R.id.tvMyCheckPoint)
        val checkpointsTranslation = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_checkpoints", "crm_checkpoints")
        tvMyCheckPoints.text = checkpointsTranslation.value

        val llManager = LinearLayoutManager(activity)
        llManager.isAutoMeasureEnabled = true
        val rvPoints = requireView().findViewById<RecyclerView>(R.id.listPoints)
        rvPoints.layoutManager = llManager
        // The list holds the checkpoints stored for the selected structure's ovourageId and id,
        // and it is empty when none are stored.
        val checkpoints = CheckPointTableAdapter.getInstance(IApplication.mInstance).get(mSelectedStructure!!.ovourageId, mSelectedStructure!!.getId())
        mAdapter = CRMOvourageCheckListCheckPointAdapter(checkpoints, object : CRMOvourageCheckListCheckPointAdapter.OnItemSelectedListener {
            override fun onItemSelected(checkPoint: CheckPoint) {
                // The tapped checkpoint and all of this fragment's state go to the scan screen,
                // and the !! make a missing plage or structure throw here.
                val fragment = ChecklistScanFragment.newInstance(mOvourage,
                        mSelectedPlage!!,
                        mStructure!!,
                        mSelectedStructure!!,
                        mSynchronizedDate,
                        checkPoint)

                (activity as CRMMainActivity).addFragment(fragment,
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out)
            }
        })

        // The adapter is attached only after it has been built, which happens after the layout
        // manager is set on the same RecyclerView.
        val rvPoints2 = requireView().findViewById<RecyclerView>(R.id.listPoints)
        rvPoints2.adapter = mAdapter
    }

    override fun addListener() {
        val allStructures = arrayListOf<OvourageStructure>()
        // Only mStructure is offered, so the dialog always lists exactly one structure.
        allStructures.add(mStructure!!)

        requireView().findViewById<Button>(R.id.btnViewMap).setOnClickListener {
            OvourageStructureChosenDialog(activity!!,
                    allStructures,
                    mSelectedStructure,
                    true,
                    true,
                    object : OvourageStructureChosenDialog.Delegate {
                        override fun onConfirm(ovourageStructure: OvourageStructure?) {
                            // The dialog may confirm null, in which case the previous selection
                            // is kept.
                            if (ovourageStructure == null) return
                            mSelectedStructure = ovourageStructure

                            // Adapter data is replaced with the rows for the newly confirmed
                            // structure, and it is not merged with the old rows.
                            mAdapter.setData(CheckPointTableAdapter.getInstance(IApplication.mInstance).get(mSelectedStructure!!.ovourageId,
                                    mSelectedStructure!!.getId()))
                        }
                    }).show()
        }
    }

    companion object
    {
        // This lets Java callers call it as ChecklistCheckPointsFragment.newInstance(...) without
        // going through Companion.
        @JvmStatic
        fun newInstance(ovourage: Ovourage, plage: ChecklistPlage, structure: OvourageStructure, selectedStructure: OvourageStructure, date: Long): ChecklistCheckPointsFragment
        {
            val fragment = ChecklistCheckPointsFragment()
            fragment.mOvourage = ovourage
            fragment.mSelectedPlage = plage
            fragment.mStructure = structure
            fragment.mSelectedStructure = selectedStructure
            fragment.mSynchronizedDate = date

            return fragment
        }
    }
}
