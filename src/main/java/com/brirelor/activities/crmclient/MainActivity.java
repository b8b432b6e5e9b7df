/*
 * Base activity subclass with layout id 0 and no components or listeners to set up.
 */
package com.brirelor.activities.crmclient;

import com.brirelor.activities.base.BaseActivity;

public class MainActivity extends BaseActivity {
	@Override
	protected int initLayout() {
		return 0;
	}

	@Override
	protected void initComponents() {
	}

	@Override
	protected void addListener() {
	}
}
