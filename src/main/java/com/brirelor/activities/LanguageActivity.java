package com.brirelor.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.LanguageAdapter;
import com.brirelor.controls.db.main.ContentProviderDB;
import com.brirelor.controls.db.main.LanguagesTableAdapter;
import com.brirelor.objects.Language;

import java.util.List;

/**
 * Lists the languages stored in the local database and lets the user switch to one. Confirming a
 * different language stores it in the session, marks the data as not loaded, wipes the content
 * provider data, and restarts from the splash screen, so the data can be fetched again for that
 * language.
 */
public class LanguageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static String rslt = "";
	private LanguagesTableAdapter mTableAdapter;
	private ListView mListview;
	private LinearLayout mLnProgressbar;
	private List<Language> mLanguages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate and relies on mListview already being assigned by
		// initComponents.
		getData();
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_alert;
	}

	@Override
	protected void initComponents() {
		mLnProgressbar = (LinearLayout) findViewById(R.id.ln_progressbar);
		mListview = (ListView) findViewById(R.id.lstv);
		mLnProgressbar.setVisibility(View.GONE);
		mListview.setOnItemClickListener(this);
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		setNavTitle(mTATranslations.getTranslation("select_language", "Select a language").getValue());
	}

	private void getData() {
		mTableAdapter = new LanguagesTableAdapter(this);
		mLanguages = mTableAdapter.getLanguages();
		mListview.setAdapter(new LanguageAdapter(LanguageActivity.this, mLanguages));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
	                        long id) {
		// The comparison is with the stored language, defaulting to "fr", and ignores case.
		// Picking the current language does nothing.
		if (!mLanguages.get(position).getID().equalsIgnoreCase(mSessionManager.getLanguage("fr"))) {
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setMessage(mTATranslations.getTranslation("confirm_choose", "Are you sure to validate this choice").getValue());
			dialog.setCancelable(false);
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, mTATranslations.getTranslation("continue", "Continue").getValue(), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					// position is final so this listener can read it after the dialog closes. It
					// indexes the same mLanguages list that backs the adapter.
					Language language = mLanguages.get(position);
					mSessionManager.setLanguage(language.getID());
					// Clearing the loaded flag and all provider data means the stale content of
					// the old language is not reused after the restart.
					mSessionManager.setLoaded(false);
					ContentProviderDB.clearAllData(LanguageActivity.this);
					Intent intent = new Intent(LanguageActivity.this, SplashActivity.class);
					// With CLEAR_TOP and SINGLE_TOP, an existing SplashActivity in the task is
					// brought forward and the activities above it are closed, instead of a second
					// copy being stacked.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					LanguageActivity.this.setResult(RESULT_OK);
					finish();
				}
			});
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, mTATranslations.getTranslation("cancel", "Cancel").getValue(), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					dialogInterface.dismiss();
				}
			});
			dialog.show();
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.imv_menu) {
			finish();
		}
	}

	@Override
	protected void addListener() {

	}
}
