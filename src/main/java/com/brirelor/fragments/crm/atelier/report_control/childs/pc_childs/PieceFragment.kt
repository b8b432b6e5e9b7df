/*
 * Shows the pieces of a workshop report as a list and tracks whether every piece has been
 * controlled. The view models are resolved in onCreate, before onCreateView binds them to the
 * layout. loadData reads the pieces for the current report id into PieceViewModel.mPieces. An
 * observer on that list sets isPiecesControlled, and a second observer turns that flag into
 * tabVlOkOrNot and a count of uncontrolled pieces. Tapping a piece or the add button opens
 * PiecesFormFragment on the back stack, and closing that form reloads the list.
 */
package com.brirelor.fragments.crm.atelier.report_control.childs.pc_childs

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.atelier.PiecesAdapter
import com.brirelor.controls.db.crm.atelier.ReportPieceTableAdapter
import com.brirelor.databinding.FragmentPcPieceAtelierBinding
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.atelier.ReportPiece
import com.brirelor.viewmodels.crm.atelier.ReportFormViewModel
import com.brirelor.viewmodels.crm.atelier.StepPCViewModel
import com.brirelor.viewmodels.crm.atelier.pc_childs.PieceViewModel
import com.brirelor.widgets.ButtonTranslated

class PieceFragment : BaseFragment() {

    private lateinit var mReportViewModel: ReportFormViewModel
    private lateinit var mPieceViewModel: PieceViewModel

    private lateinit var mViewModel: StepPCViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Because this is fetched from the parent fragment's provider, the same StepPCViewModel
        // instance is shared with the parent and its other children. The !! throws if this
        // fragment has no parent.
        mViewModel = parentFragment?.let { ViewModelProviders.of(it).get(StepPCViewModel::class.java) }!!
        // Report-wide state comes from the grandparent fragment, so the report and its flags are
        // shared across its steps.
        mReportViewModel = parentFragment?.parentFragment?.let { ViewModelProviders.of(it).get(ReportFormViewModel::class.java) }!!
        // Scoped to this fragment only, so the piece list is not shared with siblings.
        mPieceViewModel = ViewModelProviders.of(this).get(PieceViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If binding fails, the safe call makes this return a null view.
        return DataBindingUtil.bind<FragmentPcPieceAtelierBinding>(inflater.inflate(R.layout.fragment_pc_piece_atelier, container, false))?.also {
            it.lifecycleOwner = this
            it.report = mReportViewModel
            it.piece = mPieceViewModel
        }?.root
    }

    override fun initComponents() {

        view!!.findViewById<RecyclerView>(R.id.mRvPieces)?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.mRvPieces)?.adapter = PiecesAdapter { piece ->

            val bundle = Bundle()
            // A null status counts as 0, so only a positive status opens the form in update mode.
            // For example, status 1 gives is_update true.
            bundle.putBoolean("is_update", (piece.status ?: 0) > 0)
            bundle.putBoolean("is_creation", false)
            bundle.putSerializable("atelier_report", mReportViewModel.mReportLive.value)
            bundle.putSerializable("atelier_piece_report", piece)

            val panel = instantiate(context, PiecesFormFragment::class.java.name, bundle) as PiecesFormFragment
            // The current title is captured here and restored when the form closes.
            val lastLabel = (activity as CRMMainActivity?)?.navTitle
            panel.setmOnDestroyViewListener(object : OnDestroyViewListener {
                override fun onClose() {
                    (activity as CRMMainActivity?)?.navTitle = lastLabel
                    loadData()
                }
            })

            activity?.also {
                (it as CRMMainActivity).addFragmentBackStack(
                    panel, R.id.frame_main, R.anim.trans_right_to_left_in,
                    R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in,
                    R.anim.trans_left_to_right_out)
            }
        }

        loadData()
    }

    override fun loadData() {
        super.loadData()

        // With no report loaded, pieces are read for report id 0.
        mPieceViewModel.mPieces.value = ReportPieceTableAdapter.getInstance(context)
            .getByReportId(mReportViewModel.mReportLive.value?.rapportId ?: 0)

        // Reloads the sibling step at index 1, if there is one, so it sees the new piece data.
        mViewModel.mFragments.getOrNull(1)?.loadData()
    }

    override fun addListener() {

        /*
        Control if all pieces are controlled
        or not
         */
        mPieceViewModel.mPieces.observe(this, Observer {
            it?.also {
                // True only when no piece has status exactly 0. A null status is not counted as
                // uncontrolled, and an empty list gives true.
                mReportViewModel.isPiecesControlled.value = it.find { p -> p.status == 0 } == null
            } ?: run {
                // A null list is treated as not controlled.
                mReportViewModel.isPiecesControlled.value = false
            }
        })

        /*
        Control if pieces and forms are controlled
        or not
         */
        mReportViewModel.isPiecesControlled.observe(this, Observer {
            // Null counts as false, so both flags must be explicitly true.
            mReportViewModel.tabVlOkOrNot.value = it == true && mReportViewModel.isFormsConfigured.value == true

            if (it == false) {
                val uncontrolledPieces = mPieceViewModel.mPieces.value?.filter { p -> p.status == 0 } ?: listOf()
                // For example, statuses 0, 1 and 0 give "2".
                mReportViewModel.mPiecesNumsNotControlled.value = "${uncontrolledPieces.size}"
            }
        })

        /*
        Generate the piece controls when the
        control quantity changes
         */
        mReportViewModel.mQuantityControl.observe(this, Observer {
            // New pieces are generated only when the report is not being updated, so existing
            // pieces in update mode are kept.
            if (it != null && !mReportViewModel.mIsUpdate) {
                mPieceViewModel.generatePieceControls(it, mReportViewModel.mReportLive.value) {

                    // Clearing first replaces the stored pieces for this report with the generated
                    // ones, and loadData then reloads mPieces from storage.
                    ReportPieceTableAdapter.getInstance(context).clear(mReportViewModel.mReportLive.value?.rapportId ?: 0)
                    ReportPieceTableAdapter.getInstance(context).add(it)

                    loadData()
                }
            }
        })

        view!!.findViewById<ButtonTranslated>(R.id.mBtnAddPiece)?.setOnClickListener {

            /*
            Check if piece is adable
             */

            val requiredNums = mReportViewModel.mReportLive.value?.quantityControl ?: 0
            val receivedNums = mPieceViewModel.mPieces.value?.size ?: 0

            if (receivedNums + 1 > requiredNums || requiredNums > 0) {

                val bundle = Bundle()
                bundle.putBoolean("is_update", false)
                bundle.putBoolean("is_creation", true)
                bundle.putSerializable("atelier_report", mReportViewModel.mReportLive.value)
                // Creation mode passes an empty ReportPiece.
                bundle.putSerializable("atelier_piece_report", ReportPiece())

                val panel = instantiate(context, PiecesFormFragment::class.java.name, bundle) as PiecesFormFragment
                panel.setmOnDestroyViewListener(object : OnDestroyViewListener {
                    override fun onClose() {
                        // This handler reloads the list but, unlike the one for piece taps, does
                        // not restore the nav title.
                        loadData()
                    }
                })

                (activity?.also {
                    (it as CRMMainActivity).addFragmentBackStack(
                        panel, R.id.frame_main, R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out)
                })
            }
        }
    }

    /**
     * Writes the in-memory list over the stored rows for this report. Does nothing when the list
     * is null.
     */
    fun savePieces() {

        mPieceViewModel.mPieces.value?.let {
            ReportPieceTableAdapter.getInstance(context).clear(mReportViewModel.mReportLive.value?.rapportId ?: 0)
            ReportPieceTableAdapter.getInstance(context).add(it)
        }
    }
}
