/*
 * Lets a client sign a document with a hand-drawn image and then reloads the stored document
 * lists. Tapping the image opens DrawSignedActivity with request code 100, and onActivityResult
 * turns the returned path into mImageFile and shows a preview. The sign button starts a
 * BaseCRMTask only while mImageFile is set. That task uploads the signature, then refreshes the
 * document tables. It reports back through the ApiListener callbacks, which show and dismiss
 * mDialog and, on success, push SignSignEndFragment. Without a file, the button shows an alert
 * asking for the signature.
 */
package com.brirelor.fragments.crmclient.workflow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.brirelor.R
import com.brirelor.activities.DrawSignedActivity
import com.brirelor.activities.base.BaseActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.db.crmclient.DocumentTableAdapter
import com.brirelor.controls.db.crmclient.ProjectTableAdapter
import com.brirelor.controls.db.crmclient.StepDocumentTableAdapter
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.utils.CRMClientConfigsHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.brirelor.views.ScaledImageView
import com.nostra13.universalimageloader.core.ImageLoader

import java.io.File

import android.support.v7.app.AlertDialog

class SignSignFragment : BaseFragment(), ApiListener<Any> {

    private var mDialog: LoadingDialog? = null
    private var mTATranslations: TranslationsDataHelper? = null

    /**
     * Set only after a drawn image comes back and exists on disk, and reset to null when it does
     * not exist.
     */
    private var mImageFile :File?= null

    override fun initComponents() {
        // The ApiListener callbacks use this dialog with !!, so initComponents must run before any
        // task starts.
        mDialog = LoadingDialog(activity)
        mDialog!!.setCancelable(false)

        mTATranslations = TranslationsDataHelper.getInstance(IApplication.mInstance)

        requireView().findViewById<Button>(R.id.mBtnSign)?.let {
            // The button's layout text is the fallback when the "ok" key has no translation.
            val word = mTATranslations!!.getTranslation(
                "ok",
                requireView().findViewById<Button>(R.id.mBtnSign)?.text.toString()
            )
            it.text = word.value
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_sign_sign, container, false)
    }

    /**
     * Checks the whole field text against the platform email pattern, so an empty field gives
     * false.
     */
    fun validateEmail(edt: EditText): Boolean{
        return Patterns.EMAIL_ADDRESS.matcher(edt.text.toString()).matches()
    }

    override fun addListener() {
        requireView().findViewById<ScaledImageView>(R.id.mImgSign)?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val intent = Intent(context, DrawSignedActivity::class.java)
                    // The request code 100 here must match the one checked in onActivityResult.
                    startActivityForResult(intent, 100)
                }
            })

        requireView().findViewById<Button>(R.id.mBtnSign)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (mImageFile != null){
                    object : BaseCRMTask<Any>(context, this@SignSignFragment) {
                        override fun callApiMethod(): Any? {

                            // Throws if the fragment has no arguments bundle. If the bundle lacks
                            // EXTRA_DOC_ID, an empty id is sent.
                            mApi.clientSignDocHTMLV2(CRMClientConfigsHelper.getInstance().userId, arguments?.getString(
                                "EXTRA_DOC_ID", "")!!, mImageFile!!)

                            // Status 5 and 6 refresh the step documents of every project
                            if (CRMClientConfigsHelper.getInstance().projectStatus == 5L || CRMClientConfigsHelper.getInstance().projectStatus == 6L){
                                // The table is emptied first, so it ends up holding only the
                                // matches found in this pass.
                                StepDocumentTableAdapter.getInstance().clear()
                                val docs = mApi.crmClientStepSectionDoc()
                                for (item in ProjectTableAdapter.getInstance().all) {
                                    val documents = mApi.getDocuments(CRMClientConfigsHelper.getInstance().userId, item.id)
                                    documents?.let { listDocs ->
                                        docs?.let {
                                            for (dow in it) {
                                                // Copies step id and status onto the project's
                                                // document whose id matches the step-section doc,
                                                // then stores it. For example, if the step-section
                                                // docs have ids 3 and 7 and the project lists only
                                                // 7, only 7 is added.
                                                var document = listDocs.find { it.id == dow.id }
                                                document?.let {
                                                    it.projectStepId = dow.projectStepId
                                                    it.projectStatus = dow.projectStatus

                                                    StepDocumentTableAdapter.getInstance().add(it)
                                                }
                                            }
                                        }

                                    }
                                }
                            } else{
                                val projectId = arguments?.getString(
                                    "EXTRA_PROJECT_ID", "")
                                // For any other status, only the current project is reloaded. This
                                // throws if the arguments bundle is missing.
                                val docs = mApi.getDocuments(CRMClientConfigsHelper.getInstance().userId, projectId!!)
                                // Clearing before adding replaces that project's rows instead of
                                // adding duplicates.
                                DocumentTableAdapter.getInstance().clear(projectId)
                                DocumentTableAdapter.getInstance().add(docs)
                            }
                            // The result is ignored, since onConnectionSuccess does not read data.
                            return null
                        }

                    }.execute()
                } else{
                    // The translated signature label replaces the [FIELD] placeholder in the
                    // compulsory-field message.
                    AlertDialog.Builder(context!!)
                        .setMessage(
                            TranslationsDataHelper.getInstance(context).getTranslation("compulsory_field",
                            "crm_fournisseur_name").value.replace("[FIELD]", TranslationsDataHelper.getInstance(context).getTranslation("crm_signature",
                                "crm_signature").value)
                        )
                        .setPositiveButton(TranslationsDataHelper.getInstance(context).getTranslation("ok",
                            "ok").value, null)
                        .show()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                // First tries to resolve the path through Utils. If that gives null, it falls back
                // to the raw path of the URI.
                var selectedImagePath = Utils.getPathFromGallery(context, data.data)
                if (selectedImagePath == null){
                    selectedImagePath =  data.data!!.path
                }

                mImageFile = File(selectedImagePath!!)
                // A path that is not on disk clears the file, so the button shows the alert again.
                // The earlier preview stays as it was.
                if (mImageFile?.exists() == false){
                    mImageFile = null
                    return
                }
                ImageLoader.getInstance().displayImage(
                    "file://" + selectedImagePath,
                    requireView().findViewById<ScaledImageView>(R.id.mImgSign)
                )
            }
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>) {
        mDialog!!.show()
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        mDialog!!.dismiss()

        // The task can finish after the fragment is detached. Dismissing first means the dialog
        // never stays on screen.
        if (activity == null) return
        // Passes this fragment's arguments bundle on unchanged, so the end screen gets the same
        // extras.
        val signSignEndFragment = Fragment.instantiate(context, SignSignEndFragment::class.java.name, arguments) as SignSignEndFragment
        signSignEndFragment.setmOnDestroyViewListener(object : BaseFragment.OnDestroyViewListener{
            override fun onClose() {
            }

        })

        if (activity != null) {
            (activity as BaseActivity).addFragmentBackStack(signSignEndFragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
        }
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        mDialog!!.dismiss()
        // mImageFile is kept after an error, so pressing the button again retries with the same
        // signature.
        showToast("error")
    }
}
