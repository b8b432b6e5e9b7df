/*
 * Shows the saved equipment reports for one ovourage and AT title and lets the user open, delete,
 * add or send them. newInstance packs the title and ovourage into the arguments, and
 * initComponents reads them into the ATDetailViewModel. It then loads the available forms and the
 * saved reports from local tables, styles the buttons and wires the list adapter. addListener
 * attaches the toggle, add and send handlers, and both methods read view!!, so they need the
 * layout inflated by onCreateView. displayList keeps the list's visibility, the header text and
 * the arrow rotation in step.
 */
package com.brirelor.fragments.crm.ovourage.equipmentReport

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.ouvrage.CRMOvourageEquipmentFormAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.form.FormQuestionAnswersTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormSaveTableAdapter
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter
import com.brirelor.dialogs.crm.equipment.ConfirmBoxDialog
import com.brirelor.dialogs.crm.equipment.MyFormDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.crm.Ovourage
import com.brirelor.utils.ConfigsDataHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.ovourage.ATDetailViewModel
import com.brirelor.views.CustomFontTextView

class ATDetailFragment : BaseFragment() {
    /**
     * Assigned only in initComponents; addListener and goToNewReport read it, so they throw if
     * called before that assignment.
     */
    private lateinit var mViewModel: ATDetailViewModel

    companion object {
        /**
         * The "AT_TITLE" and "OVOURAGE" keys must match the ones read in initComponents, and the
         * ovourage travels through the Bundle as a Serializable.
         */
        fun newInstance(title: String, ovourage: Ovourage) =
            ATDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("AT_TITLE", title)
                    putSerializable("OVOURAGE", ovourage)
                }
            }
    }

    override fun initComponents() {

        mViewModel = ViewModelProviders.of(this).get(ATDetailViewModel::class.java)

        // arguments!! throws if the fragment was built without newInstance; a missing title
        // becomes an empty string, which is then used both for the report lookup and the nav
        // title.
        mViewModel.mATtitle = arguments!!.getString("AT_TITLE") ?: ""
        // A missing "OVOURAGE" entry yields null, and the non-null cast then throws.
        mViewModel.mOvourage = (arguments!!.getSerializable("OVOURAGE") as Ovourage)

        val lFormTableAdapter : FormTableAdapter = FormTableAdapter.getInstance(IApplication.mInstance as Context)
        // These are the forms a new report can be started from, limited to section type "OT" of
        // this ovourage; the add button chooses among them.
        mViewModel.mListForms  =  lFormTableAdapter.getBySectionType(mViewModel.mOvourage.id, "OT")
        val lFormSaveTableAdapter : FormSaveTableAdapter = FormSaveTableAdapter.getInstance(IApplication.mInstance as Context)
        // Saved reports matching both the ovourage id and the AT title; this list decides the
        // empty state and feeds the adapter.
        mViewModel.mFormEquipments = lFormSaveTableAdapter.getByATCode(mViewModel.mOvourage.id, mViewModel.mATtitle)
        (activity as CRMMainActivity).setNavTitle(mViewModel.mATtitle)

        // The config holds the hex digits without "#", e.g. "1A2B3C" becomes "#1A2B3C";
        // Color.parseColor throws IllegalArgumentException if the result is not a valid colour.
        val color = "#" + ConfigsDataHelper.getInstance(context).getConfig("color_nav")
        view!!.findViewById<Button>(R.id.mBtnAddNewReport).setTextColor(Color.parseColor(color))
        view!!.findViewById<Button>(R.id.mBtnAddNewReport).text = TranslationsDataHelper.getInstance(
            context).getTranslation("crm_at_add_report", "crm_at_add_report").value
        view!!.findViewById<Button>(R.id.mBtnSendReport).setTextColor(Color.parseColor(color))
        view!!.findViewById<Button>(R.id.mBtnSendReport).text = TranslationsDataHelper.getInstance(
            activity).getTranslation("send", "Envoyer").value
        // With no saved reports, the list header and send button are hidden and a translated "no
        // report" message is shown instead.
        if (mViewModel.mFormEquipments.isEmpty()){
            view!!.findViewById<RelativeLayout>(R.id.mRlForms).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.mTvNoData).visibility = View.VISIBLE
            view!!.findViewById<Button>(R.id.mBtnSendReport).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.mTvNoData).setTextColor(Color.parseColor(color))
            view!!.findViewById<TextView>(R.id.mTvNoData).text = TranslationsDataHelper.getInstance(context).getTranslation("crm_at_no_report","crm_at_no_report").value
        } else {
            view!!.findViewById<RelativeLayout>(R.id.mRlForms).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.mTvNoData).visibility = View.GONE
            view!!.findViewById<Button>(R.id.mBtnSendReport).visibility = View.VISIBLE
        }
        // displayList toggles, so this call flips whatever visibility the layout gave the
        // RecyclerView and sets the matching header text and arrow angle.
        displayList(view!!.findViewById(R.id.mFormsRecyclerView), view!!.findViewById(R.id.mImgUpDownArrow))
        view!!.findViewById<RecyclerView>(R.id.mFormsRecyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter shares the view model's list; the first callback handles deletion and the
        // second opens a row in the step-one screen.
        view!!.findViewById<RecyclerView>(R.id.mFormsRecyclerView).adapter =
            CRMOvourageEquipmentFormAdapter(mViewModel.mFormEquipments as MutableList<Form>, { formDelete: Form, position: Int, adapter: CRMOvourageEquipmentFormAdapter ->

                ConfirmBoxDialog(context!!, {
                    // Runs only after the user confirms; the form's answers are removed before its
                    // saved record, both keyed by savedId, and only then is the row dropped from
                    // the adapter.
                    val lFormQuestionAnswersTableAdapter =FormQuestionAnswersTableAdapter.getInstance(IApplication.mInstance as Context)
                    lFormQuestionAnswersTableAdapter.remove(formDelete.savedId)

                    val lFormSaveTableAdapter = FormSaveTableAdapter.getInstance(IApplication.mInstance as Context)
                    lFormSaveTableAdapter.remove(formDelete.savedId)
                    adapter.deleteItem(position)
                }).show()

            }, { form: Form ->
                //On Click
                (context as CRMMainActivity?)?.addFragment(
                    ATDetailStepOneFragment.newInstance(form, mViewModel.mOvourage, mViewModel.mATtitle),
                    R.id.frame_main,
                    R.anim.trans_right_to_left_in,
                    R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in,
                    R.anim.trans_left_to_right_out
                )
            })
    }

    override fun addListener() {
        view!!.findViewById<RelativeLayout>(R.id.mRlForms).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                displayList(
                    view!!.findViewById<RecyclerView>(R.id.mFormsRecyclerView),
                    view!!.findViewById<ImageView>(R.id.mImgUpDownArrow)
                )
            }
        })
        view!!.findViewById<Button>(R.id.mBtnAddNewReport).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A single form opens directly; otherwise, including when the list is empty,
                // MyFormDialog lets the user pick one.
                if (mViewModel.mListForms.size == 1) {
                    val lMyForm = mViewModel.mListForms[0]
                    goToNewReport(lMyForm)
                } else {
                    MyFormDialog(context, mViewModel.mListForms) { form: Form ->
                        goToNewReport(form)
                    }.show()
                }
            }
        })
        view!!.findViewById<Button>(R.id.mBtnSendReport).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The screen is popped right after sendReports returns.
                mViewModel.sendReports()
                (context as CRMMainActivity?)?.onBackPressed()
            }
        })

    }
    /**
     * Opens the same step-one screen as tapping a row, passing the chosen form with the current
     * ovourage and title into frame_main with slide animations.
     */
    private fun goToNewReport(form:Form){
        (context as CRMMainActivity?)?.addFragment(
            ATDetailStepOneFragment.newInstance(form, mViewModel.mOvourage, mViewModel.mATtitle),
            R.id.frame_main,
            R.anim.trans_right_to_left_in,
            R.anim.trans_right_to_left_out,
            R.anim.trans_left_to_right_in,
            R.anim.trans_left_to_right_out
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_at_detail, container, false)
    }

    private fun ImageView.rotateWithList(list: View) {
        // Must run after the visibility change: a now-visible list flips the arrow to -180 degrees
        // around X, a hidden one returns it to 0, over 200 ms.
        this.animate().rotationX(if (list.visibility == View.VISIBLE) -180f else 0f).setDuration(200).start()
    }

    private fun displayList(list: View, arrow: ImageView) {
        if (list.visibility == View.VISIBLE) {
            list.visibility = View.GONE
            // Once the list is hidden, the header offers "view"; the other branch offers "hide".
            view!!.findViewById<CustomFontTextView>(R.id.mTvViewForm).text = TranslationsDataHelper.getInstance(
                context).getTranslation("crm_at_view_report","crm_at_view_report").value
        } else {
            list.visibility = View.VISIBLE
            view!!.findViewById<CustomFontTextView>(R.id.mTvViewForm).text = TranslationsDataHelper.getInstance(
                context).getTranslation("crm_at_hide_report","crm_at_hide_report").value
        }
        arrow.rotateWithList(list)
    }
}
