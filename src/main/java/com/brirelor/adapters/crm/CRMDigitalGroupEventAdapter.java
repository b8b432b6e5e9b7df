/*
 * Lists events, each row showing a title and a time range built from the begin and end dates,
 * hours and minutes. The translated word for hour is fetched once in the constructor and reused in
 * every bind. A tap passes the event at the tapped position to the listener given at construction,
 * and a null listener makes taps do nothing.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.application.IApplication;
import com.brirelor.objects.crm.Event;
import com.brirelor.utils.Configs;
import com.brirelor.utils.TranslationsDataHelper;

import java.util.Date;
import java.util.List;

public class CRMDigitalGroupEventAdapter extends RecyclerView.Adapter<CRMDigitalGroupEventAdapter.ViewHolder>{

    List<Event> mData;
    Context mContext;
    IOnItemClicklistener mListener;
    String strHour;

    public CRMDigitalGroupEventAdapter(Context context, List<Event> data, IOnItemClicklistener listener){
        mData = data;
        mContext = context;
        mListener = listener;
        // Looked up once through the application instance rather than per row, so a language
        // change after construction shows only in a newly built adapter.
        strHour = TranslationsDataHelper.getInstance(IApplication.Companion.getMInstance()).getTranslation("hour", "hour").getValue();
    }

    public void replaceData(List<Event> data){
        mData = data;
        notifyDataSetChanged();
    }

    public List<Event> getData(){ return mData; }

    @Override
    public CRMDigitalGroupEventAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crm_digital_event, parent, false);

        return new CRMDigitalGroupEventAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(CRMDigitalGroupEventAdapter.ViewHolder holder, int position) {
        Event data = mData.get(position);

        holder.tvTitle.setText(data.getTitle());
        StringBuilder timeDisplay = new StringBuilder("");
        // Text takes the form "beginDate - beginHour strHour minute"; the minute goes through
        // TIME_FORMATTER while the hour is appended as the raw number.
        timeDisplay.append(Configs.DATE_FORMATTER.format(new Date(data.getBeginDate()))).append( " - ").
                append(data.getBeginHour()).append(strHour).
                append(Configs.TIME_FORMATTER.format(data.getBeginMinute()));

        // With different dates the text reads "begin date - start time - end date - end time".
        // With equal dates the end date is left out, so a same-day event shows "date - start time
        // - end time".
        if (data.getBeginDate() !=  data.getEndDate()){
            timeDisplay.append( " - ").append(Configs.DATE_FORMATTER.format(new Date(data.getEndDate())));
        }

        timeDisplay.append( " - ").append(data.getEndHour()).append(strHour).
                append(Configs.TIME_FORMATTER.format(data.getEndMinute()));

        holder.tvTime.setText(timeDisplay.toString());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        TextView tvTime;

        public ViewHolder(View convertView){
            super(convertView);

            tvTitle =  convertView.findViewById(R.id.tv_title);
            tvTime =  convertView.findViewById(R.id.tv_time);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null){
                        mListener.onItemClick(mData.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    public interface IOnItemClicklistener{
        void onItemClick(Event data);
    }
}
