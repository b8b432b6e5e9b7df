/*
 * Collects a login and password, checks them locally, then sends them with the document id from
 * the fragment arguments to the CRM client send-code call and acts on the integer result.
 * initComponents fills the translated texts and creates the blocking loading dialog, and
 * addListener wires the button. The click handler and the three ApiListener callbacks dereference
 * mTATranslations and mDialog with !!, so initComponents must run before either. The task reports
 * back to this fragment, which shows the dialog on open, hides it on success or error, and on
 * result code 3 pushes SignCodeFragment with the same arguments.
 */
package com.brirelor.fragments.crmclient.workflow

import android.content.Context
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
import com.brirelor.utils.TranslationsDataHelper

class ConfirmCredentialFragment: BaseFragment(), ApiListener<Any> {

    private var mDialog: LoadingDialog? = null
    /**
     * Translation lookup shared by setup, the click handler and the result callbacks; it stays
     * null until initComponents runs.
     */
    var mTATranslations: TranslationsDataHelper? = null

    override fun initComponents() {

        mTATranslations = TranslationsDataHelper.getInstance(IApplication.mInstance as Context)

        view?.findViewById<TextView>(R.id.mTvTitle)?.text =
                mTATranslations?.getTranslation("confirm_credential", "confirm_credential")?.getValue()

        view?.findViewById<Button>(R.id.mBtnLogin)?.text =
                mTATranslations!!.getTranslation("ok", "ok").getValue()

        // The layout's own hint text is passed as the second argument, so the lookup is keyed by
        // your_login but seeded with whatever hint the XML declares.
        view?.findViewById<EditText>(R.id.mEdtEmail)?.hint =
                mTATranslations!!.getTranslation("your_login",
                        view?.findViewById<EditText>(R.id.mEdtEmail)?.hint.toString()).value

        view?.findViewById<EditText>(R.id.mEdtPassword)!!.hint =
                mTATranslations!!.getTranslation("your_pwd",
                        view?.findViewById<EditText>(R.id.mEdtPassword)?.hint.toString()).value

        // Non-cancelable so the user cannot dismiss it while the request is running; only the
        // success and error callbacks close it.
        mDialog = LoadingDialog((activity as Context))
        mDialog!!.setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_confirm_credential, container, false)
    }

    fun validateEmail(edt: EditText): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(edt.text.toString()).matches()
    }

    override fun addListener() {

        view?.findViewById<Button>(R.id.mBtnLogin)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks run in order: empty login, empty password, email format. The first
                // failure shows a toast and stops, so an empty login with an empty password
                // reports only the login. The compulsory_field text has its [FIELD] placeholder
                // replaced by that field's translated label.
                if (view?.findViewById<EditText>(R.id.mEdtEmail)?.text.toString().length == 0) {
                    showToast(mTATranslations!!.getTranslation("compulsory_field", "compulsory_field")
                            .getValue().replace("[FIELD]",
                                    mTATranslations!!
                                            .getTranslation("your_login",
                                                    view?.findViewById<EditText>(R.id.mEdtEmail)?.hint.toString())
                                            .getValue()))
                    return
                }

                if (view?.findViewById<EditText>(R.id.mEdtPassword)?.text.toString().length == 0) {
                    showToast(mTATranslations!!.getTranslation("compulsory_field", "compulsory_field")
                            .getValue().replace("[FIELD]",
                                    mTATranslations!!
                                            .getTranslation("your_pwd",
                                                    view?.findViewById<EditText>(R.id.mEdtPassword)?.hint.toString())
                                            .getValue()))
                    return
                }

                if (validateEmail(view?.findViewById<EditText>(R.id.mEdtEmail)!!)) {
                    // The fragment itself is passed as the listener, so the open, success and
                    // error callbacks below are the ones this task reaches.
                    object : BaseCRMTask<Any>(context, this@ConfirmCredentialFragment) {
                        override fun callApiMethod(): Any? {
                            // EXTRA_DOC_ID falls back to an empty string when the key is absent,
                            // but a null arguments bundle makes the !! throw.
                            return this.mApi.clientSendCode(arguments?.getString("EXTRA_DOC_ID", "")!!,
                                    view?.findViewById<EditText>(R.id.mEdtEmail)?.text!!.toString(),
                                    view?.findViewById<EditText>(R.id.mEdtPassword)?.text!!.toString())
                        }
                    }.execute()
                } else {
                    showToast(mTATranslations!!.getTranslation("alert_format_email", "Invalid email format!").value)
                }
            }

        })
    }

    override fun onConnectionOpen(task: BaseTask<*>) {
        mDialog!!.show()
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any) {
        mDialog!!.dismiss()
        // The server answers with a result code that decides the next step
        when (data as Int) {
            // Codes 1 and 2 only show a message and keep this screen open; any value other than 1,
            // 2 or 3 does nothing beyond closing the dialog. The payload must be an Int or the
            // cast above fails.
            1 -> showToast(mTATranslations!!.getTranslation("wrong_connect", "wrong_connect").value)
            2 -> showToast(mTATranslations!!.getTranslation("no_mobile", "no_mobile").value)
            3 -> {
                // The result can arrive after the fragment has left its activity, so navigation is
                // skipped when there is none.
                if (activity == null) return
                // Passing this fragment's arguments forwards EXTRA_DOC_ID to the code screen; the
                // close listener attached next does nothing.
                var mFragment: Fragment? = Fragment.instantiate(context, SignCodeFragment::class.java.name, arguments)
                (mFragment as SignCodeFragment).setmOnDestroyViewListener(object : OnDestroyViewListener {
                    override fun onClose() {
                    }

                })

                if (activity != null)
                    (activity as BaseActivity).addFragmentBackStack(mFragment, R.id.frame_main, R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out, R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)

            }
        }
    }

    override fun onConnectionError(task: BaseTask<*>, exception: java.lang.Exception) {
        // Errors only close the dialog; no message is shown and the entered values stay in place
        // for another try.
        mDialog!!.dismiss()
    }

}
