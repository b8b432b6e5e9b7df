/*
 * Shows SpecificModulePL entries for a team, or for the current CRM user when no team is given,
 * one calendar year at a time. initComponents loads every entry for that id and takes the year
 * range from the first and last entries. filterData then passes the entries from the shown year to
 * the adapter and sets the visibility of the previous and next buttons. The calendar field holds
 * the shown year and is shared by all of these steps. The click listeners move it, then call
 * filterData, which needs the adapter built in initComponents.
 */
package com.brirelor.fragments.crm.profile

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.adapters.crm.SpecificModulePLItemAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.profile.SpecificModulePLTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.OvourageTeam
import com.brirelor.objects.crm.SpecificModulePL
import com.brirelor.utils.SharedPreferenceHelper
import kotlinx.android.synthetic.main.fragment_crm_specific_module_pl.view.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SpecificModulePLFragment : BaseFragment() {

    /**
     * Formats the calendar field as the year label shown in tvYear.
     */
    private val YEAR_FORMATTER: SimpleDateFormat =
        SimpleDateFormat("yyyy", Locale.getDefault())
    private var calendar: Calendar = Calendar.getInstance()
    private var team: OvourageTeam? = null
    private lateinit var data: ArrayList<SpecificModulePL>
    private lateinit var adapter: SpecificModulePLItemAdapter
    /**
     * Year bounds for navigation; the previous and next buttons are hidden once the shown year
     * reaches them.
     */
    private var min: Int = 0
    private var max: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_crm_specific_module_pl, container, false)
    }

    override fun initComponents() {
        if (team == null) {
            // The field is null after the fragment is recreated, so the team is restored from the
            // arguments put there by newInstance.
            team = arguments?.getSerializable("team") as OvourageTeam?
        }
        data = SpecificModulePLTableAdapter.getInstance(IApplication.mInstance)
            .getByUserId(getTeamId())

        if (data.size > 0) {
            // If the first entry falls in year A and the last in year B, then min is A and max is
            // B. The calendar is left at the last entry's time, so year B is shown first.
            calendar.timeInMillis = data[0].date
            min = calendar.get(Calendar.YEAR)

            calendar.timeInMillis = data[data.size - 1].date
            max = calendar.get(Calendar.YEAR)
        } else {
            // With no entries, both bounds are the current year, so filterData hides both buttons.
            min = calendar.get(Calendar.YEAR)
            max = calendar.get(Calendar.YEAR)

            view!!.tvYear.visibility = View.GONE
        }

        view!!.list.layoutManager = LinearLayoutManager(activity)
        adapter = SpecificModulePLItemAdapter(ArrayList())
        view!!.list.adapter = adapter

        view!!.tvYear.text = YEAR_FORMATTER.format(calendar.time)

        filterData()
    }

    /**
     * Without a team, the id comes from the CRM user id in shared preferences.
     */
    fun getTeamId(): String {
        if (team == null) {
            return SharedPreferenceHelper.getInstance(
                IApplication.mInstance
            ).crmUserId
        }
        return team!!.id.toString()
    }

    private fun filterData() {
        // This local list shadows the field; this.data is still the full unfiltered list.
        val data = ArrayList<SpecificModulePL>()
        val calendar = Calendar.getInstance()
        for (pl in this.data) {
            calendar.timeInMillis = pl.date
            if (calendar.get(Calendar.YEAR) == this.calendar.get(Calendar.YEAR)) {
                data.add(pl)
            }
        }
        adapter.setData(data)

        // For example, with min A and shown year A the previous button is hidden, and with shown
        // year A+1 it is visible.
        if (min >= this.calendar.get(Calendar.YEAR)) {
            view!!.btnPrevious.visibility = View.INVISIBLE
        } else {
            view!!.btnPrevious.visibility = View.VISIBLE
        }

        if (max <= this.calendar.get(Calendar.YEAR)) {
            view!!.btnNext.visibility = View.INVISIBLE
        } else {
            view!!.btnNext.visibility = View.VISIBLE
        }
    }

    override fun addListener() {
        // Step through years, skipping those without entries, until the range bound is reached
        view!!.btnPrevious.setOnClickListener {
            do {
                calendar.add(Calendar.YEAR, -1)
                view!!.tvYear.text = YEAR_FORMATTER.format(calendar.time)
                filterData()
            } while (adapter.itemCount == 0 && min < calendar.get(Calendar.YEAR))
        }

        view!!.btnNext.setOnClickListener {
            do {
                calendar.add(Calendar.YEAR, 1)
                view!!.tvYear.text = YEAR_FORMATTER.format(calendar.time)
                filterData()
            } while (adapter.itemCount == 0 && max > calendar.get(Calendar.YEAR))
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(team: OvourageTeam): SpecificModulePLFragment {
            // The team is held in a field and also in the arguments, from which it is restored
            // after the fragment is recreated.
            return SpecificModulePLFragment().apply {
                this.team = team
                arguments = Bundle().apply { putSerializable("team", team) }
            }
        }

    }
}
