/*
 * Shows the signed-in user's loyalty program: label and condition, point count and expiry date,
 * plus buttons that open the gift list and the QR code screens. initComponents binds and styles
 * the views, starts a web-service request for the user's programs, then fills the views at once
 * from the local table, so stored data appears while the request runs. The listener callbacks
 * drive the rest. onConnectionOpen shows a blocking loading dialog and hides the buttons.
 * onConnectionDone rewrites the user's rows in the table and refreshes the views.
 * onConnectionError keeps stored rows if there are any, or else offers Retry and Exit. onDestroy
 * cancels the request and closes the loading dialog.
 */
package com.brirelor.fragments.profiles;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.LoyaltyShowQRCodeActivity;
import com.brirelor.activities.LoyaltyViewGiftActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.LoyaltyProgramTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.LoyaltyWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.LoyaltyProgram;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;
import com.brirelor.views.IStateListDrawable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ProfileLoyaltyFragment extends BaseFragment implements WebServiceCommunicatorListener {

	private TextView mTvNbLabel;
	private TextView mTvNbValue;
	private TextView mTvLoyaltyLabel;
	private TextView mTvExpireLabel;
	private TextView mTvExpireValue;
	private Button mBtnViewGift;
	private Button mBtnShowQRCode;
	
	/**
	 * Retry/Exit dialog shown when a request fails with no stored programs; kept so a new one
	 * replaces the old instead of stacking.
	 */
	private AlertDialog mAlertDialog;
	/**
	 * Loading dialog for the request in flight; null whenever none is shown.
	 */
	private LoadingDialog mDialog;
	
	private TranslationsDataHelper mTATranslations;
	private ConfigsDataHelper mTAConfigs;
	/**
	 * Local store of programs per user. It supplies the values shown on screen and acts as the
	 * fallback when the network fails.
	 */
	private LoyaltyProgramTableAdapter mTALoyaltyProgram;
	
	private SessionManager mSessionManager;
	
	/**
	 * Request object whose results come back through this fragment's listener methods; set to null
	 * in onDestroy.
	 */
	private LoyaltyWSControl mWSLoyalty;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
				
		return inflater.inflate(R.layout.fragment_profile_loyalty, container, false);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initComponents() {
		mTvNbLabel = (TextView)getView().findViewById(R.id.tv_nb_label);
		mTvNbValue = (TextView)getView().findViewById(R.id.tv_nb_value);
		mTvLoyaltyLabel = (TextView)getView().findViewById(R.id.tv_label);
		mTvExpireLabel = (TextView)getView().findViewById(R.id.tv_expire_label);
		mTvExpireValue = (TextView)getView().findViewById(R.id.tv_expire_value);
		
		mBtnViewGift = (Button)getView().findViewById(R.id.btn_view_gift);
		mBtnShowQRCode = (Button)getView().findViewById(R.id.btn_show_qrcode);
		
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		
		mSessionManager = new SessionManager(getActivity());
		
		mTALoyaltyProgram = new LoyaltyProgramTableAdapter(getActivity());
		
		mWSLoyalty = new LoyaltyWSControl(getActivity(), this);
		
		// ": " is appended after the translated label, so the value view follows as "label:
		// value".
		mTvNbLabel.setText(mTATranslations.getTranslation("nb_point", mTvNbLabel.getText().toString()).getValue() + ": ");
		mTvExpireLabel.setText(mTATranslations.getTranslation("expired", mTvExpireLabel.getText().toString()).getValue());
		mBtnViewGift.setText(mTATranslations.getTranslation("view_gift", mBtnViewGift.getText().toString()).getValue());
		mBtnShowQRCode.setText(mTATranslations.getTranslation("show_qrcode", mBtnShowQRCode.getText().toString()).getValue());
		
		String navTextColor = mTAConfigs.getConfig("color_nav_text");
		if (navTextColor != null) {
			int textColor = Color.parseColor("#"+navTextColor);
			mBtnViewGift.setTextColor(textColor);
			mBtnShowQRCode.setTextColor(textColor);
		}
		
		// One optional body-text colour is applied to all five text views, with the same
		// '#'-prefix parsing as the button text colour.
		String textColor = mTAConfigs.getConfig("color_text");
		if (textColor != null) {
			int color = Color.parseColor("#"+textColor);
			mTvNbValue.setTextColor(color);
			mTvNbLabel.setTextColor(color);
			mTvExpireLabel.setTextColor(color);
			mTvExpireValue.setTextColor(color);
			mTvLoyaltyLabel.setTextColor(color);
		}
		
		String navColor = mTAConfigs.getConfig("color_nav", null);
		String activeColor = mTAConfigs.getConfig("color_active", null);
		
		// Both colours must be configured, or the buttons keep their layout backgrounds.
		if (navColor != null && activeColor != null) {
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				mBtnViewGift.setBackgroundDrawable((new IStateListDrawable(navColor, activeColor)));
				mBtnShowQRCode.setBackground(new IStateListDrawable(navColor, activeColor));
			} else {
				mBtnViewGift.setBackgroundDrawable((new IStateListDrawable(navColor, activeColor)));
				mBtnShowQRCode.setBackgroundDrawable((new IStateListDrawable(navColor, activeColor)));
			}
		}
		
		// The request always sends "fr", while setTextValue formats dates using the session's
		// language.
		String lang = "fr";
		
		// Results arrive later through onConnectionOpen, onConnectionDone or onConnectionError.
		mWSLoyalty.getLoyaltyPrograms(mSessionManager.getAppCode(), mSessionManager.getUserID(), lang);
		
		// Fills the views from whatever the table already holds for this user, before any response
		// comes in.
		setTextValue();
	}

	@Override
	protected void addListener() {
		mBtnViewGift.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onViewGift(v);
			}
		});
		
		mBtnShowQRCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onShowMyQRCode(v);
			}
		});
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsc, WebServiceCommunicator.WebServiceFlag flag) {
		// Closes any earlier loading dialog first, so a retry never leaves two open.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		
		mDialog = new LoadingDialog(getActivity());
		// Not cancelable, so the user waits for done or error. The buttons stay hidden until one
		// of those shows them again.
		mDialog.setCancelable(false);
		mDialog.show();
		
		showButton(false);
	}

	@Override
	public void onConnectionError(BaseWSControl wsc, WebServiceCommunicator.WebServiceFlag flag, String msg) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		
		// When the table holds any rows, the error is silent: the stored values stay on screen and
		// the buttons come back.
		if (mTALoyaltyProgram.getCount() > 0) {
			showButton(true);
		}
		else {
			// Closes a previous failure dialog before building a new one, so only one is on
			// screen.
			if (mAlertDialog != null) {
				mAlertDialog.dismiss();
			}
			
			mAlertDialog = new AlertDialog.Builder(getActivity()).create();
			// The error text is used as the fallback when the "web_connexion_problem" translation
			// is missing.
			mAlertDialog.setMessage(mTATranslations.getTranslation("web_connexion_problem", msg).getValue());
			mAlertDialog.setCancelable(false);
			// Retry repeats the same request, which runs through onConnectionOpen again and shows
			// the loading dialog.
			mAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, mTATranslations.getTranslation("retry", "Try Again").getValue(), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String lang = "fr";
					
					mWSLoyalty.getLoyaltyPrograms(mSessionManager.getAppCode(), mSessionManager.getUserID(), lang);
				}
			});
			
			mAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, mTATranslations.getTranslation("exit", "Exit").getValue(), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mAlertDialog.dismiss();
					// Exit returns to the dashboard home when hosted there, and otherwise finishes
					// the host activity.
					if (getActivity() instanceof DashboardFragmentActivity) {
						((DashboardFragmentActivity)getActivity()).showHome();
					} else {
						getActivity().finish();
					}
				}
			});
			
			mAlertDialog.show();
		}
		
	}

	@Override
	public void onConnectionDone(BaseWSControl wsc, WebServiceCommunicator.WebServiceFlag flag, String str) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		
		// Only the loyalty-program response is handled; any other flag just closes the loading
		// dialog.
		if (flag == WebServiceCommunicator.WebServiceFlag.GET_LOYALTY_PROGRAM) {
			// Stores each program's place in the response: the first gets 0, the second 1, and so
			// on.
			int position = 0;
			ArrayList<LoyaltyProgram> loyalties = mWSLoyalty.parseLoyaltyPrograms(str);
			
			long userId = mSessionManager.getUserID();
			
			// Removes this user's old rows before inserting, so programs missing from the response
			// don't linger. An empty response leaves none, and setTextValue then clears the views.
			mTALoyaltyProgram.clear(userId);
									
			for (LoyaltyProgram lv : loyalties) {
				
				mTALoyaltyProgram.add(lv, userId, position);
				position++;
			}
			
			// The buttons are shown even if the response held no programs.
			showButton(true);
			
			setTextValue();
		}
	}
	
	/**
	 * Fills the views from the single program the table returns for the current user, or blanks
	 * them when it returns null.
	 */
	private void setTextValue() {
		long userId = mSessionManager.getUserID();
		
		LoyaltyProgram loyalty = mTALoyaltyProgram.getItem(userId);
		
		if (loyalty != null) {
			mTvLoyaltyLabel.setText(loyalty.getLabel() + " " + loyalty.getCondition());
			// Concatenating with "" turns the count into a String before it reaches setText.
			mTvNbValue.setText(loyalty.getNB()+"");
			
			// The session language defaults to "fr". "en" gets month-first dates (MM/dd/yyyy);
			// every other language gets day-first (dd/MM/yyyy).
			String lang = mSessionManager.getLanguage("fr");
			if ("en".equals(lang)) {
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", new Locale(lang));
				// The expiry value goes to new Date(long), so it is read as milliseconds since the
				// epoch.
				mTvExpireValue.setText(sdf.format(new Date(loyalty.getDateExpire())));
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", new Locale(lang));
				mTvExpireValue.setText(sdf.format(new Date(loyalty.getDateExpire())));
			}
		}
		else {
			// No stored program: the values are cleared while the labels stay.
			mTvLoyaltyLabel.setText(null);
			mTvNbValue.setText(null);
			mTvExpireValue.setText(null);
		}
	}
	
	/**
	 * INVISIBLE keeps the buttons' layout space, so the screen does not shift while a request
	 * runs.
	 */
	private void showButton(boolean isShow) {
		if (isShow) {
			mBtnShowQRCode.setVisibility(View.VISIBLE);
			mBtnViewGift.setVisibility(View.VISIBLE);
		}
		else {
			mBtnShowQRCode.setVisibility(View.INVISIBLE);
			mBtnViewGift.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Opens the gift list with no extras and no result expected.
	 */
	public void onViewGift(View v) {
		Intent intent = new Intent(getActivity(), LoyaltyViewGiftActivity.class);
		
		startActivity(intent);
	}
	
	/**
	 * Opens the QR code screen with no extras and no result expected.
	 */
	public void onShowMyQRCode(View v) {
		Intent intent = new Intent(getActivity(), LoyaltyShowQRCodeActivity.class);
		
		startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		
		// Cancels the pending request and drops the reference, then closes any loading dialog
		// before the base teardown runs.
		if (mWSLoyalty != null) {
			mWSLoyalty.cancel();
			mWSLoyalty = null;
		}
		
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		
		super.onDestroy();
	}
}
