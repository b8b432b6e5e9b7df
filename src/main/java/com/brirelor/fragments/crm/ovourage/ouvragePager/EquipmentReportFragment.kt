/*
 * Shows the AT records that belong to one Ovourage. newInstance stores the object both in the
 * field and in the arguments. initComponents queries CRMOuvrageATAdapter with the object's id and
 * keeps the result in the view model. It then shows a translated "no AT" text in the configured
 * nav colour when the list is empty, or hides that text otherwise. Finally it binds a vertical
 * list whose item clicks open ATDetailFragment with the clicked item's atcode and the same
 * Ovourage.
 */
package com.brirelor.fragments.crm.ovourage.ouvragePager

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.ouvrage.CRMATListAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.ovourage.equipmentReport.CRMOuvrageATAdapter
import com.brirelor.fragments.crm.ovourage.equipmentReport.ATDetailFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.Ovourage
import com.brirelor.utils.ConfigsDataHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.ovourage.EquipmentReportViewModel

import kotlinx.android.synthetic.main.fragment_equipment_report.*

class EquipmentReportFragment : BaseFragment() {

    // Set through newInstance and also put in the arguments, from which initComponents restores it
    // in a fragment the system recreates.
    internal lateinit var mData: Ovourage

    private lateinit var mViewModel: EquipmentReportViewModel

    companion object {
        /**
         * The same key "OVOURAGE" must be used when reading the object back in initComponents.
         */
        fun newInstance(data: Ovourage): EquipmentReportFragment {
            val fragment = EquipmentReportFragment()
            fragment.mData = data
            val args = Bundle()
            args.putSerializable("OVOURAGE", data)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_equipment_report, container, false)
    }

    override fun initComponents() {
        if (!this::mData.isInitialized) {
            mData = arguments!!.getSerializable("OVOURAGE") as Ovourage
        }

        // The view model is scoped to this fragment, but its ATlist is replaced with a fresh query
        // every time initComponents runs.
        mViewModel = ViewModelProviders.of(this).get(EquipmentReportViewModel::class.java)

        val instance = CRMOuvrageATAdapter.getInstance(IApplication.mInstance as Context)
        // mData.id goes through toInt before the query, and the result is copied into a mutable
        // list that the list adapter below shares.
        mViewModel.ATlist = instance.getATList(mData.id.toInt()).toMutableList()

        val cl_nav = ConfigsDataHelper.getInstance(context).getConfig("color_nav")
        // The config value is stored without the leading '#', so "FF0000" becomes "#FF0000". This
        // runs even when the list has rows, so a value parseColor rejects throws here.
        val colorNav = Color.parseColor("#" + cl_nav)

        if (mViewModel.ATlist.isEmpty()) {
            mTvCrmNoAt.visibility = View.VISIBLE
            mTvCrmNoAt.setTextColor(colorNav)
            // The key is also passed as the second argument of getTranslation.
            mTvCrmNoAt.text = TranslationsDataHelper.getInstance(context).getTranslation("crm_no_at", "crm_no_at").value
        } else {
            mTvCrmNoAt.visibility = View.GONE
        }

        mEquipRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter holds the same list object as the view model. On a click, a null context
        // makes the safe call do nothing.
        mEquipRecyclerView.adapter = CRMATListAdapter(mViewModel.ATlist) {
            (context as CRMMainActivity?)?.addFragment(ATDetailFragment.newInstance(it.atcode, mData), R.id.frame_main,
                    R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        }
    }

    // No listeners are needed here, because item clicks are handled by the adapter callback above.
    override fun addListener() {

    }

}
