package com.brirelor.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.PlanningServiceAdapter;
import com.brirelor.objects.PlanningItem;
import com.brirelor.objects.PlanningService;
import com.brirelor.objects.PlanningStreet;

import java.util.ArrayList;
import java.util.List;

/**
 * The collection planning of one street ("street" extra): the services ("services" extra) that
 * pass there, shown when the street has planning entries ("items" extra).
 */
public class PlanningDetailActivity extends BaseActivity {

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
		PlanningStreet street = (PlanningStreet) getIntent().getSerializableExtra("street");
		setNavTitle(street.getName());
		List<PlanningService> services = (List<PlanningService>) getIntent().getSerializableExtra("services");
		ArrayList<PlanningItem> items = (ArrayList<PlanningItem>) getIntent().getSerializableExtra("items");
		if (services == null || items == null || items.isEmpty()) {
			findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
			((android.widget.TextView) findViewById(R.id.tv_nodata)).setText(mTATranslations.getTranslation("no_item", "No data available").getValue());
			return;
		}
		ListView list = new ListView(this);
		list.setAdapter(new PlanningServiceAdapter(this, services));
		((FrameLayout) findViewById(R.id.frame_main)).addView(list);
	}

	@Override
	protected void addListener() {
	}
}
