/*
 * Shows the intel records of one DigitalGroup in five collapsible sections, one per status value 0
 * to 4, each with a translated title and a count badge. onCreateView inflates the layout once and
 * keeps it. initComponents sets the section titles and layout managers. loadData queries
 * IntelTableAdapter by group id and status, fills each list and opens a detail fragment on a row
 * tap. addListener makes each section header toggle whether its list is shown.
 */
package com.brirelor.fragments.crm.digitalgroup

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.digital.ITLAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.digital.IntelTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.DigitalGroup
import com.brirelor.objects.crm.intel.Intel
import com.brirelor.utils.TranslationsDataHelper

import kotlinx.android.synthetic.main.fragment_crm_digital_itl.*

import kotlin.jvm.JvmStatic

/**
 * Every setup step reaches views through the synthetic properties, so each one needs the inflated
 * view to exist.
 */
class ITLFragment : BaseFragment() {
    /**
     * Set only by newInstance. The group is kept in this field, not in the arguments Bundle, so
     * loadData fails if the fragment was built any other way.
     */
    private lateinit var mData: DigitalGroup

    /**
     * Holds the inflated layout so that later onCreateView calls return the same view tree and do
     * not inflate it again.
     */
    private var mView:View? = null

    companion object {
        /**
         * Creates the fragment and stores the group directly on the new instance.
         */
        @JvmStatic
        fun newInstance(data: DigitalGroup) = ITLFragment().apply { this@apply.mData = data }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflates only on the first call. After that the cached view, with its adapters and
        // expanded states, is handed back as it was.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_digital_itl, container, false)

        }

        return mView
    }

    /**
     * Each section title text comes from TranslationsDataHelper, and its key, "itl_statut0" to
     * "itl_statut4", matches the status index that loadData uses for the list below it.
     */
    override fun initComponents() {
        tvList1.text = TranslationsDataHelper.getInstance(activity).getTranslation("itl_statut0", "itl_statut0").value
        tvList2.text = TranslationsDataHelper.getInstance(activity).getTranslation("itl_statut1", "itl_statut1").value
        tvList3.text = TranslationsDataHelper.getInstance(activity).getTranslation("itl_statut2", "itl_statut2").value
        tvList4.text = TranslationsDataHelper.getInstance(activity).getTranslation("itl_statut3", "itl_statut3").value
        tvList5.text = TranslationsDataHelper.getInstance(activity).getTranslation("itl_statut4", "itl_statut4").value


        // Each RecyclerView gets its own LinearLayoutManager because a layout manager can be
        // attached to only one RecyclerView at a time.
        val layoutManager1 = LinearLayoutManager(activity)
        // Auto-measure lets the list size itself to its rows, so a section grows with its content.
        layoutManager1.isAutoMeasureEnabled = true
        list1.layoutManager = layoutManager1
        val layoutManager2 = LinearLayoutManager(activity)
        layoutManager2.isAutoMeasureEnabled = true
        list2.layoutManager = layoutManager2
        val layoutManager3 = LinearLayoutManager(activity)
        layoutManager3.isAutoMeasureEnabled = true
        list3.layoutManager = layoutManager3
        val layoutManager4 = LinearLayoutManager(activity)
        layoutManager4.isAutoMeasureEnabled = true
        list4.layoutManager = layoutManager4
        val layoutManager5 = LinearLayoutManager(activity)
        layoutManager5.isAutoMeasureEnabled = true
        list5.layoutManager = layoutManager5
    }
    override fun onResume() {
        super.onResume()
    }

    /**
     * Rebuilds all five adapters from the database on each call, so the lists and badges show the
     * table's current rows.
     */
    override fun loadData() {
        // The synthetic view properties resolve through the fragment's view. When there is no view
        // they would be null, so nothing is touched then.
        if (view != null) {
            // One list per intel status; each count badge is hidden when its list is empty
            list1.adapter = ITLAdapter(IntelTableAdapter.getInstance(IApplication.mInstance as Context).getByGroupId(mData.id, 0), object :ITLAdapter.IOnItemClickListener {
                // Status 0 rows open ITLStatus0Fragment, while rows of statuses 1 to 4 all open
                // ITLStatus1Fragment. The host activity must be a CRMMainActivity or this cast
                // throws.
                override fun onItemClick(intel: Intel) {
                    (activity as CRMMainActivity).addFragment(ITLStatus0Fragment.newInstance(mData, intel),
                            R.id.frame_main,
                            R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out)
                }
            })
            // The badge shows the adapter's item count. For example, 3 rows for status 0 make
            // tvList1Count visible with text "3", and 0 rows set it to GONE so it takes no space.
            if (list1.adapter != null && list1.adapter!!.itemCount > 0){
                tvList1Count.visibility = View.VISIBLE
                tvList1Count.text = list1.adapter!!.itemCount.toString()
            } else {
                tvList1Count.visibility = View.GONE
            }

            // Same pattern as list1, with the rows of status 1.
            list2.adapter = ITLAdapter(IntelTableAdapter.getInstance(IApplication.mInstance as Context).getByGroupId(mData.id, 1), object :ITLAdapter.IOnItemClickListener {
                override fun onItemClick(intel: Intel) {
                    (activity as CRMMainActivity).addFragment(ITLStatus1Fragment.newInstance(mData, intel),
                            R.id.frame_main,
                            R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out)
                }
            })
            if (list2.adapter != null && list2.adapter!!.itemCount > 0){
                tvList2Count.visibility = View.VISIBLE
                tvList2Count.text = list2.adapter!!.itemCount.toString()
            } else {
                tvList2Count.visibility = View.GONE
            }

            // Rows of status 2. A tap opens the same detail fragment as statuses 1, 3 and 4.
            list3.adapter = ITLAdapter(IntelTableAdapter.getInstance(IApplication.mInstance as Context).getByGroupId(mData.id, 2), object :ITLAdapter.IOnItemClickListener {
                override fun onItemClick(intel: Intel) {
                    (activity as CRMMainActivity).addFragment(ITLStatus1Fragment.newInstance(mData, intel),
                            R.id.frame_main,
                            R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out)
                }
            })
            if (list3.adapter != null && list3.adapter!!.itemCount > 0){
                tvList3Count.visibility = View.VISIBLE
                tvList3Count.text = list3.adapter!!.itemCount.toString()
            } else {
                tvList3Count.visibility = View.GONE
            }

            // Rows of status 3.
            list4.adapter = ITLAdapter(IntelTableAdapter.getInstance(IApplication.mInstance as Context).getByGroupId(mData.id, 3), object :ITLAdapter.IOnItemClickListener {
                override fun onItemClick(intel: Intel) {
                    (activity as CRMMainActivity).addFragment(ITLStatus1Fragment.newInstance(mData, intel),
                            R.id.frame_main,
                            R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out)
                }
            })
            if (list4.adapter != null && list4.adapter!!.itemCount > 0){
                tvList4Count.visibility = View.VISIBLE
                tvList4Count.text = list4.adapter!!.itemCount.toString()
            } else {
                tvList4Count.visibility = View.GONE
            }

            // Rows of status 4, the last section.
            list5.adapter = ITLAdapter(IntelTableAdapter.getInstance(IApplication.mInstance as Context).getByGroupId(mData.id, 4), object :ITLAdapter.IOnItemClickListener {
                override fun onItemClick(intel: Intel) {
                    (activity as CRMMainActivity).addFragment(ITLStatus1Fragment.newInstance(mData, intel),
                            R.id.frame_main,
                            R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out)
                }
            })
            if (list5.adapter != null && list5.adapter!!.itemCount > 0){
                tvList5Count.visibility = View.VISIBLE
                tvList5Count.text = list5.adapter!!.itemCount.toString()
            } else {
                tvList5Count.visibility = View.GONE
            }
        }
    }

    /**
     * Each header layout drives only its own list, so the five sections expand and collapse
     * independently.
     */
    override fun addListener() {
        layoutList1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The header's selected state serves as the expanded flag and lives on the view
                // itself, so no separate field tracks it.
                v.isSelected = !v.isSelected

                // A selected header shows its list, and an unselected header sets the list to
                // GONE, which collapses the section to just its header.
                if (v.isSelected) {
                    list1.visibility = View.VISIBLE
                } else {
                    list1.visibility = View.GONE
                }
            }

        })

        layoutList2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.isSelected = !v.isSelected

                if (v.isSelected) {
                    list2.visibility = View.VISIBLE
                } else {
                    list2.visibility = View.GONE
                }
            }

        })

        layoutList3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.isSelected = !v.isSelected

                if (v.isSelected) {
                    list3.visibility = View.VISIBLE
                } else {
                    list3.visibility = View.GONE
                }
            }

        })

        layoutList4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.isSelected = !v.isSelected

                if (v.isSelected) {
                    list4.visibility = View.VISIBLE
                } else {
                    list4.visibility = View.GONE
                }
            }

        })

        layoutList5.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.isSelected = !v.isSelected

                if (v.isSelected) {
                    list5.visibility = View.VISIBLE
                } else {
                    list5.visibility = View.GONE
                }
            }

        })
    }
}
