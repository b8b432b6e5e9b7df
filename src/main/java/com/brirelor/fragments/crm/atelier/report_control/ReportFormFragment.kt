/*
 * Shows a report form as four step pages in a ViewPager with tabs. The report, store, update flag
 * and page fragments live in a ReportFormViewModel, so they are kept when the view is rebuilt.
 * initComponents copies the arguments into the view model, stamps a new report with creator and
 * store, sets the activity title and then builds the tabs. addListener turns the ED and PC check
 * results into red or green dots on the tabs. onBack asks through a dialog whether to save, then
 * writes the report to both report tables, saves the ED and PC pages, and pops the back stack.
 */
package com.brirelor.fragments.crm.atelier.report_control

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Build
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.atelier.ReportPagerAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.atelier.AtelierReportTableAdapter
import com.brirelor.controls.db.crm.atelier.WaitForSendAtelierReportTableAdapter
import com.brirelor.dialogs.crm.FormMessageDialog
import com.brirelor.fragments.crm.atelier.report_control.childs.StepBIFragment
import com.brirelor.fragments.crm.atelier.report_control.childs.StepEDFragment
import com.brirelor.fragments.crm.atelier.report_control.childs.StepPCFragment
import com.brirelor.fragments.crm.atelier.report_control.childs.StepVLFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.objects.crm.atelier.AtelierStore
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.atelier.ReportFormViewModel

import kotlinx.android.synthetic.main.fragment_report_form.*

/**
 * Form for creating or updating a report, split into step tabs
 */
class ReportFormFragment : BaseFragment() {

    // Rebuilt by every initTab call; it also serves as the pager's page change listener and
    // updates mTvTabName.
    private lateinit var mAdapter: ReportPagerAdapter
    // Scoped to this fragment, so the same instance survives configuration changes.
    private lateinit var mViewModel: ReportFormViewModel

    // Argument keys; the store is read under the literal key "STORE_ATELIER" instead.
    companion object {
        const val ARGS_REPORT = "args_report"
        const val ARGS_REPORT_IS_UPDATE = "args_report_is_update"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(ReportFormViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_report_form, container, false)
    }

    override fun initComponents() {
        // The report argument is required, because the non-null cast throws when it is absent; the
        // store may be null.
        mViewModel.mReportLive.value = arguments?.getSerializable(ARGS_REPORT) as AtelierReport
        mViewModel.mStore.value = arguments?.getSerializable("STORE_ATELIER") as AtelierStore?
        mViewModel.mIsUpdate = arguments!!.getBoolean(ARGS_REPORT_IS_UPDATE, false)

        // Only new reports are stamped. Store id falls back to 0 when there is no store, and
        // creator id falls back to 0 when the saved user id is not numeric, e.g. "abc". Each
        // reassignment of value makes the LiveData notify its observers.
        if (!mViewModel.mIsUpdate) {
            mViewModel.mReportLive.value = mViewModel.mReportLive.value?.apply { rapportCreator = SharedPreferenceHelper.getInstance(context).crmUserName }
            mViewModel.mReportLive.value = mViewModel.mReportLive.value?.apply { storeId = mViewModel.mStore.value?.storeId ?: 0 }

            mViewModel.mReportLive.value = mViewModel.mReportLive.value?.apply { creatorId = SharedPreferenceHelper.getInstance(context).crmUserId.toIntOrNull() ?: 0 }
        }

        activity?.apply {
            (activity as CRMMainActivity).let { activity ->
                activity.hideCRMAction()
                // A number of 0 or null gives the generic title; number 12 gives the "num_rapport"
                // translation followed by " 12".
                if ((mViewModel.mReportLive.value?.rapportNumber ?: 0) == 0)
                    activity.setNavTitle(
                        TranslationsDataHelper
                            .getInstance(context)
                            .getTranslation("report_control", "report_control").value
                    )
                else activity.setNavTitle(
                    "${
                    TranslationsDataHelper
                        .getInstance(this)
                        .getTranslation("num_rapport", "num_rapport").value
                    } ${mViewModel.mReportLive.value?.rapportNumber}"
                )
                activity.showNavBtnLeft()
            }
        }

        initTab()
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the shared nav bar and status bar styling every time the fragment resumes.
        // The back arrow routes to onBackPressed.
        activity?.apply {
            (activity as CRMMainActivity).let { activity ->
                activity.setNavBackgroundColor(activity.resources.getColor(R.color.color_white))
                activity.setNavTitleTextColor(activity.resources.getColor(R.color.crm_main_color))

                activity.showNavBtnLeft(
                    "",
                    R.drawable.ic_arrow_inside_circle
                ) { onBackPressed() }

                // API 23+ uses the theme-aware getColor, API 21–22 the older overload; below 21
                // the status bar is left alone because statusBarColor does not exist there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    activity.window?.statusBarColor =
                        resources.getColor(R.color.background_atelier, theme)
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    activity.window?.statusBarColor =
                        resources.getColor(R.color.background_atelier)
            }
        }
    }


    private fun initTab() {
        // Pages are created only once per view model, so after the view is recreated the adapter
        // is rebuilt around the same instances.
        if (mViewModel.mFragments.isEmpty()) {
            mViewModel.mFragments.add(Fragment.instantiate(context, StepBIFragment::class.java.name) as BaseFragment)
            mViewModel.mFragments.add(Fragment.instantiate(context, StepEDFragment::class.java.name) as BaseFragment)
            mViewModel.mFragments.add(Fragment.instantiate(context, StepPCFragment::class.java.name) as BaseFragment)
            mViewModel.mFragments.add(Fragment.instantiate(context, StepVLFragment::class.java.name) as BaseFragment)
        }

        mAdapter = ReportPagerAdapter(
            context,
            mViewModel.mFragments,
            childFragmentManager
        ) { _, title -> mTvTabName?.text = title ?: "" }
        mViewPagerReport?.adapter = mAdapter
        // A limit equal to the page count keeps all four pages alive. As a result,
        // childFragmentManager still holds the ED and PC pages when onBack saves them.
        mViewPagerReport?.offscreenPageLimit = mViewModel.mFragments.size
        mViewPagerReport?.addOnPageChangeListener(mAdapter)

        mTabSection?.setupWithViewPager(mViewPagerReport)
        // Icons are matched by index to the page order BI, ED, PC, VL.
        mTabSection?.setIcons(
            mutableListOf(
                R.drawable.item_tab_step_bi,
                R.drawable.item_tab_step_ed,
                R.drawable.item_tab_step_pc,
                R.drawable.item_tab_step_vl
            )
        )

        mIndicator?.setViewPager(mViewPagerReport)

        mTvTabName?.text = mAdapter.getPageTitle(0) ?: ""

        // A report with rapportId 0 or null is new, so only the first tab accepts taps.
        if ((mViewModel.mReportLive.value?.rapportId ?: 0) == 0)
            enableTab(0)
    }

    // Every tab view is first blocked by a listener that consumes touches. Tabs 0 through tab
    // inclusive are then released. For example, tab = 2 leaves tabs 0, 1 and 2 tappable and tab 3
    // inert. The code expects exactly four tab views.
    fun enableTab(tab: Int) {
        val viewTabHost = mTabSection?.getChildAt(0)
        (viewTabHost as LinearLayout).apply {
            getChildAt(0).apply { setOnTouchListener { _, _ ->true } }
            getChildAt(1).apply { setOnTouchListener { _, _ ->true } }
            getChildAt(2).apply { setOnTouchListener { _, _ ->true } }
            getChildAt(3).apply { setOnTouchListener { _, _ ->true } }
            for(i in 0..tab) getChildAt(i).apply { setOnTouchListener { _, _ ->false } }
        }
    }

    // Moves the pager with a smooth scroll, whether or not enableTab has released that tab.
    fun openSection(tab: Int) {
        mViewPagerReport?.setCurrentItem(tab, true)
    }

    override fun addListener() {
        // The dot goes on the second child, a TextView, of tab 1's view. false gives red; true or
        // null gives green.
        mViewModel.mControlsEDIsOk.observe(this, Observer {
            val viewTabHost = mTabSection?.getChildAt(0)
            (viewTabHost as LinearLayout)
                .getChildAt(1)
                .apply {
                    ((this as LinearLayout).getChildAt(1) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, if (it == false) R.drawable.shap_circle_red else R.drawable.shap_circle_green, 0
                    )
                }
        })

        // Same as the ED observer, but for tab 2.
        mViewModel.mControlsPCIsOk.observe(this, Observer {
            val viewTabHost = mTabSection?.getChildAt(0)
            (viewTabHost as LinearLayout)
                .getChildAt(2)
                .apply {
                    ((this as LinearLayout).getChildAt(1) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, if (it == false) R.drawable.shap_circle_red else R.drawable.shap_circle_green, 0
                    )
                }
        })

        // In update mode the VL result drives the PC dot; null becomes false and shows red.
        mViewModel.tabVlOkOrNot.observe(this, Observer {
            if (mViewModel.mIsUpdate)
                mViewModel.mControlsPCIsOk.value = it ?: false
        })

    }

    // Always returns false at once; the dialog's answer is handled later in the callback. Button 0
    // saves and leaves, button 1 leaves without saving, and any other index does nothing.
    fun onBack(): Boolean {
        FormMessageDialog(context, object : FormMessageDialog.CallBack {
            override fun onButtonClicked(buttonIndex: Int) {
                when (buttonIndex) {
                    0 /* save */ -> {
                        context?.let { context ->
                            if ((mViewModel.mReportLive.value?.rapportId ?: 0) != 0)
                                // A nonzero rapportId means the row exists and is updated.
                                // Otherwise generateId assigns an id, the result replaces the
                                // LiveData value, and the row is added.
                                AtelierReportTableAdapter.getInstance(context).update(mViewModel.mReportLive.value)
                            else {
                                mViewModel.mReportLive.value = AtelierReportTableAdapter.getInstance(this@ReportFormFragment.context).generateId(mViewModel.mReportLive.value)
                                AtelierReportTableAdapter.getInstance(context).add(mViewModel.mReportLive.value)
                            }

                            val waitForSendAtelierReportTableAdapter =
                                WaitForSendAtelierReportTableAdapter.getInstance(IApplication.mInstance)
                            // The report is added to the send queue when no entry has its id, and
                            // updated otherwise, so one report never gets two queue entries.
                            if (waitForSendAtelierReportTableAdapter.getReport(mViewModel.mReportLive.value?.rapportId ?: 0) == null)
                                waitForSendAtelierReportTableAdapter.add(mViewModel.mReportLive.value)
                            else
                                waitForSendAtelierReportTableAdapter.update(mViewModel.mReportLive.value)

                            // The ED and PC step pages attached to the child fragment manager
                            // are saved, not the ones the view model may keep from a former view.
                            childFragmentManager.fragments.firstOrNull { it is StepEDFragment }?.apply {
                                (this as StepEDFragment).saveED()
                            }

                            childFragmentManager.fragments.firstOrNull { it is StepPCFragment }?.apply {
                                (this as StepPCFragment).savePC()
                            }

                            // Pops only after the tables and step pages are written.
                            fragmentManager!!.popBackStack()
                        }
                    }
                    1 /* leave */ -> fragmentManager!!.popBackStack()
                    else -> return
                }
            }
        }).show()
        return false
    }
}

/** Gives the tabs, in order, the step icons. */
private fun TabLayout.setIcons(icons: List<Int>) {
    // Indexes with no tab are skipped by the safe call, so a longer icon list is harmless.
    icons.forEachIndexed { i, icon -> getTabAt(i)?.setIcon(icon) }
}
