/*
 * Shows the conditions text from configs in a ScrollView, followed by accept and refuse buttons.
 * Each button sets its result code and finishes, and back also returns RESULT_CANCELED. The caller
 * reads the choice in onActivityResult. The "HOW_TO_TITLE" extra replaces only the bar title, not
 * the heading in the content.
 */
package com.brirelor.activities;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;

/**
 * The conditions of use of the app ("PlaceConditionTitle" and "PlaceConditionContent" configs),
 * to accept (RESULT_OK) or refuse (RESULT_CANCELED); a how-to opens it before sharing, under the
 * "HOW_TO_TITLE" extra.
 */
public class OptionActivity extends BaseActivity {

	@Override
	protected int initLayout() {
		return R.layout.activity_store;
	}

	@Override
	protected void initComponents() {
		String title = getIntent().getStringExtra("HOW_TO_TITLE");
		// The body heading below always uses the config title, whatever this extra says.
		setNavTitle(title != null ? title : mTAConfigs.getConfig("PlaceConditionTitle"));

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(32, 32, 32, 32);
		TextView tvTitle = new TextView(this);
		tvTitle.setText(mTAConfigs.getConfig("PlaceConditionTitle"));
		tvTitle.setTextSize(20);
		tvTitle.setTextColor(mTextColor);
		content.addView(tvTitle);
		TextView tvContent = new TextView(this);
		String text = mTAConfigs.getConfig("PlaceConditionContent");
		// A null config gives empty text. Otherwise the HTML is rendered, and LinkMovementMethod
		// makes its links clickable.
		tvContent.setText(text == null ? "" : Html.fromHtml(text));
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());
		tvContent.setTextColor(mTextColor);
		content.addView(tvContent);
		content.addView(button(mTATranslations.getTranslation("accept", "Accept").getValue(), RESULT_OK));
		content.addView(button(mTATranslations.getTranslation("refuse", "Refuse").getValue(), RESULT_CANCELED));

		// The scroll view keeps the buttons reachable below long conditions text.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(content);
		((FrameLayout) findViewById(R.id.frame_main)).addView(scroll);
	}

	/**
	 * Builds a full-width button that returns the given result code; the code is final so the
	 * click listener can capture it.
	 */
	private Button button(String text, final int result) {
		Button button = new Button(this);
		button.setText(text);
		setBtnBackground(button);
		button.setTextColor(mColorNavText);
		button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is set before finish so the caller receives it.
				setResult(result);
				finish();
			}
		});
		return button;
	}

	@Override
	public void onBackPressed() {
		// Back counts as a refusal; the result is set before super, which finishes the activity.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	protected void addListener() {
	}
}
