/*
 * Lists FX entries, each a pair of an id and a map from question id to that question's answers,
 * and builds two texts per row from the configs. Answers of title configs are joined into the row
 * title. List configs add a bold question title followed by their answers as HTML content. The
 * static answers helper is shared with FXItemDetailAdapter, which shows one entry in full.
 * Clicking a row passes the whole pair to the listener.
 */
package com.brirelor.adapters.crm;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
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
 * FX entries (a response id with its answers by question id): the answers of the title questions
 * make the row title, those of the list questions its labelled content.
 */
public class FXItemAdapter extends RecyclerView.Adapter<FXItemAdapter.ViewHolder> {

    /**
     * Receives the clicked entry's pair, with its id and answers map together.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(Pair<Long, Map<Long, ArrayList<FormQuestionResponse>>> data);
    }

    List<FXConfig> mConfigs;
    List<Pair<Long, Map<Long, ArrayList<FormQuestionResponse>>>> mData;
    OnItemSelectedListener mListener;

    public FXItemAdapter(List<FXConfig> configs, List<Pair<Long, Map<Long, ArrayList<FormQuestionResponse>>>> data, OnItemSelectedListener listener) {
        mConfigs = configs;
        mData = data;
        mListener = listener;
    }

    /**
     * Replaces the whole list and redraws every row; the configs stay as given to the constructor.
     */
    public void setData(List<Pair<Long, Map<Long, ArrayList<FormQuestionResponse>>>> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * The answers of one question joined by a separator, or "" when the entry has none.
     */
    static String answers(FXConfig config, Map<Long, ArrayList<FormQuestionResponse>> data, String separator) {
        // Each answer is read through the config's question type. Empty ones are skipped, so
        // separators are never doubled. Example with ", ": answers "A", "" and "B" give "A, B". A
        // question missing from the map gives "".
        StringBuilder b = new StringBuilder();
        List<FormQuestionResponse> responses = data.get(config.getQuestionId());
        if (responses != null) {
            for (FormQuestionResponse response : responses) {
                String text = response.getResponse(config.getQuestionType());
                if (TextUtils.isEmpty(text)) continue;
                if (b.length() > 0) b.append(separator);
                b.append(text);
            }
        }
        return b.toString();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xml, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the map half of the pair is drawn; the entry's id is not shown.
        Map<Long, ArrayList<FormQuestionResponse>> item = mData.get(position).second;
        StringBuilder title = new StringBuilder();
        StringBuilder content = new StringBuilder();
        // Configs are walked in list order, so that order decides the order of title words and
        // content blocks.
        for (FXConfig config : mConfigs) {
            String value = answers(config, item, ", ");
            if (TextUtils.isEmpty(value)) continue;
            // A config that is both title and list goes into the title only; one that is neither
            // is skipped.
            if (config.isTitle()) {
                if (title.length() > 0) title.append(" ");
                title.append(value);
            } else if (config.isList()) {
                // Blocks are separated by a blank line. Both the question title and the answers
                // are HTML-escaped, so a "<" in an answer shows as text instead of being read as a
                // tag by Html.fromHtml. Example: question "Size" with answers "10, 12" becomes
                // "<b>Size</b><br/>10, 12".
                if (content.length() > 0) content.append("<br/><br/>");
                content.append("<b>").append(TextUtils.htmlEncode(config.getQuestionTitle())).append("</b><br/>")
                        .append(TextUtils.htmlEncode(value));
            }
        }
        holder.tvTitle.setText(title.toString());
        // When no list config has answers, the content is an empty string and the view is cleared.
        holder.tvContent.setText(Html.fromHtml(content.toString()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            // The title colour is set once per holder, because it is the same for every row.
            tvTitle.setTextColor(itemView.getResources().getColor(R.color.crm_main_color));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is checked at click time; NO_POSITION means the row is
                    // changing, so the click is ignored.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mListener.onItemSelected(mData.get(getAdapterPosition()));
                }
            });
        }
    }
}
