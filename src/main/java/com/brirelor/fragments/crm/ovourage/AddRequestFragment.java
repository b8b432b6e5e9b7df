/*
 * Collects an ovourage request from three picks (a form, a structure and a fournisseur) plus a
 * free comment, then sends it to the server or keeps it locally. initComponents restores mData and
 * mType from the arguments, binds the views, sets translated labels and calls loadData. loadData
 * reads the three option lists from local table adapters, keyed by the ovourage id, and preselects
 * the first form. Taps on the three layouts open list dialogs that write the mSelected* fields.
 * Save checks all three picks and builds an OvourageRequest. When a network is connected it runs
 * CreateOvourageRequestTask, whose ApiListener callbacks drive the loading dialog and close the
 * screen on success; otherwise it stores the request in RequestTableAdapter and closes the screen
 * at once.
 */
package com.brirelor.fragments.crm.ovourage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.activities.crm.CRMMainActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.db.crm.ovourage.FormTableAdapter;
import com.brirelor.controls.db.crm.ovourage.FournisseurTableAdapter;
import com.brirelor.controls.db.crm.ovourage.OvourageStructTableAdapter;
import com.brirelor.controls.db.crm.ovourage.RequestTableAdapter;
import com.brirelor.controls.ws.crm.CreateOvourageRequestTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.Form;
import com.brirelor.objects.crm.Fournisseur;
import com.brirelor.objects.crm.Ovourage;
import com.brirelor.objects.crm.OvourageRequest;
import com.brirelor.objects.crm.OvourageStructure;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Handles its own click events for the picker layouts and the save button, and receives the
 * callbacks of the upload task it starts.
 */
public class AddRequestFragment extends BaseFragment implements View.OnClickListener, ApiListener {

    /**
     * The ovourage whose id keys all three lookups in loadData and is written onto the saved
     * request.
     */
    private Ovourage mData;

    private TextView mTvForm, mTvStruct, mTvFournisseur;
    private Button mBtnSave;
    private EditText mEdtComment;

    /**
     * Filled by loadData; each dialog adds rows in list order, so the tapped row index maps
     * straight back into these lists.
     */
    private ArrayList<Form> mForms;
    private ArrayList<OvourageStructure> mStructs;
    private ArrayList<Fournisseur> mFounisseurs;

    /**
     * Current picks. Null means nothing is chosen yet, and save stops with an alert; only the form
     * gets a default.
     */
    Form mSelectedForm;
    OvourageStructure mSelectedStruct;
    Fournisseur mSelectedFournisseur;


    private LoadingDialog mDialog;
    /**
     * Passed with the ovourage id to FormTableAdapter.getByProjectId to choose which forms are
     * offered.
     */
    String mType;

    /**
     * The ovourage and type are set on fields and also in the arguments bundle, from which a
     * recreated fragment restores them.
     */
    public static AddRequestFragment newInstance(Ovourage ovourage, String type) {
        AddRequestFragment fragment = new AddRequestFragment();
        fragment.mData = ovourage;
        fragment.mType = type;
        Bundle args = new Bundle();
        args.putSerializable("OVOURAGE", ovourage);
        args.putString("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initComponents() {
        // Fields set in newInstance are lost when the system recreates the fragment, so they are
        // read back from the arguments bundle.
        if (mData == null) {
            mData = (Ovourage) getArguments().getSerializable("OVOURAGE");
            mType = getArguments().getString("TYPE");
        }
        ((CRMMainActivity) getActivity()).setNavTitle(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_ask_doc", "DEMANDER UN DOCUMENT").getValue());

        mDialog = new LoadingDialog(getActivity());
        // Not cancelable, so it can only be closed by the task callbacks below.
        mDialog.setCancelable(false);

        mBtnSave = (Button) getView().findViewById(R.id.btn_save);
        mTvForm = (TextView) getView().findViewById(R.id.tv_form_name);
        mTvStruct = (TextView) getView().findViewById(R.id.tv_struct_name);
        mTvFournisseur = (TextView) getView().findViewById(R.id.tv_fournisseur_name);
        mEdtComment = (EditText) getView().findViewById(R.id.edt_comment);


        // The hints set here are reused as field names in the missing-field alerts in onClick.
        mBtnSave.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("send", "Envoyer").getValue());
        mTvForm.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_ask_doc", "Type of document").getValue());
        mTvStruct.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_structure", "Structure").getValue());
        mTvFournisseur.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("crm_ouv_fournisseur", "Fournisseur").getValue());
        mEdtComment.setHint(TranslationsDataHelper.getInstance(getActivity()).getTranslation("comment", "Comment").getValue());

        // Must run after the views are bound, because loadData writes to mTvForm.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_crm_ovourage_add_request, container, false);
    }

    @Override
    public void loadData() {
        // The form lookup takes the id as a String, while the other two lookups take it directly.
        mForms = FormTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByProjectId(String.valueOf(mData.getId()), mType);
        mStructs = OvourageStructTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(mData.getId());
        mFounisseurs = FournisseurTableAdapter.getInstance(IApplication.Companion.getMInstance()).getByOvourageId(mData.getId());

        // With no forms, mSelectedForm stays null and save always stops at the form check.
        if (mForms.isEmpty()) {
            mTvForm.setText("");
        } else {
            mSelectedForm = mForms.get(0);
            mTvForm.setText(mSelectedForm.getTitle());
        }
    }

    @Override
    public void onDestroyView() {
        ((CRMMainActivity) getActivity()).hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_form:
                showDialogChooseForm();
                break;
            case R.id.layout_struct:
                showDialogChooseStruct();
                break;
            case R.id.layout_fournisseur:
                showDialogChooseFournisseur();
                break;
            case R.id.btn_save:
                // Template whose "[FIELD]" is replaced by the hint of the missing field; with the
                // default text and a struct hint of "Structure" it reads "Please enter Structure".
                String compulsoryField = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("compulsory_field", "Please enter [FIELD]").getValue();
                // Checked in the order form, structure, fournisseur, and only the first missing
                // pick is reported.
                if (mSelectedForm == null) {
                    ((BaseActivity) getActivity()).showAlert(compulsoryField.replace("[FIELD]", mTvForm.getHint()));
                    return;
                }

                if (mSelectedStruct == null) {
                    ((BaseActivity) getActivity()).showAlert(compulsoryField.replace("[FIELD]", mTvStruct.getHint()));
                    return;
                }

                if (mSelectedFournisseur == null) {
                    ((BaseActivity) getActivity()).showAlert(compulsoryField.replace("[FIELD]", mTvFournisseur.getHint()));
                    return;
                }

                OvourageRequest request = new OvourageRequest();
                // Request time is the moment of saving, in epoch milliseconds.
                request.setRequestDate(new Date().getTime());
                request.setFormId(mSelectedForm.getId());
                request.setFournisseurId(mSelectedFournisseur.getId());
                request.setStructItemId(mSelectedStruct.getId());
                request.setOvourageId(mData.getId());
                request.setRequestComment(mEdtComment.getText().toString());

                /*
                 Send the request to the server when online, otherwise keep it locally
                  */
                if (Utils.isNetworkConnected(getActivity())) {
                    // The task reports back through onConnectionOpen, onConnectionSuccess and
                    // onConnectionError; the screen stays open until success.
                    new CreateOvourageRequestTask(IApplication.Companion.getMInstance(), this, SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance()).getCRMUserId(), request).execute();
                } else {
                    // Offline path: the request is saved to the local table and the screen closes
                    // with no loading dialog.
                    RequestTableAdapter.getInstance(IApplication.Companion.getMInstance()).add(request);
                    getFragmentManager().popBackStack();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void addListener() {
        ((CRMMainActivity) getActivity()).showNavBtnLeft();

        // The view ids registered here must match the cases handled in onClick.
        mBtnSave.setOnClickListener(this);
        getView().findViewById(R.id.layout_form).setOnClickListener(this);
        getView().findViewById(R.id.layout_struct).setOnClickListener(this);
        getView().findViewById(R.id.layout_fournisseur).setOnClickListener(this);
    }

    /**
     * Lists the form titles; tapping a row selects the form at that index, shows its title and
     * closes the dialog.
     */
    private void showDialogChooseForm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        /* Get forms */
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);
        for (int i = 0; i < mForms.size(); i++) {
            Form form = mForms.get(i);
            arrayAdapter.add(form.getTitle());

            if (mSelectedForm != null) {
                long selectedId = mSelectedForm.getId();
                long id = form.getId();
                int result = (selectedId < id) ? -1 : ((selectedId == id) ? 0 : 1);
            }
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedForm = mForms.get(which);
                mTvForm.setText(mSelectedForm.getTitle());
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void showDialogChooseStruct() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        /* Get structs */
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);
        for (int i = 0; i < mStructs.size(); i++) {
            OvourageStructure struct = mStructs.get(i);
            String name = struct.getName();
            // Indents each name five spaces per level above 1, so a level 3 structure gets ten
            // leading spaces and level 1 or below gets none.
            for (int j = 1; j < struct.getLevel(); j++) {
                name = "     " + name;
            }
            arrayAdapter.add(name);

            if (mSelectedStruct != null) {
                long selectedId = mSelectedStruct.getId();
                long id = struct.getId();
                int result = (selectedId < id) ? -1 : ((selectedId == id) ? 0 : 1);
            }
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedStruct = mStructs.get(which);
                // The label shows the plain name, without the indent used in the list.
                mTvStruct.setText(mSelectedStruct.getName());
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Lists the fournisseur names; tapping a row selects the entry at that index and shows its
     * name.
     */
    private void showDialogChooseFournisseur() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        /* Get fournisseurs */
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice);
        for (int i = 0; i < mFounisseurs.size(); i++) {
            Fournisseur fournisseur = mFounisseurs.get(i);
            arrayAdapter.add(fournisseur.getName());

            if (mSelectedFournisseur != null) {
                long selectedId = mSelectedFournisseur.getId();
                long id = fournisseur.getId();
                int result = (selectedId < id) ? -1 : ((selectedId == id) ? 0 : 1);
            }
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedFournisseur = mFounisseurs.get(which);
                mTvFournisseur.setText(mSelectedFournisseur.getName());
                dialog.dismiss();
            }
        });

        builder.show();
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        // Shown when the upload starts; since it cannot be cancelled it blocks input until a
        // result arrives.
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object result) {
        mDialog.dismiss();
        // On success the result is not read; the screen is simply popped off the back stack.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        // On error only the dialog is closed; no message is shown and the entered picks and
        // comment stay, so the user can save again.
        mDialog.dismiss();
    }
}
