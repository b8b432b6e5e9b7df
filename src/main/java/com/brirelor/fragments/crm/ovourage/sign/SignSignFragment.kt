/*
 * Lets the user attach a drawn signature to one sign entry, upload it, and then move back to an
 * earlier screen depending on whether every sign of the form is now signed. The sign and form come
 * from the fragment arguments. Tapping the image opens a drawing screen, and its result file is
 * kept in mImageFile. The button runs a background CRM task that saves the file and fetches the
 * sign list. The listener callbacks show or hide the loading dialog and choose where to go.
 */
package com.brirelor.fragments.crm.ovourage.sign

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.support.v7.app.AlertDialog
import android.support.v4.app.FragmentActivity
import com.brirelor.R
import com.brirelor.activities.DrawSignedActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.crm.ovourage.Sign
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.utils.Utils
import com.brirelor.views.ScaledImageView
import com.nostra13.universalimageloader.core.ImageLoader
import java.io.File

class SignSignFragment : BaseFragment(), ApiListener<Any?> {

    private var mDialog: LoadingDialog? = null
    /**
     * Stays null until a drawing result points to an existing file, and the sign button refuses to
     * upload while it is null.
     */
    private var mImageFile: File? = null
    private var mTATranslations: TranslationsDataHelper? = null

    private var mSign: Sign? = null

    private var mForm: Form? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave these null; a null form later fails at the forced responseId
        // inside the task.
        mSign = arguments?.getSerializable("EXTRA_SIGN") as Sign?
        mForm = arguments?.getSerializable("EXTRA_FORM") as Form?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_sign_sign, container, false)
    }

    override fun initComponents() {
        // Not cancelable, so the user cannot dismiss it while a request is running; only the
        // connection callbacks close it.
        mDialog = LoadingDialog(activity)
        mDialog!!.setCancelable(false)
        mTATranslations = TranslationsDataHelper.getInstance(IApplication.mInstance)
        val mBtnSign = view!!.findViewById<Button?>(R.id.mBtnSign)
        mBtnSign?.text =
                mTATranslations!!.getTranslation("ok", mBtnSign?.text.toString()).value
    }

    fun validateEmail(edt: EditText): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(edt.text.toString()).matches()
    }

    override fun addListener() {
        view!!.findViewById<ScaledImageView?>(R.id.mImgSign)?.setOnClickListener {
            // Request code 100 is the one onActivityResult checks.
            startActivityForResult(Intent(context, DrawSignedActivity::class.java), 100)
        }

        view!!.findViewById<Button?>(R.id.mBtnSign)?.setOnClickListener {
            if (mImageFile != null) {
                // The fragment is passed as the listener, so the callbacks below receive the
                // task's result or error.
                object : BaseCRMTask<Any?>(context, this@SignSignFragment) {
                    override fun callApiMethod(): Any? {
                        // The save runs before the list fetch, and the Boolean built from that
                        // list is what onConnectionSuccess uses to decide navigation.
                        mApi.ouvrageFormSaveSign(mSign?.id.toString(), mSign?.responseId.toString(), mImageFile!!)
                        val list = mApi.ouvrageGetSignList(mForm?.responseId!!)
                        return when {
                            // An empty list counts as not done, for example zero entries gives
                            // false.
                            list!!.isEmpty() -> false
                            else -> {
                                // Signed only if every entry of the list is signed
                                list.forEach { if (!it.responseIsSign!!) return false }
                                // Three entries with one unsigned return false from the loop;
                                // three signed reach true.
                                true
                            }
                        }
                    }
                }.execute()
            } else {
                // Builds a required-field message by putting the translated signature label in
                // place of [FIELD] in the compulsory_field template.
                val error = AlertDialog.Builder(
                        this@SignSignFragment.context!!).setMessage(
                        TranslationsDataHelper.getInstance(context).getTranslation("compulsory_field",
                                "crm_fournisseur_name").value.replace("[FIELD]",
                                TranslationsDataHelper.getInstance(context).getTranslation("crm_signature",
                                        "crm_signature").value)).setPositiveButton(
                        TranslationsDataHelper.getInstance(context).getTranslation("ok", "ok").value, null)
                error.show()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            var filePath = Utils.getPathFromGallery(context, data.data)
            // Falls back to the raw URI path when the gallery lookup yields no path.
            if (filePath == null) filePath = data.data!!.path
            mImageFile = File(filePath!!)
            // A missing file resets the state, so the button keeps showing the required-field
            // alert.
            if (!mImageFile!!.exists()) {
                mImageFile = null
                return
            }
            ImageLoader.getInstance().displayImage("file://$filePath",
                    view!!.findViewById<ScaledImageView>(R.id.mImgSign))
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>) {
        mDialog!!.show()
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        mDialog!!.dismiss()
        // Null when the fragment is detached, and then no navigation happens.
        val activity: FragmentActivity? = activity
        if (activity != null) {
            // Any result other than a Boolean is ignored. True pops back to SignSelectFragment and
            // false pops back to SignsListFragment.
            if (data is Boolean) {
                if (data) {
                    (activity as CRMMainActivity).popToFragment(SignSelectFragment::class.java.name, 1)
                } else {
                    (activity as CRMMainActivity).popToFragment(SignsListFragment::class.java.name, 0)
                }
            }
        }
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        mDialog!!.dismiss()
        // Every failure shows the same toast, and the picked image is kept so the user can retry.
        showToast("error")
    }

}
