/*
 * Shows a group test form that can be viewed read-only, edited, created or filled in by a user,
 * and saves it through the view model. onCreate copies the passed DigitalGroupTest and the
 * user-mode flag from the arguments into TestFormViewModel, and loads categories from the
 * activity-scoped CRMMainViewModel. initComponents then fills the views and calls
 * activeAndInActive to switch between a read-only preview and an editable question list. Modify
 * unlocks editing, Add appends a question to the adapter, and Save validates with
 * compulsoryFields, copies the view values into mTestForm, saves, then notifies updateTestLiveData
 * and goes back. State passes between these methods only through the two view models.
 */
package com.brirelor.fragments.crm.groupV2.childs

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.adapters.crm.groupV2.QuestionsUnityAddAdapter
import com.brirelor.controls.db.crm.groupV2.entities.CategoryTestItem
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTest
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.FormQuestion
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.viewmodels.crm.groupV2.TestFormViewModel
import com.brirelor.views.formquestion.FormQuestionsLayout

import kotlinx.android.synthetic.main.fragment_test_form_layout.view.*

class TestFormFragment : BaseFragment() {

    // Argument keys read in onCreate: the test to show and whether the screen runs in user mode.
    companion object {
        const val EXTRA_DIGITAL_GROUP_TEST = "EXTRA_TEST"
        const val EXTRA_TEST_USER_MODE = "EXTRA_USER_MODE"
    }

    // Scoped to the activity, so it is shared with the activity's other fragments. It supplies
    // translations, categories, the current group and the live data notified after a save.
    private lateinit var mShareViewModel: CRMMainViewModel
    // Scoped to this fragment. It holds the test being edited, the category list, the selected
    // category and the user-mode flag.
    private lateinit var mViewModel: TestFormViewModel
    private lateinit var mAdapterQuestions: QuestionsUnityAddAdapter
    private lateinit var mLoading: LoadingDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs an attached activity: with none, the chain yields null and !! throws.
        mShareViewModel = activity?.run { ViewModelProviders.of(this) }?.get(CRMMainViewModel::class.java)!!
        mViewModel = ViewModelProviders.of(this).get(TestFormViewModel::class.java)
        val digitalGroupTest = arguments?.getSerializable(EXTRA_DIGITAL_GROUP_TEST)
        // A missing argument or flag means normal, non-user mode.
        mViewModel.mIsUserMode = arguments?.getBoolean(EXTRA_TEST_USER_MODE)?: false
        // A null or absent argument leaves mTestForm null, and initComponents treats that as
        // creating a new test.
        mViewModel.mTestForm = digitalGroupTest as DigitalGroupTest?
        mViewModel.mCategories = mShareViewModel.mCategoryTestItemRepository.getCategoriesByCode("UNI")


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_test_form_layout,container,false)
    }

    // mAdapterQuestions is built here before activeAndInActive is called, because
    // activeAndInActive calls setActive on it.
    override fun initComponents() {
        activity?.run {
            (this as CRMMainActivity).run {
                showNavBtnLeft()
                hideCRMAction()
            }
        }

        mLoading = LoadingDialog(context)

        view!!.mBtnModify?.run {
            text = mShareViewModel.mTransdataHelper.getTranslation("modify","modify").value
        }
        view!!.mBtnAdd?.run {
            text = mShareViewModel.mTransdataHelper.getTranslation("add","add").value
        }
        view!!.mBtnSave?.run {
            text = mShareViewModel.mTransdataHelper.getTranslation("save", "save").value
        }

        view!!.mTvLabelIsAuto?.run {
            text = mShareViewModel.mTransdataHelper.getTranslation("crm_autoeval", "crm_autoeval").value
        }
        view!!.mEdtTitle?.run {
            hint = mShareViewModel.mTransdataHelper.getTranslation("title","title").value
        }
        view!!.mEdtDescription?.run {
            hint = mShareViewModel.mTransdataHelper.getTranslation("description","description").value

        }
        view!!.mCbFormIsMain?.run {
            text = mShareViewModel.mTransdataHelper.getTranslation("crm_official","crm_official").value
        }

        mAdapterQuestions = QuestionsUnityAddAdapter(mShareViewModel,mViewModel)
        view!!.mRvQuestionUnity?.run {

            layoutManager = LinearLayoutManager(this@TestFormFragment.context,LinearLayoutManager.VERTICAL,false)
        }
        view!!.mRvQuestionUnity?.run {
            adapter = mAdapterQuestions
        }



        view!!.mSpinnerCategories?.run {
            // Spinner positions match indices in mCategories, and both onItemSelected and
            // setSelection below rely on that.
            adapter = ArrayAdapter<CategoryTestItem>(this@TestFormFragment.context!!,android.R.layout.simple_spinner_dropdown_item,mViewModel.mCategories)
        }
        view!!.mSpinnerCategories?.run {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // The chosen category goes into the view model, and the save listener reads it
                    // back as categoryId.
                    mViewModel.mCurrentCategory?.value = mViewModel.mCategories[position]
                }

            }
        }
        // An existing test opens read-only, while a new one opens editable.
        activeAndInActive(mViewModel.mTestForm != null)

        if(mViewModel.mTestForm != null){
            // The auto-evaluation toggle is locked for existing tests; only the new-test branch
            // attaches a click listener to it.
            view!!.mViewToggleOnOff?.isEnabled = false
            view!!.mEdtTitle?.setText(mViewModel.mTestForm?.title)
            view!!.mEdtDescription?.setText(mViewModel.mTestForm?.description)
            // If no category matches the test's categoryId, the value becomes null and the index
            // computed below is -1.
            mViewModel.mCurrentCategory?.value  = mViewModel.mCategories.find { category -> category.id == mViewModel.mTestForm?.categoryId }
            view!!.mViewToggleOnOff?.isSelected = mViewModel.mTestForm?.isAuto!!
            view!!.mCbFormIsMain?.isChecked = mViewModel.mTestForm?.isMain!!

            // The same question list feeds both the editable adapter, used after Modify, and the
            // read-only preview layout.
            val questions = FormQuestionTableAdapter.getInstance(context).getQuestions("TT",mViewModel.mTestForm?.id?.toLong()!!,0,false)
            mAdapterQuestions.setQuestions(questions)

            // The callback only gives the preview white button text; the permission,
            // activity-result, limit and background hooks do nothing here.
            view!!.mFormQuestionUnity?.init(mViewModel.mTestForm?.convertToForm(),questions,Color.BLACK,object : FormQuestionsLayout.FormQuestionLayoutCallBack{
                override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout?): Int {
                    return Color.WHITE
                }

                override fun onLimitChanged(question: FormQuestion?, isEditting: Boolean, isValid: Boolean) {
                }

                override fun onRequestPermission(formQuestionsLayout: FormQuestionsLayout?, permission: Array<out String>?, requestCode: Int) {
                }

                override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout?, intent: Intent?, requestCode: Int) {
                }

                override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout?, button: View?) {
                }
            })

        }else{
            view!!.mViewToggleOnOff?.isEnabled = true
            view!!.mViewToggleOnOff?.setOnClickListener {
                view!!.mViewToggleOnOff?.run {
                    isSelected = !view!!.mViewToggleOnOff?.isSelected!!
                }

            }
            // A blank test is created so the save listener's run blocks have an object to fill.
            mViewModel.mTestForm = DigitalGroupTest()
            // New tests start on the first category.
            mViewModel.mCurrentCategory?.value = mViewModel.mCategories[0]
        }

        // For example, an existing test whose categoryId matches the third category gives index 2,
        // so the spinner opens on that entry.
        val index  = mViewModel.mCategories.indexOf(mViewModel.mCurrentCategory?.value)

        view!!.mSpinnerCategories?.setSelection(index)

    }

    // When b is true: fields are disabled, spinner touches are consumed, the adapter is inactive,
    // and the preview is shown with Modify. When b is false: the editable list is shown with Save
    // and Add.
    private fun activeAndInActive(b: Boolean) {
        view!!.mEdtTitle?.run {
            isEnabled = !b
        }

        // Consuming the touch keeps the spinner closed while the form is read-only
        view!!.mSpinnerCategories?.run {
            // Returns b, so in editable mode the touch is not consumed and the spinner can open.
            setOnTouchListener { v, event ->  b }
        }

        view!!.mEdtDescription?.run {
            isEnabled = !b
        }

        mAdapterQuestions.setActive(!b)


        if(b){
            view!!.mCbFormIsMain?.run{
                visibility = View.VISIBLE
            }
            view!!.mBtnSave?.run {
                visibility = View.GONE
            }
            view!!.mBtnAdd?.run {
                visibility = View.GONE
            }
            view!!.mBtnModify?.run {
                visibility = View.VISIBLE
            }

            view!!.mRvQuestionUnity?.run {
                visibility = View.GONE
            }
            view!!.mFormQuestionUnity?.run {
                visibility = View.VISIBLE
            }
        }else{
            view!!.mCbFormIsMain?.run{
                visibility = View.GONE
            }
            view!!.mBtnSave?.run {
                visibility = View.VISIBLE
            }
            view!!.mBtnAdd?.run {
                visibility = View.VISIBLE
            }
            view!!.mBtnModify?.run {
                visibility = View.GONE
            }

            view!!.mRvQuestionUnity?.run {
                visibility = View.VISIBLE
            }
            view!!.mFormQuestionUnity?.run {
                visibility = View.GONE
            }
        }

        // User mode is applied after either branch and overrides it: the edit area and Modify are
        // hidden and Save is always shown.
        if(mViewModel.mIsUserMode!!){
            view!!.mLlEdit?.visibility = View.GONE
            view!!.mBtnModify?.visibility = View.GONE
            view!!.mBtnSave?.visibility = View.VISIBLE
        }

    }

    override fun addListener() {
        view!!.mBtnModify?.run {
            setOnClickListener {
                // Modify only unlocks the fields and the list; the toggle's enabled state is set
                // in initComponents alone and stays unchanged.
                activeAndInActive(false)
            }
        }

        view!!.mBtnAdd?.run {
            setOnClickListener {
                mAdapterQuestions.addQuestion()
            }
        }

        view!!.mBtnSave?.run {
            setOnClickListener {
                // Validation checks the title field and the adapter's questions in both modes,
                // including user mode.
                if(compulsoryFields()){
                    // The dialog is dismissed only inside the save callback, and only while an
                    // activity is attached.
                    mLoading.show()
                    mViewModel.mTestForm?.run {
                        title  = view!!.mEdtTitle?.text?.toString()
                    }
                    mViewModel.mTestForm?.run {
                        categoryId  = mViewModel.mCurrentCategory?.value?.id
                    }
                    mViewModel.mTestForm?.run {
                        description  = view!!.mEdtDescription?.text?.toString()
                    }
                    mViewModel.mTestForm?.run {
                        isAuto = view!!.mViewToggleOnOff?.isSelected
                    }
                    // In user mode the answers come from the preview layout; otherwise the
                    // adapter's edited question list is saved under the current group's id.
                    mViewModel.saveDigitalGroupTest(mShareViewModel,mShareViewModel.mCurrentGroupV2.id,
                        if(mViewModel.mIsUserMode!!){view!!.mFormQuestionUnity?.getData()?.toList()}else{mAdapterQuestions.questions}){
                        activity?.run {
                            // Observers of the shared updateTestLiveData are notified before the
                            // dialog closes and the screen goes back.
                            mShareViewModel.updateTestLiveData.postValue(5)
                            mLoading.dismiss()
                            (this as CRMMainActivity).onBackPressed()
                        }
                    }
                }

            }
        }
    }

    // Hides the left nav button that initComponents showed, before the view is torn down.
    override fun onDestroyView() {
        activity?.run {
            (this as CRMMainActivity).hideNavBtnLeft()
        }
        super.onDestroyView()
    }


    // Returns true only when the title is non-empty and the adapter holds at least one question,
    // every one with a title. For example, two questions with one untitled give one alert and
    // false; an empty test title gives false with no alert.
    fun compulsoryFields():Boolean{


        // Translated template in which [FIELD] is replaced with the missing field's name in each
        // alert below.
        val fieldEmpty = mShareViewModel.mTransdataHelper.getTranslation("compulsory_field","Please enter [FIELD]").value

        val isTitleValid = !view!!.mEdtTitle?.text?.isEmpty()!!

        var isQuestionValid = true

        // An empty list gives a single alert and skips the per-question checks.
        if(mAdapterQuestions.questions.isEmpty()){
            activity?.run {
                (this as BaseActivity).showAlert(fieldEmpty.replace("[FIELD]", "ajouter une question"))
            }
            isQuestionValid = false
        }else{
            // Every question with an empty title triggers its own alert, so several alerts can
            // stack up, and each one names the question title as the missing field.
            for(item in mAdapterQuestions.questions){
                if(TextUtils.isEmpty(item.title)){
                    activity?.run {
                        (this as BaseActivity).showAlert(fieldEmpty.replace("[FIELD]", mShareViewModel.mTransdataHelper.getTranslation("title","title").value))
                    }
                    isQuestionValid = false
                }
            }
        }

        return isTitleValid && isQuestionValid
    }
}
