/*
 * Builds its screen from one Form passed under "extra_form": a summary text, a spinner of
 * intervenants, a comment box and two buttons. The buttons are shown only while status1 is neither
 * validated nor refused. answer writes the chosen status, the trimmed comment, the update type and
 * the selected intervenant onto that same form. It then adds the form to the save table, updates
 * the validator table and pops the screen.
 */
package com.brirelor.fragments.crm.rathlValider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.brirelor.R
import com.brirelor.activities.crm.CRMMainActivity
import com.brirelor.controls.db.crm.profile.FormSaveTableAdapter
import com.brirelor.controls.db.crm.profile.IntervenantTableAdapter
import com.brirelor.controls.db.crm.profile.ReathResponseValiderTableAdapter
import com.brirelor.fragments.main.BaseFragment
import com.brirelor.objects.Form
import com.brirelor.utils.Configs
import com.brirelor.utils.TranslationsDataHelper
import java.util.Date

/**
 * A request for the validator: who asked, when and for whom; validating or refusing it (with a
 * comment) files the answer, sent with the next synchronisation, and closes the screen.
 */
class ReathValiderFormFragment : BaseFragment() {
    /**
     * Set in initComponents and changed in place by answer before being saved.
     */
    private lateinit var mForm: Form

    companion object {
        /** The status the request takes once validated, or refused. */
        const val STATUS_VALIDATED = 2
        const val STATUS_REFUSED = 1

        fun newInstance(form: Form): ReathValiderFormFragment {
            val fragment = ReathValiderFormFragment()
            val args = Bundle()
            args.putSerializable("extra_form", form)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_reath_valider_form, container, false)

    override fun initComponents() {
        mForm = arguments!!.getSerializable("extra_form") as Form
        val translations = TranslationsDataHelper.getInstance(context)
        (activity as CRMMainActivity).setNavTitle(mForm.title)
        // Only non-empty parts are kept, one per line; for example, an empty user name and a null
        // intervenant leave just the title and the formatted date. responseDate is read as epoch
        // milliseconds.
        view!!.findViewById<TextView>(R.id.mTvFormInfo).text = listOf(mForm.title, mForm.userName,
                Configs.DATE_FORMATTER.format(Date(mForm.responseDate)), mForm.intervenant).filter { !it.isNullOrEmpty() }.joinToString("\n")
        // The intervenants the sync stored: the one picked takes the request.
        view!!.findViewById<Spinner>(R.id.mSpIntervenant).adapter = ArrayAdapter(context!!, android.R.layout.simple_spinner_dropdown_item,
                IntervenantTableAdapter.getInstance(context).getAll().map { it.name })
        // Each label falls back to its English default when no translation is stored.
        view!!.findViewById<EditText>(R.id.mEdtComment).hint = translations.getTranslation("comment", "Comment").value
        view!!.findViewById<Button>(R.id.mBtnValidate).text = translations.getTranslation("validate", "Validate").value
        view!!.findViewById<Button>(R.id.mBtnRefuse).text = translations.getTranslation("refuse", "Refuse").value
        // A request already answered is only read.
        val answered = mForm.status1 == STATUS_VALIDATED || mForm.status1 == STATUS_REFUSED
        // Both buttons are hidden together, so an answered request cannot be answered again from
        // here.
        view!!.findViewById<View>(R.id.mBtnValidate).visibility = if (answered) View.GONE else View.VISIBLE
        view!!.findViewById<View>(R.id.mBtnRefuse).visibility = if (answered) View.GONE else View.VISIBLE
    }

    override fun addListener() {
        view!!.findViewById<View>(R.id.mBtnValidate).setOnClickListener { answer(STATUS_VALIDATED) }
        view!!.findViewById<View>(R.id.mBtnRefuse).setOnClickListener { answer(STATUS_REFUSED) }
    }

    private fun answer(status: Int) {
        mForm.status1 = status
        mForm.comment = view!!.findViewById<EditText>(R.id.mEdtComment).text.toString().trim()
        mForm.updateType = "DGReathValidateRequest"
        // The list is read again and indexed by the spinner position, so it only matches while the
        // table is unchanged since initComponents. With no selection the spinner gives -1,
        // getOrNull returns null and the form keeps its previous intervenant.
        IntervenantTableAdapter.getInstance(context).getAll().getOrNull(view!!.findViewById<Spinner>(R.id.mSpIntervenant).selectedItemPosition)?.let {
            mForm.intervenantId = it.id.toString()
            mForm.intervenant = it.name
        }
        // The same updated form object goes to both tables before the screen is popped.
        FormSaveTableAdapter.getInstance(context).add(mForm)
        ReathResponseValiderTableAdapter.getInstance(context).update(mForm)
        activity?.onBackPressed()
    }
}
