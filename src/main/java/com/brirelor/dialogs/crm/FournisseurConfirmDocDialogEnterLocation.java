/*
 * Asks for a single line of text, the city, and hands it trimmed to onValidate, which a subclass
 * or anonymous class must supply. The dialog cannot be cancelled with the back key or an outside
 * tap, so it closes through its two buttons. btn_back closes it without calling onValidate;
 * validate calls onValidate and then closes. The title, hint and button texts come from
 * translations whose fallback is the key itself.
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
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.utils.TranslationsDataHelper;

/**
 * Asks the place (city) where the document is signed and passes it to onValidate.
 */
public abstract class FournisseurConfirmDocDialogEnterLocation extends Dialog {

    public FournisseurConfirmDocDialogEnterLocation(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_fournisseur_confirm_doc_enter_text);

        TranslationsDataHelper translations = TranslationsDataHelper.getInstance(getContext());
        // The title string is reused as the input hint below.
        String title = translations.getTranslation("crm_fournisseur_city", "crm_fournisseur_city").getValue();
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        final EditText editText = findViewById(R.id.edt_text);
        editText.setHint(title);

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
                // Blank input is not rejected here; it reaches onValidate as an empty string after
                // the trim.
                onValidate(editText.getText().toString().trim());
                dismiss();
            }
        });
    }

    public abstract void onValidate(String city);
}
