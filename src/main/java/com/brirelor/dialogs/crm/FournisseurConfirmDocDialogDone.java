/*
 * Non-cancelable notice with a transparent window that shows the text under the crm_doc_sent
 * translation key and closes itself after a delay. The delayed dismiss is posted from onCreate,
 * and onDetachedFromWindow clears whatever is still pending.
 */
package com.brirelor.dialogs.crm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.utils.TranslationsDataHelper;

public class FournisseurConfirmDocDialogDone extends Dialog {

    /**
     * Holds the pending auto-dismiss so that onDetachedFromWindow can cancel it.
     */
    private Handler mHandler;


    public FournisseurConfirmDocDialogDone(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_fournisseur_confirm_doc_done);
        setCancelable(false);

        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setText(TranslationsDataHelper.getInstance(getContext()).getTranslation("crm_doc_sent", "crm_doc_sent").getValue());

        // new Handler() binds to the Looper of the calling thread, which is the UI thread in
        // onCreate, so dismiss later runs on that thread.
        mHandler = new Handler();
        // 5000 ms delay; the post is removed when the dialog window is detached.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 5000);
    }

    @Override
    public void onDetachedFromWindow() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }
}
