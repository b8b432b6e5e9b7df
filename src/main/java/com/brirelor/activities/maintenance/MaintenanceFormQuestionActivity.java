package com.brirelor.activities.maintenance;

import android.os.Bundle;

import com.brirelor.activities.FormQuestionsActivity;
import com.brirelor.objects.Form;

/**
 * A maintenance intervention: the form screen on the "form" extra, for the equipment whose scanned
 * code comes in the "scan_result" extra.
 */
public class MaintenanceFormQuestionActivity extends FormQuestionsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Form form = (Form) getIntent().getSerializableExtra("form");
        if (form != null && getIntent().hasExtra("scan_result")) {
            form.setScanResult(getIntent().getStringExtra("scan_result"));
            getIntent().putExtra("form", form);
        }
        super.onCreate(savedInstanceState);
    }
}
