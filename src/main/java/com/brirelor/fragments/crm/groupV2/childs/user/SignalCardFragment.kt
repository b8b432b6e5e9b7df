/*
 * Shows one saved form response as one or two question layouts, lets the user open or start nested
 * "SN" responses, and saves the answers. onCreate reads the three arguments into
 * SignalCardViewModel, sets the title and builds the response-list adapter; it must run before
 * initComponents, which needs both and picks which layouts and buttons show. loadForm1 and
 * loadForm2 load questions and add team items to user-type questions before filling the layouts.
 * addListener makes the add button push a new SignalCardFragment in create mode with a callback
 * that saves its form and reloads this list through initResponse. The close button saves through
 * the view model, posts 5 to the activity-scoped updateSanSection and pops the back stack.
 */
package com.brirelor.fragments.crm.groupV2.childs.user

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.groupV2.FormListSanAdapter
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.digital.FormTableAdapter
import com.brirelor.controls.db.crm.digital.Team2TableAdapter
import com.brirelor.controls.db.crm.digital.TeamTableAdapter
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.dialogs.crm.ChosenDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.utils.Configs
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.SignalCardViewModel
import com.brirelor.views.formquestion.FormQuestionsLayout
import java.util.Date

class SignalCardFragment : BaseFragment() {

    /**
     * Adapter for the list of "SN" responses under the shown form; a click on an item pushes that
     * item in a new SignalCardFragment in view mode, with no RESPONSE and no listeners set.
     */
    private lateinit var mFormSNAdapter   : FormListSanAdapter

    /**
     * Per-fragment view model holding the three parsed arguments and the last loaded SN list.
     */
    private lateinit var mViewModel    : SignalCardViewModel
    /**
     * Scoped to the activity, so every fragment in the same CRMMainActivity gets this instance; it
     * supplies the current group, the translations and updateSanSection.
     */
    private lateinit var mShareViewModel: CRMMainViewModel

    /**
     * Invoked only on close, after a save of a new form whose type is "RL" when no RESPONSE
     * argument was passed.
     */
    var mOnNewRlForm        : (() -> Unit)? = null
    /**
     * Set by the parent on a child made through the add button; the child calls it after its save
     * so the parent can store the form and refresh its list.
     */
    var mOnAddCareListener  : (CRMMainActivity.OnNewAddCareSGListener)? = null

    /**
     * Shown when close is clicked and dismissed inside each save callback.
     */
    private lateinit var mLoading          : LoadingDialog

    /**
     * Argument keys: RESPONSE carries the parent's form when a child is created, SG_FORM_RESPONSE
     * the form shown here, FORM_IS_CREATE_NEW whether to open the blank create layout.
     */
    companion object {
        const val RESPONSE  = "response"
        const val SG_FORM_RESPONSE = "sg_form"
        const val FORM_IS_CREATE_NEW = "is_create_new_form"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLoading   = LoadingDialog(context)
        // activity!! throws if the fragment is not attached when onCreate runs.
        mShareViewModel = ViewModelProviders.of(activity!!).get(CRMMainViewModel::class.java)
        mViewModel = ViewModelProviders.of(this).get(SignalCardViewModel::class.java)

        // A missing key gives null for both forms; the following getBoolean defaults to false, but
        // the trailing !! throws when the fragment has no arguments bundle at all.
        mViewModel.mResponse = arguments?.getSerializable(RESPONSE) as Form?
        mViewModel.mSgFormResponse = arguments?.getSerializable(SG_FORM_RESPONSE) as Form?
        mViewModel.mIsCreateNewForm = arguments?.getBoolean(FORM_IS_CREATE_NEW, false)!!

        // Create mode needs a non-null title. Otherwise the title gets a suffix: responseDate is
        // taken as epoch milliseconds and formatted with DATE_FORMATTER8, so a null responseDate
        // throws here.
        val title = if (mViewModel.mIsCreateNewForm)  mViewModel.mSgFormResponse?.title!!
                    else "${mViewModel.mSgFormResponse?.title} - ${Configs.DATE_FORMATTER8.format(
                        Date(mViewModel.mSgFormResponse?.responseDate!!))}"

        // The lambda pushes the clicked response into frame_main with slide animations, so back
        // returns to this fragment; the pushed fragment's mResponse is null, so its close takes
        // the save-form2 path.
        mFormSNAdapter = FormListSanAdapter(2, mShareViewModel) { formSn ->
            activity?.also {
                // FORM_IS_CREATE_NEW false opens the child read-mostly, with both layouts loaded.
                val bundle = Bundle()
                bundle.putSerializable(SG_FORM_RESPONSE, formSn)
                bundle.putBoolean(FORM_IS_CREATE_NEW, false)
                (it as CRMMainActivity).addFragmentBackStack(Fragment.instantiate(it, SignalCardFragment::class.java.name, bundle),
                    R.id.frame_main,
                    R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
                )
            }
        }

        // The title is set on the activity's nav bar once, during onCreate, not on each resume.
        activity?.also {
            (it as CRMMainActivity).setNavTitle(title)
        }

    }

    /**
     * Queries saved responses for section "SN" by current group id, the stored CRM user id and the
     * given parent response id, keeps them in the view model and hands them to the adapter.
     * mFormSNAdapter must already exist, so this can only run after onCreate.
     */
    internal fun initResponse(responseId: Long){
        mViewModel.mListSNResponses = FormSaveTableAdapter.getInstance(context)
            .getBySectionAndParent(mShareViewModel.mCurrentGroupV2.id.toLong(),
                SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId.toLong(), "SN", responseId)
        // Replaces the adapter's list; called again from onAddCare so a newly saved child shows
        // up.
        mFormSNAdapter.setFormList(mViewModel.mListSNResponses)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_signal_card_layout, container, false)
    }

    /**
     * Sets visibility and editability by mode, then loads the layouts. The view is dereferenced
     * with !!, so this needs the inflated layout.
     */
    override fun initComponents() {
        // Create mode shows only form1, editable, with the close button; the care list and add
        // button are hidden and form2 is never loaded.
        if (mViewModel.mIsCreateNewForm) {
            view!!.findViewById<Button>(R.id.mBtnClose)?.visibility     = View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.mLlCare)?.visibility  = View.GONE
            view!!.findViewById<Button>(R.id.mBtnAddFormSN)?.visibility  = View.GONE
            view!!.findViewById<FormQuestionsLayout>(R.id.mQuestionsForm1)?.isEnabled = true
            loadForm1()
        } else {
            // Status 2 makes both layouts read-only and hides both buttons; any other status
            // leaves form1 read-only but opens form2 for input with both buttons shown.
            if (mViewModel.mSgFormResponse?.status == 2) {
                view!!.findViewById<Button>(R.id.mBtnClose)?.visibility     = View.GONE
                view!!.findViewById<Button>(R.id.mBtnAddFormSN)?.visibility  = View.GONE
                view!!.findViewById<FormQuestionsLayout>(R.id.mQuestionsForm1)?.isEnabled = false
                view!!.findViewById<FormQuestionsLayout>(R.id.mQuestionsForm2)?.isEnabled = false
            } else {
                view!!.findViewById<Button>(R.id.mBtnClose)?.visibility     = View.VISIBLE
                view!!.findViewById<Button>(R.id.mBtnAddFormSN)?.visibility  = View.VISIBLE
                view!!.findViewById<FormQuestionsLayout>(R.id.mQuestionsForm1)?.isEnabled = false
                view!!.findViewById<FormQuestionsLayout>(R.id.mQuestionsForm2)?.isEnabled = true
            }

            // Type "SN" overrides the status choice: care list, close and add buttons are hidden
            // and no child list is loaded. Example: status 1 and type "SN" gives no buttons,
            // though form2 stays enabled.
            if (mViewModel.mSgFormResponse?.type == "SN") {
                view!!.findViewById<LinearLayout>(R.id.mLlCare)?.visibility  = View.GONE
                view!!.findViewById<Button>(R.id.mBtnClose)?.visibility     = View.GONE
                view!!.findViewById<Button>(R.id.mBtnAddFormSN)?.visibility  = View.GONE
            } else {
                // Any other type loads the SN responses whose parent is this form's responseId; a
                // null responseId throws here.
                initResponse(mViewModel.mSgFormResponse?.responseId?.toLong()!!)
            }

            // View mode fills both layouts, form1 from the form's own id and form2 from its
            // fill-form ids.
            loadForm1()
            loadForm2()
        }


        // Button labels come from the shared translation helper, with the same key passed as both
        // arguments.
        view!!.findViewById<Button>(R.id.mBtnClose)?.also {
            it.text    = mShareViewModel.mTransdataHelper
                .getTranslation("crm_sg_close", "crm_sg_close").value
        }

        view!!.findViewById<Button>(R.id.mBtnAddFormSN)?.also {
            it.text    = mShareViewModel.mTransdataHelper
                .getTranslation("add_form_sn", "add_form_sn").value
        }

        view!!.findViewById<TextView>(R.id.mTvCare)?.also {
            it.text = mShareViewModel.mTransdataHelper
                .getTranslation("crm_care", "crm_care").value
        }

        // Vertical list; the adapter is attached on every initComponents run but keeps its data
        // from onCreate and initResponse.
        view!!.findViewById<RecyclerView>(R.id.mRvResponses)?.also {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        view!!.findViewById<RecyclerView>(R.id.mRvResponses)?.adapter = mFormSNAdapter
    }

    /**
     * Each time the fragment resumes it shows the activity's left nav button and hides the CRM
     * action, since other fragments on the stack may have changed them.
     */
    override fun onResume() {
        activity?.also {
            (it as CRMMainActivity).showNavBtnLeft()
            it.hideCRMAction()
        }
        super.onResume()
    }


    /**
     * Fills mQuestionsForm2 with questions for the form's fillFormId and fillFormResponseId. First
     * it sets the form's parent response id to its own responseId, so the object later passed to
     * saveProfile from the form2 path carries that id.
     */
    private fun loadForm2(){
        mViewModel.mSgFormResponse?.setParentResponseId(mViewModel.mSgFormResponse?.responseId?.toLong()!!)

        // fillFormId must be non-null; fillFormResponseId is passed as it is, possibly null.
        val listQuestion = FormQuestionTableAdapter.getInstance(context)
            .getQuestions3(mViewModel.mSgFormResponse?.fillFormId!!, mViewModel.mSgFormResponse?.fillFormResponseId)

        for (q in listQuestion){
            // User-type questions get their items appended: RU, CU, OU, MU and UU always from
            // TeamTableAdapter for the current group; UM and UN from TeamTableAdapter when
            // fillFormResponseId is 0, else from Team2TableAdapter with group, fillFormId and
            // fillFormResponseId. Example: fillFormResponseId 42 makes UM use Team2TableAdapter
            // with 42. Other types are left as loaded.
            when(q.type){
                "RU", "CU", "OU", "MU",
                    "UU" -> {
                    q.questions.addAll(TeamTableAdapter.getInstance(IApplication.mInstance)
                        .getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString()))
                }
                "UM", "UN" -> {
                    // Items are appended with addAll, not replaced, so they follow any items the
                    // question already holds.
                    q.questions.addAll(
                        if (mViewModel.mSgFormResponse?.fillFormResponseId?.toInt() == 0) TeamTableAdapter.getInstance(IApplication.mInstance)
                            .getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString())

                        else Team2TableAdapter.getInstance(IApplication.mInstance).getItemsForQuestion(
                            mShareViewModel.mCurrentGroupV2.id.toString(),
                            mViewModel.mSgFormResponse?.fillFormId!!,
                            mViewModel.mSgFormResponse?.fillFormResponseId?.toLong()!!
                        )
                    )
                }
                "SE" -> {
                    // An "SE" question applies the same rule to its linked questions and then to
                    // its child questions, one level deep; deeper nesting gets no items.
                    for (childQuest in q.linkedQuestions){
                        when(childQuest.type){
                            "RU", "CU", "OU", "MU",
                                "UU" -> {
                                childQuest.questions.addAll(TeamTableAdapter.getInstance(IApplication.mInstance)
                                    .getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString()))
                            }
                            "UM", "UN" -> {
                                childQuest.questions.addAll(
                                    if (mViewModel.mSgFormResponse?.fillFormResponseId?.toInt() == 0) TeamTableAdapter.getInstance(IApplication.mInstance)
                                        .getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString())

                                    else Team2TableAdapter.getInstance(IApplication.mInstance).getItemsForQuestion(
                                        mShareViewModel.mCurrentGroupV2.id.toString(),
                                        mViewModel.mSgFormResponse?.fillFormId!!,
                                        mViewModel.mSgFormResponse?.fillFormResponseId?.toLong()!!
                                    )
                                )
                            }
                        }
                    }

                    for (childQuest in q.childQuestions){
                        when(childQuest.type){
                            "RU", "CU", "OU", "MU",
                                "UU" -> {
                                childQuest.questions.addAll(TeamTableAdapter.getInstance(IApplication.mInstance)
                                    .getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString()))
                            }
                            "UM", "UN" -> {
                                childQuest.questions.addAll(
                                    if (mViewModel.mSgFormResponse?.fillFormResponseId?.toInt() == 0) TeamTableAdapter.getInstance(IApplication.mInstance)
                                        .getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString())

                                    else Team2TableAdapter.getInstance(IApplication.mInstance).getItemsForQuestion(
                                        mShareViewModel.mCurrentGroupV2.id.toString(),
                                        mViewModel.mSgFormResponse?.fillFormId!!,
                                        mViewModel.mSgFormResponse?.fillFormResponseId?.toLong()!!
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // Form2 is initialised with null as its first argument, questions in black and a callback
        // that runs through the fragment.
        view!!.findViewById<FormQuestionsLayout>(R.id.mQuestionsForm2)?.init(null, listQuestion, Color.BLACK,
            object : FormQuestionsLayout.FormQuestionLayoutCallBack {
                // Starting from the fragment routes the result to this fragment's onActivityResult
                // rather than the activity's.
                override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout?,
                                                      intent: Intent?, requestCode: Int) {
                    startActivityForResult(intent, requestCode)
                }

                override fun onRequestPermission(formQuestionsLayout: FormQuestionsLayout?,
                                                 permission: Array<out String>?, requestCode: Int) {
                    // Asking through the fragment routes the answer to this fragment's
                    // onRequestPermissionsResult; a null permission array throws.
                    requestPermissions(permission!!, requestCode)
                }

                // Limit changes are ignored; close does not check validity before saving.
                override fun onLimitChanged(question: FormQuestion?, isEditting: Boolean,
                                            isValid: Boolean) {

                }

                // Buttons inside the layout get bg_crm_button and white text, matching the CRM
                // styling.
                override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout?,
                                              button: View?) {
                    button?.setBackgroundResource(R.drawable.bg_crm_button)
                }

                override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout?): Int {
                    return Color.WHITE
                }
            })
    }

    /**
     * Same loading as loadForm2 but keyed by the form's own id and responseId, and without
     * changing the parent response id. UM and UN use TeamTableAdapter when responseId is 0 and
     * Team2TableAdapter with id and responseId otherwise; SE questions apply this to linked and
     * child questions.
     */
    private fun loadForm1(){
        val listQuestion = FormQuestionTableAdapter.getInstance(context)
            .getQuestions3(mViewModel.mSgFormResponse?.id!!, mViewModel.mSgFormResponse?.responseId)

        for (q in listQuestion){
            when(q.type){
                "RU", "CU", "OU", "MU",
                "UU" -> {
                    q.questions.addAll(TeamTableAdapter.getInstance(IApplication.mInstance)
                        .getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString()))
                }
                "UM", "UN" -> {
                    // Top-level check: a responseId of 0 reads the general team table; any other
                    // value reads Team2TableAdapter with this form's id.
                    q.questions.addAll(
                        if (mViewModel.mSgFormResponse?.responseId?.toInt() == 0) TeamTableAdapter.getInstance(IApplication.mInstance)
                            .getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString())

                        else Team2TableAdapter.getInstance(IApplication.mInstance).getItemsForQuestion(
                            mShareViewModel.mCurrentGroupV2.id.toString(),
                            mViewModel.mSgFormResponse?.id!!,
                            mViewModel.mSgFormResponse?.responseId?.toLong()!!
                        )
                    )
                }
                "SE" -> {
                    for (childQuest in q.linkedQuestions){
                        when(childQuest.type){
                            "RU", "CU", "OU", "MU",
                            "UU" -> {
                                childQuest.questions.addAll(TeamTableAdapter.getInstance(IApplication.mInstance)
                                    .getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString()))
                            }
                            "UM", "UN" -> {
                                childQuest.questions.addAll(
                                    if (mViewModel.mSgFormResponse?.responseId?.toInt()!! == 0) TeamTableAdapter.getInstance(IApplication.mInstance)
                                        .getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString())

                                    else Team2TableAdapter.getInstance(IApplication.mInstance).getItemsForQuestion(
                                        mShareViewModel.mCurrentGroupV2.id.toString(),
                                        mViewModel.mSgFormResponse?.id!!,
                                        mViewModel.mSgFormResponse?.responseId?.toLong()!!
                                    )
                                )
                            }
                        }
                    }

                    for (childQuest in q.childQuestions){
                        when(childQuest.type){
                            "RU", "CU", "OU", "MU",
                            "UU" -> {
                                childQuest.questions.addAll(TeamTableAdapter.getInstance(IApplication.mInstance)
                                    .getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString()))
                            }
                            "UM", "UN" -> {
                                childQuest.questions.addAll(
                                    if (mViewModel.mSgFormResponse?.responseId?.toInt()!! == 0) TeamTableAdapter.getInstance(IApplication.mInstance)
                                        .getItemsForQuestion(mShareViewModel.mCurrentGroupV2.id.toString())

                                    else Team2TableAdapter.getInstance(IApplication.mInstance).getItemsForQuestion(
                                        mShareViewModel.mCurrentGroupV2.id.toString(),
                                        mViewModel.mSgFormResponse?.id!!,
                                        mViewModel.mSgFormResponse?.responseId?.toLong()!!
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }

        // Only create mode passes the form as the first argument; view mode passes null, as for
        // form2.
        view!!.findViewById<FormQuestionsLayout>(R.id.mQuestionsForm1)?.init(
            if (mViewModel.mIsCreateNewForm) mViewModel.mSgFormResponse else null,
            listQuestion, Color.BLACK,
            object : FormQuestionsLayout.FormQuestionLayoutCallBack {
                override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout?,
                                                      intent: Intent?, requestCode: Int) {
                    startActivityForResult(intent, requestCode)
                }

                override fun onRequestPermission(formQuestionsLayout: FormQuestionsLayout?,
                                                 permission: Array<out String>?, requestCode: Int) {
                    requestPermissions(permission!!, requestCode)
                }

                override fun onLimitChanged(question: FormQuestion?, isEditting: Boolean,
                                            isValid: Boolean) {

                }

                override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout?,
                                              button: View?) {
                    button?.setBackgroundResource(R.drawable.bg_crm_button)
                }

                override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout?): Int {
                    return Color.WHITE
                }
            })
    }

    /**
     * Wires the add button, which opens a new child form, and the close button, which saves.
     */
    override fun addListener() {
        view!!.findViewById<Button>(R.id.mBtnAddFormSN)?.setOnClickListener(object : View.OnClickListener{
            // Builds the child's arguments from the shown form: that form becomes RESPONSE, so the
            // child's close takes the onAddCare path.
            override fun onClick(view: View) {
                val response = mViewModel.mSgFormResponse

                activity?.also {
                    val context = it
                    // Lists the "SN" forms of the current group. Exactly one opens directly; any
                    // other count, zero included, goes to ChosenDialog with that list.
                    val listForm = FormTableAdapter.getInstance(context).getByGroupAndType(
                        mShareViewModel.mCurrentGroupV2.id.toLong(), "SN")

                    if (listForm.size == 1){
                        val bundle = Bundle()
                        // The template form gets its parent response id set to the shown form's
                        // responseId before being bundled; response!! requires a shown form.
                        bundle.putSerializable(SG_FORM_RESPONSE, listForm[0]?.apply {
                            setParentResponseId(response!!.responseId.toLong())
                        })
                        bundle.putSerializable(RESPONSE, response)
                        bundle.putBoolean(FORM_IS_CREATE_NEW, true)

                        // Instantiated by class name with a bundle so the arguments are restored
                        // when the fragment is recreated.
                        val frag = Fragment.instantiate(context, SignalCardFragment::class.java.name, bundle) as SignalCardFragment
                        // When the child saves, this fragment stores the returned form in
                        // FormSaveTableAdapter with its own context and reloads its list by its
                        // own responseId, so it must still hold its view model and adapter.
                        frag.mOnAddCareListener = object : CRMMainActivity.OnNewAddCareSGListener {
                            override fun onAddCare(form: Form?) {
                                FormSaveTableAdapter.getInstance(this@SignalCardFragment.context).add(form)
                                initResponse(mViewModel.mSgFormResponse?.responseId!!.toLong())
                            }
                        }

                        (it as CRMMainActivity).addFragmentBackStack(frag, R.id.frame_main,
                            R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
                        )

                    } else {
                        // Same bundle and listener as the single-form case, built for whichever
                        // form is picked in the dialog.
                        ChosenDialog(context, listForm) { formSn ->
                            val bundle = Bundle()
                            bundle.putSerializable(SG_FORM_RESPONSE, formSn?.apply {
                                setParentResponseId(response!!.responseId.toLong())
                            })
                            bundle.putSerializable(RESPONSE, response)
                            bundle.putBoolean(FORM_IS_CREATE_NEW, true)

                            val frag = Fragment.instantiate(it, SignalCardFragment::class.java.name, bundle) as SignalCardFragment
                            frag.mOnAddCareListener = object : CRMMainActivity.OnNewAddCareSGListener {
                                override fun onAddCare(form: Form?) {
                                    FormSaveTableAdapter.getInstance(this@SignalCardFragment.context).add(form)
                                    initResponse(mViewModel.mSgFormResponse?.responseId!!.toLong())
                                }
                            }

                            (it as CRMMainActivity).addFragmentBackStack(frag, R.id.frame_main,
                                R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                                R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)

                        }.show()
                    }
                }
            }
        })

        // Shows the loading dialog, then saves along one of three paths; every path dismisses it,
        // posts 5 to updateSanSection and pops this fragment.
        view!!.findViewById<Button>(R.id.mBtnClose)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                mLoading.show()

                // No RESPONSE means this fragment was not opened from the add button, so no parent
                // needs a callback.
                if (mViewModel.mResponse == null){
                    if (mViewModel.mIsCreateNewForm){
                        // Create mode saves form1's data, as form2 was never loaded; data!! throws
                        // if the layout returns null.
                        mViewModel.saveProfile(mViewModel.mSgFormResponse!!,
                            this@SignalCardFragment.view!!.findViewById<FormQuestionsLayout>(R.id.mQuestionsForm1)?.data!!
                        ){
                            mLoading.dismiss()
                            // Only an "RL" form triggers mOnNewRlForm, before the shared section
                            // update.
                            if (mViewModel.mSgFormResponse?.type == "RL") {
                                mOnNewRlForm?.invoke()
                            }
                            // postValue works from any thread and delivers 5 to observers later on
                            // the main thread.
                            mShareViewModel.updateSanSection.postValue(5)
                            activity?.run {
                                (this as CRMMainActivity).onBackPressed()
                            }
                        }
                    } else {
                        // View mode saves form2, the editable layout, against the form whose
                        // parent id loadForm2 set.
                        mViewModel.saveProfile(mViewModel.mSgFormResponse!!,
                            this@SignalCardFragment.view!!.findViewById<FormQuestionsLayout>(R.id.mQuestionsForm2)?.data!!
                        ){
                            mLoading.dismiss()
                            mShareViewModel.updateSanSection.postValue(5)
                            activity?.run {
                                (this as CRMMainActivity).onBackPressed()
                            }
                        }
                    }
                } else {
                    // A child made through the add button saves form1, then passes its form to the
                    // parent's listener before closing, so the parent stores it and refreshes its
                    // list.
                    mViewModel.saveProfile(mViewModel.mSgFormResponse!!,
                        this@SignalCardFragment.view!!.findViewById<FormQuestionsLayout>(R.id.mQuestionsForm1)?.data!!
                    ){
                        // Called before dismissing and popping, while the parent fragment still
                        // sits under this one on the back stack.
                        mOnAddCareListener?.onAddCare(mViewModel.mSgFormResponse)
                        mLoading.dismiss()
                        mShareViewModel.updateSanSection.postValue(5)
                        activity?.run {
                            (this as CRMMainActivity).onBackPressed()
                        }
                    }
                }
            }
        })
    }
}
