package com.brirelor.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

import com.brirelor.utils.TranslationsDataHelper;

/**
 * Spinning wait dialog shown while a web service or a database job runs.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		// Indeterminate: no progress value is shown, only the spinner.
		setIndeterminate(true);
		// The text comes from the "loading" translation, with "Loading" passed as the second
		// argument.
		setMessage(TranslationsDataHelper.getInstance(context).getTranslation("loading", "Loading").getValue());
	}
}
