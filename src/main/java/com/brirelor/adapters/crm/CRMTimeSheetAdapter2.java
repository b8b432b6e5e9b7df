/*
 * Shows time sheet entries as one line that starts with the duration and then adds the group,
 * category, project and company names, each after " - ". Its minute and hour-suffix rules match
 * CRMTimeSheetAdapter. Only row taps are reported to the listener. setData and getData swap and
 * expose the list object the adapter reads.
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

public class CRMTimeSheetAdapter2 extends RecyclerView.Adapter<CRMTimeSheetAdapter2.ViewHolder> {

    ArrayList<TimeSheet> mData;
    private IOnItemClickListener mOnClickListener;
    SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.FRENCH);

    public CRMTimeSheetAdapter2(ArrayList<TimeSheet> data, IOnItemClickListener listener){
        mData = data;
        mOnClickListener = listener;
        hourStr = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("hour", "h").getValue();
    }

    public void setData(ArrayList<TimeSheet> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made to it by callers show only after a notify
     * call.
     */
    public ArrayList<TimeSheet> getData(){
        return mData;
    }

    public void setItemListener(IOnItemClickListener listener){
        mOnClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crm_timesheet2, parent, false);
        return new ViewHolder(v);
    }

    String hourStr = "";

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TimeSheet timesheet = mData.get(position);
        StringBuilder title = new StringBuilder();
        // The duration always comes first, so the title is never empty and every name that follows
        // is prefixed with " - ".
        title.append((long) timesheet.getDuration());
        title.append(hourStr);
        // For example, 1.75 hours gives "1" and the suffix, then round(105) % 60 = 45, appended
        // via Configs.TIME_FORMATTER before the names.
        long minute = getMinute(timesheet.getDuration());
        if(minute > 0){
            title.append(Configs.TIME_FORMATTER.format(minute));
        }
        if(!TextUtils.isEmpty(timesheet.getGroupName())){
            if(title.length() > 0){
                title.append(" - ");
            }
            title.append(timesheet.getGroupName());
        }
        if(!TextUtils.isEmpty(timesheet.getCatName())){
            if(title.length() > 0){
                title.append(" - ");
            }
            title.append(timesheet.getCatName());
        }
        if(!TextUtils.isEmpty(timesheet.getProjectName())){
            if(title.length() > 0){
                title.append(" - ");
            }
            title.append(timesheet.getProjectName());
        }
        if(!TextUtils.isEmpty(timesheet.getCompanyName())){
            if(title.length() > 0){
                title.append(" - ");
            }
            title.append(timesheet.getCompanyName());
        }
        holder.tvTitle.setText(title);
        // Here the edit icon is hidden only for positive time ids, so an entry with id zero shows
        // it.
        if(timesheet.getTimeId() > 0){
            holder.btnEdit.setVisibility(View.GONE);
        }else{
            holder.btnEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This is an instance method, unlike the static one in CRMTimeSheetAdapter, and it uses the
     * same arithmetic.
     */
    public int getMinute(float hour){
        return Math.round(hour*60) % 60;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        ImageView btnEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            btnEdit = (ImageView) itemView.findViewById(R.id.btn_edit);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnClickListener != null){
                        // The listener gets the live list together with the entry and position
                        // read at tap time.
                        mOnClickListener.onItemClick(mData, mData.get(getLayoutPosition()), getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface IOnItemClickListener{
        void onItemClick(ArrayList<TimeSheet> timeSheets, TimeSheet timeSheet, int index);
    }
}
