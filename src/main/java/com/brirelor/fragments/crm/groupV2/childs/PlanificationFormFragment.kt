/*
 * Runs a form for creating or editing a group planification: its title, season, begin and end
 * dates, one row per week between those dates, and its members. onCreate fills a fragment-scoped
 * PlanificationCardViewModel from the arguments and from repositories on the activity-scoped
 * CRMMainViewModel, then builds the weeks and members adapters. initComponents uses those
 * adapters, so it depends on onCreate having run first. It copies the stored dates into the view
 * model's calendars and has DateHelper compute the weeks; changing either date recomputes them.
 * Tapping a week opens PlanificationPeriodFormFragment, whose save callback feeds the response
 * back into the week adapter, and the save button passes members, weeks and title to the view
 * model.
 */
package com.brirelor.fragments.crm.groupV2.childs

import android.app.DatePickerDialog
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatSpinner
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.groupV2.PlanificationWeeksListAdapter
import com.brirelor.adapters.crm.groupV2.PlanifyMemberAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.digital.FormTableAdapter
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanify
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyResponse
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.dialogs.crm.groupV2.PlanificationAddUserFormDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.helper.DateHelper
import com.brirelor.utils.Configs
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.PlanificationCardViewModel
import com.brirelor.views.consignation.HeaderViewConsignation
import java.util.Calendar
import java.util.Date
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupPlanifyMember

class PlanificationFormFragment : BaseFragment() {

    /**
     * Passed to every period form as "count_planify_response"; it starts at 1 and goes up after
     * each saved response, whether that response was new or edited.
     */
    private var countResponseAddNew: Int = 1
    private lateinit var mViewModel: PlanificationCardViewModel
    private lateinit var mShareViewModel: CRMMainViewModel
    private lateinit var mPlanifyWeeksListAdapter: PlanificationWeeksListAdapter
    private lateinit var mMembersAdapter: PlanifyMemberAdapter
    /**
     * Created in initComponents, so the date pickers, week loading and save button may only run
     * after that method.
     */
    private lateinit var mLoading: LoadingDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The host must be a CRMMainActivity; the cast throws for any other activity.
        activity?.let {
            (it as CRMMainActivity).showNavBtnLeft()
        }

        // Scoped to the activity, so the current group and the repositories are the ones other
        // fragments of the same activity see; mViewModel belongs to this fragment alone.
        mShareViewModel = ViewModelProviders.of(activity!!).get(CRMMainViewModel::class.java)
        mViewModel = ViewModelProviders.of(this).get(PlanificationCardViewModel::class.java)

        mViewModel.mGroup = mShareViewModel.mCurrentGroupV2
        // Null when the caller passed no planify, which selects the create branch below.
        mViewModel.mPlanify = arguments?.getSerializable(EXTRA_PLANIFY) as DigitalGroupPlanify?


        mViewModel.mSeasonList = mShareViewModel.mDigitalGroupSeasonRepository.getSeasons()

        // The first season is the default until a saved planify or the spinner picks another; an
        // empty season list makes this index throw.
        mViewModel.mSeason = mViewModel.mSeasonList[0]


        when (mViewModel.mPlanify) {
            null -> {
                mViewModel.mPlanify = DigitalGroupPlanify()
                // Id 0 marks a planify that is not yet stored; the season spinner later passes
                // this id when reloading used members.
                mViewModel.mPlanify?.id = 0
                // A new planification starts and ends today until its dates are picked.
                mViewModel.mPlanify?.beginDate = Configs.DATE_FORMATTER11.format(Date())
                mViewModel.mPlanify?.endDate = mViewModel.mPlanify?.beginDate
                // For a new planify, responses come from the call with no planify id, and
                // mPlanifyMembers is left as the view model holds it.
                mViewModel.mPlanifyResponses = mShareViewModel.mDigitalGroupPlanifyResponseRepository.getResponses()
                mViewModel.mUsedMembers = mShareViewModel.mDigitalGroupPlanifyMemberUsedRepository.getMembers(mViewModel.mSeason?.id!!)
            }

            else -> {
                // Editing loads this planify's own responses and members, and takes used members
                // from the query that also receives this planify's id.
                mViewModel.mPlanifyResponses = mShareViewModel.mDigitalGroupPlanifyResponseRepository.getResponses(mViewModel.mPlanify?.id!!)
                mViewModel.mPlanifyMembers = mShareViewModel.mDigitalGroupPlanifyMemberRepository.getByPlanify(mViewModel.mPlanify?.id!!)
                mViewModel.mUsedMembers = mShareViewModel.mDigitalGroupPlanifyMemberUsedRepository.getMembersBelongToAnotherPlanification(
                    mViewModel.mSeason?.id!!,
                    mViewModel.mPlanify?.id!!
                )
            }
        }

        // Members list in modify mode; initComponents fills it with mPlanifyMembers and the
        // add-member dialog extends it.
        mMembersAdapter =
            PlanifyMemberAdapter(
                mShareViewModel,
                isModify = true,
                type = 2
            )

        // The callback receives a week title and looks up that week's response in the adapter's
        // weekMapResponse.
        this.mPlanifyWeeksListAdapter =
            PlanificationWeeksListAdapter(mViewModel.mPlanify!!) { title: String ->
                var responseAddNew = false

                var response = mPlanifyWeeksListAdapter.weekMapResponse[title]

                // A response with no id counts as new: it gets the first form of section "PN",
                // this planify's id and the week title. If the map has no entry at all, response
                // stays null, every assignment is skipped and null goes into the bundle.
                if (response?.id == null) {
                    responseAddNew = true
                    // forms[0] throws if section "PN" has no form.
                    val forms = FormTableAdapter.getInstance(IApplication.mInstance).getBySection("PN")

                    response?.formId = forms[0].id.toInt()

                    response?.planifyId = mViewModel.mPlanify?.id
                    response?.planifyResponseTitle = title
                }


                activity?.let {
                    val bundle = Bundle()
                    bundle.putSerializable("planify_response", response)
                    bundle.putInt("count_planify_response", countResponseAddNew)
                    // On save, a new response is appended to mPlanifyResponses, which must really
                    // be mutable for the cast to work. The list is then reassigned to the adapter
                    // so the week rows pick up the change.
                    val fragment = Fragment.instantiate(it, PlanificationPeriodFormFragment::class.java.name, bundle)
                    (fragment as PlanificationPeriodFormFragment).onSaveResponse = { res: DigitalGroupPlanifyResponse ->
                        if (responseAddNew) {
                            (mViewModel.mPlanifyResponses as MutableList<DigitalGroupPlanifyResponse>).add(res)
                        }
                        mPlanifyWeeksListAdapter.responses = mViewModel.mPlanifyResponses as MutableList<DigitalGroupPlanifyResponse>
                        countResponseAddNew++
                    }

                    (it as CRMMainActivity).addFragmentBackStack(
                        fragment, R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
                    )
                }
            }
        // Gives the week adapter the responses loaded in onCreate, before any week rows exist.
        this.mPlanifyWeeksListAdapter.responses = mViewModel.mPlanifyResponses as MutableList<DigitalGroupPlanifyResponse>
    }

    companion object {
        /**
         * Argument key holding the DigitalGroupPlanify to edit; leaving it out starts a new
         * planification.
         */
        const val EXTRA_PLANIFY = "planify"
        const val EXTRA_SEASON = "season"
        const val EXTRA_FORM = "form"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_planification_form, container, false)
    }


    /**
     * One listener serves both date fields and chooses its branch by the clicked view's id.
     */
    private val datePickerListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.mEdtBeginDate -> {

                context?.let {
                    // The picker opens on the current begin date. On a pick it updates the day,
                    // month and year, rewrites the field and recomputes the week list, with the
                    // loading dialog shown until the weeks arrive.
                    val picker = DatePickerDialog(
                        it, DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
                            mLoading.show()

                            mViewModel.mBeginDate.set(Calendar.YEAR, year)
                            mViewModel.mBeginDate.set(Calendar.MONTH, month)
                            mViewModel.mBeginDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                            reloadTime(requireView().findViewById(R.id.mEdtBeginDate), mViewModel.mBeginDate)
                            DateHelper.calculateListWeekOfYear(mViewModel.mBeginDate, mViewModel.mEndDate) {
                                mPlanifyWeeksListAdapter.weekLists = it!!
                                mLoading.dismiss()
                            }
                        },
                        mViewModel.mBeginDate.get(Calendar.YEAR),
                        mViewModel.mBeginDate.get(Calendar.MONTH),
                        mViewModel.mBeginDate.get(Calendar.DAY_OF_MONTH)
                    )

                    // The begin date can never be set later than the current end date.
                    picker.datePicker.maxDate = mViewModel.mEndDate.timeInMillis
                    picker.show()

                }
            }

            R.id.mEdtEndDate -> {

                context?.let {

                    // Takes only the year of the season's end date, because the upper limit below
                    // is always the last day of that year.
                    val year = Configs.DATE_FORMATTER_YEAR.format(Configs.getDateTime(mViewModel.mSeason?.endDate)).toInt()

                    // Latest selectable end date: 31 December of the season's end year
                    val maxDate = Calendar.getInstance()
                    maxDate.set(Calendar.DAY_OF_MONTH, 31)
                    maxDate.set(Calendar.MONTH, 11)
                    maxDate.set(Calendar.YEAR, year)

                    val picker = DatePickerDialog(
                        it, DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->

                            mLoading.show()

                            // Same steps as for the begin date, applied to mEndDate; the week list
                            // is rebuilt from both calendars.
                            mViewModel.mEndDate.set(Calendar.YEAR, year)
                            mViewModel.mEndDate.set(Calendar.MONTH, month)
                            mViewModel.mEndDate.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                            reloadTime(requireView().findViewById(R.id.mEdtEndDate), mViewModel.mEndDate)
                            DateHelper.calculateListWeekOfYear(mViewModel.mBeginDate, mViewModel.mEndDate) {
                                mPlanifyWeeksListAdapter.weekLists = it!!
                                mLoading.dismiss()
                            }
                        },
                        mViewModel.mEndDate.get(Calendar.YEAR),
                        mViewModel.mEndDate.get(Calendar.MONTH),
                        mViewModel.mEndDate.get(Calendar.DAY_OF_MONTH)
                    )

                    // End date cannot be earlier than today or the begin date.
                    picker.datePicker.minDate = maxOf(System.currentTimeMillis(), mViewModel.mBeginDate.timeInMillis)
                    // For example, a season ending in year Y lets the end date go up to 31
                    // December of Y, whatever the season's end month.
                    picker.datePicker.maxDate = maxDate.timeInMillis
                    picker.show()
                }
            }
        }
    }


    /**
     * Writes the calendar in DATE_FORMATTER8, the same day/month/year format initComponents splits
     * when it loads a saved planify.
     */
    private fun reloadTime(view: EditText, calendar: Calendar) {
        view.setText(Configs.DATE_FORMATTER8.format(Date(calendar.timeInMillis)))
    }

    override fun initComponents() {
        requireView().findViewById<RecyclerView>(R.id.mRvWeeks)?.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.mRvWeeks)?.adapter = mPlanifyWeeksListAdapter

        requireView().findViewById<RecyclerView>(R.id.mRvMembers)?.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.mRvMembers)?.adapter = mMembersAdapter

        // The cast requires mPlanifyMembers to be a mutable list at runtime.
        mMembersAdapter.planifyMembers = mViewModel.mPlanifyMembers as MutableList<DigitalGroupPlanifyMember>

        // Not cancelable, so the user cannot close it while weeks are computed or a save is
        // running; only the callbacks dismiss it.
        mLoading = LoadingDialog(context)
        mLoading.setCancelable(false)


        // Each hint comes from the translation helper, with the key also given as the fallback
        // text.
        requireView().findViewById<EditText>(R.id.mEdtTitle)?.let {
            it.hint = mShareViewModel.mTransdataHelper.getTranslation("dg_planification", "dg_planification").value
        }
        requireView().findViewById<EditText>(R.id.mEdtBeginDate)?.let {
            it.hint = mShareViewModel.mTransdataHelper.getTranslation("crm_begin_date", "crm_begin_date").value
        }
        requireView().findViewById<EditText>(R.id.mEdtEndDate)?.let {
            it.hint = mShareViewModel.mTransdataHelper.getTranslation("crm_end_date", "crm_end_date").value
        }

        // The spinner shows the seasons in mSeasonList order, so a spinner position equals a list
        // index.
        context?.let {
            requireView().findViewById<AppCompatSpinner>(R.id.mSpinnerSeasons)?.let { spinner: AppCompatSpinner ->
                spinner.adapter = ArrayAdapter(it, android.R.layout.simple_spinner_dropdown_item, mViewModel.mSeasonList)
            }
        }

        requireView().findViewById<AppCompatSpinner>(R.id.mSpinnerSeasons)?.let { spinner: AppCompatSpinner ->
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(adapterView: AdapterView<*>?) {

                }

                // Picking a season replaces mSeason and reloads the members already used by other
                // planifications of that season, passing this planify's id (0 when new).
                override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {

                    mViewModel.mSeason = mViewModel.mSeasonList[position]

                    mViewModel.mUsedMembers = mShareViewModel.mDigitalGroupPlanifyMemberUsedRepository.getMembersBelongToAnotherPlanification(
                        mViewModel.mSeason?.id!!,
                        mViewModel.mPlanify?.id!!
                    )
                }

            }
        }

        // Always true here, because onCreate replaces a null planify with a new instance dated
        // today.
        mViewModel.mPlanify?.let { planify ->

            mLoading.show()

            // Formatted as day/month/year
            val beginDate = Configs.DATE_FORMATTER8.format(Configs.getDateTime(planify.beginDate!!))

            // Calendar months are zero-based, so "15/03/Y" sets day 15, month 2 and year Y; only
            // these fields change, and the calendar keeps its time of day.
            mViewModel.mBeginDate.set(Calendar.DAY_OF_MONTH, beginDate.split("/")[0].toInt())
            mViewModel.mBeginDate.set(Calendar.MONTH, beginDate.split("/")[1].toInt() - 1)
            mViewModel.mBeginDate.set(Calendar.YEAR, beginDate.split("/")[2].toInt())

            val endDate = Configs.DATE_FORMATTER8.format(Configs.getDateTime(planify.endDate!!))

            mViewModel.mEndDate.set(Calendar.DAY_OF_MONTH, endDate.split("/")[0].toInt())
            mViewModel.mEndDate.set(Calendar.MONTH, endDate.split("/")[1].toInt() - 1)
            mViewModel.mEndDate.set(Calendar.YEAR, endDate.split("/")[2].toInt())


            requireView().findViewById<EditText>(R.id.mEdtTitle)?.setText(planify.title)

            // Matches the stored seasonId against the loaded seasons; when none matches, mSeason
            // becomes null and the spinner and used members stay as onCreate left them.
            mViewModel.mSeason = mViewModel.mSeasonList.firstOrNull { it.id == mViewModel.mPlanify?.seasonId }

            if (mViewModel.mSeason != null) {

                // The spinner position is found with indexOf, because the spinner items are in the
                // same order as mSeasonList.
                requireView().findViewById<AppCompatSpinner>(R.id.mSpinnerSeasons)?.setSelection(mViewModel.mSeasonList.indexOf(mViewModel.mSeason!!))

                mViewModel.mUsedMembers = mShareViewModel.mDigitalGroupPlanifyMemberUsedRepository.getMembersBelongToAnotherPlanification(
                    mViewModel.mSeason?.id!!,
                    mViewModel.mPlanify?.id!!
                )
            }

            // The fields show the same day/month/year strings that were just parsed into the
            // calendars.
            requireView().findViewById<EditText>(R.id.mEdtBeginDate)?.setText(beginDate)
            requireView().findViewById<EditText>(R.id.mEdtEndDate)?.setText(endDate)

            // The loading dialog shown above is dismissed only in this callback, once the weeks
            // between the two dates are set on the adapter.
            DateHelper.calculateListWeekOfYear(mViewModel.mBeginDate, mViewModel.mEndDate) {
                mPlanifyWeeksListAdapter.weekLists = it!!
                mLoading.dismiss()
            }

        }


        // Click listeners are attached only after the calendars hold the stored dates, so the
        // pickers open on those dates.
        requireView().findViewById<EditText>(R.id.mEdtBeginDate)?.setOnClickListener(datePickerListener)
        requireView().findViewById<EditText>(R.id.mEdtEndDate)?.setOnClickListener(datePickerListener)

        requireView().findViewById<HeaderViewConsignation>(R.id.mHeaderPlanifyDetail)?.setText(
            mShareViewModel.mTransdataHelper.getTranslation("crm_planif_detail", "crm_planif_detail").value
        )
        requireView().findViewById<HeaderViewConsignation>(R.id.mHeaderPlanifyMember)?.setText(
            mShareViewModel.mTransdataHelper.getTranslation("crm_planif_member", "crm_planif_member").value
        )
        requireView().findViewById<Button>(R.id.mBtnAddMember)?.text = mShareViewModel.mTransdataHelper.getTranslation("dg_add_member", "dg_add_member").value
        requireView().findViewById<Button>(R.id.mBtnSave)?.text = mShareViewModel.mTransdataHelper.getTranslation("save", "save").value

        // Each header shows or hides its own list: the detail header for weeks, the member header
        // for members.
        requireView().findViewById<HeaderViewConsignation>(R.id.mHeaderPlanifyDetail)?.setOnClickListener {
            requireView().findViewById<HeaderViewConsignation>(R.id.mHeaderPlanifyDetail)?.toggleShow(requireView().findViewById<RecyclerView>(R.id.mRvWeeks))
        }

        requireView().findViewById<HeaderViewConsignation>(R.id.mHeaderPlanifyMember)?.setOnClickListener {
            requireView().findViewById<HeaderViewConsignation>(R.id.mHeaderPlanifyMember)?.toggleShow(requireView().findViewById<RecyclerView>(R.id.mRvMembers))
        }
    }

    override fun addListener() {

        // The dialog receives the planify, the members used elsewhere and the current members.
        // Members it returns are appended to a copy of the current list, skipping any the list
        // already contains by equals, and the copy is set on the adapter.
        requireView().findViewById<Button>(R.id.mBtnAddMember)?.setOnClickListener {
            activity?.let {
                PlanificationAddUserFormDialog(
                    it, mViewModel.mPlanify,
                    mShareViewModel,
                    mViewModel.mUsedMembers,
                    mMembersAdapter.planifyMembers
                ) { addMembers ->
                    val currentMembers = ArrayList(mMembersAdapter.planifyMembers)
                    addMembers.forEach { member ->
                        if (currentMembers.contains(member).not()) {
                            currentMembers.add(member)
                        }
                    }
                    mMembersAdapter.planifyMembers = currentMembers
                }.show()
            }
        }


        // Save passes the adapter's current members and weeks plus the title text; the !! throws
        // if the title field is missing. When onFinish runs, the dialog closes and the activity
        // goes back.
        requireView().findViewById<Button>(R.id.mBtnSave)?.setOnClickListener {
            mLoading.show()
            mViewModel.save(
                mShareViewModel, mMembersAdapter.planifyMembers, mPlanifyWeeksListAdapter.weekLists,
                requireView().findViewById<EditText>(R.id.mEdtTitle)?.text?.toString()!!,
                onFinish = {
                    mLoading.dismiss()
                    activity?.let {
                        (it as CRMMainActivity).onBackPressed()
                    }
                })

        }
    }
}
