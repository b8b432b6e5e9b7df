/*
 * Lists the rounds that the local tour table marks as in error, one text row per round giving its
 * code and error message, in a plain ListView added to the shared activity_store frame. A tap
 * passes the chosen Tour to TourneesItemDetailActivity as "data_detail".
 */
package com.brirelor.activities.tournees;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.db.tournee.TourTableAdapter;
import com.brirelor.objects.tournee.Tour;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The rounds whose reports the server refused, each with its message; a tap opens the round to
 * correct its stops before the next synchronization.
 */
public class ManagerErrorActivity extends BaseActivity {

	/**
	 * Read once; the labels are built from it in order, so a row position indexes it.
	 */
	private List<Tour> mTours;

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
		setNavTitle(mTATranslations.getTranslation("manage_error2", "Gestion des erreurs").getValue());
		mTours = TourTableAdapter.getInstance(this).getErrorTours();
		List<String> labels = new ArrayList<>();
		for (Tour tour : mTours)
			labels.add(tour.getCode() + " : " + tour.getError());
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ManagerErrorActivity.this, TourneesItemDetailActivity.class);
				// The cast selects the Serializable overload of putExtra for the Tour.
				intent.putExtra("data_detail", (Serializable) mTours.get(position));
				startActivity(intent);
			}
		});
		((FrameLayout) findViewById(R.id.frame_main)).addView(list);
	}

	@Override
	protected void addListener() {
	}
}
