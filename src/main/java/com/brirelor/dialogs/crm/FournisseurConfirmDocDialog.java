/*
 * Non-cancelable confirmation dialog with a transparent window background that shows the clause
 * text stored under the crm_valide_clause translation key. Tapping the checkbox row calls the
 * subclass's onConfirm and then closes the dialog. The back button closes it without confirming.
 */
package com.brirelor.dialogs.crm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.utils.TranslationsDataHelper;

public abstract class FournisseurConfirmDocDialog extends Dialog {

    public FournisseurConfirmDocDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_fournisseur_confirm_doc);

        TextView tvContent = findViewById(R.id.tv_content);
        // The key doubles as the fallback, so the raw key is shown when no translation exists.
        tvContent.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_valide_clause", "crm_valide_clause").getValue());

        findViewById(R.id.layout_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm runs before dismiss, while the dialog is still on screen.
                onConfirm();
                dismiss();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public abstract void onConfirm();
}
