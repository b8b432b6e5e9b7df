/*
 * Lists each response of one question as an editable row: for type "TEN" the row shows a seek bar,
 * otherwise a toggle image that acts as a checkbox. User input is written straight back into the
 * response objects of the question given to setData, so the caller reads the answers from that
 * same question. Row taps go to the listener with the response.
 */
package com.brirelor.adapters.intel;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.intel.IntelQuestion;
import com.brirelor.objects.crm.intel.IntelResponse;
import com.brirelor.views.IntelSeekBar;
import com.urbanairship.UAirship;

import java.util.ArrayList;

public class ResponseStep2Adapter extends RecyclerView.Adapter<ResponseStep2Adapter.ViewHolder> {

    IntelQuestion mQuestion;
    private IOnItemClicklistener mOnClickListener;
    String deviceId;
    /**
     * Chooses the input style on each bind by comparing with "TEN", so it must not be null.
     */
    String type;


    public ResponseStep2Adapter(IntelQuestion question, String type, IOnItemClicklistener listener) {
        this.mOnClickListener = listener;
        this.type = type;
        deviceId = UAirship.shared().getPushManager().getChannelId();
        setData(question);
    }

    /**
     * Keeps a reference to question, not a copy; the item count and every handler read its
     * response list.
     */
    public void setData(IntelQuestion question) {

        this.mQuestion = question;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crmintel_response3, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IntelResponse response = mQuestion.getResponses().get(position);
        String title = response.getResponse();
        holder.tvTitle.setText(title);
        // Only the exact string "TEN" selects the seek bar; any other type falls back to the
        // checkbox.
        if (type.equals("TEN")) {
            holder.checkbox.setVisibility(View.GONE);
            holder.iqSeekBar.setVisibility(View.VISIBLE);
            // The seek bar is set from the stored value, so a rebind shows what the user chose
            // before.
            holder.iqSeekBar.setProgress(response.getResponseValue(), 9);
        } else {
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.iqSeekBar.setVisibility(View.GONE);
            // Any non-zero value shows as checked, and only 0 shows as unchecked.
            holder.checkbox.setSelected(response.getResponseValue() == 0 ? false : true);
        }
    }


    /**
     * True when any of the given responses carries this device's push channel id; an empty or null
     * id matches nothing.
     */
    boolean isOwner(ArrayList<IntelResponse> responses) {
        if (!TextUtils.isEmpty(deviceId)) {
            for (IntelResponse res : responses) {
                if (deviceId.equals(res.getDeviceId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mQuestion.getResponses().size();
    }


    public interface IOnItemClicklistener {
        void onItemClick(IntelResponse response);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView checkbox;
        IntelSeekBar iqSeekBar;


        public ViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tv_title);
            checkbox = view.findViewById(R.id.checkbox);
            iqSeekBar = view.findViewById(R.id.seek_bar);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClick(mQuestion.getResponses().get(getLayoutPosition()));
                    }
                }
            });

            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the image's selected state and stores 1 or 0 in the response for
                    // this row, so onBindViewHolder shows the same state after recycling.
                    checkbox.setSelected(!checkbox.isSelected());
                    mQuestion.getResponses().get(getLayoutPosition()).setResponseValue(checkbox.isSelected() ? 1 : 0);
                }
            });

            iqSeekBar.setOnProgressChangedListener(new IntelSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(int progress, int thumbOffset, boolean fromUser) {
                    // Only changes the bar flags as made by the user are written to the response
                    // for this row.
                    if (fromUser)
                        mQuestion.getResponses().get(getLayoutPosition()).setResponseValue(progress);
                }
            });

        }
    }
}
