/*
 * Lists a store's workshop reports in three collapsible sections: open, awaiting and ended. The
 * store comes in as a serializable argument and is held in AtelierStoreViewModel, whose LiveData
 * lists the data-bound layout observes. initComponents sets the title and the three RecyclerView
 * adapters, then calls loadData. loadData queries AtelierReportTableAdapter once per status group
 * and decides from the store profile whether the activity shows its action button. Clicking a
 * report pushes ReportFormFragment onto the back stack. When that form's view is destroyed, the
 * saved navigation colours and title are put back and the lists are reloaded.
 */
package com.brirelor.fragments.crm.atelier

import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.atelier.AtelierReportsAdapter
import com.brirelor.controls.db.crm.atelier.AtelierReportTableAdapter
import com.brirelor.databinding.FragmentAtelierStoreBinding
import com.brirelor.fragments.crm.atelier.report_control.ReportFormFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.atelier.AtelierReport
import com.brirelor.objects.crm.atelier.AtelierStore
import com.brirelor.viewmodels.crm.atelier.AtelierStoreViewModel
import com.brirelor.views.HeaderViewClient

/***
 * Fragment listing the open, awaiting and ended workshop reports of a store
 */
class AtelierStoreFragment : BaseFragment() {

    /**
     * Each tab value goes to one AtelierReportsAdapter so the adapter knows which section it
     * serves.
     */
    companion object {
        const val TAB_OPEN_REPORT = 1
        const val TAB_AWAITING_REPORT = 2
        const val TAB_END_REPORT = 3

        const val ARGS_STORE_ATELIER: String = "STORE_ATELIER"
    }

    /**
     * Assigned in onCreate, so any earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewModel: AtelierStoreViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(this).get(AtelierStoreViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Setting the lifecycle owner lets the layout's LiveData bindings refresh when the lists
        // change; if bind returns null, no view is returned.
        val binder = DataBindingUtil.bind<FragmentAtelierStoreBinding>(inflater.inflate(R.layout.fragment_atelier_store, container, false))
        binder?.lifecycleOwner = this
        binder?.model = mViewModel
        return binder?.root
    }

    override fun initComponents() {
        // A missing argument gives a null store, and the store id later falls back to 0; an
        // argument of another type throws ClassCastException.
        mViewModel.mAtelierStore.value = arguments?.getSerializable(ARGS_STORE_ATELIER) as AtelierStore?

        (activity as CRMMainActivity?)?.let {
            it.setNavTitle(mViewModel.mAtelierStore.value?.storeName)
        }

        // view!! throws if this runs while the fragment has no view.
        view!!.findViewById<RecyclerView>(R.id.mRvOpenReport)?.apply {
            layoutManager = LinearLayoutManager(this@AtelierStoreFragment.context, LinearLayoutManager.VERTICAL, false)
        }
        // All three adapters share mOnClickReport, so any report opens the same form.
        view!!.findViewById<RecyclerView>(R.id.mRvOpenReport)?.adapter = AtelierReportsAdapter(AtelierStoreFragment.TAB_OPEN_REPORT, mOnClickReport)

        view!!.findViewById<RecyclerView>(R.id.mRvAwaitingReport)?.apply {
            layoutManager = LinearLayoutManager(this@AtelierStoreFragment.context, LinearLayoutManager.VERTICAL, false)
        }
        view!!.findViewById<RecyclerView>(R.id.mRvAwaitingReport)?.adapter = AtelierReportsAdapter(AtelierStoreFragment.TAB_AWAITING_REPORT, mOnClickReport)

        view!!.findViewById<RecyclerView>(R.id.mRvEndReport)?.apply {
            layoutManager = LinearLayoutManager(this@AtelierStoreFragment.context, LinearLayoutManager.VERTICAL, false)
        }
        view!!.findViewById<RecyclerView>(R.id.mRvEndReport)?.adapter = AtelierReportsAdapter(AtelierStoreFragment.TAB_END_REPORT, mOnClickReport)

        loadData()
    }

    /***
     * The click event of one of the reports
     * @param pReport
     */
    private val mOnClickReport = fun (pReport: AtelierReport){
        // The form receives the report, whether it is an update and the current store.
        val args = Bundle()
        args.putSerializable("args_report", pReport)
        // A positive rapportId marks an existing report; 0 or a negative id opens the form as a
        // new report.
        args.putBoolean("args_report_is_update", pReport.rapportId > 0)
        args.putSerializable(AtelierStoreFragment.ARGS_STORE_ATELIER, mViewModel.mAtelierStore.value)
        val dialog = instantiate(context, ReportFormFragment::class.java.name, args) as ReportFormFragment

        // The colours are captured before the form is shown so onClose can restore them. navColor
        // falls back to 0 when the activity is not a CRMMainActivity, and statusBarColor is 0
        // below Lollipop.
        val navTextColor = (activity as CRMMainActivity?)?.colorNavText
        val navColor = (activity as CRMMainActivity?)?.colorNav ?: 0
        val statusBarColor = activity?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                it.window?.statusBarColor
            } else {
                0
            }
        }
        dialog.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener {
            override fun onClose() {
                (activity as CRMMainActivity?)?.let {
                    it.setNavTitle(mViewModel.mAtelierStore.value?.storeName)
                    it.setNavBackgroundColor(navColor)
                    it.setNavTitleTextColor(navTextColor ?: 0)
                    it.showNavBtnLeft()

                    // This shows the action unconditionally, but the loadData call just below runs
                    // howToShowAction, which hides it again for stores without an ADM or UQC
                    // profile.
                    it.showCRMActionAtelier(mViewModel.mAtelierStore.value){ loadData() }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        it.window?.statusBarColor = statusBarColor ?: 0
                    }
                }

                loadData()
            }
        })

        (activity as CRMMainActivity?)?.addFragmentBackStack(dialog, R.id.frame_main,
                R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
    }

    private fun howToShowAction(){
        // The action is shown only for profile "ADM" or "UQC". For example, "UQC" shows it, while
        // null, "" or "USR" hides it.
        if(mViewModel.mAtelierStore.value?.storeProfile.isNullOrEmpty() ||
                (mViewModel.mAtelierStore.value?.storeProfile != "ADM"
                && mViewModel.mAtelierStore.value?.storeProfile != "UQC")){
            (activity as CRMMainActivity?)?.hideCRMAction()
        } else {
            (activity as CRMMainActivity?)?.showCRMActionAtelier(mViewModel.mAtelierStore.value) { loadData() }
        }
    }

    /**
     * Each call replaces all three lists with fresh queries, so it can be repeated after any edit.
     */
    override fun loadData() {
        super.loadData()

        howToShowAction()

        // report statuses: open (0, 1), awaiting (2), ended (3)
        mViewModel.mOpenReports.value =
                AtelierReportTableAdapter.getInstance(context).getByStatus(intArrayOf(0, 1), mViewModel.mAtelierStore.value?.storeId ?: 0)

        // Status 2 only; storeId falls back to 0 when no store is set.
        mViewModel.mAwaitingReports.value =
                AtelierReportTableAdapter.getInstance(context).getByStatus(intArrayOf(2), mViewModel.mAtelierStore.value?.storeId ?: 0)

        // Status 3 holds the ended reports.
        mViewModel.mEndReports.value =
                AtelierReportTableAdapter.getInstance(context).getByStatus(intArrayOf(3), mViewModel.mAtelierStore.value?.storeId ?: 0)
    }

    override fun addListener() {
        // Each header looks up its list again at click time and toggles that RecyclerView's
        // visibility; view!! throws if the view is gone.
        view!!.findViewById<HeaderViewClient>(R.id.mHeaderOpenReport)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@AtelierStoreFragment.view!!.findViewById<HeaderViewClient>(R.id.mHeaderOpenReport)?.toggleShow(this@AtelierStoreFragment.view!!.findViewById<RecyclerView>(R.id.mRvOpenReport) as View)
            }
        })
        // The same toggling applies to the awaiting section.
        view!!.findViewById<HeaderViewClient>(R.id.mHeaderAwaitingReport)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@AtelierStoreFragment.view!!.findViewById<HeaderViewClient>(R.id.mHeaderAwaitingReport)?.toggleShow(this@AtelierStoreFragment.view!!.findViewById<RecyclerView>(R.id.mRvAwaitingReport) as View)
            }
        })
        // The same toggling applies to the ended section.
        view!!.findViewById<HeaderViewClient>(R.id.mHeaderEndReport)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                this@AtelierStoreFragment.view!!.findViewById<HeaderViewClient>(R.id.mHeaderEndReport)?.toggleShow(this@AtelierStoreFragment.view!!.findViewById<RecyclerView>(R.id.mRvEndReport) as View)
            }
        })
    }

}
