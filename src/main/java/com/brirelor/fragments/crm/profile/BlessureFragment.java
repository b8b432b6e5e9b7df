/*
 * Shows a placeholder instead of a list: the view is inflated once and reused, and initComponents
 * hides the list and shows a translated under-construction message. The list still gets a vertical
 * layout manager but no adapter.
 */
package com.brirelor.fragments.crm.profile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.utils.TranslationsDataHelper;

public class BlessureFragment extends BaseFragment {
    View mView;

    private RecyclerView mListMember;

    private LoadingDialog mDialog;
    TextView mTvNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is kept in mView, so when the view is recreated the same hierarchy is
        // returned rather than inflated again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_list3, container, false);
        }
        return mView;
    }

    @Override
    protected void initComponents() {
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);

        mListMember = (RecyclerView) getView().findViewById(com.sikiwis.CREPSReims.R.id.list);
        mTvNoData = (TextView) getView().findViewById(R.id.tv_nodata);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setAutoMeasureEnabled(true);
        mListMember.setLayoutManager(llm);

        // The list stays hidden and the no-data text is shown in its place. The message comes from
        // the translation helper under the key "under_construction", with "Under Construction" as
        // the fallback text.
        mListMember.setVisibility(View.GONE);
        mTvNoData.setVisibility(View.VISIBLE);
        mTvNoData.setText(TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("under_construction", "Under Construction").getValue());
    }

    @Override
    protected void addListener() {

    }

    @Override
    public void loadData() {
        super.loadData();
    }
}
