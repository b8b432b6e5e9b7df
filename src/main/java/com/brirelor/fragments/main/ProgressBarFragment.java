package com.brirelor.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;

/**
 * A page with a spinner and a message, shown while a long job runs; setText may be called before
 * or after the page is shown.
 */
public class ProgressBarFragment extends BaseFragment {
    private String mText;
    private TextView mTvProgress;

    public void setText(String text) {
        // Kept so that initComponents can apply it when the view is made later.
        mText = text;
        if (mTvProgress != null) {
            mTvProgress.setText(text);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_progress, container, false);
    }

    @Override
    protected void initComponents() {
        mTvProgress = (TextView) getView().findViewById(R.id.tv_progress);
        mTvProgress.setText(mText);
    }

    @Override
    protected void addListener() {
    }

    @Override
    public void onDestroyView() {
        // Cleared so that setText after the view is gone only stores the text, to be shown if the
        // view is made again.
        mTvProgress = null;
        super.onDestroyView();
    }
}
