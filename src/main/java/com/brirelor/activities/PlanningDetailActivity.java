/*
 * Lists the planning entries of one street. The street name is the title, each row's first line is
 * the entry's service name and its second line the entry's days. If the services or entries are
 * missing, or there are no entries, only the tv_nodata message is shown.
 */
package com.brirelor.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.objects.PlanningItem;
import com.brirelor.objects.PlanningService;
import com.brirelor.objects.PlanningStreet;

import java.util.ArrayList;
import java.util.List;

/**
 * The collection planning of one street ("street" extra): its planning entries ("items" extra),
 * each under the name of its service ("services" extra) with the days it passes.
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
		// The "street" extra must be present, since its name is read directly.
		PlanningStreet street = (PlanningStreet) getIntent().getSerializableExtra("street");
		setNavTitle(street.getName());
		final List<PlanningService> services = (List<PlanningService>) getIntent().getSerializableExtra("services");
		ArrayList<PlanningItem> items = (ArrayList<PlanningItem>) getIntent().getSerializableExtra("items");
		// Any missing or empty input shows the translated "no data" text and leaves the list out.
		if (services == null || items == null || items.isEmpty()) {
			findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
			((android.widget.TextView) findViewById(R.id.tv_nodata)).setText(mTATranslations.getTranslation("no_item", "No data available").getValue());
			return;
		}
		ListView list = new ListView(this);
		// The adapter is bound to text2, which it fills from each entry's toString; getView then
		// overwrites both lines.
		list.setAdapter(new ArrayAdapter<PlanningItem>(this, android.R.layout.simple_list_item_2, android.R.id.text2, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// A linear search for each row: the service whose id equals the entry's service id
				// names line one. If several match the last wins; with none, text1 is left as it
				// was.
				for (PlanningService service : services) {
					if (service.getId().equals(getItem(position).getServiceId())) {
						((TextView) view.findViewById(android.R.id.text1)).setText(service.getName());
					}
				}
				((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getDays());
				return view;
			}
		});
		((FrameLayout) findViewById(R.id.frame_main)).addView(list);
	}

	@Override
	protected void addListener() {
	}
}
