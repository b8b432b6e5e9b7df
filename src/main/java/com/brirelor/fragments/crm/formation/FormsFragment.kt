/*
 * Shows two collapsible lists for a formation group: forms that can be filled now, filtered by
 * event timing or by the day of the last response, and saved forms not yet sent. initComponents
 * sets the header texts and layout managers, then calls loadData. onResume calls loadData again,
 * so both lists are rebuilt from the database each time the fragment comes back. Tapping an item
 * in either list pushes a FormFragment into CRMMainActivity's frame. The header rows expand and
 * collapse their list by toggling their selected state, and addListener starts with the first list
 * expanded.
 */
package com.brirelor.fragments.crm.formation

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.CRMFormFormAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.formation.FormEventTableAdapter
import com.brirelor.controls.db.crm.formation.FormSaveTableAdapter
import com.brirelor.controls.db.crm.formation.FormTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.FormationGroup
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils

import java.util.Calendar

class FormsFragment : BaseFragment(), View.OnClickListener {
    /**
     * Inflated once and kept, so later onCreateView calls return the same view hierarchy instead
     * of inflating a new one.
     */
    internal var mView: View? = null
    /**
     * Replaced by a new list on every loadData and filled only with the forms that pass the
     * display checks; it feeds list1.
     */
    internal var mForms = ArrayList<Form>()
    /**
     * Set by newInstance or restored from the "group" argument; when it is null, loadData asks for
     * not-sent forms with group id 0.
     */
    internal var mGroup: FormationGroup? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_forms, container, false)
        }
        return mView
    }

    override fun initComponents() {
        if (mGroup == null) {
            // Read from the arguments only when the field is still unset; a missing argument
            // leaves it null.
            mGroup = arguments?.getSerializable("group") as FormationGroup?
        }
        var translation = (requireView().findViewById<View>(R.id.tv_list1) as TextView)
        translation.text = TranslationsDataHelper.getInstance(activity).getTranslation("crm_crmform_available", "Form").value
        translation = requireView().findViewById(R.id.tv_list2)
        translation.text = TranslationsDataHelper.getInstance(activity).getTranslation("crm_crmform_not_sent", "Form not send").value
        // Each RecyclerView gets its own LinearLayoutManager, since a layout manager can be
        // attached to only one RecyclerView; auto-measure lets the lists size to their content
        // inside the scroll view.
        var mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.isAutoMeasureEnabled = true
        val list = requireView().findViewById<RecyclerView>(R.id.list1)
        list.layoutManager = mLayoutManager
        mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.isAutoMeasureEnabled = true
        requireView().findViewById<RecyclerView>(R.id.list2).layoutManager = mLayoutManager
        mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.isAutoMeasureEnabled = true
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Skips reloading when the fragment is detached, because loadData needs the activity for
        // its adapters.
        if (activity != null) {
            loadData()
        }
    }

    override fun loadData() {
        val lv1 = requireView().findViewById<RecyclerView>(R.id.list1)
        if (lv1 != null) {
            val formAdapter = FormTableAdapter.getInstance(IApplication.mInstance)
            val forms = formAdapter.all
            mForms = ArrayList()
            val formEventSavedAdapter = FormSaveTableAdapter.getInstance(IApplication.mInstance)
            // Event ids that already have a saved response; an event form is shown for an event
            // only if its id is not in this set.
            val ids = formEventSavedAdapter.savedEventId
            for (form in forms) {

                // Forms are shown by default, and only forms tied to an event category or with
                // formSize "DAY" can be filtered out.
                var canDisplay = true
                if (form.eventCatId > 0) {
                    val adapter = FormEventTableAdapter.getInstance(IApplication.mInstance)
                    val formEvents = adapter.getEventIds(form.id, form.eventCatId, form.projectId.toLong())
                    // With isSizeEnd, the form stays visible only while at least one of its events
                    // with both event and category loaded still has an open window that has not
                    // been answered.
                    if (form.isSizeEnd) {
                        //On l'affiche si un des évènement satisfait !
                        canDisplay = false
                        for (formEvent in formEvents) {
                            if (formEvent.event != null && formEvent.category != null) {
                                // The day comes from the event's date in milliseconds, then hour
                                // and minute replace the time of day, so the deadline falls on a
                                // whole minute of that day.
                                val checkEndDate = Calendar.getInstance()
                                checkEndDate.set(Calendar.SECOND, 0)
                                checkEndDate.set(Calendar.MILLISECOND, 0)
                                // The category decides whether the window counts from the event's
                                // end or from its begin time.
                                if (formEvent.category!!.isEndDate) {
                                    checkEndDate.timeInMillis = formEvent.event!!.endDate
                                    checkEndDate.set(Calendar.HOUR_OF_DAY, formEvent.event!!.endHour)
                                    checkEndDate.set(Calendar.MINUTE, formEvent.event!!.endMinute)
                                } else {
                                    checkEndDate.timeInMillis = formEvent.event!!.beginDate
                                    checkEndDate.set(Calendar.HOUR_OF_DAY, formEvent.event!!.beginHour)
                                    checkEndDate.set(Calendar.MINUTE, formEvent.event!!.beginMinute)
                                }
                                // Example: an event ending at 14:30 with formDureeSize 60 gives a
                                // deadline of 15:30.
                                checkEndDate.add(Calendar.MINUTE, form.formDureeSize)
                                val now = Calendar.getInstance()
                                // The comparison is strict, so at exactly the deadline the event
                                // no longer makes the form visible.
                                if (now.timeInMillis < checkEndDate.timeInMillis && !ids.contains(formEvent.eventId)) {
                                    canDisplay = true
                                }
                            }
                        }
                    } else {
                        // Without isSizeEnd, timing is ignored and the form is shown whenever at
                        // least one matching event exists.
                        canDisplay = !formEvents.isEmpty()
                    }
                } else if (form.formSize != null && form.formSize == "DAY") {
                    val now = Calendar.getInstance()
                    canDisplay = !Utils.isSameDate(now.timeInMillis, form.responseDate)
                }

                if (canDisplay) mForms.add(form)
            }
            val adapter = CRMFormFormAdapter(activity, mForms, object : CRMFormFormAdapter.IOnItemClicklistener {
                override fun onItemClick(form: Form?) {
                    // The form is fetched again by id, project and parent response before it is
                    // opened; the lookup must return a form, or the !! throws.
                    val f = FormTableAdapter.getInstance(IApplication.mInstance).getById(form!!.id, form.projectId, form.parentResponseId)
                    (activity as CRMMainActivity).addFragment(FormFragment.newInstance(f!!, null, false), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
                }
            })
            val list = requireView().findViewById<RecyclerView>(R.id.list1)
            list.adapter = adapter
            val formSaveAdapter = FormSaveTableAdapter.getInstance(IApplication.mInstance)
            val notReady: List<Form>
            // Not-sent forms are filtered by the group id, or by 0 when there is no group, with
            // the same fixed values for the other arguments.
            notReady = if (mGroup != null) {
                formSaveAdapter.getByStatus(mGroup!!.id, 0, 1, false)
            } else {
                formSaveAdapter.getByStatus(0, 0, 1, false)
            }
            // Unlike list1, this list opens the saved form object directly, without fetching it
            // again.
            val adapter2 = CRMFormFormAdapter(activity, notReady, object : CRMFormFormAdapter.IOnItemClicklistener {
                override fun onItemClick(form: Form?) {
                    (activity as CRMMainActivity).addFragment(FormFragment.newInstance(form!!, null, false), R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
                }
            })
            val list2 = requireView().findViewById<RecyclerView>(R.id.list2)
            list2.adapter = adapter2
            // The count badge shows how many not-sent forms there are and is hidden when there are
            // none.
            if (requireView().findViewById<RecyclerView>(R.id.list2).adapter != null) {
                if (requireView().findViewById<RecyclerView>(R.id.list2).adapter!!.itemCount > 0) {
                    (requireView().findViewById<View>(R.id.tv_list2_count) as TextView).visibility = View.VISIBLE
                    (requireView().findViewById<View>(R.id.tv_list2_count) as TextView).text = requireView().findViewById<RecyclerView>(R.id.list2).adapter!!.itemCount.toString()
                } else {
                    requireView().findViewById<TextView>(R.id.tv_list2_count).visibility = View.GONE
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_list2_count).visibility = View.GONE
            }
        }
    }

    /**
     * Both header rows route to onClick. Marking layout_list1 as selected matches list1 being
     * visible, so the first tap on that header collapses the list.
     */
    override fun addListener() {
        mView!!.findViewById<View>(R.id.layout_list1).setOnClickListener(this)
        mView!!.findViewById<View>(R.id.layout_list2).setOnClickListener(this)
        mView!!.findViewById<View>(R.id.layout_list1).isSelected = true
        requireView().findViewById<RecyclerView>(R.id.list1).visibility = View.VISIBLE
    }

    /**
     * Each header flips its own selected state, and the new state decides whether its list is
     * shown or gone.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.layout_list1 -> {
                view.isSelected = !view.isSelected
                if (view.isSelected) {
                    requireView().findViewById<RecyclerView>(R.id.list1).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.list1).visibility = View.GONE
                }
            }
            R.id.layout_list2 -> {
                view.isSelected = !view.isSelected
                if (view.isSelected) {
                    requireView().findViewById<RecyclerView>(R.id.list2).visibility = View.VISIBLE
                    // Scroll down once the list has been laid out
                    requireView().findViewById<RecyclerView>(R.id.list2).post {
                        // Example: a scroll view 800 tall with the list top at 1200 in the window
                        // and a list 500 tall scrolls to 800+1200=2000. If the list is 1000 tall,
                        // which is taller than the view, it scrolls to 1200+1000=2200.
                        val scrollView = requireView().findViewById<NestedScrollView>(R.id.scrollView)
                        val scrollBounds = scrollView.height
                        val listLocation = IntArray(2)
                        requireView().findViewById<RecyclerView>(R.id.list2).getLocationInWindow(listLocation)
                        val i: Int = if (requireView().findViewById<RecyclerView>(R.id.list2).height > scrollBounds) {
                            listLocation[1] + requireView().findViewById<RecyclerView>(R.id.list2).height
                        } else {
                            scrollBounds + listLocation[1]
                        }
                        requireView().findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, i)
                    }
                } else {
                    requireView().findViewById<RecyclerView>(R.id.list2).visibility = View.GONE
                }
            }
        }
    }

    companion object {
        fun newInstance(group: FormationGroup): FormsFragment {
            val frag = FormsFragment()
            // The group is set on the instance and also put in the arguments, from which it is
            // restored if the system recreates the fragment.
            frag.mGroup = group
            frag.arguments = Bundle().apply { putSerializable("group", group) }
            return frag
        }
    }
}
