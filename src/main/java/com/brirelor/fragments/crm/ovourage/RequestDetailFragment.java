/*
 * Shows one pending request for a site and lets the user validate or reject it with a comment.
 * initComponents restores the site and request from the arguments when the fields are empty. It
 * then looks up the document form, structure item and supplier by the request's ids in local
 * tables and fills the labels with translated texts. Each button starts an
 * OvourageValidateRequestTask with this fragment as listener, and the isValidated flag set in
 * onClick tells onConnectionSuccess which way to go. On success the request is deleted locally; a
 * validation is then passed to the activity, while a rejection pops the back stack.
 */
package com.brirelor.fragments.crm.ovourage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseFragmentActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FournisseurTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageStructTableAdapter;
import com.brirelor.controls.db.crm.ovourage.RequestTableAdapter;
import com.brirelor.controls.ws.crm.OvourageValidateRequestTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.Fournisseur;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageRequest;
import com.brirelor.objects.crm.OvourageStructure;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;

public class RequestDetailFragment extends BaseFragment implements View.OnClickListener, ApiListener {
    View mView;
    Ovourage mOvourage;
    OvourageRequest mData;
    LoadingDialog mLoadingDialog;
    EditText mEdtComment;

    private SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Written by onClick before each task starts and read in onConnectionSuccess, so a reply is
     * handled according to the most recent button pressed.
     */
    boolean isValidated = false;

    /**
     * The site and the request are held in fields and also in the arguments bundle, from which
     * they are restored if the system recreates the fragment.
     */
    public static RequestDetailFragment newInstance(Ovourage ovourage, OvourageRequest data) {
        RequestDetailFragment fragment = new RequestDetailFragment();
        fragment.mOvourage = ovourage;
        fragment.mData = data;
        Bundle args = new Bundle();
        args.putSerializable("OVOURAGE", ovourage);
        args.putSerializable("REQUEST", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initComponents() {
        // The fields are null after the system recreates the fragment, because only newInstance
        // sets them; both are then read back from the arguments. Checking mData alone relies on
        // the two being set together, as newInstance does.
        if (mData == null) {
            mOvourage = (Ovourage) getArguments().getSerializable("OVOURAGE");
            mData = (OvourageRequest) getArguments().getSerializable("REQUEST");
        }
        ((CRMMainActivity) getActivity()).setNavTitle(mOvourage.getName());

        mEdtComment = mView.findViewById(R.id.edt_comment);
        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setCancelable(false);

        ((TextView) mView.findViewById(R.id.tv_document_title)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_doc", "Company").getValue());
        // Each lookup may return null when the local table has no row for the id; the matching
        // value label then keeps whatever the layout gave it.
        Form form = FormTableAdapter.getInstance(getContext()).getById(mData.getFormId());
        if (form != null) {
            ((TextView) mView.findViewById(R.id.tv_document)).setText(form.getTitle());
        }

        ((TextView) mView.findViewById(R.id.tv_struct_title)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_fourn_location", "Catégorie").getValue());

        OvourageStructure s = OvourageStructTableAdapter.getInstance(getContext()).getById(mData.getStructItemId());
        if (s != null) {
            ((TextView) mView.findViewById(R.id.tv_struct)).setText(s.getName());
        }

        ((TextView) mView.findViewById(R.id.tv_fournisseur_title)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("fournisseur", "Responsable").getValue());

        Fournisseur fournisseur = FournisseurTableAdapter.getInstance(getContext()).getById(mData.getFournisseurId());
        if (fournisseur != null) {
            ((TextView) mView.findViewById(R.id.tv_fournisseur)).setText(fournisseur.getName());
        }

        // With the default template, a request whose société is S at a site whose company is C
        // gives "Ask by S (C)". Both values must be non-null, since String.replace throws on a
        // null replacement.
        String who = TranslationsDataHelper.getInstance(getActivity()).getTranslation("Ask_by", "Ask by [USER] ([COMPANY])").getValue()
                .replace("[USER]", mData.getRequestSociete())
                .replace("[COMPANY]", mOvourage.getCompanyName());

        ((TextView) mView.findViewById(com.sikiwis.CREPSReims.R.id.tv_username)).setText(who);

        ((TextView) mView.findViewById(R.id.tv_comment_title)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("comment", "Commentaire").getValue());

        ((Button) mView.findViewById(R.id.btn_validate)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("validate", "Validate").getValue());
        ((Button) mView.findViewById(R.id.btn_reject)).setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("reject", "Reject").getValue());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated once and then reused, so coming back from the back stack shows the
        // same widgets and any comment already typed. initComponents and addListener read mView
        // and need it to be set here first.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_crm_ovourage_request_detail, container, false);
        }
        return mView;
    }

    @Override
    protected void addListener() {
        mView.findViewById(R.id.btn_validate).setOnClickListener(this);
        mView.findViewById(R.id.btn_reject).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_validate:
                isValidated = true;
                // Validation sends status 2 and rejection sends 4, each with the CRM user id from
                // preferences, the request id and the current comment text.
                new OvourageValidateRequestTask(getActivity(), this, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), mData.getId(), 2, mEdtComment.getText().toString()).execute();
                break;

            case R.id.btn_reject:
                isValidated = false;
                new OvourageValidateRequestTask(getActivity(), this, SharedPreferenceHelper.getInstance(getActivity()).getCRMUserId(), mData.getId(), 4, mEdtComment.getText().toString()).execute();
                break;
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // The dialog cannot be cancelled, so it stays up until onConnectionSuccess or
        // onConnectionError dismisses it.
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        mLoadingDialog.dismiss();
        // The local row is removed before branching, so the request leaves the stored list whether
        // it was validated or rejected. The application instance is used as context here rather
        // than the activity.
        RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).remove(mData.getId());
        if (isValidated) {
            CRMMainActivity act = (CRMMainActivity) getActivity();
            Fournisseur fournisseur = FournisseurTableAdapter.getInstance(act).getById(mData.getFournisseurId());
            Form form = FormTableAdapter.getInstance(act).getById(mData.getFormId());
            // When either lookup fails, the activity is not told and this fragment stays on
            // screen.
            if (fournisseur != null && form != null) {
                act.onValidatedOvourageRequest(fournisseur, form, mData.getStructItemId());
            }
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        // The local request is kept on error, so the same buttons can be pressed again.
        mLoadingDialog.dismiss();
        ((BaseFragmentActivity) getActivity()).showNetworkError();
    }
}
