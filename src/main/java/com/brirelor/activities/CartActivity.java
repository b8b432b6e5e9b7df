package com.brirelor.activities;

import android.view.View;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.fragments.carts.CartsFragment;
import com.brirelor.fragments.carts.CheckoutFragment;

/**
 * The shopping cart, or straight its checkout when "_key_base_fragment" is 1 (the "proceed to
 * checkout" choice after an item is added).
 */
public class CartActivity extends BaseActivity {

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
		// The "Cart" translation is passed as the second argument of the TabCart config lookup.
		setNavTitle(mTAConfigs.getConfig("TabCart", mTATranslations.getTranslation("menu_cart", "Cart").getValue()));
		// No extra reads as 0. Any value other than 1 opens the cart list.
		if (getIntent().getIntExtra("_key_base_fragment", 0) == 1)
			setNewPage(new CheckoutFragment());
		else
			setNewPage(new CartsFragment());
	}

	@Override
	protected void addListener() {
	}
}
