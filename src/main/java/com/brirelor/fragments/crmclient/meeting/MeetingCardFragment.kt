/*
 * Shows one meeting form as a card, either summarising an existing response or showing the labels
 * for a new one, and lists the project's availability slots grouped by date so the user can pick
 * one and save it. onCreate copies the arguments into the view model and reads the project's slots
 * from the local table. initComponents fills the views and starts loadDispo, which groups the
 * slots off the main thread and hands them to the adapter. The save button runs a CRM task that
 * sends the chosen slot, then rebuilds the local meeting, step and slot tables and navigates back.
 * The view model, the adapter's selection and the shared loading dialog carry state between these
 * steps, so onCreate must run before initComponents and addListener.
 */
package com.brirelor.fragments.crmclient.meeting

import android.arch.lifecycle.ViewModelProviders
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crmclient.DispoAdapter
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crmclient.DispoTableAdapter
import com.brirelor.controls.db.crmclient.MeetingTableAdapter
import com.brirelor.controls.db.crmclient.StepFormTableAdapter
import com.brirelor.controls.db.crmclient.StepMeetingTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crmclient.MeetingFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crmclient.Form
import com.brirelor.objects.crmclient.Project
import com.brirelor.utils.CRMClientConfigsHelper
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crmClient.MeetingCardViewModel
import java.util.Date

/**
 * initComponents and addListener are BaseFragment overrides; both read view!!, so they need the
 * inflated layout from onCreateView.
 */
class MeetingCardFragment : BaseFragment() {
    /**
     * Argument keys: the form and project entries must hold a Serializable Form and Project, and
     * both flags default to false when absent.
     */
    companion object {
        const val EXTRA_MEETING_FORM = "extra_meeting_form"
        const val EXTRA_PROJECT = "extra_project"
        const val EXTRA_IS_UPDATE = "extra_is_update"
        const val EXTRA_IS_PROJECT_STEP = "extra_is_step"
    }
    /**
     * Scoped to this fragment, so the form, project, mode flag and slot list survive configuration
     * changes.
     */
    private lateinit var mViewModel: MeetingCardViewModel

    /**
     * Created in initComponents and shared by the slot grouping task and the save task, which show
     * and dismiss it.
     */
    private lateinit var mLoading: LoadingDialog

    /**
     * Receives the grouped slots from loadDispo and holds the selectedDispo that the save button
     * checks.
     */
    private var mAdapter = DispoAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(MeetingCardViewModel::class.java)

        // Both casts are to non-null types, so a missing form or project argument throws here
        // rather than later.
        mViewModel.mForm = arguments?.getSerializable(EXTRA_MEETING_FORM) as Form
        mViewModel.mProject = arguments?.getSerializable(EXTRA_PROJECT) as Project
        // A missing flag means create mode.
        mViewModel.mIsUpdate = arguments!!.getBoolean(EXTRA_IS_UPDATE, false)


        // Read synchronously from the local table by project id; the grouping by date happens
        // later in loadDispo.
        mViewModel.mDispos = DispoTableAdapter.getInstance(context).getDispos(mViewModel.mProject!!.id.toLong())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_meeting_card_layout, container, false)

    }

    override fun initComponents() {
        // Not cancelable, so the user cannot dismiss it while a load or save is still running.
        mLoading = LoadingDialog(context)
        mLoading.setCancelable(false)

        var isStep = arguments!!.getBoolean(EXTRA_IS_PROJECT_STEP, false)

        // In step mode the wrapper's top margin is removed; the cast assumes the wrapper sits in a
        // FrameLayout.
        if(isStep) {
            var llMain = view!!.findViewById<LinearLayout>(R.id.mLlWrapper)
            llMain?.layoutParams?.apply {
                (this as FrameLayout.LayoutParams).topMargin = 0
            }
        }

        activity?.let { activity ->
            (activity as BaseActivity).apply {
                // Back first pops one child fragment if any are stacked, then lets the activity
                // handle back as usual.
                showNavBtnLeft(null, R.drawable.ic_crm_client_back, View.OnClickListener {
                    try {
                        if (childFragmentManager.backStackEntryCount > 0) {
                            childFragmentManager.popBackStackImmediate()
                        }
                    } catch (ex: IllegalStateException) {
                        ex.printStackTrace()
                    }
                    activity.onBackPressed()
                })
                hideNavBtnRight()
            }
        }

        // Update mode hides the create block and shows the stored response: title, date, time
        // range and location.
        if (mViewModel.mIsUpdate) {
            view!!.findViewById<LinearLayout>(R.id.mLlCreate)?.apply {
                visibility = View.GONE
            }

            view!!.findViewById<LinearLayout>(R.id.mLlUpdate)?.apply {
                visibility = View.VISIBLE
            }

            view!!.findViewById<TextView>(R.id.mTvTitleUpdate)?.apply {
                text = mViewModel.mForm!!.title
            }

            view!!.findViewById<TextView>(R.id.mTvDate)?.apply {
                // responseDate is treated as epoch milliseconds.
                text = Configs.DATE_FORMATTER8.format(Date(mViewModel.mForm!!.responseDate))
            }

            // Hours and minutes are joined by templates without padding, so hour 9 and minute 5
            // give 9:5 unless the fields already hold padded text.
            var time = "${mViewModel.mForm!!.beginHour}:${mViewModel.mForm!!.beginMinute} - ${mViewModel.mForm!!.endHour}:${mViewModel.mForm!!.endMinute}"

            view!!.findViewById<TextView>(R.id.mTvTime)?.apply {
                text = time
            }

            view!!.findViewById<TextView>(R.id.mTvLocation)?.apply {
                text = mViewModel.mForm!!.location
            }
        } else {
            view!!.findViewById<LinearLayout>(R.id.mLlUpdate)?.apply {
                visibility = View.GONE
            }

            view!!.findViewById<LinearLayout>(R.id.mLlCreate)?.apply {
                visibility = View.VISIBLE
            }

            view!!.findViewById<TextView>(R.id.mTvTitle)?.apply {
                text = mViewModel.mForm!!.title
            }

            view!!.findViewById<TextView>(R.id.mTvCategoryName)?.apply {
                text = CRMClientConfigsHelper.getInstance().ouvCategoryName
            }

            view!!.findViewById<TextView>(R.id.mTvLabelOuvItem)?.apply {
                // The translation key is also passed as the second argument.
                text = TranslationsDataHelper.getInstance(this@MeetingCardFragment.context).getTranslation("ouvrage_item", "ouvrage_item").value
            }

            view!!.findViewById<TextView>(R.id.mTvStructItemName)?.apply {
                text = CRMClientConfigsHelper.getInstance().structItemName
            }

            view!!.findViewById<TextView>(R.id.mTvLabelMeetingType)?.apply {
                text = TranslationsDataHelper.getInstance(this@MeetingCardFragment.context).getTranslation("meeting_type", "meeting_type").value
            }

            view!!.findViewById<TextView>(R.id.mTvOuvName)?.apply {
                text = CRMClientConfigsHelper.getInstance().ouvrageName
            }
        }

        // These labels are set in both modes.
        view!!.findViewById<TextView>(R.id.mTvNewDate)?.apply {
            text = TranslationsDataHelper.getInstance(this@MeetingCardFragment.context).getTranslation("crm_rdv_new_date", "crm_rdv_new_date").value
        }

        view!!.findViewById<Button>(R.id.mBtnSave)?.apply {
            text = TranslationsDataHelper.getInstance(this@MeetingCardFragment.context).getTranslation("save", "save").value
        }

        view!!.findViewById<RecyclerView>(R.id.mRvDates)?.apply {
            layoutManager = LinearLayoutManager(this@MeetingCardFragment.context, LinearLayoutManager.VERTICAL, false)
        }

        // Attached after the layout manager set just above, on the same RecyclerView.
        view!!.findViewById<RecyclerView>(R.id.mRvDates)?.apply {
            adapter = mAdapter
        }

        // Runs last, once the adapter is attached, so the grouped map reaches a bound list.
        loadDispo()
    }

    /**
     * Groups the view model's slots by responseDate on a background thread; onPreExecute and
     * onPostExecute run on the main thread to show the dialog and to give the adapter the map.
     * Slots with dates A, A, B give {A: [first, second], B: [third]}, each list keeping input
     * order while the key order of the HashMap is undefined.
     */
    private fun loadDispo() {
        object: AsyncTask<Void, Void, HashMap<Long, List<Form>>>() {
            override fun onPreExecute() {
                super.onPreExecute()
                mLoading.show()
            }

            override fun onPostExecute(result: HashMap<Long, List<Form>>?) {
                super.onPostExecute(result)
                // The lists built in doInBackground are MutableLists, and generics are erased at
                // runtime, so this cast back to mutable lists does not fail.
                mAdapter.mDispos = result as HashMap<Long, MutableList<Form>>
                mLoading.dismiss()
            }

            override fun doInBackground(vararg params: Void?): HashMap<Long, List<Form>>? {
                // Group the availabilities by their date
                var result = HashMap<Long, MutableList<Form>>()
                mViewModel.mDispos.forEach {
                    // Get or create the list for this date, then store it back so a new list is
                    // kept.
                    var tmp = result[it.responseDate] ?: mutableListOf<Form>()
                    tmp.add(it)
                    result[it.responseDate] = tmp
                }

                // The unchecked cast only changes the static type to match the task's declared
                // result.
                @Suppress("UNCHECKED_CAST")
                return result as HashMap<Long, List<Form>>
            }
        }.execute()
    }

    override fun addListener() {
        // Set directly, not through apply: Kotlin 1.3.72 fails to inline apply around this task object.
        view!!.findViewById<Button>(R.id.mBtnSave)?.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    // Without a chosen slot, an alert is shown and nothing is sent.
                    if (mAdapter.selectedDispo == null) {
                        activity?.apply {
                            (this as BaseActivity).showAlert(TranslationsDataHelper.getInstance(this@MeetingCardFragment.context).getTranslation("alert_select_dispo", "alert_select_dispo").value)
                        }

                        return
                    }

                    // callApiMethod does the network and table work; the listener only drives the
                    // dialog and the navigation.
                    object: BaseCRMTask<Boolean>(this@MeetingCardFragment.context, object: ApiListener<Boolean> {
                        override fun onConnectionOpen(task: BaseTask<*>?) {
                            mLoading.show()
                        }

                        override fun onConnectionSuccess(task: BaseTask<*>?, data: Boolean?) {
                            mLoading.dismiss()

                            activity?.apply {
                                // Status 5 or 6 pops the activity back stack until one entry is
                                // left; other statuses pop to the running project detail entry.
                                // Both paths then call popToFragments with that detail entry.
                                if (CRMClientConfigsHelper.getInstance().projectStatus == 5L || CRMClientConfigsHelper.getInstance().projectStatus == 6L) {
                                    while (supportFragmentManager.backStackEntryCount > 1) {
                                        supportFragmentManager.popBackStackImmediate()
                                    }
                                } else {
                                    (this as BaseActivity).popToFragment(MeetingFragment.DETAIL_PROJECT_RUNNING, 0)
                                }

                                (this as BaseActivity).popToFragments(MeetingFragment.DETAIL_PROJECT_RUNNING)
                            }
                        }

                        /**
                         * On error only the dialog is dismissed, so the card stays open and the
                         * user can retry.
                         */
                        override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
                            mLoading.dismiss()
                        }
                    }) {
                        override fun callApiMethod(): Boolean {
                            // Sends the response id, the selected slot id as text, the project id
                            // and the form id.
                            mApi.updateDispo(mViewModel.mForm!!.responseId, mAdapter.selectedDispo!!.id.toString(), mViewModel.mProject!!.id, mViewModel.mForm!!.id.toString())

                            // Fresh form and meeting lists for the current user, used by both
                            // branches below.
                            var tmpClientMeetingForm = mApi.clientMeetingFormList(CRMClientConfigsHelper.getInstance().userId)
                            var tmpList = mApi.clientGetMeetingList(CRMClientConfigsHelper.getInstance().userId)

                            // Statuses 5 and 6 rebuild the step tables; other statuses replace the
                            // plain meeting table.
                            if (CRMClientConfigsHelper.getInstance().projectStatus == 5L || CRMClientConfigsHelper.getInstance().projectStatus == 6L) {
                                // A single-entry form is marked as filled before the rebuild, so
                                // the filter further down skips it.
                                if (mViewModel.mForm!!.formSize == "ONE") SharedPreferenceHelper.getInstance(this@MeetingCardFragment.context).setFormSeizeOne(mViewModel.mForm!!.id.toString())

                                var tmp = mApi.crmClientStepSectionForm()
                                // Both step tables are cleared before the null check, so if any
                                // list came back null they stay empty.
                                StepFormTableAdapter.getInstance(mContext).clear()
                                StepMeetingTableAdapter.getInstance(mContext).clear()

                                if (tmp != null && tmpClientMeetingForm != null && tmpList != null) {
                                    // For each step, every meeting whose id equals the step id
                                    // gets the step's projectStepId and projectStatus and is
                                    // stored. Step id 12 with meetings 12, 12 and 7 stores two
                                    // rows.
                                    tmp!!.forEach { step ->
                                        var list = mutableListOf<Form>()
                                        tmpList!!.forEach { meeting ->
                                            if (meeting.id == step.id) {
                                                list.add(meeting)
                                            }
                                        }

                                        list.forEach {
                                            it.projectStepId = step.projectStepId
                                            it.projectStatus = step.projectStatus

                                            StepMeetingTableAdapter.getInstance(mContext).add(it)
                                        }

                                        // Only the first form with the step's id is tagged and
                                        // stored.
                                        var sForm : Form? = tmpClientMeetingForm!!.find { it.id == step.id }
                                        sForm?.apply {
                                            projectStepId = step.projectStepId
                                            projectStatus = step.projectStatus

                                            // A single-entry form that was already filled in is not stored again
                                            if (formSize == "ONE" && SharedPreferenceHelper.getInstance(mContext).isFormSeizeOne(id.toString())) {
                                            } else {
                                                StepFormTableAdapter.getInstance(mContext).add(this)
                                            }
                                        }
                                    }
                                }
                            } else {
                                // The meeting table is cleared and refilled with the fresh list.
                                MeetingTableAdapter.getInstance(mContext).clear()
                                MeetingTableAdapter.getInstance(mContext).add(tmpList)
                            }

                            // The slot table is refreshed on every path, so the next onCreate
                            // reads the updated slots.
                            var tmpDispos = mApi.clientGetDispoList(CRMClientConfigsHelper.getInstance().userId)
                            DispoTableAdapter.getInstance(mContext).clear()
                            DispoTableAdapter.getInstance(mContext).add(tmpDispos)

                            // onConnectionSuccess ignores its data, so this value does not change
                            // the navigation.
                            return false
                        }
                    }.execute()
                }
            })
    }
}
