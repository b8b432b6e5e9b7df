/*
 * Lets the user type an SMS code for the Sign passed in the fragment arguments, checks it with the
 * server and, when the server accepts it, moves on to the signing screen. onCreate reads the Sign,
 * initComponents builds the loading dialog and fills texts from translations, and addListener
 * wires the button that starts a BaseCRMTask. That task reports back through the ApiListener
 * callbacks, which show or dismiss the dialog and then either push SignSignFragment or show a
 * wrong-code alert. The click handler and callbacks dereference mDialog and mTATranslations with
 * !!, so initComponents must have run before them.
 */
package com.brirelor.fragments.crm.ovourage.sign

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.controls.ws.crm.BaseCRMTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.ovourage.Sign
import com.brirelor.utils.TranslationsDataHelper
import kotlinx.android.synthetic.main.fragment_crm_sign_code.*

class SignCodeFragment : BaseFragment(), ApiListener<Any?> {
    private var mTATranslations: TranslationsDataHelper? = null
    private var mDialog: LoadingDialog? = null
    private var mSign: Sign? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the "EXTRA_SIGN" entry are absent, mSign stays null, and the later
        // toString calls on its fields yield the text "null".
        mSign = arguments?.getSerializable("EXTRA_SIGN") as Sign?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_crm_sign_code, container, false)
        return view
    }

    override fun initComponents() {
        mDialog = LoadingDialog(activity)
        // Not cancelable, so the user cannot dismiss it while the verification request is running.
        mDialog!!.setCancelable(false)
        mTATranslations = TranslationsDataHelper.getInstance(IApplication.mInstance)

        mTvTitle?.let {
            it.text = mTATranslations?.getTranslation(
                "sms_code_legend",
                "sms_code_legend"
            )?.getValue()
        }

        mTvName?.let {
            it.text = mSign?.name
        }
        // Made visible even when mSign is null, in which case the name text is empty.
        mTvName?.visibility = View.VISIBLE
        mBtnLogin?.let {
            it.text = mTATranslations!!.getTranslation("ok", mBtnLogin?.text.toString())
                .getValue()
        }
        mEdtCode?.let {
            it.hint = mTATranslations!!.getTranslation("sms_code", mEdtCode?.hint.toString())
                .getValue()
        }
    }

    fun validateEmail(edt: EditText): Boolean {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(edt.text.toString()).matches()
    }

    override fun addListener() {
        mBtnLogin!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Only the length is checked, so a code of just spaces is still sent to the
                // server.
                if (mEdtCode?.text.toString().length > 0) {
                    val task: BaseTask<*> = object : BaseCRMTask<Any?>(context, this@SignCodeFragment) {
                        override fun callApiMethod(): Any? {
                            // Sends response id, sign id and typed code; because this fragment is
                            // the listener, the result arrives in onConnectionSuccess.
                            return mApi.ouvrageVerifyFormCode(
                                mSign?.responseId.toString(),
                                mSign?.id.toString(),
                                mEdtCode?.text.toString()
                            )
                        }
                    }
                    task.execute()
                } else {
                    // Builds the compulsory-field message by replacing its "[FIELD]" placeholder
                    // with the translated "sms_code" label.
                    showToast(
                        mTATranslations!!.getTranslation(
                            "compulsory_field",
                            "compulsory_field"
                        )
                            .getValue()
                            .replace(
                                "[FIELD]", mTATranslations!!.getTranslation(
                                    "sms_code",
                                    mEdtCode?.hint.toString()
                                ).getValue()
                            )
                    )
                }
            }
        })
    }

    override fun onConnectionOpen(task: BaseTask<*>) {
        mDialog!!.show()
    }

    override fun onConnectionSuccess(task: BaseTask<*>, data: Any?) {
        mDialog!!.dismiss()
        // Only a Boolean result is acted on; any other data just closes the dialog silently.
        if (data is Boolean) {
            if (data) {
                // Reuses this fragment's arguments, so the next screen receives the same
                // EXTRA_SIGN.
                val frag: SignSignFragment = instantiate(context, SignSignFragment::class.java.getName(), arguments) as SignSignFragment
                frag.setmOnDestroyViewListener(object : OnDestroyViewListener {
                    override fun onClose() {}
                })
                // The null check skips navigation when the fragment is no longer attached to an
                // activity.
                if (activity != null) (activity as BaseActivity).addFragmentBackStack(
                    frag as Fragment,
                    R.id.frame_main,
                    R.anim.trans_right_to_left_in,
                    R.anim.trans_right_to_left_out,
                    R.anim.trans_left_to_right_in,
                    R.anim.trans_left_to_right_out
                )
            } else {
                if (activity != null) (activity as CRMMainActivity).showAlert(
                    mTATranslations!!.getTranslation(
                        "wrong_code",
                        "wrong_code"
                    ).getValue()
                )
            }
        }
    }

    override fun onConnectionError(task: BaseTask<*>, exception: Exception) {
        // Failures only close the dialog; no message is shown from here.
        mDialog!!.dismiss()
    }

}
