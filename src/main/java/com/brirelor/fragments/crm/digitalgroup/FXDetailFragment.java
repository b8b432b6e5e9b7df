/*
 * Shows one FX entry: a list built by FXItemDetailAdapter from the configs and the responses
 * grouped by question id, plus a title made from the responses of configs flagged as title.
 * newInstance keeps its values in fields and copies them to the arguments, and initComponents
 * rebuilds them from there when the fragment was recreated.
 */
package com.brirelor.fragments.crm.digitalgroup;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.adapters.crm.FXItemDetailAdapter;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.objects.crm.DigitalGroup;
import com.brirelor.objects.crm.FXConfig;
import com.brirelor.objects.crm.FormQuestionResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class FXDetailFragment extends BaseFragment {
    DigitalGroup mGroup;
    RecyclerView mListData;
    private ArrayList<FXConfig> mCongfigs;
    /**
     * first is the entry id; second maps each question id to that question's responses.
     */
    private Pair<Long, Map<Long, ArrayList<FormQuestionResponse>>> mData;

    public static FXDetailFragment newInstance(DigitalGroup group, ArrayList<FXConfig> configs,
                                               Pair<Long, Map<Long, ArrayList<FormQuestionResponse>>> data) {
        FXDetailFragment instance = new FXDetailFragment();
        instance.mGroup = group;
        instance.mCongfigs = configs;
        instance.mData = data;
        Bundle args = new Bundle();
        args.putSerializable("group", group);
        args.putSerializable("configs", configs);
        args.putLong("id", data.first);
        // data must be non-null, and the response map's runtime type must be Serializable, or this
        // cast throws.
        args.putSerializable("responses", (Serializable) data.second);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void initComponents() {
        if (this.mData == null) {
            this.mGroup = (DigitalGroup) getArguments().getSerializable("group");
            this.mCongfigs = (ArrayList<FXConfig>) getArguments().getSerializable("configs");
            // Rebuilds the pair from the stored id and the stored response map.
            this.mData = new Pair<>(getArguments().getLong("id"),
                    (Map<Long, ArrayList<FormQuestionResponse>>) getArguments().getSerializable("responses"));
        }

        this.mListData = (RecyclerView) this.getView().findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity()) ;
        // Auto-measure lets the list size itself to its content.
        layoutManager.setAutoMeasureEnabled(true);
        this.mListData.setLayoutManager(layoutManager);
        FXItemDetailAdapter adapter = new FXItemDetailAdapter(this.mCongfigs, mData.second);
        this.mListData.setAdapter(adapter);

        // Each matching title config overwrites tv_fx_title, so with several, the last one in
        // config order wins. Its responses are joined by newlines, so two responses A and B show
        // as A, a line break, then B. If no title config has responses, the title view keeps its
        // layout text.
        for (FXConfig config : mCongfigs) {
            if (config.isTitle() && mData.second.containsKey(config.getQuestionId())) {
                StringBuilder b = new StringBuilder();
                for (FormQuestionResponse response : this.mData.second.get(config.getQuestionId())) {
                    if (b.length() > 0) b.append("\n");
                    b.append(response.getResponse(config.getQuestionType()));
                }
                ((TextView)this.getView().findViewById(R.id.tv_fx_title)).setText(b);
            }
        }


    }

    @Override
    protected void addListener() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated again on every call; no view is cached.
        return inflater.inflate(R.layout.fragment_crm_fx_detail, container, false);

    }
}
