/*
 * Non-cancelable three-button prompt that reports the user's choice through CallBack as one of
 * three int codes and then closes itself. Each button label is looked up in
 * TranslationsDataHelper, with the layout's own text as the fallback, so that text remains the
 * default when no translation exists. Because the back key cannot close it, pressing one of the
 * buttons is the only way out.
 */
package com.brirelor.dialogs.crm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.utils.TranslationsDataHelper;

/**
 * Dialog asking whether to save before quitting
 */

public class FormMessageDialog extends Dialog{

    private CallBack mCallback;

    /**
     * These are the codes passed to onButtonClicked: 0 save and quit, 1 quit without saving, 2
     * stay. Callers should compare against these constants.
     */
    public static final int SAVE_AND_QUIT = 0;
    public static final int QUIT = 1;
    public static final int CANCEL = 2;

    public interface CallBack{
        public void onButtonClicked(int which);
    }

    /**
     * callBack may be null; each button checks it, so a null callback simply closes the dialog.
     */
    public FormMessageDialog(Context context, CallBack callBack) {
        super(context);
        setCancelable(false);
        mCallback = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_form_message);

        Button btnSaveQuit = findViewById(R.id.btn_save_and_quit);
        btnSaveQuit.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_quit_save", btnSaveQuit.getText().toString()).getValue());
        btnSaveQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it fires while the dialog is still showing.
                if (mCallback !=null) mCallback.onButtonClicked(SAVE_AND_QUIT);
                dismiss();
            }
        });

        Button btnQuit = findViewById(R.id.btn_quit);
        btnQuit.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_quit_nosave", btnQuit.getText().toString()).getValue());
        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback !=null) mCallback.onButtonClicked(QUIT);
                dismiss();
            }
        });

        Button btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("crm_noquit", btnCancel.getText().toString()).getValue());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback !=null) mCallback.onButtonClicked(CANCEL);
                dismiss();
            }
        });
    }
}
