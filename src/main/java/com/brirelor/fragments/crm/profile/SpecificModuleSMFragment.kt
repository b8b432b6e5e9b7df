/*
 * Shows a team's SpecificModuleSM entries in a list and lets three header controls re-sort it.
 * initComponents restores the team, loads entries for getTeamId from SpecificModuleSMTableAdapter
 * and binds them to a SpecificModuleSMItemAdapter; addListener wires the label, dateNB and date
 * headers. Each header's selected flag doubles as its sort-direction state: a click sets the other
 * two headers to selected, flips its own flag, sorts data in place and calls notifyDataSetChanged.
 * The listeners use data and adapter, so initComponents must have assigned both before a header
 * click is handled, or lateinit access throws.
 */
package com.brirelor.fragments.crm.profile

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brirelor.R
import com.brirelor.adapters.crm.SpecificModuleSMItemAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.profile.SpecificModuleSMTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.objects.crm.SpecificModuleSM
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper

import java.util.Collections

class SpecificModuleSMFragment : BaseFragment() {

    /**
     * Null after recreation until initComponents reads it back from the arguments; while it stays
     * null, getTeamId falls back to the CRM user id in shared preferences.
     */
    private var team: OvourageTeam? = null
    /**
     * Loaded once in initComponents; the header listeners reorder this list in place.
     */
    private lateinit var data: ArrayList<SpecificModuleSM>
    private lateinit var adapter: SpecificModuleSMItemAdapter

    companion object {
        @JvmStatic
        fun newInstance(team: OvourageTeam): SpecificModuleSMFragment = SpecificModuleSMFragment().also {
            // The team is held in a field and also in the arguments, from which it is restored
            // after the fragment is recreated.
            it.team = team
            it.arguments = Bundle().apply { putSerializable("team", team) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_crm_specific_module_sm, container, false)

    override fun initComponents() {
        // Arguments are read only when the field is empty, so a team set by newInstance is kept;
        // this has to run before getTeamId is called below.
        if (team == null) {
            team = arguments?.getSerializable("team") as OvourageTeam?
        }
        // getByUserId receives either the team id or the CRM user id, depending on getTeamId.
        data = SpecificModuleSMTableAdapter
            .getInstance(IApplication.mInstance)
            .getByUserId(getTeamId())
        // A LinearLayoutManager built with only a context lays the rows out vertically.
        view!!.findViewById<RecyclerView>(R.id.list).layoutManager =
            LinearLayoutManager(activity)
        adapter = SpecificModuleSMItemAdapter(data)
        view!!.findViewById<RecyclerView>(R.id.list).adapter = adapter
        // The header text is looked up through TranslationsDataHelper with the key a_faire and the
        // text À faire passed alongside.
        view!!.findViewById<TextView>(R.id.tvLabelHeader).also {
            it.text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("a_faire", "À faire").value
        }
    }

    /**
     * Returns the team's id as a string, for example a team with id 42 gives "42", or the stored
     * CRM user id when no team is set.
     */
    fun getTeamId(): String = if (team == null) {
        SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId
    } else {
        team!!.id.toString()
    }

    override fun addListener() {
        // A selected label header sorts labels Z to A and becomes unselected; an unselected one
        // sorts A to Z and becomes selected.
        view!!.findViewById<TextView>(R.id.tvLabelHeader).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Setting the other two headers to selected makes each of them take the branch
                // that unselects it on its next click; the same holds for the label header when
                // another header is clicked, so its next click sorts descending.
                view!!.findViewById<ImageView>(R.id.imvDateNBHeader).isSelected = true
                view!!.findViewById<ImageView>(R.id.imvDateHeader).isSelected = true
                if (view!!.findViewById<TextView>(R.id.tvLabelHeader).isSelected) {
                    view!!.findViewById<TextView>(R.id.tvLabelHeader).isSelected = false
                    Collections.sort(data, object : Comparator<SpecificModuleSM> {
                        override fun compare(p0: SpecificModuleSM, p1: SpecificModuleSM): Int {
                            // Swapped arguments give descending label order.
                            return p1.label.compareTo(p0.label)
                        }
                    })
                } else {
                    view!!.findViewById<TextView>(R.id.tvLabelHeader).isSelected = true
                    Collections.sort(data, object : Comparator<SpecificModuleSM> {
                        override fun compare(p0: SpecificModuleSM, p1: SpecificModuleSM): Int {
                            return p0.label.compareTo(p1.label)
                        }
                    })
                }
                // The list was reordered in place, so the adapter is told to rebind every row.
                adapter.notifyDataSetChanged()
            }
        })
        view!!.findViewById<ImageView>(R.id.imvDateNBHeader).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                view!!.findViewById<ImageView>(R.id.imvDateHeader).isSelected = true
                view!!.findViewById<TextView>(R.id.tvLabelHeader).isSelected = true
                if (view!!.findViewById<ImageView>(R.id.imvDateNBHeader).isSelected) {
                    view!!.findViewById<ImageView>(R.id.imvDateNBHeader).isSelected = false
                    // Entries without a date limit first, then by ascending day count
                    Collections.sort(data, object : Comparator<SpecificModuleSM> {
                        override fun compare(p0: SpecificModuleSM, p1: SpecificModuleSM): Int {
                            return when {
                                // Trace: for limits 5 and 0 this returns 1, placing the entry
                                // without a limit first; two zero limits fall back to descending
                                // label.
                                p0.dateLimit > 0 && p1.dateLimit == 0L -> {
                                    1;
                                }

                                p1.dateLimit > 0 && p0.dateLimit == 0L -> {
                                    -1;
                                }

                                p0.dateLimit == 0L && p1.dateLimit == 0L -> {
                                    p1.label.compareTo(p0.label)
                                }

                                // Reached when none of the limit cases matched, e.g. both limits
                                // positive; then nbDay decides, smaller first, so 3 sorts before
                                // 7.
                                p1.nbDay > p0.nbDay -> {
                                    -1;
                                }

                                p1.nbDay < p0.nbDay -> {
                                    1;
                                }

                                else -> {
                                    // Equal day counts fall back to descending label, in both sort
                                    // directions.
                                    p1.label.compareTo(p0.label);
                                }
                            }
                        }
                    })
                } else {
                    view!!.findViewById<ImageView>(R.id.imvDateNBHeader).isSelected = true
                    // Entries with a date limit first, then by descending day count
                    Collections.sort(data, object : Comparator<SpecificModuleSM> {
                        override fun compare(p0: SpecificModuleSM, p1: SpecificModuleSM): Int {
                            return when {
                                // Mirror of the comparator above: for limits 5 and 0 this returns
                                // -1, so entries with a limit come first.
                                p0.dateLimit > 0 && p1.dateLimit == 0L -> {
                                    -1;
                                }

                                p1.dateLimit > 0 && p0.dateLimit == 0L -> {
                                    1;
                                }

                                p0.dateLimit == 0L && p1.dateLimit == 0L -> {
                                    p1.label.compareTo(p0.label)
                                }

                                // Among entries with limits the larger day count comes first, so
                                // nbDay 7 sorts before 3; zero-limit pairs are still ordered by
                                // descending label.
                                p1.nbDay > p0.nbDay -> {
                                    1;
                                }

                                p1.nbDay < p0.nbDay -> {
                                    -1;
                                }

                                else -> {
                                    p1.label.compareTo(p0.label);
                                }
                            }
                        }
                    })
                }
                adapter.notifyDataSetChanged()
            }
        })
        // The date header sorts by dateExam: when selected it sorts latest first and unselects
        // itself, otherwise earliest first and selects itself.
        view!!.findViewById<ImageView>(R.id.imvDateHeader).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                view!!.findViewById<TextView>(R.id.tvLabelHeader).isSelected = true
                view!!.findViewById<ImageView>(R.id.imvDateNBHeader).isSelected = true
                if (view!!.findViewById<ImageView>(R.id.imvDateHeader).isSelected) {
                    view!!.findViewById<ImageView>(R.id.imvDateHeader).isSelected = false
                    Collections.sort(data, object : Comparator<SpecificModuleSM> {
                        override fun compare(p0: SpecificModuleSM, p1: SpecificModuleSM): Int {
                            return when {
                                // A later p1 returns 1, placing p0 after it, which gives the
                                // latest date first; equal dates fall back to descending label.
                                p1.dateExam > p0.dateExam -> {
                                    1;
                                }

                                p1.dateExam < p0.dateExam -> {
                                    -1;
                                }

                                else -> {
                                    p1.label.compareTo(p0.label);
                                }
                            }
                        }
                    })
                } else {
                    view!!.findViewById<ImageView>(R.id.imvDateHeader).isSelected = true
                    Collections.sort(data, object : Comparator<SpecificModuleSM> {
                        override fun compare(p0: SpecificModuleSM, p1: SpecificModuleSM): Int {
                            return when {
                                // A later p0 returns 1 here, so earlier dates come first; ties
                                // again use descending label.
                                p0.dateExam > p1.dateExam -> {
                                    1;
                                }

                                p0.dateExam < p1.dateExam -> {
                                    -1;
                                }

                                else -> {
                                    p1.label.compareTo(p0.label);
                                }
                            }
                        }
                    })
                }
                // Rebind after the in-place sort so the rows show the new order.
                adapter.notifyDataSetChanged()
            }
        })
    }
}
