/*
 * Base for tasks that call the tournee web service: each instance builds a TourneeApi against a
 * fixed endpoint, using the credential string that SharedPreferenceHelper holds at construction
 * time.
 */
package com.brirelor.controls.ws.tournee;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.TourneeApi;
import com.brirelor.utils.SharedPreferenceHelper;

public abstract class BaseTourneeTask<Output> extends BaseTask<Output> {

	protected TourneeApi mApi;

	protected Context mContext;

	public BaseTourneeTask(Context context, @Nullable ApiListener<Output> listener) {
		super(context, listener);

		mContext=context;

		// The credential is read once here, so a login saved later does not reach tasks that
		// already exist.
		mApi = new TourneeApi(mContext, "https://maximo-server.example/meaweb/services", SharedPreferenceHelper.getInstance(mContext).getTourneeAuthentication());
	}
}
