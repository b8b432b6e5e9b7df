/*
 * Shows time sheet entries with a multi-line title, a duration written as hours plus optional
 * minutes, and a comment. The hour suffix comes from a translation loaded at construction. The
 * list can be replaced through setData, and the click listener can be swapped at any time. Row
 * taps and taps on the edit icon both report the whole list, the entry and its position, through
 * separate listener methods.
 */
package com.brirelor.adapters.crm;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import java.util.Locale;

public class CRMTimeSheetAdapter extends RecyclerView.Adapter<CRMTimeSheetAdapter.ViewHolder> {

    ArrayList<TimeSheet> mData;
    private IOnItemClickListener mOnClickListener;
    SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.FRENCH);

    public CRMTimeSheetAdapter(ArrayList<TimeSheet> data, IOnItemClickListener listener){
        mData = data;
        mOnClickListener = listener;
        // Field initializers run before the constructor body, so this translated value replaces
        // the "" given where hourStr is declared further down.
        hourStr = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("hour", "h").getValue();
    }

    public void setData(ArrayList<TimeSheet> data) {
        // The new list is used by reference, and the full refresh rebinds every visible row.
        mData = data;
        notifyDataSetChanged();
    }

    public void setItemListener(IOnItemClickListener listener){
        mOnClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_timesheet, parent, false);
        return new ViewHolder(v);
    }

    String hourStr = "";

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TimeSheet TimeSheet = mData.get(position);
        // The title joins the non-empty group, category, project and company names with newlines,
        // in that order; with only project P and company C it is "P\nC".
        StringBuilder title = new StringBuilder();
        if(!TextUtils.isEmpty(TimeSheet.getGroupName())){
            title.append(TimeSheet.getGroupName());
        }
        if(!TextUtils.isEmpty(TimeSheet.getCatName())){
            if(title.length() > 0){
                title.append("\n");
            }
            title.append(TimeSheet.getCatName());
        }
        if(!TextUtils.isEmpty(TimeSheet.getProjectName())){
            if(title.length() > 0){
                title.append("\n");
            }
            title.append(TimeSheet.getProjectName());
        }
        if(!TextUtils.isEmpty(TimeSheet.getCompanyName())){
            if(title.length() > 0){
                title.append("\n");
            }
            title.append(TimeSheet.getCompanyName());
        }
        holder.tvTitle.setText(title);
        // The cast truncates the fractional hours: a duration of 1.5 gives "1" plus the suffix,
        // and then getMinute adds the 30.
        String time = (long)TimeSheet.getDuration() + hourStr;

        long minute = getMinute(TimeSheet.getDuration());
        // Whole-hour durations get no minute part, so 2.0 shows just "2" and the suffix.
        if(minute > 0){
            time += Configs.TIME_FORMATTER.format(minute);
        }
        holder.tvTime.setText(time);
        holder.tvDescription.setText(TimeSheet.getComment());
        // The edit icon shows only for entries with a negative time id; zero and positive ids hide
        // it.
        if(TimeSheet.getTimeId() < 0){
            holder.btnEdit.setVisibility(View.VISIBLE);
        }else{
            holder.btnEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Converts to minutes, rounds, and keeps the remainder past full hours; 2.25 gives round(135)
     * = 135, and 135 % 60 = 15.
     */
    public static int getMinute(float hour){
        return Math.round(hour*60) % 60;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        TextView tvDescription;
        TextView tvTime;
        ImageView btnEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            btnEdit = (ImageView) itemView.findViewById(R.id.btn_edit);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnClickListener != null){
                        mOnClickListener.onItemClick(mData, mData.get(getLayoutPosition()), getLayoutPosition());
                    }
                }
            });
            // The edit icon has its own click listener, so taps on it go to onEdit.
            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnClickListener != null){
                        mOnClickListener.onEdit(mData, mData.get(getLayoutPosition()), getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface IOnItemClickListener{
        void onItemClick(ArrayList<TimeSheet> timeSheets, TimeSheet timeSheet, int index);
        void onEdit(ArrayList<TimeSheet> timeSheets, TimeSheet timeSheet, int index);
    }
}
