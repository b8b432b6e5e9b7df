/*
 * Shows training groups either as a vertical list or as a month calendar, and opens a group's
 * detail screen when a group or a calendar day is picked. initComponents loads all groups and all
 * events from the local tables once, and the nav bar's right button switches between the two
 * layouts. Entering calendar mode or changing month starts a background task that maps each day of
 * the shown month to its events and then builds a fresh calendar adapter. Day clicks look up each
 * event's group id among the list adapter's groups, so that adapter must exist before the calendar
 * is used.
 */
package com.brirelor.fragments.crm.formation

import android.app.AlertDialog
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.formation.EventCalendarAdapter
import com.brirelor.adapters.crm.formation.GroupAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.formation.EventTableAdapter
import com.brirelor.controls.db.crm.formation.FormationGroupTableAdapter
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.FormationGroup
import com.brirelor.objects.MyDate
import com.brirelor.objects.crm.Event
import com.brirelor.utils.TranslationsDataHelper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class HomeFragment : BaseFragment(), EventCalendarAdapter.OnItemClickListener {
    /**
     * Month on display; only its MONTH and YEAR are compared, and the next and previous buttons
     * move it one month at a time.
     */
    private val mCalendar = Calendar.getInstance()
    private lateinit var mCalendarAdapter: EventCalendarAdapter
    private var mAdapter: GroupAdapter? = null
    private var mDialog: LoadingDialog? = null
    /**
     * Loaded once in initComponents; every calendar task reads this same list.
     */
    private lateinit var mEvents : List<Event>
    /**
     * At most one task is kept here, because loadCalendar cancels the old one before replacing it.
     */
    private var mTask: TaskGetData? = null

    /**
     * Day of month mapped to the events on that day for the shown month; replaced as a whole in
     * onPostExecute and handed to the calendar adapter.
     */
    private var mMaps: LinkedHashMap<Int, List<Event>> =
        LinkedHashMap<Int, List<Event>>()

    /**
     * Kept across pause and resume so onResume restores the last chosen mode and its nav button.
     */
    private var mStyle: Style = Style.LIST

    enum class Style {
        LIST, CALENDAR
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_crm_formation_group, container, false)
    }

    override fun initComponents() {
        (activity as BaseActivity).setNavTitle(TranslationsDataHelper.getInstance(
            IApplication.mInstance).getTranslation("crm_formation", "Formation").value)
        (activity as CRMMainActivity).hideCRMAction()
        mDialog = LoadingDialog(activity)
        mDialog!!.setCancelable(false)
        view!!.findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mAdapter = GroupAdapter(FormationGroupTableAdapter.getInstance(IApplication.mInstance).all, object : GroupAdapter.IOnItemClickListener {
            override fun onItemClick(item: FormationGroup) {
                openGroup(item, 0)
            }
        })
        view!!.findViewById<RecyclerView>(R.id.list).adapter = mAdapter
        mEvents = EventTableAdapter.getInstance(IApplication.mInstance).all
        // Seven columns, one per weekday cell of the month grid.
        view!!.findViewById<RecyclerView>(R.id.calendar).layoutManager = GridLayoutManager(activity, 7)
        // Only the month label is filled here; calendar data is loaded by setStyle when the style
        // is CALENDAR.
        setTime()
    }

    override fun onPause() {
        super.onPause()
        (activity as CRMMainActivity).hideNavBtnRight()
    }

    override fun onResume() {
        super.onResume()
        // onPause removes the right nav button, so each resume puts it back; in calendar mode this
        // also reloads the calendar.
        setStyle(mStyle)
    }

    /**
     * Each branch installs a nav button whose click calls setStyle with the other style, so the
     * icon shows the mode the button switches to.
     */
    private fun setStyle(style: Style){
        mStyle = style
        when(style){
            Style.LIST -> {
                (activity as BaseActivity).also{
                    it.showNavBtnRight(null, R.drawable.view_calendar,
                        object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                setStyle(Style.CALENDAR)
                            }
                        })
                }
                view!!.findViewById<RecyclerView>(R.id.list).also { it.visibility = View.VISIBLE }
                view!!.findViewById<LinearLayout>(R.id.layoutCalendar).also { it.visibility = View.GONE }
            }
            Style.CALENDAR -> {
                (activity as BaseActivity).also{
                    it.showNavBtnRight(null, R.drawable.view_list,
                        object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                setStyle(Style.LIST)
                            }
                        })
                }
                view!!.findViewById<RecyclerView>(R.id.list).also { it.visibility = View.GONE }
                view!!.findViewById<LinearLayout>(R.id.layoutCalendar).also { it.visibility = View.VISIBLE }
                // Only the calendar branch loads data; going back to the list leaves mMaps as it
                // is.
                loadCalendar()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mTask?.also {
            // A cancelled AsyncTask skips onPostExecute, which would otherwise reach into the
            // destroyed view.
            it.cancel(true)
            mTask = null
        }
    }

    private fun loadCalendar(){
        // Cancelling a stale task keeps a slower result for an earlier month from replacing the
        // current one.
        mTask?.cancel(true)
        // A new task is built each time because an AsyncTask can be executed only once.
        mTask = TaskGetData(events = mEvents)
        mTask!!.execute()
    }

    override fun addListener() {
        view!!.findViewById<TextView>(R.id.btnNext).also { it.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Calendar.add carries into the year, so December plus one month becomes January
                // of the next year.
                mCalendar.add(Calendar.MONTH,1)
                setTime()
                loadCalendar()
            }
        }) }
        view!!.findViewById<TextView>(R.id.btnPrevious).also { it.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                mCalendar.add(Calendar.MONTH,-1)
                setTime()
                loadCalendar()
            }
        }) }
    }

    private fun setTime() {
        // Gives the French month name followed by the four-digit year, upper-cased for the header.
        val format = SimpleDateFormat("MMMM yyyy", Locale.FRENCH)
        view!!.findViewById<TextView>(R.id.tvMonth).also { it.text = format.format(mCalendar.time).toUpperCase(Locale.FRENCH) }
    }

    override fun onItemClick(date: MyDate, events: List<Event>?, position: Int) {
        // Days without events do nothing.
        if(events != null && events.isNotEmpty()) {
            val groups : ArrayList<FormationGroup> = ArrayList<FormationGroup>()
            for(event in events){
                // Several events of one group add that group once; events whose group is not in
                // the list adapter are skipped. For example, events in groups 4, 4 and 9 give two
                // groups and the choice dialog.
                getGroup(event.groupId)?.also { if(!groups.contains(it)) groups.add(it) }
            }
            if(!groups.isEmpty()) {
                if (groups.size == 1)
                    openGroup(groups[0], 0)
                else
                    showDialogChooseGroup(groups)
            }
        }
    }

    /**
     * Linear search through the list adapter's groups; null when the adapter is not set or no id
     * matches.
     */
    fun getGroup(groupId: Long) : FormationGroup?{
        if(mAdapter != null){
            for(group in mAdapter!!.data) if(group.id == groupId) return group
        }
        return null
    }

    fun openGroup(group: FormationGroup, position: Int){
        (activity as CRMMainActivity).also { it.addFragment(GroupDetailFragment.newInstance(group, 0), R.id.frame_main,
            R.anim.trans_right_to_left_in,
            R.anim.trans_right_to_left_out,
            R.anim.trans_left_to_right_in,
            R.anim.trans_left_to_right_out) }
    }

    private fun showDialogChooseGroup(groups: ArrayList<FormationGroup>) {
        (activity as BaseActivity).hideKeyboard()
        val builder = AlertDialog.Builder(activity)
        val adapter = ArrayAdapter<String>(activity as BaseActivity,
            android.R.layout.simple_list_item_1)
        // Rows follow the order of groups, so the clicked index i maps straight back to groups[i].
        for( i in 0 until groups.size) adapter.add(groups[i].name)
        builder.setAdapter(adapter
        ) { di, i ->
            openGroup(groups[i], 0)
            di.dismiss()
        }
        builder.show()
    }

    // Collects the days of the displayed month covered by events starting in that month
    private fun getData(events : List<Event>, maps: LinkedHashMap<Int, List<Event>>): LinkedHashMap<Int, Boolean> {
        // Keys are days holding at least one event; every value put is true.
        val map: LinkedHashMap<Int, Boolean> = LinkedHashMap<Int, Boolean>()
        for (e in events) {
            val dMin = Calendar.getInstance()
            dMin.clear()
            dMin.timeInMillis = e.beginDate
            val dMax = Calendar.getInstance()
            dMax.clear()
            dMax.timeInMillis = e.endDate
            // Only events that begin in the shown month are marked; one starting the month before
            // and running into it adds no day.
            if (dMin.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH) && dMin.get(Calendar.YEAR) == mCalendar.get(
                    Calendar.YEAR)
            ) {
                // Steps one calendar day at a time, keeping the start's time of day. Example:
                // begin on the 30th at 10:00, end on the 2nd of the next month at 09:00, in a
                // 31-day month: the 30th and 31st are put, the 1st fails the month check, and the
                // 2nd at 10:00 is past the end, so the loop stops.
                while (dMin.timeInMillis <= dMax.timeInMillis) {
                    if (dMin.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH) && dMin.get(
                            Calendar.YEAR) == mCalendar.get(Calendar.YEAR)) {
                        put(maps, dMin.get(Calendar.DAY_OF_MONTH), e)
                        map.put(dMin.get(Calendar.DAY_OF_MONTH), true)
                    }
                    dMin.add(Calendar.DAY_OF_MONTH, 1)
                }
                // The last step can land on the end day at a later hour than the end time; that
                // day is still added. Example: begin on the 5th at 10:00, end on the 6th at 09:00:
                // the loop puts the 5th and stops on the 6th at 10:00, and this test adds the 6th.
                if (dMin.get(Calendar.DAY_OF_MONTH) == dMax.get(Calendar.DAY_OF_MONTH) &&
                    dMin.timeInMillis > dMax.timeInMillis &&
                    dMin.get(Calendar.MONTH) == mCalendar.get(Calendar.MONTH) &&
                    dMin.get(Calendar.YEAR) == mCalendar.get(Calendar.YEAR)
                ) {
                    put(maps, dMin.get(Calendar.DAY_OF_MONTH), e)
                    map.put(dMin.get(Calendar.DAY_OF_MONTH), true)
                }
            }
        }
        return map
    }

    private inner class TaskGetData(internal var events: List<Event>) : AsyncTask<Void, Void, LinkedHashMap<Int, Boolean>>() {
        /**
         * Filled on the background thread through put and published to mMaps only in
         * onPostExecute.
         */
        private val maps = LinkedHashMap<Int, List<Event>>()

        override fun doInBackground(vararg params: Void): LinkedHashMap<Int, Boolean> {
            return getData(events, maps)
        }

        override fun onPostExecute(result: LinkedHashMap<Int, Boolean>?) {
            // The activity is null once the fragment is detached, so no adapter is built then.
            if (result != null && activity != null) {
                mMaps = maps
                // A new adapter for each load, since the month and year are fixed at construction.
                mCalendarAdapter = EventCalendarAdapter(
                    activity!!,
                    mCalendar.get(Calendar.MONTH),
                    mCalendar.get(Calendar.YEAR),
                    mMaps,
                    this@HomeFragment)
                view!!.findViewById<RecyclerView>(R.id.calendar).adapter = mCalendarAdapter
            }
            try {
                view!!.findViewById<View>(com.sikiwis.CREPSReims.R.id.scrollview).scrollTo(0, 0)
            } catch (e: NullPointerException) {
            }

            // Hidden whether or not a result was shown, undoing onPreExecute.
            view!!.findViewById<ProgressBar>(R.id.progressbar).also { it.visibility = View.GONE }
            super.onPostExecute(result)
        }

        override fun onPreExecute() {
            view!!.findViewById<ProgressBar>(R.id.progressbar).also { it.visibility = View.VISIBLE }
            // Each task fills its own map on the background thread, and mMaps takes it in
            // onPostExecute. mMaps is emptied before the task starts, so the events of an earlier
            // month do not remain under the same day numbers.
            mMaps.clear()
            super.onPreExecute()
        }
    }

    /**
     * Appends the event to the day's list, creating the list on first use; an event covering
     * several days is added to each day's list, and every list stored here is the ArrayList made
     * on the next line, which the cast below relies on.
     */
    fun put(maps: LinkedHashMap<Int, List<Event>>, date: Int, task: Event) {
        if (!maps.containsKey(date)) {
            maps[date] = ArrayList()
        }
        (maps[date] as ArrayList<Event>).add(task)
    }
}
