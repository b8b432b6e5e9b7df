/*
 * Shows the client terms text passed in the arguments, lets the user tick an acceptance box, and
 * on the button press pushes SignFormFragment onto the back stack with the same arguments.
 * initComponents creates the loading dialog and fills the texts, while addListener ties the
 * checkbox to the button's enabled flag and wires navigation. The ApiListener callbacks only show
 * or hide the loading dialog, and because mLoading is lateinit they require initComponents to have
 * run first.
 */
package com.brirelor.fragments.crmclient.workflow

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatCheckBox
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.controls.ApiListener
import com.brirelor.controls.BaseTask
import com.brirelor.dialogs.LoadingDialog
import com.brirelor.fragments.crmclient.SignFormFragment
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.utils.TranslationsDataHelper

/**
 * Screen to show CGU
 */
class SignCGUFragment : BaseFragment(), ApiListener<Boolean> {

    /**
     * Dialog with loading view
     */
    private lateinit var mLoading: LoadingDialog

    /**
     * Method called when creating the view
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_cgu_layout, container, false)
    }

    override fun initComponents() {
        mLoading = LoadingDialog(context)
        mLoading.setCancelable(false)

        // ScrollingMovementMethod lets the TextView scroll long terms by itself without a
        // surrounding ScrollView.
        view?.findViewById<TextView>(R.id.mTvCguClient)?.movementMethod = ScrollingMovementMethod()
        // When the key is missing, the literal key name becomes the displayed text; when arguments
        // is null, the text is set to null.
        val mCGUContent = arguments?.getString("EXTRA_CGU_CLIENT", "EXTRA_CGU_CLIENT")
        view?.findViewById<TextView>(R.id.mTvCguClient)?.text = mCGUContent

        view?.findViewById<AppCompatCheckBox>(R.id.mCbAcceptCgu)?.text =
                TranslationsDataHelper.getInstance(context).getTranslation("accept_gcu", "accept_gcu").value

        view?.findViewById<Button>(R.id.mBtnSignDoc)?.text =
                TranslationsDataHelper.getInstance(context).getTranslation("next", "next").value
    }

    override fun addListener() {
        view?.findViewById<AppCompatCheckBox>(R.id.mCbAcceptCgu)?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
                // The button follows the checkbox both ways: ticking enables it and unticking
                // disables it again.
                view?.findViewById<Button>(R.id.mBtnSignDoc)?.isEnabled = isChecked
            }
        })

        view?.findViewById<Button>(R.id.mBtnSignDoc)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The same arguments bundle, including the terms text, is handed to
                // SignFormFragment; its close listener does nothing.
                var mFragment: Fragment? = Fragment.instantiate(context, SignFormFragment::class.java.name, arguments)
                (mFragment as SignFormFragment).setmOnDestroyViewListener(object : OnDestroyViewListener {
                    override fun onClose() {
                    }

                })

                // Navigation is skipped if the fragment is no longer attached to an activity.
                if (activity != null)
                    (activity as BaseActivity).addFragmentBackStack(mFragment, R.id.frame_main,
                            R.anim.trans_right_to_left_in,
                            R.anim.trans_right_to_left_out,
                            R.anim.trans_left_to_right_in,
                            R.anim.trans_left_to_right_out)

            }
        })
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {
        mLoading.show()
    }

    /**
     * Success and error both just close the dialog; the Boolean result is not read.
     */
    override fun onConnectionSuccess(task: BaseTask<*>?, data: Boolean?) {
        mLoading.dismiss()
    }

    override fun onConnectionError(task: BaseTask<*>?, exception: java.lang.Exception?) {
        mLoading.dismiss()
    }

}
