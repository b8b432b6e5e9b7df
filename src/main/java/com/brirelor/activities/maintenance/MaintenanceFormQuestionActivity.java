package com.brirelor.activities.maintenance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brirelor.activities.FormQuestionsActivity;
import com.brirelor.controls.db.main.MaintenanceFormsSaveTableAdapter;
import com.brirelor.objects.Form;

/**
 * A maintenance intervention: the form screen on the "form" extra, for the equipment whose scanned
 * code comes in the "scan_result" extra. A form saved or sent is kept in the manager's saved forms.
 */
public class MaintenanceFormQuestionActivity extends FormQuestionsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The scan result is put on the form, and the form is written back into the intent before
        // super.onCreate reads it. Without "scan_result" the form is left unchanged.
        Form form = (Form) getIntent().getSerializableExtra("form");
        if (form != null && getIntent().hasExtra("scan_result")) {
            form.setScanResult(getIntent().getStringExtra("scan_result"));
            getIntent().putExtra("form", form);
        }
        super.onCreate(savedInstanceState);
    }

    /** The answers are saved as for any form, and the form in the manager's saved forms ("My Form"). */
    @Override
    public void onSave(View sender) {
        super.onSave(sender);
        Form form = (Form) getIntent().getSerializableExtra("form");
        // The form is read again after super.onSave. The status column is 1 once the form has a
        // response id and 0 otherwise. The manager id is stored as text and the time in epoch
        // milliseconds.
        new MaintenanceFormsSaveTableAdapter(this).add(form.getSavedId(), form.getId(), form.getTitle(),
                String.valueOf(mSessionManager.getMaintenanceManagerID()), form.getResponseId(), form.getScanResult(),
                TextUtils.isEmpty(form.getResponseId()) ? 0 : 1, System.currentTimeMillis());
    }
}
