/*
 * Shows the closing screen of the signing flow, with a translated completion message and a return
 * button. The button takes the user back through BaseActivity.popToFragment to the SignCGUFragment
 * entry. The fragment also acts as an ApiListener, and its callbacks only show or close a
 * non-cancelable loading dialog. initComponents must run before any such callback, since mDialog
 * is used with !!.
 */
package com.brirelor.fragments.crmclient.workflow

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.utils.TranslationsDataHelper

import java.io.File

class SignSignEndFragment : BaseFragment(), ApiListener<Any> {

    private var mDialog: LoadingDialog? = null
    private var mTATranslations: TranslationsDataHelper? = null
    private var mImageFile: File? = null

    override fun initComponents() {

        mDialog = LoadingDialog(activity)
        mDialog!!.setCancelable(false)

        // Each lookup passes a key and, as its second value, either the key again or the button's
        // current label.
        mTATranslations = TranslationsDataHelper.getInstance(IApplication.mInstance)

        val mTvDocSignEnd = view!!.findViewById(R.id.mTvDocSignEnd) as TextView?
        if (mTvDocSignEnd != null) {
            mTvDocSignEnd!!.text = mTATranslations?.getTranslation(
                "crm_doc_sign_end",
                "crm_doc_sign_end"
            )?.value
        }

        val mBtnReturn = view!!.findViewById(R.id.mBtnReturn) as Button?
        if (mBtnReturn != null) {
            mBtnReturn!!.text =
                mTATranslations!!.getTranslation("crm_return_doc", mBtnReturn?.text.toString()).value
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_crm_sign_sign_end, container, false)
    }

    fun validateEmail(edt: EditText): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(edt.text.toString()).matches()
    }

    override fun addListener() {

        val mBtnReturn = view!!.findViewById(R.id.mBtnReturn) as Button?
        if (mBtnReturn != null) {
            mBtnReturn!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The activity is copied into a local so that the null check and the cast use
                    // the same value. A click after the fragment has left its activity does
                    // nothing.
                    val activity = activity
                    if (activity != null)
                        (activity as BaseActivity).popToFragment(
                            SignCGUFragment::class.java.name, 1
                        )
                }
            })
        }
    }

    /**************************************************/
    /** Listener
     */
    /**************************************************/
    override fun onConnectionOpen(task: BaseTask<*>) {
        mDialog!!.show()
    }

    /**
     * The returned data is ignored. Success, like an error, only closes the loading dialog.
     */
    override fun onConnectionSuccess(task: BaseTask<*>, data: Any) {

        // Try to remove loading dialog
        mDialog!!.dismiss()
    }

    /**
     * Errors close the dialog and show no message, so the screen stays as it was.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {

        // Try to remove loading dialog
        mDialog!!.dismiss()
    }
}
