/*
 * Shows an editable profile form for either a contact extension type (a new entry) or an existing
 * contact extension, whichever the arguments bundle carries, and submits the answers.
 * initComponents loads the matching questions from the local question table into a
 * FormQuestionsLayout, and this fragment serves as that layout's callback host. It issues the
 * layout's permission requests and activity launches and routes their results back to it, except
 * request code 30, which it handles by opening the camera. On submit, validate walks the questions
 * recursively and stops at the first failure; if all pass, SubmitProfileV2FieldsTask sends the
 * answers and a success returns to the previous screen.
 */
package com.brirelor.fragments.crm.profileV2

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crm.profileV2.ProfileFormQuestionTableAdapter
import com.brirelor.controls.db.crm.profileV2.entities.ContactExt
import com.brirelor.controls.db.crm.profileV2.entities.ContactExtType
import com.brirelor.controls.ws.crm.SubmitProfileV2FieldsTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.crm.DRAnswer
import com.brirelor.utils.Configs
import com.brirelor.utils.ImagePickerUtils
import com.brirelor.utils.SharedPreferenceHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.views.formquestion.FormQuestionsLayout

import java.io.File

class ContactExtFormFragment : BaseFragment(), FormQuestionsLayout.FormQuestionLayoutCallBack
{
    // Scoped to the host activity, so every fragment of that activity gets the same instance; it
    // supplies the translation helper and is handed to the submit task.
    lateinit var mViewModel: CRMMainViewModel
    // At most one of these two fields is set by initComponents; the submit code tests this one to
    // choose which ids to send.
    var mContactExtType: ContactExtType? = null
    var mContactExt: ContactExt? = null

    companion object {
        const val CONTACT_EXT_TYPE_EXTRA = "contact_ext_type_extra"
        const val CONTACT_EXT_EXTRA = "contact_ext_extra"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_contact_ext_form, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProviders.of(activity!!).get(CRMMainViewModel::class.java)!!
    }

    override fun initComponents() {
        getView()!!.findViewById<TextView>(R.id.mBtnSubmit)?.run {
            text = mViewModel.mTransdataHelper.getTranslation("save", "save").value
        }

        activity?.let { (it as CRMMainActivity).hideCRMAction() }
        // The type extra is checked first, so if both extras are present the existing-extension
        // extra is ignored; if neither is present the form layout is never initialized.
        if (arguments?.getSerializable(CONTACT_EXT_TYPE_EXTRA) != null) {
            mContactExtType = arguments?.getSerializable(CONTACT_EXT_TYPE_EXTRA) as ContactExtType
            activity?.let { (it as CRMMainActivity).setNavTitle(mContactExtType!!.contactTitle) }
            // Questions for a new entry are keyed by the CRM user id and the type's contactId as a
            // Long; a null contactId throws here.
            var contactExTypeForm = ProfileFormQuestionTableAdapter.getInstance(context).getTypeFields(
                SharedPreferenceHelper.getInstance(context).crmUserId,
                mContactExtType!!.contactId?.toLong()!!
            )

            getView()!!.findViewById<FormQuestionsLayout?>(R.id.mFormQuestionsLayout)?.run {
                init(null, contactExTypeForm, Color.BLACK, this@ContactExtFormFragment)
            }
        } else if (arguments?.getSerializable(CONTACT_EXT_EXTRA) != null) {
            mContactExt = arguments?.getSerializable(CONTACT_EXT_EXTRA) as ContactExt
            activity?.let { (it as CRMMainActivity).setNavTitle(mContactExt?.contactExtTitle) }
            // For an existing extension the questions are looked up by its extension code instead
            // of a type id.
            var contactExtForm = ProfileFormQuestionTableAdapter.getInstance(context).getFields(
                SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId,
                mContactExt?.contactExtCode
            )
            getView()!!.findViewById<FormQuestionsLayout?>(R.id.mFormQuestionsLayout)?.run {
                init(null, contactExtForm, Color.BLACK, this@ContactExtFormFragment)
            }
        }
    }

    // Every result goes to the layout, including request code 101 from onTakePhoto, so the layout
    // receives the captured photo.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        getView()!!.findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout).onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Code 30 is handled here: the camera opens only if the first permission was granted, and
        // a denial does nothing. All other codes belong to requests made through
        // onRequestPermission and go back to the layout.
        if (requestCode == 30)
        {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                onTakePhoto()
            }
        }
        else
        {
            getView()!!.findViewById<FormQuestionsLayout>(R.id.mFormQuestionsLayout)
                .onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    // The request is made on the fragment so that its result arrives in onRequestPermissionsResult
    // above, which hands it back to the layout.
    override fun onRequestPermission(formQuestionsLayout: FormQuestionsLayout, permission: Array<out String>, requestCode: Int) {
        requestPermissions(permission, requestCode)
    }

    override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout, intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout, button: View) {
        button.setBackgroundResource(R.drawable.bg_crm_button)
    }


    // The camera writes its image to the temp file from ImagePickerUtils through a FileProvider
    // URI; the result returns with request code 101 and is forwarded to the layout by
    // onActivityResult.
    private fun onTakePhoto() {
        val storageDir = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        File(storageDir!!.path).mkdirs()

        // Tạo intent gọi ứng dụng camera
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        val photoURI: Uri =
            FileProvider.getUriForFile(activity!!, Configs.FILE_PROVIDER_AUTHORITY, ImagePickerUtils.getTempFile(activity!!))
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)

        // Lets the camera app read the content URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // Gọi ứng dụng camera
        startActivityForResult(intent, 101)
    }

    override fun addListener() {
        getView()!!.findViewById<TextView?>(R.id.mBtnSubmit)?.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var loading = LoadingDialog(this@ContactExtFormFragment.context)
                    // validate shows its own alert and returns -1 on the first failure, so the
                    // click ends before the loading dialog appears or any request is sent.
                    if (-1 == validate(
                            getView()!!.findViewById<FormQuestionsLayout?>(R.id.mFormQuestionsLayout)?.data!!,
                            getView()!!.findViewById(R.id.mFormQuestionsLayout)
                        )
                    ) {
                        return
                    }
                    loading.show()
                    // Success closes the dialog and goes back; an error only closes the dialog,
                    // leaving the filled form in place for another try.
                    SubmitProfileV2FieldsTask(mViewModel, this@ContactExtFormFragment.context!!, object : ApiListener<Boolean> {
                        override fun onConnectionSuccess(task: BaseTask<*>?, data: Boolean?) {
                            loading.dismiss()
                            activity?.let { (it as CRMMainActivity).onBackPressed() }
                        }

                        override fun onConnectionError(task: BaseTask<*>?, exception: java.lang.Exception?) {
                            loading.dismiss()
                        }

                        override fun onConnectionOpen(task: BaseTask<*>?) {

                        }
                    },
                        SharedPreferenceHelper.getInstance(IApplication.mInstance).crmUserId,
                        if (mContactExtType != null) {
                            // New entry: the type's contactId with an empty code and an empty
                            // extension id. Existing extension: its contactTypeId, its code and
                            // its id as a string, so an id of 12 is sent as "12".
                            mContactExtType?.contactId!!
                        } else {
                            mContactExt?.contactTypeId!!
                        },
                        if (mContactExtType != null) {
                            ""
                        } else {
                            mContactExt?.contactExtCode!!
                        },
                        if (mContactExtType != null) {
                            ""
                        } else {
                            mContactExt?.contactExtId?.toString()!!
                        }, getView()!!.findViewById<FormQuestionsLayout?>(R.id.mFormQuestionsLayout)?.data!!
                    ).execute()


                }
            })
        }
    }

    /**
     * Hàm validate form
     */
    fun validate(questions: List<FormQuestion>, formQuestionLayout: FormQuestionsLayout): Int {
        // The [FIELD] placeholder is replaced with the failing field's name, so a question titled
        // Phone gives "Please enter Phone" with the default text.
        val compulsoryField = TranslationsDataHelper.getInstance(IApplication.mInstance)
            .getTranslation("compulsory_field", "Please enter [FIELD]").value
        for (question in questions) {
            // DR field
            if (question.type == "DR") {
                // Lấy cấu hình
                for (drConfig in question.drConfigs) {
                    // For "DR" questions, every config flagged isField needs a non-empty answer
                    // stored under its columnName, whether or not the question is marked required.
                    if (drConfig.isField) {

                        // Kiểm tra giá trị
                        var drAnswer: DRAnswer? = question.drAnswers.get(drConfig.columnName)
                        if (drAnswer == null || TextUtils.isEmpty(drAnswer.value)) {
                            activity?.let {
                                (it as BaseActivity).showAlert(
                                    compulsoryField.replace(
                                        "[FIELD]",
                                        drConfig.displayName
                                    )
                                )
                            }
                            return -1
                        }
                    }
                }
                // DR questions skip the isRequired check below.
                continue
            }

            // group field
            if (question.type == "SE") {
                // A "SE" group is not checked itself; its child questions are validated
                // recursively, and a -1 from any depth stops the whole walk.
                var result = validate(question.childQuestions, formQuestionLayout)
                if (result == -1) {
                    return -1
                }
                continue
            }

            // All other types are checked only when isRequired is exactly the string "true", and
            // the layout's isValid decides whether the answer counts.
            if ("true" == question.isRequired && !formQuestionLayout.isValid(question)) {
                activity?.let { (it as BaseActivity).showAlert(compulsoryField.replace("[FIELD]", question.title)) }
                return -1
            }
        }

        // 0 means every question passed.
        return 0
    }

    // Limit changes need no handling here.
    override fun onLimitChanged(question: FormQuestion, isEditting: Boolean, isValid: Boolean) {

    }

    // White text is used on the bg_crm_button background that setBtnBackground applies to the
    // layout's buttons.
    override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout): Int {
        return Color.WHITE
    }


}
