/*
 * Shows CRM ad messages in a RecyclerView with author, date, text and photo, and lets the current
 * CRM user delete their own messages. The constructor reads the user id once from
 * SharedPreferenceHelper, and each bind compares it with the message's author id to decide whether
 * the delete button shows. A delete click stores the message in mMessage and starts an
 * AdsRemoveMessageTask with this adapter as its ApiListener. The listener callbacks then show and
 * dismiss a loading dialog and, on success, drop mMessage from the list.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.ApiListener;
import com.brirelor.controls.BaseTask;
import com.brirelor.controls.ws.crm.AdsRemoveMessageTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.crm.AdsMessage;
import com.brirelor.utils.SharedPreferenceHelper;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CRMAdsMessageAdapter extends RecyclerView.Adapter<CRMAdsMessageAdapter.ViewHolder> implements ApiListener {

    List<AdsMessage> mData;
    Context mContext;
    /**
     * Formats epoch-millisecond dates as day/month/four-digit year, and one instance is reused for
     * every row.
     */
    SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
    LoadingDialog mLoadingDialog;
    /**
     * Holds the message whose deletion is in flight; the delete click sets it and
     * onConnectionSuccess reads it to know which row to remove.
     */
    AdsMessage mMessage;

    String mCurrentUserId;

    public CRMAdsMessageAdapter(Context context, List<AdsMessage> data) {
        this.mData = data;
        this.mContext = context;

        // The id is read only here, so the adapter keeps using the user id that was current at
        // construction.
        mCurrentUserId = SharedPreferenceHelper.getInstance(context).getCRMUserId();

        // The dialog is not cancelable, so the user cannot dismiss it while the remove request
        // runs; only the connection callbacks close it.
        mLoadingDialog = new LoadingDialog(mContext);
        mLoadingDialog.setCancelable(false);
    }

    /**
     * Swaps in a new list reference and redraws every row; later deletions remove from this new
     * list.
     */
    public void replaceData(List<AdsMessage> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public List<AdsMessage> getData() {
        return mData;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AdsMessage msg = mData.get(position);

        holder.tvUsername.setText(msg.getAuthor());
        holder.tvTime.setText(mDateFormatter.format(new Date(msg.getDate())));
        holder.tvMessage.setText(msg.getMessage());

        // A message with a null or empty photo URL gets the default drawable set directly, and
        // Picasso is used only when there is a URL to load.
        if (TextUtils.isEmpty(msg.getPhoto())) {
            holder.imvPhoto.setImageResource(R.drawable.crm_ic_default_photo);
        } else {
            Picasso.with(mContext)
                    .load(msg.getPhoto())
                    .placeholder(R.drawable.crm_ic_default_photo)
                    .into(holder.imvPhoto);
        }

        // Only the author sees the delete button; INVISIBLE rather than GONE keeps the button's
        // space, so every row has the same layout.
        if (mCurrentUserId.equals(msg.getAuthorId())) {
            holder.btnDelete.setVisibility(View.VISIBLE);
        } else {
            holder.btnDelete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crm_ads_message, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onConnectionOpen(BaseTask btask) {
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask btask, Object data) {
        mLoadingDialog.dismiss();
        mData.remove(mMessage);
        notifyDataSetChanged();
    }

    @Override
    public void onConnectionError(BaseTask btask, Exception ex) {
        mLoadingDialog.dismiss();
        ((BaseActivity) mContext).showNetworkError();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvUsername, tvTime, tvMessage;
        ImageView imvPhoto;
        View btnDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
            imvPhoto = (ImageView) itemView.findViewById(R.id.imageView);

            btnDelete = itemView.findViewById(R.id.btn_delete);

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition maps the clicked holder back to its current row in mData,
                    // so the removed message is the one shown in that row.
                    mMessage = mData.get(getLayoutPosition());
                    new AdsRemoveMessageTask(mContext, CRMAdsMessageAdapter.this,
                            SharedPreferenceHelper.getInstance(mContext).getCRMUserId(),
                            mMessage.getId()).execute();
                }
            });
        }
    }
}
