/*
 * Shows a Bluetooth scanning panel only when the device supports Bluetooth LE and Bluetooth is
 * switched on. onStart checks the platform level, the LE feature and the default adapter. It
 * either reveals the panel, hides it, or hides it and asks the user to turn Bluetooth on, with the
 * reply handled in onActivityResult. initComponents reads the text colour from the "color_text"
 * config, falls back to a resource colour, and applies it to both labels.
 */
package com.brirelor.fragments.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelor.R;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;

public class BeaconScanFragment extends BaseFragment {
    private static final String TAG = "BeaconScanFragment";

    /**
     * Request code given to startActivityForResult and matched in onActivityResult, so the reply
     * to the Bluetooth-enable prompt can be told apart from other results.
     */
    private static final int REQUEST_ENABLE_BT = 1234;

    private ListView mListView;
    private TextView mTvMessage;
    private TextView mTvScanning;
    private View mLayoutScanning;

    private TranslationsDataHelper mTATranslation;
    private ConfigsDataHelper mTAConfigs;


    /**
     * Resolved once in initComponents, then applied to the message and scanning labels.
     */
    private int mTextColor;
    // =====================  Super Class Methods =================================================

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_beacon_scanner, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initComponents() {
        mTATranslation = TranslationsDataHelper.getInstance(getActivity());
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        mTvMessage = (TextView) getView().findViewById(R.id.tv_message);
        mTvScanning = (TextView) getView().findViewById(R.id.tv_scanning);
        mListView = (ListView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        mLayoutScanning = getView().findViewById(R.id.layout_scanning);
        // The config holds the hex digits without a leading '#', so "1A2B3C" is parsed as
        // "#1A2B3C". A string that is not a valid colour makes Color.parseColor throw
        // IllegalArgumentException.
        String color = mTAConfigs.getConfig("color_text");
        if (color != null) {
            mTextColor = Color.parseColor("#" + color);
        } else {
            mTextColor = getActivity().getResources().getColor(R.color.color_blue);
        }
        mTvMessage.setTextColor(mTextColor);
        mTvScanning.setTextColor(mTextColor);
    }

    @Override
    protected void addListener() {
        mListView.setOnItemClickListener(createOnItemClickListener());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The version test comes first and short-circuits, so the LE feature query only runs on
        // API 18 and above, where FEATURE_BLUETOOTH_LE exists.
        boolean hasBLEFeature = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && getActivity().getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        // getDefaultAdapter returns null on a device without Bluetooth; the null check below
        // covers that case.
        final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (hasBLEFeature && btAdapter != null) {
            if (!btAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The panel stays hidden while the system prompt is up. Only an accepted prompt
                // shows it again, through connectToService.
                mLayoutScanning.setVisibility(View.GONE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            } else {
                connectToService();
            }
        } else {
            // No LE support or no adapter: the panel is hidden and no prompt is shown.
            mLayoutScanning.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are left to the superclass alone.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                connectToService();
            } else {
                // On refusal the panel stays hidden, as onStart already set it to GONE.
                Toast.makeText(getActivity(), "Bluetooth not enabled", Toast.LENGTH_LONG).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reveals the scanning panel; nothing else is done here.
     */
    private void connectToService() {
        mLayoutScanning.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // ===================== Private Methods ===================================================

    private AdapterView.OnItemClickListener createOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        };
    }
}
