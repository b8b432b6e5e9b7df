/*
 * Fills a read-only quote screen from one ProjectQuote and its Project, both set through
 * newInstance before the view exists. initComponents binds every label and value view, gives each
 * label a translated text with an English fallback, and then calls loadData. loadData writes the
 * quote fields, shows the status row only for one status code, and loads the quote's lines from
 * the quote-line table by quote id into a vertical RecyclerView. Both objects must be non-null
 * before initComponents runs, as every value is read from them without checks.
 */
package com.brirelor.fragments.crm.comercial;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.adapters.crm.CRMQuoteDetailAdapter;
import com.brirelor.application.IApplication;
import com.brirelor.controls.db.crm.comercial.ProjectQuoteLineTableAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.Project;
import com.brirelor.objects.crm.ProjectQuote;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;

public class QuoteDetailFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Source of all quote values shown; its id also selects the detail lines.
     */
    private ProjectQuote mProjectQuote;
    /**
     * Supplies the header title, the quote title text and the status fallback text.
     */
    private Project mProject;

    private RecyclerView mRcDetail;

    private TextView mTvTotalHT,mTvTotalHTHint;
    private TextView mTvTotalTTC,mTvTotalTTCHint;
    private TextView mTvPaymentCondition,mTvPaymentConditionHint;
    private TextView mTvMainCondition,mTvMainConditionHint;
    private TextView mTvValidationDate, mTvValidationDateHint;
    private TextView mTvCreationDate,mTvCreationDateHint;
    private TextView mTvCreatedBy,mTvCreatedByHint;
    private TextView mTvStatus,mTvStatusHint;
    private TextView mTvCurrency,mTvCurrencyHint;
    private TextView mTvType,mTvTypeHint;
    private TextView mTvContactClient,mTvContactClientHint;
    private TextView mTvLanguage,mTvLanguageHint;
    private TextView mTvTitle,mTvTitleQuoteHint;
    private TextView mTvReference, mTvReferenceHint;
    private TextView mTvTitleQuote;
    private TextView mTvDetail;

    /**
     * Formats the send and validate dates as two-digit day and month with a four-digit year,
     * separated by slashes.
     */
    private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");


    private CRMQuoteDetailAdapter mQuoteDetailAdapter;


    /**
     * Objects are stored straight into fields rather than arguments, so they exist only on this
     * instance.
     */
    public static QuoteDetailFragment newInstance(ProjectQuote projectQuote, Project project) {
        QuoteDetailFragment fragment = new QuoteDetailFragment();
        fragment.mProjectQuote = projectQuote;
        fragment.mProject = project;
        return fragment;
    }

    @Override
    @SuppressLint("NewApi")
    protected void initComponents() {
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_bills", "Quote").getValue());

        mRcDetail = (RecyclerView) getView().findViewById(R.id.listDetail);

        // This one id is resolved through a different R class than the other views in this method,
        // so that class must also hold an id the inflated layout uses.
        mTvTitle = (TextView) getView().findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
        mTvReference = (TextView) getView().findViewById(R.id.tv_reference);
        mTvTitleQuote= (TextView) getView().findViewById(R.id.tv_title_quote);
        mTvLanguage= (TextView) getView().findViewById(R.id.tv_language);
        mTvContactClient= (TextView) getView().findViewById(R.id.tv_contact);
        mTvType= (TextView) getView().findViewById(R.id.tv_type);
        mTvCurrency= (TextView) getView().findViewById(R.id.tv_currency);
        mTvStatus= (TextView) getView().findViewById(R.id.tv_status);
        mTvCreatedBy= (TextView) getView().findViewById(R.id.tv_create_by);
        mTvCreationDate= (TextView) getView().findViewById(R.id.tv_creation_date);
        mTvValidationDate= (TextView) getView().findViewById(R.id.tv_validation);
        mTvMainCondition= (TextView) getView().findViewById(R.id.tv_main_condition);
        mTvPaymentCondition= (TextView) getView().findViewById(R.id.tv_payment_condition);
        mTvTotalHT= (TextView) getView().findViewById(R.id.tv_total_ht);
        mTvTotalTTC= (TextView) getView().findViewById(R.id.tv_total_ttc);
        mTvDetail= (TextView) getView().findViewById(R.id.tv_detail_header);

        mTvReferenceHint = (TextView) getView().findViewById(R.id.tv_reference_hint);
        mTvTitleQuoteHint= (TextView) getView().findViewById(R.id.tv_title_hint);
        mTvLanguageHint= (TextView) getView().findViewById(R.id.tv_language_hint);
        mTvContactClientHint= (TextView) getView().findViewById(R.id.tv_contact_hint);
        mTvTypeHint= (TextView) getView().findViewById(R.id.tv_type_hint);
        mTvCurrencyHint= (TextView) getView().findViewById(R.id.tv_currency_hint);
        mTvStatusHint= (TextView) getView().findViewById(R.id.tv_status_hint);
        mTvCreatedByHint= (TextView) getView().findViewById(R.id.tv_create_by_hint);
        mTvCreationDateHint= (TextView) getView().findViewById(R.id.tv_creation_date_hint);
        mTvValidationDateHint= (TextView) getView().findViewById(R.id.tv_validation_hint);
        mTvMainConditionHint= (TextView) getView().findViewById(R.id.tv_main_condition_hint);
        mTvPaymentConditionHint= (TextView) getView().findViewById(R.id.tv_payment_condition_hint);
        mTvTotalHTHint= (TextView) getView().findViewById(R.id.tv_total_ht_hint);
        mTvTotalTTCHint= (TextView) getView().findViewById(R.id.tv_total_ttc_hint);

        // The header combines project name and company name with a spaced dash between them.
        mTvTitle.setText(mProject.getName()+" - "+mProject.getCompanyName());
        // Each label asks TranslationsDataHelper for a key and shows the given English text when
        // no translation is stored for it.
        mTvReferenceHint.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ref","Reference").getValue());
        mTvTitleQuoteHint.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("title_form","Title").getValue());
        mTvLanguageHint.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_langue","Language").getValue());
        mTvContactClientHint.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_contact","Contact client").getValue());
        mTvTypeHint.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_type","Type").getValue());
        mTvCurrencyHint.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("currency","Currency").getValue());
        mTvStatusHint.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("statut","Status").getValue());
        mTvTotalTTCHint.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ttc_total","Total TTC").getValue());
        mTvCreatedByHint.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("created_by","Created by").getValue());
        mTvCreationDateHint.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("creation_date","Creation date").getValue());
        mTvValidationDateHint.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("validation_date","Validation date").getValue());
        mTvMainConditionHint.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("main_condition","Main condition").getValue());
        mTvTotalHTHint.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ht_price","Total HT").getValue());
        mTvPaymentConditionHint.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("payment_condition","Payment condition").getValue());



        // The fallback here is the text already set on the view by the layout, so that text stays
        // when no translation exists.
        mTvDetail.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_detail",mTvDetail.getText().toString()).getValue());


        // Must run after every view above is bound, since loadData writes into them directly.
        loadData();

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void loadData() {
        mTvReference.setText(mProjectQuote.getReference());
        // The quote title field shows the project name, not a value from the quote.
        mTvTitleQuote.setText(mProject.getName());
        mTvLanguage.setText(mProjectQuote.getLanguageName());
        mTvContactClient.setText(mProjectQuote.getContactName());
        mTvType.setText(mProjectQuote.getCategoryName());
        mTvCurrency.setText(mProjectQuote.getMoneyUnit());

        // Only status code 4 keeps the status row; the text comes from key "devis_statut4", with
        // the project's status number as fallback text.
        if(mProjectQuote.getStatus() == 4){
            mTvStatus.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("devis_statut" + String.valueOf(mProjectQuote.getStatus()), String.valueOf(mProject.getStatus())).getValue());

        }else{
            // Any other status hides the whole status container by id, label included, not only
            // the value view.
            getView().findViewById(R.id.view_status).setVisibility(View.GONE);
        }


        mTvCreatedBy.setText(mProjectQuote.getCreatorName());
        // The creation date label is filled from the quote's send date.
        mTvCreationDate.setText(mDateFormater.format(mProjectQuote.getSendDate()));
        mTvValidationDate.setText(mDateFormater.format(mProjectQuote.getValidateDate()));
        mTvMainCondition.setText(mProjectQuote.getCondition());
        mTvPaymentCondition.setText(mProjectQuote.getPayCondition());
        mTvTotalHT.setText(mProjectQuote.getTotalHT());
        mTvTotalTTC.setText(mProjectQuote.getTotalTTC());





        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the RecyclerView size itself to its rows.
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);



        // Only the manager assigned on the line above is attached to the list.
        mRcDetail.setLayoutManager(layoutManager);


        // Detail rows are read from the quote-line table on each loadData call, filtered by this
        // quote's id, and a new adapter replaces any earlier one.
        mQuoteDetailAdapter = new CRMQuoteDetailAdapter(getActivity(),ProjectQuoteLineTableAdapter.getInstance(IApplication.Companion.getMInstance()).getProjectQuoteLineByQuoteId(mProjectQuote.getId()));
        mRcDetail.setAdapter(mQuoteDetailAdapter);



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_crm_quote_detail, container, false);
        return view;
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
