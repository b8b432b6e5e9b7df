/*
 * Walks the keys of the entry once and splits them into two groups. Values of title keys are
 * joined into the navigation title. Keys that are configured and hold a non-empty value become
 * detail rows. The detail keys, the feed config and the entry then go to a RecyclerView adapter in
 * the shared frame layout.
 */
package com.brirelor.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.XmlItemDetailAdapter;
import com.brirelor.objects.xml.DataObject;
import com.brirelor.objects.xml.XMLData;

import java.util.ArrayList;

/**
 * One entry of an XML feed ("data" extra) in detail: every configured field of the feed
 * ("xml_data" extra) that the entry fills, except the title fields.
 */
public class XmlActivity extends BaseActivity {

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
		XMLData xmlData = (XMLData) getIntent().getSerializableExtra("xml_data");
		DataObject data = (DataObject) getIntent().getSerializableExtra("data");
		ArrayList<String> fields = new ArrayList<>();
		StringBuilder title = new StringBuilder();
		// Key order follows data.getKeys(), so both the title words and the detail rows keep that
		// order.
		for (String key : data.getKeys()) {
			Object value = data.getData().get(key);
			// A title key never becomes a detail row, even if it is also configured. Title values
			// are joined with single spaces and nulls are skipped, so "Ann", null and "Lee" give
			// "Ann Lee". For other keys the value is cast to CharSequence, with null counted as
			// empty.
			if (xmlData.getTitleData().contains(key)) {
				if (value != null)
					title.append(title.length() > 0 ? " " : "").append(value);
			} else if (xmlData.getConfigsData().containsKey(key) && !TextUtils.isEmpty((CharSequence) value)) {
				fields.add(key);
			}
		}
		setNavTitle(title.toString());
		RecyclerView list = new RecyclerView(this);
		list.setLayoutManager(new LinearLayoutManager(this));
		list.setAdapter(new XmlItemDetailAdapter(xmlData, data, fields));
		((FrameLayout) findViewById(R.id.frame_main)).addView(list);
	}

	@Override
	protected void addListener() {
	}
}
