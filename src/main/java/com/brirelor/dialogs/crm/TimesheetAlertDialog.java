/*
 * Builds a full-screen, non-cancelable timesheet alert and routes the user's choice to a Callback.
 * The message and both button labels come from TranslationsDataHelper through the application
 * instance rather than the activity. All setup happens in the constructor, so the dialog is ready
 * to show as soon as it is created.
 */
package com.brirelor.dialogs.crm;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.utils.TranslationsDataHelper;

public class TimesheetAlertDialog extends Dialog {
    Activity mActivity;
    Callback mCallback;

    public TimesheetAlertDialog(Activity context, Callback callback) {
        super(context, R.style.FullScreenDialog2);
        mActivity = context;
        mCallback = callback;
        setContentView(R.layout.dialog_timesheet_alert);
        setCancelable(false);
        init();
    }

    void init() {
        TextView tvMessage = findViewById(R.id.tv_message);
        tvMessage.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("alert_timesheet_moredefault", "alert_timesheet_moredefault").getValue());
        TextView btnContinue = findViewById(R.id.btn_continue);
        btnContinue.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("continue", "Continue").getValue());
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue closes the dialog only when a callback is set. With a null callback the
                // button does nothing, and the non-cancelable dialog stays open.
                if (mCallback != null) {
                    dismiss();
                    mCallback.onContinue();
                }
            }
        });

        TextView btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("cancel", "Cancel").getValue());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel always closes the dialog first and then notifies the callback, if one
                // exists.
                dismiss();
                if (mCallback != null) {
                    mCallback.onCancelled();
                }
            }
        });
    }

    public interface Callback {
        void onContinue();

        void onCancelled();
    }
}
