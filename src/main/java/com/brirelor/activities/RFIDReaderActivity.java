/*
 * Reads NFC tag identifiers and shows each one as uppercase hex in a centered TextView. While the
 * screen is resumed, foreground dispatch sends tags here; they arrive through onNewIntent, which
 * initComponents also calls for the launch intent. With "is_return" in the launch intent, the
 * first identifier read is broadcast inside this package and the screen finishes. Dispatch is
 * enabled in onResume and disabled in onPause, and only on devices with an NFC adapter.
 */
package com.brirelor.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;

/**
 * Reads RFID (NFC) tags held against the device and shows their identifier; with "is_return" the
 * first identifier read is broadcast back (action "com.sikiwis.CREPSReims.RFID.Result", extra
 * "result") to the form that asked for it, and the screen closes.
 */
public class RFIDReaderActivity extends BaseActivity {

	/**
	 * Null on devices without NFC; every use checks for that.
	 */
	private NfcAdapter mNfcAdapter;
	private TextView mTvTag;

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
		setNavTitle(mTATranslations.getTranslation("rfid", "RFID").getValue());
		mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
		mTvTag = new TextView(this);
		mTvTag.setGravity(Gravity.CENTER);
		mTvTag.setTextSize(20);
		mTvTag.setTextColor(mTextColor);
		mTvTag.setText(mNfcAdapter == null
				? "This device doesn't support NFC"
				: mTATranslations.getTranslation("rfid_approach", "Hold a tag against the device").getValue());
		((FrameLayout) findViewById(R.id.frame_main)).addView(mTvTag);
		// Handles the launch intent too, in case it already carries a tag.
		onNewIntent(getIntent());
	}

	@Override
	protected void addListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With null filters and tech lists, every tag goes to this screen while it is in front.
		// SINGLE_TOP makes tags arrive in onNewIntent rather than in a new instance.
		if (mNfcAdapter != null) {
			// 0x02000000 is PendingIntent.FLAG_MUTABLE (API 31), which the tag dispatch needs.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0x02000000);
			mNfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
		}
	}

	@Override
	protected void onPause() {
		// Dispatch is disabled before the screen pauses, pairing with onResume.
		if (mNfcAdapter != null)
			mNfcAdapter.disableForegroundDispatch(this);
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		if (tag == null)
			return;
		// Two uppercase hex digits per byte, so bytes 0x04, 0xA1 give "04A1".
		StringBuilder id = new StringBuilder();
		for (byte b : tag.getId())
			id.append(String.format("%02X", b));
		mTvTag.setText(id);
		// getIntent is still the launch intent here, since onNewIntent does not replace it, so
		// "is_return" is read from the original request.
		if (getIntent().getBooleanExtra("is_return", false)) {
			// setPackage limits delivery to receivers in this app's package.
			sendBroadcast(new Intent("com.sikiwis.CREPSReims.RFID.Result").setPackage(getPackageName()).putExtra("result", id.toString()));
			finish();
		}
	}
}
