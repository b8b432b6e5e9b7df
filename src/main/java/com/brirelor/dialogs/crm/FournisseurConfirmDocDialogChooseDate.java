/*
 * Non-cancelable date-picking dialog. mCalendar starts at the current moment and the edit text
 * shows it through Configs.DATE_FORMATTER. Tapping the field opens a DatePickerDialog seeded from
 * mCalendar, and a picked date overwrites only the year, month and day, keeping the time of day.
 * Validate passes mCalendar to onValidate and then closes the dialog; back closes it without
 * calling onValidate.
 */
package com.brirelor.dialogs.crm;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.utils.Configs;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.Calendar;

public abstract class FournisseurConfirmDocDialogChooseDate extends Dialog {

    EditText mEditText;
    /**
     * This one Calendar is shared by the picker callback and the validate button; onValidate
     * receives this same instance.
     */
    Calendar mCalendar;

    public FournisseurConfirmDocDialogChooseDate(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_fournisseur_confirm_doc_enter_date);

        mCalendar = Calendar.getInstance();

        mEditText = findViewById(R.id.edt_date);
        // The hint appears only if the field is empty, because the current date is written into it
        // right after.
        mEditText.setHint(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_fournisseur_name", "crm_fournisseur_name").getValue());
        mEditText.setText(Configs.DATE_FORMATTER.format(mCalendar.getTime()));
        mEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        mCalendar.set(Calendar.YEAR, year);
                        // Both DatePicker and Calendar.MONTH count months from zero, so the value
                        // passes straight through; March arrives as 2.
                        mCalendar.set(Calendar.MONTH, month);
                        mCalendar.set(Calendar.DAY_OF_MONTH, day);
                        mEditText.setText(Configs.DATE_FORMATTER.format(mCalendar.getTime()));
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button btnValidate = findViewById(R.id.btn_validate);

        btnValidate.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_validate", "crm_validate").getValue());

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_the", "crm_the").getValue());


        findViewById(R.id.btn_validate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onValidate runs before dismiss, using whatever date the user last picked, or
                // today's date.
                onValidate(mCalendar);
                dismiss();
            }
        });
    }

    public abstract void onValidate(Calendar date);
}
