/*
 * Shows one DigitalGroupTest, read from the arguments under EXTRA_DIGITAL_GROUP_TEST, as a
 * disabled FormQuestionsLayout. The layout is built from the test's convertToForm result plus
 * questions loaded through FormQuestionTableAdapter. The modify button pushes a TestFormFragment
 * with the same arguments, so it opens on the same test. initComponents also shows the host
 * activity's left nav button, which TesFragment hides when its view is destroyed.
 */
package com.brirelor.fragments.crm.groupV2.childs

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.controls.db.crm.groupV2.entities.DigitalGroupTest
import com.brirelor.controls.db.crm.profile.FormQuestionTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.FormQuestion
import com.brirelor.viewmodels.crm.CRMMainViewModel
import com.brirelor.views.formquestion.FormQuestionsLayout

import kotlinx.android.synthetic.main.fragment_test_card_layout.*

class TestCardFragment : BaseFragment() {
    private lateinit var mViewModel: CRMMainViewModel

    companion object {
        /**
         * TesFragment uses this key when it passes the selected test, so changing it here changes
         * both sides.
         */
        const val EXTRA_DIGITAL_GROUP_TEST: String = "EXTRA_TEST"
    }

    override fun initComponents() {
        activity?.let {
            (activity as CRMMainActivity).showNavBtnLeft()
        }

        // A missing argument yields null, and the non-null cast then throws; test.id!! throws
        // likewise when the test has no id.
        val test: DigitalGroupTest = arguments?.getSerializable(EXTRA_DIGITAL_GROUP_TEST) as DigitalGroupTest
        val items: ArrayList<FormQuestion> = FormQuestionTableAdapter.getInstance(context).getQuestions("TT", test.id!!.toLong(), 0, false)

        // The card is read-only; editing happens in TestFormFragment
        mFormQuestions?.isEnabled = false
        // The form is drawn with black and white button text. Every other callback is a no-op, so
        // permission and activity requests from the form are dropped.
        mFormQuestions?.init(test.convertToForm(), items, Color.BLACK, object : FormQuestionsLayout.FormQuestionLayoutCallBack {

            override fun onLimitChanged(question: FormQuestion?, isEditting: Boolean, isValid: Boolean) {
            }

            override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout?): Int {
                return Color.WHITE
            }

            override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout?, button: View?) {
            }

            override fun onRequestPermission(formQuestionsLayout: FormQuestionsLayout?, permission: Array<out String>?, requestCode: Int) {
            }

            override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout?, intent: Intent?, requestCode: Int) {
            }
        })
    }

    override fun addListener() {
        // This handler passes this fragment's own arguments bundle on unchanged. It uses
        // addFragmentBackStack, whereas TesFragment opens the form with addFragment.
        mBtnModify?.setOnClickListener {
            activity?.let {
                (activity as CRMMainActivity).addFragmentBackStack(
                        Fragment.instantiate(context, TestFormFragment::class.java.name, arguments),
                        R.id.frame_main,
                        R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out,
                        R.anim.trans_left_to_right_in, R.anim.trans_left_to_right_out)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is activity-scoped, as in TesFragment; !! throws when the fragment is
        // detached.
        mViewModel = activity?.let {
            ViewModelProviders.of(it).get(CRMMainViewModel::class.java)
        }!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_test_card_layout, container, false)
    }
}
