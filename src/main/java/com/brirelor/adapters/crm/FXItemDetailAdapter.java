/*
 * Shows one FX entry's answers map as rows of question title and answer text. The constructor
 * keeps, in config order, only the card configs whose question id is a key of the map. Each row
 * asks FXItemAdapter.answers for its question, with a line break between answers.
 */
package com.brirelor.adapters.crm;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.FXConfig;
import com.brirelor.objects.crm.FormQuestionResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One FX entry as label and value rows: every card question that the entry answered, in config
 * order.
 */
public class FXItemDetailAdapter extends RecyclerView.Adapter<FXItemDetailAdapter.ViewHolder> {

    /**
     * Filtered once at construction, so later changes to the map's keys add or remove no rows.
     */
    List<FXConfig> mConfigs = new ArrayList<>();
    Map<Long, ArrayList<FormQuestionResponse>> mData;

    public FXItemDetailAdapter(List<FXConfig> configs, Map<Long, ArrayList<FormQuestionResponse>> data) {
        mData = data;
        for (FXConfig config : configs) {
            // A key whose answer list is empty still yields a row; that row's content is then
            // empty.
            if (config.isCard() && data.containsKey(config.getQuestionId())) {
                mConfigs.add(config);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_digital_group_xml, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FXConfig config = mConfigs.get(position);
        holder.tvTitle.setText(config.getQuestionTitle());
        // The newline separator puts each non-empty answer on its own line.
        holder.tvContent.setText(FXItemAdapter.answers(config, mData, "\n"));
    }

    @Override
    public int getItemCount() {
        return mConfigs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            // Both colours are set once per holder, since every row looks the same.
            tvContent.setTextColor(Color.BLACK);
            tvTitle.setTextColor(itemView.getResources().getColor(R.color.crm_main_color));
        }
    }
}
