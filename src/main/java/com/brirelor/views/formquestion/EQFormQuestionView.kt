/*
 * Shows a form question where the user picks one equipment instance, and stores that instance's id
 * as the title of the question's first answer. The init method loads the form and restores any
 * stored id, then builds an EQView with tag tabs, a tree-view picker and a code search. Each of
 * these looks up an equipment report and passes it to checkInstanceOkOrNot. When no report is
 * found, the view writes its random contentDescription into the shared runningEQFormId and offers
 * a new-equipment fragment. The created equipment comes back through an activity LiveData
 * observer, which acts only in the view whose tag matches runningEQFormId.
 */
package com.brirelor.views.formquestion

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter
import com.brirelor.controls.db.crm.ovourage.OvourageTableAdapter
import com.brirelor.controls.db.crm.ovourage.equipmentReport.CRMOuvrageEquipmentReportAdapter
import com.brirelor.controls.db.crm.ovourage.equipmentReport.CRMQEquipmentTagAdapter
import com.brirelor.dialogs.crm.equipment.TreeViewDialog
import com.brirelor.dialogs.crm.equipment.UnknowEquipmentDialog
import com.brirelor.fragments.crm.ovourage.equipmentReport.NewEquipmentFragment
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.FormQuestionItem
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.ovourage.OvourageEquipmentReport
import com.brirelor.objects.crm.ovourage.treeview.InstanceEquip
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.views.EQView
import com.brirelor.views.TagSearchView
import android.arch.lifecycle.Observer
import java.util.Random

/**
 * seViewId is the key into SEFormQuestionView.uniqueInstanceId, used to reject equipment already
 * chosen under that key; callback, when present, receives the EQView's add click.
 */
class EQFormQuestionView(val mContext: Context,
                         val parent: FormQuestionsLayout,
                         allQuestions: List<FormQuestion>,
                         question: FormQuestion,
                         textColor: Int,
                         isEnabled: Boolean,
                         val mForm: Form,
                         val seViewId:String,
                         private val callback: FormQuestionsLayout.OnClickEquipment?) :
        BaseFormQuestionView(mContext, allQuestions, question, textColor, isEnabled) {

    private var mLlContainerEQ: LinearLayout? = null
    private var mBtnSearch: Button? = null
    private var mEQView: EQView? = null
    /**
     * Holds the result of the latest lookup; null at checkInstanceOkOrNot means nothing matched,
     * which opens the unknown-equipment dialog instead of storing an answer.
     */
    var mOvourageEquipmentReport: OvourageEquipmentReport? = null
    /**
     * Kept in a field so the same observer can be removed on detach and added again on attach.
     */
    private var mEquipmentObserver: Observer<OvourageEquipmentReport?>? = null

    init {
        init()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.item_eq_question
    }

    override fun init() {
        super.init()

        // Random tag identifying this view when the new-equipment result comes back
        contentDescription = Random().nextInt().toString()

        // If the form is missing, the container is hidden and setup stops before the observer is
        // created, so attach and detach then do nothing.
        val form = FormTableAdapter.getInstance(context).getById(mQuestion.formId)
        if (form == null) {
            mLlContainer.visibility = View.GONE
            return
        }

        if (mQuestion.answers.size > 0) {
            val answer = mQuestion.answers[0] as FormQuestionItem
            val title: CharSequence? = answer.title

            // A stored title such as "42" sets form.instanceId to 42 before the lookups below;
            // toInt throws on text that is not a whole number.
            if (!TextUtils.isEmpty(title) && title!!.length > "".length) {
                form.instanceId = title.toString().toInt()
            }
        }

        // The callbacks below force-unwrap this ovourage, so each lookup path needs the project
        // row to exist.
        val ovourage = OvourageTableAdapter.getInstance(context).getById(form.projectId.toLong())
        mLlContainer.visibility = View.VISIBLE
        mLlContainerEQ = findViewById(R.id.mLlContainerEQ) as LinearLayout?
        mBtnSearch = findViewById(R.id.mBtnSearch) as Button?
        mEQView = EQView(context)

        mEQView?.parent = parent

        mEQView?.id = Random().nextInt()
        mEQView?.visibility = View.GONE

        // Status 2 disables the view and hides its add button; status 3 or above only disables it;
        // status 1 or below follows the question's isEnabled.
        if (mForm.status > 1) {
            if (mForm.status == 2) {
                mEQView?.hideAdd()
            }

            mEQView?.isEnabled = false
        } else {
            mEQView?.isEnabled = isEnabled
        }

        // Uses form.instanceId as it stands at this point, that is, after any stored answer was
        // parsed.
        mEQView?.setOnClickHistoric(form.instanceId, form.projectId.toInt())
        mEQView?.setClickForAdd(View.OnClickListener {
            if (callback != null) {
                callback.onClickSaveEQ()
            }
        })
        mLlContainerEQ?.addView(mEQView, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        mBtnSearch?.text = TranslationsDataHelper.getInstance(context).getTranslation("search", "Search").value

        val tags = CRMQEquipmentTagAdapter.getInstance(IApplication.mInstance).tags
        mEQView?.setTags(tags)
        mEQView?.addOnTabSelected(object : TagSearchView.OnTabSeletedListener {
            override fun onSelectedTab(title: String?, index: Int, background: Int) {
                // Only the tab whose title equals the crm_equipment_keyAR translation opens the
                // tree picker. A picked instance whose id string is already listed under seViewId
                // gets a toast, and no answer is stored.
                if (title!! == TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("crm_equipment_keyAR", "crm_equipment_keyAR").value) {
                    TreeViewDialog(context!!) { lequip: InstanceEquip ->
                        if (SEFormQuestionView.uniqueInstanceId[seViewId]!=null && SEFormQuestionView.uniqueInstanceId[seViewId]!!.contains(lequip.instanceId.toString())){
                            Toast.makeText(context!!, TranslationsDataHelper.getInstance(context).getTranslation("crm_uniq", "crm_uniq").value, Toast.LENGTH_SHORT).show()
                        }else {
                            mOvourageEquipmentReport = CRMOuvrageEquipmentReportAdapter.getInstance(IApplication.mInstance).getEquipmentReportByInstanceEquip(lequip)
                            checkInstanceOkOrNot(lequip.instanceCode, form, ovourage!!)
                        }
                    }.show()
                }

                // Scan mode is on only for the tab titled with the "scan" translation. The
                // background colour is applied for every tab.
                mEQView?.setIsScanScreen(title == TranslationsDataHelper.getInstance(IApplication.mInstance).getTranslation("scan", "balayage").value)
                mEQView?.changeBackgroundColor(background)
            }
        })

        // An empty code is ignored; any other code is searched and then checked, which may open
        // the unknown-equipment dialog.
        mEQView?.setOnSearchClick { instanceCode: String ->
            if (instanceCode.isNotEmpty()) {
                mOvourageEquipmentReport = CRMOuvrageEquipmentReportAdapter.getInstance(IApplication.mInstance).searchByInstanceCode(instanceCode)
                checkInstanceOkOrNot(instanceCode, form, ovourage!!)
            }
        }

        // Observes only when a host activity is set; that activity is cast to CRMMainActivity.
        FormQuestionsLayout.sActivity?.let { activity ->
            mEquipmentObserver = Observer { equipment: OvourageEquipmentReport? ->
                if (equipment != null) {
                    // Every live EQ view receives each posted equipment, so this tag check limits
                    // the update to the view that started the new-equipment flow.
                    if (runningEQFormId == contentDescription) {
                        mOvourageEquipmentReport = equipment
                        checkInstanceOkOrNot(equipment.instanceCode, form, ovourage!!)
                        mEQView?.visibility = View.VISIBLE
                    }
                }
            }
            (activity as CRMMainActivity)
                    .mViewModel.createEquipmentLiveData?.observeForever(mEquipmentObserver!!)
        }

        // Restores a saved selection: the report is looked up by the stored id and an empty code
        // is passed, so an unmatched id opens the new-equipment flow with no prefilled code.
        if (form.instanceId != 0) {
            mOvourageEquipmentReport = CRMOuvrageEquipmentReportAdapter.getInstance(IApplication.mInstance).searchByInstanceId(form.instanceId)
            checkInstanceOkOrNot("", form, ovourage!!)
        }
        mEQView?.visibility = View.VISIBLE

        // When the view is disabled or an id is stored, the same lookup and check run again and
        // the EQView is shown.
        if (!isEnabled || form.instanceId != 0) {
            if (form.instanceId != 0) {
                mOvourageEquipmentReport = CRMOuvrageEquipmentReportAdapter.getInstance(IApplication.mInstance).searchByInstanceId(form.instanceId)
                checkInstanceOkOrNot("", form, ovourage!!)
            }
            mEQView?.visibility = View.VISIBLE
        }
    }

    /**
     * Adds the observer again when the view returns to a window, after it was removed on detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mEquipmentObserver?.let { observer ->
            FormQuestionsLayout.sActivity?.let { activity ->
                (activity as CRMMainActivity).mViewModel.createEquipmentLiveData?.observeForever(observer)
            }
        }
    }

    /**
     * Removes the observer before the view leaves its window. observeForever has no lifecycle
     * owner, so it stays registered until removed.
     */
    override fun onDetachedFromWindow() {
        mEquipmentObserver?.let { observer ->
            FormQuestionsLayout.sActivity?.let { activity ->
                (activity as CRMMainActivity).mViewModel.createEquipmentLiveData?.removeObserver(observer)
            }
        }
        super.onDetachedFromWindow()
    }

    /**
     * On a match, shows the instance in the EQView and writes its instanceId as the first answer's
     * title, creating that answer if none exists. For example, instanceId 57 becomes title "57",
     * which init parses back on the next build.
     */
    private fun checkInstanceOkOrNot(instanceCode: String, form: Form, ovourage: Ovourage) {
        if (mOvourageEquipmentReport != null) {
            if (mEQView != null) {
                mEQView?.setInstanceCode(mOvourageEquipmentReport?.instanceId, mOvourageEquipmentReport?.instanceCode!!, mOvourageEquipmentReport?.lequip!!)
            }

            if (mQuestion.answers.size == 0) {
                val answer = FormQuestionItem()
                answer.title = mOvourageEquipmentReport?.instanceId.toString()
                mQuestion.addAnswer(answer)
            } else {
                val answer = mQuestion.answers[0] as FormQuestionItem
                answer.title = mOvourageEquipmentReport?.instanceId.toString()
            }
        } else {
            // Marks this view as the one awaiting new equipment, so the observer result is routed
            // back to it.
            runningEQFormId = contentDescription.toString()
            UnknowEquipmentDialog(context!!) {
                (context as CRMMainActivity?)?.addFragmentBackStack(NewEquipmentFragment.newInstance(form, ovourage, "", instanceCode),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
            }.show()
        }
    }

    companion object {
        /**
         * Shared by every instance; it holds the contentDescription of the view that last opened
         * the unknown-equipment dialog.
         */
        var runningEQFormId: String? = ""
    }
}
