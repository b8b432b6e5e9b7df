/*
 * Feeds the item list from the intent to a ViewPager through an inline PagerAdapter, whose pages
 * are built on demand by createPage. Each page is a ScrollView around a vertical column holding
 * the picture, the text lines and an optional cart button. The pager is moved to the "position"
 * item after the adapter is set.
 */
package com.brirelor.activities;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.db.main.StoreItemsTableAdapter;
import com.brirelor.dialogs.CartAlertDialog;
import com.brirelor.objects.StoreItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages through store items ("items" extra) from the "position" extra: picture, title, price and
 * description of each, and an add-to-cart button for a shop with a cart; the title comes from "title".
 */
public class StoreItemDetailActivity extends BaseActivity {

	/**
	 * Cast from the intent extra and may be null, in which case the pager has no pages.
	 */
	private List<StoreItem> mItems;

	@Override
	protected int initLayout() {
		return R.layout.activity_viewpager;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initComponents() {
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		setNavTitle(getIntent().getStringExtra("title"));
		mItems = (List<StoreItem>) getIntent().getSerializableExtra("items");
		ViewPager pager = (ViewPager) findViewById(R.id.vpg);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mItems == null ? 0 : mItems.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = createPage(mItems.get(position));
				// The adapter itself must add the page to the container, since the pager does not
				// add it.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Counterpart of instantiateItem: the key is the page view, so it can be removed
				// directly.
				container.removeView((View) object);
			}
		});
		// Without a "position" extra the pager starts at the first item; this runs after
		// setAdapter so the pager has pages to move to.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	private View createPage(final StoreItem item) {
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(24, 24, 24, 24);
		ImageView picture = new ImageView(this);
		picture.setAdjustViewBounds(true);
		// No picture is requested when the logo is null or empty. Otherwise the URL is the
		// "urlpicture" config, then "/upload/itemstore/", the store id, a slash and the logo name.
		if (item.getLogo() != null && item.getLogo().length() > 0)
			ImageLoader.getInstance().displayImage(mTAConfigs.getConfig("urlpicture") + "/upload/itemstore/"
					+ item.getStoreID() + "/" + item.getLogo(), picture);
		content.addView(picture);
		// The title, the price and the HTML-rendered description each get a TextView, in that
		// order. Null values are skipped, so an item without a price shows no empty line.
		for (CharSequence text : new CharSequence[]{item.getTitle(), item.getPrice(),
				item.getDescription() == null ? null : Html.fromHtml(item.getDescription())}) {
			if (text == null)
				continue;
			TextView view = new TextView(this);
			view.setText(text);
			view.setTextColor(mTextColor);
			content.addView(view);
		}
		// The cart button appears only when the "PlaceIsMCom" config is exactly "true" (a missing
		// value counts as "false") and the static DashboardFragmentActivity.isCard flag is set.
		if ("true".equals(mTAConfigs.getConfig("PlaceIsMCom", "false")) && DashboardFragmentActivity.isCard) {
			Button add = new Button(this);
			add.setText(mTATranslations.getTranslation("add_to_cart", "Add to cart").getValue());
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The item id is stored through the store items table adapter before the cart
					// dialog is shown.
					new StoreItemsTableAdapter(StoreItemDetailActivity.this).addToCart(item.getID());
					new CartAlertDialog(StoreItemDetailActivity.this).show();
				}
			});
			content.addView(add);
		}
		// The ScrollView lets a long description scroll inside a single pager page.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(content);
		return scroll;
	}

	@Override
	protected void addListener() {
	}
}
