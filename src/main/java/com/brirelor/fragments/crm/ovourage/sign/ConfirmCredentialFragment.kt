/*
 * Asks the user to re-enter a login and password. Validation runs in a fixed order: empty login,
 * empty password, then email format. When all checks pass, a BaseCRMTask calls loginClient for
 * "contact" signs and login for every other type. The fragment is the task's ApiListener. Opening
 * the connection shows a non-cancelable loading dialog. Success dismisses it and either alerts
 * about wrong credentials on null data or pushes SignCodeFragment with this fragment's own
 * arguments. An error only dismisses the dialog.
 */
package com.brirelor.fragments.crm.ovourage.sign

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.brirelor.R
import com.brirelor.activities.base.BaseFragmentActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.controls.ws.crm.LoginTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.ovourage.Sign
import com.brirelor.objects.crmclient.UserInfo
import com.brirelor.utils.TranslationsDataHelper

import kotlinx.android.synthetic.main.fragment_crm_confirm_credential.*

class ConfirmCredentialFragment : BaseFragment(), ApiListener<Any> {

    // This is read from "EXTRA_SIGN" in onCreate. If it is null, the type comparison in the task
    // fails and the regular login is used.
    private var mSign: Sign? = null

    private var mTATranslations: TranslationsDataHelper? = null
    private var mDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The arguments Bundle is later handed unchanged to SignCodeFragment, so it receives the
        // same "EXTRA_SIGN".
        mSign = arguments?.getSerializable("EXTRA_SIGN") as Sign?
    }


    override fun initComponents() {

        // The lookup uses the application context rather than the fragment's.
        mTATranslations = TranslationsDataHelper.getInstance(IApplication.mInstance as Context)

        mTvTitle?.text = mTATranslations?.getTranslation("confirm_credential", "confirm_credential")?.value

        mBtnLogin?.text = mTATranslations!!.getTranslation("ok", "ok").value

        // The layout's current hint is passed as the second argument of getTranslation.
        mEdtEmail?.hint = mTATranslations!!.getTranslation("your_login", mEdtEmail?.hint.toString()).value

        mEdtPassword!!.hint = mTATranslations!!.getTranslation("your_pwd", mEdtPassword?.hint.toString()).value

        // The connection callbacks dereference mDialog with !!, so initComponents must run before
        // any task is started.
        mDialog = LoadingDialog(activity)
        mDialog!!.setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crm_confirm_credential, container, false)
    }


    fun validateEmail(edt: EditText): Boolean {
        val value: String = edt.text.toString()
        val pattern = Patterns.EMAIL_ADDRESS
        return pattern.matcher(value).matches()
    }

    override fun addListener() {
        mBtnLogin!!.setOnClickListener {

            // For each check, the first failure shows a toast and returns from the click. The
            // "[FIELD]" placeholder in the compulsory_field text is replaced by the translated
            // field name.
            if (mEdtEmail?.text.toString().length == 0) {
                showToast(mTATranslations!!.getTranslation("compulsory_field", "compulsory_field").value.replace("[FIELD]", mTATranslations!!.getTranslation("your_login", mEdtEmail?.hint.toString()).value))
                return@setOnClickListener
            }

            if (mEdtPassword?.text.toString().length == 0) {
                showToast(mTATranslations!!.getTranslation("compulsory_field", "compulsory_field").value.replace("[FIELD]", mTATranslations!!.getTranslation("your_pwd", mEdtPassword?.hint.toString()).value))
                return@setOnClickListener
            }

            // Once the login is known to be non-empty, it must also match the email format.
            if (!validateEmail(mEdtEmail)) {
                showToast(mTATranslations!!.getTranslation("alert_format_email", "Invalid email format!").value)
                return@setOnClickListener
            }

            // This fragment is passed as the listener, so the onConnection callbacks below drive
            // the dialog and the navigation.
            object : BaseCRMTask<Any>(context, this) {
                override fun callApiMethod(): Any? {
                    // Contacts sign in through the client login, everyone else through the regular one
                    if (mSign?.type?.trim() == "contact")
                        return mApi.loginClient(mEdtEmail?.text?.toString()!!, mEdtPassword?.text?.toString()!!)
                    else
                        return mApi.login(mEdtEmail?.text?.toString()!!, mEdtPassword?.text?.toString()!!)
                }
            }.execute()
        }
    }

    override fun onConnectionOpen(task: BaseTask<*>) {
        mDialog!!.show()
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {

        mDialog!!.dismiss()

        // A null result is treated as a failed login, and the dialog has already been dismissed.
        if (data == null){
            (activity as BaseFragmentActivity).showAlert(TranslationsDataHelper.getInstance(context).getTranslation("wrong_connect", "Wrong username or password").value)
            return
        }

        // Only these two result types lead to the next step. Any other non-null result leaves the
        // user on this screen with no message.
        if (data is LoginTask.CRMLoginOutput || data is UserInfo){

            activity?.let {
                // SignCodeFragment is instantiated with this fragment's arguments, so it gets the
                // same Sign.
                val fragment = Fragment.instantiate(context, SignCodeFragment::class.java.name, arguments) as SignCodeFragment

                // An empty listener is set, so nothing runs when SignCodeFragment's view is
                // destroyed.
                fragment.setmOnDestroyViewListener(BaseFragment.OnDestroyViewListener { })

                (it as CRMMainActivity).addFragmentBackStack(fragment,
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in,
                        R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in,
                        R.anim.trans_left_to_right_out)
            }
        }
    }

    // The error is not shown to the user. Only the loading dialog is removed, so the button can be
    // pressed again.
    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        mDialog!!.dismiss()
    }

}
