/*
 * Shows the final result of a cart order once the order is known to the server. The caller must
 * call the setters before addListener runs, because addListener calls loadData at once. The status
 * flag picks which validation request loadData sends, and also which message setResult shows after
 * a positive parse. A validated request with payment clears the local cart; the other path does
 * not. Callbacks are ignored while the fragment is being removed.
 */
package com.brirelor.fragments.carts;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.StoreItemsTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.CartWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Translation;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

public class PaymentFragment extends BaseFragment implements WebServiceCommunicatorListener {
	// Control
	private boolean status;
	private String
	cartOrderNumber,
	paypalReturn;
	private long
	orderID;
	private LoadingDialog
	mDialog;
	private SessionManager
	mSessionManager;
	// Text views
	private TextView
	mTvTitle;	
	// Web service
	private CartWSControl
	mWSCart;
	// Database
	private TranslationsDataHelper 
	mTATranslation;
	private ConfigsDataHelper
	mTAConfigs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_cart_payment, container, false);
	}

	/**
	 * Put into the "[COL_TYPE_ID]" placeholder of the order_ok text; it must be non-null when that
	 * translation exists, since String.replace rejects a null replacement.
	 */
	public void setCartOrderNumber(String cartOrderNumber) {
		this.cartOrderNumber = cartOrderNumber;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setOrderID(long orderID) {
		this.orderID = orderID;
	}

	public void setPaypalReturn(String paypalReturn) {
		this.paypalReturn = paypalReturn;
	}

	/**
	 * Sends one request chosen by status; the reply arrives in onConnectionDone or
	 * onConnectionError under the matching flag.
	 */
	@Override
	public void loadData() {
		if (status) {
			mWSCart.validateCartCommand(orderID, "", mSessionManager.getLanguage("fr"), "fr");
		} else {
			mWSCart.validateCartCommandNoPaypal(orderID, "deobiet");
		}
	}

	/**
	 * Set dynamic color
	 */
	@SuppressLint("NewApi")
	private void setDynamicColor() {
		// Get text color
		String colorText = mTAConfigs.getConfig("color_text");
		// No colour key leaves the layout colour; a malformed value makes Color.parseColor throw.
		if (colorText != null) { // null check
			// Set text color
			int color = Color.parseColor("#" + colorText);
			mTvTitle.setTextColor(color);
		} // null check
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// perform trivial super order
		super.onActivityCreated(savedInstanceState);
		// Set dynamic color
		setDynamicColor();	
	}

	@Override
	protected void initComponents() {
		// Text views
		mTvTitle = (TextView) getView().findViewById(R.id.tv_title);
	}

	@Override
	protected void addListener() {
		// Database
		mTATranslation = TranslationsDataHelper.getInstance(getActivity());
		mTAConfigs     = ConfigsDataHelper.getInstance(getActivity());
		// Web Service
		mWSCart = new CartWSControl(getActivity(), this);
		// SessionManager
		mSessionManager = new SessionManager(getActivity());
		// Validate Items
		loadData();	
	}

	/**
	 * Fills the title: with status true it shows order_ok with the order number substituted, or an
	 * English fallback when no translation is stored; with status false it shows the order_no_ok
	 * text or its default.
	 */
	private void setResult(boolean status){
		Translation tran;
		// Check status
		if (status){ // true
			tran = mTATranslation.getTranslation("order_ok");
			if (tran != null) {
				mTvTitle.setText(tran.getValue().replace("[COL_TYPE_ID]", cartOrderNumber));
			} else {
				mTvTitle.setText("Your command number " + cartOrderNumber + "\n" + "has been validated\n\nYou receive an email.");
			}
		} else { // false
			mTvTitle.setText(mTATranslation.getTranslation("order_no_ok", "Your order can\ufffdt be validated").getValue());
		} // false
	}

	@Override
	public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag webServiceFlag) {
		// Skipping while removing avoids creating a dialog for a fragment that is leaving.
		if (isRemoving()) return;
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

	@Override
	public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag webServiceFlag, String error) {
		if (isRemoving()) return;
		// Check dilog
		if (mDialog != null){ // not null
			// Destroy
			mDialog.dismiss();
			mDialog = null;
		} // not null
		// Only an error on the paid request shows the failure text; an error on the other request
		// just closes the dialog.
		if (webServiceFlag == WebServiceCommunicator.WebServiceFlag.VALIDATE_CART_COMMAND){ // VALIDATE_CART_COMMAND
			// Set result
			setResult(false);
		} // VALIDATE_CART_COMMAND
	}

	@Override
	public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag webServiceFlag, String result) {
		if (isRemoving()) return;
		// Check dilog
		if (mDialog != null){ // not null
			// Destroy
			mDialog.dismiss();
			mDialog = null;
		} // not null
		if (webServiceFlag == WebServiceCommunicator.WebServiceFlag.VALIDATE_CART_COMMAND){ // VALIDATE_CART_COMMAND
			// A parsed value above 0 means accepted; then the local cart is cleared, so it happens
			// only after the server accepts the order.
			if (mWSCart.parseValidateCommand(result) > 0) {
				// Set result
				setResult(status);
				// Remove cart
				new StoreItemsTableAdapter(getActivity()).removeCart();	
			} else {
				setResult(false);
			}
		}else if (webServiceFlag == WebServiceCommunicator.WebServiceFlag.VALIDATE_CART_COMMAND_NO_PAYPAL){ // VALIDATE_CART_COMMAND_NO_PAYPAL
			// Same acceptance test, but the local cart is kept.
			if (mWSCart.parseValidateCommand(result) > 0) {
				// Set result
				setResult(status);
			} else {
				setResult(false);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Pending cart requests are cancelled before the view is torn down.
		if (mWSCart != null){ // not null
			// Cancel all
			mWSCart.cancel();
			// Nullify
			mWSCart = null;
		} // not null
		// perform trivial super order
		super.onDestroyView();
	}

}
