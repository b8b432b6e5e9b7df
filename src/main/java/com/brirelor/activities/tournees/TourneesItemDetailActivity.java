/*
 * Shows the reports of one round, read from the local report table, as text rows in a ListView,
 * and opens AddCardLifeActivity for the tapped report. The list is rebuilt in onResume, so changes
 * made on the opened screen appear on return. Opening the screen starts UpdateLocationService. The
 * right navigation button marks the round ended in the tour table by its code and closes the
 * screen.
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
import com.brirelor.controls.db.tournee.ReportTableAdapter;
import com.brirelor.controls.db.tournee.TourTableAdapter;
import com.brirelor.objects.tournee.Report;
import com.brirelor.objects.tournee.Tour;
import com.brirelor.services.UpdateLocationService;

import java.util.ArrayList;
import java.util.List;

/**
 * The stops of a round ("data_detail" extra); a tap opens the stop's life card to fill in. The
 * position is followed while the round is open; the right button ends the round.
 */
public class TourneesItemDetailActivity extends BaseActivity {

	private Tour mTour;
	/**
	 * Replaced on every resume; the adapter rows are rebuilt from it in the same order, so a row
	 * position indexes it.
	 */
	private List<Report> mReports = new ArrayList<>();
	private ArrayAdapter<String> mAdapter;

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
		mTour = (Tour) getIntent().getSerializableExtra("data_detail");
		// The location service is started each time this screen is created.
		startService(new Intent(this, UpdateLocationService.class));
		showNavBtnRight(null, R.drawable.tourness_ic_finished, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ending is keyed by the round's code, and the screen closes right after.
				TourTableAdapter.getInstance(TourneesItemDetailActivity.this).end(mTour.getCode());
				finish();
			}
		});
		setNavTitle(mTour.getCode() + " " + (mTour.getDescription() == null ? "" : mTour.getDescription()));
		ListView list = new ListView(this);
		// The adapter starts empty; onResume fills it.
		list.setAdapter(mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TourneesItemDetailActivity.this, AddCardLifeActivity.class);
				intent.putExtra("report_detail", mReports.get(position));
				startActivity(intent);
			}
		});
		((FrameLayout) findViewById(R.id.frame_main)).addView(list);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded from the table on every resume, so reports changed on the life card screen are
		// current.
		mReports = ReportTableAdapter.getInstance(this).getByTourCode(mTour.getCode());
		// Clearing first keeps the rows in step with mReports; a null description shows as "CODE -
		// ".
		mAdapter.clear();
		for (Report report : mReports)
			mAdapter.add(report.getReportCode() + " - " + (report.getDescription() == null ? "" : report.getDescription()));
	}

	@Override
	protected void addListener() {
	}
}
