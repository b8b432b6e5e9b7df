/*
 * Builds a document request for a project: the user picks a structure, then a form linked to that
 * structure, and enters a comment. Both spinners are filled from the project's item pairs, whose
 * first element is a structure and whose second is a form, with duplicates removed by key.
 * Choosing a structure rebuilds the form spinner from the pairs with that structure, sharing the
 * mForms list with the click handler. Send runs SendFormRequestTask with the user id, project id,
 * both selected keys and the trimmed comment, and a success closes the screen.
 */
package com.brirelor.activities.crmfournisseur;

import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.crm.fournisseur.SendFormRequestTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.SerializablePair;
import com.brirelor.objects.crm.FournisseurOvourage;
import com.brirelor.objects.tournee.CommonObject;
import com.brirelor.utils.CRMFournisseurSharedPrefs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FormRequestActivity extends BaseActivity implements View.OnClickListener, ApiListener {

    private Spinner mSpnStruct;
    private Spinner mSpnForm;
    private Button mBtnSend;
    private EditText mEdtComment;

    /**
     * Positions in these lists match the spinner positions, which onClick relies on to find the
     * selected keys.
     */
    private List<CommonObject> mStructs;
    private List<CommonObject> mForms;

    private LoadingDialog mDialog;
    private FournisseurOvourage mProject;

    @Override
    protected int initLayout() {
        return R.layout.activity_crmfournisseur_form_request;
    }

    @Override
    protected void initComponents() {
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Requires a FournisseurOvourage under the "project" extra; a missing extra makes the next
        // line throw.
        mProject = (FournisseurOvourage) getIntent().getSerializableExtra("project");
        setNavTitle(mProject.getName());

        mSpnStruct = (Spinner) findViewById(R.id.spn_struct);
        mSpnForm = (Spinner) findViewById(R.id.spn_form);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mEdtComment = (EditText) findViewById(R.id.edt_comment);
        mBtnSend.setText(mTATranslations.getTranslation("send", "Send").getValue());
        ((TextView)findViewById(R.id.tv_ask_document)).setHint(mTATranslations.getTranslation("crm_ask_doc", "Ask Doc").getValue());
        ((TextView)findViewById(R.id.tv_location)).setHint(mTATranslations.getTranslation("crm_fourn_location", "Location").getValue());
        ((TextView)findViewById(R.id.tv_location)).setHint(mTATranslations.getTranslation("Comment", "Comment").getValue());

        mDialog = new LoadingDialog(this);
        mDialog.setCancelable(false);
        loadData();
    }

    /**
     * Keeps the first occurrence of each structure key in item order; for items (A,x), (A,y),
     * (B,x) the structure list is [A, B].
     */
    private void loadData() {
        Set<String> structs = new HashSet<>();
        mStructs = new ArrayList<>();
        for (SerializablePair<CommonObject, CommonObject> serializablePair : mProject.getItems()) {
            if (!structs.contains(serializablePair.first.getKey())) {
                mStructs.add(serializablePair.first);
                structs.add(serializablePair.first.getKey());
            }
        }
        ArrayAdapter<CommonObject> structAdapter = new ArrayAdapter<CommonObject>(this, R.layout.item_crmfournisseur_spinner, mStructs);
        structAdapter.setDropDownViewResource(R.layout.item_crmfournisseur_spinner);
        mSpnStruct.setAdapter(structAdapter);

        // Fills the form spinner for the first structure, so the project must have at least one
        // item or get(0) throws.
        mForms = loadForms(mStructs.get(0));
        ArrayAdapter<CommonObject> formAdapter = new ArrayAdapter<CommonObject>(this, R.layout.item_crmfournisseur_spinner, mForms);
        formAdapter.setDropDownViewResource(R.layout.item_crmfournisseur_spinner);
        mSpnForm.setAdapter(formAdapter);
    }

    /**
     * Reassigns mForms as a side effect and returns that same list; for structure A in the example
     * above it yields [x, y], for B it yields [x].
     */
    private List<CommonObject> loadForms(CommonObject comonObject) {
        Set<String> forms = new HashSet<>();
        mForms = new ArrayList<>();
        for (SerializablePair<CommonObject, CommonObject> serializablePair : mProject.getItems()) {
            // Forms are deduplicated only within the chosen structure, so the same form may appear
            // under several structures.
            if (comonObject.getKey().equals(serializablePair.first.getKey()) && !forms.contains(serializablePair.second.getKey())) {
                mForms.add(serializablePair.second);
                forms.add(serializablePair.second.getKey());
            }
        }
        return mForms;
    }

    @Override
    protected void addListener() {
        mBtnSend.setOnClickListener(this);
        mSpnStruct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mForms = loadForms(mStructs.get(position));
                ArrayAdapter<CommonObject> formAdapter = new ArrayAdapter<CommonObject>(FormRequestActivity.this, R.layout.item_crmfournisseur_spinner, mForms);
                formAdapter.setDropDownViewResource(R.layout.item_crmfournisseur_spinner);
                // A fresh adapter resets the form selection to its first entry whenever the
                // structure changes.
                mSpnForm.setAdapter(formAdapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // An empty form list makes the size check in onClick fail, so nothing can be sent
                // until a structure is selected again.
                mForms = new ArrayList<>();
                ArrayAdapter<CommonObject> formAdapter = new ArrayAdapter<CommonObject>(FormRequestActivity.this, R.layout.item_crmfournisseur_spinner, mForms);
                formAdapter.setDropDownViewResource(R.layout.item_crmfournisseur_spinner);
                mSpnForm.setAdapter(formAdapter);
            }
        });
    }

    public boolean validateEmail(EditText edt) {
        String email = edt.getText().toString();
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            // When any of the three inputs is empty the click is ignored without any message to
            // the user.
            if (mStructs.size() > 0 && mForms.size() > 0 && mEdtComment.getText().length() > 0) {
                // The selected spinner positions index mStructs and mForms directly, which holds
                // because each adapter is built on exactly those lists.
                BaseTask task = new SendFormRequestTask(FormRequestActivity.this, this,
                        CRMFournisseurSharedPrefs.getInstance().getUserId(), mProject.getId(),
                        mStructs.get(mSpnStruct.getSelectedItemPosition()).getKey(),
                        mForms.get(mSpnForm.getSelectedItemPosition()).getKey(),
                        mEdtComment.getText().toString().trim());
                task.execute();
            }
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object object) {
        mDialog.dismiss();
        if (task instanceof SendFormRequestTask) {
            // The screen closes only on success; on error it stays open with the selections and
            // comment intact for another try.
            finish();
        }
    }

    @Override
    public void onConnectionError(BaseTask task, Exception e) {
        mDialog.dismiss();
        showNetworkError();
    }
}
