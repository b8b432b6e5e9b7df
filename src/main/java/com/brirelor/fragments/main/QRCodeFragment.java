/*
 * Starts the scanner screen and shows what it read. scan sends a mode that depends on the scan
 * type chosen with setScanType, which defaults to QR code. onActivityResult accepts only the
 * answer to that request and passes the text to onScanned. onScanned displays the text and, when
 * it is an http or https address, also opens it in the browser screen.
 */
package com.brirelor.fragments.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.BrowserActivity;
import com.brirelor.activities.ScannerActivity;
import com.brirelor.utils.TranslationsDataHelper;

/**
 * Scans a QR code or a bar code and shows what it holds; a web address opens in the browser screen.
 */
public class QRCodeFragment extends BaseFragment {
    public enum ScanType {
        QRCODE, BAR_CODE
    }

    /**
     * Ties the scanner's answer to this request in onActivityResult.
     */
    private static final int REQUEST_SCAN = 1001;
    private ScanType mScanType = ScanType.QRCODE;
    protected TextView mTvResult;
    private Button mBtnScan;

    public void setScanType(ScanType scanType) {
        mScanType = scanType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan, container, false);
    }

    @Override
    protected void initComponents() {
        mTvResult = (TextView) getView().findViewById(R.id.tv_result);
        mBtnScan = (Button) getView().findViewById(R.id.btn_scan);
        mBtnScan.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("scan", mBtnScan.getText().toString()).getValue());
    }

    @Override
    protected void addListener() {
        mBtnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
    }

    /** Mode 2 reads bar codes, mode 1 QR codes. */
    protected void scan() {
        Intent intent = new Intent(getActivity(), ScannerActivity.class);
        intent.putExtra("mode", mScanType == ScanType.BAR_CODE ? 2 : 1);
        startActivityForResult(intent, REQUEST_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled scan or a missing result Intent are ignored, so the
        // previous result stays on screen.
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            onScanned(data.getStringExtra("data"));
        }
    }

    /**
     * Protected so subclasses can handle the scanned text in their own way.
     */
    protected void onScanned(String value) {
        mTvResult.setText(value);
        if (URLUtil.isNetworkUrl(value)) {
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            // Passes an empty title, since the scanned value is only an address.
            intent.putExtra("_title", "");
            intent.putExtra("_url", value);
            startActivity(intent);
        }
    }
}
