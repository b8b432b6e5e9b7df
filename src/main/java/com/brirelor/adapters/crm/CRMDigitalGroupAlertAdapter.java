/*
 * Lists alerts, each row showing an HTML-formatted title with the alert date, the user name and
 * one line per signal column title. Each row also shows the user's photo or a default avatar, and
 * a background tint set by the alert level. Tapping a row's delete button records that alert in
 * mSelectingItem and starts an AlertReadTask for the stored CRM user id and the alert id, with
 * this adapter as its ApiListener. The task callbacks show a loading dialog while it runs, then
 * remove the recorded alert on success or show a network error on failure.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.brirelor.controls.ws.crm.AlertReadTask;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.objects.crm.Alert;
import com.brirelor.objects.crm.AlertSignal;
import com.brirelor.utils.Configs;
import com.brirelor.utils.SharedPreferenceHelper;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

public class CRMDigitalGroupAlertAdapter extends RecyclerView.Adapter<CRMDigitalGroupAlertAdapter.ViewHolder> implements ApiListener {

    List<Alert> mData;
    Context mContext;

    LoadingDialog mLoadingDialog;
    /**
     * Holds the alert whose read request is in flight; onConnectionSuccess uses it to find which
     * row to remove.
     */
    Alert mSelectingItem;

    public CRMDigitalGroupAlertAdapter(Context context, List<Alert> data){
        mData = data;
        mContext = context;
        mLoadingDialog = new LoadingDialog(mContext);
        // Not cancelable, so the dialog stays until one of the task callbacks dismisses it.
        mLoadingDialog.setCancelable(false);
    }

    public void replaceData(List<Alert> data){
        mData = data;
        notifyDataSetChanged();
    }

    public List<Alert> getData(){ return mData; }

    @Override
    public CRMDigitalGroupAlertAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crm_digital_group_alert, parent, false);

        return new CRMDigitalGroupAlertAdapter.ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(CRMDigitalGroupAlertAdapter.ViewHolder holder, int position) {
        Alert data = mData.get(position);

        // Builds markup such as "date - <b>name</b><br/><b>Title A</b><br/><b>Title B</b>" for two
        // signals; Html.fromHtml turns the tags into bold text and line breaks.
        StringBuilder builder = new StringBuilder(Configs.DATE_FORMATTER.format(new Date(data.getDate())));
        builder.append(" - <b>");
        builder.append(data.getUsername());
        builder.append("</b>");

        List<AlertSignal> signals = data.getSignals();
        for (AlertSignal signal : signals) {
            builder.append("<br/><b>");
            builder.append(signal.getColumnTitle());
            builder.append("</b>");
        }

        holder.tvTitle.setText(Html.fromHtml(builder.toString()));

        if(TextUtils.isEmpty(data.getPhoto())){
            holder.imvPhoto.setImageResource(R.drawable.default_avatar);
        }else {
            // The placeholder shows the default avatar while the image loads, matching the
            // empty-URL case.
            Picasso.with(mContext).load(data.getPhoto()) .placeholder(R.drawable.default_avatar).into(holder.imvPhoto);
        }

        // Semi-transparent background tint per alert level
        if (data.getAlertLevel() == 3){
            holder.itemView.setBackgroundColor(0x66e75e5e);
        }else if (data.getAlertLevel() == 2){
            holder.itemView.setBackgroundColor(0x66dca77d);
        }else if (data.getAlertLevel() == 1){
            holder.itemView.setBackgroundColor(0x66e5e68a);
        }else {
            // Levels other than 1, 2 or 3 get colour 0, which also clears a tint left on a
            // recycled row.
            holder.itemView.setBackgroundColor(0);
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        RecyclerView listSignal;
        ImageView imvPhoto;
        View btnDelte;

        public ViewHolder(View convertView){
            super(convertView);

            tvTitle =  convertView.findViewById(R.id.tv_title);
            listSignal = convertView.findViewById(R.id.signal_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setAutoMeasureEnabled(true);
            listSignal.setLayoutManager(layoutManager);

            imvPhoto = convertView.findViewById(R.id.imageView);
            btnDelte = convertView.findViewById(R.id.btn_delete);

            btnDelte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectingItem = mData.get(getLayoutPosition());
                    new AlertReadTask(mContext, CRMDigitalGroupAlertAdapter.this,
                                    SharedPreferenceHelper.getInstance( mContext).getCRMUserId(),
                                    mSelectingItem.getId()).execute();
                }
            });
        }
    }

    @Override
    public void onConnectionOpen(BaseTask task) {
        mLoadingDialog.show();
    }

    @Override
    public void onConnectionSuccess(BaseTask task, Object data) {
        mLoadingDialog.dismiss();

        // The index is taken before removal because notifyItemRemoved needs the row's old
        // position.
        int position = mData.indexOf(mSelectingItem);
        mData.remove(mSelectingItem);
        notifyItemRemoved(position);
    }

    @Override
    public void onConnectionError(BaseTask task, Exception ex) {
        // After the dialog is dismissed, the error is shown through the context cast to
        // BaseActivity. The adapter must therefore be built with a BaseActivity context, or this
        // cast throws ClassCastException.
        mLoadingDialog.dismiss();
        ((BaseActivity)mContext).showNetworkError();
    }
}
