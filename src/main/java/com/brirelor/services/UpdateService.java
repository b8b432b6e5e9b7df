package com.brirelor.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.brirelor.controls.SessionManager;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.ConfigsWSControl;
import com.brirelor.controls.ws.main.DownloadDataTask;
import com.brirelor.controls.ws.main.TranslationsWSControl;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the offline data up to date while the dashboard runs. It listens for the
 * "com.sikiwis.CREPSReims.sevices.UpdateService" broadcast, whose "type" says what changed on the
 * server and "version" its new version: type 0 reloads the configs and translations, -1 fills
 * whatever is missing, any other type reloads the data of that section (1-3 and 21-27 the stores,
 * 5 events, 6 news, 7 gallery...). The download runs through DownloadDataTask, one at a time; the
 * new versions are kept in the session once it succeeds, and "...UpdateAllCompleted" tells the
 * dashboard when it starts ("start") and ends ("is_success").
 */
public class UpdateService extends Service implements WebServiceCommunicatorListener {

    public static final String ACTION_UPDATE = "com.sikiwis.CREPSReims.sevices.UpdateService";
    public static final String ACTION_COMPLETED = "com.sikiwis.CREPSReims.sevices.UpdateService.UpdateAllCompleted";
    public static final String ACTION_CONFIGS_COMPLETED = "com.sikiwis.CREPSReims.sevices.UpdateConfigsTranslationComplete";

    private final Map<Integer, Integer> mPending = new LinkedHashMap<>();
    private boolean mDownloading;
    private int mAppVersion;
    private SessionManager mSessionManager;
    private ConfigsWSControl mWSConfigs;
    private TranslationsWSControl mWSTranslations;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", -1);
            int version = intent.getIntExtra("version", 0);
            if (type == 0) {
                mAppVersion = version;
                mWSTranslations.getTranslation(mSessionManager.getLanguage("fr"), "fr");
            } else {
                mPending.put(type, version);
                download();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mSessionManager = new SessionManager(this);
        mWSConfigs = new ConfigsWSControl(this, this);
        mWSTranslations = new TranslationsWSControl(this, this);
        registerReceiver(mReceiver, new IntentFilter(ACTION_UPDATE));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void download() {
        if (mDownloading || mPending.isEmpty()) {
            return;
        }
        mDownloading = true;
        final Map<Integer, Integer> updating = new LinkedHashMap<>(mPending);
        mPending.clear();
        sendBroadcast(new Intent(ACTION_COMPLETED).putExtra("start", true));
        new DownloadDataTask(this, new DownloadDataTask.DowloadDataListener() {
            @Override
            public void onFinish() {
                for (Map.Entry<Integer, Integer> entry : updating.entrySet()) {
                    saveVersion(entry.getKey(), entry.getValue());
                }
                done(true);
            }

            @Override
            public void onError(String errorMessage) {
                done(false);
            }
        }).execute();
    }

    private void done(boolean success) {
        mDownloading = false;
        sendBroadcast(new Intent(ACTION_COMPLETED).putExtra("start", false).putExtra("is_success", success));
        download();
    }

    private void saveVersion(int type, int version) {
        if ((type >= 1 && type <= 3) || (type >= 21 && type <= 27)) {
            mSessionManager.setStoreVersion(type <= 3 ? type : type - 17, version);
            return;
        }
        switch (type) {
            case 5: mSessionManager.setEventVersion(version); break;
            case 6: mSessionManager.setNewVersion(version); break;
            case 7: mSessionManager.setGalleryVersion(version); break;
            case 8: mSessionManager.setMyContactVersion(version); break;
            case 9: mSessionManager.setVideoVersion(version); break;
            case 10: mSessionManager.setPlaceVersion(version); break;
            case 11: mSessionManager.setCouponVersion(version); break;
            case 12: mSessionManager.setAnnonceVersion(version); break;
            case 17: mSessionManager.setAlertVersion(version); break;
            case 18: mSessionManager.setMyContact2Version(version); break;
            case 19: mSessionManager.setMyContact3Version(version); break;
            case 20: mSessionManager.setItinaryVersion(version); break;
            case 30: mSessionManager.setOnCallVersion(version); break;
            default: break;
        }
    }

    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        if (flag == WebServiceCommunicator.WebServiceFlag.GET_TRANSLATION) {
            TranslationsDataHelper translations = TranslationsDataHelper.getInstance(this);
            translations.clear();
            translations.saveAll(mWSTranslations.parseTranslations(data));
            mWSConfigs.getConfigs(mSessionManager.getAppCode(), mSessionManager.getLanguage("fr"), "fr");
        } else if (flag == WebServiceCommunicator.WebServiceFlag.GET_CONFIG_LANGUAGE) {
            ConfigsDataHelper configs = ConfigsDataHelper.getInstance(this);
            configs.clear();
            configs.saveAll(mWSConfigs.parseConfigs(data));
            mSessionManager.setAppVersion(mAppVersion);
            sendBroadcast(new Intent(ACTION_CONFIGS_COMPLETED));
        }
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
    }
}
