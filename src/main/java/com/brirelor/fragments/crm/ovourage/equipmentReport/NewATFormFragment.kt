/*
 * Shows a form for adding an AT number to the Ovourage passed in through the fragment arguments.
 * newInstance stores that Ovourage under the "OVOURAGE" key, and initComponents reads it back into
 * the view model. initComponents also gives the title and button the configured nav colour and
 * translated labels. On click, the typed code is saved as a new OuvrageAT linked to the Ovourage's
 * id, and the form is replaced by ATDetailFragment for that code. The click handler relies on
 * initComponents having already set mViewModel.
 */
package com.brirelor.fragments.crm.ovourage.equipmentReport

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.arch.lifecycle.ViewModelProviders

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.application.IApplication
import com.brirelor.controls.db.crm.ovourage.equipmentReport.CRMOuvrageATAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.ovourage.OuvrageAT
import com.brirelor.utils.ConfigsDataHelper
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.ovourage.NewATFormViewModel

class NewATFormFragment : BaseFragment() {
    companion object {
        /**
         * The "OVOURAGE" key must match the one read back in initComponents.
         */
        fun newInstance(ouvrate : Ovourage): NewATFormFragment {
            val lFragment = NewATFormFragment()

            val bundle = Bundle()
            bundle.putSerializable("OVOURAGE", ouvrate)
            lFragment.arguments = bundle

            return lFragment
        }
    }

    /**
     * This is lateinit, so the click handler throws if initComponents has not assigned it yet.
     */
    private lateinit var mViewModel : NewATFormViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_new_at_form, container, false)
    }

    override fun initComponents() {
        mViewModel = ViewModelProviders.of(this).get(NewATFormViewModel::class.java)

        // This throws if the fragment was not built through newInstance, because the arguments or
        // the "OVOURAGE" entry would be missing.
        mViewModel.mOvourage = arguments!!.getSerializable("OVOURAGE") as Ovourage

        // The config value is prefixed with "#" before parsing, and parseColor throws on a
        // malformed value.
        val lColorDark = Color.parseColor("#" + ConfigsDataHelper.getInstance(context).getConfig("color_nav"))

        view!!.findViewById<TextView>(R.id.mTvNewFormNumberTitle).text = TranslationsDataHelper.getInstance(context).getTranslation("crm_at_number", "crm_at_number").value
        view!!.findViewById<TextView>(R.id.mTvNewFormNumberTitle).setTextColor(lColorDark)
        view!!.findViewById<Button>(R.id.mBtnAddNewAt).setTextColor(lColorDark)
        view!!.findViewById<Button>(R.id.mBtnAddNewAt).text = TranslationsDataHelper.getInstance(context).getTranslation("crm_at_add_report", "crm_at_add_report").value
    }

    override fun addListener() {
        view!!.findViewById<Button>(R.id.mBtnAddNewAt).setOnClickListener {
            val lEditText = view!!.findViewById<EditText>(R.id.mEdtAtNumber)
            val lText = lEditText.text.toString()

            // Empty input is silently ignored, but whitespace-only text passes and is saved as the
            // code.
            if(lText.isNotEmpty()) {
                val lAt = OuvrageAT()
                lAt.atcode = lText

                CRMOuvrageATAdapter.getInstance(IApplication.mInstance!!).saveAT(lAt, mViewModel.mOvourage.id.toInt())

                // A null context gives null and skips navigation, while a context of another type
                // throws ClassCastException.
                val lMainActivity = context as CRMMainActivity?
                if (lMainActivity != null) {
                    // The form is dismissed before the detail fragment for the same typed code is
                    // added.
                    lMainActivity.onBackPressed()
                    lMainActivity.addFragment(
                        ATDetailFragment.newInstance(
                            lText,
                            mViewModel.mOvourage
                        ), R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out
                    )
                }
            }
        }
    }
}
