/*
 * Collects a registration form and sends it to the server, after loading the organisations that
 * fill the first spinner. Both server tasks report to this activity through its ApiListener
 * callbacks, which tell them apart by task type. A loading dialog opens when a connection starts
 * and closes on success or error. mOrganisations is kept in the same order as the spinner entries,
 * so the selected position picks the organisation id that is sent.
 */
package com.brirelor.activities.crm;

import android.app.DatePickerDialog;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.crm.GetOrganisationTask;
import com.brirelor.controls.ws.crm.RegisterTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.crm.OvourageTeam;
import com.brirelor.utils.Configs;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Asks for a CRM account: organisation (from the server), civility, names, email, phones and
 * birthday are sent as a registration request, whose answer is shown.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, ApiListener<Object> {

	private Spinner mSpOrganisation, mSpGender;
	private EditText mEdtFirstName, mEdtLastName, mEdtEmail, mEdtPhone, mEdtMobile;
	private TextView mTvBirthday;
	private Button mBtnRegister;
	private LoadingDialog mDialog;
	/**
	 * Holds the organisations in spinner order. It stays empty until the server answers, and while
	 * it is empty registering is refused.
	 */
	private ArrayList<OvourageTeam> mOrganisations = new ArrayList<>();
	/**
	 * Stays null until a date is picked; registering requires it.
	 */
	private Calendar mBirthday;

	@Override
	protected int initLayout() {
		return R.layout.activity_crm_register;
	}

	@Override
	protected void initComponents() {
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setNavTitle(mTATranslations.getTranslation("register", "Register").getValue());
		mSpOrganisation = (Spinner) findViewById(R.id.sp_organisation);
		mSpGender = (Spinner) findViewById(R.id.sp_gender);
		mEdtFirstName = (EditText) findViewById(R.id.edt_first_name);
		mEdtLastName = (EditText) findViewById(R.id.edt_last_name);
		mEdtEmail = (EditText) findViewById(R.id.edt_email);
		mEdtPhone = (EditText) findViewById(R.id.edt_phone);
		mEdtMobile = (EditText) findViewById(R.id.edt_mobile);
		mTvBirthday = (TextView) findViewById(R.id.tv_birthday);
		mBtnRegister = (Button) findViewById(R.id.btn_register);

		mEdtFirstName.setHint(mTATranslations.getTranslation("your_firstname", "First name").getValue());
		mEdtLastName.setHint(mTATranslations.getTranslation("your_lastname", "Last name").getValue());
		mEdtEmail.setHint(mTATranslations.getTranslation("your_email", "Email").getValue());
		mEdtPhone.setHint(mTATranslations.getTranslation("your_phone", "Phone").getValue());
		mEdtMobile.setHint(mTATranslations.getTranslation("your_mobile", "Mobile").getValue());
		mTvBirthday.setHint(mTATranslations.getTranslation("your_birthday", "Birthday").getValue());
		mBtnRegister.setText(mTATranslations.getTranslation("register", "Register").getValue());
		mSpGender.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{
				mTATranslations.getTranslation("mister", "Mr").getValue(),
				mTATranslations.getTranslation("madam", "Mrs").getValue()}));

		mDialog = new LoadingDialog(this);
		// The dialog can't be dismissed by the user while a request runs.
		mDialog.setCancelable(false);
		// The list comes back in onConnectionSuccess as a GetOrganisationTask result.
		new GetOrganisationTask(this, (ApiListener) this).execute();
	}

	@Override
	protected void addListener() {
		mBtnRegister.setOnClickListener(this);
		mTvBirthday.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mTvBirthday) {
			// The picker opens on the previously chosen date if there is one, otherwise on today.
			// The chosen Calendar object is reused and changed in place.
			final Calendar calendar = mBirthday != null ? mBirthday : Calendar.getInstance();
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// The picker's month is zero-based, as Calendar.set expects. Hours, minutes
					// and seconds are zeroed, so the date sent reflects only the chosen day.
					calendar.set(year, month, day, 0, 0, 0);
					mBirthday = calendar;
					mTvBirthday.setText(Configs.DATE_FORMATTER8.format(calendar.getTime()));
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
		} else if (v == mBtnRegister) {
			String email = mEdtEmail.getText().toString().trim();
			// Phone and mobile are not checked and may be empty. An empty email passes this check
			// but then fails the pattern below, so it gets the format alert.
			if (mOrganisations.isEmpty() || mBirthday == null || mEdtFirstName.getText().toString().trim().isEmpty()
					|| mEdtLastName.getText().toString().trim().isEmpty()) {
				showAlert(mTATranslations.getTranslation("alert_fill_fields", "Please fill in all the fields").getValue());
			} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				showAlert(mTATranslations.getTranslation("alert_format_email", "Invalid email format!").getValue());
			} else {
				// The organisation id comes from the list at the spinner position. The first
				// civility entry maps to "M" and the second to "Mme", and the birthday is sent as
				// epoch milliseconds.
				new RegisterTask(this, (ApiListener) this, mEdtFirstName.getText().toString().trim(),
						mEdtLastName.getText().toString().trim(),
						mOrganisations.get(mSpOrganisation.getSelectedItemPosition()).getId(),
						mSpGender.getSelectedItemPosition() == 0 ? "M" : "Mme", email,
						mEdtPhone.getText().toString().trim(), mEdtMobile.getText().toString().trim(),
						mBirthday.getTimeInMillis()).execute();
			}
		}
	}

	@Override
	public void onConnectionOpen(BaseTask task) {
		mDialog.show();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onConnectionSuccess(BaseTask task, Object data) {
		mDialog.dismiss();
		// The task type decides how to read data, because both requests share this callback.
		if (task instanceof GetOrganisationTask) {
			// A null result keeps the current list, which may still be empty, so the spinner can
			// end up with no entries.
			if (data != null)
				mOrganisations = (ArrayList<OvourageTeam>) data;
			ArrayList<String> names = new ArrayList<>();
			for (OvourageTeam organisation : mOrganisations)
				names.add(organisation.getName());
			mSpOrganisation.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
		} else if (task instanceof RegisterTask) {
			// Any answer other than Boolean.TRUE, including null, is reported as a failure.
			if (Boolean.TRUE.equals(data)) {
				showAlert(mTATranslations.getTranslation("register_sent", "Your request has been sent").getValue());
				// After a successful request the button stays disabled, so the same form can't be
				// sent again.
				mBtnRegister.setEnabled(false);
			} else {
				showAlert(mTATranslations.getTranslation("register_failed", "Registration failed").getValue());
			}
		}
	}

	@Override
	public void onConnectionError(BaseTask task, Exception exception) {
		mDialog.dismiss();
		// Errors from either task end the same way: the dialog closes and the exception is shown
		// as an alert.
		showAlert(exception);
	}
}
