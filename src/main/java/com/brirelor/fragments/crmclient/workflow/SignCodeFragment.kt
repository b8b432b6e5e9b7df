/*
 * Shows a screen where the user types a received code, sends it for verification and, if the code
 * is accepted, moves on to SignSignFragment. initComponents fills the title, button label and
 * field hint with translated text, and addListener wires the button that starts the check. The
 * check runs as a BaseCRMTask with this fragment as its listener. The task's open callback shows a
 * loading dialog, and its success and error callbacks close it. The success callback then branches
 * on the integer result. initComponents must have run before a task starts, because every callback
 * uses mDialog with !!.
 */
package com.brirelor.fragments.crmclient.workflow

import android.os.Bundle
import android.support.v4.app.Fragment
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
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.utils.CRMClientConfigsHelper
import com.brirelor.utils.TranslationsDataHelper

class SignCodeFragment : BaseFragment(), ApiListener<Any> {

    /**
     * Made non-cancelable in initComponents so it stays up for the whole verification call.
     */
    private var mDialog: LoadingDialog? = null
    private var mTATranslations: TranslationsDataHelper? = null

    override fun initComponents() {

        mDialog = LoadingDialog(activity)
        mDialog!!.setCancelable(false)

        // Each lookup below passes a key plus a second value, which is either the key itself or
        // the view's current text.
        mTATranslations = TranslationsDataHelper.getInstance(IApplication.mInstance)

        val mTvTitle = view!!.findViewById(R.id.mTvTitle) as TextView?
        if (mTvTitle != null) {
            mTvTitle!!.text = mTATranslations?.getTranslation("sms_code_legend", "sms_code_legend"
            )?.value
        }

        val mBtnLogin = view!!.findViewById(R.id.mBtnLogin) as Button?
        if (mBtnLogin != null) {
            mBtnLogin!!.text =
                mTATranslations!!.getTranslation("ok", mBtnLogin?.text.toString()).value
        }

        val mEdtCode = view!!.findViewById(R.id.mEdtCode) as EditText?
        if (mEdtCode != null) {
            mEdtCode.hint =
                mTATranslations!!.getTranslation("sms_code", mEdtCode?.hint.toString()).value
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_crm_sign_code, container, false)
    }

    fun validateEmail(edt: EditText): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(edt.text.toString()).matches()
    }

    override fun addListener() {

        val mBtnLogin = view!!.findViewById(R.id.mBtnLogin) as Button?
        mBtnLogin!!.setOnClickListener(View.OnClickListener {
            val mEdtCode = view!!.findViewById(R.id.mEdtCode) as EditText?
            if (mEdtCode?.text.toString().length > 0) {

                object :
                    BaseCRMTask<Any>(context, this@SignCodeFragment) {

                    override fun callApiMethod(): Any? {
                        // The document id comes from the "EXTRA_DOC_ID" argument, defaulting to
                        // "". The code is read from the field again when the task runs, not when
                        // the button is clicked.
                        return mApi.clientVerifyCode(
                            arguments?.getString(
                                "EXTRA_DOC_ID",
                                ""
                            )!!, CRMClientConfigsHelper.getInstance().userId,
                            (this@SignCodeFragment.view!!.findViewById(R.id.mEdtCode) as EditText?)?.text.toString())
                    }
                }.execute()
            } else {
                showToast(
                    mTATranslations!!.getTranslation(
                        "compulsory_field",
                        "compulsory_field"
                    ).value.replace(
                        "[FIELD]",
                        mTATranslations!!.getTranslation(
                            "sms_code",
                            mEdtCode?.hint.toString()
                        ).value
                    )
                )
            }
        })
    }

    /**************************************************/
    /** Listener
     */
    /**************************************************/
    override fun onConnectionOpen(task: BaseTask<*>) {
        mDialog!!.show()
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any) {

        // Try to remove loading dialog
        mDialog!!.dismiss()

        // The result must be an Int. A value of 0 shows the wrong-code message and 1 advances. Any
        // other value only closes the dialog, and a non-Int result throws a ClassCastException.
        when (data as Int) {

            // Wrong code
            0 -> showToast(
                mTATranslations!!.getTranslation(
                    "wrong_code",
                    "wrong_code"
                ).value
            )

            // Right code
            1 -> {

                // The response can arrive after the fragment has left its activity. In that case
                // the fragment does not push the next screen.
                if (activity == null) return
                // Passing this fragment's own arguments carries EXTRA_DOC_ID, and anything else in
                // the bundle, into the next step.
                val frag = Fragment.instantiate(
                    context, SignSignFragment::class.java.name, arguments
                ) as SignSignFragment
                frag.setmOnDestroyViewListener(BaseFragment.OnDestroyViewListener {
                })

                (activity as BaseActivity?)?.addFragmentBackStack(frag, R.id.frame_main,
                    R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
                )
            }
        }
    }

    /**
     * A failed call only closes the dialog. No message is shown and the user stays on this screen.
     */
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {

        // Try to remove loading dialog
        mDialog!!.dismiss()
    }
}
