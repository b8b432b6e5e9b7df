/*
 * Shows one result message, using the "ads_create_end" translation or, when none is stored, the
 * bundled string resource as the fallback.
 */
package com.brirelor.fragments.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.utils.TranslationsDataHelper;

public class AddAnnonceoResultFragment extends BaseFragment {

    @Override
    protected void initComponents() {
        TextView tvResult = (TextView) getView().findViewById(R.id.tv_result);
        // The cast requires the host activity to be a BaseActivity, which supplies the text color.
        tvResult.setTextColor(((BaseActivity) getActivity()).getTextColor());

        tvResult.setText(TranslationsDataHelper.getInstance(getActivity()).getTranslation("ads_create_end", getString(R.string.add_annonceo_result)).getValue());
    }

    @Override
    protected void addListener() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_annonceo_result, container, false);
    }

}
