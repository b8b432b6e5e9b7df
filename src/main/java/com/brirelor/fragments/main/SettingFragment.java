/*
 * Shows the settings menu: reboot, alert configuration, an optional language entry, and a full
 * data download. The host activity's text color styles the footer labels. addListener builds the
 * menu entries in an order that onItemClick's switch relies on, with the language entry present
 * only when the PlaceIsLangue config is "true". Reboot clears the session and all data and
 * restarts from the splash screen. Returning OK from the language screen finishes the host
 * activity. The fragment keeps its two dialogs in fields so onDestroyView can dismiss them.
 */
package com.brirelor.fragments.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.AlertActivity;
import com.brirelor.activities.LanguageActivity;
import com.brirelor.activities.SplashActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.ContentProviderDB;
import com.brirelor.controls.ws.main.DownloadDataTask;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.ArrayList;

public class SettingFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
	private ListView		 	mListView;
	private TextView 			mTvVersion, mTvGeneratedDate;
	private ProgressDialog 		mDownloadDialog;
	private AlertDialog 		mDialog;
	
	private TranslationsDataHelper	mTATranslations;
	private ConfigsDataHelper		mTAConfigs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_setting, container, false);
	}

	@Override
	protected void initComponents()
	{
		mTATranslations = TranslationsDataHelper.getInstance(getActivity());
		mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
		
		mListView = (ListView) getView().findViewById(R.id.lstv);
		mTvVersion = (TextView) getView().findViewById(R.id.tv_version);
		mTvGeneratedDate = (TextView) getView().findViewById(R.id.tv_date_generated);
		
		mDownloadDialog = new ProgressDialog(getActivity());
		// Not cancelable, so it stays up until the download task calls back.
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.setMessage(mTATranslations.getTranslation("waiting_during_download", "Downloading...").getValue());

		// This cast requires the host activity to extend BaseActivity.
		mTvVersion.setTextColor(((BaseActivity)getActivity()).getTextColor());
		mTvGeneratedDate.setTextColor(((BaseActivity)getActivity()).getTextColor());
		mTvVersion.setText("Version: V24.14");
		mTvGeneratedDate.setText("05/11/2019");
	}

	@Override
	protected void addListener()
	{
		mListView.setOnItemClickListener(this);
		
		
		// The order of additions must match the switch positions in onItemClick. With the language
		// entry there are four rows (0 to 3); without it there are three, and download sits at
		// position 2.
		ArrayList<String> list = new ArrayList<String>();
		list.add(mTATranslations.getTranslation("reboot", "Reboot").getValue());
		list.add(mTATranslations.getTranslation("manage_alert", "Alert Config").getValue());
		if ("true".equals(mTAConfigs.getConfig("PlaceIsLangue"))) {
			list.add(mTATranslations.getTranslation("language_tab", "Languages").getValue());
		}
		list.add(mTATranslations.getTranslation("download_all", "Download all datas").getValue());
		mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, list){
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View view = super.getView(position, convertView, parent);
				// The config is read again for every row. With no color_text, the platform's
				// default row color is kept.
				String color = mTAConfigs.getConfig("color_text");
				if (color != null)
				{
					// The cast holds because this platform row layout's root view is a TextView.
					TextView item = (TextView)view;
					item.setTextColor(Color.parseColor("#"+color));
				}
				return view;
			}
		});
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		switch (position) 
		{
			case 0:
				// Any earlier reboot dialog is dismissed first, so at most one is held in mDialog.
				if (mDialog != null)
				{
					mDialog.dismiss();
					mDialog = null;
				}
				mDialog = new AlertDialog.Builder(getActivity()).create();
				String message = mTATranslations.getTranslation("reboot", "Reboot").getValue();
				mDialog.setMessage(message);
				mDialog.setCancelable(false);
				
				String continueStr = mTATranslations.getTranslation("continue", "Continue").getValue();
				mDialog.setButton(DialogInterface.BUTTON_POSITIVE, continueStr, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which)
					{
						mDialog.dismiss();
						SessionManager session = new SessionManager(getActivity());
						// The loaded flag and all stored data are cleared before the splash screen
						// is started and this activity is finished.
						session.setLoaded(false);
						ContentProviderDB.clearAllData(getActivity());
						
						Intent intent = new Intent(getActivity() ,SplashActivity.class);
						getActivity().startActivity(intent);
						getActivity().finish();
					}
				});

				String cancel = mTATranslations.getTranslation("cancel", "Cancel").getValue();
				mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				});
				mDialog.show();
				break;
				
			case 1:
				Intent intent = new Intent(getActivity(), AlertActivity.class);
				getActivity().startActivity(intent);
				break;
				
			case 2:
				if ("true".equals(mTAConfigs.getConfig("PlaceIsLangue"))) {
					Intent in = new Intent(getActivity(), LanguageActivity.class);
					// Request code 1 is matched in onActivityResult.
					startActivityForResult(in, 1);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					break;
				}
				// Without the language entry, position 2 is the download entry
				
			case 3:
				// The download dialog is dismissed on both success and error; nothing else here
				// reacts to the result.
				mDownloadDialog.show();
				DownloadDataTask task = new DownloadDataTask(getActivity(), new DownloadDataTask.DowloadDataListener()
				{
					public void onFinish()
					{
						mDownloadDialog.dismiss();
					}

					public void onError(String errorMsg)
					{
						mDownloadDialog.dismiss();
					}
				});
				task.execute();
				break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only an OK result from the language screen finishes the host activity; a cancel leaves
		// the settings screen open.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK)
		{
			getActivity().finish();
		}
	}
	
	@Override
	public void onDestroyView()
	{
		// The dialogs are dismissed before the view goes away so they do not outlive their window.
		if (mDialog != null)
		{
			mDialog.dismiss();
			mDialog = null;
		}
		if (mDownloadDialog != null)
		{
			// Only dismissed, not cleared, since this dialog is created once in initComponents.
			mDownloadDialog.dismiss();
		}
		super.onDestroyView();
	}
}
