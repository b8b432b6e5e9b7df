/*
 * Displays a chat thread, choosing a right-aligned row for messages whose creator matches the
 * given username and a left-aligned row for everyone else. Each row shows creator, day-formatted
 * date and text, plus an attachment icon that opens the file link in a viewer. Messages can be
 * swapped wholesale or appended one by one, with the list created on demand.
 */
package com.brirelor.adapters.crmclient;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crmclient.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CRMClientMessageAdapter extends RecyclerView.Adapter<CRMClientMessageAdapter.ViewHolder> {

    private List<Message> mData;
    private String mUsername;
    private Context mContext;

    /**
     * The two view-type codes returned by getItemViewType and read back in onCreateViewHolder to
     * pick the layout.
     */
    private int OWNER_TYPE = 1;
    private int FRIEND_TYPE = 2;

    /**
     * Day-only pattern, so messages sent on the same day show the same timestamp.
     */
    private final SimpleDateFormat mDateFormater = new SimpleDateFormat("dd/MM/yyyy");

    public CRMClientMessageAdapter(Context context, List<Message> data, String username) {
        mData = data;
        mContext = context;
        mUsername = username;
    }

    public void replaceData(List<Message> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void addMessage(Message msg) {
        if (mData == null) {
            // Lazily creates the list so messages can be added before any data was supplied.
            mData = new ArrayList<>();
        }
        mData.add(msg);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Case-insensitive match decides the side; mUsername must be non-null since it is the
        // receiver of the call.
        if (mUsername.equalsIgnoreCase(mData.get(position).getCreator())) {
            return OWNER_TYPE;
        } else {
            return FRIEND_TYPE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FRIEND_TYPE) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_left, parent, false), FRIEND_TYPE);
        } else {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_right, parent, false), OWNER_TYPE);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Message item = mData.get(position);
        holder.tvUserName.setText(item.getCreator());
        // getDate is read as epoch milliseconds for the Date constructor.
        holder.tvTime.setText(mDateFormater.format(new Date(item.getDate())));
        holder.tvMessage.setText(item.getMessage());

        if (item.getFile() != null && item.getFile().length() > 0) {
            holder.imvAttachFile.setVisibility(View.VISIBLE);
        } else {
            holder.imvAttachFile.setVisibility(View.GONE);
        }

        // The listener is set on every bind, but it only fires for visible icons, which appear
        // only when a non-empty file link exists.
        holder.imvAttachFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets the system pick an app, typically a browser, for the file URI.
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getFile()));
                mContext.startActivity(browser);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserName;
        TextView tvTime;
        TextView tvMessage;
        ImageView imvAttachFile;
        /**
         * Records which layout was inflated; the binding code does not branch on it.
         */
        int viewType;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            tvUserName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_date);
            tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
            imvAttachFile = (ImageView) itemView.findViewById(R.id.imv_attach_file);
        }
    }
}
