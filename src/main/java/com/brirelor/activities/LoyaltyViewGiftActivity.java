/*
 * Builds a text-only screen from the loyalty program stored locally for the signed-in user. It
 * adds one TextView per line to a vertical LinearLayout placed in frame_main. The lines are label,
 * condition, points and expiry date. When nothing is stored, a single "no data" line is shown
 * instead.
 */
package com.brirelor.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.db.main.LoyaltyProgramTableAdapter;
import com.brirelor.objects.LoyaltyProgram;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The gift of the member's loyalty program: what it is, its condition, the points gathered and
 * the date it expires.
 */
public class LoyaltyViewGiftActivity extends BaseActivity {

	@Override
	protected int initLayout() {
		return R.layout.activity_store;
	}

	@Override
	protected void initComponents() {
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setNavTitle(mTATranslations.getTranslation("view_gift", "Gift").getValue());
		// Local lookup keyed by the session's user id; a null result means no program is stored
		// for this user.
		LoyaltyProgram loyalty = new LoyaltyProgramTableAdapter(this).getItem(mSessionManager.getUserID());
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(32, 32, 32, 32);
		if (loyalty == null) {
			addText(content, mTATranslations.getTranslation("no_item", "No data available").getValue());
		} else {
			// The language defaults to "fr". English gets month-first dates and every other
			// language day-first, with the language's locale.
			String lang = mSessionManager.getLanguage("fr");
			SimpleDateFormat format = new SimpleDateFormat("en".equals(lang) ? "MM/dd/yyyy" : "dd/MM/yyyy", new Locale(lang));
			addText(content, loyalty.getLabel());
			addText(content, loyalty.getCondition());
			addText(content, mTATranslations.getTranslation("loyalty_points", "Points").getValue() + " : " + loyalty.getNB());
			// getDateExpire is taken as milliseconds since the epoch, since it goes straight into
			// Date(long).
			addText(content, mTATranslations.getTranslation("expired", "Expired").getValue() + " " + format.format(new Date(loyalty.getDateExpire())));
		}
		((FrameLayout) findViewById(R.id.frame_main)).addView(content);
	}

	/**
	 * Each call appends one 18sp line in the screen's text color, so lines appear in call order.
	 */
	private void addText(LinearLayout content, String text) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextColor(mTextColor);
		view.setTextSize(18);
		content.addView(view);
	}

	@Override
	protected void addListener() {
	}
}
