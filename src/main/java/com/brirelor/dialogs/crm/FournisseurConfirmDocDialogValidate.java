/*
 * Shows a non-cancelable confirmation with a translated title and validate label. Validate calls
 * the subclass's onValidate and then closes the dialog, while back only closes it. With cancel
 * turned off, neither the back key nor a touch outside closes it, so one of the two buttons must
 * end it.
 */
package com.brirelor.dialogs.crm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.utils.TranslationsDataHelper;

/**
 * Last step of the signing flow: validating sends the signed document through onValidate.
 */
public abstract class FournisseurConfirmDocDialogValidate extends Dialog {

    public FournisseurConfirmDocDialogValidate(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own shape show without the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_fournisseur_confirm_doc_validate);

        TranslationsDataHelper translations = TranslationsDataHelper.getInstance(getContext());
        ((TextView) findViewById(R.id.tv_title)).setText(translations.getTranslation("crm_send_doc", "crm_send_doc").getValue());

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Button btnValidate = findViewById(R.id.btn_validate);
        btnValidate.setText(translations.getTranslation("crm_validate", "crm_validate").getValue());
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onValidate runs before dismiss, so the dialog is still showing while the
                // subclass sends the document.
                onValidate();
                dismiss();
            }
        });
    }

    public abstract void onValidate();
}
