/*
 * Lists ProjectTeam members in the company-contact row layout. The name and category fields hold
 * the member's name and email, and only the call and email buttons can appear. Those buttons start
 * a dialer or an email app through implicit intents sent from mContext.
 */
package com.brirelor.adapters.crm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.objects.crm.ProjectTeam;

import java.util.List;

/**
 * The internal team of a project, with call and email buttons shown when the number or address
 * is set.
 */
public class CRMProjectTeamAdapter extends RecyclerView.Adapter<CRMProjectTeamAdapter.ViewHolder> {
    Context mContext;
    List<ProjectTeam> mData;

    public CRMProjectTeamAdapter(Context context, List<ProjectTeam> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crm_company_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProjectTeam item = mData.get(position);
        holder.tvName.setText(item.getName());
        // The category field of the shared layout holds the email here.
        holder.tvCategory.setText(item.getEmail());
        // Each button is shown only when its number or address is non-empty. The visibility is set
        // on every bind because holders are recycled.
        holder.btnCall.setVisibility(TextUtils.isEmpty(item.getTel()) ? View.GONE : View.VISIBLE);
        holder.btnEmail.setVisibility(TextUtils.isEmpty(item.getEmail()) ? View.GONE : View.VISIBLE);
        // The layout's other action buttons are always hidden for team members.
        holder.btnCall2.setVisibility(View.GONE);
        holder.btnMessage.setVisibility(View.GONE);
        holder.btnMap.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvCategory;
        View btnCall;
        View btnCall2;
        View btnMessage;
        View btnEmail;
        View btnMap;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvCategory = (TextView) view.findViewById(R.id.tv_category);
            btnCall = view.findViewById(R.id.btn_call);
            btnCall2 = view.findViewById(R.id.btn_call2);
            btnMessage = view.findViewById(R.id.btn_message);
            btnEmail = view.findViewById(R.id.btn_email);
            btnMap = view.findViewById(R.id.btn_map);

            // Listeners are set once per holder and look up the member at tap time through
            // getLayoutPosition. This way a recycled holder acts on the member it currently shows.
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProjectTeam team = mData.get(getLayoutPosition());
                    // ACTION_DIAL opens the dialer with the number filled in. It does not place
                    // the call.
                    mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + team.getTel())));
                }
            });
            btnEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProjectTeam team = mData.get(getLayoutPosition());
                    // SENDTO with a mailto URI opens only email apps, with the member's address as
                    // recipient. Uri.fromParts encodes the address.
                    mContext.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", team.getEmail(), null)));
                }
            });
        }
    }
}
