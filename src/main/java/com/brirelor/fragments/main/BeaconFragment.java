/*
 * Inflates the beacon screen. In initComponents it gets the translation and config helpers and
 * looks up the status text, the beacon details text, the after_connected view and the minor number
 * field. No listeners are attached. A private helper turns the field's text into an int.
 */
package com.brirelor.fragments.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.TranslationsDataHelper;

public class BeaconFragment extends BaseFragment {

    protected static final String TAG = "RangingActivity";

    private TextView mTvStatus;
    private TextView mTvBeaconDetails;
    private View afterConnectedView;
    private EditText mEdtMinorEdit;
    private TranslationsDataHelper mTATranslation;
    private ConfigsDataHelper mTAConfigs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_beacon, container, false);



        return rootView;
    }

    @Override
    protected void initComponents() {
        mTATranslation = TranslationsDataHelper.getInstance(getActivity());
        mTAConfigs = ConfigsDataHelper.getInstance(getActivity());
        mTvStatus = (TextView) getView().findViewById(R.id.status);

        mTvBeaconDetails = (TextView) getView().findViewById(R.id.beacon_details);
        afterConnectedView = getView().findViewById(R.id.after_connected);
        mEdtMinorEdit = (EditText) getView().findViewById(R.id.minor);
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private int parseMinorFromEditView() {
        int minor;

        try {
            // String.valueOf turns the editable text into a plain string before parsing. For
            // example, "42" gives 42.
            minor = Integer.parseInt(String.valueOf(mEdtMinorEdit.getText()));
        } catch (NumberFormatException e) {
            // Non-numeric text such as "abc" yields -1, the same value a typed "-1" gives, so
            // callers cannot tell the two apart.
            minor = -1;
        }

        return minor;
    }
}
