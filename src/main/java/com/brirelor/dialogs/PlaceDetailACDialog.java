/*
 * Loads a place's events or coupons from a web service and lists them, depending on the mode: 0
 * for events, any other value for coupons. onCreate sets the title from configs with translated
 * fallbacks, binds the list, progress bar and empty-text views, then starts one request for the
 * place's article id. The request reports back through the WebServiceCommunicatorListener methods
 * implemented here. onConnectionOpen shows the spinner, onConnectionError shows a connection
 * message, and onConnectionDone parses the result into an adapter. dismiss cancels any running
 * request first.
 */
package com.brirelor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.adapters.main.PlaceCouponsAdapter;
import com.brirelor.adapters.main.PlaceEventsAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.controls.ws.main.GetCouponsWSControl;
import com.brirelor.controls.ws.main.GetEventsLanguageWSControl;
import com.brirelor.controls.ws.main.GetPlaceEventsWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Place;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

/**
 * The agenda (mode 0) or the coupons (mode 1) of a place, fetched from the server for the place's
 * article id and listed with the place adapters.
 */
public class PlaceDetailACDialog extends Dialog implements WebServiceCommunicatorListener {

	private Place mPlace;
	/**
	 * 0 selects events; every other value selects coupons, because each branch tests only mMode ==
	 * 0.
	 */
	private int mMode;
	/**
	 * The running request, kept so dismiss can cancel it; null until onCreate starts one.
	 */
	private BaseWSControlImpl mWSControl;
	private ListView mLvItems;
	private ProgressBar mProgressBar;
	private TextView mTvNodata;
	private TranslationsDataHelper mTATranslations;

	public PlaceDetailACDialog(Context context, Place place, int mode) {
		super(context);
		mPlace = place;
		mMode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_place_ac);
		mTATranslations = TranslationsDataHelper.getInstance(getContext());
		ConfigsDataHelper configs = ConfigsDataHelper.getInstance(getContext());
		setTitle(mMode == 0
				? configs.getConfig("TabEvent", mTATranslations.getTranslation("menu_event", "Events").getValue())
				: configs.getConfig("TabCoupon", mTATranslations.getTranslation("menu_coupon", "Coupons").getValue()));
		mLvItems = (ListView) findViewById(R.id.lv_place_ac);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_place_ac);
		mTvNodata = (TextView) findViewById(R.id.tv_place_ac_nodata);

		// The article id is held as a string; "42" parses to 42, while a value such as "4a" makes
		// parseLong throw and stops onCreate.
		long articleId = Long.parseLong(mPlace.getArticleID());
		if (mMode == 0) {
			GetPlaceEventsWSControl control = new GetPlaceEventsWSControl(getContext(), this);
			mWSControl = control;
			control.getEvents(articleId, "fr");
		} else {
			GetCouponsWSControl control = new GetCouponsWSControl(getContext(), this);
			mWSControl = control;
			control.getCoupons(articleId, "fr");
		}
	}

	@Override
	public void dismiss() {
		// The null check covers a dismiss before onCreate has started a request.
		if (mWSControl != null)
			mWSControl.cancel();
		super.dismiss();
	}

	@Override
	public void onConnectionOpen(BaseWSControl source, WebServiceCommunicator.WebServiceFlag flag) {
		mProgressBar.setVisibility(View.VISIBLE);
		mTvNodata.setVisibility(View.GONE);
	}

	@Override
	public void onConnectionError(BaseWSControl source, WebServiceCommunicator.WebServiceFlag flag, String error) {
		mProgressBar.setVisibility(View.GONE);
		mTvNodata.setVisibility(View.VISIBLE);
		mTvNodata.setText(mTATranslations.getTranslation("web_connexion_problem", "Can't connect to server").getValue());
	}

	@Override
	public void onConnectionDone(BaseWSControl source, WebServiceCommunicator.WebServiceFlag flag, String result) {
		mProgressBar.setVisibility(View.GONE);
		int count;
		if (mMode == 0) {
			PlaceEventsAdapter adapter = new PlaceEventsAdapter(getContext(),
					new GetEventsLanguageWSControl(getContext(), null).parseEvents(result));
			adapter.setTitle(mPlace.getTitle());
			mLvItems.setAdapter(adapter);
			count = adapter.getCount();
		} else {
			PlaceCouponsAdapter adapter = new PlaceCouponsAdapter(getContext(),
					((GetCouponsWSControl) mWSControl).parseCoupons(result));
			adapter.setTitle(mPlace.getTitle());
			mLvItems.setAdapter(adapter);
			count = adapter.getCount();
		}
		// The no-data text is shown only for an empty result; otherwise it stays hidden, as
		// onConnectionOpen left it.
		if (count == 0) {
			mTvNodata.setVisibility(View.VISIBLE);
			mTvNodata.setText(mTATranslations.getTranslation(mMode == 0 ? "no_event" : "no_coupon", "No data available").getValue());
		}
	}
}
