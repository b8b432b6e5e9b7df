/*
 * Shows a non-cancelable dialog whose picture frame starts the signature drawing screen from the
 * hosting activity. When that activity forwards the result to onActivityResult, the returned
 * picture is loaded into the frame, kept as a file, and the validate button is enabled. Validating
 * then hands that file to the subclass's onValidate and closes the dialog. Validate stays disabled
 * until a drawing comes back, so onValidate is reached only after mSignate has been set.
 */
package com.brirelor.dialogs.crm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.DrawSignedActivity;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;

import java.io.File;

/**
 * Asks for the signature: tapping the frame opens the drawing screen, whose picture comes back
 * through the hosting activity's onActivityResult; validating passes the signature file on.
 */
public abstract class FournisseurConfirmDocDialogSignate extends Dialog {

    /**
     * Request code that onActivityResult checks, so results of other requests made by the same
     * activity are ignored.
     */
    private static final int REQUEST_SIGNATE = 1001;

    private ImageView mImgSignate;
    private Button mBtnValidate;
    private File mSignate;
    /** The activity that shows this dialog: it starts the drawing screen and receives its result. */
    private final Activity mActivity;

    public FournisseurConfirmDocDialogSignate(Context context) {
        super(context);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_fournisseur_confirm_doc_signate);

        TranslationsDataHelper translations = TranslationsDataHelper.getInstance(getContext());
        ((TextView) findViewById(R.id.tv_title)).setText(translations.getTranslation("crm_signate", "crm_signate").getValue());

        mImgSignate = findViewById(R.id.img_signate);
        mImgSignate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is started on the activity, so its result lands in the activity's
                // onActivityResult, which must call this dialog's onActivityResult.
                mActivity.startActivityForResult(new Intent(getContext(), DrawSignedActivity.class), REQUEST_SIGNATE);
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mBtnValidate = findViewById(R.id.btn_validate);
        mBtnValidate.setText(translations.getTranslation("crm_validate", "crm_validate").getValue());
        mBtnValidate.setEnabled(false);
        mBtnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onValidate(mSignate);
                dismiss();
            }
        });
    }

    /**
     * Nothing changes unless the code matches, the result is OK and an Intent with a Uri came
     * back. The Uri is first resolved through Utils.getPathFromGallery, and the Uri's own path is
     * used when that yields null. It must run after onCreate, since it uses the views set there.
     */
    public void onActivityResult(int request, int result, Intent data) {
        if (request == REQUEST_SIGNATE && result == Activity.RESULT_OK && data != null && data.getData() != null) {
            String path = Utils.getPathFromGallery(getContext(), data.getData());
            if (path == null)
                path = data.getData().getPath();
            mSignate = new File(path);
            mImgSignate.setImageBitmap(BitmapFactory.decodeFile(path));
            mBtnValidate.setEnabled(true);
        }
    }

    public abstract void onValidate(File signate);
}
