/*
 * Fills the shared quote-detail layout with the header fields of one project bill, for reading
 * only. newInstance stores the bill and project on the fragment. initComponents then sets the nav
 * title and the project title line, and writes each labelled row through field, which puts a
 * translated label and a value into a pair of TextViews. Dates go through date, which turns a
 * non-positive time into an empty string. Every step looks views up through getView(), so the view
 * must already exist.
 */
package com.brirelor.fragments.crm.comercial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.ProjectBill;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;

/**
 * Read-only detail of one bill of a project: its header fields, laid out as a quote's. A date of 0
 * means absent and shows empty.
 */
public class BillDetailFragment extends BaseFragment {
    /**
     * The bill whose fields fill every row; it must be set before initComponents runs.
     */
    private ProjectBill mBill;
    /**
     * Used only for the title line, as project name and company name.
     */
    private Project mProject;
    /**
     * Day/month/year pattern in the device's default locale, used only by date().
     */
    private final SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Sets the fields directly on the new instance; both arguments are dereferenced in
     * initComponents, so neither may be null.
     */
    public static BillDetailFragment newInstance(ProjectBill bill, Project project) {
        BillDetailFragment fragment = new BillDetailFragment();
        fragment.mBill = bill;
        fragment.mProject = project;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The quote detail layout is reused, which is why the view ids are named after quotes, as
        // tv_title_quote and tv_validation.
        return inflater.inflate(R.layout.fragment_crm_quote_detail, container, false);
    }

    @Override
    protected void initComponents() {
        TranslationsDataHelper tr = TranslationsDataHelper.getInstance(getActivity());
        ((CRMMainActivity) getActivity()).setNavTitle(tr.getTranslation("crm_bill", "Bill").getValue());
        text(com.sikiwis.CREPSReims.R.id.tv_title, mProject.getName() + " - " + mProject.getCompanyName());
        field(R.id.tv_reference_hint, R.id.tv_reference, tr.getTranslation("crm_ref", "Reference").getValue(), mBill.getReference());
        field(R.id.tv_title_hint, R.id.tv_title_quote, tr.getTranslation("title_form", "Title").getValue(), mBill.getTitle());
        field(R.id.tv_language_hint, R.id.tv_language, tr.getTranslation("crm_langue", "Language").getValue(), mBill.getLanguageName());
        field(R.id.tv_contact_hint, R.id.tv_contact, tr.getTranslation("crm_contact", "Contact client").getValue(), mBill.getContactName());
        field(R.id.tv_type_hint, R.id.tv_type, tr.getTranslation("crm_type", "Type").getValue(), mBill.getCategoryName());
        field(R.id.tv_currency_hint, R.id.tv_currency, tr.getTranslation("currency", "Currency").getValue(), mBill.getMoneyUnit());
        // The status label's translation key is built from the status number: status 2 looks up
        // "facture_statut2" and falls back to the text "2".
        field(R.id.tv_status_hint, R.id.tv_status, tr.getTranslation("statut", "Status").getValue(),
                tr.getTranslation("facture_statut" + mBill.getStatus(), String.valueOf(mBill.getStatus())).getValue());
        field(R.id.tv_create_by_hint, R.id.tv_create_by, tr.getTranslation("created_by", "Created by").getValue(), mBill.getCreatorName());
        // Both date rows go through date(), so a bill with no date (0) shows an empty value rather
        // than the 1970 epoch.
        field(R.id.tv_creation_date_hint, R.id.tv_creation_date, tr.getTranslation("creation_date", "Creation date").getValue(), date(mBill.getValidateDate()));
        field(R.id.tv_validation_hint, R.id.tv_validation, tr.getTranslation("payment_date", "Payment date").getValue(), date(mBill.getPayDate()));
        field(R.id.tv_main_condition_hint, R.id.tv_main_condition, tr.getTranslation("main_condition", "Main condition").getValue(), mBill.getCondition());
        field(R.id.tv_payment_condition_hint, R.id.tv_payment_condition, tr.getTranslation("payment_condition", "Payment condition").getValue(), mBill.getPayCondition());
        field(R.id.tv_total_ht_hint, R.id.tv_total_ht, tr.getTranslation("ht_price", "Total HT").getValue(), mBill.getTotalHT());
        field(R.id.tv_total_ttc_hint, R.id.tv_total_ttc, tr.getTranslation("ttc_total", "Total TTC").getValue(), mBill.getTotalTTC());
        // The bill lines are not kept in a form this screen can read, so the lines section stays hidden.
        getView().findViewById(R.id.tv_detail_header).setVisibility(View.GONE);
        getView().findViewById(R.id.listDetail).setVisibility(View.GONE);
    }

    /**
     * Positive millis are formatted; 0 or any negative value gives "", so an absent date leaves
     * the row blank.
     */
    private String date(long time) {
        return time > 0 ? mDateFormater.format(time) : "";
    }

    /**
     * Sets the label first and then the value of one row.
     */
    private void field(int hintId, int valueId, String hint, String value) {
        text(hintId, hint);
        text(valueId, value);
    }

    /**
     * The cast assumes each id passed names a TextView in the inflated layout.
     */
    private void text(int id, String value) {
        ((TextView) getView().findViewById(id)).setText(value);
    }

    /**
     * Nothing on this screen reacts to taps, so no listener is bound.
     */
    @Override
    protected void addListener() {
    }
}
