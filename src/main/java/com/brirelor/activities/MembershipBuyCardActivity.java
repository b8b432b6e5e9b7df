/*
 * Adds a bought membership card in steps, each shown with setNewPage. It starts on the scan page.
 * A scan result (request code 0, "data" extra) keeps the code and asks the server for the member's
 * cards. onConnectionDone picks the card whose QCode equals the scanned code and shows it on the
 * validate page. validateCard stores mCard locally and shows the finish page. A non-cancelable
 * loading dialog covers each request; it shows on open and is dismissed on error or done.
 */
package com.brirelor.activities;

import android.content.Intent;
import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.db.main.MCardTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.MembershipWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.profiles.MembershipBuyCardFinishFragment;
import com.brirelor.fragments.profiles.MembershipBuyCardScanFragment;
import com.brirelor.fragments.profiles.MembershipBuyCardValidateFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.MCard;
import com.brirelor.objects.MCardScan;
import com.brirelor.utils.WebServiceCommunicator;

/**
 * Adds a membership card bought at the desk: its code is scanned, the card is looked up among the
 * member's cards on the server, shown for validation, then kept with the member's cards.
 */
public class MembershipBuyCardActivity extends BaseActivity implements WebServiceCommunicatorListener {

	/**
	 * This activity is its listener, so every request ends in onConnectionError or
	 * onConnectionDone.
	 */
	private MembershipWSControl mWSMember;
	private LoadingDialog mDialog;
	/**
	 * Kept from the scan result until the server reply arrives, when it is matched against each
	 * card's QCode.
	 */
	private String mScannedCode;
	/**
	 * Set in onConnectionDone when a card matches; validateCard stores this card.
	 */
	private MCard mCard;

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
		setNavTitle(mTAConfigs.getConfig("TabMembership", mTATranslations.getTranslation("menu_membership", "Membership").getValue()));
		mDialog = new LoadingDialog(this);
		// Not cancelable, so the user cannot dismiss it while a request is pending; only the
		// connection callbacks dismiss it.
		mDialog.setCancelable(false);
		mWSMember = new MembershipWSControl(this, this);
		showScanFragment();
	}

	@Override
	protected void addListener() {
	}

	public void showScanFragment() {
		setNewPage(new MembershipBuyCardScanFragment());
	}

	public void validateCard() {
		MCardTableAdapter cards = new MCardTableAdapter(this);
		long userId = mSessionManager.getUserID();
		// The third argument is the number of cards the member already has stored; with 2 stored
		// cards the new one gets 2.
		cards.add(mCard, userId, cards.getItems(userId).size());
		setNewPage(new MembershipBuyCardFinishFragment());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK and data counts; a cancelled scan changes nothing.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			mScannedCode = data.getStringExtra("data");
			// Fetches all the member's cards; the match against the scanned code happens on reply.
			mWSMember.getMemberCard(mSessionManager.getUserID(), "fr");
		}
	}

	@Override
	public void onConnectionOpen(BaseWSControl source, WebServiceCommunicator.WebServiceFlag flag) {
		mDialog.show();
	}

	@Override
	public void onConnectionError(BaseWSControl source, WebServiceCommunicator.WebServiceFlag flag, String error) {
		mDialog.dismiss();
		showNetworkError();
	}

	@Override
	public void onConnectionDone(BaseWSControl source, WebServiceCommunicator.WebServiceFlag flag, String result) {
		mDialog.dismiss();
		// Reset first so a match from an earlier scan cannot carry over. If several cards share
		// the code, the last one in the reply wins.
		mCard = null;
		for (MCard card : mWSMember.parseMCard(result)) {
			// Cards without a QCode are skipped; the comparison is exact and case-sensitive.
			if (card.getQCode() != null && card.getQCode().equals(mScannedCode))
				mCard = card;
		}
		if (mCard == null) {
			showAlert(mTATranslations.getTranslation("card_unknown", "Unknown card").getValue());
			return;
		}
		// Only the title and expiry date reach the validate page.
		MCardScan scan = new MCardScan();
		scan.setTitle(mCard.getTitle());
		scan.setDateExpired(mCard.getDateExpire());
		MembershipBuyCardValidateFragment fragment = new MembershipBuyCardValidateFragment();
		fragment.setCard(scan);
		setNewPage(fragment);
	}

	@Override
	protected void onDestroy() {
		// Cancels the web service control before the activity is torn down.
		mWSMember.cancel();
		super.onDestroy();
	}
}
