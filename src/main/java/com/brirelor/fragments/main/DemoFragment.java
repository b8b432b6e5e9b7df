/*
 * Checks a demo code and, when the answer names an app code, switches the app to it. onChecked
 * resets the stored content versions listed below to 0. It then zeroes the unlock, intranet member
 * and maintenance manager ids, and sets the new app code and language. Next it clears the stored
 * data and the CRM user info. Finally it restarts from SplashActivity and closes this activity.
 */
package com.brirelor.fragments.main;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.brirelor.activities.SplashActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.ContentProviderDB;
import com.brirelor.controls.ws.main.DemoWSControl;
import com.brirelor.utils.SharedPreferenceHelper;

/**
 * Opens the demo application of a code: once the web service names the app and its language, the
 * app switches to it the way choosing a theme does (cached versions and data cleared, then the
 * splash screen loads it).
 */
public class DemoFragment extends CodeFragment {
    private DemoWSControl mWSDemo;

    @Override
    protected String message() {
        return mTATranslations.getTranslation("demo_code", "Enter the demo code").getValue();
    }

    @Override
    protected void check(String code) {
        if (mWSDemo == null) mWSDemo = new DemoWSControl(getActivity(), this);
        mWSDemo.checkCode(code);
    }

    @Override
    protected void onChecked(String response) {
        // first is the language and second the app code, as used below. A missing pair or an empty
        // app code counts as an invalid code.
        Pair<String, String> demo = DemoWSControl.getCode(response);
        if (demo == null || TextUtils.isEmpty(demo.second)) {
            showError();
            return;
        }
        SessionManager sessionManager = new SessionManager(getActivity());
        // Store versions 1 to 10 are each reset to 0, like the other content versions below.
        for (int store = 1; store <= 10; store++) sessionManager.setStoreVersion(store, 0);
        sessionManager.setAlertVersion(0);
        sessionManager.setAnnonceVersion(0);
        sessionManager.setAppVersion(0);
        sessionManager.setCouponVersion(0);
        sessionManager.setEventVersion(0);
        sessionManager.setGalleryVersion(0);
        sessionManager.setMyContactVersion(0);
        sessionManager.setNewVersion(0);
        sessionManager.setPlaceVersion(0);
        sessionManager.setVideoVersion(0);
        sessionManager.setItinaryVersion(0);
        sessionManager.setOnCallVersion(0);
        sessionManager.setUnlockUserId(0L);
        sessionManager.setIntranetMemberID(0L);
        sessionManager.setMaintenanceManagerID(0L);
        sessionManager.setAppCode(demo.second);
        // An empty language keeps the current one.
        if (!TextUtils.isEmpty(demo.first)) sessionManager.setLanguage(demo.first);
        sessionManager.setLoaded(false);
        ContentProviderDB.clearAllData(getActivity());
        SharedPreferenceHelper.getInstance(getActivity().getApplicationContext()).clearCRMUserInfo();
        // The splash screen is started before finish(), so the app goes on with the new code
        // instead of closing.
        startActivity(new Intent(getActivity(), SplashActivity.class));
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        if (mWSDemo != null) mWSDemo.cancel();
        super.onDestroyView();
    }
}
