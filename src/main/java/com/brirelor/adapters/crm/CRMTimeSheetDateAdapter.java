/*
 * Renders one card per day of time entries, where each list element pairs a day timestamp with
 * that day's TimeSheet entries. Binding formats the day as a French date and writes one line per
 * entry: its duration, then any non-empty group, category, project and company names. It then
 * shows the day's summed duration. The hour suffix is looked up from translations once, at
 * construction, and every bind reuses it. Clicks hand the listener the whole list, the clicked
 * pair and its position.
 */
package com.brirelor.adapters.crm;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.objects.crm.TimeSheet;
import com.brirelor.utils.Configs;
import com.brirelor.utils.TranslationsDataHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CRMTimeSheetDateAdapter extends RecyclerView.Adapter<CRMTimeSheetDateAdapter.ViewHolder> {
    /**
     * Replaced as a whole by setData; both binding and the click handler read it, so they always
     * see the same list.
     */
    List<Pair<Long, ArrayList<TimeSheet>>> mData;

    private IOnItemClickListener mOnClickListener;

    /**
     * Day, abbreviated French month name and four-digit year; one instance is shared by all rows
     * and is used only inside onBindViewHolder.
     */
    SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.FRENCH);
    String hourStr;

    public CRMTimeSheetDateAdapter(List<Pair<Long, ArrayList<TimeSheet>>> mData, IOnItemClickListener onClickListener) {
        this.mData = mData;
        this.mOnClickListener = onClickListener;
        hourStr = TranslationsDataHelper.getInstance(IApplication.Companion
                .getMInstance()).getTranslation("hour", "h").getValue();
    }

    public void setData(List<Pair<Long, ArrayList<TimeSheet>>> mData) {

        this.mData = mData;
        // Full refresh: no diff of the old and new lists is made, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public void setItemListener(IOnItemClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_timesheet_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Pair<Long, ArrayList<TimeSheet>> attendances = mData.get(position);
        // The pair's first value is taken as epoch milliseconds.
        holder.tvDate.setText(mDateFormatter.format(new Date(attendances.first)));
        StringBuilder content = new StringBuilder();
        // Sums the raw fractional hours and rounds only once for the row total, so per-entry
        // rounding does not accumulate.
        float totalTime = 0;
        for (TimeSheet timeSheet : attendances.second) {
            totalTime += timeSheet.getDuration();
            // The separator goes before every entry except the first, so the text never ends with
            // a newline.
            if (content.length() > 0) {
                content.append("\n");
            }
            //Duration
            content.append(String.valueOf((long) timeSheet.getDuration()));
            content.append(hourStr);
            long minuteInt = getMinute(timeSheet.getDuration());
            if (minuteInt > 0) {
                content.append(Configs.TIME_FORMATTER.format(minuteInt));
            }
            if (!TextUtils.isEmpty(timeSheet.getGroupName())) {
                // The duration has already been written at this point, so content is never empty
                // here and every name gets a " - " prefix.
                if (content.length() > 0) {
                    content.append(" - ");
                }
                content.append(timeSheet.getGroupName());
            }
            if (!TextUtils.isEmpty(timeSheet.getCatName())) {
                if (content.length() > 0) {
                    content.append(" - ");
                }
                content.append(timeSheet.getCatName());
            }
            if (!TextUtils.isEmpty(timeSheet.getProjectName())) {
                if (content.length() > 0) {
                    content.append(" - ");
                }
                content.append(timeSheet.getProjectName());
            }
            if (!TextUtils.isEmpty(timeSheet.getCompanyName())) {
                if (content.length() > 0) {
                    content.append(" - ");
                }
                content.append(timeSheet.getCompanyName());
            }


        }
        holder.tvContent.setText(content.toString());
        // Hours come from rounding the total to minutes and then integer division. Entries of 1.5
        // and 0.75 total 2.25, giving round(135) / 60 = 2 hours and getMinute 15. A total of 1.999
        // gives round(119.94) = 120, so 2 hours and no minutes.
        holder.tvTime.setText((Math.round(totalTime * 60) / 60) + hourStr + (getMinute(totalTime) > 0 ? (Configs.TIME_FORMATTER.format(getMinute(totalTime))) : ""));
    }

    /**
     * Converts the fractional part of hours to rounded minutes: 1.75 gives round(105) % 60 = 45.
     * At 0.999 hours the result is 0, because 60 wraps to zero; the row total then counts that
     * hour from the total rounded to minutes.
     */
    public int getMinute(float duration){
        return (Math.round(duration * 60)) % 60;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvContent;
        TextView tvTime;
        ImageView btnEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            btnEdit = (ImageView) itemView.findViewById(R.id.ic_check);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the callback reports the row's
                    // current place rather than its place when it was bound.
                    if (mOnClickListener != null)
                        mOnClickListener.onItemClick(mData, mData.get(getLayoutPosition()), getLayoutPosition());
                }
            });
        }
    }

    /**
     * Gets the full list alongside the clicked day and its index.
     */
    public interface IOnItemClickListener {
        void onItemClick(List<Pair<Long, ArrayList<TimeSheet>>> data, Pair<Long, ArrayList<TimeSheet>> item, int position);
    }


}
