/*
 * Reads the workshop, form, work, AT title and instance code from the arguments into a
 * fragment-scoped EquipmentFormViewModel. It then fills a FormQuestionsLayout with the form's
 * equipment questions from the local table. Save hands the layout's answers to
 * getOuvrageEquipementInstanceCreate, and the outcome arrives through createEquipmentLiveData. A
 * non-null report closes the screen, while null shows a translated error. Permission and activity
 * results are passed back into the layout so its questions can finish what they started.
 */
package com.brirelor.fragments.crm.ovourage.equipmentReport

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.brirelor.R
import com.brirelor.activities.base.BaseActivity
import com.brirelor.controls.db.crm.ovourage.FormQuestionTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.objects.FormQuestion
import com.brirelor.objects.crm.Ovourage
import com.brirelor.objects.crm.ovourage.AtelierOvourageEquipmentReport
import com.brirelor.utils.TranslationsDataHelper
import com.brirelor.viewmodels.crm.ovourage.EquipmentFormViewModel
import com.brirelor.views.formquestion.FormQuestionsLayout

/**
 * The report form of a new equipment of an AT: its questions are answered, then the equipment
 * instance is created on the server with the answers, and the screen closes once it exists.
 */
class EquipmentFormFragment : BaseFragment() {
    /**
     * Holds the arguments and the create call; it is scoped to this fragment.
     */
    private lateinit var mViewModel: EquipmentFormViewModel
    /**
     * Nullable until initComponents finds the layout; the result handlers use safe calls so an
     * early callback is skipped.
     */
    private var mFormQuestions: FormQuestionsLayout? = null

    companion object {
        fun newInstance(atelier: AtelierOvourageEquipmentReport, form: Form, ovourage: Ovourage, atTitle: String, instanceCode: String): EquipmentFormFragment {
            val fragment = EquipmentFormFragment()
            val args = Bundle()
            args.putSerializable("EXTRA_ATELIER", atelier)
            args.putSerializable("EXTRA_FORM", form)
            args.putSerializable("EXTRA_OVOURAGE", ovourage)
            args.putString("EXTRA_AT_TITLE", atTitle)
            args.putString("EXTRA_INSTANCE_CODE", instanceCode)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_equipment_form, container, false)

    override fun initComponents() {
        mViewModel = ViewModelProviders.of(this).get(EquipmentFormViewModel::class.java)
        mViewModel.mAtelier = arguments!!.getSerializable("EXTRA_ATELIER") as AtelierOvourageEquipmentReport
        mViewModel.form = arguments!!.getSerializable("EXTRA_FORM") as Form
        mViewModel.mOvourage = arguments!!.getSerializable("EXTRA_OVOURAGE") as Ovourage
        mViewModel.mAtTitle = arguments!!.getString("EXTRA_AT_TITLE") ?: ""
        mViewModel.mInstanceCode = arguments!!.getString("EXTRA_INSTANCE_CODE") ?: ""
        (activity as BaseActivity).setNavTitle(mViewModel.mAtelier.equipName)
        view!!.findViewById<Button>(R.id.btn_save).text = TranslationsDataHelper.getInstance(context).getTranslation("save", "Save").value
        mFormQuestions = view!!.findViewById(R.id.form_question_view)
        // Questions are looked up by the form's id in the local table.
        val questions = FormQuestionTableAdapter.getInstance(context).getEquipmentQuestions(mViewModel.form.id)
        mFormQuestions?.init(mViewModel.form, questions, Color.BLACK, object : FormQuestionsLayout.FormQuestionLayoutCallBack {
            override fun onLimitChanged(question: FormQuestion?, isEditting: Boolean, isValid: Boolean) {}

            override fun getButtonTextColor(formQuestionsLayout: FormQuestionsLayout?): Int = Color.WHITE

            override fun setBtnBackground(formQuestionsLayout: FormQuestionsLayout?, button: View?) {}

            // Requested on the fragment, so the answer comes back to onRequestPermissionsResult
            // below and from there to the layout.
            override fun onRequestPermission(formQuestionsLayout: FormQuestionsLayout?, permission: Array<out String>?, requestCode: Int) {
                requestPermissions(permission!!, requestCode)
            }

            // Started from the fragment, so the result reaches onActivityResult below and is
            // forwarded to the layout.
            override fun onStartActivityForResult(formQuestionsLayout: FormQuestionsLayout?, intent: Intent?, requestCode: Int) {
                startActivityForResult(intent, requestCode)
            }
        })
        // The safe call attaches the observer only when the view model exposes this LiveData.
        mViewModel.createEquipmentLiveData?.observe(this, Observer { report ->
            if (report != null) activity?.onBackPressed()
            else (activity as BaseActivity?)?.showAlert(TranslationsDataHelper.getInstance(context).getTranslation("error", "Error").value)
        })
    }

    override fun addListener() {
        view!!.findViewById<Button>(R.id.btn_save).setOnClickListener {
            // Each tap starts another create call with the answers as they stand.
            mViewModel.getOuvrageEquipementInstanceCreate(mFormQuestions!!.data)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The base handler runs first, then the layout receives every result and matches it by
        // request code.
        mFormQuestions?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded in full; the layout matches its own request codes.
        mFormQuestions?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
