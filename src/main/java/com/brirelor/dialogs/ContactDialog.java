/*
 * Shows a contact card in a title-less dialog: title, name and address, plus action buttons. The
 * call button appears only when a phone number exists. The map button opens a second dialog
 * offering an in-app map or an external navigation app. The contact is supplied at construction
 * and read by onCreate and the click handlers, so it must not be null. The email, website,
 * Facebook and Twitter buttons are hidden on every call.
 */
package com.brirelor.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.BrowserActivity;
import com.brirelor.activities.MapDirectionFragmentActivity;
import com.brirelor.controls.MessageManager;
import com.brirelor.objects.MyContact;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;

public class ContactDialog extends Dialog {

	private Activity mActivity;

	TextView tvTitle;
	TextView tvName;
	TextView tvAddress;
	View btnCall;
	View btnEmail;
	View btnMaps;
	View btnWebsite;
	View btnFacebook;
	View btnTwitter;

	/**
	 * Supplies every displayed text as well as the phone number and address used by the actions.
	 */
	private MyContact mContact;

	// === RUNTIME ===

	private TranslationsDataHelper mTATranslation;
	private ConfigsDataHelper mTAConfigs;

	public ContactDialog(Activity a, MyContact contact) {
		super(a);
		mActivity = a;
		mContact = contact;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects feature requests once content is
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_nearme);
		// initial actions
		initAction();

	}

	/*
	 * =============================================================================
	 * ======================= INIT ACTION FOR ALL CONTENT
	 * ===============================
	 * =============================================================================
	 * ==================
	 */
	private void initAction() {

		mTATranslation = TranslationsDataHelper
				.getInstance(mActivity);

		mTAConfigs = ConfigsDataHelper
				.getInstance(mActivity);

		// Views are looked up only after setContentView; findViewById would return null before the
		// layout exists.
		tvTitle = (TextView) findViewById(com.sikiwis.CREPSReims.R.id.tv_title);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		btnCall = findViewById(R.id.btn_call);
		btnEmail = findViewById(R.id.btn_email);
		btnMaps = findViewById(R.id.btn_map);
		btnWebsite = findViewById(R.id.btn_website);
		btnFacebook = findViewById(R.id.btn_facebook);
		btnTwitter = findViewById(R.id.btn_twitter);

		tvTitle.setText(mContact.getTitle());
		tvName.setText(mContact.getName());
		tvAddress.setText(mContact.getAddress());
		// An empty number hides the button just as null does.
		if (mContact.getTel() != null && mContact.getTel().length() > 0) {
			btnCall.setVisibility(View.VISIBLE);
			btnCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in rather than placing
					// the call. Any failure to start it, such as no dialer app, is swallowed
					// without feedback.
					Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mContact.getTel()));
					try {
						getContext().startActivity(callIntent);
					} catch (Exception e) {

					}
				}
			});
		} else {
			btnCall.setVisibility(View.GONE);
		}

		// Of the optional actions, only the map button is forced visible here.
		btnEmail.setVisibility(View.GONE);
		btnMaps.setVisibility(View.VISIBLE);
		btnMaps.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMap();
			}
		});
		btnWebsite.setVisibility(View.GONE);
		btnFacebook.setVisibility(View.GONE);
		btnTwitter.setVisibility(View.GONE);
	}
	
	private void showMap() {
        
		TranslationsDataHelper accessTA = TranslationsDataHelper
					.getInstance(getContext());
        
		// The prompt text is fixed, while both button labels come from translations with French
		// defaults.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
            .setMessage("Choisissez")
            .setPositiveButton(accessTA.getTranslation(
					"road_1", "Afficher la carte").getValue(), new DialogInterface.OnClickListener() {
            	@Override 
                public void onClick(DialogInterface dialog, int id) {
                	// The in-app map gets the contact's address and title as extras.
                	Intent intent = new Intent(getContext(), MapDirectionFragmentActivity.class);
                	intent.putExtra("address", mContact.getAddress());
                	intent.putExtra("title", mContact.getTitle());
                	getContext().startActivity(intent);
                }
             }
            )
            .setNegativeButton(accessTA.getTranslation(
					"road_2", "Navigateur GPS").getValue(), new DialogInterface.OnClickListener() {      	
            	@Override 
                public void onClick(DialogInterface dialog, int id) {
        			try { 
        				// The google.navigation URI asks a navigation app to route to the raw
        				// address text. If no app can start it, a toast reports the failure.
        				Intent navigation = new Intent(
        				    Intent.ACTION_VIEW, 
        				    Uri.parse("google.navigation:q=" + mContact.getAddress()));
        				getContext().startActivity(navigation);
        			} catch (Exception e) {
        				MessageManager.showToast(getContext(), "Can't open navigation app!");
        			}
                }
             }
            );

		builder.show();

	}

	/**
	 * Starts BrowserActivity, passing the URL and title under "_url" and "_title".
	 */
	private void openBrowser(String mTitle, String mURL){
		Intent intent = new Intent(getContext(), BrowserActivity.class);
		intent.putExtra("_url", mURL);
		intent.putExtra("_title", mTitle);
		getContext().startActivity(intent);
	}
}
