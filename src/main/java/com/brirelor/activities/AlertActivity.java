/*
 * Lets the user choose which device alerts are switched on, using a local alerts table and two web
 * service controls. On creation it shows the stored alerts. When the table is empty, it fetches
 * the alerts for the session's device, rewrites the table with the reply and lists them. Alerts
 * flagged obligatoire are kept in the table but never listed. Saving sends one request per changed
 * alert, strictly one after another: saveAlerts starts the first request, and each successful
 * reply in onConnectionDone stores that alert locally and starts the next, with mSavingAlert
 * tracking the position in between.
 */
package com.brirelor.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.adapters.main.AlertSettingsAdapter;
import com.brirelor.controls.db.main.AlertsTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.GetAlertDeviceWSControl;
import com.brirelor.controls.ws.main.SaveAlertDeviceWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.AlertSetting;
import com.brirelor.objects.Translation;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

public class AlertActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, WebServiceCommunicatorListener {
    private ListView mListview;
    private LinearLayout mLnProgressbar;
    private Button mBtnSave = null;
    public static String rslt = "";
    private AlertsTableAdapter mTableAdapter;
    private List<AlertSetting> mAlertSettings;
    private GetAlertDeviceWSControl mWsGetAlertDevice;
    private String mDeviceId;
    /**
     * Position in mAlertSettings of the alert whose save request is in flight, or -1 when no save
     * chain is running; onConnectionDone reads it to know which alert a reply belongs to.
     */
    private int mSavingAlert = -1;
    private SaveAlertDeviceWSControl mSaveAlertDeviceWSControl;
    /**
     * Set true when a save chain starts, and false once any reply reports failure.
     */
    private boolean isSavingOk;
    private LoadingDialog mDialog;

    @Override
    protected int initLayout() {
        return R.layout.activity_alert;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads mBtnSave, mListview and mDeviceId, so it must run only after initComponents has
        // assigned them.
        getData();
    }

    @Override
    protected void initComponents() {
        this.mDeviceId = mSessionManager.getDeviceID();
        mDialog = new LoadingDialog(this);
        mLnProgressbar = (LinearLayout) findViewById(R.id.ln_progressbar);
        mListview = (ListView) findViewById(R.id.lstv);
        mBtnSave = (Button) findViewById(R.id.SAVEALERT);
        mLnProgressbar.setVisibility(View.GONE);
        mListview.setDivider(new ColorDrawable(0x99ffffff));
        mListview.setDividerHeight(3);

        mBtnSave.setBackgroundDrawable(Utils.generateStalistButton(getColorNav()));
        // show navigation left
        showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setNavTitle(mTATranslations.getTranslation("manage_alert", getString(R.string.alert_setting)).getValue());
        // The button's layout text serves as the fallback when no "save" translation exists.
        Translation trans = mTATranslations.getTranslation("save", mBtnSave.getText().toString());
        mBtnSave.setText(trans.getValue());
        mBtnSave.setTextColor(getColorNavText());
    }

    @Override
    protected void addListener() {
        mBtnSave.setOnClickListener(this);
        mListview.setOnItemClickListener(this);
    }

    /**
     * Fills the list from the local table when it has rows. Otherwise it hides Save and asks the
     * web service, but only with a non-empty device id and a network connection; the reply arrives
     * in onConnectionDone. With no device id or no network the list simply stays empty.
     */
    private void getData() {
        mTableAdapter = new AlertsTableAdapter(this);
        List<AlertSetting> alerts = mTableAdapter.getAlerts();
        mAlertSettings = new ArrayList<AlertSetting>();
        if (alerts.size() == 0) {
            mBtnSave.setVisibility(View.GONE);
            if (mDeviceId != null && mDeviceId.length() > 0 && Utils.isNetworkConnected(this)) {
                mWsGetAlertDevice = new GetAlertDeviceWSControl(this, this);
                // The request passes "fr" plus the session language, which itself falls back to
                // "fr".
                mWsGetAlertDevice.getAlertDevice(mSessionManager.getAppCode(), mDeviceId, "fr", mSessionManager.getLanguage("fr"));
            }
        } else {
            //Ignore obligatoires
            for (AlertSetting alert : alerts) {
                if (!alert.isObligatoire()) {
                    mAlertSettings.add(alert);
                }
            }

            mListview.setAdapter(new AlertSettingsAdapter(this, mAlertSettings, mBtnSave));

            // Save is offered only when at least one optional alert is listed; a table holding
            // only obligatory alerts shows an empty list with no button.
            if (mAlertSettings.size() > 0) {
                mBtnSave.setVisibility(View.VISIBLE);
            } else {
                mBtnSave.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only mBtnSave is registered with this listener in addListener; the back arrow has
            // its own listener that also calls finish.
            case R.id.imv_menu:
                finish();
                break;
            case R.id.SAVEALERT:
                saveAlerts();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    //Web Service Control Result
    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
        // The progress bar appears only while there is nothing on screen yet; a refetch over a
        // filled list stays silent.
        if (flag == WebServiceCommunicator.WebServiceFlag.GET_ALERT_SETTINGS) {
            if (mAlertSettings.size() == 0) {
                mLnProgressbar.setVisibility(View.VISIBLE);
            } else {
                mLnProgressbar.setVisibility(View.GONE);
            }
        } else if (flag == WebServiceCommunicator.WebServiceFlag.SAVE_ALERT_SETTINGS) {
            // The loading dialog covers each save request of the chain.
            mDialog.show();
        }
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String rslt) {
        if (flag == WebServiceCommunicator.WebServiceFlag.GET_ALERT_SETTINGS) {
            mLnProgressbar.setVisibility(View.GONE);
        } else {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Resetting to -1 ends the save chain: no further request is sent and a new Save press
            // starts over from the first changed alert.
            mSavingAlert = -1;
        }
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String rslt) {
        if (flag == WebServiceCommunicator.WebServiceFlag.GET_ALERT_SETTINGS) {
            mLnProgressbar.setVisibility(View.GONE);
            if (rslt != null) {
                ArrayList<AlertSetting> alertList = null;
                try {
                    // Parsing happens before clearAlerts, so if it throws, the catch leaves both
                    // the table and the shown list as they were.
                    alertList = GetAlertDeviceWSControl.parseAlertSettings(rslt);
                    mAlertSettings = new ArrayList<AlertSetting>();
                    if (alertList != null) {
                        mTableAdapter.clearAlerts();
                        for (int i = 0; i < alertList.size(); i++) {
                            AlertSetting alert = alertList.get(i);
                            // Every fetched alert, obligatory ones included, is stored with its
                            // index in the reply as its position; only optional ones go to the
                            // list.
                            mTableAdapter.addAlert(alert, i);
                            if (!alert.isObligatoire()) {
                                mAlertSettings.add(alert);
                            }
                        }
                    }

                    mListview.setAdapter(new AlertSettingsAdapter(this, mAlertSettings, mBtnSave));
                    if (mAlertSettings.size() == 0) {
                        mBtnSave.setVisibility(View.GONE);
                    } else {
                        mBtnSave.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        } else if (flag == WebServiceCommunicator.WebServiceFlag.SAVE_ALERT_SETTINGS) {
            // mSavingAlert still points at the alert this reply answers, so an alert reaches the
            // local table only after the server accepted it.
            if (mSaveAlertDeviceWSControl.isSaveOk(rslt)) {
                AlertSetting alert = mAlertSettings.get(mSavingAlert);
                mTableAdapter.save(alert.getId(), alert.isSelected());
                // Resumes the scan just past the saved alert and sends the next changed one,
                // leaving mSavingAlert at its index. Example: with [A unchanged, B changed, C
                // changed], saveAlerts sent B at index 1; this loop finds C at 2; after C's reply
                // it runs on to 3, which equals the size and ends the chain.
                for (mSavingAlert = mSavingAlert + 1; mSavingAlert < mAlertSettings.size(); mSavingAlert++) {
                    AlertSetting alertSetting = mAlertSettings.get(mSavingAlert);
                    if (alertSetting.isChanged()) {
                        mSaveAlertDeviceWSControl = new SaveAlertDeviceWSControl(this, this);
                        mSaveAlertDeviceWSControl.saveAlert(mSessionManager.getAppCode(), mDeviceId, alertSetting.getId(), alertSetting.isSelected(), "fr");
                        break;
                    }
                }
                // Reaching the list size means no changed alert remains, so the chain is complete.
                if (mSavingAlert >= mAlertSettings.size()) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mSavingAlert = -1;
                    if (isSavingOk) {
                        Translation trans = mTATranslations.getTranslation("save_good", "Savde successfully!");
                        Toast.makeText(this, trans.getValue(), Toast.LENGTH_LONG).show();
                        finish();
                    }
                    else {
                        Translation trans = mTATranslations.getTranslation("save_no_good", "Saved fail!");
                        Toast.makeText(this, trans.getValue(), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // A rejected save stops the chain here: the remaining changed alerts are not sent
                // and stay unsaved locally.
                isSavingOk = false;
                Translation trans = mTATranslations.getTranslation("save_no_good", "Saved fail!");
                Toast.makeText(this, trans.getValue(), Toast.LENGTH_LONG).show();
            }
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the fetch started in getData, if one was made.
        if (mWsGetAlertDevice != null) {
            mWsGetAlertDevice.cancel();
        }
        super.onDestroy();
    }

    /**
     * Starts a save chain at the first changed alert; onConnectionDone carries it through the
     * rest.
     */
    public void saveAlerts() {
        isSavingOk = true;
        for (mSavingAlert = 0; mSavingAlert < mAlertSettings.size(); mSavingAlert++) {
            AlertSetting alertSetting = mAlertSettings.get(mSavingAlert);
            if (alertSetting.isChanged()) {
                mSaveAlertDeviceWSControl = new SaveAlertDeviceWSControl(this, this);
                mSaveAlertDeviceWSControl.saveAlert(mSessionManager.getAppCode(), mDeviceId, alertSetting.getId(), alertSetting.isSelected(), "fr");
                break;
            }
        }

        // When nothing changed, including an empty list, the loop stops at the list size and the
        // screen closes without sending any request.
        if (mSavingAlert >= mAlertSettings.size()) {
            finish();
        }
    }
}
