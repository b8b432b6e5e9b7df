/*
 * Shows the current group's graphics in a two-column grid and lays a sliding synchronize panel
 * over it. The grid is filled from a local table by group id. The shared view-model supplies the
 * group and team. loadData decides whether the panel appears, and the list stays disabled until
 * the user starts a sync task or dismisses the panel. The task reports back through the
 * ApiListener callbacks, and a successful result becomes the group's graphicSynchronizeDate.
 * showSynchronizeDialog reads that date the next time to choose between a dated message with a
 * cancel button and a centered prompt with no cancel button.
 */
package com.brirelor.fragments.crm.groupV2.childs

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.CRMDigitalGroupGraphAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.digital.GraphicTableAdapter
import com.brirelor.controls.ws.crm.groupv2.LoadGraphicDataV2Task
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.DigitalGraphic
import com.brirelor.utils.Configs
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.views.GridSpacingItemDecoration

import java.text.SimpleDateFormat
import java.util.Date

class DasFragment : BaseFragment(), ApiListener<Long> {
    /**
     * Holds the inflated layout so that later onCreateView calls return the same view instead of
     * inflating again.
     */
    internal var mView: View? = null
    private var mDialog: LoadingDialog? = null
    private var mList: RecyclerView? = null
    internal var mGridSpacingItemDecoration: GridSpacingItemDecoration? = null
    internal var mLoadingGraphic: DigitalGraphic? = null
    private var skipShowSynchronize: Boolean = false
    private lateinit var mViewModel: CRMMainViewModel
    internal lateinit var mSynchronizeView: View
    internal lateinit var btnSynchronize: Button
    internal lateinit var btnCancel: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_graphs, container, false)
        }
        return mView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment sees the same group and team as the activity
        // and its other fragments. It needs the fragment to be attached when created.
        mViewModel = ViewModelProviders.of(activity!!).get(CRMMainViewModel::class.java)
    }

    /**
     * Reads view!!, so it can only run after onCreateView has produced a view.
     */
    override fun initComponents() {
        mDialog = LoadingDialog(activity)
        mDialog!!.setCancelable(false)
        mList = view!!.findViewById<View>(com.sikiwis.CREPSReims.R.id.list) as RecyclerView
        mSynchronizeView = view!!.findViewById(R.id.layout_dialog_synchronize)
        val screenWidth = resources.displayMetrics.widthPixels
        // Collapsed position leaves 60 px of the panel showing at the right edge. For example, a
        // 1080 px screen gives translationX 1020.
        mSynchronizeView.translationX = (screenWidth - 60).toFloat()
        // Tapping the panel slides it to the center when collapsed at the edge, otherwise back to the edge
        mSynchronizeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val dialogWidth = mSynchronizeView.measuredWidth
                // Offset that centers the panel. For example, a 1080 px screen and a 600 px panel
                // give (1080 - 600) / 2 = 240.
                val startPos = (screenWidth - dialogWidth) / 2
                // Exact float match against the collapsed offset. Any other position, whether
                // centered or mid-animation, slides the panel back to the edge.
                if (mSynchronizeView.translationX == (screenWidth - 60).toFloat()) {
                    // Posting queues the 300 ms slide on the view's message queue instead of
                    // starting it inside the click callback.
                    mSynchronizeView.post(object : Runnable {
                        override fun run() {
                            mSynchronizeView.animate().setDuration(300).translationX(startPos.toFloat()).start()
                        }
                    })
                } else {
                    mSynchronizeView.post(object : Runnable {
                        override fun run() {
                            mSynchronizeView.animate().setDuration(300).translationX((screenWidth - 60).toFloat()).start()
                        }
                    })
                }
            }
        })
        val mLayoutManager = GridLayoutManager(activity, 2)
        mList!!.layoutManager = mLayoutManager
        resources.getDimensionPixelSize(R.dimen.grid_graphs_item)
        val bar = CRMDigitalGroupGraphAdapter(activity, ArrayList(),
                object : CRMDigitalGroupGraphAdapter.IOnItemClicklistener {
                    override fun onItemClick(item: DigitalGraphic) {
                        // The list is disabled while the panel is open, so grid taps are ignored
                        // until the panel is dismissed.
                        if (mList!!.isEnabled) {
                            viewGraphDetail(item)
                            // Set after opening the detail screen so that the next loadData, run
                            // on return, does not show the panel again.
                            skipShowSynchronize = true
                        }
                    }
                })
        val adapter = GraphicTableAdapter.getInstance(IApplication.mInstance)
        // The adapter starts with an empty list. Its data is then replaced with the local table
        // rows for the current group id.
        bar.replaceData(adapter.getByGroupId(mViewModel.mCurrentGroupV2.id.toLong()))
        mList!!.adapter = bar
        var tv = view!!.findViewById<View>(R.id.tv_sync_title) as TextView
        tv.text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_last_synchro", "Synchronization").value
        btnSynchronize = view!!.findViewById<View>(R.id.btn_synchronize) as Button
        btnSynchronize.text = TranslationsDataHelper.getInstance(context).getTranslation("crm_synchro", "crm_synchro").value
        btnSynchronize.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // If the current team is null, the safe call makes toString produce the text
                // "null" as the team argument.
                val task = LoadGraphicDataV2Task(activity, this@DasFragment, mViewModel.mCurrentTeam?.id.toString(), mViewModel.mCurrentGroupV2.id.toLong())
                task.execute()
                // Hides the panel and re-enables the list right away, without waiting for the task
                // to finish.
                mList!!.isEnabled = true
                mSynchronizeView.visibility = View.GONE
            }
        })
        btnCancel = view!!.findViewById<View>(R.id.btn_cancel) as Button
        btnCancel.text = TranslationsDataHelper.getInstance(context).getTranslation("crm_later", "crm_later").value
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mList!!.isEnabled = true
                mSynchronizeView.visibility = View.GONE
            }
        })
    }

    private fun viewGraphDetail(item: DigitalGraphic) {
        (activity as CRMMainActivity).addFragment(GraphDetailFragment.newInstance(mViewModel.mCurrentGroupV2, item, mViewModel.mCurrentTeam?.convertToTeam()),
                R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
    }

    /**
     * Shows the panel unless the skip flag is set. The flag is cleared here, so only one load is
     * skipped per graph opened.
     */
    override fun loadData() {
        super.loadData()
        if (!skipShowSynchronize) {
            showSynchronizeDialog()
        } else
            skipShowSynchronize = false
    }

    fun showSynchronizeDialog() {
        mSynchronizeView.visibility = View.VISIBLE
        mList!!.isEnabled = false
        // The value is treated as epoch milliseconds by Date(long). A value above zero means a
        // previous sync was recorded.
        if (mViewModel.mCurrentGroupV2.graphicSynchronizeDate > 0) {
            val strMessage = StringBuilder()
            val syncDate = Date(mViewModel.mCurrentGroupV2.graphicSynchronizeDate)
            var text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_last_synchro_date", "Synchronization date").value
            // The translated template's [DATE] and [HOUR] placeholders are filled in. The hour
            // uses 24-hour HH:mm, for example 14:05.
            text = text.replace("[DATE]", Configs.DATE_FORMATTER.format(syncDate))
            val timeFormat = SimpleDateFormat("HH:mm")
            val strTime = timeFormat.format(syncDate)
            text = text.replace("[HOUR]", strTime)
            strMessage.append(text)
            val tv = view!!.findViewById<View>(R.id.tv_sync_content) as TextView
            tv.text = strMessage.toString()
            // Dismissing without syncing is offered only when an earlier sync exists.
            btnCancel.visibility = View.VISIBLE
        } else {
            // With no earlier sync, the panel slides to the center and cancel is hidden, so only
            // synchronize closes it.
            val screenWidth = resources.displayMetrics.widthPixels
            val dialogWidth = mSynchronizeView.measuredWidth
            val startPos = (screenWidth - dialogWidth) / 2
            mSynchronizeView.post(object : Runnable {
                override fun run() {
                    mSynchronizeView.animate().setDuration(300).translationX(startPos.toFloat()).start()
                }
            })
            val tv = view!!.findViewById<View>(R.id.tv_sync_content) as TextView
            tv.text = TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_synchro_message", "Synchronization date").value
            btnCancel.visibility = View.GONE
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>) {

    }

    override fun onConnectionSuccess(task: BaseTask<*>?, data: Long?) {
        // Stores the task's Long as the new sync date that showSynchronizeDialog reads. The !!
        // requires a non-null result.
        mViewModel.mCurrentGroupV2.graphicSynchronizeDate = data!!
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        (activity as BaseActivity).showNetworkError()
    }

    override fun addListener() {

    }
}
