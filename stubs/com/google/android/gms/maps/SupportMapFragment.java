// Stand-in for com.google.android.gms.maps.SupportMapFragment (Google Maps renderer): a support-library fragment whose view is the stand-in map, handed to onMapReady.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> mPending = new ArrayList<>();
    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMap = new GoogleMap(inflater.getContext());
        for (OnMapReadyCallback callback : mPending) ready(callback);
        mPending.clear();
        return mMap.getView();
    }

    @Override
    public void onDestroyView() {
        mMap = null;
        super.onDestroyView();
    }

    /** The callback runs on the main thread once the fragment's view, and so its map, exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMap == null) mPending.add(callback);
        else ready(callback);
    }

    private void ready(final OnMapReadyCallback callback) {
        final GoogleMap map = mMap;
        mHandler.post(() -> callback.onMapReady(map));
    }
}
