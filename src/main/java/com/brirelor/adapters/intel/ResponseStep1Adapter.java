/*
 * Shows the responses to one question as rows of grouped answers: setData puts responses whose
 * text matches ignoring case into one group, and each row shows the group's first text with a
 * count. Rows holding a response sent from this device, identified by the push channel id read at
 * construction, show edit and delete buttons on a tinted background. Taps on the row or on its
 * buttons hand the whole group to the listener.
 */
package com.brirelor.adapters.intel;

import android.graphics.Color;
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
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResponseStep1Adapter extends RecyclerView.Adapter<ResponseStep1Adapter.ViewHolder> {

    /**
     * Push channel id of this install; compared with each response's device id to decide
     * ownership.
     */
    String deviceId;
    private IOnItemClicklistener mOnClickListener;
    IntelQuestion mQuestion;
    /**
     * One list per distinct lower-cased response text, in the order each text first appears.
     */
    ArrayList<ArrayList<IntelResponse>> mData;


    public ResponseStep1Adapter(IntelQuestion question, IOnItemClicklistener listener) {
        this.mOnClickListener = listener;
        deviceId = UAirship.shared().getPushManager().getChannelId();
        setData(question);
    }

    /**
     * Rebuilds the groups from scratch and refreshes the list; the map is local, so only mData is
     * kept between calls.
     */
    public void setData(IntelQuestion question) {

        this.mQuestion = question;
        mData = new ArrayList<>();
        Map<String, ArrayList<IntelResponse>> map = new HashMap<>();

        // group responses by case-insensitive text, keeping first-seen order
        for (IntelResponse res1 : mQuestion.getResponses()) {
            ArrayList<IntelResponse> list;
            // Example: responses Yes, yes and No give two groups, [Yes, yes] then [No];
            // lower-casing uses the default locale.
            if (map.containsKey(res1.getResponse().toLowerCase())) {
                list = map.get(res1.getResponse().toLowerCase());
            } else {
                list = new ArrayList<>();
                map.put(res1.getResponse().toLowerCase(), list);
                // A list is added to mData only when it is first created, which keeps first-seen
                // order and gives each text one row.
                mData.add(list);
            }

            list.add(res1);
        }

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crmintel_response1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ArrayList<IntelResponse> list = mData.get(position);
        // The title keeps the first response's original spelling; a group of three reads like "Yes
        // x3", while a single response shows no count.
        String title = list.get(0).getResponse();
        if (list.size() > 1) {
            title = title + " x" + list.size();
        }
        holder.tvTitle.setText(title);
        // Each branch sets both button visibility and background, so a recycled holder does not
        // keep another row's buttons or tint.
        if (isOwner(list)) {
            holder.btnEdit.setVisibility(View.VISIBLE);
            holder.btnDelete.setVisibility(View.VISIBLE);
            // Black at alpha 0x22, about 13 percent, marks rows holding this device's answers.
            holder.itemView.setBackgroundColor(0x22000000);
        } else {
            holder.btnEdit.setVisibility(View.GONE);
            holder.btnDelete.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * True if any response in the group has this device's id; with an empty or null channel id no
     * row counts as owned.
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
        return mData.size();
    }


    public interface IOnItemClicklistener {
        void onDelete(ArrayList<IntelResponse> responses);

        void onEdit(ArrayList<IntelResponse> responses);

        void onItemClick(ArrayList<IntelResponse> responses);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView btnDelete, btnEdit;


        public ViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tv_title);
            btnDelete = view.findViewById(R.id.btn_delete);
            btnEdit = view.findViewById(R.id.btn_edit);

            // All three handlers look up the group from the holder's current layout position, so
            // they act on the row the holder shows when tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onItemClick(mData.get(getLayoutPosition()));
                    }

                }
            });

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onDelete(mData.get(getLayoutPosition()));
                    }
                }
            });

            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onEdit(mData.get(getLayoutPosition()));
                    }
                }
            });
        }
    }
}
