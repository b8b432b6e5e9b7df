/*
 * Shows one intel of a digital group with its questions and moves it through numbered status
 * stages using one action button at a time. newInstance hands in the intel and group.
 * initComponents sets the translated labels and the list layout, then calls loadData, which fills
 * the views from mData and chooses the visible button from mData.status: 1 closes step 1, 2
 * launches step 2 with a type picker, and 3 closes step 2. Each button starts a web task that
 * reports back through the ApiListener callbacks below. On success, those callbacks either reload
 * this screen or leave it.
 */
package com.brirelor.fragments.crm.digitalgroup

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.digital.ITLStatus1QuestionAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.digital.IntelQuestionTableAdapter
import com.brirelor.controls.ws.crm.intel.CloseStep1Task
import com.brirelor.controls.ws.crm.intel.CloseStep2Task
import com.brirelor.controls.ws.crm.intel.LaunchStep2Task
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.DigitalGroup
import com.brirelor.objects.crm.intel.Intel
import com.brirelor.objects.crm.intel.IntelQuestion
import com.brirelor.utils.TranslationsDataHelper

import kotlinx.android.synthetic.main.fragment_crm_digital_itl_status1.*

class ITLStatus1Fragment : BaseFragment(), ApiListener<Any> {

    companion object {

        /**
         * The intel and group are assigned straight to the lateinit fields, so they must be set
         * here before initComponents or loadData read them.
         */
        @JvmStatic fun newInstance(group : DigitalGroup, intel: Intel): ITLStatus1Fragment {
            val fragment = ITLStatus1Fragment()
            fragment.mData = intel
            fragment.mGroup = group
            return fragment
        }
    }

    private var mLoadingDialog: LoadingDialog? = null
    private lateinit var mData: Intel
    private lateinit var mGroup: DigitalGroup
    // Index into mStep2Types; negative until taken from the intel or picked by the user
    var mStep2Type = -1
    // Holds exactly two translated labels. Index 0 is the Y/N type and index 1 is the TEN type,
    // which is the same order used by loadData and the launch click handler.
    var mStep2Types : Array<String>? = null
    private var mAdapter: ITLStatus1QuestionAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_crm_digital_itl_status1, container, false)
    }

    override fun initComponents() {
        (activity as  BaseActivity).setNavTitle(mGroup.name)
        // It cannot be cancelled, so the user cannot dismiss it while a task runs. It is shown in
        // onConnectionOpen and dismissed in both the error and success callbacks.
        mLoadingDialog = LoadingDialog(activity)
        mLoadingDialog!!.setCancelable(false)
        // This must be built before loadData runs, because loadData indexes into it when the
        // status is 2.
        mStep2Types = arrayOf(
                TranslationsDataHelper.getInstance(activity).getTranslation("intelstep2typeY/N", "intelstep2typeY/N").value,
                TranslationsDataHelper.getInstance(activity).getTranslation("intelstep2typeTEN", "intelstep2typeTEN").value
        )

        tvTitleHeader.text = TranslationsDataHelper.getInstance(activity).getTranslation("itl_theme", "itl_theme").value
        tvPasswordHeader.text = TranslationsDataHelper.getInstance(activity).getTranslation("itl_code", "itl_code").value
        tvQuestionHeader.text = TranslationsDataHelper.getInstance(activity).getTranslation("questions", "questions").value
        btnCloseStep1.text = TranslationsDataHelper.getInstance(activity).getTranslation("itl_close_step1", "itl_close_step1").value
        btnLaunchStep2.text = TranslationsDataHelper.getInstance(activity).getTranslation("itl_launch_step2", "itl_launch_step2").value
        btnCloseStep2.text = TranslationsDataHelper.getInstance(activity).getTranslation("itl_close_step2", "itl_close_step2").value

        val manager = LinearLayoutManager(activity)
        manager.isAutoMeasureEnabled = true
        listQuestion.layoutManager = manager
        listQuestion.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))

        // Runs last because it writes to the views and reads mStep2Types, both of which are
        // prepared above.
        loadData()
    }

    override fun loadData() {
        super.loadData()

        tvTitle.text = mData.title

        // Any type other than "ext" is shown with the itl_type_int label, and the password row is
        // hidden for it below.
        val typeData = if (mData.type == "ext") "itl_type_ext" else "itl_type_int"
        tvType.text = TranslationsDataHelper.getInstance(activity).getTranslation(typeData, typeData).value

        if (mData.type == "ext") {
            tvPassword.text = mData.password
            tvPasswordHeader.visibility = View.VISIBLE
            tvPassword.visibility = View.VISIBLE
        } else {
            tvPasswordHeader.visibility = View.GONE
            tvPassword.visibility = View.GONE
        }


        // Questions are read from the local table by intel id on every call. Each reload therefore
        // builds a new adapter instead of updating the old one.
        val questions = IntelQuestionTableAdapter.getInstance(IApplication.mInstance).getByIntelId(mData.id)
        // The second argument is true for every status except 1.
        mAdapter = ITLStatus1QuestionAdapter(questions, mData.status != 1, object : ITLStatus1QuestionAdapter.Callback{
            override fun onItemClick(question: IntelQuestion) {
                // At statuses below 4, tapping a question opens ITLResponseFragment for it. At
                // status 4 or above, it opens ITLResultFragment instead.
                if (mData.status < 4) {
                    (activity as CRMMainActivity).addFragment(
                            ITLResponseFragment.newInstance(mGroup, mData, question),
                            R.id.frame_main,
                            R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out
                    )
                } else {
                    (activity as CRMMainActivity).addFragment(
                            ITLResultFragment.newInstance(question),
                            R.id.frame_main,
                            R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out
                    )
                }
            }
        })
        listQuestion.adapter = mAdapter

        // At most one of the three buttons is visible, and only for statuses 1 to 3. The type
        // picker appears only with the launch button at status 2.
        btnCloseStep1.visibility = if (mData.status == 1) View.VISIBLE else View.GONE
        btnLaunchStep2.visibility = if (mData.status == 2) View.VISIBLE else View.GONE
        layoutStep2Type.visibility = if (mData.status == 2) View.VISIBLE else View.GONE
        btnCloseStep2.visibility = if (mData.status == 3) View.VISIBLE else View.GONE
        if (mData.status == 2) {
            // A choice already made by the user survives reloads. Only the first load at status 2
            // seeds it from the intel: "TEN" maps to 1, and any other value maps to 0.
            if (mStep2Type < 0) {
                mStep2Type = if (mData.step2Type == "TEN") 1 else 0
            }
            tvStep2Type.text = mStep2Types!![mStep2Type]
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun addListener() {
        btnCloseStep1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                CloseStep1Task(activity!!, this@ITLStatus1Fragment, mData).execute()
            }
        })

        layoutStep2Type.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The dialog reports the tapped item as an index in mStep2Types order, so it can
                // be stored as the new type directly.
                AlertDialog.Builder(activity!!)
                        .setItems(mStep2Types, object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                mStep2Type = which
                                tvStep2Type.text = mStep2Types!![which]
                            }
                        }).create().show()
            }
        })
        btnLaunchStep2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Index 1 sends "TEN" and every other value sends "Y/N". The button is only
                // visible at status 2, and loadData has already set the index by then.
                LaunchStep2Task(activity!!, this@ITLStatus1Fragment, mData,
                        if (mStep2Type == 1) "TEN" else "Y/N").execute()
            }
        })
        btnCloseStep2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                CloseStep2Task(activity!!, this@ITLStatus1Fragment, mData).execute()
            }
        })
    }

    // Called when any of the three tasks starts, and shows the blocking loading dialog.
    override fun onConnectionOpen(task: BaseTask<*>?) {
        mLoadingDialog?.show()
    }

    // A failure from any task shows the host activity's generic network error after the dialog
    // closes.
    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        mLoadingDialog?.dismiss()
        (activity as BaseActivity).showNetworkError()
    }

    // Tasks are told apart by their class. After either close task, loadData re-reads mData and
    // the question table, so the visible button changes only if those values were updated. A
    // successful step 2 launch leaves this screen through a back press instead of reloading it.
    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        mLoadingDialog?.dismiss()
        if (task is CloseStep1Task) {
            loadData()
        } else if (task is LaunchStep2Task) {
            activity!!.onBackPressed()
        } else if (task is CloseStep2Task) {
            loadData()
        }
    }
}
