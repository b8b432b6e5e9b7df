/*
 * Shows a list of labelled steps as a send in progress. Rows before the loading position are
 * marked done, the row at that position shows an in-progress message and a progress bar, and rows
 * after it are blank. The caller moves the loading position forward with setLoadingPosition, which
 * resets progress to 0, and then reports progress with setLoadingProgress. Each of these calls
 * rebinds every row.
 */
package com.brirelor.adapters.crm;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.views.MHorProgressBar;

import java.util.List;

public class CRMLoadingAdapter extends RecyclerView.Adapter<CRMLoadingAdapter.ViewHolder> {
    private List<String> mData;
    /**
     * -1 means nothing has started. Every real position is greater than -1, so every row takes the
     * pending branch.
     */
    private int mLoadingPosition = -1;
    private int mLoadingProgress;

    public CRMLoadingAdapter(List<String> data) {
        mData = data;
    }

    public void setLoadingPosition(int position) {
        mLoadingPosition = position;
        // Progress is reset so that the newly active row starts at 0 instead of showing the
        // previous row's final value.
        mLoadingProgress = 0;
        notifyDataSetChanged();
    }

    public void setLoadingProgress(int progress) {
        mLoadingProgress = progress;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_loading, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String string = mData.get(position);
        holder.tvTitle.setText(string);

        // With 4 rows and a loading position of 2, rows 0 and 1 show "Ok" right-aligned on the
        // finished background. Row 2 shows the in-progress text and its bar, and row 3 is blank.
        if(mLoadingPosition == position){
            holder.tvMessage.setText(holder.stringSending);
            holder.tvMessage.setGravity(Gravity.LEFT);
            holder.tvMessage.setBackgroundColor(Color.TRANSPARENT);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setDurProgress(mLoadingProgress);
            // The text colour switches once any progress is reported: one colour while progress is
            // still 0, white after that.
            if (mLoadingProgress == 0){
                holder.tvMessage.setTextColor(0x719ECF);

            }else{
                holder.tvMessage.setTextColor(Color.WHITE);
            }
        }else if(mLoadingPosition > position){
            holder.tvMessage.setTextColor(Color.WHITE);
            holder.tvMessage.setText(holder.stringSentOk);
            holder.tvMessage.setGravity(Gravity.RIGHT);
            holder.tvMessage.setBackgroundResource(R.drawable.bg_crm_progress_finished);
            holder.progressBar.setVisibility(View.GONE);
            // The bar is hidden but still set to 100, so a recycled holder's bar holds a finished
            // value.
            holder.progressBar.setDurProgress(100);
        }else{
            // Clearing the text stops a recycled holder from keeping "Ok" or the in-progress text
            // from an earlier bind.
            holder.tvMessage.setText("");
            holder.tvMessage.setBackgroundResource(R.drawable.bg_crm_progress_none_finished);
            holder.progressBar.setVisibility(View.GONE);
            holder.progressBar.setDurProgress(0);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        String stringSentOk;
        String stringSending;
        TextView tvTitle, tvMessage;
        MHorProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
            progressBar = (MHorProgressBar) itemView.findViewById(R.id.progress_bar);

            // Both strings are looked up once when a holder is created, so binding only reuses
            // them.
            stringSentOk = TranslationsDataHelper.getInstance(itemView.getContext()).getTranslation("ok", "Ok").getValue();
            stringSending = TranslationsDataHelper.getInstance(itemView.getContext()).getTranslation("crm_in_progress", "in progress").getValue();
        }
    }
}
