/*
 * Builds a contact card into mContent, a vertical LinearLayout added to frame_main. Text lines
 * come first: name, function, company and description. Then come buttons for the two phones and
 * the email. addText and addAction both skip null or empty values, so missing fields leave no gap.
 */
package com.brirelor.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.objects.crm.Contact;

/**
 * The card of the on-call contact ("contact" extra): name, function, company and description,
 * with buttons to call the phones or write the email; the title comes from "title".
 */
public class OnCallContactDetailActivity extends BaseActivity {

	/**
	 * The container both helpers append to; it is created in initComponents before either helper
	 * is called.
	 */
	private LinearLayout mContent;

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
		setNavTitle(getIntent().getStringExtra("title"));
		// The getters below are called directly, so the "contact" extra must be present.
		Contact contact = (Contact) getIntent().getSerializableExtra("contact");
		mContent = new LinearLayout(this);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mContent.setPadding(32, 32, 32, 32);
		// The space follows the first name only when it exists: "A" and "B" give "A B", a last
		// name alone gives "B", and neither gives an empty line that addText skips.
		addText((contact.getFirstName() == null ? "" : contact.getFirstName() + " ") + (contact.getLastName() == null ? "" : contact.getLastName()), 20);
		addText(contact.getFunctionName(), 16);
		addText(contact.getCompanyName(), 16);
		addText(contact.getDescription(), 14);
		// The phone buttons use ACTION_DIAL, which opens the dialer with the number filled in; the
		// email button uses ACTION_SENDTO with a mailto URI.
		addAction(contact.getTel(), Intent.ACTION_DIAL, "tel:");
		addAction(contact.getTel2(), Intent.ACTION_DIAL, "tel:");
		addAction(contact.getEmail(), Intent.ACTION_SENDTO, "mailto:");
		((FrameLayout) findViewById(R.id.frame_main)).addView(mContent);
	}

	/**
	 * The size is in sp; TextUtils.isEmpty covers both null and "".
	 */
	private void addText(String text, int size) {
		if (TextUtils.isEmpty(text))
			return;
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextSize(size);
		view.setTextColor(mTextColor);
		mContent.addView(view);
	}

	private void addAction(final String value, final String action, final String scheme) {
		if (TextUtils.isEmpty(value))
			return;
		Button button = new Button(this);
		button.setText(value);
		setBtnBackground(button);
		button.setTextColor(mColorNavText);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spaces are removed from the value before it joins the scheme, so "01 23 45"
				// becomes "tel:012345".
				startActivity(new Intent(action, Uri.parse(scheme + value.replace(" ", ""))));
			}
		});
		// Buttons take the full width of the card.
		mContent.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void addListener() {
	}
}
