/*
 * Shows a month calendar of the forms read from two local tables and lets the user page months and
 * open a day. The selected form in a LiveData drives each step. A form with dispoId 0 shows its
 * matching dispo rows from the current month, and any other form shows only itself in the month of
 * its own dispoDay. loadCalendar runs TaskGetData on a thread pool, which groups the shown month's
 * rows by day into the map that the grid adapter and the tap handler read. initComponents must
 * bind the views before addListener or onClick run, since both dereference them with !!.
 */
package com.brirelor.fragments.crm.profile

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.os.AsyncTask
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.AppCompatSpinner
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.TextView

import com.brirelor.R
import com.brirelor.adapters.crm.profile.TaskCalendarAdapter
import com.brirelor.controls.db.crm.profile.ReathResponseDispoProfileTableAdapter
import com.brirelor.controls.db.crm.profile.ReathResponseProfileTableAdapter
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.dialogs.crm.ReathlesationMeetingCardDialog
import com.brirelor.dialogs.crm.ReathlesationMeetingFormDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.ExpandableHeightGridView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.ConcurrentModificationException
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@Suppress("DEPRECATION")
class ReathlesationUserFragment : BaseFragment(), View.OnClickListener {

    private var mProgressBar: ProgressBar? = null
    private var mGridView: ExpandableHeightGridView? = null
    var mBtnNext: TextView? = null
    var mBtnPrevious: TextView? = null
    /**
     * The month on screen; setTime prints it, each load clones it, and paging moves it by whole
     * months.
     */
    private val mCalendar: Calendar = Calendar.getInstance()
    private var mTvMonth: TextView? = null
    /**
     * Holds the selected form alone when its dispoId is not 0, else stays empty so a load falls
     * back to mDispos.
     */
    var mEvents: MutableList<Form?> = ArrayList()
    /**
     * Maps each day of month to that day's forms for the last finished load; onPreExecute empties
     * it, so taps during a load find nothing.
     */
    var mMaps: LinkedHashMap<Int, MutableList<Form?>?> = LinkedHashMap()
    var NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors()
    /**
     * With an unbounded LinkedBlockingQueue the pool does not grow past NUMBER_OF_CORES threads;
     * extra loads wait in the queue, where loadCalendar can drop them.
     */
    var mExecutor: ThreadPoolExecutor = ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES * 2,
            60L, TimeUnit.SECONDS, LinkedBlockingQueue())
    private var mTask: TaskGetData? = null
    var mDayAdapter: TaskCalendarAdapter? = null
    /**
     * Every dispo row; mDispos keeps only those whose fillFormResponseId matches the selected
     * form.
     */
    var mDisposAll: List<Form?> = ArrayList()
    var mDispos: MutableList<Form?> = ArrayList()
    var mForms: MutableList<Form?> = ArrayList()
    private var mDialog: LoadingDialog? = null
    /**
     * Setting this refills mEvents or mDispos, moves mCalendar and starts a load through the
     * observer in initComponents.
     */
    var mSelectedForm = MutableLiveData<Form?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reathlesation_user_layout, container, false)
    }

    override fun initComponents() {

        mProgressBar = view!!.findViewById<ProgressBar>(com.sikiwis.CREPSReims.R.id.progressbar)
        mGridView = view!!.findViewById<ExpandableHeightGridView>(R.id.gr_calendar)
        mBtnNext = view!!.findViewById<TextView>(R.id.btn_next)
        mBtnPrevious = view!!.findViewById(R.id.btn_previous)
        mTvMonth = view!!.findViewById<TextView>(R.id.tv_month)
        setTime()

        // no meetings text
        view!!.findViewById<TextView?>(R.id.mTvNoForm)?.also {
            it.text = TranslationsDataHelper.getInstance(context).getTranslation("athl_no_meeting",
                    "athl_no_meeting").value
        }

        mDialog = LoadingDialog(context)
        mDialog?.setCancelable(false)

        mDisposAll = ReathResponseDispoProfileTableAdapter.getInstance(context).all
        mForms = ReathResponseProfileTableAdapter.getInstance(context).all

        mSelectedForm.observe(this, Observer {
            it?.also {
                mEvents.clear()
                mDispos.clear()
                // A dispoId of 0 marks a form without its own day, so its dispo rows are shown
                // from the current month; otherwise the calendar jumps to the form's dispoDay.
                if (it.dispoId == 0L) {
                    mDispos.addAll(mDisposAll.filter { t -> t!!.fillFormResponseId == it.fillFormResponseId })
                    mCalendar.timeInMillis = System.currentTimeMillis()
                    setTime()
                } else {
                    mEvents.add(it)
                    mCalendar.timeInMillis = it.dispoDay
                    setTime()
                }

                loadCalendar()
            }
        })

        reLoad()
    }

    /**
     * Chooses the view state from the size of mForms and selects the first form, which starts a
     * load through the observer; the empty case selects nothing and so loads nothing.
     */
    fun reLoad() {
        view!!.findViewById<TextView?>(R.id.mTvNoForm)?.also {
            it.visibility = View.GONE
        }

        if (mForms.isEmpty()) {
            // show no meetings text
            view!!.findViewById<TextView?>(R.id.mTvNoForm)?.also {
                it.visibility = View.VISIBLE
            }
            // hide scroll view
            view!!.findViewById<NestedScrollView?>(R.id.scrollview)?.also {
                it.visibility = View.GONE
            }
            // A placeholder titled with the no-meeting text gives the spinner one row to show; it
            // is not selected here.
            mForms.add(0, Form().also {
                it.title = TranslationsDataHelper.getInstance(context).getTranslation("athl_no_meeting",
                        "athl_no_meeting").value
            })
        } else if (mForms.size == 1) {
            view!!.findViewById<NestedScrollView?>(R.id.scrollview)?.also {
                it.visibility = View.VISIBLE
            }
            view!!.findViewById<AppCompatSpinner?>(R.id.mSpinnerReaths)?.also {
                it.visibility = View.GONE
            }
            mSelectedForm.value = mForms[0]
        } else if (mForms.isNotEmpty()) {
            view!!.findViewById<NestedScrollView?>(R.id.scrollview)?.also {
                it.visibility = View.VISIBLE
            }
            view!!.findViewById<AppCompatSpinner?>(R.id.mSpinnerReaths)?.also {
                it.visibility = View.VISIBLE
            }
            mSelectedForm.value = mForms[0]
        }

        view!!.findViewById<AppCompatSpinner?>(R.id.mSpinnerReaths)?.also {
            // ArrayAdapter shows each Form by its toString(), and it is built on the mForms list,
            // so spinner positions match indexes in mForms.
            it.adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_dropdown_item,
                    mForms)
        }
    }

    /**
     * Calendar.add carries into the year, so next from December shows January of the following
     * year; any click reaching here reloads the calendar.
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
     * Only rows whose dispoDay is in the shown month and year are kept; with shown in month 5, a
     * row on day 12 of month 5 goes under key 12 and a row in month 6 is skipped. If the list
     * changes on the UI thread mid-loop, the exception is printed and the days found so far are
     * returned.
     */
    private fun getData(items: List<Form?>, shown: Calendar, maps: LinkedHashMap<Int, MutableList<Form?>?>): LinkedHashMap<Int, Boolean> {
        val daysWithItems = LinkedHashMap<Int, Boolean>()

        try {
            for (e in items) {
                val cal = Calendar.getInstance()
                cal.clear()
                cal.timeInMillis = e!!.dispoDay

                if (cal.get(Calendar.MONTH) == shown.get(Calendar.MONTH) &&
                        cal.get(Calendar.YEAR) == shown.get(Calendar.YEAR)) {
                    // on va mettre chaque task a la liste de map
                    put(maps, cal.get(Calendar.DATE), e)
                    // The returned map only marks which days hold at least one item; the items
                    // themselves go into maps.
                    daysWithItems[cal.get(Calendar.DATE)] = true
                }
            }
        } catch (ex: ConcurrentModificationException) {
            ex.printStackTrace()
        }

        return daysWithItems
    }

    /**
     * Keys are days of month only, so rows on the same day share one list, in the order they were
     * met.
     */
    fun put(maps: LinkedHashMap<Int, MutableList<Form?>?>, date: Int, task: Form) {
        if (!maps.containsKey(date)) {
            maps[date] = ArrayList()
        }
        val form = maps[date]
        (form ?: ArrayList()).add(task)
    }

    /**
     * Only tasks still waiting in the queue are dropped; the queue's iterator is weakly
     * consistent, so removing during the loop is allowed. A task already running still finishes
     * and applies its own month.
     */
    private fun loadCalendar() {
        // annuler tous les task qui est en cours
        for (task in mExecutor.queue) {
            mExecutor.remove(task)
        }

        mTask = TaskGetData(mEvents)
        mTask?.executeOnExecutor(mExecutor)
    }

    /**
     * events is the mEvents list itself, not a copy, so a later selection that clears it changes
     * what this run reads.
     */
    private inner class TaskGetData(internal var events: List<Form?>) : AsyncTask<Void, Void, LinkedHashMap<Int, Boolean>>() {
        // The month and the day map of this load, so a month tapped meanwhile or a newer load does
        // not change or fill them.
        private val shown = mCalendar.clone() as Calendar
        private val maps: LinkedHashMap<Int, MutableList<Form?>?> = LinkedHashMap()

        override fun doInBackground(vararg voids: Void): LinkedHashMap<Int, Boolean> {
            // An empty event list means a form with dispoId 0 is selected, so its dispo rows are
            // used instead.
            val temp = events.ifEmpty {
                mDispos
            }
            return getData(temp, shown, maps)
        }

        override fun onPreExecute() {
            mProgressBar!!.visibility = View.VISIBLE
            // The map is replaced on the UI thread; the background run fills the task's own map
            // through put(), and onPostExecute hands that map to the day adapter.
            mMaps = LinkedHashMap()
            super.onPreExecute()
        }

        override fun onPostExecute(result: LinkedHashMap<Int, Boolean>?) {
            // With no activity the fragment is detached, so no adapter is built and the grid keeps
            // its old one.
            if (result != null && activity != null) {
                mMaps = maps
                mDayAdapter = TaskCalendarAdapter(activity!!, shown.get(Calendar.MONTH), shown.get(Calendar.YEAR), mMaps, true)
                mGridView!!.adapter = mDayAdapter
            }

            try {
                // view is null once the fragment's view is gone; the NullPointerException is
                // swallowed so the progress bar is still hidden below.
                view!!.findViewById<View>(com.sikiwis.CREPSReims.R.id.scrollview).scrollTo(0, 0)
            } catch (e: NullPointerException) {

            }

            mProgressBar!!.visibility = View.GONE
            super.onPostExecute(result)
        }
    }

    /**
     * Shows the full French month name and four-digit year of mCalendar, upper-cased.
     */
    private fun setTime() {
        val sdf = SimpleDateFormat("MMMM yyyy", Locale.FRENCH)
        val dateString = sdf.format(mCalendar.time)
        val text = dateString.toUpperCase(Locale.FRENCH)
        mTvMonth!!.text = text
    }

    override fun addListener() {
        view!!.findViewById<AppCompatSpinner?>(R.id.mSpinnerReaths)?.also {
            it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Positions match mForms because reLoad built the spinner adapter on that
                    // list.
                    mSelectedForm.value = mForms[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        mBtnNext!!.setOnClickListener(this@ReathlesationUserFragment)
        mBtnPrevious!!.setOnClickListener(this@ReathlesationUserFragment)

        mGridView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, l: Long) {
                val item = mDayAdapter!!.getItem(position)
                val cal = Calendar.getInstance()
                cal[item!!.year, item.month] = item.date

                // Cells from the neighbouring months are not days of the shown month; tapping them
                // pages instead of opening a dialog.
                if (mDayAdapter!!.isDayOfMonth(item)) {
                    if (mMaps.containsKey(item.date)) {
                        val items = mMaps[item.date]

                        if (items?.isNotEmpty() == true) {
                            // A non-empty mEvents means one dated form is selected, so the day's
                            // first entry opens in a card dialog when it has a dispoId.
                            if (mEvents.isNotEmpty()) {
                                val task = items[0]

                                if (task!!.dispoId != 0L) {
                                    ReathlesationMeetingCardDialog(context!!, task).show()
                                }
                            } else if (mDispos.isNotEmpty()) {
                                val dialog = ReathlesationMeetingFormDialog(
                                        context!!,
                                        mSelectedForm.value!!, items)

                                // After the dialog closes the forms are read again; only if their
                                // count changed are the dispos re-read and the view rebuilt
                                // through reLoad.
                                dialog.setOnDismissListener {
                                    val count = mForms.size
                                    mForms = ReathResponseProfileTableAdapter.getInstance(context).all

                                    if (count != mForms.size) {
                                        mDisposAll = ReathResponseDispoProfileTableAdapter.getInstance(context).all
                                        reLoad()
                                    }
                                }
                                dialog.show()
                            }
                        }
                    }
                } else {
                    // Cells before the middle of the grid are the previous month's trailing days;
                    // with 42 cells, position 3 is below 21 and goes back a month, while position
                    // 38 goes forward, both through onClick.
                    if (position < mDayAdapter!!.count / 2) {
                        mBtnPrevious!!.performClick()
                    } else {
                        mBtnNext!!.performClick()
                    }
                }
            }
        }
    }
}
