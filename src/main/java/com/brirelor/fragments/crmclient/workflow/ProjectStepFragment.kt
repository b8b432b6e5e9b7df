/*
 * Shows one client project's workflow steps: a horizontal list of steps, the selected step's
 * description, and a two-page pager (documents, meetings) with tabs per child step. After the
 * views are set up, initComponents opens a sync dialog, and its success callback loads the steps
 * and seeds a chain of LiveData in the shared view model. The chain runs mStepPos, then
 * mCurrentStep, then the child step list and mCurrentChildStep, and each link updates the
 * description, tabs and pager page. A loading dialog is shown when a step is tapped and hidden
 * when the step adapter reports a data change.
 */
package com.brirelor.fragments.crmclient.workflow

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.getColor1
import com.brirelor.getColor3
import com.brirelor.activities.DashboardFragmentActivity
import com.brirelor.activities.base.BaseActivity
import com.brirelor.adapters.crmclient.PagerMeetingAdapter
import com.brirelor.adapters.crmclient.StepsAdapter
import com.brirelor.controls.db.crmclient.ProjectStepTableAdapter
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.dialogs.crm.StepCrmClientDialog
import com.brirelor.fragments.crmclient.workflow.child.StepDocumentFragment
import com.brirelor.fragments.crmclient.workflow.child.StepMeetingFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.ProjectStep
import com.brirelor.objects.crmclient.Project
import com.brirelor.utils.CRMClientConfigsHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crmClient.ProjectStepViewModel
import com.brirelor.views.CantTouchViewPager

/**
 * Fragment screen for a single project; the host activity must be a BaseActivity, and onResume
 * also needs it to be a DashboardFragmentActivity.
 */
class ProjectStepFragment : BaseFragment() {

    /**
     * Holds the current project, the step and child-step lists, the pager fragments and the
     * LiveData chain, scoped to this fragment.
     */
    private lateinit var mViewModel: ProjectStepViewModel
    private lateinit var mAdapter: PagerMeetingAdapter
    /**
     * Created only in the sync dialog's success callback, so it must not be read before that
     * callback runs.
     */
    private lateinit var mStepAdapter: StepsAdapter
    lateinit var mTATranslations: TranslationsDataHelper
    /**
     * Non-cancelable loading indicator, shown on a step tap and dismissed by the step adapter's
     * data observer.
     */
    private var mDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTATranslations = TranslationsDataHelper.getInstance(context)
        mViewModel = ViewModelProviders.of(this).get(ProjectStepViewModel::class.java)
        mDialog = LoadingDialog(context)
        mDialog!!.setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_client_project_step, container, false)
    }

    override fun initComponents() {
        setLeftToolbar()

        setActionToolBar()
        val bundle = arguments
        // Arguments must hold a serializable Project under "PROJECT"; otherwise the !! or the cast
        // throws before any view is set up.
        mViewModel.mCurrentProject = bundle!!.getSerializable("PROJECT") as Project
        if (activity != null) {
            (activity as BaseActivity).setNavTitle(if (mViewModel.mCurrentProject != null) mViewModel.mCurrentProject!!.name else "CRM")
        }
        requireView().findViewById<TextView>(R.id.mTvProbMontant) ?.setTextColor(getColor1())
        requireView().findViewById<View>(R.id.mDivider) ?.setBackgroundColor(getColor3())
        requireView().findViewById<TabLayout>(R.id.mTabSection) ?.setSelectedTabIndicatorColor(getColor3())

        requireView().findViewById<TextView>(R.id.mTvContactName) ?.text = CRMClientConfigsHelper.getInstance().getUsername()
        // probMontant is a plain float in Project, so it is never null here. Only a strictly
        // positive amount is shown.
        if (mViewModel.mCurrentProject != null && mViewModel.mCurrentProject!!.probMontant!! > 0) {
            requireView().findViewById<TextView>(R.id.mTvProbMontant) ?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mTvProbMontant) ?.text = mTATranslations.getTranslation("projet_amount", "projet_amount").getValue() + " : " + mViewModel.mCurrentProject!!.probMontant
        } else {
            requireView().findViewById<TextView>(R.id.mTvProbMontant) ?.visibility = View.GONE
        }

        // Initial description from any step already selected in the view model; the observers
        // below replace it once a step or child step is set.
        requireView().findViewById<TextView>(R.id.mTvDescription) ?.text = if (mViewModel.mCurrentStep.value != null) mViewModel.mCurrentStep.value!!.getDescription() else null

        mAdapter = PagerMeetingAdapter(context, mViewModel.mFragments, childFragmentManager)
        requireView().findViewById<CantTouchViewPager>(R.id.mViewPagerProjectStep) ?.adapter = mAdapter
        // Uses the fragment count at this moment; pages added later in the sync callback do not
        // change this limit.
        requireView().findViewById<CantTouchViewPager>(R.id.mViewPagerProjectStep) ?.offscreenPageLimit = mViewModel.mFragments.size

        requireView().findViewById<CantTouchViewPager>(R.id.mViewPagerProjectStep) ?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            // With one child step, every page maps to it; with two, page 0 maps to the first child
            // and page 1 to the second; any other count clears the child step.
            override fun onPageSelected(position: Int) {
                mViewModel.mCurrentChildStep.setValue(
                    if (mViewModel.mChildStepList.size == 1) mViewModel.mChildStepList[0]
                    else if (mViewModel.mChildStepList.size == 2) mViewModel.mChildStepList[position]
                    else null
                )
            }

            override fun onPageScrollStateChanged(p0: Int) {

            }

        })

        requireView().findViewById<TabLayout>(R.id.mTabSection).setupWithViewPager(requireView().findViewById<CantTouchViewPager>(R.id.mViewPagerProjectStep), true)

        // Only non-null child steps update the description, so clearing mCurrentChildStep leaves
        // the last text in place.
        mViewModel.mCurrentChildStep.observe(this, object : Observer<ProjectStep> {
            override fun onChanged(step: ProjectStep?) {
                if (step != null) {
                    requireView().findViewById<TextView>(R.id.mTvDescription) ?.text = step.getDescription()
                }
            }
        })

        // Runs whenever a new top-level step is selected: it reloads that step's children from the
        // table adapter, restyles and gates the tabs, then picks the child step and the pager
        // page.
        mViewModel.mCurrentStep.observe(this, object : Observer<ProjectStep> {
            override fun onChanged(step: ProjectStep?) {
                if (step != null) {
                    requireView().findViewById<TextView>(R.id.mTvDescription) ?.text = step.getDescription()
                    mViewModel.mChildStepList.clear()
                    // Clear before addAll so children of the previous step never remain in the
                    // list.
                    mViewModel.mChildStepList.addAll(ProjectStepTableAdapter.getInstance(context).getByIds(step.getId()))

                    val layout = requireView().findViewById<TabLayout>(R.id.mTabSection)
                    // The tab strip is the TabLayout's first child, a LinearLayout of tab views;
                    // the code below expects at least two tab views in it.
                    val tabStrip = layout?.getChildAt(0) as LinearLayout
                    tabStrip.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                    val dividerDrawable = GradientDrawable()
                    dividerDrawable.setColor(getColor3())
                    // Each divider is one pixel wide and as tall as the tab indicator dimension,
                    // in the theme's third colour.
                    dividerDrawable.setSize(resources.getDimensionPixelSize(R.dimen.indicator_tab_height), 1)
                    tabStrip.dividerDrawable = dividerDrawable

                    // Tabs are locked first, then unlocked for each available child step
                    tabStrip.getChildAt(0).setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                            return true
                        }

                    })

                    tabStrip.getChildAt(1).setOnTouchListener(object : View.OnTouchListener {
                        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                            return true
                        }
                    })

                    // A touch listener that returns false lets the tab handle the touch again, so
                    // only indices 0 up to the child count minus one become tappable; with one
                    // child, tab 1 stays blocked.
                    for (i in 0 until mViewModel.mChildStepList.size) {

                        if (step.getClientSection() == "DC") {
                            tabStrip.getChildAt(i).setOnTouchListener(object : View.OnTouchListener {
                                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                                    return false
                                }

                            })
                        } else {
                            tabStrip.getChildAt(i).setOnTouchListener(object : View.OnTouchListener {
                                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                                    return false
                                }

                            })
                        }

                    }

                    // Index 0 is read only when there are child steps. The visibility checks
                    // below also handle an empty list.
                    if (mViewModel.mChildStepList.isNotEmpty()) mViewModel.mCurrentChildStep.setValue(mViewModel.mChildStepList.get(0))

                    // Two or more children show the tabs and jump to page 0 without animation.
                    if (mViewModel.mChildStepList.size > 1) {
                        requireView().findViewById<TabLayout>(R.id.mTabSection) ?.visibility = View.VISIBLE
                        requireView().findViewById<CantTouchViewPager>(R.id.mViewPagerProjectStep)?.setCurrentItem(0, false)
                    } else if (mViewModel.mChildStepList.isNotEmpty()) {
                        requireView().findViewById<TabLayout>(R.id.mTabSection) ?.visibility = View.GONE
                        if (mViewModel.mChildStepList[0].getClientSection() == "DC") {
                            requireView().findViewById<CantTouchViewPager>(R.id.mViewPagerProjectStep)?.setCurrentItem(0, false)
                        } else {
                            requireView().findViewById<CantTouchViewPager>(R.id.mViewPagerProjectStep)?.setCurrentItem(1, false)
                        }
                    }
                }
            }
        })

        // Bridges a list position to a step; a null or out-of-range position, such as -1, is
        // ignored and leaves the current step unchanged.
        mViewModel.mStepPos.observe(this, object : Observer<Int> {
            override fun onChanged(position: Int?) {
                if (position != null && position >= 0 && position < mViewModel.mStepList.size) {
                    val step = mViewModel.mStepList[position]
                    mViewModel.mCurrentStep.setValue(step)
                }
            }
        })

        // The screen's data appears only after this dialog reports completion; on error, only an
        // alert is shown.
        val dialog = StepCrmClientDialog(context, object : StepCrmClientDialog.CRMUpdateDataCallback {
            override fun onCompleted(updateDate: Long) {
                context?.run {
                    // Rebuilds the pager pages in a fixed order: documents at index 0, then
                    // meetings at index 1, which the page choices above depend on.
                    mViewModel.mFragments.clear()
                    mViewModel.mFragments.add(Fragment.instantiate(this, StepDocumentFragment::class.java.getName()) as BaseFragment)
                    mViewModel.mFragments.add(Fragment.instantiate(this, StepMeetingFragment::class.java.getName()) as BaseFragment)
                    mAdapter.notifyDataSetChanged()

                    mViewModel.mStepList = ProjectStepTableAdapter.getInstance(this).all
                    // Tapping a step shows the loading dialog and publishes its position, which
                    // starts the observer chain above.
                    mStepAdapter = StepsAdapter(mViewModel.mCurrentProject) {
                        position ->
                            mDialog?.show()
                            mViewModel.mStepPos.setValue(position)
                    }

                    // Hides the loading dialog on a full data change notification from the step
                    // adapter.
                    mStepAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                        override fun onChanged() {
                            super.onChanged()
                            mDialog?.dismiss()
                        }
                    })

                    requireView().findViewById<RecyclerView>(R.id.mRvSteps).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                    requireView().findViewById<RecyclerView>(R.id.mRvSteps).adapter = mStepAdapter

                    // Finds the project's current step in the loaded list. For example, with step
                    // ids [4, 7, 9] and project step id 7, this gives 1. If no id matches, it
                    // gives -1, which the mStepPos observer ignores.
                    val currentPos = mViewModel.mStepList.indexOfFirst { obj: ProjectStep -> obj.getId() == mViewModel.mCurrentProject!!.getStepId() }
                    mStepAdapter.currentStep = currentPos
                    mViewModel.mStepPos.setValue(currentPos)

                    // The list is handed to the adapter last, after the highlighted index and the
                    // selected position are set.
                    mStepAdapter.listSteps = mViewModel.mStepList as MutableList<ProjectStep>
                }
            }

            override fun onError(e: Exception) {
                if (activity != null) {
                    (activity as BaseActivity).showAlert(e.message)
                }
            }
        })
        dialog.show()
    }

    override fun addListener() {

    }

    /**
     * A null title falls back to the project name, or "CRM" when no project is loaded.
     */
    fun setTitle(title: String?) {
        if (activity != null) {
            if (title == null) {
                (activity as BaseActivity).setNavTitle(if (mViewModel.mCurrentProject != null) mViewModel.mCurrentProject!!.name else "CRM")
            } else {
                (activity as BaseActivity).setNavTitle(title)
            }
        }
    }

    fun setLeftToolbar() {
        activity?.run {
            (this as BaseActivity).showNavBtnLeft(null, R.drawable.ic_crm_client_back, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Back first unwinds this fragment's child back stack; only when it is empty
                    // are the nav buttons hidden and the activity's back handling run.
                    if (childFragmentManager.backStackEntryCount > 0) {
                        childFragmentManager.popBackStackImmediate()
                    } else {
                        this@run.hideNavBtnRight()
                        this@run.hideNavBtnLeft()
                        this@run.onBackPressed()
                    }
                }
            })
        }
    }

    /**
     * This screen shows no right-hand toolbar button.
     */
    private fun setActionToolBar() {
        if (activity != null) {
            (activity as BaseActivity).hideNavBtnRight()
        }
    }

    /**
     * Reapplies the nav colour and the configured background each time the fragment resumes; both
     * casts throw if the host is not a DashboardFragmentActivity.
     */
    override fun onResume() {
        super.onResume()
        (activity as BaseActivity).setNavBackgroundColor(getColor3())
        (activity as DashboardFragmentActivity).setBackground(CRMClientConfigsHelper.getInstance().getBackground())
    }
}
