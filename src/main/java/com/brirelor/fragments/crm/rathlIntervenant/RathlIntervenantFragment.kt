/*
 * Shows a month calendar grid of locally stored forms, marks the days that have forms and opens
 * them on tap. initComponents reads every form from the table adapter, sets the month title and
 * starts a load. Each load runs TaskGetData, which copies the current month, groups that month's
 * forms by day in the background, then on the main thread swaps the grouped map into mMaps and
 * gives the grid a new TaskCalendarAdapter. The next and previous buttons move mCalendar by one
 * month, update the title and reload. Closing an opened form rereads the table and reloads.
 */
package com.brirelor.fragments.crm.rathlIntervenant

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ProgressBar
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.profile.TaskCalendarAdapter
import com.brirelor.controls.db.crm.profile.ReathResponseIntervenantTableAdapter
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.dialogs.crm.OvourageFormChosenDialog
import com.brirelor.fragments.crm.digitalgroup.ReathFormFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.views.ExpandableHeightGridView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale

class RathlIntervenantFragment : BaseFragment(), View.OnClickListener {
    var mDayAdapter: TaskCalendarAdapter? = null
    private var mGridView: ExpandableHeightGridView? = null
    private var mProgressBar: ProgressBar? = null
    var mBtnNext: TextView? = null
    var mBtnPrevious: TextView? = null
    private var mTvMonth: TextView? = null
    /**
     * The month on screen; it starts at today and only moves by whole months in onClick, and each
     * load works on a clone of it.
     */
    private val mCalendar: Calendar = Calendar.getInstance()
    /**
     * Every form read from the table, from all months; getData keeps only those in the shown
     * month.
     */
    private var mEvents = listOf<Form>()
    /**
     * Maps a day of the month to the forms on that day in the shown month; the grid click handler
     * reads it, so it must stay in step with mDayAdapter's month.
     */
    var mMaps = LinkedHashMap<Int, MutableList<Form>>()
    private var mTask: TaskGetData? = null
    private var mDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_rathl_intervenant_layout, container, false)

    /**
     * Needs the inflated view, and setTime must come after mTvMonth is found because it
     * dereferences it with !!.
     */
    override fun initComponents() {
        mEvents = ReathResponseIntervenantTableAdapter.getInstance(this.context).all as List<Form>
        mDialog = LoadingDialog(this.context)
        mDialog?.setCancelable(false)
        mProgressBar = view!!.findViewById(com.sikiwis.CREPSReims.R.id.progressbar)
        mGridView = view!!.findViewById(R.id.gr_calendar)
        mBtnNext = view!!.findViewById(R.id.btn_next)
        mBtnPrevious = view!!.findViewById(R.id.btn_previous)
        mTvMonth = view!!.findViewById(R.id.tv_month)
        setTime()
        loadCalendar()
    }

    override fun addListener() {
        mBtnNext!!.setOnClickListener(this)
        mBtnPrevious!!.setOnClickListener(this)
        mGridView!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val date = mDayAdapter!!.getItem(position)
            val calendar = Calendar.getInstance()
            calendar[date!!.year, date.month] = date.date
            if (mDayAdapter!!.isDayOfMonth(date)) {
                // A day has a key only if at least one form was added to it, because put creates
                // the list while adding a form.
                if (mMaps.containsKey(date.date)) {
                    mMaps[date.date]?.let {
                        // A single form opens at once; with several, a dialog lets the user pick
                        // one and calls back into openForm.
                        when {
                            it.isEmpty() -> return@OnItemClickListener
                            it.size == 1 -> openForm(it[0])
                            else -> {
                                val dial = OvourageFormChosenDialog(context, it, object : OvourageFormChosenDialog.OnFormChosenListener {
                                    override fun onFormChosen(form: Form) {
                                        openForm(form)
                                    }
                                })
                                dial.show()
                            }
                        }
                    }
                }
            } else {
                // Days outside the shown month switch to the previous or next month
                if (position < mDayAdapter!!.count / 2) {
                    mBtnPrevious!!.performClick()
                } else mBtnNext!!.performClick()
            }
        }
    }

    /**
     * Pushes the form screen onto the main frame; its close listener rereads all forms from the
     * table and reloads, so changes made in the form show on the calendar.
     */
    internal fun openForm(form: Form) {
        val f = ReathFormFragment.newInstance(form, null, true)
        f.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
            override fun onClose() {
                activity?.let { (it as BaseActivity).hideNavBtnLeft() }
                mEvents = ReathResponseIntervenantTableAdapter.getInstance(this@RathlIntervenantFragment.context).all as List<Form>
                loadCalendar()
            }
        })
        activity?.let {
            (it as CRMMainActivity)
                    .addFragment(f, R.id.frame_main,
                            R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out)
        }
    }

    /**
     * A view with any other id leaves the month unchanged but still reloads it.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btn_next) {
            mCalendar.add(Calendar.MONTH, 1)
            setTime()
        } else if (v.id == R.id.btn_previous) {
            mCalendar.add(Calendar.MONTH, -1)
            setTime()
        }
        loadCalendar()
    }

    /**
     * Fills maps as a side effect and returns a map of day to true for each day that has forms.
     * For example, a form whose dispoDay falls on day 14 of the shown month and year is added to
     * maps[14] and sets data[14] = true. onPostExecute only checks the result for null.
     */
    private fun getData(meetings: List<Form>, shown: Calendar, maps: LinkedHashMap<Int, MutableList<Form>>): LinkedHashMap<Int, Boolean> {
        val data = LinkedHashMap<Int, Boolean>()

        for (t in meetings) {
            val mCalendar = Calendar.getInstance()
            mCalendar.clear()
            // dispoDay is read as epoch milliseconds, and the fields are taken in the default time
            // zone of Calendar.getInstance().
            mCalendar.timeInMillis = t.dispoDay!!
            // Only forms whose day falls in the shown month and year are kept; mCalendar here is
            // the per-form local, shown is the month this load was started for.
            if (mCalendar[Calendar.MONTH] == shown[Calendar.MONTH]
                    && mCalendar[Calendar.YEAR] == shown[Calendar.YEAR]) {
                put(maps, mCalendar[Calendar.DAY_OF_MONTH], t)
                data[mCalendar[Calendar.DAY_OF_MONTH]] = true
            }
        }
        return data
    }

    /**
     * Appends task to the list for date, creating the list first, so several forms on one day
     * build up in the order they arrive.
     */
    fun put(maps: LinkedHashMap<Int, MutableList<Form>>, date: Int, task: Form) {
        if (!maps.containsKey(date)) maps[date] = ArrayList()
        val dayForms = maps[date] ?: ArrayList()
        dayForms += task
    }

    /**
     * Does nothing while the fragment has no context; mTask only holds the most recently started
     * task.
     */
    private fun loadCalendar() {
        val context = context
        if (context != null) {
            mTask = TaskGetData(context, mEvents)
            mTask?.execute()
        }
    }

    private fun setTime() {
        // Gives the full French month name followed by the year, then upper-cases it with the
        // French locale.
        val sdf = SimpleDateFormat("MMMM yyyy", Locale.FRENCH)
        val date = sdf.format(mCalendar.time)
        mTvMonth!!.text = date.toUpperCase(Locale.FRENCH)
    }

    private inner class TaskGetData(private val context: Context, internal var events: List<Form>) : AsyncTask<Void?, Void?, LinkedHashMap<Int, Boolean>>() {
        // The month and the day map of this load, so a month tapped meanwhile or a newer load does
        // not change or fill them.
        private val shown = mCalendar.clone() as Calendar
        private val maps = LinkedHashMap<Int, MutableList<Form>>()

        override fun doInBackground(vararg params: Void?): LinkedHashMap<Int, Boolean>? {
            return getData(events, shown, maps)
        }

        override fun onPostExecute(result: LinkedHashMap<Int, Boolean>?) {
            if (result != null) {
                mMaps = maps
                // Built from the month this load cloned, not from mCalendar, so the grid matches
                // the map the task filled.
                mDayAdapter = TaskCalendarAdapter(context, shown[Calendar.MONTH], shown[Calendar.YEAR], mMaps, true)
                mGridView?.adapter = mDayAdapter
            }
            try {
                view?.findViewById<View>(com.sikiwis.CREPSReims.R.id.scrollview)?.scrollTo(0, 0)
            } catch (e: NullPointerException) {
            }

            // Hides the progress bar that onPreExecute showed, whether or not a result came back.
            mProgressBar?.visibility = View.GONE
            super.onPostExecute(result)
        }

        override fun onPreExecute() {
            mProgressBar?.visibility = View.VISIBLE
            // The map is replaced here on the main thread; doInBackground fills the task's own
            // map, which replaces mMaps when the load ends, so days from the previous month
            // never carry over.
            mMaps = LinkedHashMap()
            super.onPreExecute()
        }

    }
}
