/*
 * Draws a single row of numbered step buttons, one per question, and marks the selected step by
 * swapping colours. The adapter always reports one item, and each bind rebuilds the whole row from
 * mData and selectedItemPosition, so setSelectedItemPosition is how the highlight moves. Tapping a
 * number passes the matching question and its index to the listener.
 */
package com.brirelor.adapters.intel;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.intel.IntelQuestion;
import com.brirelor.utils.Utils;

import java.util.List;

public class StepAdapter extends RecyclerView.Adapter<StepAdapter.ViewHolder> {

    List<IntelQuestion> mData;
    private IOnItemClicklistener mOnClickListener;
    /**
     * Index into mData of the highlighted step; starts at 0.
     */
    int selectedItemPosition;
    Context mContext;


    public StepAdapter(Context context, List<IntelQuestion> mData, IOnItemClicklistener listener) {
        this.mData = mData;
        this.mOnClickListener = listener;
        selectedItemPosition = 0;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crmintel_step, parent, false));
    }

    /**
     * Stores the index and rebinds, which redraws every number with the new highlight.
     */
    public void setSelectedItemPosition(int position) {
        selectedItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each bind rebuilds the row, so the old numbers are removed first; without this a rebind
        // would add a second set.
        holder.mViewGroup.removeAllViews();
        // 5 dp in pixels, used as padding on all four sides of each number.
        int offset = (int) Utils.convertDpToPixel(5, holder.mViewGroup.getContext());
        for (int i = 0; i < mData.size(); i++) {
            TextView tvItem = new TextView(mContext);
            // Numbers shown are one-based while ids and positions stay zero-based, so question 0
            // shows as 1.
            tvItem.setText(String.valueOf(i + 1));
            tvItem.setPadding(offset, offset, offset, offset);
            // the view id holds the question index, read back in the click listener
            tvItem.setId(i);
            // Size 20 in scaled pixels, the unit setTextSize uses by default.
            tvItem.setTextSize(20);
            tvItem.setGravity(Gravity.CENTER);
            if (selectedItemPosition == i) {
                tvItem.setTextColor(Color.BLACK);
                tvItem.setBackgroundColor(Color.WHITE);
            } else {
                tvItem.setTextColor(Color.WHITE);
                tvItem.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.crm_ovourage_color));
            }
            // Zero width with weight 1 gives each number an equal share of the row's space.
            tvItem.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClick(mData.get(view.getId()), view.getId());
                    }
                }
            });
            holder.mViewGroup.addView(tvItem);
        }
    }


    @Override
    public int getItemCount() {
        // The whole step bar is one list item, built in onBindViewHolder.
        return 1;
    }


    public interface IOnItemClicklistener {
        void onItemClick(IntelQuestion question, int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mViewGroup;

        public ViewHolder(View view) {
            super(view);
            mViewGroup = view.findViewById(R.id.view_parent);
        }
    }
}
