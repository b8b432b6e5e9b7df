/*
 * Card purchase step that launches the scanner. A click on the scan button checks the CAMERA
 * permission: if it is granted, ScannerActivity opens at once; otherwise the permission is
 * requested with code 10. onRequestPermissionsResult opens the scanner only when that request
 * comes back granted. addListener translates and styles the button and attaches the listener last.
 */
package com.brirelor.fragments.profiles;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brirelor.R;
import com.brirelor.activities.ScannerActivity;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.IStateListDrawable;

@SuppressLint("NewApi")
public class MembershipBuyCardScanFragment extends BaseFragment implements View.OnClickListener {

    private TranslationsDataHelper mTATranslations;
    private ConfigsDataHelper mTAConfigs;
    private Button mBtnScan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_membership_bc_scan, container, false);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnScan) {
            // Without the permission the scanner is not started here; it waits for the permission
            // reply.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) onScan();
            else ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.CAMERA }, 10);
        }
    }

    private void onScan() {
        Intent intent = new Intent(getActivity(), ScannerActivity.class);
        // The mode extra is an int array, not a single int, so it has to be read back with
        // getIntArrayExtra.
        int[] mode = { 1 };
        intent.putExtra("mode", mode);
        // Started from the activity rather than the fragment, so the scan result with request code
        // 0 is delivered to the host activity's onActivityResult.
        getActivity().startActivityForResult(intent, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only code 10 is handled. An empty grantResults array, which means the request was
            // cancelled, or a denial opens nothing, and the user must tap again.
            case 10: if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) onScan(); break;
        }
    }

    @Override
    protected void initComponents() {
        mBtnScan = (Button) getView().findViewById(R.id.btn_scan);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void addListener() {

        // Get translations & configs instances
        mTATranslations = TranslationsDataHelper.getInstance(getActivity());
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());

        // Set translations
        mBtnScan.setText(mTATranslations.getTranslation("scann", mBtnScan.getText().toString()).getValue());

        // Set background
        String colorBack = mTAConfigs.getConfig("color_nav", null);
        String colorActive = mTAConfigs.getConfig("color_active", null);

        // Both colors are needed; otherwise the layout background stays.
        if (colorBack != null && colorActive != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                mBtnScan.setBackground(new IStateListDrawable(colorBack, colorActive));
            else mBtnScan.setBackgroundDrawable(new IStateListDrawable(colorBack, colorActive));
        }

        // Set text color
        String colorText = mTAConfigs.getConfig("color_nav_text", null);
        if (colorText != null) {
            // The hex value is stored without '#', so "FF8800" becomes "#FF8800".
            int color = Color.parseColor("#" + colorText);
            mBtnScan.setTextColor(color);
        }

        mBtnScan.setOnClickListener(this);
    }
}
