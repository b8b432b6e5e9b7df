/*
 * Collects and checks the shipping address for a cart checkout, then opens ValidateFragment with
 * the chosen country. The country list comes from a per-store local table when it has rows;
 * otherwise a GET_COUNTRY web request fills it, and onConnectionDone saves the result to that
 * table and shows it in the spinner. Form values are kept in SessionManager: addListener reads
 * them back into the fields, and a successful validate writes them out. initComponents must bind
 * the views before addListener uses them, and setDynamicColor needs both done.
 */
package com.brirelor.fragments.carts;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.MessageManager;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.StoreCountriesTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.StoreWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Country;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;
import com.brirelor.views.IStateListDrawable;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class CheckoutFragment extends BaseFragment implements View.OnClickListener, WebServiceCommunicatorListener {

	/**
	 * Store whose countries are cached and requested; set once by getStoreId in addListener, and 0
	 * when no configured slot matches.
	 */
	private long storeID = 0;
	// Control
	private SessionManager mSessionManager;
	/**
	 * At most one loading dialog at a time; every connection callback dismisses and clears it.
	 */
	private LoadingDialog mDialog;
	// Text View
	private TextView mTvFirstName, mTvLastName, mTvAddress, mTvZip, mTvCity, mTvPhone, mTvEmail;
	// Edit Text
	private EditText mEdtFirstName, mEdtLastName, mEdtAddress, mEdtZip, mEdtCity, mEdtPhone, mEdtEmail;
	// Button
	private Button mBtnValidate;
	// Spinner
	private Spinner mSpCountry;
	// Objects
	private ArrayList<Country> lstCountry;
	// Database
	private StoreCountriesTableAdapter mTAStoreCountries;
	private TranslationsDataHelper mTATranslation;
	/**
	 * Config values read here supply both the theme colours and the store slots scanned by
	 * getStoreId.
	 */
	private ConfigsDataHelper mTAConfigs;
	// Web service
	private StoreWSControl mWSStores;
	// Text
	private String mSAlertFistName, mSAlertLastName, mSAlertAddress,
			mSAlertCity, mSAlertPhone, mSAlertMail, mSAlertMailWrong,
			mSAlertCountry;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cart_checkout, container, false);
	}

	/**
	 * Set dynamic color
	 */
	@SuppressLint("NewApi")
	private void setDynamicColor() {
		// Get nav color
		String colorNavText = mTAConfigs.getConfig("color_nav_text");		
		// Missing colour keys leave the layout's own colours in place; a present but malformed
		// value makes Color.parseColor throw IllegalArgumentException.
		if (colorNavText != null) { // null check
			// Set text color
			int color = Color.parseColor("#" + colorNavText);
			mBtnValidate.setTextColor(color);
		} // null check
		// Get text color
		String colorText = mTAConfigs.getConfig("color_text");
		// The same text colour goes on every field label, but not on the edit texts or the
		// spinner.
		if (colorText != null) { // null check
			// Set text color
			int color = Color.parseColor("#" + colorText);
			mTvAddress.setTextColor(color);
			mTvCity.setTextColor(color);
			mTvEmail.setTextColor(color);
			mTvFirstName.setTextColor(color);
			mTvLastName.setTextColor(color);
			mTvPhone.setTextColor(color);
			mTvZip.setTextColor(color);
		} // null check
		// Get navigation color
		String colorNav = mTAConfigs.getConfig("color_nav", null);
		// Get active color
		String colorActive = mTAConfigs.getConfig("color_active", null);
		// Check Item
		if (colorNav != null && colorActive != null) { // null check
			// Check SDK
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // SDK 16
				// Add color
				mBtnValidate.setBackground(new IStateListDrawable(colorNav, colorActive));
			} else { // SDK 16
				// Add color
				mBtnValidate.setBackgroundDrawable(new IStateListDrawable(colorNav, colorActive));
			} // SDK 16
		} // null check
	}

	/**
	 * Scans config slots 1 to 10 in order and returns the StoreId of the first slot whose
	 * MagasinTypeId is 10 or 11. For example, MagasinTypeId1=5 and MagasinTypeId2=11 with
	 * StoreId2="42" gives 42. A missing type key defaults to "1" and never matches; a non-numeric
	 * value makes parseInt or parseLong throw NumberFormatException.
	 */
	private long getStoreId() {
		int MagasinTypeId = 1;
		for (int i = 1; i <= 10; i++) {
			// Get Magasin Type
			MagasinTypeId = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId" + i, "1"));
			// Get Store
			if (MagasinTypeId == 10 || MagasinTypeId == 11)
				return Long.parseLong(mTAConfigs.getConfig("StoreId" + i, "0"));
		}
		// No slot of type 10 or 11 gives 0, so the country cache and request then use store 0.
		return 0;
	}

	/**
	 * Colours are applied here, so mTAConfigs and the views must already be set by addListener and
	 * initComponents.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Perform trivial super order
		super.onActivityCreated(savedInstanceState);
		// Set dynamic color
		setDynamicColor();
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnValidate) {
			// Country is checked first: with no adapter yet (web request still pending), an empty
			// list or no selection, only the country alert is shown.
			if (mSpCountry.getAdapter() == null || mSpCountry.getAdapter().getCount() <= 0
					|| mSpCountry.getSelectedItemPosition() < 0) {
				MessageManager.showToast(getActivity(), mSAlertCountry);
				return;
			}
			// Check first
			if (mEdtFirstName.getText().length() < 1) {
				MessageManager.showToast(getActivity(), mSAlertFistName);
				return;
			}
			// Check last
			if (mEdtLastName.getText().length() < 1) {
				MessageManager.showToast(getActivity(), mSAlertLastName);
				return;
			}
			// Check address
			if (mEdtAddress.getText().length() < 1) {
				MessageManager.showToast(getActivity(), mSAlertAddress);
				return;
			}
			// Check city
			if (mEdtCity.getText().length() < 1) {
				MessageManager.showToast(getActivity(), mSAlertCity);
				return;
			}
			// Check phone
			if (mEdtPhone.getText().length() < 1) {
				MessageManager.showToast(getActivity(), mSAlertPhone);
				return;
			}
			// Check mail
			if (!validateEmail(mEdtEmail)) {
				return;
			}
			// Set
			mSessionManager.setAddCartEmail(mEdtEmail.getText().toString());
			mSessionManager.setAddCartPhone(mEdtPhone.getText().toString());
			// The spinner position is stored rather than the country itself, so restoring it later
			// assumes the list order matches; the cached rows are saved with that order.
			mSessionManager.setAddCartCountryPos(mSpCountry.getSelectedItemPosition());
			mSessionManager.setAddCartAddress(mEdtAddress.getText().toString());
			mSessionManager.setAddCartCity(mEdtCity.getText().toString());
			mSessionManager.setAddCartZip(mEdtZip.getText().toString());
			// Zip is saved even when empty.
			mSessionManager.setAddCartFirstName(mEdtFirstName.getText().toString());
			mSessionManager.setAddCartLastName(mEdtLastName.getText().toString());
			// Go to next step of checkout
			ValidateFragment fragment = new ValidateFragment();
			// Set country
			fragment.setCountry(lstCountry.get(mSpCountry.getSelectedItemPosition()));
			// Show next page
			((BaseActivity) getActivity()).setNewPage(fragment);
		}
	}

	/**
	 * Any earlier dialog is dismissed before a new one is made, so overlapping requests never
	 * stack dialogs; it cannot be cancelled, which blocks input until a callback clears it.
	 */
	@Override
	public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag webServiceFlag) {
		// Check dilog
		if (mDialog != null){ // not null
			// Destroy
			mDialog.dismiss();
			mDialog = null;
		} // not null
		// Create 
		mDialog = new LoadingDialog(getActivity());
		// Set cancelable
		mDialog.setCancelable(false);
		// Show
		mDialog.show();
	}

	/**
	 * A failed country request just closes the dialog, leaving the spinner without an adapter;
	 * validate then shows the country alert.
	 */
	@Override
	public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag webServiceFlag, String error) {
		// Check dilog
		if (mDialog != null){ // not null
			// Destroy
			mDialog.dismiss();
			mDialog = null;
		} // not null
	}

	@Override
	public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag webServiceFlag, String result) {
		// Check dilog
		if (mDialog != null){ // not null
			// Destroy
			mDialog.dismiss();
			mDialog = null;
		} // not null
		// Only the country request is handled; any other flag just closes the dialog.
		if (webServiceFlag == WebServiceCommunicator.WebServiceFlag.GET_COUNTRY){ // GET_COUNTRY
			// Drop the previous list
			if (lstCountry != null) {
				lstCountry = null;
			}
			// lstCountry is replaced by the parsed list, and onClick indexes this same list to
			// pick the country passed on.
			lstCountry = mWSStores.parseStoreCountries(result);
			// Remove all existing items
			mTAStoreCountries.clearStoreCountries(storeID);
			// Add Order
			int order = 0;
			// Iterate
			for (Country country : lstCountry) {
				// Insert into DB
				mTAStoreCountries.addCountry(country, storeID, order++);
			}
			// Create adapter
			ArrayAdapter<Country> arrayAdapter = new ArrayAdapter<Country>(getActivity(),	R.layout.spinner_item, lstCountry);
			// Set drop down view
			arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			// Set adapter
			mSpCountry.setAdapter(arrayAdapter);
			// Restore saved selection
			mSpCountry.post(new Runnable() {
				@Override
				public void run() {
					mSpCountry.setSelection(mSessionManager.getAddCartCountryPos());
				}
			});
		} // GET_COUNTRY
	}

	/**
	 * Pending store requests are cancelled before the view goes, then the field is cleared so no
	 * later call reuses the control.
	 */
	@Override
	public void onDestroyView() {
		if (mWSStores != null){ // not null
			// Cancel all
			mWSStores.cancel();
			// Nullify
			mWSStores = null;
		} // not null
		// perform trivial super order
		super.onDestroyView();
	}

	public boolean validateEmail(EditText edittext) {
		String email = edittext.getText().toString().trim();
		Pattern pattern = Pattern
				.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
		if (email.length() == 0) {
			MessageManager.showToast(getActivity(), mSAlertMail);
			return false;
		}
		if (!pattern.matcher(email).matches()) {
			MessageManager.showToast(getActivity(), mSAlertMailWrong);
			return false;
		}
		return true;
	}

	@Override
	protected void initComponents() { // init components
		// Button
		mBtnValidate = (Button) getView().findViewById(R.id.btn_validate);
		// Text views
		mTvFirstName = (TextView) getView().findViewById(R.id.tv_first_name);
		mTvLastName = (TextView) getView().findViewById(R.id.tv_last_name);
		mTvAddress = (TextView) getView().findViewById(R.id.tv_address);
		mTvZip = (TextView) getView().findViewById(R.id.tv_zip);
		mTvCity = (TextView) getView().findViewById(R.id.tv_city);
		mTvPhone = (TextView) getView().findViewById(R.id.tv_phone);
		mTvEmail = (TextView) getView().findViewById(R.id.tv_email);
		// Edit text
		mEdtFirstName = (EditText) getView().findViewById(R.id.edt_first_name);
		mEdtLastName = (EditText) getView().findViewById(R.id.edt_last_name);
		mEdtAddress = (EditText) getView().findViewById(R.id.edt_address);
		mEdtZip = (EditText) getView().findViewById(R.id.edt_zip);
		mEdtCity = (EditText) getView().findViewById(R.id.edt_city);
		mEdtPhone = (EditText) getView().findViewById(R.id.edt_phone);
		mEdtEmail = (EditText) getView().findViewById(R.id.edt_email);
		// Spinner
		mSpCountry = (Spinner) getView().findViewById(R.id.spn_country);
	} // init components

	/**
	 * All helpers are created here before first use, so this must run after initComponents, which
	 * binds the views used below.
	 */
	@Override
	protected void addListener() { // add listener
		// Database
		mTATranslation = TranslationsDataHelper.getInstance(getActivity());
		mTAConfigs     = ConfigsDataHelper.getInstance(getActivity());
		mTAStoreCountries = new StoreCountriesTableAdapter(getActivity());
		// Web Service
		mWSStores = new StoreWSControl(getActivity(), this);
		// Sessions
		mSessionManager = new SessionManager(getActivity());
		
		// Set translation
		mBtnValidate.setText(mTATranslation.getTranslation("save_address", "Validate").getValue());
		// Each translation has an English fallback for when no stored text exists.
		mSpCountry.setPrompt(mTATranslation.getTranslation("your_country", "Country").getValue());
		mTvFirstName.setText(mTATranslation.getTranslation("your_firstname", "First name").getValue());
		mTvLastName.setText(mTATranslation.getTranslation("your_lastname", "Last name").getValue());
		mTvAddress.setText(mTATranslation.getTranslation("your_address", "Address").getValue());
		mTvZip.setText(mTATranslation.getTranslation("your_zip", "Zip").getValue());
		mTvCity.setText(mTATranslation.getTranslation("your_city", "City").getValue());
		mTvPhone.setText(mTATranslation.getTranslation("your_phone", "Phone").getValue());
		mTvEmail.setText(mTATranslation.getTranslation("your_email", "Email").getValue());
		
		// Alert 
		mSAlertFistName = mTATranslation.getTranslation("alert_firstname", "Please input data!").getValue();
		mSAlertLastName = mTATranslation.getTranslation("alert_lastname", "Please input data!").getValue();
		mSAlertAddress = mTATranslation.getTranslation("alert_address", "Please input data!").getValue();
		mSAlertCity = mTATranslation.getTranslation("alert_city", "Please input the city name!").getValue();
		mSAlertPhone = mTATranslation.getTranslation("alert_phone", "Please input the phone number!").getValue();
		mSAlertMail = mTATranslation.getTranslation("alert_email", "Please input the email!").getValue();
		mSAlertMailWrong = mTATranslation.getTranslation("alert_email_format", "wrong email format").getValue();
		mSAlertCountry = mTATranslation.getTranslation("alert_country", "Please choose the country").getValue();
		
		
		// Get store ID
		storeID = getStoreId();
		
		// Get list of store countries
		lstCountry = mTAStoreCountries.getStoreCountries(storeID);
		// Check list
		if (lstCountry == null || lstCountry.isEmpty()){ // no data
			
			
			// Load countries from web service
			mWSStores.getCountries("YOUR_APP_ID", storeID,
					mSessionManager.getLanguage("fr"), "fr");
		} else { // show data
			// Create adapter
			ArrayAdapter<Country> arrayAdapter = new ArrayAdapter<Country>(getActivity(),	R.layout.spinner_item, lstCountry);
			// Set drop down view
			arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
			// Set adapter
			mSpCountry.setAdapter(arrayAdapter);
			// Restore saved selection
			mSpCountry.post(new Runnable() {
				// Posted for the same reason as the web path: the saved position is applied after
				// the adapter is attached.
				@Override
				public void run() {
					mSpCountry.setSelection(mSessionManager.getAddCartCountryPos());
				}
			});
		} // show data
		// Restore saved address
		mEdtEmail.setText(mSessionManager.getAddCartEmail());
		mEdtPhone.setText(mSessionManager.getAddCartPhone());
		mEdtAddress.setText(mSessionManager.getAddCartAddress());
		mEdtCity.setText(mSessionManager.getAddCartCity());
		mEdtZip.setText(mSessionManager.getAddCartZip());
		mEdtFirstName.setText(mSessionManager.getAddCartFirstName());
		mEdtLastName.setText(mSessionManager.getAddCartLastName());
		// Add listener
		mBtnValidate.setOnClickListener(this);
	} // add listener

}
