/*
 * Runs the launch screen: it decides whether stored data is enough to start, or downloads
 * translations and then configs, and finally opens the dashboard or an advertisement screen. The
 * web service controls report back through onConnectionDone and onConnectionError, which chain the
 * steps in order: translations are saved by AddTranslationsTask, which then requests configs;
 * AddConfigsTask saves those and starts GetDigitalizrGetConfigTask; its success optionally fetches
 * languages; every path ends in stop and then startApp. When a download fails, the code carries on
 * with data already stored where the matching table is non-empty, and otherwise shows a dialog
 * offering Try Again or Exit. The session manager, the translation and config tables and the
 * preferences are shared by all of these steps.
 */
package com.brirelor.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.GlideApp;
import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.application.IApplication;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.MessageManager;
import com.brirelor.controls.db.main.ContentProviderDB;
import com.brirelor.controls.db.main.LanguagesTableAdapter;
import com.brirelor.controls.db.tournee.TourTableAdapter;
import com.brirelor.controls.ws.crm.GetDigitalizrGetConfigTask;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.BaseWSControlImpl;
import com.brirelor.controls.ws.main.ConfigsWSControl;
import com.brirelor.controls.ws.main.GetLanguageDeviceWSControl;
import com.brirelor.controls.ws.main.TranslationsWSControl;
import com.brirelor.controls.ws.main.UnlockAppWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.IPair;
import com.brirelor.objects.Language;
import com.brirelor.objects.Translation;
import com.brirelor.services.UpdateLocationService;
import com.brirelor.utils.Base64;
import com.brirelor.utils.CRMFournisseurSharedPrefs;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.SharedPreferenceHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.Utils;
import com.brirelor.utils.WebServiceCommunicator;
import com.brirelor.viewmodels.SplashViewModel;
import com.microsoft.aad.adal.AuthenticationContext;
import com.microsoft.aad.adal.AuthenticationResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.urbanairship.UAirship;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the listener for both the SOAP-style web service controls and the BaseTask-based API
 * tasks, so both callback families arrive here and are told apart by flag or by task type.
 */
public class SplashActivity extends BaseActivity implements WebServiceCommunicatorListener, ApiListener {

    public static final String EXTRA_QUERY_PARAM = "nux=1";

    // App code of the main app
    private static final String MAIN_APP_CODE = "YOUR_MAIN_APP_CODE";

    /**
     * Default shared preferences, used for the launch counter and the unlocked flag.
     */
    private SharedPreferences mPrefs;
    /**
     * The one Try Again / Exit dialog; each error path dismisses the previous one before building
     * a new one, so at most one is on screen.
     */
    private AlertDialog mAlertDialog;
    /**
     * The view model holds the config helper and the language control, so the language request is
     * made through it.
     */
    private SplashViewModel mViewModel;
    private ConfigsWSControl mWSConfig;
    private TranslationsWSControl mWSTranslation;
    /**
     * Handles to the running background tasks; each is cancelled before a new one is started and
     * again in onDestroy.
     */
    private AddConfigsTask mASAddConfigs;
    private AddTranslationsTask mASAddTranslations;
    /**
     * Set to true once configs are saved, or when stored configs are used in place of a download.
     */
    private boolean finishedDownload = false;
    private boolean finishedCount = true;
    /**
     * Shown only while an unlock request is open and dismissed at the start of every response or
     * error callback.
     */
    private LoadingDialog mLoadingDialog;
    private Thread thread;
    /**
     * Built once by showDialogUnlockApp and reused; startApp dismisses it if it is still showing.
     */
    private Dialog mUnlockDialog;
    /**
     * Set to true right before startApp runs from the delayed runnable in stop.
     */
    private boolean isStopCall = false;
    private AuthenticationContext mAuthContext;
    private AuthenticationResult mResult;
    @Override
    protected void onResume() {

        super.onResume();

        UAirship airship = UAirship.shared();
        String channelId = airship.getPushManager().getChannelId();
        airship.getPushManager().setUserNotificationsEnabled(true);
        // When push was off or no channel exists yet, push is turned on and the id is read again;
        // it can still be null, which the log line below turns into an empty string.
        if (!airship.getPushManager().isPushEnabled() || channelId == null )
        {
            airship.getPushManager().setPushEnabled(true);
            channelId = airship.getPushManager().getChannelId();
        }

        mSessionManager.setDeviceID(channelId);
        Log.d("channelId", TextUtils.isEmpty(channelId) ? "":channelId);
    }

    @Override
    protected void initComponents() {

        mViewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
        mViewModel.mTAConfigs = ConfigsDataHelper.getInstance(this);
        mViewModel.mWSGetLanguage = new GetLanguageDeviceWSControl(this, this);

        mWSConfig = new ConfigsWSControl(this, this);
        mWSTranslation = new TranslationsWSControl(this, this);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mLoadingDialog = new LoadingDialog(this);

        // Logs the SHA hash of each signing certificate
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String encoded = Base64.encodeBytes(md.digest());
                Log.i("PXR", encoded);
            }
        } catch (PackageManager.NameNotFoundException  | NoSuchAlgorithmException e) {
        }

        // Counts launches: the first launch reads the default 0 and stores 1, the next reads 1 and
        // stores 2.
        int countLaunchApp = mPrefs.getInt("COUNT_LAUNCH_APP", 0);
        mPrefs.edit().putInt("COUNT_LAUNCH_APP", ++countLaunchApp).apply();
    }

    /**
     * Removes the WebView session cookies and flushes them; the IllegalStateException the cookie
     * managers can throw is swallowed.
     */
    private void clearSessionCookie() {
        try {
            CookieManager cm = CookieManager.getInstance();
            cm.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        } catch (IllegalStateException ise) {
        }
    }

    /**
     * Stores the downloaded translations off the UI thread, then requests configs, so configs are
     * always requested after translations are saved.
     */
    public class AddTranslationsTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // params[0] is the raw response passed to execute in onConnectionDone; the table is
            // cleared and fully replaced, not merged.
            ArrayList<Translation> translations = mWSTranslation.parseTranslations(params[0]);
            mTATranslations.clear();
            mTATranslations.saveAll(translations);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread, and the config request started here is answered
            // in onConnectionDone with the GET_CONFIG flag.
            getConfigs();
        }
    }

    /**
     * Replaces the config table with the parsed response and picks out PlaceMainVersion as the app
     * version while still on the background thread.
     */
    public class AddConfigsTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            ArrayList<IPair> entities = mWSConfig.parseConfigs(params[0]);
            mTAConfigs.clear();
            mTAConfigs.saveAll(entities);

            for (IPair entity : entities) {
                String key = entity.getFirstItem().toString();
                String value = entity.getSecondItem().toString();

                // For example the pair PlaceMainVersion / "12" sets the app version to 12; a
                // non-numeric value throws, the stack trace is printed, and the loop goes on.
                if (key.equals("PlaceMainVersion")) {
                    try {
                        mSessionManager.setAppVersion(Integer.parseInt(value));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            return null;
        }

        /**
         * Marks the download done, copies the PlaceAppCRMCode config into shared preferences and
         * starts GetDigitalizrGetConfigTask, whose outcome reaches onConnectionSuccess or
         * onConnectionError(BaseTask, Exception).
         */
        @Override
        protected void onPostExecute(Void result) {

            finishedDownload = true;


            SharedPreferenceHelper sharedPreferenceHelper = SharedPreferenceHelper.getInstance(IApplication.Companion.getMInstance());
            ConfigsDataHelper configs =  ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance());
            sharedPreferenceHelper.setCRMCode(configs.getConfig("PlaceAppCRMCode"));

            GetDigitalizrGetConfigTask task = new GetDigitalizrGetConfigTask(SplashActivity.this, SplashActivity.this);
            task.execute();
        }
    }

    /**
     * Requests configs for the current app code in the session language, with "fr" as the fallback
     * language and as the last argument.
     */
    private void getConfigs() {
        mWSConfig.getConfigs(this.mSessionManager.getAppCode(), this.mSessionManager.getLanguage("fr"),
                "fr");
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void addListener() {
        loadData();
    }

    /**
     * Picks the start path: cached data with network, a full download with network, cached data
     * without network, or a warning.
     */
    private void loadData() {
        TourTableAdapter noteAdapter = TourTableAdapter.getInstance(getApplicationContext());
        // Restarts the location service when any tour is still open.
        if (noteAdapter.getNotEndedTour().size() > 0) {
            startService(new Intent(this, UpdateLocationService.class));
        }
        if (Utils.isNetworkConnected(this)) {
            // All three must hold: the session is marked loaded, and both the translation and
            // config tables are non-empty. Then nothing is downloaded and stop runs after 2 s, so
            // the app opens about 4 s after launch, counting stop's own delay.
            if (this.mSessionManager.isLoaded() && this.mTATranslations.getTranslationCount() != 0
                    && ConfigsDataHelper.getInstance(this).getCount() != 0) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stop();
                    }
                }, 2000);


            } else {
                // Otherwise the download chain starts with translations; the result comes back
                // with the GET_TRANSLATION flag.
                mWSTranslation.getTranslation(this.mSessionManager.getLanguage("fr"),
                        "fr");
            }

        } else {
            // Offline, the app can only start if a previous launch finished loading; stop's
            // exceptions fall back to the warning dialog.
            if (this.mSessionManager.isLoaded()) {
                try {
                    this.finishedDownload = true;
                    stop();
                } catch (Exception ex) {
                    showWarning("Network DisConnected");
                }
            } else {
                showWarning("Network DisConnected");
            }
        }
    }


    /**
     * Shows a non-cancelable dialog, so only its buttons close it; Try Again reruns loadData from
     * the start, including the network check.
     */
    private void showWarning(String message) {
        if (mAlertDialog != null)
            mAlertDialog.dismiss();

        mAlertDialog = new AlertDialog.Builder(this).create();
        mAlertDialog.setMessage(message);
        mAlertDialog.setCancelable(false);

        mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Try Again", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mAlertDialog.dismiss();
                loadData();
            }
        });

        mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mAlertDialog.dismiss();
                finish();
            }
        });

        mAlertDialog.show();
    }



    /**
     * Warms the image cache for the two config image URLs (skipped when empty), then waits 2 s
     * before launching the next screen.
     */
    private void stop() {
        if (!TextUtils.isEmpty(mTAConfigs.getConfig("PlaceConditionPhoto"))) {
            // submit starts the load without a target, so the image is only fetched into Glide's
            // cache.
            GlideApp.with(SplashActivity.this).load(mTAConfigs.getConfig("PlaceConditionPhoto")).submit();
        }
        if (!TextUtils.isEmpty(mTAConfigs.getConfig("ArticleLogo"))) {
            GlideApp.with(SplashActivity.this).load(mTAConfigs.getConfig("ArticleLogo")).submit();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isStopCall = true;
                startApp();
            }
        }, 2000);
    }


    /**
     * Passes activity results on to the authentication context after the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        mAuthContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the dashboard by default and the advertisement screen only when every advertisement
     * condition holds; each failure falls back to the dashboard.
     */
    private void startApp() {
        if(mUnlockDialog != null && mUnlockDialog.isShowing())
            mUnlockDialog.dismiss();

        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, DashboardFragmentActivity.class);

        try {
            Date today = new Date();
            long todayInNumber = today.getTime();

            long timeBeginInDate = BaseWSControlImpl.getSOAPDateLong(mTAConfigs.getConfig("PlacePubDateBegin"));
            long timeEndInDate = BaseWSControlImpl.getSOAPDateLong(mTAConfigs.getConfig("PlacePubDateEnd"));

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The last advertisement version shown is kept in preferences, with -1 when none has
            // been shown yet.
            int value = prefs.getInt("PlacePubVersion", -1);
            int newValue = Integer.parseInt(mTAConfigs.getConfig("PlacePubVersion"));

            // Needs PlaceIsPub equal to "true", the current time within the begin and end dates
            // (both ends inclusive), and a version not yet shown. Example: stored -1 and config 3
            // shows the ad and stores 3, and the next launch with 3 == 3 goes to the dashboard.
            if ((mTAConfigs.getConfig("PlaceIsPub").equals("true")) && todayInNumber >= timeBeginInDate && todayInNumber <= timeEndInDate && value != newValue) {
                intent.setClass(SplashActivity.this, AdvertisementActivity.class);
                prefs.edit().putInt("PlacePubVersion", newValue).apply();
            } else {
                // When no ad is shown, the cached ad image file is deleted from the disc cache;
                // any failure here is ignored.
                try {
                    ImageLoader.getInstance()
                            .getDiscCache()
                            .get(ConfigsDataHelper.getInstance(getApplicationContext()).getConfig("PlacePubScreen"))
                            .delete();
                } catch (Exception ignored) {
                }
                intent.setClass(SplashActivity.this, DashboardFragmentActivity.class);
            }
        } catch (Exception e) {
            intent.setClass(SplashActivity.this, DashboardFragmentActivity.class);
        }

        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back does not come back to it.
        finish();
    }

    /**
     * Builds the passcode dialog the first time and only shows it again afterwards; the code is
     * sent to verify by the keyboard action or by the OK button.
     */
    private void showDialogUnlockApp() {
        final EditText edtCode;

        if (mUnlockDialog == null) {
            mUnlockDialog = new Dialog(this, R.style.UnlockAppDialog);
            mUnlockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mUnlockDialog.setContentView(R.layout.dialog_unlock_app);
            mUnlockDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    SplashActivity.this.finish();
                }
            });

            TextView tvTitle = (TextView) mUnlockDialog.findViewById(R.id.tv_title);
            tvTitle.setText(mTATranslations.getTranslation("enter_code", getString(R.string.passcode_enter_password)).getValue());

            edtCode = (EditText) mUnlockDialog.findViewById(R.id.edt_passcode);
            edtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // IME_NULL covers the Enter key and IME_ACTION_DONE the keyboard's Done
                    // button; returning true consumes the event, and false lets other actions
                    // behave as usual.
                    if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                        verify(v.getText().toString());
                    } else return false;
                    return true;
                }
            });

            final Button btnConfirm = (Button) mUnlockDialog.findViewById(R.id.btn_ok);
            btnConfirm.setText(TranslationsDataHelper.getInstance(this).getTranslation("ok", "OK").getValue());
            // Config colours are stored without a leading '#', so "FF0000" becomes "#FF0000"
            // before parsing; a null config falls back to black.
            String mConfigColor = mTAConfigs.getConfig("color_nav_text");

            if (mConfigColor != null) {
                mConfigColor = "#" + mConfigColor;
                btnConfirm.setTextColor(Color.parseColor(mConfigColor));
            } else {
                btnConfirm.setTextColor(Color.BLACK);
            }
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    verify(edtCode.getText().toString());
                }
            });

            final TextView tvResetMain = (TextView) mUnlockDialog.findViewById(R.id.tv_resettomain);

            // The link back to the main app appears only when the current app code differs from
            // the main one (compared ignoring case); otherwise it is hidden.
            if (!MAIN_APP_CODE.equalsIgnoreCase(this.mSessionManager.getAppCode())) {
                String mConfigColor2 = mTAConfigs.getConfig("color_text");
                if (mConfigColor2 != null) {
                    mConfigColor2 = "#" + mConfigColor2;
                    tvResetMain.setTextColor(Color.parseColor(mConfigColor2));
                } else {
                    tvResetMain.setTextColor(Color.BLACK);
                }

                tvResetMain.setText(Html.fromHtml("<u>" + mTATranslations.getTranslation("main_app", "Main App").getValue() + "</u>"));
                String strcolor = mTAConfigs.getConfig("color_nav");
                if (strcolor != null) {
                    strcolor = "#" + strcolor;
                    btnConfirm.setBackgroundDrawable(Utils.generateStalistButton(Color.parseColor(strcolor)));
                }

                tvResetMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this).create();
                        alertDialog.setMessage(mTATranslations.getTranslation("confirm_choose", "Confirm your choice?").getValue());
                        alertDialog.setCancelable(false);

                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mTATranslations.getTranslation("continue", "Continue").getValue(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();

                                // Switching apps resets every stored content version to 0, so
                                // nothing stored for the previous app counts as up to date.
                                mSessionManager.setStoreVersion(1, 0);
                                mSessionManager.setStoreVersion(2, 0);
                                mSessionManager.setStoreVersion(3, 0);
                                mSessionManager.setStoreVersion(4, 0);
                                mSessionManager.setStoreVersion(5, 0);
                                mSessionManager.setStoreVersion(6, 0);
                                mSessionManager.setStoreVersion(7, 0);
                                mSessionManager.setStoreVersion(8, 0);
                                mSessionManager.setStoreVersion(9, 0);
                                mSessionManager.setStoreVersion(10, 0);
                                mSessionManager.setAlertVersion(0);
                                mSessionManager.setAnnonceVersion(0);
                                mSessionManager.setAppVersion(0);
                                mSessionManager.setCouponVersion(0);
                                mSessionManager.setEventVersion(0);
                                mSessionManager.setGalleryVersion(0);
                                mSessionManager.setMyContactVersion(0);
                                mSessionManager.setNewVersion(0);
                                mSessionManager.setPlaceVersion(0);
                                mSessionManager.setVideoVersion(0);

                                // Setting loaded to false makes the next loadData skip the cached
                                // path and download everything for the main app.
                                mSessionManager.setAppCode(MAIN_APP_CODE);
                                mSessionManager.setLoaded(false);

                                // Clears the database and CRM data, then restarts this splash
                                // screen as a fresh task with everything above it cleared.
                                ContentProviderDB.clearAllData(getApplicationContext());
                                SharedPreferenceHelper.getInstance(getApplicationContext()).clearCRMUserInfo();
                                CRMFournisseurSharedPrefs.getInstance().clear();
                                Intent mStartActivity = new Intent(getApplicationContext(), SplashActivity.class);
                                mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(mStartActivity);

                                finish();
                            }
                        });

                        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mTATranslations.getTranslation("cancel", "Cancel").getValue(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });

                        alertDialog.show();
                    }

                });
            } else {
                tvResetMain.setVisibility(View.GONE);
            }

            // Setting this replaces the listener set above, so cancelling the dialog opens the
            // home screen rather than finishing this activity.
            mUnlockDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Intent homeIntent = new Intent();
                    homeIntent.setAction(Intent.ACTION_MAIN)
                            .addCategory(Intent.CATEGORY_HOME)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(homeIntent);
                }
            });
        } else {
            edtCode = (EditText) mUnlockDialog.findViewById(R.id.edt_passcode);
        }

        mUnlockDialog.show();
        // Posting the keyboard request puts it after the dialog is shown, so the field is attached
        // to a window when the keyboard is asked for.
        edtCode.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtCode, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * Sends the code with the current app code; the answer arrives in onConnectionDone or
     * onConnectionError with the UNLOCK_APP flag.
     */
    private void verify(String code) {
        UnlockAppWSControl wsControl = new UnlockAppWSControl(this, this);
        wsControl.unlock(mSessionManager.getAppCode(), code, "fr");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Cancelling the tasks stops their onPostExecute from running, so no config request or
     * follow-up task starts after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (mASAddTranslations != null) {
            mASAddTranslations.cancel(true);
            mASAddTranslations = null;
        }

        if (mASAddConfigs != null) {
            mASAddConfigs.cancel(true);
            mASAddConfigs = null;
        }
        if (thread != null) {
            thread.interrupt();
        }

        super.onDestroy();
    }

    @Override
    public void onConnectionOpen(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag) {
        if (flag == WebServiceCommunicator.WebServiceFlag.UNLOCK_APP)
            mLoadingDialog.show();
    }

    @Override
    public void onConnectionError(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag, String message) {
        if (mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();

        if (flag == WebServiceCommunicator.WebServiceFlag.GET_TRANSLATION) {
            // When translations are already stored, a failed download goes on to the config step;
            // otherwise the general warning dialog's Try Again restarts loadData.
            if (this.mTATranslations.getTranslationCount() > 0) {
                getConfigs();

            } else {
                showWarning(message);
            }
        } else if (flag == WebServiceCommunicator.WebServiceFlag.GET_CONFIG || flag == WebServiceCommunicator.WebServiceFlag.GET_CONFIG_LANGUAGE) {
            // Stored configs let the app start; with none, this dialog's Try Again repeats only
            // the config request, not the translation step.
            if (this.mTAConfigs.getCount() > 0) {
                this.finishedDownload = true;
                stop();
            } else {
                if (mAlertDialog != null)
                    mAlertDialog.dismiss();

                mAlertDialog = new AlertDialog.Builder(this).create();
                mAlertDialog.setMessage(message);
                mAlertDialog.setCancelable(false);

                mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Try Again", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mAlertDialog.dismiss();
                        getConfigs();
                    }
                });

                mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mAlertDialog.dismiss();
                        finish();
                    }
                });

                mAlertDialog.show();
            }
        } else if (flag == WebServiceCommunicator.WebServiceFlag.GET_LANGUAGE) {
            // The language list is optional, so a failed download still proceeds with the saved configs.
            stop();
        }

        // Unlock failures are reported as a toast with the server message.
        if (flag == WebServiceCommunicator.WebServiceFlag.UNLOCK_APP)
            MessageManager.showToast(getApplicationContext(), message);
    }

    @Override
    public void onConnectionDone(BaseWSControl wsControl, WebServiceCommunicator.WebServiceFlag flag, String result) {
        Log.e("RES", result);
        if (mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();

        if (flag == WebServiceCommunicator.WebServiceFlag.GET_LANGUAGE) {
            try {
                if (result != null) {
                    // The language table is replaced, with each language stored under its position
                    // in the list; parse errors are printed, and stop runs in every case.
                    ArrayList<Language> languages = mViewModel.mWSGetLanguage.parseAlertSettings(result);
                    if (languages != null) {
                        LanguagesTableAdapter langTA = new LanguagesTableAdapter(this);
                        langTA.clearLanguages();
                        for (int key = 0; key < languages.size(); key++) {
                            langTA.addLanguage(languages.get(key), key);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            stop();
        } else if (flag == WebServiceCommunicator.WebServiceFlag.GET_TRANSLATION) {
            // Any earlier translation task is cancelled first, so only the latest response is
            // saved.
            if (mASAddTranslations != null) {
                mASAddTranslations.cancel(true);
                mASAddTranslations = null;
            }
            mASAddTranslations = new AddTranslationsTask();
            mASAddTranslations.execute(result);

        } else if (flag == WebServiceCommunicator.WebServiceFlag.GET_CONFIG || flag == WebServiceCommunicator.WebServiceFlag.GET_CONFIG_LANGUAGE) {
            // Same pattern as for translations: a pending config task is cancelled before the new
            // response is stored.
            if (mASAddConfigs != null) {
                mASAddConfigs.cancel(true);
                mASAddConfigs = null;
            }
            initConfigs();
            mASAddConfigs = new AddConfigsTask();
            mASAddConfigs.execute(result);
        } else if (flag == WebServiceCommunicator.WebServiceFlag.UNLOCK_APP) {
            // commit writes the unlocked flag synchronously before the next screen starts; the
            // main app also gets its own unlocked mark in the session.
            if (UnlockAppWSControl.isOk(result)) {
                mPrefs.edit().putBoolean("PlaceIsUnlocked", true).commit();

                if (MAIN_APP_CODE.equals(mSessionManager.getAppCode())) {
                    mSessionManager.setUnlockedMainApp(true);
                }
                startApp();

            } else {
                // A wrong code leaves the dialog open and shows a toast only if a wrong_code
                // translation exists.
                Translation mTA = mTATranslations.getTranslation("wrong_code");
                if (mTA != null) {
                    Toast.makeText(SplashActivity.this, mTA.getValue(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onConnectionOpen(BaseTask baseTask) {

    }

    @Override
    public void onConnectionSuccess(BaseTask baseTask, Object o) {
        if (baseTask instanceof GetDigitalizrGetConfigTask) {

            mSessionManager.setLoaded(true);

            // Sends an implicit broadcast with type -1 to whatever receiver listens for this
            // action.
            Intent intent = new Intent("com.sikiwis.CREPSReims.sevices.UpdateService");
            intent.putExtra("type", -1);
            sendBroadcast(intent);

            // Languages are fetched only when PlaceIsLangue is exactly "true"; that response
            // returns with GET_LANGUAGE, and both of its success and failure paths end in stop.
            if (!TextUtils.isEmpty(mTAConfigs.getConfig("PlaceIsLangue")) && mTAConfigs.getConfig("PlaceIsLangue").equals("true")) {
                mViewModel.getLanguage();

            } else {
                stop();
            }
        }
    }

    @Override
    public void onConnectionError(BaseTask baseTask, Exception e) {
        if (baseTask instanceof GetDigitalizrGetConfigTask) {
            if (mAlertDialog != null)
                mAlertDialog.dismiss();

            mAlertDialog = new AlertDialog.Builder(this).create();
            mAlertDialog.setMessage(e.getMessage());
            mAlertDialog.setCancelable(false);

            mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Try Again", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    mAlertDialog.dismiss();

                    GetDigitalizrGetConfigTask task = new GetDigitalizrGetConfigTask(SplashActivity.this, SplashActivity.this);
                    task.execute();
                }
            });

            mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Exit", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    mAlertDialog.dismiss();
                    finish();
                }
            });

            mAlertDialog.show();
        }
    }
}
