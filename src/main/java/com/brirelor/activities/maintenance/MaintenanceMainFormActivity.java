package com.brirelor.activities.maintenance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brirelor.activities.FormQuestionsActivity;
import com.brirelor.controls.db.main.FormQuestionsTableAdapter;
import com.brirelor.objects.Form;

import java.util.ArrayList;

/**
 * The main form of a maintenance form that has one ("form" extra, its main form being its
 * parent): the main form is answered first for the scanned equipment ("scan_result" extra); once
 * it is sent, the equipment's interventions open, with the main form's answers above them.
 */
public class MaintenanceMainFormActivity extends FormQuestionsActivity {

    private Form mChildForm;
    private String mScanResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // "form" is overwritten below with the main form, so on a recreated activity it no longer
        // holds the maintenance form; the first pass copies it to "child_form", and later passes
        // read it from there.
        mChildForm = (Form) getIntent().getSerializableExtra("child_form");
        if (mChildForm == null) {
            mChildForm = (Form) getIntent().getSerializableExtra("form");
            getIntent().putExtra("child_form", mChildForm);
        }
        mScanResult = getIntent().getStringExtra("scan_result");
        Form mainForm = new Form();
        // The main form is built from the child: its id is the child's parent id, and it takes the
        // child's title, type and the scanned equipment.
        mainForm.setId(mChildForm.getPereID());
        mainForm.setTitle(mChildForm.getTitle());
        mainForm.setType(mChildForm.getType());
        mainForm.setScanResult(mScanResult);
        // Put in the intent before super.onCreate, so the base activity starts with the main form,
        // not the child.
        getIntent().putExtra("form", mainForm);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSave(View sender) {
        super.onSave(sender);
        // Only a call with a null sender opens the interventions; a call from a view only does the
        // base save.
        if (sender == null) {
            // Read back from the intent after super.onSave; its id and saved id select the stored
            // answers passed on as "main_form_question".
            Form mainForm = (Form) getIntent().getSerializableExtra("form");
            Intent intent = new Intent(this, MaintenanceSeeFormActivity.class);
            intent.putExtra("form", mChildForm);
            intent.putExtra("scan_result", mScanResult);
            intent.putExtra("main_form", mainForm);
            intent.putExtra("main_form_question",
                    new ArrayList<>(new FormQuestionsTableAdapter(this).getQuestions(mainForm.getId(), mainForm.getSavedId())));
            startActivity(intent);
        }
    }
}
