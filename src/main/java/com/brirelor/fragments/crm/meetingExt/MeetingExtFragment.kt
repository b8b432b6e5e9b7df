/*
 * Hosts a tabbed pager with a list page and a calendar page, a choice of ouvrage and user, and,
 * for managers, an add button that opens a form screen. initComponents reads both choice lists
 * from the local table, then sets up the add action, the pager and the first selection, in that
 * order. The chosen ouvrage and user are kept in the view model. loadData and the spinner
 * listeners write to them, and addNewForm reads the project id from them. When the add screen
 * closes, both pages reload and the add button comes back.
 */
package com.brirelor.fragments.crm.meetingExt

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crmclient.PagerMeetingAdapter
import com.brirelor.controls.db.crm.profile.MeetingExtFormTableAdapter
import com.brirelor.controls.db.crm.profile.OuvrageIntervenantTableAdapter
import com.brirelor.dialogs.crm.OvourageFormChosenDialog
import com.brirelor.fragments.crm.meetingExt.child.CalendarMeetingExtFragment
import com.brirelor.fragments.crm.meetingExt.child.ListMeetingExtFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.crm.OvourageIntervenant
import com.brirelor.utils.CRMConfigsHelper
import com.brirelor.viewmodels.crm.meetingExt.MeetingExtViewModel
import kotlinx.android.synthetic.main.fragment_meeting_ext_layout.*

class MeetingExtFragment : BaseFragment() {
    // The view model is scoped to this fragment through ViewModelProviders.of(this), so the
    // selection lasts as long as the fragment.
    private lateinit var mViewModel: MeetingExtViewModel

    // Filled once in initComponents. Spinner positions index straight into these lists, so they
    // must stay the lists the spinner adapters were built from.
    private var mListOuvrages: List<OvourageIntervenant> = ArrayList()
    private var mListUsers: List<OvourageIntervenant> = ArrayList()

    private lateinit var mAdapter: PagerMeetingAdapter
    // initPager puts the list page at index 0 and the calendar page at index 1. The close listener
    // in addNewForm depends on this order.
    private var mFragments: MutableList<BaseFragment> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewModel = ViewModelProviders.of(this).get(MeetingExtViewModel::class.java)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_meeting_ext_layout, container, false)
    }


    override fun initComponents() {
        // The lists are loaded before initPager and loadData, because loadData binds and indexes
        // them.
        mListOuvrages = OuvrageIntervenantTableAdapter.getInstance(context).getAll(1)
        mListUsers = OuvrageIntervenantTableAdapter.getInstance(context).getAll(2)

        initAction()
        initPager()

        loadData()
    }


    fun initAction() {
        // Users who are not managers never get the add button, and the method stops here.
        if (!CRMConfigsHelper.getInstance(context).meetingExtIsManager()) {
            return
        }

        val activity = activity

        if (activity != null) {
            (activity as CRMMainActivity)
                .showCRMAction(R.drawable.crm_ic_action_add, View.OnClickListener { v: View? ->
                val dbAdapter = MeetingExtFormTableAdapter.getInstance(activity)
                val mListForms = dbAdapter.all

                // With one form, the form screen opens directly. With several, the user picks one
                // in a dialog first. With an empty form table, the click does nothing.
                if (mListForms.size == 1) {
                    addNewForm(mListForms[0])
                }
                else if (mListForms.size > 1) {
                    val dialog = OvourageFormChosenDialog(activity, mListForms,
                        { form: Form -> addNewForm(form) })

                    dialog.show()
                }
            })
        }
    }


    fun addNewForm(form: Form?) {
        val bundle = Bundle()

        bundle.putSerializable("extra_meeting_form", form)
        // loadData selects the first ouvrage before the button can be used; with no ouvrage the
        // project id is 0.
        bundle.putLong("extra_project_id", mViewModel.mSelectedOuv.value?.ouvrageId ?: 0L)

        val fragment: MeetingExtCardAddNewFragment = Fragment.instantiate(
                context,
                MeetingExtCardAddNewFragment::class.java.name,
                bundle
            ) as MeetingExtCardAddNewFragment

        // When the add screen's view is destroyed, both pager pages reload so their data is
        // refreshed. initAction then shows the add button again, since it is hidden below.
        fragment.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
            override fun onClose() {
                mFragments[0].loadData()
                mFragments[1].loadData()

                this@MeetingExtFragment.initAction()
            }
        })

        // The button is hidden before the add screen is pushed onto the back stack, so it does not
        // float over that screen.
        val activity: FragmentActivity? = getActivity()

        if (activity != null) {
            (activity as CRMMainActivity).hideCRMAction()

            (activity as BaseActivity)
                .addFragmentBackStack(fragment, R.id.frame_main, R.anim.trans_right_to_left_in,
                    R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in,
                    R.anim.trans_left_to_right_out)
        }
    }


    private fun initPager() {
        // Clearing first keeps exactly two pages if initPager runs again, so indexes 0 and 1 stay
        // valid.
        mFragments.clear()
        mFragments.add(Fragment.instantiate(context, ListMeetingExtFragment::class.java.name)
            as BaseFragment)
        mFragments.add(Fragment.instantiate(context, CalendarMeetingExtFragment::class.java.name)
            as BaseFragment)

        mAdapter = PagerMeetingAdapter(context, mFragments, childFragmentManager)

        mViewPagerMeeting.adapter = mAdapter
        // The limit equals the page count, 2, so both pages stay created while swiping. This lets
        // onClose reload either page through mFragments.
        mViewPagerMeeting.offscreenPageLimit = mFragments.size
        // The pager adapter also receives page-change events.
        mViewPagerMeeting.addOnPageChangeListener(mAdapter)
        mTabSection.setupWithViewPager(mViewPagerMeeting, true)
    }


    override fun loadData() {
        super.loadData()

        // With several ouvrages, both spinners are shown and the first ouvrage is preselected (none
        // with an empty list). The user defaults to the connected one, or null if no entry is the
        // connected user.
        if (mListOuvrages.size != 1) {
            mSpinnerOuvrages.adapter = ArrayAdapter<OvourageIntervenant>(context!!,
                    android.R.layout.simple_spinner_dropdown_item, mListOuvrages)
            mSpinnerUsers.adapter = ArrayAdapter<OvourageIntervenant>(context!!,
                    android.R.layout.simple_spinner_dropdown_item, mListUsers)

            mViewModel.mSelectedOuv.setValue(mListOuvrages.firstOrNull())

            mViewModel.mSelectedUser.setValue(mListUsers
                .firstOrNull { obj: OvourageIntervenant ->
                    obj.isConnectedUser()
                })

            return
        }

        // With exactly one ouvrage there is nothing to choose, so both spinners are hidden. The
        // single ouvrage and the first user entry are then set directly.
        mSpinnerOuvrages?.visibility = View.GONE
        mSpinnerUsers?.visibility = View.GONE

        mViewModel.mSelectedOuv.setValue(mListOuvrages[0])

        mViewModel.mSelectedUser.setValue(mListUsers[0])
    }


    override fun addListener() {
        mSpinnerOuvrages?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position matches mListOuvrages because loadData built this spinner's adapter
                // from that list. For example, position 2 selects the third ouvrage.
                mViewModel.mSelectedOuv.value = mListOuvrages[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        mSpinnerUsers?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position lines up with mListUsers in the same way, because loadData built
                // this spinner's adapter from that list.
                mViewModel.mSelectedUser.value = mListUsers[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

}
